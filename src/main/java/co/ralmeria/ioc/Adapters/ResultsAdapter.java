/*
 * Renders competition results, one row per ResultModel, filling rider, horse, nation and flag from
 * its contributer together with rank, final result and prize money. Row backgrounds alternate
 * between two drawables by position. Each row carries a details line with the horse and athlete
 * FEI ids and the horse details; it starts hidden and tapping the row container shows or hides it.
 * The list comes only from setList and is kept by reference.
 */
package co.ralmeria.ioc.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.ResultModel;
import co.ralmeria.ioc.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

//ResultsAdapter.java - Adapter for displaying competition results
// Shows rider, horse, rank, result and prize money; tapping a row toggles the horse details

public class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private android.content.Context context;

    private ArrayList<ResultModel> resultModels;

    public ResultsAdapter(android.content.Context context) {
        this.context = context;
    }

    public void setList(final ArrayList<ResultModel> resultModels) {
        this.resultModels = resultModels;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.results_view, parent, false);
        RecyclerView.ViewHolder vh = new ShowViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ShowViewHolder showViewHolder = (ShowViewHolder) holder;
        final ResultModel resultModel = resultModels.get(position);

        Boolean odd = position % 2 == 1;

        // The two-character sequence backslash followed by n in final_result is replaced by real
        // line breaks, so multi-line results render on separate lines.
        showViewHolder.tphtph2_tv.setText(resultModel.final_result.replace("\\n", "\n"));
        showViewHolder.athele_tv.setText(resultModel.contributer.athlete.getName());
        showViewHolder.horse_tv.setText(resultModel.contributer.horse.getName());
        showViewHolder.atheleid_tv.setText(resultModel.getRank());
        showViewHolder.nation_tv.setText(resultModel.contributer.athlete.nation);
        // Three labelled lines are built on every bind; the text stays hidden until the row is
        // tapped.
        showViewHolder.horsedetails_tv.setText(String.format("Horse FEI:%s\nAthele FEI:%s\nHorse Details:%s",resultModel.contributer.horse.FEI_id,resultModel.contributer.athlete.FEI_id,resultModel.contributer.horse.detail));
        // Unlike the calendar list, the flag value here is loaded as a complete image URL with no
        // base prefix.
        Picasso.get().load(String.format("%s",resultModel.contributer.flag)).into(showViewHolder.flag_iv);


        // Formatting with %s turns prize_money into text whatever its type.
        showViewHolder.prize3_tv.setText(String.format( "%s",resultModel.prize_money));

        // Positions 1, 3, 5 get the light blue border and 0, 2, 4 the grey one, giving alternating
        // stripes.
        if (odd){
            showViewHolder.lin_container.setBackground(context.getResources().getDrawable(R.drawable.radius_tv_lighblueborder));
        }else {
            showViewHolder.lin_container.setBackground(context.getResources().getDrawable(R.drawable.radius_tv_greyborder5));
        }
        // Hidden again on every bind because holders are recycled; otherwise a row scrolled into
        // view could inherit the expanded state of a previous result.
        showViewHolder.horsedetails_tv.setVisibility(View.GONE);


        // The open or closed state lives only in the view, not in the model, so an expanded row
        // collapses again whenever it is rebound.
        showViewHolder.lin_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showViewHolder.horsedetails_tv.getVisibility() == View.GONE){
                    showViewHolder.horsedetails_tv.setVisibility(View.VISIBLE);
                }else {
                    showViewHolder.horsedetails_tv.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return resultModels.size();
    }

    private class ShowViewHolder extends RecyclerView.ViewHolder {


        TextView athele_tv;
        TextView atheleid_tv;
        TextView horse_tv;
        TextView prize3_tv;
        TextView nation_tv;
        TextView horsedetails_tv;
        ImageView flag_iv;

        TextView tphtph2_tv;
        LinearLayout lin_container;

        ShowViewHolder(View itemView) {
            super(itemView);
            athele_tv = itemView.findViewById(R.id.athele_tv);
            horse_tv = itemView.findViewById(R.id.horse_tv);
            atheleid_tv = itemView.findViewById(R.id.atheleid_tv);
            flag_iv = itemView.findViewById(R.id.flag_iv);


            nation_tv = itemView.findViewById(R.id.nation_tv);
            prize3_tv = itemView.findViewById(R.id.prize3_tv);
            tphtph2_tv = itemView.findViewById(R.id.tphtph2_tv);
            lin_container = itemView.findViewById(R.id.lin_container);
            horsedetails_tv = itemView.findViewById(R.id.horsedetails_tv);

        }

    }
}
