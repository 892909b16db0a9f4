package co.ralmeria.ioc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.ralmeria.ioc.example.Launch;
import stubs.ApiServer;
import stubs.PushServer;

/** Starts the API and push stand-ins once and points the app at them, as the README's setting does. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static ApiServer api;
    protected static PushServer push;

    @BeforeClass
    public static void startStandIns() throws Exception {
        if (api != null) return;
        // Port 0 takes a free port. Push starts first because the API server is given it.
        push = PushServer.start(0);
        api = ApiServer.start(0, push);
        System.setProperty("ioc.api.url", api.url());
        System.setProperty("ioc.push.host", "127.0.0.1");
        System.setProperty("ioc.push.port", String.valueOf(push.port()));
    }

    @Before
    public void hostStart() {
        // Runs before every test, not once per class.
        Launch.hostStart();
    }

    /** Lets the network answers arrive on the main looper until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        // Fails after 15000 ms if the condition never holds.
        assertTrue("timed out", Launch.await(condition, 15000));
    }

    /** The next activity that the given one started, once it has started one; the host's permission prompt passed over. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The host's permission prompt is skipped, since it is not a screen the app opened.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
