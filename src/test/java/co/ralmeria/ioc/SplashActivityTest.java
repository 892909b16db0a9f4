package co.ralmeria.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import co.ralmeria.ioc.Utilities.Globals;

public class SplashActivityTest extends StandInTest {
    @Test
    public void withoutExtrasOpensHomeWithImportantShows() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = open(MainActivity.class, next);
        RecyclerView shows = main.findViewById(R.id.shows_list);
        await(() -> shows.getAdapter() != null && shows.getAdapter().getItemCount() > 0);
        assertTrue(shows.getAdapter().getItemCount() > 0);
    }

    /**
     * Extras come as key, value pairs, so route("league_id", "1", "league_page", "points") puts
     * two extras; an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Intent route(String... extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return nextStarted(open(SplashActivity.class, intent));
    }

    private static void assertOpens(Class<?> screen, String extra, String shown, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Only a substring of the JSON extra is checked, so other fields and their order in the
        // serialized record do not affect the result.
        assertTrue(next.getStringExtra(extra).contains(shown));
    }

    @Test
    public void notificationExtrasOpenTheirScreenWithTheServersData() {
        Intent competition = route("competition_id", "5");
        assertOpens(StartResultsActivity.class, "competition", "\"name\":\"Big Tour Round 1\"", competition);
        ActivityController<StartResultsActivity> results = Robolectric.buildActivity(StartResultsActivity.class, competition).setup();
        assertEquals("Big Tour Round 1", ((TextView) results.get().findViewById(R.id.name2_et)).getText().toString());
        // Destroying the results screen ends it before the next routes build further activities in
        // the same test.
        results.destroy();

        assertOpens(ShowsDetailsActivity.class, "show", "\"name\":\"Abu Dhabi Nations Cup\"", route("show_id", "2"));
        // A link extra makes the splash start an ACTION_VIEW intent for that URL rather than one
        // of the app's screens.
        Intent link = route("link", "https://example.org/news/1");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/news/1", link.getDataString());

        // pages[i] and screens[i] pair by index; "qualifiers" at index 1 goes to
        // QualifyingEventsActivity, which is why the intent of index 1 is kept for the calendar
        // check below.
        String[] pages = {"points", "qualifiers", "about", "champions"};
        Class<?>[] screens = {PointsActivity.class, QualifyingEventsActivity.class, AboutActivity.class, ChampoinsActivity.class};
        Intent qualifiers = null;
        for (int i = 0; i < pages.length; i++) {
            Intent next = route("league_id", "1", "league_page", pages[i]);
            assertOpens(screens[i], "league", "\"name\":\"Arab League Show Jumping\"", next);
            if (i == 1) qualifiers = next;
        }
        // Clearing the season held in Globals means nothing left there by earlier screens can
        // decide what the calendar shows first.
        Globals.seasonModel = null;
        RecyclerView calendar = open(QualifyingEventsActivity.class, qualifiers).findViewById(R.id.shows_list);
        await(() -> calendar.getAdapter() != null && calendar.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Ras Al Khaimah Beach Show", ((TextView) calendar.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_et)).getText().toString());
    }

    @Test
    public void notificationWhoseTargetCannotBeLoadedOpensHome() {
        assertEquals(MainActivity.class.getName(), route("competition_id", "999").getComponent().getClassName());
    }
}
