/*
 * Shows mixed search results as rows holding a name and an icon chosen by the item's type string,
 * where "horse" and "athlete" get their own icons. The list comes in through setList. Tapping a
 * row opens SearchDetailsActivity and passes the tapped item as Gson JSON plus its type.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.BaseModel;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.SearchDetailsActivity;

import com.google.gson.Gson;

import java.util.ArrayList;

// Lists search results (horses and athletes); tapping one opens its details
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private android.content.Context context;

    /**
     * Null until setList is called; every callback reads it directly, so setList must come first.
     */
    private ArrayList<BaseModel> models;

    public SearchAdapter(android.content.Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference and every row is redrawn on each call.
     */
    public void setList(final ArrayList<BaseModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.search_view, parent, false);
        RecyclerView.ViewHolder vh = new SeasonViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final SeasonViewHolder seasonHolder = (SeasonViewHolder) holder;
        final BaseModel rsvpModel = models.get(position);

        String name = rsvpModel.getName();

        seasonHolder.name_et.setText(name);


        // The match is exact and case-sensitive, and a row with any other type gets no new
        // drawable here.
        if (models.get(position).type.equals("horse")) {
                seasonHolder.flag_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.horseicon));
        }else if (models.get(position).type.equals("athlete")){
            seasonHolder.flag_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.ridericon));
        }

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    private class SeasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name_et;
        ImageView flag_iv;

        SeasonViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name_et = itemView.findViewById(R.id.name_et);
            flag_iv = itemView.findViewById(R.id.flag_iv);


        }

        @Override
        public void onClick(View itemView) {
            Intent intent = new Intent(context, SearchDetailsActivity.class);
            // getAdapterPosition gives the row's position at tap time, so the item sent is the one
            // currently shown there; the whole model goes to the next screen as a JSON string.
            intent.putExtra("model",new Gson().toJson(models.get(getAdapterPosition())));
            // The type is sent as its own extra, so the receiving screen can tell horse from
            // athlete without reading the JSON.
            intent.putExtra("thetype",models.get(getAdapterPosition()).type);


            context.startActivity(intent);
        }
    }

}
