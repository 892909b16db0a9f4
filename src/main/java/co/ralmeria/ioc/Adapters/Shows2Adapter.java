/*
 * Shows a list of shows, each with its name and an optional logo. Tapping a row opens
 * ShowsDetailsActivity and passes the tapped ShowModel serialized to JSON. The list is supplied
 * through setList, and each click is matched to its model through the holder's current adapter
 * position.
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

import co.ralmeria.ioc.Models.ShowModel;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.ShowsDetailsActivity;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Shows2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ShowModel> showModels;

    public Shows2Adapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list and redraws all rows. It must be set before the list is shown, since
     * getItemCount reads it directly.
     */
    public void setList(List<ShowModel> showModels) {
        this.showModels = showModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(context).inflate(R.layout.show_view2, parent, false);
        return new ShowViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShowViewHolder showViewHolder = (ShowViewHolder) holder;
        ShowModel sl =showModels.get(position);

        // Only the "&amp;" entity is turned back into "&"; any other entity in the name shows as
        // raw text.
        showViewHolder.name_et.setText(sl.getName().replaceAll("&amp;", "&"));

        // A logo is loaded only when both the image object and its url are present.
        if (sl.getImage() != null) {

            if (sl.getImage().url != null) {

                // onlyScaleDown shrinks larger images to fit 300x150 but leaves smaller ones at
                // their own size.
                Picasso.get().load(String.format("%s", sl.getImage().url)).resize(300, 150).onlyScaleDown().into(showViewHolder.logo_iv);
            }

        }
    }

    @Override
    public int getItemCount() {
        return showModels.size();
    }

    private class ShowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name_et;
        ImageView logo_iv ;

        ShowViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            name_et = itemView.findViewById(R.id.name_et);
            logo_iv = itemView.findViewById(R.id.logo_iv);

        }

        @Override
        public void onClick(View v) {
            // The detail screen receives the whole model as JSON under the "show" extra, rebuilt
            // from the list entry at the holder's current position.
            Intent i = new Intent(context, ShowsDetailsActivity.class);
            Gson gson = new Gson();
            i.putExtra("show", gson.toJson(showModels.get(this.getAdapterPosition())));
            context.startActivity(i);
        }
    }
}
