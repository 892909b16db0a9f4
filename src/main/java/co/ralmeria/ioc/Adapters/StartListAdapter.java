/*
 * Shows a start list in which each model is either a break row or an entry. getItemViewType
 * decides by getFbreak, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * fills a break with its text, or an entry with order, time, names, nation and flag.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.StartListModel;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.Utilities.Globals;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * RecyclerView only reuses a holder for rows of the type it was created for, so the holder
     * cast in onBindViewHolder matches the model.
     */
    private static final int TYPE_ENTRY = 0;
    private static final int TYPE_BREAK = 1;

    private Context context;
    private ArrayList<StartListModel> startListModels = new ArrayList<>();

    public StartListAdapter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<StartListModel> startListModels) {
        this.startListModels = startListModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-zero fbreak, such as 1 or -1, makes a break row; only 0 makes an entry.
        return startListModels.get(position).getFbreak() != 0 ? TYPE_BREAK : TYPE_ENTRY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BREAK) {
            return new BreakViewHolder(LayoutInflater.from(context).inflate(R.layout.startlist_break_view, parent, false));
        }
        return new EntryViewHolder(LayoutInflater.from(context).inflate(R.layout.startlist_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StartListModel model = startListModels.get(position);

        if (holder instanceof BreakViewHolder) {
            ((BreakViewHolder) holder).break_tv.setText(model.getFbreaktext());
            // Break rows show only their text, so entry fields are never read for them.
            return;
        }

        EntryViewHolder entryHolder = (EntryViewHolder) holder;
        // Converted to text so setText doesn't take the order as a string resource id.
        entryHolder.order_tv.setText(String.valueOf(model.getOrder()));
        entryHolder.time_tv.setText(model.getEnter_time());
        // A missing athlete or horse shows as an empty line rather than failing.
        entryHolder.athlete_tv.setText(model.getAthlete() == null ? "" : model.getAthlete().getName());
        entryHolder.horse_tv.setText(model.getHorse() == null ? "" : model.getHorse().getName());
        entryHolder.nation_tv.setText(model.nation);
        // The model holds only the flag's part after the base URL from Globals.getCoreFlagUrl(). A
        // null flag loads null, which shows the placeholder.
        Picasso.get().load(model.getFlag() == null ? null : Globals.getCoreFlagUrl() + model.getFlag())
                .placeholder(R.drawable.flag).into(entryHolder.flag_iv);
    }

    @Override
    public int getItemCount() {
        return startListModels.size();
    }

    /**
     * Holder for entry rows; its views are looked up once per inflated row.
     */
    private class EntryViewHolder extends RecyclerView.ViewHolder {

        TextView order_tv;
        TextView time_tv;
        TextView athlete_tv;
        TextView horse_tv;
        TextView nation_tv;
        ImageView flag_iv;

        EntryViewHolder(View itemView) {
            super(itemView);
            order_tv = itemView.findViewById(R.id.order_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            athlete_tv = itemView.findViewById(R.id.athlete_tv);
            horse_tv = itemView.findViewById(R.id.horse_tv);
            nation_tv = itemView.findViewById(R.id.nation_tv);
            flag_iv = itemView.findViewById(R.id.flag_iv);
        }
    }

    private class BreakViewHolder extends RecyclerView.ViewHolder {

        TextView break_tv;

        BreakViewHolder(View itemView) {
            super(itemView);
            break_tv = itemView.findViewById(R.id.break_tv);
        }
    }
}
