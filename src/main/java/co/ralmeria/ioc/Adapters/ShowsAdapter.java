/*
 * Lists shows in a RecyclerView with name search, date filtering, paging helpers and a loading
 * footer. It keeps a master list and a displayed list: setList makes both the same object, while
 * the name filter and filterByDate point the displayed list at a new subset. add, insert and
 * remove change the master list and then make it the displayed list again, which drops any filter.
 * Tapping a row opens the details screen with that show as JSON, and tapping the pin opens a map
 * at its coordinates.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.ShowModel;
import co.ralmeria.ioc.Models.imageModel;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.ShowsDetailsActivity;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class ShowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private boolean isLoadingAdded = false;
    private Context context;
    private ArrayList<ShowModel> showModels;
    /**
     * What the RecyclerView actually shows; bind, item count, getItem, page count and row clicks
     * all index this list, not showModels.
     */
    private ArrayList<ShowModel> filteredShowModels;

    public ShowsAdapter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<ShowModel> showModels) {
        this.showModels = showModels;
        filteredShowModels = showModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(context).inflate(R.layout.show_view, parent, false);
        return new ShowViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShowViewHolder showViewHolder = (ShowViewHolder) holder;
        ShowModel sl =filteredShowModels.get(position);
        Boolean color =position % 2 == 1;

        // A null name is passed through unchanged; otherwise line breaks are removed and each
        // "&amp;" becomes "&".
        showViewHolder.name_et.setText(sl.getName() == null ? sl.getName() : sl.getName().replace("\n", "").replaceAll("&amp;", "&"));
        showViewHolder.location_et.setText(sl.location);

        String events ="";
        if (sl.getEvents() != null) {
            for (int i = 0; i < sl.getEvents().size(); i++) {
                // Each code is followed by the separator, so codes A and B read "A - B - ", and a
                // show without events gets an empty string.
                events =events + sl.getEvents().get(i).code + " - ";
            }
        }

            showViewHolder.events_et.setText(events);

        showViewHolder.country_et.setText(sl.country);

        imageModel  imageModel = sl.getImage();
        if (imageModel != null) {
            Picasso.get().load(imageModel.url).resize(300, 150).onlyScaleDown().into(showViewHolder.logo_iv);
        } else {
            // Loading a null path still targets the view, so a recycled row does not keep the
            // previous show's logo.
            Picasso.get().load((String) null).into(showViewHolder.logo_iv);
        }

        Random r = new Random();


        showViewHolder.year_et.setText(sl.formatted_date);

        // Rows are recycled, so the else branch resets the backgrounds and name colour that an imp
        // value of 1 changes.
        if (sl.getImp() == 1) {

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
            public void onClick(View view) {

                Double latitude = sl.getLatitude();
                Double longitude = sl.getLongitude();
                // Locale.ENGLISH keeps the decimal point a dot whatever the device language,
                // giving a URI such as geo:36.840000,-2.460000 with six decimals from %f.
                String strUri = String.format(Locale.ENGLISH, "geo:%f,%f", latitude, longitude);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
                context.startActivity(mapIntent);

            }
        });



    }

    @Override
    public int getItemCount() {
        return filteredShowModels.size();
    }



    public void filterByDate (String year) {

        // Builds a new list, leaving showModels untouched, so the next add, insert or remove
        // restores the full list. The match is exact after lowercasing start_date, so year must be
        // given in the same form as the stored value.
        filteredShowModels = new ArrayList<>();

        for (ShowModel p : showModels) {
            if (p.start_date != null && p.getStart_date().toLowerCase().equals(year)) {
                filteredShowModels.add(p);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                ArrayList<ShowModel> filteredList;
                if (charString.isEmpty()) {
                    filteredList = showModels;
                } else {
                    filteredList = new ArrayList<>();
                    for (ShowModel row : showModels) {


                        if (row.getName() != null && row.getName().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredShowModels = (ArrayList<ShowModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }





    public int getPageCount() {

        // Counts pages of five over the displayed list, e.g. 11 visible shows give 3 pages.
        return  (int) Math.ceil(filteredShowModels.size() / 5.0);
    }

    public void addAll(ArrayList<ShowModel> mc) {
        for (ShowModel p :new ArrayList<>(mc)
             ) {
            add(p);
        }
    }

    public void insert(ShowModel movie) {
        if (showModels != null) {
            showModels.add(0, movie);
            // With no filter active, one insertion at the top is enough; with a subset shown,
            // positions differ from the master list, so everything is refreshed.
            if (filteredShowModels == showModels) notifyItemInserted(0);
            else notifyDataSetChanged();
        }
        
        // Resets the display to the full list, clearing any name or date filter.
        filteredShowModels = showModels;
    }
    public void add(ShowModel movie) {

        if (showModels != null) {
            showModels.add(movie);
            if (filteredShowModels == showModels) notifyItemInserted(showModels.size() - 1);
            else notifyDataSetChanged();
        }

        filteredShowModels = showModels;


    }

    public void remove(ShowModel city) {
        // indexOf compares with equals, so only the first matching show is removed.
        int position = showModels.indexOf(city);
        if (position > -1) {
            showModels.remove(position);
            if (filteredShowModels == showModels) notifyItemRemoved(position);
            else notifyDataSetChanged();
        }

        filteredShowModels = showModels;

    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The footer is an empty ShowModel appended through add, so it lands at the end of the
        // master list and is bound like any other row.
        add(new ShowModel());
    }

    public void removeLoadingFooter() {
        if (showModels != null) {
            isLoadingAdded = false;

            // Expects the footer to be the last item, as addLoadingFooter appends it; the item at
            // that position is the one removed.
            int position = showModels.size() - 1;
            ShowModel item = showModels.get(position);

            if (item != null) {
                showModels.remove(position);
                if (filteredShowModels == showModels) notifyItemRemoved(position);
                else notifyDataSetChanged();
            }

            filteredShowModels = showModels;
        }
        else {
            isLoadingAdded = false;
        }
    }

    public ShowModel getItem(int position) {
        return filteredShowModels.get(position);
    }

    private class ShowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name_et ;
        TextView location_et ;
        TextView events_et;
        TextView date_et;
        TextView country_et ;
        TextView year_et;
        ImageView nav_iv ;
        ImageView logo_iv ;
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
            date_et = itemView.findViewById(R.id.date_et);
            year_et = itemView.findViewById(R.id.year_et);
            logo_rel = itemView.findViewById(R.id.logo_rel);

        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(context, ShowsDetailsActivity.class);
            Gson gson = new Gson();
            // Takes the show from the displayed list so the details screen gets the row the user
            // sees, serialized to JSON by Gson under the "show" extra.
            i.putExtra("show", gson.toJson(filteredShowModels.get(this.getAdapterPosition())));
            context.startActivity(i);
        }
    }
}
