/*
 * Runs a once-a-day silent re-login that refreshes the cached login data.
 * scheduleBackgroundRefresh books an exact one-shot alarm for 01:05 that starts this service with
 * ACTION_REFRESH_DATA. onStartCommand then calls performBackgroundRefresh, which checks the TinyDB
 * login flag, cached user data and stored credentials before checkForDataChanges posts them with
 * Volley. The response callback compares each returned array with its TinyDB copy through
 * compareData and rewrites the cache through LoginDataCacheManager only when something differs.
 * Both callbacks call rescheduleNextAlarm and then stopSelf, so each answered run books the next
 * day's alarm; cancelBackgroundRefresh removes the pending one.
 */
package com.valrivia.Hrfast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.valrivia.Hrfast.util.TinyDB;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundRefreshService extends Service {

    private static final String TAG = "BackgroundRefreshService";
    /**
     * scheduleBackgroundRefresh and cancelBackgroundRefresh both put this action on an intent for
     * this class, so their PendingIntents match; onStartCommand acts only on intents carrying it.
     */
    private static final String ACTION_REFRESH_DATA = "com.valrivia.Hrfast.REFRESH_DATA";
    /**
     * Created on first use in checkForDataChanges and reused by later starts of the same instance;
     * onDestroy stops it and sets it back to null.
     */
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "\ud83d\udd04 Background refresh service created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other start, including a null intent after a restart, does nothing and does not call
        // stopSelf.
        if (intent != null && ACTION_REFRESH_DATA.equals(intent.getAction())) {
            Log.d(TAG, "\ud83d\udd04 Background refresh triggered at scheduled time");
            Log.d(TAG, "\ud83d\udd04 Service started with startId: " + startId);
            performBackgroundRefresh();
        }
        
        // START_NOT_STICKY: Service will not be recreated if killed
        // This prevents unnecessary service instances from being created
        return START_NOT_STICKY;
    }

    /**
     * Three gates run in order: the login flag, non-empty cached user data, then all three stored
     * credentials. Only when every gate passes is a request sent.
     */
    private void performBackgroundRefresh() {
        try {
            TinyDB tdb = new TinyDB(this);
            
            // Check if user is logged in
            if (!tdb.getBoolean("login")) {
                Log.d(TAG, "\u23ed\ufe0f User not logged in - skipping background refresh");
                // These early returns, and the catch below, end the service without calling
                // rescheduleNextAlarm; the next alarm is booked only from the request callbacks.
                stopSelf();
                return;
            }

            // Check if we have cached data
            String cachedData = tdb.getString("login_cache_user_data");
            if (cachedData.isEmpty()) {
                Log.d(TAG, "\u23ed\ufe0f No cached user data - skipping background refresh");
                stopSelf();
                return;
            }

            Log.d(TAG, "\ud83d\udd04 Starting background refresh - checking for data changes");

            // Get stored credentials for API call
            String username = tdb.getString("login_cache_username");
            String password = tdb.getString("login_cache_password");
            String orgId = tdb.getString("login_cache_org_id");

            if (username.isEmpty() || password.isEmpty() || orgId.isEmpty()) {
                Log.d(TAG, "\u23ed\ufe0f Missing credentials in cache - skipping background refresh");
                stopSelf();
                return;
            }

            // Call login API in background
            checkForDataChanges(username, password, orgId);

        } catch (Exception e) {
            Log.e(TAG, "\u274c Error in background refresh: " + e.getMessage());
            stopSelf();
        }
    }

    /**
     * Posts the stored credentials to the lightweight login endpoint. On status "1" it reads the
     * four required arrays plus the optional tracking_rule array and saves them only when
     * compareData reports a difference.
     */
    private void checkForDataChanges(String username, String password, String orgId) {
        StringRequest request = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_LOGIN_LIGHTWEIGHT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d(TAG, "\ud83d\udd04 Background refresh API response received");

                            JSONObject obj = new JSONObject(response);
                            // getString and getJSONArray throw when a key is missing; the catch
                            // logs it and the finally still reschedules and stops.
                            String status = obj.getString("status");

                            if (status.equals("1")) {
                                // Get fresh data from API
                                JSONArray Data = obj.getJSONArray("Data");
                                JSONArray Data1 = obj.getJSONArray("Data1");
                                JSONArray rights = obj.getJSONArray("rights");
                                JSONArray rights_menu = obj.getJSONArray("rights_menu");
                                // tracking_rule may be absent; null is passed on and compareData
                                // treats it as an empty string.
                                JSONArray trackingRules = obj.has("tracking_rule") ? obj.getJSONArray("tracking_rule") : null;

                                // Compare with cached data
                                if (compareData(Data, Data1, rights, rights_menu, trackingRules)) {
                                    Log.d(TAG, "\ud83d\udd04 Data changes detected - updating cache");
                                    // Data has changed - update cache
                                    LoginDataCacheManager.saveLoginData(BackgroundRefreshService.this, Data, Data1, rights, rights_menu, trackingRules, username, password, orgId);
                                    Log.d(TAG, "\u2705 Cache updated with fresh data");
                                } else {
                                    Log.d(TAG, "\u2705 No data changes detected - cache remains unchanged");
                                }
                            } else {
                                Log.d(TAG, "\u26a0\ufe0f Background refresh API returned error status: " + status);
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "\u274c Error processing background refresh response: " + e.getMessage());
                        } finally {
                            // CRITICAL: Reschedule alarm for next day immediately
                            rescheduleNextAlarm();
                            // Stop service after processing
                            stopSelf();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "\u274c Background refresh API error: " + error.getMessage());
                        // CRITICAL: Reschedule alarm even on error to maintain daily schedule
                        rescheduleNextAlarm();
                        // Stop service after error
                        stopSelf();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                params.put("version", "1.0");
                params.put("org_id", orgId);
                return params;
            }
        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    /**
     * Compares each new array's toString form with the string cached under its TinyDB key, in a
     * fixed order, and returns true at the first mismatch. The comparison is textual, so the same
     * content serialised with a different key order or spacing counts as a change.
     */
    private boolean compareData(JSONArray newData, JSONArray newData1, JSONArray newRights,
                               JSONArray newRightsMenu, JSONArray newTrackingRules) {
        try {
            TinyDB tdb = new TinyDB(this);

            // Compare User Data
            String cachedUserData = tdb.getString("login_cache_user_data");
            if (!cachedUserData.equals(newData.toString())) {
                Log.d(TAG, "\ud83d\udd04 User data changed");
                return true;
            }

            // Compare Employee List Data
            String cachedEmployeeList = tdb.getString("login_cache_employee_list");
            if (!cachedEmployeeList.equals(newData1.toString())) {
                Log.d(TAG, "\ud83d\udd04 Employee list changed");
                return true;
            }

            // Compare Rights Data
            String cachedRights = tdb.getString("login_cache_rights");
            if (!cachedRights.equals(newRights.toString())) {
                Log.d(TAG, "\ud83d\udd04 Rights changed");
                return true;
            }

            // Compare Menu Rights Data
            String cachedMenuRights = tdb.getString("login_cache_menu_rights");
            if (!cachedMenuRights.equals(newRightsMenu.toString())) {
                Log.d(TAG, "\ud83d\udd04 Menu rights changed");
                return true;
            }

            // Compare Tracking Rules Data
            String cachedTrackingRules = tdb.getString("login_cache_tracking_rules");
            // An absent tracking_rule becomes "", so it matches a cached "" and is not reported as
            // a change.
            String newTrackingRulesStr = newTrackingRules != null ? newTrackingRules.toString() : "";
            if (!cachedTrackingRules.equals(newTrackingRulesStr)) {
                Log.d(TAG, "\ud83d\udd04 Tracking rules changed");
                return true;
            }

            return false; // No changes detected

        } catch (Exception e) {
            Log.e(TAG, "\u274c Error comparing data: " + e.getMessage());
            return true; // Assume changes if comparison fails
        }
    }

    // Schedule background refresh at 1:05 AM daily
    public static void scheduleBackgroundRefresh(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Android 12+ (API 31+) requires permission check for exact alarms
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On API 31 and later, without exact-alarm permission, this returns before booking
                // anything, so a reschedule from the service also ends the daily chain.
                if (!alarmManager.canScheduleExactAlarms()) {
                    Log.e(TAG, "\u274c Exact alarm permission not granted - cannot schedule background refresh");
                    return;
                }
            }

            Intent intent = new Intent(context, BackgroundRefreshService.class);
            intent.setAction(ACTION_REFRESH_DATA);

            // Request code 0 with the same component and action yields the same PendingIntent each
            // time, and FLAG_UPDATE_CURRENT reuses it. A second call replaces the pending alarm
            // instead of adding another. FLAG_IMMUTABLE is required for PendingIntents on API 31
            // and later.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Set alarm for 1:05 AM
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 5);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // If that time has already passed today, schedule for next day
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            // setExactAndAllowWhileIdle fires once, even in Doze, which is why each run must
            // reschedule itself.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, 
                    calendar.getTimeInMillis(), pendingIntent);
            Log.d(TAG, "\u2705 Using setExactAndAllowWhileIdle for Android 6+");

            Log.d(TAG, "\u2705 Background refresh scheduled for 3 AM daily");

        } catch (Exception e) {
            Log.e(TAG, "\u274c Error scheduling background refresh: " + e.getMessage());
        }
    }

    // Reschedule alarm for next day - called after each execution
    private void rescheduleNextAlarm() {
        try {
            Log.d(TAG, "\ud83d\udd04 Rescheduling alarm for next day...");
            scheduleBackgroundRefresh(this);
        } catch (Exception e) {
            Log.e(TAG, "\u274c Error rescheduling alarm: " + e.getMessage());
        }
    }

    // Cancel background refresh
    public static void cancelBackgroundRefresh(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(context, BackgroundRefreshService.class);
            intent.setAction(ACTION_REFRESH_DATA);

            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            alarmManager.cancel(pendingIntent);
            Log.d(TAG, "\u2705 Background refresh cancelled");

        } catch (Exception e) {
            Log.e(TAG, "\u274c Error cancelling background refresh: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // The queue is stopped here so its dispatch threads do not outlive the service; a later
        // start creates a fresh one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
