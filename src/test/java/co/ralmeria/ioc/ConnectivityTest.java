/*
 * Checks how the app reacts when the network goes away and comes back: which location service it
 * starts, whether the profile's error view shows, and where a show's directions begin. network()
 * changes the active network through Robolectric's connectivity shadow, broadcasts the change and
 * returns the service that the app starts in response. Locations are fed through the location
 * manager shadow and read back from Globals.lat and Globals.lng, the coordinates that the
 * directions link starts from.
 */
package co.ralmeria.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;

import co.ralmeria.ioc.Services.googlelocationservice;
import co.ralmeria.ioc.Services.locationService;
import co.ralmeria.ioc.Utilities.Globals;

public class ConnectivityTest extends StandInTest {

    /** Sets the phone's network and lets the app hear of it; returns the location service it starts then. */
    private static String network(NetworkInfo active) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        // Drains services started earlier so that the one returned below answers this broadcast.
        while (shadow.getNextStartedService() != null) { }
        // A null NetworkInfo stands for no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent[] started = new Intent[1];
        // Assigns inside the condition so the service seen when the wait ends is kept.
        await(() -> (started[0] = shadow.getNextStartedService()) != null);
        return started[0].getComponent().getClassName();
    }

    @Test
    public void offlineShowsTheErrorAndLocatesByThePlatformServiceUntilBackOnline() {
        ProfileActivity profile = DeclarationsTest.login("omar", "Omar@2024");
        View error = profile.findViewById(R.id.errview);
        Application app = RuntimeEnvironment.getApplication();
        // Kept so that the same connection can be restored at the end.
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // Going offline starts locationService and shows the error view.
        assertEquals(locationService.class.getName(), network(null));
        assertEquals(View.VISIBLE, error.getVisibility());

        // Permissions are granted before the service is created so that it can register for
        // updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildService(locationService.class).create();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(25.2048);
        here.setLongitude(55.2708);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        await(() -> Globals.lat == 25.2048 && Globals.lng == 55.2708);

        // The directions start is built from those coordinates as "lat,lng".
        assertDirectionsStartAt(profile, "25.2048,55.2708");

        // Restoring the connection starts googlelocationservice and hides the error view again.
        assertEquals(googlelocationservice.class.getName(), network(online));
        assertEquals(View.GONE, error.getVisibility());
    }

    /** Taps the directions of the first show in the profile's statements list and checks where they start. */
    private static void assertDirectionsStartAt(ProfileActivity profile, String start) {
        // Opens the start list first so that the statements list gets filled.
        profile.findViewById(R.id.startlist_tv).performClick();
        RecyclerView shows = profile.findViewById(R.id.statments_list);
        await(() -> shows.getAdapter() != null);
        // Tapping the first row's nav icon starts a maps intent whose saddr parameter carries the
        // start.
        StatementsTest.item(shows, 0).findViewById(R.id.nav_iv).performClick();
        String map = String.valueOf(nextStarted(profile).getData());
        // The URL is the failure message, so a mismatch shows it.
        assertTrue(map, map.startsWith("http://maps.google.com/maps?saddr=" + start + "&daddr="));
    }

    private static void locate(double lat, double lng) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        // Sets both the wall-clock time and the elapsed realtime so the simulated location carries
        // current timestamps.
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void placesReportedAfterThePlatformServiceStoppedDoNotMoveTheDirectionsStart() {
        ProfileActivity profile = DeclarationsTest.login("omar", "Omar@2024");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Globals.locationManager = null; // this phone's location manager, not one kept from an earlier test
        // The controller is kept so that the service can be destroyed below.
        ServiceController<locationService> service = Robolectric.buildService(locationService.class).create();
        locate(25.2048, 55.2708);
        await(() -> Globals.lat == 25.2048 && Globals.lng == 55.2708);
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // past the service's update interval
        // A second place, reported after the service was destroyed.
        locate(24.4539, 54.3773);

        // The start must remain the first place, so the late report must not have reached Globals.
        assertDirectionsStartAt(profile, "25.2048,55.2708");
    }
}
