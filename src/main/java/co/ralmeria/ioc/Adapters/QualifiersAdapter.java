/*
 * Lists the qualifying events of one calendar entry, one row per event showing its date with
 * newlines removed, its competition number and its rider level id. The list arrives through
 * setList. It can then grow or shrink through add, addAll, insert, remove and the loading-footer
 * pair, and add, insert and the footer removal do nothing while no list has been set. Tapping a
 * row serialises the constructor's calendar entry and the tapped event to JSON and starts
 * QualPointsActivity with them.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.CalendarModel;
import co.ralmeria.ioc.Models.LeagueModel;
import co.ralmeria.ioc.Models.QualifyingEventModel;
import co.ralmeria.ioc.QualPointsActivity;
import co.ralmeria.ioc.R;

import com.google.gson.Gson;

import java.util.ArrayList;

// QualifiersAdapter.java - Adapter for the qualifying events of a calendar entry
// Shows date, competition number and rider level; tapping an event opens its qualifying points

public class QualifiersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean isLoadingAdded = false;
    private android.content.Context context;

    private ArrayList<QualifyingEventModel> qualifyingEventModels;
    /**
     * Kept so that every row tap can forward the same parent calendar entry next to the tapped
     * event.
     */
    private CalendarModel calendarModel;

    public QualifiersAdapter(android.content.Context context, CalendarModel calendarModel ) {
        this.context = context;
        this.calendarModel = calendarModel;
    }

    /**
     * The caller's list is stored by reference, not copied, so later add, insert and remove calls
     * change the caller's list as well.
     */
    public void setList(final ArrayList<QualifyingEventModel> qualifyingEventModels) {
        this.qualifyingEventModels = qualifyingEventModels;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.qualevent_view, parent, false);
        RecyclerView.ViewHolder vh = new SeasonViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final SeasonViewHolder seasonHolder = (SeasonViewHolder) holder;
        final QualifyingEventModel rsvpModel = qualifyingEventModels.get(position);

        Boolean odd = position % 2 == 0;

        // Newlines are stripped so the date shows on a single line of the row.
        String date = rsvpModel.date.replace("\n","");

        seasonHolder.name_tv.setText(date);
        // The number is turned into a String first because TextView.setText(int) would treat it as
        // a string resource id.
        seasonHolder.class_et.setText(Integer.toString(rsvpModel.getCompetition_number()));
        seasonHolder.category_et.setText(rsvpModel.rider_level_id);

    }

    @Override
    public int getItemCount() {
        return qualifyingEventModels.size();
    }

    private class SeasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView class_et;
        TextView category_et;
        TextView name_tv;
        LinearLayout linearLayout;


        SeasonViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            class_et = itemView.findViewById(R.id.class_et);
            name_tv = itemView.findViewById(R.id.name_tv);
            category_et = itemView.findViewById(R.id.category_et);
            linearLayout =  itemView.findViewById(R.id.linearLayout);


        }

        @Override
        public void onClick(View itemView) {
            // Both models are sent as JSON strings, so the receiving activity must parse the
            // "calendar" and "qualevent" extras back under exactly these keys; getAdapterPosition
            // gives the holder's position at the moment of the tap.
            Intent intent = new Intent(context, QualPointsActivity.class);
            Gson gson = new Gson();
            intent.putExtra("calendar",gson.toJson(calendarModel));
            intent.putExtra("qualevent",gson.toJson(qualifyingEventModels.get(getAdapterPosition())));
            context.startActivity(intent);
        }
    }

    public int getPageCount() {
        // Pages of five rows, rounded up: 12 events give ceil(2.4) = 3 pages, 10 give 2 and an
        // empty list gives 0.
        return (int) Math.ceil(qualifyingEventModels.size() / 5.0);
    }

    public void addAll(ArrayList<QualifyingEventModel> rsvpModels) {
        // Iterating over a copy lets a caller pass the adapter's own list without a concurrent
        // modification error while add appends to it.
        ArrayList<QualifyingEventModel> mcResults = new ArrayList<QualifyingEventModel>(rsvpModels);
        for (QualifyingEventModel result : mcResults) {
            add(result);
        }
    }


    public void insert(QualifyingEventModel rsvpModel) {
        if (null != qualifyingEventModels) {
            qualifyingEventModels.add(0, rsvpModel);
            notifyItemInserted(0);
        }
    }

    public void add(QualifyingEventModel rsvpModel) {
        if (null != qualifyingEventModels) {
            qualifyingEventModels.add(rsvpModel);
            // After the append the new row sits at size - 1, so with 4 rows already present the
            // list grows to 5 and position 4 is notified.
            notifyItemInserted(qualifyingEventModels.size() - 1);
        }
    }

    public void remove(LeagueModel item) {

        // Lookup relies on equals; an item not in the list gives -1 and nothing changes.
        int position = qualifyingEventModels.indexOf(item);
        if (position > -1) {

            qualifyingEventModels.remove(position);
            notifyItemRemoved(position);
        }

    }

    public void addLoadingFooter() {
        // The footer is an empty QualifyingEventModel appended as an ordinary row, so it is
        // counted and bound like any event.
        isLoadingAdded = true;
        add(new QualifyingEventModel());
    }

    public void removeLoadingFooter() {
        if (null != qualifyingEventModels) {
            isLoadingAdded = false;
            // The footer is assumed to be the last row, so this should only be called while
            // nothing has been appended after it.
            int position = qualifyingEventModels.size() - 1;
            QualifyingEventModel item = getItem(position);
            if (null != item) {
                qualifyingEventModels.remove(position);
                notifyItemRemoved(position);
            }
        } else {
            isLoadingAdded = false;
        }
    }

    public QualifyingEventModel getItem(int position) {
        return qualifyingEventModels.get(position);
    }

}
