package co.ralmeria.ioc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.ralmeria.ioc.Services.googlelocationservice;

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
        push = PushServer.start(0);
        api = ApiServer.start(0, push);
        System.setProperty("ioc.api.url", api.url());
        System.setProperty("ioc.push.host", "127.0.0.1");
        System.setProperty("ioc.push.port", String.valueOf(push.port()));
    }

    /** The host's part: creates the manifest's content provider and hands BaseActivity the location service's binder. */
    @Before
    public void hostStart() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "co.ralmeria.ioc.com.squareup.picasso");
        googlelocationservice service = Robolectric.buildService(googlelocationservice.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), googlelocationservice.class), service.onBind(null));
    }

    /** Lets the network answers arrive on the main looper until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The next activity that the given one started, once it has started one. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
