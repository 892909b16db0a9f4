/*
 * Shows points rows from two lists. setList stores the full list and shows all of it; byLevel
 * replaces the shown list with the rows of one level or, given null, the full list again. Binding
 * and the item count always read the shown list. athletes picks one row icon for the whole
 * adapter.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.PointModel;
import co.ralmeria.ioc.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private boolean athletes;
    private ArrayList<PointModel> pointModels = new ArrayList<>();
    /**
     * The rows on screen; this is the same list object as pointModels whenever no level filter is
     * applied.
     */
    private ArrayList<PointModel> filteredPointModels = new ArrayList<>();

    public PointsAdapter(Context context, boolean athletes) {
        this.context = context;
        this.athletes = athletes;
    }

    public void setList(ArrayList<PointModel> pointModels) {
        // Null becomes an empty list, so getItemCount returns 0 instead of throwing.
        this.pointModels = pointModels == null ? new ArrayList<PointModel>() : pointModels;
        // A new list drops any level filter; call byLevel again to reapply it.
        this.filteredPointModels = this.pointModels;
        notifyDataSetChanged();
    }

    public void byLevel(Integer value) {
        if (value == null) {
            filteredPointModels = pointModels;
        } else {
            ArrayList<PointModel> filteredList = new ArrayList<>();
            for (PointModel row : pointModels) {
                // Original order is kept: levels 1, 2, 1 with value 1 show rows 0 and 2.
                if (row.getLevel_id() == value) {
                    filteredList.add(row);
                }
            }
            // A new list each time, so pointModels stays whole for the next filter.
            filteredPointModels = filteredList;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.point_view, parent, false);
        return new PointViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PointViewHolder pointHolder = (PointViewHolder) holder;
        PointModel model = filteredPointModels.get(position);

        pointHolder.order_tv.setText(model.order);
        pointHolder.name_tv.setText(model.getName());
        pointHolder.fei_tv.setText(model.FEI_id);
        // Converted to text because setText with an int would look it up as a string resource id.
        pointHolder.points_tv.setText(String.valueOf(model.getTotal_points()));
        pointHolder.qualified_tv.setText(model.getQualified());
        // Same icon on every row, fixed at construction.
        pointHolder.type_iv.setImageResource(athletes ? R.drawable.ridericon : R.drawable.horseicon);
        // A null flag shows the placeholder. A new request on a recycled row's ImageView replaces
        // the request it had.
        Picasso.get().load(model.flag)
                .placeholder(R.drawable.flag).into(pointHolder.flag_iv);
    }

    @Override
    public int getItemCount() {
        return filteredPointModels.size();
    }

    private class PointViewHolder extends RecyclerView.ViewHolder {

        TextView order_tv;
        TextView name_tv;
        TextView fei_tv;
        TextView points_tv;
        TextView qualified_tv;
        ImageView type_iv;
        ImageView flag_iv;

        PointViewHolder(View itemView) {
            super(itemView);
            order_tv = itemView.findViewById(R.id.order_tv);
            name_tv = itemView.findViewById(R.id.name_tv);
            fei_tv = itemView.findViewById(R.id.fei_tv);
            points_tv = itemView.findViewById(R.id.points_tv);
            qualified_tv = itemView.findViewById(R.id.qualified_tv);
            type_iv = itemView.findViewById(R.id.type_iv);
            flag_iv = itemView.findViewById(R.id.flag_iv);
        }
    }
}
