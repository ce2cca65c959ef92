/*
 * Runs as a started, foreground, unbound service. onStartCommand puts up the notification, reads
 * its settings from TinyDB and (re)starts a GoogleLocationService whose listener keeps only the
 * newest fix in lastLocation. Fixes go out through postLocation along two paths: the listener
 * posts the very first fix at once, and the self-reposting sendLocation runnable posts the newest
 * fix each interval. The listener and the runnable both run on the main looper, so lastLocation is
 * read and written on one thread. onDestroy removes the runnable and the location requests, which
 * ends all sending.
 */
package com.valrivia.Hrfast.Location_Snd_Track;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.TinyDB;
import com.valrivia.Hrfast.util.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.realm.Realm;

/**
 * Foreground service that runs while an outdoor visit is tracked. The meeting screens write TinyDB
 * "update_time" (ms) and "meeting_id" before they start it, and stop it when the visit ends or
 * the user logs out. It sends the first fix at once and then the latest fix every update_time
 * milliseconds to json/gps_b.
 */
public class LocationService extends Service {

    private static final String TAG = "LocationService";
    private static final String CHANNEL_ID = "location_tracking";
    // MyNotificationManager uses 234 and 235.
    private static final int NOTIFICATION_ID = 236;

    /**
     * Bound to the main looper in onCreate, so sendLocation runs on the same thread as the
     * location callbacks.
     */
    private Handler handler;
    private GoogleLocationService googleLocationService;
    /**
     * The newest fix received. It is null until the first one arrives and is kept across a
     * repeated start.
     */
    private Location lastLocation;
    private long updateTime;
    private String meetingId;

    /**
     * With update_time 60000, a fix arriving at 0 s is posted at once by the listener, then this
     * posts at 60 s, 120 s and so on. If no newer fix came in between, the same position is posted
     * again.
     */
    private final Runnable sendLocation = new Runnable() {
        @Override
        public void run() {
            if (lastLocation != null) {
                postLocation(lastLocation);
            }
            // Reposts itself even when there is no fix yet, so sending continues until
            // removeCallbacks.
            handler.postDelayed(this, updateTime);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Goes first, so that startForeground is called promptly after each start.
        startInForeground();

        TinyDB tinyDB = new TinyDB(this);
        updateTime = tinyDB.getLong("update_time");
        meetingId = tinyDB.getString("meeting_id");

        // Built once per service instance, with the interval read on the first start; later starts
        // reuse it.
        if (googleLocationService == null) {
            googleLocationService = new GoogleLocationService(this, updateTime, new LocationUpdateListener() {
                @Override
                public void canReceiveLocationUpdates() {
                    Log.d(TAG, "canReceiveLocationUpdates");
                }

                @Override
                public void cannotReceiveLocationUpdates() {
                    Log.e(TAG, "cannotReceiveLocationUpdates");
                }

                @Override
                public void updateLocation(Location location) {
                    if (location == null) {
                        return;
                    }
                    boolean first = lastLocation == null;
                    lastLocation = location;
                    if (first) {
                        postLocation(location);
                    }
                }

                @Override
                public void updateLocationName(String locationName, Location location) {
                }
            });
        } else {
            // startUpdates returns at once while running, so the old requests are removed first to
            // make it request again.
            googleLocationService.stopUpdates();
        }
        googleLocationService.startUpdates();

        // A start while running picks up the new meeting_id and update_time and restarts the
        // interval. Without an interval only the first fix is sent.
        handler.removeCallbacks(sendLocation);
        if (updateTime > 0) {
            handler.postDelayed(sendLocation, updateTime);
        }
        // After the system kills and restarts the service, the intent may be null. Nothing here
        // reads the intent, since every setting comes from TinyDB.
        return START_STICKY;
    }

    private void startInForeground() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26 on. Creating one with an existing id adds no second channel,
        // so this can run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Meeting tracking", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Meeting in progress")
                .setContentText("Your location is being shared")
                .setOngoing(true)
                .build();
        // From API 29 on, a foreground service that uses location passes the location service type
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * POSTs one position with the logged-in user's ids; nothing is sent once the stored login is
     * gone. The reply is only logged.
     */
    private void postLocation(Location location) {
        // The login row's ids are copied into params before close, as Realm objects cannot be read
        // once their instance is closed.
        Realm realm = Realm.getDefaultInstance();
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
        if (loginPojo == null) {
            realm.close();
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("emp_id", loginPojo.getId());
        params.put("com_id", loginPojo.getCom_id());
        params.put("org_id", loginPojo.getOrg_id());
        realm.close();
        params.put("meeting_id", meetingId);
        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));
        // Uses the phone's time at sending, not the fix's time, so a repeated fix carries a new
        // timestamp. Locale.ENGLISH keeps the digits ASCII.
        params.put("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));

        StringRequest request = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_UPDATE_LOCATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "gps_b: " + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "gps_b failed: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public void onDestroy() {
        // Without this, the runnable would keep posting after the service is gone.
        handler.removeCallbacks(sendLocation);
        if (googleLocationService != null) {
            googleLocationService.stopUpdates();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
