/*
 * Shows one card per ContributerModel with the horse's FEI id and name, and inside it a vertical
 * nested RecyclerView of that horse's competitions. Each bind builds a fresh
 * CompetitionsDecAdapter and LinearLayoutManager for the row and hands it the horse's competitions
 * together with the contributor model.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.ContributerModel;
import co.ralmeria.ioc.R;

import java.util.List;

public class ContributersAdapter   extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Context context;

    private List<ContributerModel> contributerModels;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        view=inflater.inflate(R.layout.contributer_view,parent,false);

        return new ShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ShowViewHolder showHolder =(ShowViewHolder) holder;

        final ContributerModel model=  contributerModels.get(position);




        final Boolean oddPosition = (position % 2 == 1);





        showHolder.horse_reg_no_et.setText(model.horse.FEI_id);
        showHolder.horsename_et.setText(model.horse.getName());
        // A new inner adapter per bind replaces whatever the recycled row showed before. The field
        // adapter only ever holds the one made for the most recently bound row.
        adapter = new CompetitionsDecAdapter(context);
        adapter.setList(model.horse.getCompetitions(),model);
        showHolder.competitionsdec_list.setAdapter(adapter);
        // A RecyclerView lays out nothing without a layout manager, so each nested list gets its
        // own vertical one.
        showHolder.llm = new LinearLayoutManager(context);
        showHolder.llm.setOrientation(RecyclerView.VERTICAL);
        showHolder.competitionsdec_list.setLayoutManager(showHolder.llm);

    }

    @Override
    public int getItemCount() {

        return contributerModels.size();
    }


    public void setList(List<ContributerModel> list){
        this.contributerModels =list;

        this.notifyDataSetChanged();

    }
    /**
     * Shared across all rows and overwritten on each bind, so it is not a handle to any particular
     * row's list.
     */
    CompetitionsDecAdapter adapter;
    public ContributersAdapter(Context context){
        this.context=context;
    }

    private class ShowViewHolder extends RecyclerView.ViewHolder {

        TextView  horse_reg_no_et;
        TextView  horsename_et;
       RecyclerView competitionsdec_list;
        LinearLayoutManager llm;


        ShowViewHolder(final View itemView) {
            super(itemView);



            this.horse_reg_no_et = itemView.findViewById(R.id.horse_reg_no_et);
            this.horsename_et = itemView.findViewById(R.id.horsename_et);
            this.competitionsdec_list = itemView.findViewById(R.id.competitionsdec_list);

        }



    }
}
