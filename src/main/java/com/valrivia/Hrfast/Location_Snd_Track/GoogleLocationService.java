package com.valrivia.Hrfast.Location_Snd_Track;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Periodic location fixes, handed to a LocationUpdateListener on the main thread. It works
 * directly over Android's LocationManager: GPS and network providers, as the granted permission
 * allows, each asked for a fix every interval milliseconds. It hands over fixes only, so
 * updateLocationName is never called.
 */
public class GoogleLocationService {

    private final Context context;
    private final long interval;
    private final LocationUpdateListener listener;
    private final LocationManager locationManager;
    private boolean running = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (running) {
                listener.updateLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public GoogleLocationService(Context context, long interval, LocationUpdateListener listener) {
        this.context = context;
        this.interval = interval;
        this.listener = listener;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Requests updates and, when a provider already has one, hands over its last known fix at
     * once. Calling it again while running does nothing.
     */
    public void startUpdates() {
        if (running) {
            return;
        }
        List<String> providers = new ArrayList<>();
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if ((fine || coarse) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (providers.isEmpty()) {
            listener.cannotReceiveLocationUpdates();
            return;
        }
        running = true;
        listener.canReceiveLocationUpdates();
        Location last = null;
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, interval, 0f, locationListener, Looper.getMainLooper());
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            listener.updateLocation(last);
        }
    }

    public void stopUpdates() {
        stopLocationUpdates();
    }

    /**
     * Removes the update requests; no fix is handed over after this.
     */
    public void stopLocationUpdates() {
        running = false;
        locationManager.removeUpdates(locationListener);
    }
}
