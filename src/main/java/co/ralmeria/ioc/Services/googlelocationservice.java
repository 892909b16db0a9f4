/*
 * Tracks the device's position through Google Play services' fused location provider and publishes
 * each fix to the shared Globals fields and to shared preferences under Lat and Lng. Updates start
 * only once a client calls listenToLocation, which builds and connects the GoogleApiClient kept in
 * Globals. onConnected then requests updates for the Globals.listener set in onCreate, or shows a
 * no-internet dialog when offline. onDestroy removes the updates and disconnects the client.
 */
package co.ralmeria.ioc.Services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import co.ralmeria.ioc.Applications.onlineApp;
import co.ralmeria.ioc.Dialogs.NoInternetDialog;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.Utilities.Globals;
import co.ralmeria.ioc.Utilities.Utilities;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class googlelocationservice extends Service  implements LocationListener{
    NoInternetDialog noInternetDialog ;


    private LocationRequest mLocationRequest;
    /**
     * The provider aims for a fix about every 14 s and, per FASTEST_INTERVAL, delivers them no
     * faster than every 12 s.
     */
    private long INTERVAL=14000;
    private long FASTEST_INTERVAL=12000;
    private float dir;
    /**
     * Lets a component bound through onBind reach this instance and call listenToLocation
     * directly.
     */
    public class LocalBinder extends Binder
    {
        public googlelocationservice getService() {
            return googlelocationservice. this;
        }
    }


    private final IBinder iBinder = new LocalBinder();
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here so startLocationUpdates can hand Globals.listener to the fused provider
        // as the receiver of fixes.
        Globals.listener = this;

    }

    @Override
    public IBinder onBind(Intent intent) {

        return iBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; a recreated instance
        // requests no locations until listenToLocation runs again.
        return START_STICKY;
    }
    private void startLocationUpdates() {



        // The cast requires the application class to be onlineApp, which supplies the activity
        // that hosts the dialog.
        onlineApp ap = (onlineApp) getApplicationContext();

        try {

            if (Utilities.checkOnlineState(this)) {
                // Needs location permission; without it this throws SecurityException, which is
                // caught and printed, and no updates are requested.
                LocationServices.FusedLocationApi.requestLocationUpdates(Globals.googleApiClient, mLocationRequest, Globals.listener);


            } else {

         new NoInternetDialog(ap.getCurrentActivity(),R.string.no_internet).show();
            }
        } catch (SecurityException ex)
        {
            ex.printStackTrace();
        }

    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    public void listenToLocation(){
        try {

            mLocationRequest = new LocationRequest();

            mLocationRequest.setInterval(INTERVAL);
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);


            // Kept in Globals so startLocationUpdates and onDestroy reach the same client
            // instance.
            Globals.googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle arg0) {
                            // Checked again because updates can only be requested on a connected
                            // client.
                            if (Globals.googleApiClient.isConnected()) {
                                startLocationUpdates();

                            }
                        }

                        @Override
                        public void onConnectionSuspended(int arg0) {

                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult arg0) {

                        }
                    }).build();
            Globals.googleApiClient.connect();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
    public Location lastlocation2;
    public double getRotationDegree(double long1, double lat1, double long2, double lat2) {
        // Angle in degrees, within [-180, 180], of the step from the first point to the second
        // with the longitude difference negated; for example, from (0,0) to (1,1) it gives
        // atan2(1, -1) = 135.
        double angle = Math.toDegrees(Math.atan2(lat2 - lat1, long1 - long2));

        return angle;
    }
    Boolean chk =false;
    @Override
    public void onLocationChanged(Location location) {
        try {

            // The previous fix in lastlocation2 is read first, so it must hold a location before
            // an update arrives; an exception here leaves Globals and preferences unchanged.
            double lat1 = lastlocation2.getLatitude();
            double long1=lastlocation2.getLongitude();
            double lat2 = location.getLatitude();
            double long2=location.getLongitude();
            Globals.lat = lat2;
            Globals.lng = long2;
            // Stored as strings so the last fix outlives the process.
            Utilities.setSharedValue("Lat", Double.toString(lat2),getApplicationContext());
            Utilities.setSharedValue("Lng", Double.toString(long2),getApplicationContext());

            dir= (float) getRotationDegree(long1,lat1,location.getLongitude(),location.getLatitude());


            // Copies the new fix into the existing object, keeping it as the origin for the next
            // direction.
            lastlocation2.set(location);
            location.getAccuracy();
            location.getSpeed();



        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        try {
            super.onDestroy();
            // Updates are removed while the client is still connected and only then disconnected;
            // the null checks cover a service destroyed before listenToLocation ran.
            if (Globals.googleApiClient != null && Globals.googleApiClient.isConnected())
                LocationServices.FusedLocationApi.removeLocationUpdates(Globals.googleApiClient, this);
            if (Globals.googleApiClient != null)
                Globals.googleApiClient.disconnect();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

}
