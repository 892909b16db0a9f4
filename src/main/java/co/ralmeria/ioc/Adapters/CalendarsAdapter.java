/*
 * Shows a list of calendar entries in a RecyclerView and lets the list be narrowed by a name
 * search or an exact start-date match. Each row shows name, venue, events, id, status, date and a
 * flag image. setList must run first: it makes the full list and the shown list the same object,
 * and every later call reads one or both. Filtering replaces the shown list with a new one. After
 * that, add, insert and remove still change the full list but send item notifications only while
 * both fields point to the same list. Tapping a row opens the qualifying-events screen with that
 * entry; tapping the navigation icon opens a maps route to the venue.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.CalendarModel;
import co.ralmeria.ioc.QualifyingEventsActivity;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.Utilities.Globals;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class CalendarsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Full list as handed to setList; add, insert, remove and getItem all work on it.
     */
    private ArrayList<CalendarModel> showModels;
    /**
     * List the rows are drawn from: either the same object as showModels or a filtered copy built
     * by filterByDate or getFilter.
     */
    private ArrayList<CalendarModel> filteredShowModels;
    private boolean isLoadingAdded = false;
    private Context context;

    public CalendarsAdapter( Context context) {
        this.context=context;
    }

    /**
     * Takes the caller's list without copying, so later add, insert and remove calls change the
     * caller's list too, and pointing both fields at it clears any filter.
     */
    public void setList(ArrayList<CalendarModel> showModels) {
        this.showModels = showModels;
        this.filteredShowModels = showModels;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.show_view, parent, false);

        return new ShowViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        final ShowViewHolder showViewHolder = (ShowViewHolder) holder;


        // Position i indexes the shown list, so with a filter active it can differ from the same
        // index in showModels.
        CalendarModel showModel = filteredShowModels.get(i);

        Boolean show_logo_featured = (i % 2 == 1);


        String show_name = showModel.getName();
        // Newlines are stripped so a multi-line name shows on one line; a null name is passed
        // through unchanged.
        showViewHolder.name_et.setText( show_name != null ? show_name.replace("\n","") : show_name);
        showViewHolder.location_et.setText(showModel.venue);
        showViewHolder.events_et.setText(showModel.events);
        showViewHolder.country_et.setText(String.valueOf(showModel.getShow_id()));
        showViewHolder.status.setText(showModel.status);

        // The image URL is the global flag base URL followed by the entry's flag value;
        // onlyScaleDown leaves images smaller than 70x70 at their own size.
        Picasso.get().load(String.format("%s%s", Globals.getCoreFlagUrl(), showModel.flag)).resize(70, 70).onlyScaleDown().into(showViewHolder.logo_iv);

        showViewHolder.nav_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Double lat = Globals.lat;
                Double lon = Globals.lng;

                // The start point is the last stored global latitude and longitude and the
                // destination is the URL-encoded venue text, so a venue with spaces or commas
                // still parses as one parameter.
                android.net.Uri gmmIntentUri = Uri.parse(String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s", lat, lon, Uri.encode(showModel.venue)));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                context.startActivity(mapIntent);
            }
        });

        Random r = new Random();

        showViewHolder.year_et.setText( showModel.formatted_date);


    }

    @Override
    public int getItemCount() {
        // Reads the shown list, so setList must have been called before the RecyclerView asks for
        // the count.
        return filteredShowModels.size();
    }



    /**
     * Keeps only rows whose lowercased start date equals the argument exactly, so the argument
     * must already be lowercase and in the same format to match; rows with no start date are
     * skipped. The result is a new list, which stops item-level notifications until setList or an
     * empty name search restores the shared list.
     */
    public void filterByDate(String charSequence) {

            filteredShowModels = new ArrayList<>();
            for (CalendarModel row : showModels) {
                    if (row.start_date != null && row.getStart_date().toLowerCase().equals(charSequence)) {
                        filteredShowModels.add(row);
                    }

            }
            notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs off the main thread; it only reads showModels and builds a
                // result, leaving the field swap to publishResults.
                String charString = charSequence.toString().toLowerCase();
                ArrayList<CalendarModel> filteredList;
                if (charString.isEmpty()) {
                    // An empty query hands back the full list itself rather than a copy, which
                    // makes both fields the same object again and turns item notifications in add,
                    // insert and remove back on.
                    filteredList = showModels;
                } else {
                    filteredList = new ArrayList<>();
                    for (CalendarModel row : showModels) {

                        if (row.getName() != null && row.getName().toLowerCase().contains(charString) ) {
                            filteredList.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // publishResults runs on the main thread, so the shown list is swapped there
                // before the full refresh.
                filteredShowModels = (ArrayList<CalendarModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Counts pages of five over the full list, rounding up: 12 items give 12/5 = 2.4, so 3 pages;
     * an empty list gives 0.
     */
    public int getPageCount() {
        float v = (float)showModels.size()/5;
        return (int) Math.ceil(v);
    }

    public void addAll(ArrayList<CalendarModel> moveResults) {
        // Iterates over a copy, so passing the adapter's own list does not disturb the loop while
        // add appends to it.
        for (CalendarModel result : new ArrayList<>(moveResults)) {
            add(result);
        }
    }

    public void insert(CalendarModel r) {

        if (showModels != null) {

            showModels.add(0,r);

            // Item notifications are sent only when the shown list is the full list; with a filter
            // active the new row is not in the shown list, and index 0 there would be wrong.
            if (filteredShowModels == showModels) notifyItemInserted(0);
        }
    }

    public void add(CalendarModel r) {

        if (showModels != null) {

            showModels.add(r);

            if (filteredShowModels == showModels) notifyItemInserted(showModels.size() - 1);

        }
    }

    public void remove(CalendarModel r) {
        int position = showModels.indexOf(r);
        if (position > -1) {
            showModels.remove(position);
            if (filteredShowModels == showModels) notifyItemRemoved(position);
        }
    }

    /**
     * The footer is an empty CalendarModel appended at the end; removeLoadingFooter takes off
     * whatever is last, so nothing should be added after it.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new CalendarModel());
    }

    public void removeLoadingFooter() {
        if (showModels != null) {
            isLoadingAdded = false;

            // Targets the last item of the full list, so the list must hold at least one item; an
            // empty list gives position -1.
            int position = showModels.size() - 1;
            CalendarModel result = getItem(position);

            if (result != null) {
                showModels.remove(position);
                if (filteredShowModels == showModels) notifyItemRemoved(position);
            }
        } else {
            isLoadingAdded = false;

        }

    }

    /**
     * Reads the full list, not the shown one, so a position matches what is on screen only while
     * no filter is active.
     */
    public CalendarModel getItem(int position) {
        return showModels.get(position);
    }


    private class ShowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name_et;
        TextView location_et;
        TextView events_et;
        TextView country_et;
        TextView status;
        ImageView logo_iv;
        ImageView nav_iv;
        RelativeLayout logo_rel;
        TextView year_et;


        ShowViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            name_et = itemView.findViewById(R.id.name_et);
            location_et = itemView.findViewById(R.id.location_et);
            events_et = itemView.findViewById(R.id.events_et);
            country_et = itemView.findViewById(R.id.country_et);
            logo_iv = itemView.findViewById(R.id.logo_iv);
            nav_iv = itemView.findViewById(R.id.nav_iv);
            status = itemView.findViewById(R.id.status);
            year_et = itemView.findViewById(R.id.year_et);
            logo_rel = itemView.findViewById(R.id.logo_rel);

        }



        @Override
        public void onClick(View v) {

            Intent intent= new Intent(context, QualifyingEventsActivity.class);
            // The tapped row is looked up in the shown list by its current adapter position and
            // passed on as a JSON string under the key calendar.
            intent.putExtra("calendar", new Gson().toJson(filteredShowModels.get(getAdapterPosition())));
            context.startActivity(intent);

        }
    }
}
