/*
 * Top level of a three-level nested list. Each EventModel row shows its code and hosts a
 * ContributersAdapter for the event's contributors, which in turn nests a competitions list per
 * horse. Inner adapters and layout managers are created anew on every bind, so scrolling rebuilds
 * the nested lists of each row that comes into view.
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

import co.ralmeria.ioc.Models.EventModel;
import co.ralmeria.ioc.R;

import java.util.List;

public class DeclarationsAdapter   extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<EventModel> EventModels;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        view=inflater.inflate(R.layout.declaration_view,parent,false);

        return new ShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ShowViewHolder showHolder =(ShowViewHolder) holder;

        final EventModel model=  EventModels.get(position);




        final Boolean oddPosition = (position % 2 == 1);





        showHolder.eventcode_et.setText(model.code);
        // A fresh adapter per bind means a recycled row never keeps the previous event's
        // contributors. The adapter field ends up pointing at the last row bound.
        adapter = new ContributersAdapter(context);
        adapter.setList(model.contributers);
        showHolder.declaratons_list.setAdapter(adapter);
        showHolder.llm = new LinearLayoutManager(context);
        showHolder.llm.setOrientation(RecyclerView.VERTICAL);
        // The vertical layout manager is required for the nested list to display anything.
        showHolder.declaratons_list.setLayoutManager(showHolder.llm);

    }

    @Override
    public int getItemCount() {

        return EventModels.size();
    }


    public void setList(List<EventModel> list){
        this.EventModels =list;

        this.notifyDataSetChanged();

    }
    /**
     * Overwritten by every bind and not tied to a particular row.
     */
    ContributersAdapter adapter;
    public DeclarationsAdapter(Context context){
        this.context=context;
    }

    private class ShowViewHolder extends RecyclerView.ViewHolder {

        TextView  eventcode_et;
       RecyclerView declaratons_list;
        LinearLayoutManager llm;


        ShowViewHolder(final View itemView) {
            super(itemView);



            this.eventcode_et = itemView.findViewById(R.id.eventcode_et);
            this.declaratons_list = itemView.findViewById(R.id.declaratons_list);

        }



    }
}
