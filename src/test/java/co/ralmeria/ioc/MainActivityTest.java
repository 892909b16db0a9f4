/*
 * Opens the home screen under Robolectric and checks that the shows list, the partner slider and
 * each button start the expected screen. A second test checks that the no-internet dialog shows
 * when no network is active. Every click goes through click, which first empties the queue of
 * started activities, so the intent it returns was started by that click.
 */
package co.ralmeria.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import co.ralmeria.ioc.Dialogs.NoInternetDialog;
import co.ralmeria.ioc.Fragments.viewpagers.requestMainFragment;
import co.ralmeria.ioc.Responses.LoginResponse;
import co.ralmeria.ioc.Utilities.Utilities;

public class MainActivityTest extends StandInTest {
    /**
     * Reaches its result by draining the queue, clicking, then reading the next start. The empty
     * loop drains every activity start still queued on the shadow. Without it, nextStarted could
     * return a start from an earlier step instead of the one this click causes.
     */
    private static Intent click(MainActivity main, View view) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        view.performClick();
        return nextStarted(main);
    }

    @Test
    public void homeShowsImportantShowsAndAdsAndItsButtonsOpenTheirScreens() {
        MainActivity main = open(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        RecyclerView shows = main.findViewById(R.id.shows_list);
        // Waits until the adapter is attached and the second row is bound, since rows are read
        // below and findViewHolderForAdapterPosition returns null for rows not laid out.
        await(() -> shows.getAdapter() != null && shows.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, shows.getAdapter().getItemCount());
        TextView first = shows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_et);
        assertEquals("Abu Dhabi Nations Cup", first.getText().toString());
        // With the default network state, the home screen must not show the no-internet dialog.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof NoInternetDialog));
        Intent show = click(main, shows.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(ShowsDetailsActivity.class.getName(), show.getComponent().getClassName());
        // The show reaches the details screen as a JSON string extra named show.
        assertTrue(show.getStringExtra("show").contains("\"name\":\"Abu Dhabi Nations Cup\""));

        ViewGroup slider = main.findViewById(R.id.banner_slider1);
        await(() -> {
            // Each poll advances the main looper by 300 ms so the slider's delayed work can run,
            // until its second child holds three views.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return ((ViewGroup) slider.getChildAt(1)).getChildCount() == 3;
        });
        assertEquals("https://example.org/partners/timing", click(main, slider.getChildAt(0)).getDataString());

        Intent showsPage = click(main, main.findViewById(R.id.btn_examReg));
        assertEquals(PagerMainActivity.class.getName(), showsPage.getComponent().getClassName());
        // The shows button opens the pager with no page extra. The league button below opens it
        // with the view pager on item 1.
        assertFalse(showsPage.hasExtra("page"));
        Intent leaguesPage = click(main, main.findViewById(R.id.league_lin));
        PagerMainActivity pager = open(PagerMainActivity.class, leaguesPage);
        assertTrue(pager.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof requestMainFragment && ((requestMainFragment) f)._mViewPager.getCurrentItem() == 1));
        assertEquals(SeachActivity.class.getName(), click(main, main.findViewById(R.id.search_lin)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(main, main.findViewById(R.id.btn_examDates)).getComponent().getClassName());
        // The account button is checked twice. With no token stored it opens login, and after
        // setTokenData stores an access and a refresh token the same button opens the profile, so
        // this order must be kept.
        Utilities.setTokenData(new Gson().fromJson("{\"access_token\":\"a\",\"refresh_token\":\"r\"}", LoginResponse.class), main);
        assertEquals(ProfileActivity.class.getName(), click(main, main.findViewById(R.id.btn_examDates)).getComponent().getClassName());
    }

    @Test
    public void offlineHomeShowsTheNoInternetDialog() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat itself as offline when the home screen opens.
        shadowOf(manager).setActiveNetworkInfo(null);
        open(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // get throws if no NoInternetDialog was shown, which fails the test.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NoInternetDialog).findFirst().get();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet),
                ((TextView) dialog.findViewById(R.id.tv_error)).getText().toString());
    }
}
