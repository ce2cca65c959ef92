package com.valrivia.Hrfast.Location_Snd_Track;

import android.location.Location;

/**
 * Receives what GoogleLocationService reports.
 */
public interface LocationUpdateListener {

    /**
     * Updates were requested: a location permission is granted and a provider is on.
     */
    void canReceiveLocationUpdates();

    /**
     * No location permission is granted, or no location provider is on; nothing will arrive.
     */
    void cannotReceiveLocationUpdates();

    /**
     * A new fix.
     */
    void updateLocation(Location location);

    /**
     * A fix with a readable name for it.
     */
    void updateLocationName(String locationName, Location location);
}
