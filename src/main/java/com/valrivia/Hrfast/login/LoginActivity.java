/*
 * Runs the sign-in screen. On launch it either resumes a cached session straight into MainActivity
 * or shows the form, and the login button starts a two-step network chain. masterUserLogin posts
 * the credentials to a fixed master endpoint, and that reply sets the static server URLs in URLs
 * and supplies an org_id. userLogin then posts to that server for the user's data, and a
 * successful reply is written to Realm, LoginDataCacheManager and TinyDB before MainActivity
 * opens. Both requests share one lazily created Volley queue that onDestroy stops, and the
 * progress GIF is shown before the chain and hidden on each failure branch.
 */
package com.valrivia.Hrfast.login;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.BackgroundRefreshService;
import com.valrivia.Hrfast.FancyToast;
import com.valrivia.Hrfast.LoginDataCacheManager;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.display.DisplayPojo;
import com.valrivia.Hrfast.util.DateUtilPair;
import com.valrivia.Hrfast.util.GetCycles;
import com.valrivia.Hrfast.util.InternetConnectivity;
import com.valrivia.Hrfast.util.TinyDB;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class LoginActivity extends AppCompatActivity {

    /**
     * Application context assigned in setupUI and handed to TinyDB; it stays null when onCreate
     * takes the cached-session path.
     */
    Context context;
    EditText editTextUsername, editTextPassword;
    private TextView forgot;
    /**
     * Preference store created in setupUI. userLogin writes rights, rights_menu, cycle,
     * credentials, no_of_times and the login flag into it, so it must exist before any login reply
     * arrives.
     */
    private TinyDB shared;
    /**
     * Progress indicator made visible by proceedWithLogin and set to GONE on the rejection,
     * parse-error and network-error branches, and after a full success.
     */
    GifImageView spin_kit;
    private CheckBox checkpass;
    /**
     * Static, so it outlives any one instance. onStart sets it to true and onDestroy to false, and
     * it is already true before any screen exists.
     */
    public static boolean isBackgroundLogin = true;
    /**
     * Layout wrapping the password field. validate disables its visibility toggle when the
     * password is empty, and the password TextWatcher turns it back on at the next edit.
     */
    TextInputLayout toggle;
    
    private BroadcastReceiver mNetworkReceiver;
    /**
     * Per-instance guard so the slow-network dialog appears at most once, even though onResume
     * schedules a check on every resume; a recreated activity starts again at false.
     */
    private boolean slowNetworkDialogShown = false;
    private boolean loggedIn = false;
    /**
     * Extra key put on the relaunch intent in onResume.
     */
    private static final String KEY_RESTART_INTENT = "000";
    /**
     * Created on first use by getRequestQueue, and stopped and cleared in onDestroy; both login
     * requests go through it.
     */
    private RequestQueue requestQueue;



    /**
     * Decides between skipping and showing the form. The cache check runs before setContentView,
     * so when LoginDataCacheManager reports valid data no layout is inflated: the cached session
     * is loaded and MainActivity opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // SEAMLESS LOGIN: Check for valid cached data first to avoid APIs
        // IMPORTANT: Call this BEFORE setContentView to avoid layout inflation errors
        if (LoginDataCacheManager.hasValidCachedData(this)) {
            Log.d("LoginActivity", "\ud83d\ude80 CACHE HIT: Valid cached login data found - SKIPPING LOGIN SCREEN");
            Log.d("LoginActivity", "\u26a1 PERFORMANCE: No API calls needed - going directly to dashboard");
            
            // Initialize session from cached data (no API calls needed)
            LoginDataCacheManager.loadCachedData(this);
            
            // Go directly to MainActivity
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            // finish drops this screen from the back stack. The return skips setupUI, so no view
            // field is bound on this path.
            finish();
            return;
        }
        
        Log.d("LoginActivity", "\u274c CACHE MISS: No valid cached data - showing login screen");
        Log.d("LoginActivity", "\ud83c\udf10 NETWORK: Will need to call login APIs");
        
        // Reached only on a cache miss; setupUI needs the inflated layout because it looks up
        // every view by id.
        setContentView(R.layout.activity_login);
        setupUI();
    }
    
    /**
     * Closes the soft keyboard using the window token of the given field; the login button passes
     * the password field before the request starts.
     */
    protected void hideSoftKeyboard(EditText input) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
    
    /**
     * Network status check for slow network warning
     */
    private void checkNetworkStatus() {
        Log.d("@network_debug", "=== Network Status Check Started ===");

        // Check internet connectivity
        boolean isConnected = InternetConnectivity.isConnected(this);

        if (isConnected) {
            Log.d("@network_debug", "Internet connection: Available");
            // Slowness is decided only by InternetConnectivity.is3GNetwork. With no connection
            // nothing is shown here, because the login button shows its own no-internet dialog at
            // click time.
            boolean isSlowNetwork = InternetConnectivity.is3GNetwork(this);
            Log.d("@network_debug", "Is slow network: " + isSlowNetwork);

            // Show warning dialog only if:
            // 1. Network is slow AND
            // 2. Dialog hasn't been shown yet in this session
            if (isSlowNetwork && !slowNetworkDialogShown) {
                Log.d("@network_debug", "Slow network detected - showing warning dialog");
                showSlowNetworkWarning();
                slowNetworkDialogShown = true; // Mark as shown for this session
            } else if (isSlowNetwork && slowNetworkDialogShown) {
                Log.d("@network_debug", "Slow network detected but dialog already shown in this session");
            } else {
                Log.d("@network_debug", "Fast network detected - proceeding normally");
            }
        } else {
            Log.d("@network_debug", "Internet connection: Not available");
        }

        Log.d("@network_debug", "=== Network Status Check Completed ===");
    }
    
    /**
     * Shows slow network warning dialog
     */
    private void showSlowNetworkWarning() {
        Log.d("@network_debug", "Creating slow network warning dialog");
        
        // setCancelable(false) means back presses and outside taps cannot dismiss the dialog; only
        // the I Understand button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Slow Network Detected")
                .setMessage("You are connected to a slow network (3G/2G). Login may take 30-60 seconds. Please be patient and avoid switching networks during login.")
                .setPositiveButton("I Understand", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("@network_debug", "User acknowledged slow network warning");
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
        
        Log.d("@network_debug", "Slow network warning dialog displayed");
    }

    /**
     * First step of the chain. validate runs first; if either field is empty it hides the
     * indicator and returns without sending a request. Otherwise it POSTs username, password and
     * version to URLs.MASTER_URL_LOGIN. Status 1 and status 3 are handled identically: ROOT_URL,
     * UPLOADS_URL, UPLOADS_URL2 and ASSETS are overwritten from Data, and userLogin is called with
     * Data's org_id, so userLogin's URL depends on this reply. Any other status shows an
     * invalid-credentials dialog.
     */
    public void masterUserLogin(final String user, final String pass, final String vCode) {



        if(!validate())
        {
            spin_kit.setVisibility(View.GONE);
            return;
        }



        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.MASTER_URL_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.d("login1", s);
                    JSONObject obj = new JSONObject(s);
                    String status =obj.getString("status");


                    // status is read as a string and compared with equals. A missing status, Data
                    // or URL key throws JSONException and lands in the catch below.
                    if (status.equals("1")) {

                        JSONObject Data = obj.getJSONObject("Data");


                        // These are static fields, so later requests built from URLs.ROOT_URL
                        // anywhere in the app use the server named here. They must be set before
                        // userLogin builds its URL.
                        URLs.ROOT_URL = Data.getString("ROOT_URL");
                        URLs.UPLOADS_URL = Data.getString("UPLOADS_URL");
                        URLs.UPLOADS_URL2 =Data.getString("UPLOADS_URL2");
                        URLs.ASSETS = Data.getString("ASSETS");
                        String org_id = Data.getString("org_id");
                        userLogin(user,pass,vCode,  org_id);


                    }
                    else if (status.equals("3")) {

                        JSONObject Data = obj.getJSONObject("Data");


                        URLs.ROOT_URL = Data.getString("ROOT_URL");
                        URLs.UPLOADS_URL = Data.getString("UPLOADS_URL");
                        URLs.UPLOADS_URL2 =Data.getString("UPLOADS_URL2");
                        URLs.ASSETS = Data.getString("ASSETS");
                        String org_id = Data.getString("org_id");
                        userLogin(user,pass,vCode,  org_id);


                    }

                    else {
                        spin_kit.setVisibility(View.GONE);
                        new AlertDialog.Builder(LoginActivity.this).setTitle("Error").setCancelable(false)
                                .setMessage("Invalid UserName or Password").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        }).show();

                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or lacks an expected key. The user gets a
                    // generic toast and can press login again.
                    spin_kit.setVisibility(View.GONE);
                    FancyToast.makeText(getApplicationContext(),"Something went wrong try again",Toast.LENGTH_LONG,FancyToast.ERROR,false).show();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Called on an HTTP error status, or once the retry policy is used up.
                spin_kit.setVisibility(View.GONE);
                volleyError.printStackTrace();
                FancyToast.makeText(getApplicationContext(),"Something went wrong try again",Toast.LENGTH_LONG,FancyToast.ERROR,false).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the form-encoded body, which carries the
                // three values captured from the method arguments.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", user);
                params.put("password", pass);
                params.put("version", vCode);

                Log.d("@loginparams",URLs.MASTER_URL_LOGIN);
                return params;
            }
        };


                // Each attempt first waits 30 000 ms. With one retry and a multiplier of 1.0,
                // Volley grows the timeout to 60 000 ms for the second attempt, so the error
                // listener can fire after roughly 90 seconds.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,   // Timeout in milliseconds (30 seconds)
                        1,       // Max retries
                        1.0f     // Backoff multiplier
                ));
                // Goes through the shared queue so that onDestroy can stop it.
                getRequestQueue().add(stringRequest);



    }
    /**
     * Second step. It POSTs the same credentials plus org_id to URLs.ROOT_URL +
     * URL_LOGIN_LIGHTWEIGHT, which masterUserLogin has just set. Status 1 stores the session and
     * opens MainActivity, and 2 shows a role-restriction toast. Status 3 overwrites the URLs from
     * Data and calls this method again with the new org_id, and anything else shows an
     * invalid-credentials toast. saveLogin and saveAttendance are members of the anonymous
     * listener, so only this reply uses them.
     */
    public void userLogin(final String user, final String pass, final String vCode,final String org_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_LOGIN_LIGHTWEIGHT, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("login2", s);
                try { 
                    JSONObject obj = new JSONObject(s);
                    String status = obj.getString("status");

                    if (status.equals("1")) {
                        // Data holds the user rows for LoginPojo and Data1 the attendance rows for
                        // DisplayPojo. A missing key throws before anything is saved.
                        JSONArray jsonArray = obj.getJSONArray("Data");
                        JSONArray attendance = obj.getJSONArray("Data1");
                        
                        // Save essential user data immediately
                        saveLogin(jsonArray);
                        // Both Realm writes must finish before the cycle step below, which reads
                        // the first LoginPojo row back.
                        saveAttendance(attendance);

                        // Get rights and menu data
                        JSONArray rights = obj.getJSONArray("rights");
                        JSONArray rights_menu = obj.getJSONArray("rights_menu");
                        // tracking_rule is optional, so null is passed to the cache manager when
                        // the key is absent, while rights and rights_menu are required and throw
                        // if missing.
                        JSONArray trackingRule = obj.has("tracking_rule") ? obj.getJSONArray("tracking_rule") : null;
                        
                        // Cache all essential data for seamless login next time  
                        LoginDataCacheManager.saveLoginData(LoginActivity.this, jsonArray, attendance, 
                            rights, rights_menu, trackingRule, user, pass, org_id);
                        // Starts true, so below Android 12 (API 31), where exact-alarm permission
                        // does not apply, the refresh is scheduled directly. On 12 and above, if
                        // canScheduleExactAlarms is false, the exact-alarm settings screen opens,
                        // the flag drops to false and scheduling is skipped for this login. Login
                        // itself still continues to MainActivity.
                        boolean exactAlarmsAllowed = true;

                            // Schedule background refresh service
                            Log.d("LoginActivity", "\ud83d\udd04 Attempting to schedule background refresh service...");
                            
                            // Check if we can schedule exact alarms (Android 12+)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                if (!alarmManager.canScheduleExactAlarms()) {
                                    Log.d("LoginActivity", "\ud83d\udd14 Requesting exact alarm permission...");
                                    // Request permission for exact alarms
                                    Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                                    startActivity(intent);
                                    Log.d("LoginActivity", "\u26a0\ufe0f Please grant exact alarm permission and login again");
                                    exactAlarmsAllowed = false; // Don't proceed with service scheduling
                                }
                            }
                            
                            if (exactAlarmsAllowed) {
                                BackgroundRefreshService.scheduleBackgroundRefresh(LoginActivity.this);
                                Log.d("LoginActivity", "\u2705 Background refresh service scheduling completed");
                            }

                            // Process rights data
                            ArrayList<String> listString = new ArrayList<>();
                            if (rights.length() > 0) {
                                for (int i = 0; i < rights.length(); i++) {
                                    JSONObject e = rights.getJSONObject(i);
                                    String right = e.getString("child_menu_name");
                                    listString.add(right);
                                }
                            }
                            shared.putListString("rights", listString); //saving rights
                            ArrayList<String> listString1 = new ArrayList<>();
                            if (rights_menu.length() > 0) {
                                for (int i = 0; i < rights_menu.length(); i++) {
                                    JSONObject e = rights_menu.getJSONObject(i);
                                    String Right = e.getString("menu_title");
                                    // Keeps only four menu titles, compared case-insensitively.
                                    // Recruitment, Letters and Payroll are kept whenever present,
                                    // and Trainings only if the rights list holds the exact string
                                    // traning. For example, titles Trainings, Payroll and Leave,
                                    // with rights lacking traning, store just Payroll.
                                    if((Right.equalsIgnoreCase("Trainings") && listString.contains("traning")) || Right.equalsIgnoreCase("Recruitment") || Right.equalsIgnoreCase("Letters") || Right.equalsIgnoreCase("Payroll")){
                                        listString1.add(Right);
                                    }
                                }
                            }
                            shared.putListString("rights_menu", listString1);//saving rights menu

                            // Pay cycles, each "dd/MM/yyyy-dd/MM/yyyy", for the screens that read "cycle"
                            Realm cycleRealm = Realm.getDefaultInstance();
                            LoginPojo cycleUser = cycleRealm.where(LoginPojo.class).findFirst();
                            ArrayList<String> cycles = new ArrayList<>();
                            for (DateUtilPair pair : GetCycles.getCycles(cycleUser.getCycle_start_date().substring(8), cycleUser.getCycle_end_date().substring(8), cycleUser.getCycle_start_date())) {
                                cycles.add(pair.getFromDate() + "-" + pair.getToDate());
                            }
                            // This instance was opened only for the read above, and cycleUser is
                            // not touched after it closes.
                            cycleRealm.close();
                            shared.putListString("cycle", cycles);

                            // Save login preferences
                            if (checkpass.isChecked()) {
                                shared.putBoolean("check", true);
                                shared.putString("username", editTextUsername.getText().toString());
                                shared.putString("password",editTextPassword.getText().toString());
                            } else {
                                shared.putBoolean("check", false);
                                shared.putString("username", "");
                                shared.putString("password", "");

                            }
                            
                            // Tracking rule
                            if (obj.has("tracking_rule")) {
                                JSONArray trackingRule1 = obj.getJSONArray("tracking_rule");
                                if (trackingRule1 != null && trackingRule1.length() > 0) {
                                    JSONObject ruleObj = trackingRule1.getJSONObject(0);
                                    String noOfTimes = ruleObj.getString("no_of_times");
                                    shared.putString("no_of_times", noOfTimes);
                                }

                            }
                            

                            Log.d("@clearappdata", "4");
                            spin_kit.setVisibility(View.GONE);
                            // The login flag is set only after every store above is written.
                            // Clearing the Volley cache drops cached responses held by this queue.
                            shared.putBoolean("login", true);
                            getRequestQueue().getCache().clear();
                            
                            Log.d("LoginActivity", "\ud83d\ude80 LOGIN COMPLETE: All data saved, starting MainActivity immediately");
                            Log.d("LoginActivity", "\u26a1 PERFORMANCE: Login completed in background - images will load separately");
                            
                            // Schedule background refresh service
                            Log.d("LoginActivity", "\ud83d\udd04 Attempting to schedule background refresh service...");
                            
                            // Check if we can schedule exact alarms (Android 12+)
                            if (exactAlarmsAllowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                if (!alarmManager.canScheduleExactAlarms()) {
                                    Log.d("LoginActivity", "\ud83d\udd14 Requesting exact alarm permission...");
                                    // Request permission for exact alarms
                                    Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                                    startActivity(intent);
                                    Log.d("LoginActivity", "\u26a0\ufe0f Please grant exact alarm permission and login again");
                                    exactAlarmsAllowed = false; // Don't proceed with service scheduling
                                }
                            }
                            
                            if (exactAlarmsAllowed) {
                                BackgroundRefreshService.scheduleBackgroundRefresh(LoginActivity.this);
                                Log.d("LoginActivity", "\u2705 Background refresh service scheduling completed");
                            }
                            
                            // Started from the application context after all writes; this activity
                            // is not finished on this path.
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));

                    } else if (status.equals("2")) {
                        // Status 2 rejects the account by role, and no credentials or session data
                        // are saved.
                        spin_kit.setVisibility(View.GONE);
                        FancyToast.makeText(getApplicationContext(), "Sorry only Employee and H.O.D can login", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    } 
                    
                    else if (status.equals("3")) {
                        // Status 3 names another server. The URLs are replaced and the request is
                        // rebuilt against the new ROOT_URL with the returned org_id, reusing the
                        // same credentials.
                        JSONObject Data = obj.getJSONObject("Data");
                        URLs.ROOT_URL = Data.getString("ROOT_URL");
                        URLs.UPLOADS_URL = Data.getString("UPLOADS_URL");
                        URLs.UPLOADS_URL2 =Data.getString("UPLOADS_URL2");
                        URLs.ASSETS = Data.getString("ASSETS");
                        String org_id1 = Data.getString("org_id");
                        userLogin(user,pass,vCode,  org_id1);
                    }
                    
                    else {
                        spin_kit.setVisibility(View.GONE);
                        FancyToast.makeText(getApplicationContext(), "Invalid UserName or Password", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    }
                } catch (JSONException e) {
                    // Any missing key in the success branch ends here, including a rights entry
                    // without child_menu_name. Realm and cache writes already done in that branch
                    // are not undone.
                    spin_kit.setVisibility(View.GONE);
                    FancyToast.makeText(getApplicationContext(), "response error", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    e.printStackTrace();
                }
            }

            // Deletes every LoginPojo row and then inserts the array, both in one transaction, so
            // the table ends up holding only this reply's rows and readers never see it
            // half-replaced.
            private void saveLogin(JSONArray data) {
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                realm.delete(LoginPojo.class);
                realm.createOrUpdateAllFromJson(LoginPojo.class, data);
                realm.commitTransaction();
                realm.refresh();
                realm.close();
            }

            // Same replace-all pattern as saveLogin, applied to the attendance rows from Data1.
            private void saveAttendance(JSONArray data) {
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                realm.delete(DisplayPojo.class);
                realm.createOrUpdateAllFromJson(DisplayPojo.class, data);
                realm.commitTransaction();
                realm.refresh();
                realm.close();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP failure in the second step hides the indicator and prints the
                // trace, leaving the form ready for another attempt.
                spin_kit.setVisibility(View.GONE);
                volleyError.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // org_id comes from the first step's reply, or from a status 3 reply on a
                // recursive call.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", user);
                params.put("password", pass);
                params.put("version", vCode);
                params.put("org_id", org_id);

                Log.d("@loginparams",URLs.ROOT_URL + URLs.URL_LOGIN_LIGHTWEIGHT);
                return params;
            }


        };




        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,   // Timeout in milliseconds (30 seconds)
                1,       // Max retries
                1.0f     // Backoff multiplier
        ));
        getRequestQueue().add(stringRequest);

    }

    /**
     * Created lazily with the application context, so the queue does not hold this activity. After
     * onDestroy sets it to null, the next call builds a new one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Treats the parent of the cache directory as the app's data directory and recursively deletes
     * each entry in it except the one named lib.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if(appDir.exists()){
            String[] children = appDir.list();
            for(String s : children){
                if(!s.equals("lib")){
                    deleteFile(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Recursive delete. A plain file returns File.delete's result and null returns true. A
     * directory returns true only if every child succeeded, and it still tries the remaining
     * children after one fails, because success stays false once any b is false.
     */
    public static boolean deleteFile(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            boolean success = true;
            for (int i = 0; i < children.length; i++) {
                boolean b = deleteFile(new File(dir, children[i]));
                if (b&&success) {
                    success = true;
                } else {
                    success = false;
                }

            }
            return success;
        } else if(dir!=null) {
            return dir.delete();
        } else {
            return true;
        }
    }

    /**
     * Converts dp to pixels using the display density; at density 3.0, 200 dp becomes 600 px, the
     * keyboard threshold used in setupUI.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Checks both fields and returns false if either is empty. It marks each empty field with an
     * error and clears the error on filled ones. The password is checked second, so when both are
     * empty the password field ends up with focus. Whitespace-only text counts as filled because
     * TextUtils.isEmpty does not trim.
     */
    public boolean validate() {


        String name = editTextUsername.getText().toString();
        String pass = editTextPassword.getText().toString();

        boolean valid = true;



        if (TextUtils.isEmpty(name)) {

            editTextUsername.setError("Please enter your username");
            editTextUsername.requestFocus();

            valid=false;

        }
        else
        {
            editTextUsername.setError(null);
        }
        if (TextUtils.isEmpty(pass)) {
            // Disabled here, then re-enabled by the password TextWatcher on the next change to the
            // text.
            toggle.setPasswordVisibilityToggleEnabled(false);
            editTextPassword.setError("Please enter your password");
            editTextPassword.requestFocus();
            valid=false;
        }
        else
        {
            editTextPassword.setError(null);
        }



        return valid;
    }


    /**
     * Schedules a network check 500 ms later on a Handler bound to the main thread, on every
     * resume. If the launching intent carries a hii extra that is non-empty and not the literal
     * string null, it starts a fresh LoginActivity in a new task. It then finishes this one and
     * ends the process with System.exit(0).
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        // Network status check for slow network warning - delayed to ensure UI is ready
        Log.d("@network_debug", "App resumed - checking network status");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNetworkStatus();
            }
        }, 500); // 500ms delay
        
        String  restart = getIntent().getStringExtra("hii");
        if (restart != null && !restart.isEmpty() && !restart.equals("null")) {


            Log.d("Restart", "true");

            // The new intent carries KEY_RESTART_INTENT instead of hii, so the relaunched screen
            // does not take this branch again.
            Intent i = new Intent(this, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(KEY_RESTART_INTENT, "hhh");
            startActivity(i);
            Log.d("Restart", "true1");

            finish();
            System.exit(0);
            Log.d("Restart", "true3");
        }
    }

    /**
     * Stopping the queue halts its dispatchers, so queued login requests stop being processed once
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clear the background operation flag
        LoginActivity.isBackgroundLogin = false;
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Set the background operation flag
        LoginActivity.isBackgroundLogin = true;

    }

    /**
     * Shows the custom alert_box dialog over a transparent window background. Yes sends the user
     * to the home screen through a HOME intent, which leaves this activity in its task instead of
     * finishing it; No just closes the dialog.
     */
    private void exit() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);
        CardView no = dialog.findViewById(R.id.no);
        CardView yes = dialog.findViewById(R.id.yes);



        dialog.show();


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent a = new Intent(Intent.ACTION_MAIN);
                a.addCategory(Intent.CATEGORY_HOME);
                a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                a.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                dialog.cancel();
                startActivity(a);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });
    }

    /**
     * Back is replaced by the exit dialog, so pressing it never leaves this screen directly.
     */
    @Override
    public void onBackPressed() {

        exit();

    }
    
    /**
     * Binds views and listeners, so it must run after setContentView. The login button hides the
     * keyboard, then checks connectivity and either calls proceedWithLogin or shows
     * InternetConnectivity's dialog.
     */
    private void setupUI() {
        context = getApplicationContext();



        CardView buttonLogin = findViewById(R.id.buttonLogin);
        editTextUsername = findViewById(R.id.input_email);
        editTextPassword = findViewById(R.id.input_password);
        checkpass = findViewById(R.id.check_pass);
        toggle = findViewById(R.id.t1);
        forgot = findViewById(R.id.forgot_pass);
        spin_kit = findViewById(R.id.spin_kit);
        
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideSoftKeyboard(editTextPassword);
                // Connectivity is checked at click time. With no connection, no request is queued
                // and the indicator stays hidden.
                if (InternetConnectivity.isConnected(LoginActivity.this)) {
                    proceedWithLogin();
                }
                else { 
                    InternetConnectivity.buildDialog(LoginActivity.this).show();
                }


            }
        });



        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Forgot-password only shows a fixed message; no request is made.
                SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this);
                pDialog.setTitleText("Forgot Password")
                        .setContentText("Contact Your Admin or HR");
                pDialog.show();


            }
        });



        // If the check flag was saved as true, the stored username and password refill the form
        // and the box is ticked again.
        shared= new TinyDB(context);
        if(shared.getBoolean("check")==true)
        {
            checkpass.setChecked(true);
            editTextUsername.setText(shared.getString("username"));
            editTextPassword.setText(shared.getString("password"));

        }


        final RelativeLayout bottom = findViewById(R.id.bottom);
        final View activityRootView = findViewById(R.id.addresses_confirm_root_view);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {


                        // The root view shrinks when the soft keyboard opens, so its gap to the
                        // window height grows, and above 200 dp the bottom layout is hidden. For
                        // example, at density 3.0 a 2200 px window and 1400 px content give 800 >
                        // 600 px, so bottom goes GONE.
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        if (heightDiff > dpToPx(LoginActivity.this, 200)) {
                            bottom.setVisibility(View.GONE);
                            // if more than 200 dp, it's probably a keyboard...
                        } else {
                            bottom.setVisibility(View.VISIBLE);
                        }

                    }
                });

        editTextPassword.addTextChangedListener(new TextWatcher(){
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
                toggle.setPasswordVisibilityToggleEnabled(true);
            }
            public void afterTextChanged(Editable s) {
            }
        });
        
    }
    
    // Show the progress indicator and start the login chain
    private void proceedWithLogin() {
            // The version sent as vCode is fixed here, while the username and password are read
            // from the fields at click time.
            spin_kit.setVisibility(View.VISIBLE);
            Log.d("@edittextusername",editTextUsername.getText().toString());
            masterUserLogin(editTextUsername.getText().toString(), editTextPassword.getText().toString(), "10.43.0");

    }
    
    // Request background execution permissions
    private void requestBackgroundPermissions() {
        // Opens up to three settings screens in a row. Each helper catches its own exceptions, so
        // a failed launch in one does not stop the next.
        try {
            Log.d("LoginActivity", "\ud83d\udd0b Requesting background execution permissions...");
            
            // Request battery optimization exemption
            requestBatteryOptimizationExemption();
            
            // Request other device-specific permissions if needed
            requestAutoStartPermission();
            requestBackgroundAppRefreshPermission();
            
        } catch (Exception e) {
            Log.e("LoginActivity", "\u274c Error requesting background permissions: " + e.getMessage());
        }
    }
    
    // Request battery optimization exemption
    private void requestBatteryOptimizationExemption() {
        try {
            // The exemption screen opens only when PowerManager reports that this package is not
            // already exempt; the package URI targets this app.
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                Log.d("LoginActivity", "\ud83d\udd0b Requesting battery optimization exemption...");
                
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                
                Log.d("LoginActivity", "\u2705 Battery optimization exemption requested");
            } else {
                Log.d("LoginActivity", "\u2705 Battery optimization already exempted");
            }
        } catch (Exception e) {
            Log.e("LoginActivity", "\u274c Error requesting battery optimization exemption: " + e.getMessage());
        }
    }
    
    // Request auto-start permission for Xiaomi/Huawei/Oppo devices
    private void requestAutoStartPermission() {
        // Lower-cases Build.MANUFACTURER, matches it against three vendor names and opens that
        // vendor's startup-manager screen by explicit component. If the component is absent on the
        // device, startActivity throws and the catch logs it. Other manufacturers only get a log
        // line.
        try {
            // Check if device is Xiaomi
            if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
                Log.d("LoginActivity", "\ud83d\udcf1 Requesting auto-start permission for Xiaomi device...");
                
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.miui.securitycenter", 
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                startActivity(intent);
                
                Log.d("LoginActivity", "\u2705 Auto-start permission requested for Xiaomi");
            }
            // Check if device is Huawei
            else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                Log.d("LoginActivity", "\ud83d\udcf1 Requesting auto-start permission for Huawei device...");
                
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.huawei.systemmanager", 
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                startActivity(intent);
                
                Log.d("LoginActivity", "\u2705 Auto-start permission requested for Huawei");
            }
            // Check if device is Oppo
            else if (Build.MANUFACTURER.toLowerCase().contains("oppo")) {
                Log.d("LoginActivity", "\ud83d\udcf1 Requesting auto-start permission for Oppo device...");
                
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.coloros.safecenter", 
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                startActivity(intent);
                
                Log.d("LoginActivity", "\u2705 Auto-start permission requested for Oppo");
            }
            else {
                Log.d("LoginActivity", "\ud83d\udcf1 Device manufacturer: " + Build.MANUFACTURER + " - no specific auto-start permission needed");
            }
            
        } catch (Exception e) {
            Log.e("LoginActivity", "\u274c Error requesting auto-start permission: " + e.getMessage());
        }
    }
    
    // Request background app refresh permission
    private void requestBackgroundAppRefreshPermission() {
        try {
            Log.d("LoginActivity", "\ud83d\udd04 Requesting background app refresh permission...");
            
            // Opens this app's details page in system Settings, addressed by its package URI.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            
            Log.d("LoginActivity", "\u2705 Background app refresh permission requested");
            
        } catch (Exception e) {
            Log.e("LoginActivity", "\u274c Error requesting background app refresh permission: " + e.getMessage());
        }
    }
}
