/*
 * Walks the pager's shows page against the stub server: opening a show with its details, links and
 * timetable, and loading further pages by scrolling to the end. It also checks that a missing
 * programme link opens nothing and that a show without an image leaves its logo empty. The last
 * test starts a second stub server with edited data and points the app at it through the
 * ioc.api.url property, restoring the usual server afterward. Rows are read through text, which
 * needs the row to be bound first.
 */
package co.ralmeria.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import co.ralmeria.ioc.Utilities.Utilities;

import stubs.ApiServer;

public class ShowsFragmentTest extends StandInTest {
    /**
     * Reads the text of view id in a bound row. findViewHolderForAdapterPosition is null for a row
     * not laid out, so callers scroll and wait before calling it.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPageOpensAShowWithItsTimetableAndACompetition() {
        PagerMainActivity pager = open(PagerMainActivity.class, new Intent(Intent.ACTION_MAIN));
        RecyclerView shows = pager.findViewById(R.id.shows_list);
        // Three rows is the first page; the rest load only on scrolling.
        await(() -> shows.getAdapter().getItemCount() >= 3);
        assertEquals("Fujairah Spring Show", text(shows, 0, R.id.name_et));
        shows.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShowsDetailsActivity details = open(ShowsDetailsActivity.class, nextStarted(pager));
        assertEquals("Fujairah Spring Show", ((TextView) details.findViewById(R.id.name_et)).getText().toString());
        assertEquals("Fujairah Equestrian Club", ((TextView) details.findViewById(R.id.country_et)).getText().toString());
        // The location line keeps its trailing " - " separator.
        assertEquals("CSI2* - CSIYH1* - ", ((TextView) details.findViewById(R.id.location_et)).getText().toString());
        assertEquals("Entries", ((TextView) details.findViewById(R.id.train_2)).getText().toString());
        // The second link row is visible for this show, and its Entries label opens the entries
        // page.
        assertEquals(View.VISIBLE, details.findViewById(R.id.link2_lin).getVisibility());
        details.findViewById(R.id.train_2).performClick();
        assertEquals("https://example.org/entries/6", nextStarted(details).getDataString());

        RecyclerView timetable = details.findViewById(R.id.events_list);
        // The timetable fills after the screen opens, so the test waits until its third row is
        // bound.
        await(() -> timetable.getAdapter() != null && timetable.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, timetable.getAdapter().getItemCount());
        assertEquals("Fujairah Medium Tour", text(timetable, 0, R.id.compname_et));
        assertEquals("Class: 2", text(timetable, 2, R.id.class_et));
        timetable.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent competition = nextStarted(details);
        assertEquals(StartResultsActivity.class.getName(), competition.getComponent().getClassName());
        // The competition passes to the start-results screen as a JSON string extra.
        assertTrue(competition.getStringExtra("competition").contains("\"name\":\"Fujairah Grand Prix Qualifier\""));
    }

    /** Scrolls the shows list to its end until all seven shows of the server's pages are loaded. */
    private static void scrollToTheLastPage(RecyclerView shows) {
        await(() -> shows.getAdapter().getItemCount() >= 3);
        // Each pass scrolls to the last loaded row, which asks for the next page, then waits until
        // the count grows. With three rows loaded, it scrolls to row 2 and waits for more than
        // three.
        while (shows.getAdapter().getItemCount() < 7) {
            int loaded = shows.getAdapter().getItemCount();
            shows.scrollToPosition(loaded - 1);
            await(() -> shows.getAdapter().getItemCount() > loaded);
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesUntilTheLast() {
        PagerMainActivity pager = open(PagerMainActivity.class, new Intent(Intent.ACTION_MAIN));
        RecyclerView shows = pager.findViewById(R.id.shows_list);
        scrollToTheLastPage(shows);
        shows.scrollToPosition(6);
        List<String> names = new ArrayList<>();
        List<Boolean> reds = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            shows.scrollToPosition(i);
            // The condition is always true; await runs once after the scroll only so row i is
            // ready before it is read.
            await(() -> true);
            names.add(text(shows, i, R.id.name_et));
            TextView name = shows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name_et);
            // A row counts as red when its name colour equals R.color.red; rows 0 and 2 are red.
            reds.add(name.getCurrentTextColor() == pager.getResources().getColor(R.color.red));
        }
        assertEquals(Arrays.asList("Fujairah Spring Show", "Dubai Arena Show", "Abu Dhabi Nations Cup",
                "Sharjah International Show Jumping", "Al Ain Winter Tour", "Riyadh Equestrian Festival",
                "Ras Al Khaimah Beach Show"), names);
        assertEquals(Arrays.asList(true, false, true, false, false, false, false), reds);
        assertEquals(7, shows.getAdapter().getItemCount());
    }

    @Test
    public void programmeLinkOfAShowWithoutOneOpensNothing() {
        // Fetches show 3 from the live API as a JSON tree and sets fei_prog to null, so the
        // details screen opens on a show with no programme link.
        JsonObject show = new Gson().toJsonTree(Utilities.liveAPI("").show(3).toBlocking().first().data).getAsJsonObject();
        show.add("fei_prog", JsonNull.INSTANCE);
        ShowsDetailsActivity details = open(ShowsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowsDetailsActivity.class).putExtra("show", show.toString()));
        details.findViewById(R.id.link1_lin).performClick();
        // Drains every started activity; none may be a VIEW intent, so clicking the link row
        // opened nothing.
        for (Intent next; (next = shadowOf(details).getNextStartedActivity()) != null; )
            assertNotEquals(Intent.ACTION_VIEW, next.getAction());
    }

    @Test
    public void aShowWithoutAnImageShowsNoOtherShowsPicture() throws Exception {
        Path data = Files.createTempFile("data", ".json");
        // Writes a temporary copy of the stub data without the image field pointing at
        // shows/7.png.
        Files.writeString(data, Files.readString(Path.of("stubs/server/data.json")).replace(", \"image\": {\"url\": \"{base}assets/images/shows/7.png\"}", ""));
        // Port 0 lets the server pick a free port, and the app reads the new URL from ioc.api.url.
        System.setProperty("ioc.api.url", ApiServer.start(0, push, data).url());
        try {
            PagerMainActivity pager = open(PagerMainActivity.class, new Intent(Intent.ACTION_MAIN));
            RecyclerView shows = pager.findViewById(R.id.shows_list);
            scrollToTheLastPage(shows);
            // Waits until each of the first six rows has a drawable, so their images are loaded
            // before the seventh row is bound, possibly in a reused view.
            for (int i = 0; i < 6; i++) {
                int row = i;
                shows.scrollToPosition(row);
                await(() -> shows.findViewHolderForAdapterPosition(row) != null
                        && ((ImageView) shows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.logo_iv)).getDrawable() != null);
            }
            shows.scrollToPosition(6);
            await(() -> shows.findViewHolderForAdapterPosition(6) != null);
            assertEquals("Ras Al Khaimah Beach Show", text(shows, 6, R.id.name_et));
            // Row 6 must have no drawable, rather than a picture left from another show.
            assertNull(((ImageView) shows.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.logo_iv)).getDrawable());
        } finally {
            // Restores the usual stub server's URL even when an assertion fails.
            System.setProperty("ioc.api.url", api.url());
        }
    }
}
