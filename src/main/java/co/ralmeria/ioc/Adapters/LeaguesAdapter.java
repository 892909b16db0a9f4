/*
 * Shows leagues as a paged list of cards with each league's name and, when it has an image, a logo
 * loaded by Picasso. Tapping a card opens MainLeaguesActivity with that league serialized to JSON
 * by Gson. Besides setList, the list can grow or shrink one item at a time through add, insert,
 * remove and a blank-item loading footer. Each of these sends a matching item notification so only
 * the affected rows redraw. They all act on the list object passed to setList, so the caller's
 * list changes too.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.MainLeaguesActivity;
import co.ralmeria.ioc.Models.LeagueModel;
import co.ralmeria.ioc.Models.imageModel;
import co.ralmeria.ioc.R;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LeaguesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Context context;
    private boolean isLoadingAdded=false;
   private ArrayList<LeagueModel> leagueModels;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        view=inflater.inflate(R.layout.league_view,parent,false);

        return new SeasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SeasonViewHolder seasonHolder =(SeasonViewHolder) holder;

        seasonHolder.name_et.setText(leagueModels.get(position).getName());
        imageModel image = leagueModels.get(position).image;
        // When the league has no image, no load is started for this row.
        if(image != null){
            String url = image.url;
            // onlyScaleDown applies the 300 x 150 resize only to larger images, so smaller logos
            // are not enlarged.
            Picasso.get().load(url).resize(300,150).onlyScaleDown().into(seasonHolder.logo_iv);
        }

    }

    @Override
    public int getItemCount() {

        return leagueModels.size();
    }
    public int getPageCount() {
        // Rows are grouped five per page, rounded up: 7 leagues give ceil(1.4) = 2 pages.
        return (int) Math.ceil(leagueModels.size()/5.0);
    }

    public void setList(ArrayList<LeagueModel> list){
        this.leagueModels =list;

        this.notifyDataSetChanged();

    }
    public LeaguesAdapter(Context context){
        this.context=context;
    }

    private class SeasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView year_et;
        TextView  name_et;
        ImageView  logo_iv;


        SeasonViewHolder(final View itemView) {
            super(itemView);


            itemView.setOnClickListener(this);
            this.year_et = itemView.findViewById(R.id.year_et);
            this.name_et = itemView.findViewById(R.id.name_et);
            this.logo_iv = itemView.findViewById(R.id.logo_iv);
        }

        @Override
        public void onClick(View v) {
            Intent main = new Intent(context, MainLeaguesActivity.class);
            Gson gson = new Gson();
            // The key "season" carries a LeagueModel, and the receiving screen must read it back
            // under that key.
            main.putExtra("season",gson.toJson(leagueModels.get(getAdapterPosition())));
            context.startActivity(main);
        }
    }


    public void addAll(ArrayList<LeagueModel> moveResults) {
        // Iterating a copy means that passing in the adapter's own list does not change the list
        // being iterated while add appends to it.
        ArrayList<LeagueModel> iUsers = new ArrayList<>(moveResults);
        for (LeagueModel iU : iUsers) {
            add(iU);
        }
    }
    /**
     * Both insert and add do nothing until setList has given the adapter a list.
     */
    public void insert(LeagueModel r) {
        if (leagueModels != null) {
            leagueModels.add(0, r);
            notifyItemInserted(0);

        }
    }

    public void add(LeagueModel r) {
        if (leagueModels != null) {
            leagueModels.add(r);
            notifyItemInserted(leagueModels.size() - 1);
        }
    }



    public void remove(LeagueModel r) {
        // indexOf uses LeagueModel equality. A model that is not in the list leaves the list
        // unchanged.
        int position = leagueModels.indexOf(r);
        if (position > -1) {
            leagueModels.remove(position);
            notifyItemRemoved(position);
        }
    }


    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new LeagueModel());
    }

    public void removeLoadingFooter() {
        if (leagueModels != null) {
            isLoadingAdded = false;

            // Takes the last row to be the blank footer from addLoadingFooter. The list must be
            // non-empty here or getItem throws.
            int position = leagueModels.size() - 1;
            LeagueModel result = getItem(position);

            if (result != null) {
                leagueModels.remove(position);
                notifyItemRemoved(position);
            }
        } else {
            isLoadingAdded = false;
        }
    }

    public LeagueModel getItem(int position) {
        return leagueModels.get(position);
    }
}
