/*
 * Tests the statements screen reached from a logged-in profile. It lists a show's statement rows
 * per currency, with a running balance and totals. It also covers the log-out path when the server
 * rejects the stored token. Rows are read by scrolling each position into view, and the screen is
 * opened from the intent the profile's send-statement button starts. A last test checks that a
 * screen destroyed before its answer arrives leaves no alert of its own.
 */
package co.ralmeria.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import co.ralmeria.ioc.Responses.LoginResponse;
import co.ralmeria.ioc.Utilities.Utilities;
import co.ralmeria.ioc.example.Launch;

public class StatementsTest extends StandInTest {

    /**
     * Logs in, switches the profile to its statements list, and clicks send-statement on the row
     * whose name equals show; the show must be in that list for its row index to exist.
     */
    private static StatementsActivity statementsOf(String show) {
        ProfileActivity profile = DeclarationsTest.login("omar", "Omar@2024");
        profile.findViewById(R.id.startlist_tv).performClick();
        RecyclerView shows = profile.findViewById(R.id.statments_list);
        await(() -> shows.getAdapter() != null);
        item(shows, rows(shows, r -> text(r, R.id.name_et)).indexOf(show)).findViewById(R.id.sendstatment_tv).performClick();
        StatementsActivity statements = open(StatementsActivity.class, nextStarted(profile));
        RecyclerView list = statements.findViewById(R.id.statementsList);
        // Waits for at least one statement row, so a show without statements would time out here.
        await(() -> list.getChildCount() > 0);
        return statements;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row at that position, scrolled into view. */
    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Every adapter position is read in order and scrolled into view first, so lists longer than
     * the screen are read whole.
     */
    static List<String> rows(RecyclerView list, Function<View, String> read) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(read.apply(item(list, i)));
        return out;
    }

    /** Each row as "description prize amount balance", then the balance, deposits and amounts totals. */
    private static List<String> shown(StatementsActivity a) {
        List<String> out = rows(a.findViewById(R.id.statementsList), r -> text(r, R.id.description_tv) + " " + text(r, R.id.prize_tv)
                + " " + text(r, R.id.amount_tv) + " " + text(r, R.id.balance_tv));
        View v = a.getWindow().getDecorView();
        out.add(text(v, R.id.totalLabel) + " " + text(v, R.id.totalDepositLabel) + " " + text(v, R.id.totalAmountLabel));
        return out;
    }

    @Test
    public void showStatementsListTheFirstCurrencyWithTotals() {
        StatementsActivity a = statementsOf("Abu Dhabi Nations Cup");
        ViewGroup segments = a.findViewById(R.id.segmentedView);
        // AED, the first segment, is checked on open; this show has two currencies, so the third
        // segment stays GONE.
        RadioButton aed = (RadioButton) segments.getChildAt(0), eur = (RadioButton) segments.getChildAt(1);
        assertEquals("AED", aed.getText());
        assertTrue(aed.isChecked());
        assertEquals("EUR", eur.getText());
        assertEquals(View.VISIBLE, eur.getVisibility());
        assertEquals(View.GONE, segments.getChildAt(2).getVisibility());
        // Balance is the previous balance plus prize minus amount: -1500, -1500-800 = -2300,
        // -2300+3000 = 700, 700+6000 = 6700; the totals line is 6700, prizes 3000+6000 = 9000 and
        // amounts 1500+800 = 2300.
        assertEquals(List.of("Entry fee CSIO3* 0.0 1500.0 -1500.0", "Stable and bedding 0.0 800.0 -2300.0",
                "Prize money - Speed Class (1st) 3000.0 0.0 700.0", "Prize money - Grand Prix (2nd) 6000.0 0.0 6700.0",
                "6700.0 9000.0 2300.0"), shown(a));
    }

    @Test
    public void checkingAnotherCurrencyShowsItsRowsAndTotals() {
        StatementsActivity a = statementsOf("Abu Dhabi Nations Cup");
        ((ViewGroup) a.findViewById(R.id.segmentedView)).getChildAt(1).performClick();
        // Waiting for two rows plus the totals line, 3 entries, keeps the test from reading the
        // four AED rows still shown before the reload.
        await(() -> shown(a).size() == 3);
        // EUR runs 0+1200 = 1200, then 1200-35.5 = 1164.5; totals are 1164.5, 1200.0 deposits and
        // 35.5 amounts.
        assertEquals(List.of("Nations Cup team bonus 1200.0 0.0 1200.0", "FEI levy 0.0 35.5 1164.5", "1164.5 1200.0 35.5"), shown(a));
    }

    @Test
    public void expiredLoginLogsOutWithTheMessage() {
        Utilities.setTokenData(new Gson().fromJson("{\"access_token\":\"expired\"}", LoginResponse.class), RuntimeEnvironment.getApplication());
        Utilities.setSharedValue("id2", "1", RuntimeEnvironment.getApplication());
        StatementsActivity a = open(StatementsActivity.class, new Intent(RuntimeEnvironment.getApplication(), StatementsActivity.class).putExtra("showId", "2"));
        AlertDialog[] shown = new AlertDialog[1];
        // The alert is taken from all dialogs Robolectric saw shown, filtered to AlertDialog; the
        // one-slot array lets the lambda hand it out.
        await(() -> (shown[0] = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).findFirst().orElse(null)) != null);
        AlertDialog alert = shown[0];
        assertEquals(a.getString(R.string.wrongcredentials), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The negative button logs out: the next screen started is login and the stored token
        // reads null afterwards.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertNull(Utilities.getTokenData(a));
    }

    private static long alerts() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count();
    }

    @Test
    public void closingTheScreenBeforeTheAnswerLeavesNoAlertForIt() {
        Utilities.setTokenData(new Gson().fromJson("{\"access_token\":\"expired\"}", LoginResponse.class), RuntimeEnvironment.getApplication());
        Utilities.setSharedValue("id2", "1", RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatementsActivity.class).putExtra("showId", "2");
        // The first screen is created and destroyed at once, before its answer can arrive; the
        // second one opened after it gets its own alert.
        Robolectric.buildActivity(StatementsActivity.class, intent).create().destroy();
        open(StatementsActivity.class, intent);
        await(() -> alerts() >= 1);
        // Launch.await returning false after 2000 ms shows that no second alert appeared for the
        // destroyed screen.
        assertFalse(Launch.await(() -> alerts() > 1, 2000));
    }
}
