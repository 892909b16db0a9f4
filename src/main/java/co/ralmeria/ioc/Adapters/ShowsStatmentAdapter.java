/*
 * Binds show records to RecyclerView rows that display the name, location, event codes, country,
 * logo and date, and styles rows whose importance flag is 1 in red. Two list fields work together.
 * showModels is the full list, and filteredShowModels is the list the rows are drawn from. setList
 * makes them the same instance, while filterByDate and the name Filter replace the second with a
 * subset. The mutators change the full list and then point the row list back at it. Tapping a row
 * opens details with the show as JSON, the statements button opens statements by id, and the pin
 * opens map directions.
 */
package co.ralmeria.ioc.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.EventModel;
import co.ralmeria.ioc.Models.ShowModel;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.ShowsDetailsActivity;
import co.ralmeria.ioc.StatementsActivity;
import co.ralmeria.ioc.Utilities.Globals;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class ShowsStatmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Full list as handed to setList; the reference is kept rather than copied, so add, insert and
     * remove change the caller's list too.
     */
    private ArrayList<ShowModel> showModels;
    /**
     * Rows, getItemCount and getItem all index into this list; it is either the same instance as
     * showModels or a separate subset list.
     */
    private ArrayList<ShowModel> filteredShowModels;

    private Context context;
    private boolean isLoadingAdded = false;

    public ShowsStatmentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must be called before the adapter is shown, because getItemCount reads the size of
     * filteredShowModels.
     */
    public void setList(ArrayList<ShowModel> showModels) {
        this.showModels = showModels;
        this.filteredShowModels = showModels;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.statement_view2, parent, false);
        return new ShowViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        ShowViewHolder showViewHolder = (ShowViewHolder) holder;
        // The position refers to the filtered list, not to the full one.
        ShowModel showModel = filteredShowModels.get(position);
        final Boolean show_selected = position%2 == 1;
        // Newline characters are removed from the name; a null name is passed through unchanged.
        showViewHolder.name_et.setText(showModel.getName()==null?showModel.getName():showModel.getName().replace("\n",""));
        showViewHolder.location_et.setText(showModel.location);
        // Each event code is followed by " - ", so codes A and B give "A - B - "; a show with no
        // events gives an empty string.
        String event_list="";
        if(showModel.getEvents() != null)
            for (EventModel event_n: showModel.getEvents()) {
                event_list += event_n.code + " - ";
            }

        showViewHolder.sendstatment_tv.setText("Show Statements");
        showViewHolder.sendstatment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This cast requires the adapter to be built with an Activity context; any other
                // context throws ClassCastException on tap.
                Activity activity = (Activity)context;
                Intent a = new Intent(activity, StatementsActivity.class);
                Bundle b = new Bundle();
                b.putString("showId", String.valueOf(showModel.getId()));
                a.putExtras(b);
                activity.startActivity(a);
            }
        });
        showViewHolder.events_et.setText(event_list);
        showViewHolder.country_et.setText(showModel.country);
        // A show without an image loads a null path; onlyScaleDown leaves images smaller than
        // 300x150 at their own size.
        Picasso.get().load(showModel.getImage() == null ? null : showModel.getImage().url).resize(300, 150).onlyScaleDown().into(showViewHolder.logo_iv);

        Random r = new Random();

        showViewHolder.year_et.setText(showModel.formatted_date);
        // Holders are recycled between positions, so the else branch resets the backgrounds and
        // name colour set by the red branch.
        if(showModel.getImp() == 1) {

            showViewHolder.year_et.setBackground(context.getResources().getDrawable(R.drawable.un_3));
            showViewHolder.date_et.setBackground(context.getResources().getDrawable(R.drawable.radius_tv_redgrad));
            showViewHolder.nav_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.pin_3));
            showViewHolder.name_et.setTextColor(context.getResources().getColor(R.color.red));
            showViewHolder.logo_rel.setBackground(context.getResources().getDrawable(R.drawable.radius_tv_redgrad2));
        } else {
            showViewHolder.year_et.setBackground(null);
            showViewHolder.date_et.setBackground(context.getResources().getDrawable(R.drawable.radius_tv_bluegrad5));
            showViewHolder.name_et.setTextColor(context.getResources().getColor(R.color.black));
            showViewHolder.logo_rel.setBackground(context.getResources().getDrawable(R.drawable.radius_tv_lighblueborder));
        }
        showViewHolder.nav_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Directions run from the device position held in Globals.lat/lng to the show's
                // coordinates, each inserted with %s.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s",Globals.lat , Globals.lng, showModel.getLatitude(), showModel.getLongitude())));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredShowModels.size();
    }

    /**
     * The match is exact after lower-casing the start date, so dateShown must already be
     * lower-case and in the same format; shows whose start_date is null are skipped.
     */
    public void filterByDate(String dateShown) {
        filteredShowModels = new ArrayList<>();
        for (ShowModel showm: showModels)
        {
            if(showm.start_date != null && showm.getStart_date().toLowerCase().equals(dateShown))
                filteredShowModels.add(showm);
        }
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Matching is a case-insensitive substring test on the name. An empty query
                // returns the full list instance itself, which makes the two fields identical
                // again and re-enables item-level notifications in add, insert and remove.
                String charString = charSequence.toString().toLowerCase();
                ArrayList<ShowModel> filteredList;
                if (charString.isEmpty()) {
                    filteredList = showModels;
                } else {
                    filteredList = new ArrayList<>();
                    // The Filter framework runs performFiltering on a worker thread and
                    // publishResults on the UI thread.
                    for (ShowModel show: showModels) {

                        // match the query against the lower-cased show name
                        String name = show.getName() == null ? "" : show.getName().toLowerCase();

                        if (name.contains(charString)) {
                            filteredList.add(show);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredShowModels = (ArrayList<ShowModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public int getPageCount() {
        // Pages hold five rows each; for example, 12 rows give ceil(2.4) = 3 pages, and 0 rows
        // give 0.
        return (int) Math.ceil(filteredShowModels.size() / 5.0);
    }

    public void addAll(ArrayList<ShowModel> moveResults) {
        // The input is copied before iterating, and each element is then appended through add,
        // which sends its own notification.
        ArrayList<ShowModel> nresults = new ArrayList<>(moveResults);

        for (ShowModel result : nresults) {
            add(result);
        }
    }

    /**
     * While a filter is active, positions in the full list do not match the rows on screen, so a
     * full refresh is sent instead. Afterwards the filter is dropped. When showModels is null,
     * nothing is added and the row list becomes null.
     */
    public void insert(ShowModel show) {
        if (showModels != null) {
            showModels.add(0, show);
            if (filteredShowModels == showModels) notifyItemInserted(0);
            else notifyDataSetChanged();
        }
        filteredShowModels = showModels;
    }

    /**
     * Appends to the end of the full list, using the same notification and filter-reset rule as
     * insert.
     */
    public void add(ShowModel r) {
        if (showModels != null) {
            showModels.add(r);
            if (filteredShowModels == showModels) notifyItemInserted(showModels.size() - 1);
            else notifyDataSetChanged();
        }
        filteredShowModels = showModels;
    }

    /**
     * The item is located with indexOf, so equals decides the match, and showModels must already
     * be set. The filter is cleared even when the item is not found.
     */
    public void remove(ShowModel r) {
        int position = showModels.indexOf(r);
        if (position > -1) {
            showModels.remove(position);
            if (filteredShowModels == showModels) notifyItemRemoved(position);
            else notifyDataSetChanged();
        }
        filteredShowModels = showModels;
    }

    /**
     * The footer is an empty ShowModel appended as an ordinary row, so it is bound like any other
     * show.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new ShowModel());
    }

    /**
     * Removes whatever element is last in the full list, so the footer must still be last, and the
     * list must not be empty, or get(-1) throws.
     */
    public void removeLoadingFooter() {
        if (showModels != null) {
            isLoadingAdded = false;

            int position = showModels.size() - 1;
            ShowModel result = showModels.get(position);

            if (result != null) {
                showModels.remove(position);
                if (filteredShowModels == showModels) notifyItemRemoved(position);
                else notifyDataSetChanged();
            }
            filteredShowModels = showModels;
        } else {
            isLoadingAdded = false;
        }
    }

    /**
     * Reads from the filtered list, matching the positions the rows were bound with.
     */
    public ShowModel getItem(int position) {
        return filteredShowModels.get(position);
    }

    /**
     * Caches the row's view lookups and serves as the click listener for the whole row.
     */
    private class ShowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name_et;
        TextView location_et;
        TextView events_et;
        TextView date_et;
        TextView year_et;
        TextView country_et;
        RelativeLayout logo_rel;
        TextView sendstatment_tv;
        ImageView logo_iv;

        ImageView nav_iv;

        ShowViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name_et = itemView.findViewById(R.id.name_et);
            location_et = itemView.findViewById(R.id.location_et);
            events_et = itemView.findViewById(R.id.events_et);
            country_et = itemView.findViewById(R.id.country_et);
            logo_iv = itemView.findViewById(R.id.logo_iv);
            nav_iv = itemView.findViewById(R.id.nav_iv);
            date_et = itemView.findViewById(R.id.date_et);
            year_et = itemView.findViewById(R.id.year_et);
            sendstatment_tv = itemView.findViewById(R.id.sendstatment_tv);
            logo_rel = itemView.findViewById(R.id.logo_rel);
        }

        @Override
        public void onClick(View v) {
            Intent show_details = new Intent(context, ShowsDetailsActivity.class);
            // getAdapterPosition gives the holder's current position in the filtered list; the
            // whole model is serialized under "show".
            String show_json = new Gson().toJson(filteredShowModels.get(getAdapterPosition()));
            show_details.putExtra("show", show_json);
            context.startActivity(show_details);

        }
    }
}
