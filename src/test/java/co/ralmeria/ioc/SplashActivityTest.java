package co.ralmeria.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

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
}
