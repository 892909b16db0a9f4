/*
 * Shows calendar entries in a RecyclerView that can be narrowed by a name search or by an exact
 * start date. It keeps two lists: showModels holds every entry, and filteredShowModels holds the
 * rows on screen. setList points both fields at the same list, and each filter swaps in a freshly
 * built list. add, insert, remove and the footer methods always edit the full list, but they send
 * row notifications only while both fields still refer to the same object. Only then do full-list
 * positions match the positions on screen. Each row loads a flag image, opens directions to the
 * venue from its navigation icon, and on tap passes its entry as JSON to QualifyingEventActivity.
 */
package co.ralmeria.ioc.Adapters;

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
import co.ralmeria.ioc.QualifyingEventActivity;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.Utilities.Globals;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

// QualifyingEventsAdapter.java - Adapter for displaying calendar shows
// Shows name, venue, events, status and date; filterable by name or start date

public class QualifyingEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private boolean isLoadingAdded = false;
    private android.content.Context context;

    /**
     * Full unfiltered list; filtering, page counting, getItem and all edits work on this one.
     */
    private ArrayList<CalendarModel> showModels;
    /**
     * List actually displayed; either the very same object as showModels or a new list produced by
     * a filter.
     */
    private ArrayList<CalendarModel> filteredShowModels;


    public QualifyingEventsAdapter(android.content.Context context) {
        this.context = context;
    }

    /**
     * Sharing one list between both fields is what the identity checks in insert, add, remove and
     * removeLoadingFooter depend on: until a filter runs, edits appear at once with row
     * animations.
     */
    public void setList(final ArrayList<CalendarModel> showModels) {
        this.showModels = showModels;
        this.filteredShowModels = showModels;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.show_view, parent, false);
        RecyclerView.ViewHolder vh = new ShowViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ShowViewHolder seasonHolder = (ShowViewHolder) holder;
        // Rows read from the displayed list, so position here is a screen position, not an index
        // into the full list.
        final CalendarModel showModel = filteredShowModels.get(position);

        Boolean odd = position % 2 == 1;

        String name = showModel.getName();
        // Names may be absent; the null check avoids calling replace on null, and a null name is
        // passed to setText unchanged.
        if (name != null) {
            name = name.replace("\n", "");
        }

        seasonHolder.name_et.setText(name);
        seasonHolder.location_et.setText(showModel.venue);
        seasonHolder.events_et.setText(showModel.events);
        // The id is converted with String.valueOf because setText(int) would look it up as a
        // string resource id.
        seasonHolder.country_et.setText(String.valueOf(showModel.getShow_id()));
        seasonHolder.status.setText(showModel.status);



        // The flag URL is the base from Globals.getCoreFlagUrl() followed by the entry's flag
        // value; onlyScaleDown shrinks larger images to fit 70x70 but leaves smaller ones at their
        // own size.
        Picasso.get().load(String.format("%s%s", Globals.getCoreFlagUrl(), showModel.flag)).resize(70, 70).onlyScaleDown().into(seasonHolder.logo_iv);


        Random r = new Random();
        seasonHolder.year_et.setText(showModel.formatted_date);

        // The listener is attached again on every bind, so a recycled row's icon always refers to
        // the entry currently bound to it.
        seasonHolder.nav_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a Google Maps directions URI from the stored Globals.lat and Globals.lng
                // to the venue; Uri.encode keeps spaces and commas in the venue from breaking the
                // query.
                String uri = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s",  Globals.lat,Globals.lng,Uri.encode(showModel.venue));
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return filteredShowModels.size();
    }


    /**
     * Rebuilds from the full list each time, so date filters do not stack; the match is exact
     * against the lowercased start date, so datestring must already be lowercase to match, and
     * entries with no start date are skipped.
     */
    public void filterByDate(String datestring) {
        filteredShowModels = new ArrayList<>();
        for (CalendarModel item : showModels) {
            if (item.start_date != null && item.getStart_date().toLowerCase().equals(datestring) ) {
                filteredShowModels.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Name search is a case-insensitive substring match, so "cup" matches a name
                // containing "Cup"; an empty query hands back the full list itself, which also
                // restores the shared-list state that edits rely on for notifications.
                String charString = charSequence.toString().toLowerCase();
                ArrayList<CalendarModel> filteredList;
                if (charString.isEmpty()) {
                    filteredList = showModels;
                } else {
                    filteredList = new ArrayList<>();
                    for (CalendarModel item : showModels) {
                        if (item.getName() != null && item.getName().toLowerCase().contains(charString)) {
                            filteredList.add(item);
                        }
                    }
                }

                // Filter runs performFiltering on a worker thread and publishResults on the main
                // thread, which is why the displayed list is only replaced in publishResults.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredShowModels = (ArrayList<CalendarModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    private class ShowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView name_et;
        TextView location_et;
        TextView events_et;
        TextView country_et;
        ImageView logo_iv;
        ImageView nav_iv;
        TextView status;
        TextView year_et;
        RelativeLayout logo_rel;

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
        public void onClick(View itemView) {
            Intent intent = new Intent(context, QualifyingEventActivity.class);
            Gson gson = new Gson();
            // The tapped row is looked up in the displayed list so the filtered position selects
            // the right entry.
            intent.putExtra("calendar", gson.toJson(filteredShowModels.get(getAdapterPosition())));
            context.startActivity(intent);
        }
    }

    public int getPageCount() {
        // Pages are counted from the full list, not the displayed one: 11 entries give ceil(2.2) =
        // 3 pages even if a filter shows only two rows.
        return (int) Math.ceil(showModels.size() / 5.0);
    }

    public void addAll(ArrayList<CalendarModel> rsvpModels) {
        // Iterating over a copy lets a caller pass the adapter's own list without a concurrent
        // modification error while add appends to it.
        ArrayList<CalendarModel> mcResults = new ArrayList<CalendarModel>(rsvpModels);
        for (CalendarModel result : mcResults) {
            add(result);
        }
    }


    public void insert(CalendarModel rsvpModel) {
        if (null != showModels) {
            showModels.add(0, rsvpModel);
            // While a filter is active the entry still joins the full list, but the screen is not
            // notified; it shows up once the filter is cleared.
            if (filteredShowModels == showModels) notifyItemInserted(0);
        }
    }

    public void add(CalendarModel rsvpModel) {
        if (null != showModels) {
            showModels.add(rsvpModel);
            if (filteredShowModels == showModels) notifyItemInserted(showModels.size() - 1);
        } else {
            // With no list yet, setList installs an empty list in both fields, so this first entry
            // is displayed and notified at position 0.
            ArrayList<CalendarModel> temp = new ArrayList<>();
            setList(temp);
            showModels.add(rsvpModel);
            notifyItemInserted(showModels.size() - 1);
        }
    }

    public void remove(CalendarModel item) {

        // Lookup relies on equals; an entry that is not present gives -1 and nothing changes.
        int position = showModels.indexOf(item);
        if (position > -1) {

            showModels.remove(position);
            if (filteredShowModels == showModels) notifyItemRemoved(position);
        }

    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The footer is an empty CalendarModel appended to the end of the full list like any other
        // entry.
        add(new CalendarModel());
    }

    public void removeLoadingFooter() {
        if (null != showModels) {
            isLoadingAdded = false;
            // Takes the last entry of the full list, so the footer must still be the last item
            // when this is called.
            int position = showModels.size() - 1;
            CalendarModel item = getItem(position);
            if (null != item) {
                showModels.remove(position);
                if (filteredShowModels == showModels) notifyItemRemoved(position);
            }
        } else {
            isLoadingAdded = false;
        }
    }

    public CalendarModel getItem(int position) {
        // Reads the full list, so while a filter is active an index here does not match the row at
        // the same position on screen.
        return showModels.get(position);
    }

}
