/*
 * Shows qualification point rows from one list, which setList replaces as a whole. Each row shows
 * rank, name, the athlete and horse pair, owner nationality, points and flag.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.QualPointModel;
import co.ralmeria.ioc.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class QualPointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Rows show in list order; setList keeps the caller's list rather than a copy.
     */
    private ArrayList<QualPointModel> qualPointModels = new ArrayList<>();

    public QualPointsAdapter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<QualPointModel> qualPointModels) {
        // Null becomes an empty list, so getItemCount returns 0 instead of throwing.
        this.qualPointModels = qualPointModels == null ? new ArrayList<QualPointModel>() : qualPointModels;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.qualpoint_view, parent, false);
        return new QualPointViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QualPointViewHolder pointHolder = (QualPointViewHolder) holder;
        QualPointModel model = qualPointModels.get(position);

        pointHolder.rank_tv.setText(model.show_rank);
        pointHolder.name_tv.setText(model.getName());
        // Joined as athlete / horse, with a missing side left blank; no horse gives the athlete's
        // name followed by " / ".
        pointHolder.pair_tv.setText((model.getAthlete() == null ? "" : model.getAthlete().data.getName())
                + " / " + (model.getHorse() == null ? "" : model.getHorse().data.getName()));
        pointHolder.nation_tv.setText(model.owner_nationality);
        // Text conversion keeps setText from reading the number as a string resource id.
        pointHolder.points_tv.setText(String.valueOf(model.getShow_points()));
        // A null flag URL leaves the placeholder in place.
        Picasso.get().load(model.flag)
                .placeholder(R.drawable.flag).into(pointHolder.flag_iv);
    }

    @Override
    public int getItemCount() {
        return qualPointModels.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets values.
     */
    private class QualPointViewHolder extends RecyclerView.ViewHolder {

        TextView rank_tv;
        TextView name_tv;
        TextView pair_tv;
        TextView nation_tv;
        TextView points_tv;
        ImageView flag_iv;

        QualPointViewHolder(View itemView) {
            super(itemView);
            rank_tv = itemView.findViewById(R.id.rank_tv);
            name_tv = itemView.findViewById(R.id.name_tv);
            pair_tv = itemView.findViewById(R.id.pair_tv);
            nation_tv = itemView.findViewById(R.id.nation_tv);
            points_tv = itemView.findViewById(R.id.points_tv);
            flag_iv = itemView.findViewById(R.id.flag_iv);
        }
    }
}
