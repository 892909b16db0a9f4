/*
 * Shows a list of result rows in a RecyclerView, each row inflated from searchdetails_view and
 * filled from one ProfileResultModel. The list can be replaced wholesale with setList or grown one
 * item at a time through add and addAll, which create it on first use. The item count and page
 * count both treat a still-null list as empty. The forAthele flag, chosen at construction, decides
 * for every row whether the horse side or the athlete side of the contributer is displayed.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.ProfileResultModel;
import co.ralmeria.ioc.R;

import java.util.ArrayList;

public class SearchDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ProfileResultModel> profileResultModels;
    /**
     * When true, rows show the horse name, FEI id and detail; when false, they show the athlete
     * name and FEI id, and the detail view is hidden.
     */
    private Boolean forAthele;


    public SearchDetailsAdapter(Context context , Boolean forAthele) {
        this.context = context;
        this.forAthele= forAthele ;
    }

    public void setList(ArrayList<ProfileResultModel> profileResultModels) {
        this.profileResultModels = profileResultModels;
        notifyDataSetChanged();
    }

    /**
     * Iterates over a copy, so passing the adapter's own list appends each item once instead of
     * failing with a ConcurrentModificationException while that list grows.
     */
    public void addAll(ArrayList<ProfileResultModel> mc) {
        for (ProfileResultModel p :new ArrayList<>(mc)
        ) {
            add(p);
        }
    }
    public int getPageCount() {

        // Five rows per page, rounded up: 12 items give ceil(2.4) = 3 pages, and an empty or null
        // list gives 0.
        return profileResultModels == null ? 0 : (int) Math.ceil(profileResultModels.size() / 5.0);
    }

    /**
     * Creates the backing list on the first call, then notifies only the new last position, e.g.
     * index 3 after the fourth item.
     */
    public void add(ProfileResultModel resultModels) {

        if (profileResultModels != null) {
            profileResultModels.add(resultModels);
            notifyItemInserted(profileResultModels.size() - 1);
        }
        else{
            profileResultModels = new ArrayList<>();
            profileResultModels.add(resultModels);
            notifyItemInserted(profileResultModels.size() - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(context).inflate(R.layout.searchdetails_view, parent, false);
            return new ShowViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShowViewHolder showViewHolder = (ShowViewHolder) holder;
        ProfileResultModel sl =profileResultModels.get(position);
        Boolean color =position % 2 == 1;
        showViewHolder.athele_et.setText(forAthele ? sl.contributer.horse.getName() : sl.contributer.athlete.getName());
        showViewHolder.feid_et.setText(forAthele ? sl.contributer.horse.getFEI_id() : sl.contributer.athlete.getFEI_id());
        showViewHolder.competitiondate_et.setText(sl.contributer.getCompetition().formatted_date);
        showViewHolder.event_et.setText(sl.contributer.getCompetition().getEvent().getName());
        showViewHolder.height_et.setText(sl.contributer.getCompetition().height);
        showViewHolder.rank_et.setText(sl.rank);
        if(forAthele) {
            showViewHolder.horsedetails_et.setText(sl.contributer.horse.detail);
        }
        else {
            // Because forAthele is set only in the constructor, every row takes this same branch,
            // so recycled views never need the detail view shown again.
            showViewHolder.horsedetails_et.setVisibility(View.GONE);
        }
        // Turns each literal backslash-n pair in the stored text into a real line break before
        // display.
        showViewHolder.result_et.setText(sl.final_result.replace("\\n", "\n"));

    }

    @Override
    public int getItemCount() {
        return profileResultModels == null ? 0 : profileResultModels.size();
    }

    private class ShowViewHolder extends RecyclerView.ViewHolder  {

        TextView competitiondate_et;
        TextView rank_et ;
        TextView horsedetails_et ;
        TextView event_et;
        TextView height_et;
        TextView athele_et;
        TextView feid_et ;
        TextView result_et ;

        ShowViewHolder(View itemView) {
            super(itemView);

            competitiondate_et = itemView.findViewById(R.id.competitiondate_et);
            event_et= itemView.findViewById(R.id.event_et);
            height_et= itemView.findViewById(R.id.height_et);
            rank_et = itemView.findViewById(R.id.rank_et);
            athele_et = itemView.findViewById(R.id.athele_et);
            feid_et = itemView.findViewById(R.id.feid_et);
             horsedetails_et = itemView.findViewById(R.id.horsedetails_et);
             result_et = itemView.findViewById(R.id.result_et);

        }
    }
}
