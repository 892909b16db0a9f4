/*
 * Runs the launch as a JUnit test in this process. main hands the command-line extras to the test
 * through the launch.extras property. launch() starts the servers, registers what the host must
 * provide, builds SplashActivity from a launcher intent, then builds whatever activity it starts.
 * await drives the main looper against real time, so posted tasks and work on other threads both
 * progress. main's exit code reflects only whether the test passed.
 */
package co.ralmeria.ioc.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import co.ralmeria.ioc.Services.googlelocationservice;
import co.ralmeria.ioc.SplashActivity;
import stubs.ApiServer;
import stubs.PushServer;

/**
 * Starts the app from its launcher under Robolectric, the host here, against the stand-ins:
 * its arguments are the extras a notification carries (key=value ...); it follows the activity that
 * SplashActivity starts, writes a PNG of its window (target/screen.png) and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    public static void main(String[] args) {
        // runClasses takes no arguments, so the extras travel through a system property that
        // launch() reads back.
        System.setProperty("launch.extras", String.join(" ", args));
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The stand-ins, and the settings that point the app at them. */
    public static void startStandIns() throws Exception {
        // Both servers are started with port 0, and the app's settings below use the URL and port
        // they report; the API server is given the push server.
        PushServer push = PushServer.start(0);
        ApiServer api = ApiServer.start(0, push);
        System.setProperty("ioc.api.url", api.url());
        System.setProperty("ioc.push.host", "127.0.0.1");
        System.setProperty("ioc.push.port", String.valueOf(push.port()));
    }

    /** The host's part: the manifest's content provider, and the location service's binder for bindService. */
    public static void hostStart() {
        // The adapters call Picasso.get(), which needs this provider to exist first.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "co.ralmeria.ioc.com.squareup.picasso");
        googlelocationservice service = Robolectric.buildService(googlelocationservice.class).create().get();
        // bindService for this component then receives the binder of the service built above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), googlelocationservice.class), service.onBind(null));
    }

    /** Runs the main looper, its clock following the real one, until the condition holds or the time is up. */
    public static boolean await(BooleanSupplier condition, long millis) {
        // Each round advances the looper's clock by 20 ms, checks the condition, then sleeps 20 ms
        // of real time. A 15000 ms limit therefore allows at most about 750 rounds. An interrupt
        // ends the wait as a timeout.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
    }

    @Test
    public void launch() throws Exception {
        startStandIns();
        hostStart();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        // Each token splits at its first '=', so a=b=c gives key a and value b=c. Tokens without
        // '=' are skipped, including the single empty token left when there are no arguments.
        for (String pair : System.getProperty("launch.extras", "").split("\\s+")) {
            if (pair.contains("=")) launcher.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent[] next = new Intent[1];
        if (!await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15000)) {
            System.out.println("SplashActivity started nothing");
            return;
        }
        // An intent with no component names no activity to build, so only its action and data are
        // reported.
        if (next[0].getComponent() == null) {
            System.out.println("Opens " + next[0].getAction() + " " + next[0].getData());
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next[0]).setup().get();
        // The condition never holds, so this only runs the looper for 4 seconds while the screen
        // loads.
        await(() -> false, 4000);
        View root = screen.getWindow().getDecorView();
        // Sized from the decor view as setup() laid it out: 360x640 dp at xhdpi gives 720x1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(type.getSimpleName() + " (target/screen.png):");
        printTexts(root);
    }

    /**
     * Walks the tree depth first in child order. Any view that isn't shown is pruned, so texts
     * inside hidden views never print.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
