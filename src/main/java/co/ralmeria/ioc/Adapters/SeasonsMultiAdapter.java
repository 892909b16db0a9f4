/*
 * Shows seasons as tappable rows whose background marks whether each one is selected. Selection
 * lives in the SeasonModel objects themselves, so each click flips the flag, redraws every row,
 * and then reports outward. First the host activity, if it is a ChampoinsActivity or
 * PointsActivity, gets the clicked season's id. Then the optional SeasonCallback receives all
 * selected ids as one string.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.ChampoinsActivity;
import co.ralmeria.ioc.Interfaces.SeasonCallback;
import co.ralmeria.ioc.Models.SeasonModel;
import co.ralmeria.ioc.PointsActivity;
import co.ralmeria.ioc.R;

import java.util.List;

public class SeasonsMultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private SeasonCallback appCallback;
    private List<SeasonModel> seasonModels;

    public SeasonsMultiAdapter(Context context) {
        this.context = context;
    }
    public void setappCallback(SeasonCallback appCallback) {
        this.appCallback = appCallback;

    }
    /**
     * Keeps the caller's list and redraws every row. Call this before the list is shown, because
     * getItemCount reads the list without a null check.
     */
    public void setList(List<SeasonModel> seasonModels) {
        this.seasonModels = seasonModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(context).inflate(R.layout.season_view, parent, false);
        return new ShowViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SeasonsMultiAdapter.ShowViewHolder showViewHolder = (SeasonsMultiAdapter.ShowViewHolder) holder;
        SeasonModel sl =seasonModels.get(position);

        showViewHolder.name_et.setText(sl.season);

        // Recycled rows take their state from the model here: red background when selected, grey
        // otherwise.
        if (sl.getIsSelected()) {

            showViewHolder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.radius_tv_redgrad3));
        } else {
            showViewHolder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.radius_tv_greygrad3));
        }
    }

    @Override
    public int getItemCount() {
        return seasonModels.size();
    }

    private class ShowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name_et;
        LinearLayout linearLayout;

        ShowViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            name_et = itemView.findViewById(R.id.name_et);
            linearLayout = itemView.findViewById(R.id.linearLayout);

        }

        @Override
        public void onClick(View v) {
            
            // Flips the clicked season's flag in place. Other seasons are never cleared, so any
            // number can be selected at once.
            SeasonModel seasonModel = seasonModels.get(this.getAdapterPosition());

            if (seasonModel.getIsSelected()) {
                seasonModels.get(this.getAdapterPosition()).setIsSelected(false);
            }
            else {
                seasonModels.get(this.getAdapterPosition()).setIsSelected(true);
            }
            // A full redraw is what repaints the clicked row's background, through
            // onBindViewHolder.
            notifyDataSetChanged();


            // The host gets the clicked season's id whether this click selected it or deselected
            // it.
            if (context instanceof ChampoinsActivity) {

                ((ChampoinsActivity) context).getData(seasonModel.getId());
            }

            else if (context instanceof  PointsActivity) {
                ((PointsActivity) context).getData(seasonModel.getId());

            }

            if (appCallback != null) {

                // Collects the selected ids in list order, each followed by a comma. For example,
                // seasons with ids 3 and 7 selected give "3,7,", and no selection gives an empty
                // string.
                String seasons_ids = "";

                for (int i = 0; i < seasonModels.size(); i++) {
                    if (seasonModels.get(i).getIsSelected()) {
                        seasons_ids = seasons_ids + seasonModels.get(i).getId() + ",";
                    }
                }
                appCallback.setList(seasons_ids);
            }


        }
    }
}
