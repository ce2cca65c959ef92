// Stand-in for com.google.android.gms.location.SettingsApi (Play services location), over Android's
// LocationManager: the settings are met when the GPS or network provider is on. When both are off
// the resolution opens LocationSettingsActivity; when the device has neither, nothing can be fixed.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class SettingsApi {

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();
        Status status;
        if (providerEnabled(manager)) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else if (!providers.contains(LocationManager.GPS_PROVIDER) && !providers.contains(LocationManager.NETWORK_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
        } else {
            PendingIntent resolution = PendingIntent.getActivity(context, 0, new Intent(context, LocationSettingsActivity.class),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, resolution);
        }
        // delivered to the callback on the main looper, as Play services does
        return PendingResults.immediatePendingResult(new LocationSettingsResult(status));
    }

    static boolean providerEnabled(LocationManager manager) {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
