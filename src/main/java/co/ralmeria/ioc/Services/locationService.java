/*
 * Collects position fixes through Android's LocationManager from both the network and GPS
 * providers and copies each fix's latitude and longitude into the shared Globals fields, so the
 * latest fix from either provider wins. onCreate builds two listeners in
 * Globals.locationListeners, GPS at index 0 and network at index 1, and registers each with one
 * shared LocationManager. onDestroy unregisters both.
 */
package co.ralmeria.ioc.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import co.ralmeria.ioc.Utilities.Globals;

import java.util.Date;

public class locationService extends   Service  {
    private static final String TAG = "meshwarGPS";

    /**
     * Each provider is asked for an update every 6000 ms; a minimum distance of 0 lets a device
     * that is not moving keep reporting.
     */
    private static final int LOCATION_INTERVAL = 6000;
    private static final float LOCATION_DISTANCE = 0f;

    public class LocalBinder extends Binder
    {
        public locationService getService() {
            return locationService. this;
        }
    }
    public locationService() {
    }
    private float dir;
    public static Location lastlocation2;


    private final IBinder iBinder = new LocalBinder();

    /**
     * Creates the LocationManager only once and keeps it in Globals, so later instances reuse it.
     */
    private void initializeLocationManager() {
        try
        {
            if (Globals.locationManager == null) {
                Globals.locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            }
        }catch (Exception ex)
        {
            ex. printStackTrace();
        }
    }
    @Override
    public IBinder onBind(Intent arg0)
    {
        return iBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Keeps Service's default restart behaviour; tracking begins in onCreate, not here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The index order matters: the network request below uses index 1 and the GPS request uses
        // index 0.
        Globals.locationListeners = new LocationListener[] {
                new LocationListener (LocationManager.GPS_PROVIDER),
                new LocationListener (LocationManager.NETWORK_PROVIDER)
        };
        initializeLocationManager();
        // Each provider registers in its own try, so a failure for one still lets the other
        // register. SecurityException means location permission is missing, and
        // IllegalArgumentException means the device lacks that provider.
        try {
            Globals.locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    Globals.locationListeners[1]);
        } catch (java.lang.SecurityException ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "network provider does not exist, " + ex.getMessage());
        }
        try {
            Globals.locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    Globals.locationListeners[0]);
        } catch (java.lang.SecurityException ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "gps provider does not exist " + ex.getMessage());
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Globals.locationManager != null && Globals.locationListeners != null) {
            // Unregisters every listener in the array so no more fixes reach Globals once the
            // service ends.
            for (LocationListener listener : Globals.locationListeners)
                Globals.locationManager.removeUpdates(listener);
        }
        stopSelf();
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }
    public class LocationListener implements android.location.LocationListener
    {
        Location lastlocation;
        Context context;
        Date lastCall = new Date();
        boolean isInCall = false;

        LocationListener(Context context) {
            this.context = context;
        }

        public double getRotationDegree(double long1, double lat1, double long2, double lat2) {
            // Same formula as in googlelocationservice, in degrees; for example, from (0,0) to
            // (0,1) the latitude rises by 1 with no longitude change, so atan2(1, 0) gives 90.
            double angle = Math.toDegrees(Math.atan2(lat2 - lat1, long1 - long2));

            return angle;
        }
        public LocationListener(String provider)
        {
            Log.e(TAG, "LocationListener " + provider);
            // Seeds lastlocation with an empty Location for this provider, so set() in
            // onLocationChanged has an object to copy into.
            lastlocation=new Location(provider);
        }
        @Override
        public void onLocationChanged(Location location) {
            try {

                // Overwrites the stored copy, then publishes the coordinates; both listeners write
                // the same Globals fields, so whichever provider reports last wins.
                lastlocation.set(location);
                double lat1 = location.getLatitude();
                double long1=location.getLongitude();

                Globals.lat = lat1;
                Globals.lng = long1;

                location.getAccuracy();
                location.getSpeed();


            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            // The provider callbacks only log; enabling or disabling a provider does not change
            // the registered requests.
            Log.e(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            Log.e(TAG, "onStatusChanged: " + provider);
        }
    }

}
