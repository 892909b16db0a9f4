/*
 * Lists events by name using the same event_view card layout as CompetitionsAdapter, writing only
 * the event name into the class text view. The other looked-up views stay as the layout defines
 * them, and rows have no click handling. setList must supply a list before the RecyclerView asks
 * for the item count.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.EventModel;
import co.ralmeria.ioc.R;

import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<EventModel> EventModels;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        view=inflater.inflate(R.layout.event_view,parent,false);

        return new ShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ShowViewHolder showHolder =(ShowViewHolder) holder;

        final EventModel model=  EventModels.get(position);




        final Boolean oddPosition = (position % 2 == 1);



        // The event name goes into the view that competition rows use for their class number.
        showHolder.class_et.setText(model.getName());

    }

    @Override
    public int getItemCount() {

        return EventModels.size();
    }


    /**
     * Replaces the whole list and redraws every row. The adapter keeps the caller's list object.
     */
    public void setList(List<EventModel> list){
        this.EventModels =list;

        this.notifyDataSetChanged();

    }
    public EventsAdapter(Context context){
        this.context=context;
    }

    /**
     * Finds five views in the shared card layout, but binding writes only class_et.
     */
    private class ShowViewHolder extends RecyclerView.ViewHolder {

        TextView  class_et;
        TextView compname_et;
        TextView compevent_et;
        TextView comparena_et;
        TextView prize_et;


        ShowViewHolder(final View itemView) {
            super(itemView);


            this.class_et = itemView.findViewById(R.id.class_et);
            this.compname_et = itemView.findViewById(R.id.compname_et);
            this.compevent_et = itemView.findViewById(R.id.compevent_et);
            this.comparena_et = itemView.findViewById(R.id.comparena_et);
            this.prize_et = itemView.findViewById(R.id.prize_et);

        }



    }
}
