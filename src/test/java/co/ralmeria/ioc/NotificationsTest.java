/*
 * Checks the announcement flow against the stub server: announce posts an announcement, screens
 * fetch it into the Realm store as unread, and the bell badge counts unread rows. Opening the
 * notifications list marks them read, and each row or push opens the screen its fields point to.
 * screen reduces an intent to one comparable string, so each expectation is a short text. Pushed
 * announcements are checked through the notifications posted to the shadowed NotificationManager.
 */
package co.ralmeria.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

import io.realm.Realm;
import io.realm.RealmQuery;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import co.ralmeria.ioc.BaseActivites.BaseActivity;
import co.ralmeria.ioc.Utilities.Utilities;

public class NotificationsTest extends StandInTest {

    /**
     * Accepts lenient JSON such as unquoted keys and single-quoted strings, hands it to the stub
     * server through api, and returns what addAnnouncement gives back. The tests read its id field
     * to find the stored row.
     */
    private static JsonObject announce(String fields) {
        return api.addAnnouncement(JsonParser.parseString(fields).getAsJsonObject());
    }

    /**
     * Builds a new query on the default Realm over stored notifications, so each call sees the
     * current contents of the store.
     */
    private static RealmQuery<io.realm.examples.kotlin.model.Notification> realm() {
        return Realm.getDefaultInstance().where(io.realm.examples.kotlin.model.Notification.class);
    }

    /**
     * Counts stored notifications whose integer field equals value; for example, stored("is_read",
     * 0) is the number of unread ones.
     */
    private static long stored(String field, int value) {
        return realm().equalTo(field, value).count();
    }

    private static String badge(BaseActivity a) {
        return ((TextView) a.findViewById(R.id.notificationsbadge)).getText().toString();
    }

    /**
     * Waits for the adapter, then reads the content text of the rows through StatementsTest.rows.
     */
    private static List<String> listed(NotificationsActivity screen) {
        RecyclerView list = screen.findViewById(R.id.notf_list);
        await(() -> list.getAdapter() != null);
        return StatementsTest.rows(list, r -> ((TextView) r.findViewById(R.id.content_tv)).getText().toString());
    }

    /** The screen an intent opens and what it is given: its class and the extra's id, or the action and link. */
    private static String screen(Intent i) {
        if (i == null || i.getComponent() == null) return i == null ? null : i.getAction() + " " + i.getData();
        // Only the first extra is read, so the intent must carry one JSON extra. A start-results
        // intent whose competition extra holds id 1 yields ".StartResultsActivity competition 1",
        // the short class name keeping its leading dot.
        String key = i.getExtras().keySet().iterator().next();
        return i.getComponent().getShortClassName() + " " + key + " " + JsonParser.parseString(i.getStringExtra(key)).getAsJsonObject().get("id");
    }

    @Test
    public void screenStoresNewAnnouncementsUnreadAndTheBellListsThemAsRead() {
        int id = announce("{title: 'Jump-off', content: 'Jump-off of the Speed Class at 16:00', competition_id: 2}").get("id").getAsInt();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launching the main screen leads to the new id being stored; this waits until exactly one
        // row with it exists.
        await(() -> stored("id", id) == 1);
        // After the fetch, today's date is stored under since, formatted as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Utilities.getSharedValue("since", main));
        assertEquals(1, realm().equalTo("id", id).equalTo("is_read", 0).count());
        long unread = stored("is_read", 0);
        // The badge counts every unread row in the store, not only the new one, so the expected
        // text is taken from the store.
        await(() -> badge(main).equals(String.valueOf(unread)));

        main.findViewById(R.id.bell_lin).performClick();
        // Checked right after the click with no wait, so the bell clears the badge at once.
        assertEquals("0", badge(main));
        NotificationsActivity screen = open(NotificationsActivity.class, nextStarted(main));
        List<String> rows = listed(screen);
        // The newest announcement comes first, while older ones are still listed.
        assertEquals("Jump-off of the Speed Class at 16:00", rows.get(0));
        assertTrue(rows.contains("The Nations Cup of the UAE start list is out."));
        // Opening the list leaves no stored announcement unread, and the list screen's own badge
        // follows.
        assertEquals(0, stored("is_read", 0));
        await(() -> badge(screen).equals("0"));
    }

    /** Fetches the announcements as a starting screen does and waits until they are stored. */
    private static void fetch(BaseActivity screen) {
        // A one-element array lets the callback set the flag from inside the lambda.
        boolean[] done = {false};
        // The callback is a Kotlin function type, so it returns kotlin.Unit.INSTANCE.
        screen.getAllNotifications(() -> { done[0] = true; return kotlin.Unit.INSTANCE; });
        await(() -> done[0]);
    }

    @Test
    public void unreadCountTakesNewIdsOnlyAndFollowsTheStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fetch(main);
        main.findViewById(R.id.bell_lin).performClick();
        NotificationsActivity screen = open(NotificationsActivity.class, nextStarted(main));
        listed(screen);
        // Everything is read first, so the counts below start from zero on both screens.
        await(() -> stored("is_read", 0) == 0 && badge(screen).equals("0") && badge(main).equals("0"));
        int id = announce("{title: 'Results', content: 'Results of the Two Phases are online', competition_id: 3}").get("id").getAsInt();
        // Both screens fetch the same announcement. One stored row and one unread row show that a
        // second fetch neither duplicates it nor marks older read rows unread again, and both
        // badges show 1.
        fetch(screen);
        fetch(main);
        await(() -> badge(screen).equals("1") && badge(main).equals("1"));
        assertEquals(1, stored("id", id));
        assertEquals(1, stored("is_read", 0));
    }

    @Test
    public void eachKindOfAnnouncementOpensItsScreen() throws Exception {
        // Insertion order matters: after one removal, the values are walked in the same order as
        // the pushed array below.
        Map<String, String> kinds = new LinkedHashMap<>();
        kinds.put("The Nations Cup of the UAE start list is out.", ".StartResultsActivity competition 1");
        kinds.put("Timetable of the Dubai Arena Show updated.", ".ShowsDetailsActivity show 3");
        kinds.put("Arab League points after Dubai are online.", ".PointsActivity league 1");
        kinds.put("Read the season review on our website.", "android.intent.action.VIEW https://example.org/news/season-review");
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Moves since back ten days, 10 × 86 400 000 ms, before the screen starts, so the fetch
        // reaches the older announcements named in the map.
        Utilities.setSharedValue("since", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 10L * 86400000)), app);
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.notf_list);
        List<String> rows = listed(screen);
        for (Map.Entry<String, String> kind : kinds.entrySet()) {
            // Rows are found by their content text, so the check does not depend on list order.
            StatementsTest.item(list, rows.indexOf(kind.getKey())).performClick();
            assertEquals(kind.getValue(), screen(nextStarted(screen)));
        }
        kinds.remove("Timetable of the Dubai Arena Show updated."); // a push opens a competition, a league page or a link
        // The three pushes match, by position, the competition, league and link expectations left
        // in kinds.
        String[] pushed = {"{competition_id: 1}", "{league_id: 1, league_page: 'points'}", "{link: 'https://example.org/news/season-review'}"};
        int i = 0;
        for (String expected : kinds.values()) {
            // getPendingIntent takes an org.json JSONObject, so the Gson result is converted
            // through its text.
            JSONObject announcement = new JSONObject(announce(pushed[i++]).toString());
            // getPendingIntent returns an Observable, and toBlocking().first() waits for its first
            // intent.
            assertEquals(expected, screen(screen.getPendingIntent(announcement).toBlocking().first()));
        }
    }

    /** Starts the app's push listener, pushes this announcement and returns the notification shown with its text. */
    private Notification pushedNotification(String announcement, String text) {
        // Push setup is switched on before the screen is built, so the new screen subscribes to
        // the announcement channel.
        BaseActivity.Companion.setSetupNotifications(true);
        // Counting subscribers first lets the wait below tell when this screen has subscribed,
        // even if earlier screens already did.
        int before = push.subscribers("announcement");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> push.subscribers("announcement") > before);
        announce(announcement);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        // Polls the shadowed manager until a notification whose text equals text appears; the
        // assignment inside the condition keeps it for the return.
        await(() -> (shown[0] = shadowOf(manager).getAllNotifications().stream().filter(n ->
                text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))).findFirst().orElse(null)) != null);
        return shown[0];
    }

    @Test
    public void pushedAnnouncementBecomesANotificationOpeningItsScreen() {
        // Pushes two announcements in a row and waits for each. The second is checked while an
        // earlier notification already exists.
        pushedNotification("{title: 'Draw', content: 'The draw of the Speed Class is out', competition_id: 2}", "The draw of the Speed Class is out");
        Notification shown = pushedNotification("{title: 'Start list', content: 'Start list of the Grand Prix is out', competition_id: 4}", "Start list of the Grand Prix is out");
        assertEquals("Start list", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertTrue("the app icon shows as the large icon", shown.getLargeIcon() != null);
        // The content intent is a PendingIntent; its saved intent is decoded by screen, here a
        // start-results screen for competition 4.
        assertEquals(".StartResultsActivity competition 4", screen(shadowOf(shown.contentIntent).getSavedIntent()));
    }

    @Test
    public void pushedAnnouncementWithoutLeagueBecomesANotificationOpeningItsLink() {
        Notification shown = pushedNotification("{title: 'Season review', content: 'The season review is on our website', link: 'https://example.org/news/season-review'}", "The season review is on our website");
        assertEquals("Season review", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // Without competition or league ids, the notification opens the link through a VIEW
        // intent.
        assertEquals("android.intent.action.VIEW https://example.org/news/season-review", screen(shadowOf(shown.contentIntent).getSavedIntent()));
    }
}
