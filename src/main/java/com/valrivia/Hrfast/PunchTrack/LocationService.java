package com.valrivia.Hrfast.PunchTrack;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The punch-tracking service that logout stops when TinyDB "serviceActivated_punch" is set. No
 * screen in the app starts it or sets that flag, so it has no work of its own: a start does
 * nothing, and it is not restarted.
 */
public class LocationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
