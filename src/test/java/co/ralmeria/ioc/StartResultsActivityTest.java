package co.ralmeria.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import co.ralmeria.ioc.Utilities.Utilities;

public class StartResultsActivityTest extends StandInTest {
    /**
     * The row must already be bound, or findViewHolderForAdapterPosition gives null and this
     * throws NullPointerException.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * An empty list never binds row 0, so await fails with "timed out" after its 15000 ms.
     */
    private static RecyclerView shown(StartResultsActivity screen, int list) {
        RecyclerView view = screen.findViewById(list);
        await(() -> view.getAdapter() != null && view.findViewHolderForAdapterPosition(0) != null);
        return view;
    }

    /** The competition screen opened with this competition as its extra, as the timetable opens it. */
    private static ActivityController<StartResultsActivity> openCompetition(String competition) {
        return Robolectric.buildActivity(StartResultsActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartResultsActivity.class)
                .putExtra("competition", competition)).setup();
    }

    /** The start list's order numbers, with each break row's text in brackets. */
    private static String orders(StartResultsActivity screen) {
        // Rows are read without scrolling, so every row has to be bound at once; a row without
        // break_tv gives null there and is read as a rider, e.g. three riders, a break, a rider
        // give "1 2 3 [text] 4 ".
        RecyclerView start = shown(screen, R.id.start_list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < start.getAdapter().getItemCount(); i++) {
            View row = start.findViewHolderForAdapterPosition(i).itemView;
            TextView brk = row.findViewById(R.id.break_tv);
            rows.append(brk != null ? "[" + brk.getText() + "]" : text(row, R.id.order_tv)).append(' ');
        }
        return rows.toString();
    }

    @Test
    public void nationsCupFromTheTimetableShowsHeaderListsTabsAndCoursePlans() throws Exception {
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ShowsDetailsActivity.class)
                .putExtra("show", new Gson().toJson(Utilities.liveAPI("").show(2).toBlocking().first().data));
        ShowsDetailsActivity details = open(ShowsDetailsActivity.class, show);
        RecyclerView timetable = details.findViewById(R.id.events_list);
        // Waiting for position 3 ensures the timetable is bound past row 2, the Nations Cup row
        // clicked below.
        await(() -> timetable.getAdapter() != null && timetable.findViewHolderForAdapterPosition(3) != null);
        assertEquals("Nations Cup of the UAE", text(timetable, 2, R.id.compname_et));
        timetable.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Robolectric records the intent the click started instead of launching it, so the screen
        // is built from that intent here.
        ActivityController<StartResultsActivity> controller = Robolectric.buildActivity(StartResultsActivity.class, nextStarted(details)).setup();
        StartResultsActivity screen = controller.get();

        // The decor view covers the whole window, so header fields are found wherever the layout
        // puts them.
        View header = screen.getWindow().getDecorView();
        assertEquals("Nations Cup of the UAE", text(header, R.id.name2_et));
        assertEquals("CSIO3* Abu Dhabi", text(header, R.id.class_et));
        assertEquals("03 Feb 2024", text(header, R.id.date2_et));
        assertEquals("Classno: 1", text(header, R.id.height_et));
        assertEquals("Height:1.50 Art:264.7 8 6", text(header, R.id.article_et));
        RecyclerView start = shown(screen, R.id.start_list);
        assertEquals(8, start.getAdapter().getItemCount());
        assertEquals("Faisal Al Rashid", text(start, 0, R.id.athlete_tv));
        assertEquals("15:02", text(start, 1, R.id.time_tv));

        // Waiting for the first load to end means the isRefreshing check after onRefresh can only
        // be true because of the refresh itself.
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        await(() -> !swipe.isRefreshing());
        // The current results adapter is kept so the wait below ends only when refreshing has
        // stopped and a new adapter has replaced it.
        RecyclerView.Adapter<?> shownResults = ((RecyclerView) screen.findViewById(R.id.results_list)).getAdapter();
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // is read by reflection and invoked as a pull-down gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(swipe.isRefreshing());
        await(() -> !swipe.isRefreshing() && ((RecyclerView) screen.findViewById(R.id.results_list)).getAdapter() != shownResults);

        // tabs[i] and lists[i] pair by index; stepping from 3 down to 0 clicks each tab once, ends
        // on the start list, and after every click only that tab's list may be VISIBLE while the
        // other three are GONE.
        int[] tabs = {R.id.startlist_tv, R.id.nation_startlist, R.id.results_tv, R.id.nation_results};
        int[] lists = {R.id.start_list, R.id.nation_startlist_listview, R.id.results_list, R.id.nation_results_listview};
        for (int tab = 3; tab >= 0; tab--) {
            screen.findViewById(tabs[tab]).performClick();
            for (int i = 0; i < 4; i++)
                assertEquals(i == tab ? View.VISIBLE : View.GONE, screen.findViewById(lists[i]).getVisibility());
            if (tab == 3) {
                RecyclerView nations = shown(screen, lists[3]);
                // Nation result rows are titled rank-nation, e.g. "1-UAE", and each row nests its
                // own RecyclerView of that team's riders.
                assertEquals("1-UAE", text(nations, 0, R.id.nation_title));
                RecyclerView team = nations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nation_result_listview);
                assertEquals("Omar Al Marzooqi", text(team, 0, R.id.athele_tv));
            } else if (tab == 2) {
                RecyclerView results = shown(screen, lists[2]);
                assertEquals(8, results.getAdapter().getItemCount());
                assertEquals("Omar Al Marzooqi", text(results, 0, R.id.athele_tv));
                assertEquals("6000", text(results, 0, R.id.prize3_tv));
            } else if (tab == 1) {
                RecyclerView nations = shown(screen, lists[1]);
                assertEquals("KSA", text(nations, 0, R.id.nation_title));
                // Position 1 is the second nation; getChildCount counts the nested rows laid out,
                // here the 4 riders of that team.
                RecyclerView team = nations.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nation_startlist_listview);
                assertEquals(4, team.getChildCount());
                assertEquals("Omar Al Marzooqi", text(team, 0, R.id.athlete_tv));
            }
        }

        screen.findViewById(R.id.courseplan_tv).performClick();
        // Each course plan label starts a view intent for its own PDF URL, one per round.
        assertEquals("https://example.org/courses/1-round1.pdf", nextStarted(screen).getDataString());
        screen.findViewById(R.id.courseplan2_tv).performClick();
        assertEquals("https://example.org/courses/1-round2.pdf", nextStarted(screen).getDataString());
        controller.destroy();
    }

    @Test
    public void nationResultRowShownAgainForAnotherResultKeepsNoStrikeThrough() {
        // The competition is fetched directly and passed in, skipping the timetable.
        ActivityController<StartResultsActivity> controller = openCompetition(new Gson().toJson(Utilities.liveAPI("").showcompetition(1).toBlocking().first().data));
        StartResultsActivity screen = controller.get();
        screen.findViewById(R.id.nation_results).performClick();
        RecyclerView team = shown(screen, R.id.nation_results_listview).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nation_result_listview);
        await(() -> team.findViewHolderForAdapterPosition(3) != null);
        // -1 marks "not found"; of the team's four riders, at least one must show tphtph2_tv
        // struck through and at least one not.
        int scratched = -1, counted = -1;
        for (int i = 0; i < 4; i++) {
            boolean struck = (((TextView) team.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tphtph2_tv)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
            if (struck) scratched = i; else counted = i;
        }
        assertTrue(scratched >= 0 && counted >= 0);
        RecyclerView.ViewHolder row = team.findViewHolderForAdapterPosition(scratched);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) team.getAdapter()).onBindViewHolder(row, counted);
        assertEquals(0, ((TextView) row.itemView.findViewById(R.id.tphtph2_tv)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        controller.destroy();
    }

    @Test
    public void breakRowsGoInTheStartListAndOtherArticlesHaveNoNationTabs() {
        // Competition 5 has breaks after riders 3 and 6 and a non-nation article, so both nation
        // tabs and the second course plan row are GONE.
        ActivityController<StartResultsActivity> controller = openCompetition(new Gson().toJson(Utilities.liveAPI("").showcompetition(5).toBlocking().first().data));
        StartResultsActivity screen = controller.get();
        assertEquals("1 2 3 [Arena maintenance - 15 min] 4 5 6 [Course walk for the last group] 7 8 ", orders(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.nation_startlist).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.nation_results).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.course2_lin).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.course1_lin).getVisibility());
        controller.destroy();
    }

    @Test
    public void breakWithoutTextOrPastTheLastRiderStillShowsTheStartList() {
        JsonObject competition = new Gson().toJsonTree(Utilities.liveAPI("").showcompetition(5).toBlocking().first().data).getAsJsonObject();
        // With first_break_text removed the first break keeps its place after rider 3 but shows
        // "[]".
        competition.remove("first_break_text");
        // A third break at 20 lies past the 8 riders, so it adds no row and the start list still
        // shows as before.
        competition.addProperty("third_break", 20);
        competition.addProperty("third_break_text", "Prize giving");
        ActivityController<StartResultsActivity> controller = openCompetition(competition.toString());
        assertEquals("1 2 3 [] 4 5 6 [Course walk for the last group] 7 8 ", orders(controller.get()));
        controller.destroy();
    }
}
