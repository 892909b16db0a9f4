/*
 * Shows a list of horses as rows holding only each horse's name, taken from a list handed in
 * through setList.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.HorseModel;
import co.ralmeria.ioc.R;

import java.util.ArrayList;

// Search2Adapter.java - Lists horses by name
public class Search2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Null until setList is called; getItemCount and onBindViewHolder read it directly, so setList
     * must run before the list is laid out.
     */
    private ArrayList<HorseModel> models;

    public Search2Adapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up only after another notify
     * call; notifyDataSetChanged redraws every row.
     */
    public void setList(final ArrayList<HorseModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.search2_view, parent, false);
        // The same holder type is used for every row, since no view types are declared.
        RecyclerView.ViewHolder vh = new SeasonViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final SeasonViewHolder seasonHolder = (SeasonViewHolder) holder;
        final HorseModel rsvpModel = models.get(position);

        String name = rsvpModel.getName();

        seasonHolder.name_et.setText(name);

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    private class SeasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name_et;


        SeasonViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name_et = itemView.findViewById(R.id.name_et);

        }

        @Override
        public void onClick(View itemView) {

        }
    }


}
