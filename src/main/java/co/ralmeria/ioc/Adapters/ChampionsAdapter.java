/*
 * Lists champion entries in a RecyclerView and can narrow the list by level or season. Each row
 * shows the athlete's name, flag and photo, with styling that depends on the medal. setList makes
 * the full and shown lists the same object; byLevel and bySeason build a new shown list from the
 * full one. Unlike the calendar list, add, insert, remove, the loading footer and getItem all work
 * on the shown list. Once a filter is applied, they no longer touch the full list.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.ChampionModel;
import co.ralmeria.ioc.Models.LeagueModel;
import co.ralmeria.ioc.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChampionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Full list kept as the source for the level and season filters.
     */
    private ArrayList<ChampionModel> championModels;
    private ArrayList<ChampionModel> filteredChampionModels;
    private boolean isLoadingAdded = false;
    private Context context;

    public ChampionsAdapter( Context context) {
        this.context=context;
    }

    /**
     * Both fields point at the caller's list, so changes made through add or insert before any
     * filter reach the caller's list as well.
     */
    public void setList(ArrayList<ChampionModel> championModels) {
        this.championModels = championModels;
        this.filteredChampionModels = championModels;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.champion_view, parent, false);

        return new SeasonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        final SeasonViewHolder seasonViewHolder = (SeasonViewHolder) holder;


        ChampionModel championModel = filteredChampionModels.get(i);
        Boolean red = (i % 2 == 0);

        // The athlete and its data must be present, because this line reads them outside the try
        // block below.
        seasonViewHolder.name_et.setText(championModel.athlete.data.getName());

        // Any exception from starting either image load is swallowed, so the row still gets its
        // medal styling.
        try {
            Picasso.get().load(String.format("%s", championModel.athlete.data.flag)).into(seasonViewHolder.flag_iv);
            Picasso.get().load(String.format("%s", championModel.photo)).into(seasonViewHolder.main_iv);
        }catch (Exception ex){}

        // medal must be non-null. silver and bronze get their own background and icon; any other
        // value falls through to the first-place icon with a grey border.
        if (championModel.medal.equals("silver")){

            seasonViewHolder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.silver_bg));
            seasonViewHolder.medal_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.secondplace));

        }else if (championModel.medal.equals("bronze")) {

            seasonViewHolder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bronze_bg));
            seasonViewHolder.medal_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.thirdplace));

        }else {

            seasonViewHolder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.radius_tv_greyborder5));
            seasonViewHolder.medal_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.firstplace));

        }

    }

    @Override
    public int getItemCount() {
        return filteredChampionModels.size();
    }

    public int getPageCount() {
        // Counts pages of five over the shown list, rounded up: 7 rows give 1.4, so 2 pages.
        float v = (float) filteredChampionModels.size()/5;
        return (int) Math.ceil(v);
    }

    public void addAll(ArrayList<ChampionModel> moveResults) {
        // Iterating a copy keeps the loop stable even if the argument is the shown list itself.
        for (ChampionModel result : new ArrayList<>(moveResults)) {
            add(result);
        }
    }

    public void insert(ChampionModel r) {

        if (filteredChampionModels != null) {

            filteredChampionModels.add(0,r);

            notifyItemInserted(0);
        }
    }

    public void add(ChampionModel r) {

        if (filteredChampionModels != null) {

            filteredChampionModels.add(r);

            notifyItemInserted(filteredChampionModels.size() - 1);

        }
    }

    /**
     * Finds the object by equals in the shown list and removes it only when present, so a missing
     * entry changes nothing.
     */
    public void remove(LeagueModel r) {
        int position = filteredChampionModels.indexOf(r);
        if (position > -1) {
            filteredChampionModels.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new ChampionModel());
    }

    public void removeLoadingFooter() {
        if (filteredChampionModels != null) {
            isLoadingAdded = false;

            // Targets whatever is last in the shown list, so nothing should be appended after the
            // footer; an empty list gives position -1.
            int position = filteredChampionModels.size() - 1;
            ChampionModel result = getItem(position);

            if (result != null) {
                filteredChampionModels.remove(position);
                notifyItemRemoved(position);
            }
        } else {
            isLoadingAdded = false;

        }

    }

    public ChampionModel getItem(int position) {
        return filteredChampionModels.get(position);
    }

    /**
     * A null level keeps every row, which rebuilds the shown list as a copy of the full one rather
     * than the same object.
     */
    public void byLevel(Integer value) {

            ArrayList<ChampionModel> filteredList = new ArrayList<>();
            for (ChampionModel row : championModels) {

                if (value == null || row.getLevel_id() == value) {
                    filteredList.add(row);
                }
            }

        filteredChampionModels = filteredList;
            notifyDataSetChanged();

    }

    /**
     * Keeps rows whose season id matches value; every row must carry season data with an id, since
     * it is read without a null check.
     */
    public void bySeason(Integer value) {

        ArrayList<ChampionModel> filteredList = new ArrayList<>();
        for (ChampionModel row : championModels) {

            if (row.getSeason().data.getId()== value) {
                filteredList.add(row);
            }
        }
        filteredChampionModels = filteredList;
        notifyDataSetChanged();

    }

    private class SeasonViewHolder extends RecyclerView.ViewHolder {

        TextView name_et;
        ImageView main_iv;
        ImageView flag_iv;
        ImageView medal_iv;

        LinearLayout linearLayout;

        SeasonViewHolder(View itemView) {
            super(itemView);

            name_et = itemView.findViewById(R.id.name_et);
            flag_iv = itemView.findViewById(R.id.flag_iv);
            main_iv = itemView.findViewById(R.id.main_iv);
            medal_iv = itemView.findViewById(R.id.medal_iv);
            linearLayout = itemView.findViewById(R.id.linearLayout);

        }



    }
}
