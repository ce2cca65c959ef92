/*
 * Runs the app's main screen. onCreate shows the dashboard fragment, starts a background update
 * check, then reads the "change_frag" intent extra. When that extra names a known screen, onCreate
 * triggers a bottom-navigation item and swaps a leave or attendance fragment into
 * activity_content, passing a "name" argument. The update check runs getCurrentAppVersion and
 * checkAppVersion on a worker thread; checkAppVersion POSTs the version, and when the JSON reply
 * reports an update, showForceUpdateDialog covers the screen with a dialog that opens the download
 * link. Realm is opened and closed around each read of the first stored LoginPojo, and
 * CheckGpsStatus sends the user to location settings when GPS is off.
 */
package com.valrivia.Hrfast;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrivia.Hrfast.Dashboard.NewDashBoardFragment;
import com.valrivia.Hrfast.Leaves.LeavesMainFragment;
import com.valrivia.Hrfast.attendance.AttendanceFragment;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Set by CheckGpsStatus to whether the GPS provider was enabled at its last call; false until
     * then.
     */
    boolean GpsStatus;
    /**
     * Fetched from the system on each CheckGpsStatus call and kept afterwards.
     */
    LocationManager locationManager;


    @Override
    protected boolean useToolbar() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // An empty builder enables no checks, so this installs a VM policy that reports nothing,
        // replacing any VM policy set before.
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Realm realm = Realm.getDefaultInstance();
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
        realm.close();

        // The dashboard is loaded in every case; a matching routing block below then commits its
        // own replace into activity_content.
        loadFragment(new NewDashBoardFragment(), "Display");
        // NON-BLOCKING VERSION CHECK: Run in background without showing errors
        startVersionCheck();

        Fabric.with(this, new Crashlytics());

        String v = getIntent().getStringExtra("change_frag");
        // A null or empty extra leaves just the dashboard. Each block compares ignoring case
        // against different texts, so at most one block acts, and an unknown value also leaves the
        // dashboard.
        if (v != null && !v.isEmpty()) {

            if (v.equalsIgnoreCase("Team OD Application") || v.equalsIgnoreCase("Team Forget Punch Application") || v.equalsIgnoreCase("Team Late Early Application") || v.equalsIgnoreCase("Team Wrong Shift Application")) {
                // The bottom-nav item is clicked only if the layout has it, so its own click
                // handling runs before this transaction is built; a missing item just skips the
                // click.
                if ((BottomNavigationItemView) findViewById(R.id.action_view) != null) {
                    ((BottomNavigationItemView) findViewById(R.id.action_view)).callOnClick();
                }
                // All four team request kinds open the same AttendanceFragment on "View Team
                // Applications"; commit() schedules the replace rather than running it at once.
                FragmentManager ft = getSupportFragmentManager();
                FragmentTransaction transaction = ft.beginTransaction();
                Fragment fragment = new AttendanceFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", "View Team Applications");
                fragment.setArguments(bundle);
                transaction.replace(R.id.activity_content, fragment);
                transaction.commit();

            }
            if (v.equalsIgnoreCase("Team Leave Application")) {
                if ((BottomNavigationItemView) findViewById(R.id.leaves) != null) {
                    ((BottomNavigationItemView) findViewById(R.id.leaves)).callOnClick();
                }
                FragmentManager ft = getSupportFragmentManager();
                FragmentTransaction transaction = ft.beginTransaction();
                Fragment fragment = new LeavesMainFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", "Team Leave Application");
                fragment.setArguments(bundle);
                transaction.replace(R.id.activity_content, fragment);
                transaction.commit();
            }


            if (v.equalsIgnoreCase("Team Compoff Application")) {
                if ((BottomNavigationItemView) findViewById(R.id.leaves) != null) {
                    ((BottomNavigationItemView) findViewById(R.id.leaves)).callOnClick();
                }

                // Comp-off screens depend on the stored login's compoff setting. When it equals
                // "Not applicable" in any case, only the bottom-nav click above happens and no
                // fragment is swapped in. For example, "NOT APPLICABLE" opens nothing further,
                // while "Yes" opens "Team CO Applications".
                Realm coRealm = Realm.getDefaultInstance();
                LoginPojo co = coRealm.where(LoginPojo.class).findFirst();
                String comp = co.getCompoff();
                // The value is copied into a plain String before close(), because a managed Realm
                // object can't be read after its Realm is closed.
                coRealm.close();
                if (!comp.equalsIgnoreCase("Not applicable")) {
                    FragmentManager ft = getSupportFragmentManager();
                    FragmentTransaction transaction = ft.beginTransaction();
                    Fragment fragment = new LeavesMainFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "Team CO Applications");
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.activity_content, fragment);
                    transaction.commit();
                }
            }
            if (v.equalsIgnoreCase("Leave")) {
                if ((BottomNavigationItemView) findViewById(R.id.leaves) != null) {
                    ((BottomNavigationItemView) findViewById(R.id.leaves)).callOnClick();
                }
                FragmentManager ft = getSupportFragmentManager();
                FragmentTransaction transaction = ft.beginTransaction();
                Fragment fragment = new LeavesMainFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", "My Leave");
                fragment.setArguments(bundle);
                transaction.replace(R.id.activity_content, fragment);
                transaction.commit();
            }

            if (v.equalsIgnoreCase("CO")) {
                if ((BottomNavigationItemView) findViewById(R.id.leaves) != null) {
                    ((BottomNavigationItemView) findViewById(R.id.leaves)).callOnClick();
                }

                // Same compoff gate as the team comp-off case, but this one opens the user's own
                // "My CO Applications".
                Realm coRealm = Realm.getDefaultInstance();
                LoginPojo co = coRealm.where(LoginPojo.class).findFirst();
                String comp = co.getCompoff();
                coRealm.close();
                if (!comp.equalsIgnoreCase("Not applicable")) {
                    FragmentManager ft = getSupportFragmentManager();
                    FragmentTransaction transaction = ft.beginTransaction();
                    Fragment fragment = new LeavesMainFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "My CO Applications");
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.activity_content, fragment);
                    transaction.commit();
                }
            }

            // "attendance_leave" opens the attendance screen on the user's own applications rather
            // than the team list.
            if (v.equalsIgnoreCase("attendance_leave")) {
                if ((BottomNavigationItemView) findViewById(R.id.action_view) != null) {
                    ((BottomNavigationItemView) findViewById(R.id.action_view)).callOnClick();
                }
                FragmentManager ft = getSupportFragmentManager();
                FragmentTransaction transaction = ft.beginTransaction();
                Fragment fragment = new AttendanceFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", "View My Applications");
                fragment.setArguments(bundle);
                transaction.replace(R.id.activity_content, fragment);
                transaction.commit();
            }
        }

    }


    public void loadData() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "http://www.google.com",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }

        );

        VolleySingleton.getInstance(context).getRequestQueue().add(stringRequest);
    }

    /**
     * Returns true when at least one profile detail is present but blank: date of birth, personal
     * email or mobile stored as an empty string, or KYC empty while edit_emp_rule is "YES" in any
     * case. A null field does not count as blank. For example, dob null with email "" gives true,
     * while all three null and KYC "x" gives false. It reads the first stored LoginPojo, so a
     * login record must exist.
     */
    public boolean showDetailFrag() {
        Realm realm = Realm.getDefaultInstance();
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
        boolean status = false;
        if (loginPojo.getEmp_dob() != null && loginPojo.getEmp_dob().isEmpty()) {
            status = true;
        }
        if (loginPojo.getEmp_personal_email() != null && loginPojo.getEmp_personal_email().isEmpty()) {
            status = true;
        }
        if (loginPojo.getEmp_mobile() != null && loginPojo.getEmp_mobile().isEmpty()) {
            status = true;
        }
        // edit_emp_rule is read only when KYC is non-null and empty, so it needs a value only in
        // that case.
        if (loginPojo.getBoolean_kyc() != null && loginPojo.getBoolean_kyc().isEmpty() && loginPojo.getEdit_emp_rule().equalsIgnoreCase("YES")) {
            status = true;
        }

        // The checks above read the managed object, so close() has to stay after them.
        realm.close();
        return status;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets those two leave screens receive results of activities started
        // through this activity; other fragments are not called from here.
        if (currentFragment() instanceof LeavesMainFragment || currentFragment() instanceof com.valrivia.Hrfast.Leaves.ApplyLeavesFragment) {
            currentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the system location settings when GPS is off, but neither waits for the user nor
     * rechecks, so GpsStatus keeps the value read before the settings screen opened.
     */
    public void CheckGpsStatus() {

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (GpsStatus == true) {
            Log.d("SSS", "GPS Is Enabled");
        } else {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            Log.d("SSS", "GPS Is Disabled");
        }
    }

    // NON-BLOCKING VERSION CHECK: Runs in background without showing errors
    private void startVersionCheck() {
        Log.d("MainActivity", "\ud83d\udd0d VERSION CHECK: Starting non-blocking version check...");
        
        // Run in background thread to avoid blocking UI
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread only reads the version and hands the request to Volley, then ends;
                // Volley performs the network call and calls the listeners itself.
                try {
                    String currentVersion = getCurrentAppVersion();
                    Log.d("MainActivity", "\ud83d\udcf1 CURRENT VERSION: " + currentVersion);
                    
                    // Call version check API silently
                    checkAppVersion(currentVersion);
                } catch (Exception e) {
                    Log.e("MainActivity", "\u274c VERSION CHECK ERROR: " + e.getMessage());
                    // Silently ignore errors - don't show to user
                }
            }
        }).start();
    }
    
    // Get current app version
    private String getCurrentAppVersion() {
        try {
            // versionName is taken from the installed package's info.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("MainActivity", "\u274c ERROR GETTING VERSION: " + e.getMessage());
            // Any lookup failure gives this value, which is then both sent to the server and shown
            // as the current version in the dialog.
            return "1.0.0"; // Fallback version
        }
    }
    
    // Check with API for updates
    private void checkAppVersion(String currentVersion) {
        String url = URLs.ROOT_URL + URLs.URL_UPDATE_CHECK;
        Log.d("MainActivity", "\ud83d\udd0d VERSION API CALL: Starting API call to " + url);
        Log.d("MainActivity", "\ud83d\udcf1 SENDING VERSION: " + currentVersion);
        
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("MainActivity", "\ud83d\udd0d VERSION API RESPONSE: " + response);
                        
                        try {
                            // The reply is expected to be a JSON object with update_available.
                            // When that is true, latest_version, download_url and message must all
                            // be present; otherwise getString throws and the catch logs it without
                            // a dialog. A missing or false update_available means no dialog, and a
                            // reply that isn't JSON also lands in the catch.
                            JSONObject jsonObject = new JSONObject(response);
                            
                            // Check if update is needed
                            if (jsonObject.has("update_available") && jsonObject.getBoolean("update_available")) {
                                final String latestVersion = jsonObject.getString("latest_version");
                                final String downloadUrl = jsonObject.getString("download_url");
                                final String updateMessage = jsonObject.getString("message");
                                
                                // runOnUiThread runs the dialog code at once when already on the
                                // UI thread and posts it otherwise, so the dialog is always built
                                // on the UI thread.
                                Log.d("MainActivity", "\ud83d\udd04 UPDATE AVAILABLE: " + latestVersion);
                                
                                // Show update dialog
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showForceUpdateDialog(latestVersion, downloadUrl, updateMessage);
                                    }
                                });
                            } else {
                                Log.d("MainActivity", "\u2705 NO UPDATE NEEDED: App is up to date");
                            }
                            
                        } catch (JSONException e) {
                            Log.e("MainActivity", "\u274c VERSION CHECK JSON ERROR: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            // Failures are only logged; the user keeps using the app with no dialog.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("MainActivity", "\u274c VERSION CHECK API ERROR: " + error.getMessage());
                Log.e("MainActivity", "\u274c VERSION CHECK API URL: " + url);
                Log.e("MainActivity", "\u274c VERSION CHECK ERROR TYPE: " + error.getClass().getSimpleName());
                // networkResponse is null when no HTTP reply arrived, such as on a timeout, so the
                // status code is logged only when the server answered.
                if (error.networkResponse != null) {
                    Log.e("MainActivity", "\u274c VERSION CHECK HTTP CODE: " + error.networkResponse.statusCode);
                }
                // Silently ignore errors - don't show to user
            }
        }) {
            // Volley sends these params form-encoded as the POST body, so the server receives an
            // app_version field.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("app_version", currentVersion);
                return params;
            }
        };
        
        VolleySingleton.getInstance(MainActivity.this).addToRequestQueue(stringRequest);
    }
    
    // Show force update dialog
    private void showForceUpdateDialog(String latestVersion, final String downloadUrl, String updateMessage) {
        Log.d("MainActivity", "\ud83d\udd04 SHOWING UPDATE DIALOG: " + latestVersion);
        
        // The dialog can't be dismissed by back or by tapping outside, and it has no other button,
        // so the update prompt stays until the activity goes away.
        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle("Update Required")
                .setMessage(updateMessage + "\n\nCurrent Version: " + getCurrentAppVersion() + "\nLatest Version: " + latestVersion)
                .setPositiveButton("Update Now", null)
                .setCancelable(false)
                .show();
        // The listener is set after show(), since getButton returns the button only once the
        // dialog is shown. Replacing the click handler this way means a tap opens the link without
        // dismissing the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // If no app can handle the URL, startActivity throws and the catch
                            // only logs it, leaving the dialog up.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.e("MainActivity", "\u274c ERROR OPENING DOWNLOAD URL: " + e.getMessage());
                        }
                    }
                });
    }


}
