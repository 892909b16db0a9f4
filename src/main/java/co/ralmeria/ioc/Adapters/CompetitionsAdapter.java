/*
 * Lists the competitions of one show as cards, filling class number, name, event code, arena,
 * start time, date, prize and height from each CompetitionModel and alternating the card
 * background by row. The ShowModel given to the constructor is held only to be passed on. Tapping
 * a card that has a class number opens StartResultsActivity with both the competition and the show
 * serialized to JSON by Gson. setList must be called before the list is shown, since getItemCount
 * reads the list directly.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.CompetitionModel;
import co.ralmeria.ioc.Models.ShowModel;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.StartResultsActivity;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CompetitionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CompetitionModel> CompetitionModels;
    /**
     * The show these competitions belong to. It is not displayed, only forwarded with each tap.
     */
    private ShowModel showModel;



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

        final CompetitionModel model=CompetitionModels.get(position);

        // True on odd indexes: position 3 gives 3 % 2 = 1 and takes the light blue border below,
        // while 0, 2 and 4 take the grey one.
        final Boolean oddPosition = (position % 2 == 1);


        // A null class number leaves the text empty; otherwise it reads like "Class: 12".
        showHolder.class_et.setText((model.getClass_no() == null ? "" : String.format("Class: %s",model.getClass_no())));


        showHolder.compname_et.setText(model.getName());
        showHolder.compevent_et.setText(model.event_code);
        showHolder.comparena_et.setText(model.arena);
        showHolder.start_time_et.setText(model.start_time);
        showHolder.date_et.setText(model.formatted_date);


        // Amount and currency are joined by a space, and either part becomes empty when missing.
        // With no prize and no event the text is a single space.
        showHolder.prize_et.setText(String.format("%s %s",(model.getPrize_money() == null ? "" : model.getPrize_money()),(model.getEvent() != null ? model.getEvent().prize_money_currency : "")));
        showHolder.height_et.setText(model.height);

        if (oddPosition){
            showHolder.lin_container.setBackground(context.getResources().getDrawable(R.drawable.radius_tv_lighblueborder));
        }else {
            showHolder.lin_container.setBackground(context.getResources().getDrawable(R.drawable.radius_tv_greyborder5));
        }

    }

    @Override
    public int getItemCount() {

        return CompetitionModels.size();
    }


    public void setList(ArrayList<CompetitionModel> list){
        this.CompetitionModels =list;

        this.notifyDataSetChanged();

    }
    public CompetitionsAdapter(Context context,ShowModel showModel){
        this.context=context;
        this.showModel =showModel;
    }

    private class ShowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView  class_et;
        TextView compname_et;
        TextView compevent_et;
        TextView comparena_et;
        TextView prize_et;
        TextView start_time_et;
        TextView date_et;
        TextView  height_et;
        LinearLayout lin_container;


        ShowViewHolder(final View itemView) {
            super(itemView);

            // The whole card is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
            this.class_et = itemView.findViewById(R.id.class_et);
            this.compname_et = itemView.findViewById(R.id.compname_et);
            this.compevent_et = itemView.findViewById(R.id.compevent_et);
            this.comparena_et = itemView.findViewById(R.id.comparena_et);
            this.prize_et = itemView.findViewById(R.id.prize_et);
            this.start_time_et = itemView.findViewById(R.id.start_time_et);
            this.date_et = itemView.findViewById(R.id.date_et);
            this.height_et = itemView.findViewById(R.id.height_et);
            this.lin_container = itemView.findViewById(R.id.lin_container);
        }


        @Override
        public void onClick(View v) {
            CompetitionModel model =  CompetitionModels.get(getAdapterPosition());
            // Rows without a class number, the same ones that show no class text, ignore taps.
            // Other rows pass JSON under the "competition" and "show" keys, which the started
            // screen must read back with the same model types.
            if(model.getClass_no() != null){
                Intent intent = new Intent(context, StartResultsActivity.class);
                Gson gson = new Gson();
                intent.putExtra("competition",gson.toJson(model));
                intent.putExtra("show",gson.toJson(showModel));
                context.startActivity(intent);
            }

        }
    }
}
