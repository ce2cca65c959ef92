// Stand-in for mumayank.com.airlocationlibrary.AirLocation (AirLocation, built on Play services'
// fused location, which is not on this machine): one fresh fix over Android's LocationManager from
// the GPS and network providers that are on, whichever answers first, reported to the Callbacks.
package mumayank.com.airlocationlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AirLocation {
    private static final int REQUEST_PERMISSIONS = 1235;
    private static final long TIMEOUT_MILLIS = 30000;
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Activity activity;
    private final Callbacks callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager manager;
    private LocationListener listener;
    private boolean done;

    /**
     * Starts at once. Without a location permission it asks for one if shouldWeRequestPermissions,
     * and goes on from onRequestPermissionsResult; otherwise it fails. shouldWeRequestOptimization
     * is not acted on: the location settings are never changed, and with every provider off the
     * request fails with LOCATION_SETTINGS_OFF.
     */
    public AirLocation(Activity activity, boolean shouldWeRequestPermissions, boolean shouldWeRequestOptimization, Callbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
        if (permissionGranted()) {
            requestFix();
        } else if (shouldWeRequestPermissions) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSIONS);
        } else {
            fail(LocationFailedEnum.LOCATION_PERMISSION_NOT_GRANTED);
        }
    }

    private boolean permissionGranted() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void requestFix() {
        manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            fail(LocationFailedEnum.LOCATION_SETTINGS_OFF);
            return;
        }
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                if (!done) {
                    finish();
                    callbacks.onSuccess(location);
                }
            }
        };
        try {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            fail(LocationFailedEnum.LOCATION_PERMISSION_NOT_GRANTED);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fail(LocationFailedEnum.LOCATION_TIMEOUT);
            }
        }, TIMEOUT_MILLIS);
    }

    private void finish() {
        done = true;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
    }

    private void fail(LocationFailedEnum reason) {
        if (!done) {
            finish();
            callbacks.onFailed(reason);
        }
    }

    /** This stand-in starts no activity for a result, so there is nothing to take from here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS || done || listener != null) {
            return;
        }
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                requestFix();
                return;
            }
        }
        fail(LocationFailedEnum.LOCATION_PERMISSION_NOT_GRANTED);
    }

    public interface Callbacks {
        void onSuccess(Location location);

        void onFailed(@NonNull LocationFailedEnum locationFailedEnum);
    }

    /** Why no fix came; DailyPunchFragment picks its message by the words in the name. */
    public enum LocationFailedEnum {
        LOCATION_PERMISSION_NOT_GRANTED,
        LOCATION_SETTINGS_OFF,
        LOCATION_TIMEOUT
    }
}
