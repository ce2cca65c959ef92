// Stand-in for the location-settings dialog Play services shows as a LocationSettingsResult's
// resolution: opens the system location settings and answers RESULT_OK if a provider is on when
// the user comes back, else RESULT_CANCELED. Declared in the app's manifest.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

public class LocationSettingsActivity extends Activity {
    private static final int REQUEST_SETTINGS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_SETTINGS);
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        setResult(SettingsApi.providerEnabled(manager) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
