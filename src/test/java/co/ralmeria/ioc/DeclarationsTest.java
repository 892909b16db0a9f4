package co.ralmeria.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

/**
 * Tests of the declarations dialog opened by fin_btn on the profile: the countdown, the listed
 * events, declaring and re-declaring with the qualifier question, and the toast shown when nothing
 * is open.
 */
public class DeclarationsTest extends StandInTest {

    /** The next screen the activity opened, past the location permission request that the first screen makes. */
    /** Logs in through LoginActivity and opens the profile it starts. */
    static ProfileActivity login(String user, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username_txt)).setText(user);
        ((TextView) login.findViewById(R.id.password_txt)).setText(password);
        login.findViewById(R.id.login_ioc_btn).performClick();
        // nextStarted(login) is the intent the login screen started, and open builds the profile
        // screen from it.
        ProfileActivity profile = open(ProfileActivity.class, nextStarted(login));
        // Clicking fin_btn before it has a listener would do nothing, so wait until the profile
        // has attached one.
        await(() -> profile.findViewById(R.id.fin_btn).hasOnClickListeners());
        return profile;
    }

    /**
     * Collects the text of every visible TextView under v, depth first in child order, and returns
     * the same list. Only the view's own visibility is checked, so a visible TextView inside a
     * hidden parent is still collected.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Waits for both the object returned by getDialog() and the Dialog inside it, since either can
     * still be null right after the click.
     */
    private static Dialog declarations(ProfileActivity profile) {
        profile.findViewById(R.id.fin_btn).performClick();
        await(() -> profile.getDialog() != null && profile.getDialog().getDialog() != null);
        return profile.getDialog().getDialog();
    }

    private static String label(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * The event at that position in showsimp_list, looked up with StatementsTest.item.
     */
    private static View event(Dialog d, int position) {
        return StatementsTest.item(d.findViewById(R.id.showsimp_list), position);
    }

    /** The competition row of that horse in the event at that position. */
    private static View row(Dialog d, int event, String horse, String competition) {
        RecyclerView horses = event(d, event).findViewById(R.id.declaratons_list);
        for (int i = 0; i < horses.getChildCount(); i++) {
            View h = horses.getChildAt(i);
            if (!horse.contentEquals(((TextView) h.findViewById(R.id.horsename_et)).getText())) continue;
            RecyclerView competitions = h.findViewById(R.id.competitionsdec_list);
            for (int j = 0; j < competitions.getChildCount(); j++) {
                View c = competitions.getChildAt(j);
                if (competition.contentEquals(((TextView) c.findViewById(R.id.compname_tv)).getText())) return c;
            }
        }
        throw new AssertionError(horse + " / " + competition + " not listed");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps Declare on the row, answers the qualifier question if asked, and returns the toast once the row shows it. */
    private static String declare(Dialog d, int event, String horse, String competition, Boolean qualifier) {
        // Both resets clear earlier state. Without them, the toast from a previous declare would
        // end the wait below at once, and an old question dialog could be found.
        ShadowToast.reset();
        ShadowDialog.reset();
        row(d, event, horse, competition).findViewById(R.id.declare_tv).performClick();
        // The question is recognised by its message. Any other AlertDialog is ignored.
        AlertDialog question = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof AlertDialog
                && "Do you want this horse to be qualifier?".equals(String.valueOf(shadowOf((AlertDialog) x).getMessage()))).findFirst().orElse(null);
        // A null qualifier means the question must not appear. True or false means it must appear
        // and be answered Yes or No.
        assertEquals(qualifier != null, question != null);
        if (question != null) question.getButton(qualifier ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        String message = ShadowToast.getTextOfLatestToast();
        // The row is looked up again on each poll because the list may rebind its rows after
        // saving. Its answer_tv must end up showing the same text as the toast.
        await(() -> message.equals(text(row(d, event, horse, competition), R.id.answer_tv)));
        return message;
    }

    /**
     * The first stored declaration for that horse id and competition id, or null if there is none.
     */
    private static JsonObject stored(int horse, int competition) {
        return api.declarations().stream().filter(d -> d.get("horse_id").getAsInt() == horse
                && d.get("competition_id").getAsInt() == competition).findFirst().orElse(null);
    }

    /** Each test declares from the shipped data: a stand-in of its own, started from data.json. */
    @Before
    public void shippedDeclarations() throws Exception {
        // Port 0 lets the system pick a free port. Pointing ioc.api.url at this server means
        // declarations saved in one test are not seen by the next.
        api = ApiServer.start(0, push);
        System.setProperty("ioc.api.url", api.url());
    }

    @Test
    public void riderSeesOpenEventsCountdownAndDeclaresForQualifier() {
        Dialog d = declarations(login("omar", "Omar@2024"));
        assertEquals("02", label(d, R.id.daysLbl));
        assertEquals("23", label(d, R.id.hoursLbl));
        String seconds = label(d, R.id.secondsLbl);
        // The seconds label must change, which shows the countdown keeps ticking and is not a
        // fixed value.
        await(() -> !seconds.equals(label(d, R.id.secondsLbl)));

        List<String> first = texts(event(d, 0), new ArrayList<>());
        // endsWith("eclare") drops both "Declare" and "Re-declare", so the expected order does not
        // depend on what has already been declared.
        first.removeIf(t -> t.endsWith("eclare"));
        assertEquals(List.of("CSI2*", "Horse: ", "Desert Storm", "104AB12", "Fujairah Medium Tour", "11 Mar 2035",
                "Fujairah Grand Prix Qualifier", "12 Mar 2035", "Horse: ", "Al Noor", "105CD34"), first.subList(0, 11));
        assertTrue(first.contains("Sandstone"));

        // The question is asked and answered Yes. The stored record for ids 1 and 14 must then
        // carry qualifier true.
        assertEquals("Declaration saved: Desert Storm in Fujairah Grand Prix Qualifier.", declare(d, 0, "Desert Storm", "Fujairah Grand Prix Qualifier", true));
        assertTrue(stored(1, 14).get("qualifier").getAsBoolean());
        List<String> second = texts(event(d, 1), new ArrayList<>());
        assertTrue(second.toString(), second.containsAll(List.of("CSIYH1*", "Desert Storm", "Al Noor", "Sandstone", "Young Horses 7 yrs")));
        // After a save, the row's button reads "Re-declare".
        assertEquals("Re-declare", text(row(d, 0, "Desert Storm", "Fujairah Grand Prix Qualifier"), R.id.declare_tv));

        // Re-declaring with No updates the same record instead of adding a second one, so
        // qualifier becomes false.
        assertEquals("Declaration updated: Desert Storm in Fujairah Grand Prix Qualifier.", declare(d, 0, "Desert Storm", "Fujairah Grand Prix Qualifier", false));
        assertFalse(stored(1, 14).get("qualifier").getAsBoolean());
    }

    @Test
    public void qualifierQuestionOnlyWhereQualifierClassAndRefusalsStayUndeclared() {
        Dialog d = declarations(login("omar", "Omar@2024"));
        assertEquals("Re-declare", text(row(d, 0, "Desert Storm", "Fujairah Medium Tour"), R.id.declare_tv));
        // This competition asks no qualifier question, shown by passing null, yet re-declaring it
        // still reports an update.
        assertEquals("Declaration updated: Desert Storm in Fujairah Medium Tour.", declare(d, 0, "Desert Storm", "Fujairah Medium Tour", null));

        assertEquals("Declaration saved: Al Noor in Fujairah Grand Prix Qualifier.", declare(d, 0, "Al Noor", "Fujairah Grand Prix Qualifier", false));
        assertFalse(stored(2, 14).get("qualifier").getAsBoolean());
        assertEquals("Declaration updated: Al Noor in Fujairah Grand Prix Qualifier.", declare(d, 0, "Al Noor", "Fujairah Grand Prix Qualifier", true));
        assertTrue(stored(2, 14).get("qualifier").getAsBoolean());

        assertEquals("Declaration saved: Al Noor in Young Horses 7 yrs.", declare(d, 1, "Al Noor", "Young Horses 7 yrs", null));
        assertFalse(stored(2, 15).get("qualifier").getAsBoolean());

        // The limit of one horse refuses Sandstone. The row keeps "Declare" and nothing is stored
        // for ids 3 and 15.
        assertEquals("You may declare 1 horse(s) for this competition.", declare(d, 1, "Sandstone", "Young Horses 7 yrs", null));
        assertEquals("Declare", text(row(d, 1, "Sandstone", "Young Horses 7 yrs"), R.id.declare_tv));
        assertNull(stored(3, 15));
    }

    @Test
    public void riderWithoutOpenEventsIsToldNoData() {
        ProfileActivity profile = login("mona", "Mona@2024");
        ShadowToast.reset();
        // This rider has no open events, so the click shows a toast and no dialog is created.
        profile.findViewById(R.id.fin_btn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No data found !", ShadowToast.getTextOfLatestToast());
        assertNull(profile.getDialog());
    }
}
