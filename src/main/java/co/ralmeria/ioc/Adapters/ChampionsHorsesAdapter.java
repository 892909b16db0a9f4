/*
 * Shows champion horse entries in a RecyclerView, each row giving the horse's name, flag and photo
 * loaded by Picasso, plus a medal icon with a matching background. setList stores the full list
 * and the displayed list as the same object. byLevel and bySeason rebuild the displayed list from
 * the full one, while add, insert, remove and the loading-footer methods edit whichever list is
 * displayed at that moment. Row positions, counts and getItem all read the displayed list, so
 * setList must run before the RecyclerView lays out rows.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.HorseChModel;
import co.ralmeria.ioc.Models.LeagueModel;
import co.ralmeria.ioc.Models.SeasonModel;
import co.ralmeria.ioc.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChampionsHorsesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Context context;
    private boolean isLoadingAdded=false;
   /**
    * Full, unfiltered list. Every filter starts again from it, so calling bySeason after byLevel
    * drops the level filter instead of narrowing it further.
    */
   private ArrayList<HorseChModel> HorseChModels;
    /**
     * List actually shown. Right after setList it is the same object as HorseChModels, so add or
     * insert then also grow the full list. After a filter it is a fresh list, and edits stay local
     * to it.
     */
    private ArrayList<HorseChModel> filteredHorseChModels;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        view=inflater.inflate(R.layout.champion_view,parent,false);

        return new SeasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ChampionsHorsesAdapter.SeasonViewHolder showHolder =(ChampionsHorsesAdapter.SeasonViewHolder) holder;

        final HorseChModel model=    filteredHorseChModels.get(position);

      final Boolean oddPosition = (position % 2 == 0);

        showHolder.name_et.setText(model.horse.data.getName());


        // String.format turns each field into text, so a null flag or photo reaches Picasso as the
        // text "null".
        Picasso.get().load(String.format("%s",model.flag)).into(showHolder.flag_iv);
        Picasso.get().load(String.format("%s",model.photo)).into(showHolder.main_iv);

        // Only "silver" and "bronze" get their own look. Any other value, including gold or an
        // unknown string, gets the grey border and the first-place icon. medal must be non-null
        // because equals is called on it.
        if (model.medal.equals("silver")){

            showHolder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.silver_bg));
            showHolder.medal_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.secondplace));

        }

        else if (model.medal.equals("bronze")){

            showHolder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bronze_bg));
            showHolder.medal_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.thirdplace));

        }else {

            showHolder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.radius_tv_greyborder5));
            showHolder.medal_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.firstplace));

        }

    }

    @Override
    public int getItemCount() {

        return filteredHorseChModels.size();
    }
    public int getPageCount() {
        // Pages of five rows, rounded up: 12 rows give 12 / 5.0 = 2.4, so 3 pages. An empty list
        // gives 0.
        return (int) Math.ceil(filteredHorseChModels.size()/5.0);
    }

    public void setList(ArrayList<HorseChModel> list){
        this.HorseChModels =list;
        this.filteredHorseChModels=list;
        this.notifyDataSetChanged();

    }
    public ChampionsHorsesAdapter(Context context){
        this.context=context;
    }

    private class SeasonViewHolder extends RecyclerView.ViewHolder {

        TextView  name_et;
        ImageView flag_iv;
        ImageView main_iv;
        ImageView  medal_iv;
        LinearLayout linearLayout;

        SeasonViewHolder(final View itemView) {
            super(itemView);


            this.name_et = itemView.findViewById(R.id.name_et);
            this.flag_iv = itemView.findViewById(R.id.flag_iv);
            this.main_iv = itemView.findViewById(R.id.main_iv);
            this.medal_iv = itemView.findViewById(R.id.medal_iv);

            this.linearLayout = itemView.findViewById(R.id.linearLayout);

        }



    }


    public void addAll(ArrayList<HorseChModel> moveResults) {
        // Copies the input first, then appends each item through add, so every item gets its own
        // insert notification at the end of the displayed list.
        ArrayList<HorseChModel> iUsers = new ArrayList<>(moveResults);
        for (HorseChModel iU : iUsers) {
            add(iU);
        }
    }
    public void insert(HorseChModel r) {
        if (filteredHorseChModels != null) {
            filteredHorseChModels.add(0, r);
            notifyItemInserted(0);

        }
    }

    public void add(HorseChModel r) {
        if (filteredHorseChModels != null) {
            filteredHorseChModels.add(r);
            notifyItemInserted(filteredHorseChModels.size() - 1);
        }
    }



    public void remove(LeagueModel r) {
        int position = filteredHorseChModels.indexOf(r);
        if (position > -1) {
            filteredHorseChModels.remove(position);
            notifyItemRemoved(position);
        }
    }


    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new HorseChModel());
    }

    /**
     * Drops the last displayed row, meant to be the blank footer from addLoadingFooter, when that
     * row is non-null. The displayed list must hold at least one row or getItem throws.
     */
    public void removeLoadingFooter() {
        if (filteredHorseChModels != null) {
            isLoadingAdded = false;

            int position = filteredHorseChModels.size() - 1;
            HorseChModel result = getItem(position);

            if (result != null) {
                filteredHorseChModels.remove(position);
                notifyItemRemoved(position);
            }
        } else {
            isLoadingAdded = false;
        }
    }

    public HorseChModel getItem(int position) {
        return filteredHorseChModels.get(position);
    }

    /**
     * A null level keeps every horse. Otherwise only horses whose level id matches stay, and then
     * the whole list is redrawn.
     */
    public void byLevel(Integer lvl) {

        ArrayList<HorseChModel> filterModels = new ArrayList<>();

        for (  HorseChModel model : HorseChModels) {
            if (lvl == null || model.getLevel().getId()==lvl) {
                filterModels.add(model);
            }
        }

        this.filteredHorseChModels = filterModels;
        notifyDataSetChanged();

    }

    public void bySeason(Integer season) {

        ArrayList<HorseChModel> filterModels = new ArrayList<>();

        for (  HorseChModel model : HorseChModels) {
            SeasonModel seasonModel = model.getSeason().data;
            if (seasonModel.getId() == season) {
                filterModels.add(model);
            }
        }

        this.filteredHorseChModels = filterModels;
        notifyDataSetChanged();

    }
}
