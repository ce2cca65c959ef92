/*
 * Shell activity that gives each screen built on it a drawer, a toolbar, a bottom navigation bar,
 * a notification badge and a connection banner. Overriding setContentView inflates activity_base
 * as the content, reads the stored LoginPojo from Realm to fill the header and choose the menu
 * items, and wires every click handler. Bottom tabs swap fragments into activity_content through
 * onNavigationItemSelected and loadFragment, while drawer entries put their screens into
 * activity_content1. Views are held in static fields so the static dialog(boolean) method can
 * change the banner, and a Handler re-reads the "count_key" preference every two seconds to
 * refresh the badge between the start and pause callbacks. Logout wipes preferences, the cache and
 * Realm on a worker thread, then ends the process.
 */
package com.valrivia.Hrfast;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.INTERNET;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrivia.Hrfast.Dashboard.NewDashBoardFragment;
import com.valrivia.Hrfast.Leaves.LeavesMainFragment;
import com.valrivia.Hrfast.Location_Snd_Track.LocationService;
import com.valrivia.Hrfast.MeetingMain.MeetingMain;
import com.valrivia.Hrfast.More.MoreFragment;
import com.valrivia.Hrfast.Notifications.NotificationActivity;
import com.valrivia.Hrfast.Training.TrainingFragment;
import com.valrivia.Hrfast.attendance.AttendanceFragment;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.navigationDraweritems.ChangePasswordFragment;
import com.valrivia.Hrfast.navigationDraweritems.ComplaintTickets.TicketsViewFragment;
import com.valrivia.Hrfast.navigationDraweritems.PayslipsScreens.PaySlipListFragment;
import com.valrivia.Hrfast.util.TinyDB;
import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rupins.drawercardbehaviour.CardDrawerLayout;

import io.realm.Realm;

import java.io.File;
import java.util.List;
import java.util.Timer;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Acts as the listener for its own bottom navigation view, so every tab tap comes back to
 * onNavigationItemSelected.
 */
public class BaseActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {



    TextView comoffleavetxt;
    ImageView comoffleaveimg;
    protected CardDrawerLayout drawer;
    private Toolbar toolbar;
    LinearLayout comoffcard1;
    CardView comoffcard;
    LinearLayout navlinear;

    /**
     * These views are static so the static dialog(boolean) method can reach them without an
     * instance; they point at the views found by the most recent setContentView call.
     */
    static CardView connection_crd;
    static CardView kyc_crd;
    static LinearLayout home;
    static LinearLayout changepassword;
    static LinearLayout payslips;
    static LinearLayout logout;
    /**
     * Hidden together with the bottom bar by the keyboard listener in setContentView, and shown
     * again when the keyboard goes away.
     */
    public static LinearLayout hidden;
    static LinearLayout teamdetails;

    private RelativeLayout bottom1;

    static TextView user;
    static TextView user_email;

    ImageView image;

    ImageView notifications;
    /**
     * Badge that shows the unread count from "count_key"; it is GONE while the count is 0.
     */
    public static TextView notification_number;




    BottomNavigationView navigation;
    static TextView tv_check_kyc;
    static TextView tv_text_and;
    static TextView tv_text_upload;
    static TextView tv_check_dob;
    static TextView tv_check_connection;
    /**
     * Registered in setContentView and unregistered in onDestroy.
     */
    private BroadcastReceiver mNetworkReceiver;

    /**
     * Set to true in onStart, onResume, onRestart and onPause, and set to false only in onDestroy.
     */
    static boolean isBackgroundBase;
    Context context;
    /**
     * Read once from Realm in setContentView; onNavigationItemSelected and the team details check
     * both compare it against "HOD" and "Default_HOD".
     */
    String roletype;
    View fullView;

    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity.
     * onPause, onStop and onDestroy clear every callback on it, which stops the badge polling.
     */
    Handler handler = new Handler();
    private Timer timer;
    private boolean timerState;
    private int time;

    /**
     * Runnable that refreshes the unread notification badge every two seconds.
     */
    private Runnable sendUpdatesToUI = new Runnable() {
        @Override
        public void run() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // A missing key reads as 0, so the badge is hidden until something stores a positive
            // count.
            int shareid = prefs.getInt("count_key", 0);

            if (shareid == 0) {

                notification_number.setVisibility(View.GONE);

            } else {

                notification_number.setVisibility(View.VISIBLE);
                notification_number.setText(String.valueOf(shareid));
            }


            // Reposts itself, so polling goes on until removeCallbacks or
            // removeCallbacksAndMessages is called on the handler.
            handler.postDelayed(this, 2000);
        }
    };


    /**
     * Expects a LoginPojo row in Realm with a role type and a non-empty employee name. The
     * inflated activity_base takes the place of the given layout id as the content view, so every
     * findViewById below searches activity_base.
     */
    @Override
    public void setContentView(int layoutResID) {

        // loginPojo is a managed Realm object, so every read of it has to stay above
        // realm1.close() further down; a managed object cannot be read once its Realm is closed.
        Realm realm1 = Realm.getDefaultInstance();
        // Query the database (on UI Thread)
        LoginPojo loginPojo = realm1.where(LoginPojo.class).findFirst();

        roletype = loginPojo.getRole_type();
        Log.d("@role", roletype);
        fullView = getLayoutInflater().inflate(R.layout.activity_base, null);
        this.context = getApplicationContext();

        super.setContentView(fullView);

        navlinear = findViewById(R.id.navlinear);
        connection_crd = findViewById(R.id.connection_crd);
        kyc_crd = findViewById(R.id.kyc_crd);
        comoffleavetxt = findViewById(R.id.comoffleavetxt);
        comoffleaveimg = findViewById(R.id.comoffleaveimg);
        home = findViewById(R.id.home);
        changepassword = findViewById(R.id.changepassword);
        teamdetails = findViewById(R.id.teamdetails);
        payslips = findViewById(R.id.payslips);
        logout = findViewById(R.id.logout);
        hidden = findViewById(R.id.hidden);
        user = findViewById(R.id.user);
        user_email = findViewById(R.id.user_email);
        notifications = findViewById(R.id.notifications_image);
        notification_number = findViewById(R.id.notification_number);
        // Both permission checks run each time this layout is set up, and onRestart runs them
        // again.
        requestStoragePermission();
        
        // Request GPS permissions if attendance type is GPS
        requestGPSPermissionIfNeeded();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // retrieve the unread notification count
        int shareid = prefs.getInt("count_key", 0);

        // Uses the same rule as sendUpdatesToUI, so the correct badge shows at once instead of
        // after the first two-second delay.
        if (shareid == 0) {

            notification_number.setVisibility(View.GONE);

        } else {

            notification_number.setVisibility(View.VISIBLE);
            notification_number.setText(String.valueOf(shareid));
        }
        // Removing before posting keeps a single copy of the runnable queued, even if the
        // lifecycle callbacks post it too.
        handler.removeCallbacks(sendUpdatesToUI);
        handler.postDelayed(sendUpdatesToUI, 2000);

        // Opens the notification list and resets the count to 0. commit() writes synchronously, so
        // the next poll already reads 0 and cannot show the old number again.
        notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, NotificationActivity.class);
                startActivity(intent);


                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit();
                editor.putInt("count_key", 0);
                editor.commit();


                // Clears the launcher icon badge as well, so it stays in step with the in-app
                // badge.
                ShortcutBadger.removeCount(context);

                notification_number.setVisibility(View.GONE);
                NotificationUtils.clearNotifications(v.getContext());


            }
        });


        tv_check_kyc = findViewById(R.id.tv_check_kyc);
        tv_text_and = findViewById(R.id.tv_text_and);
        tv_text_upload = findViewById(R.id.tv_text_upload);
        tv_check_dob = findViewById(R.id.tv_check_dob);
        tv_check_connection = findViewById(R.id.tv_check_connection);
        // The receiver is created before registration, since registerNetworkBroadcastForNougat
        // hands this field to registerReceiver.
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();
        

        toolbar = findViewById(R.id.base_toolbar);


        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.activity_container);
        drawer.useCustomBehavior(Gravity.START);
        // Kept as a local variable; the keyboard listener below captures it and hides or shows it
        // together with hidden.
        RelativeLayout bottom = findViewById(R.id.bottom);
        bottom1 = findViewById(R.id.bottom1);


        // Company name and the employee details below come from the same LoginPojo row, read
        // before realm1 is closed.
        TextView companyname = findViewById(R.id.company_name);

        companyname.setText(loginPojo.getCom_name());

        ImageView toolbarImageView = findViewById(R.id.img_logo);
        
        // Always use the hamburger icon instead of loading a logo
        toolbarImageView.setImageResource(R.drawable.ic_custom_hamburger);
        Log.d("BaseActivity", "\ud83c\udf54 HAMBURGER: Using hamburger icon - no logo loading for faster performance");

        toolbarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });


        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .textColor(getResources().getColor(R.color.redneed))
                .useFont(Typeface.defaultFromStyle(Typeface.BOLD))
                .fontSize(dpToPx(24)) /* size in px */
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(String.valueOf(loginPojo.getEmp_name().charAt(0)), Color.WHITE);


        user.setText(loginPojo.getEmp_name());

        // An empty string is written when no office email is stored, so the header never keeps
        // text from an earlier value.
        if (loginPojo.getEmp_office_email() != null && !loginPojo.getEmp_office_email().isEmpty()) {
            user_email.setText(loginPojo.getEmp_office_email());
        } else {

            user_email.setText("");
        }


        // Round avatar made from the first letter of the employee name, upper-cased, in bold, with
        // a 60 dp font converted by dpToPx(int). image1 gets this letter avatar whether or not an
        // employee image is stored.
        TextDrawable drawable1 = TextDrawable.builder()
                .beginConfig()
                .textColor(getResources().getColor(R.color.redneed))
                .useFont(Typeface.defaultFromStyle(Typeface.BOLD))
                .fontSize(dpToPx(60)) /* size in px */
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(String.valueOf(loginPojo.getEmp_name().charAt(0)), Color.WHITE);

        image = findViewById(R.id.image_view);
        ImageView image1 = findViewById(R.id.image_view1);
        if (loginPojo.getEmp_image() != null && !loginPojo.getEmp_image().isEmpty()) {

            image1.setImageDrawable(drawable1);
        } else {
            image1.setImageDrawable(drawable1);
        }

        // Tapping the header image opens TicketsViewFragment in the drawer container
        // activity_content1 with "custom" set to true. The transaction is not added to the back
        // stack.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                Fragment fragment;

                fragment = new TicketsViewFragment();

                Bundle arguments = new Bundle();

                arguments.putBoolean("custom", true);

                fragment.setArguments(arguments);

                fragmentTransaction.replace(R.id.activity_content1, fragment);
                fragmentTransaction.commit();
            }
        });

        // Close the Realm instance opened at the beginning of this method
        realm1.close();


        // useToolbar returns true here; a subclass that overrides it to return false gets a hidden
        // toolbar instead of an action bar.
        if (useToolbar()) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        // Attendance is the first screen shown. loadFragment empties the back stack before the
        // replace.
        loadFragment(new AttendanceFragment(), "Attendance");
        navigation = findViewById(R.id.bottom_nav);
        // Clearing before inflating stops the items from being added twice if setContentView runs
        // again on this activity.
        navigation.getMenu().clear();



        // A second Realm instance is opened because realm1 is already closed; loginPojo1 must be
        // read before realm2.close().
        Realm realm2 = Realm.getDefaultInstance();
        LoginPojo loginPojo1 = realm2.where(LoginPojo.class).findFirst();

        // Both role branches apply the same rules. The outdoor item stays only when od_late is
        // "Yes" (any case) and the "rights" list contains "traking". The more item is removed
        // whenever "rights_menu" is empty. For example, od_late "yes", rights ["traking"] and
        // rights_menu [] keep outdoor and drop more.
        if (roletype.equals("HOD") || roletype.equals("Default_HOD")) {

            TinyDB tinyDB = new TinyDB(getApplicationContext());

            List<String> answer = tinyDB.getListString("rights");
            List<String> answer1 = tinyDB.getListString("rights_menu");

            if (loginPojo1.getOd_late().equalsIgnoreCase("Yes") && answer.size() > 0 && answer.contains("traking")) {

                navigation.inflateMenu(R.menu.my_navigation_items1);
                // Weight 2f gives the navigation view twice the default share of free space in its
                // LinearLayout parent.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        2f);
                navigation.setLayoutParams(params);

                if (answer1.size() == 0)
                    navigation.getMenu().removeItem(R.id.more);


            } else {


                navigation.inflateMenu(R.menu.my_navigation_items1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        2f
                );
                navigation.setLayoutParams(params);
                navigation.setLayoutParams(params);
                navigation.getMenu().removeItem(R.id.outdoor);

                if (answer1.size() == 0)
                    navigation.getMenu().removeItem(R.id.more);
            }


        } else {

            TinyDB tinyDB = new TinyDB(getApplicationContext());

            List<String> answer = tinyDB.getListString("rights");
            List<String> answer1 = tinyDB.getListString("rights_menu");

            if (loginPojo1.getOd_late().equalsIgnoreCase("Yes") && answer.size() > 0 && answer.contains("traking")) {
                navigation.inflateMenu(R.menu.my_navigation_items1);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        2f
                );
                navigation.setLayoutParams(params);


                if (answer1.size() == 0)
                    navigation.getMenu().removeItem(R.id.more);


            } else {

                navigation.inflateMenu(R.menu.my_navigation_items1);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        2f
                );
                navigation.setLayoutParams(params);
                navigation.setLayoutParams(params);
                navigation.getMenu().removeItem(R.id.outdoor);


                if (answer1.size() == 0)
                    navigation.getMenu().removeItem(R.id.more);
            }
        }


        realm2.close();

        BottomNavViewHelper.removeShiftMode(navigation);






        // Treats a gap of more than 200 dp between the root view height and the drawer height as
        // an open soft keyboard and hides the bottom bars. With density 3.0 the limit is 600 px,
        // so a 2400 px root and a 1500 px drawer (a 900 px gap) hide them.
        drawer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = drawer.getRootView().getHeight() - drawer.getHeight();
                if (heightDiff > dpToPx(BaseActivity.this, 200)) { // if more than 200 dp, it's probably a keyboard...
                    hidden.setVisibility(View.GONE);
                    bottom.setVisibility(View.GONE);

                } else {
                    hidden.setVisibility(View.VISIBLE);
                    bottom.setVisibility(View.VISIBLE);
                }
            }
        });


        // Tab taps, and setSelectedItemId calls such as those in the home handler and
        // onBackPressed, are routed to onNavigationItemSelected.
        navigation.setOnNavigationItemSelectedListener(this);

        // When the dashboard is not showing, selecting the dashboard tab runs
        // onNavigationItemSelected. A NewDashBoardFragment is then also put directly into
        // activity_content, and the drawer is closed. When the dashboard is already showing, the
        // tap only closes the drawer.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!(currentFragment() instanceof NewDashBoardFragment)) {
                    navigation.setSelectedItemId(R.id.dashboard);


                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment fragment;
                    fragment = new NewDashBoardFragment();
                    fragmentTransaction.replace(R.id.activity_content, fragment);
                    fragmentTransaction.commit();

                    drawer.closeDrawer(Gravity.START);

                } else {
                    drawer.closeDrawer(Gravity.START);

                }


            }
        });


        // Drawer screens go into activity_content1, not into the tab container. Change password is
        // not added to the back stack, unlike team details and payslips.
        changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawer.closeDrawer(Gravity.START);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                Fragment fragment;

                fragment = new ChangePasswordFragment();

                Bundle arguments = new Bundle();

                arguments.putBoolean("custom", true);

                fragment.setArguments(arguments);

                fragmentTransaction.replace(R.id.activity_content1, fragment);
                fragmentTransaction.commit();
            }
        });

        // Team details is offered only to the two HOD role types.
        if (roletype.equals("Default_HOD") || roletype.equals("HOD")) {
            teamdetails.setVisibility(View.VISIBLE);
        } else {
            teamdetails.setVisibility(View.GONE);
        }

        // Reuses TrainingFragment with "frag" set to "teamdetails". The "teamdetails" back stack
        // entry lets Back return to the tab screen underneath.
        teamdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                drawer.closeDrawer(Gravity.START);
                TrainingFragment trainingFragment = new TrainingFragment();

                Bundle arguments = new Bundle();

                arguments.putString("frag", "teamdetails");
                arguments.putBoolean("custom", true);

                trainingFragment.setArguments(arguments);


                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.activity_content1, trainingFragment);
                fragmentTransaction.addToBackStack("teamdetails");
                fragmentTransaction.commit();


            }
        });


        // The "paysliplist" back stack entry means Back pops the payslip list first; onBackPressed
        // only switches tabs when the count is 0.
        payslips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawer.closeDrawer(Gravity.START);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                Fragment fragment;

                fragment = new PaySlipListFragment();

                Bundle arguments = new Bundle();

                arguments.putBoolean("custom", true);

                fragment.setArguments(arguments);
                fragmentTransaction.replace(R.id.activity_content1, fragment);
                fragmentTransaction.addToBackStack("paysliplist");
                fragmentTransaction.commit();
            }
        });

        // Closes the drawer before the confirmation dialog from logout() appears.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
                logout();


            }
        });


    }


    /**
     * Converts using the display density. At density 2.0, 200 dp gives 400 px. This is the
     * conversion the keyboard check uses.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Shows a confirmation dialog. Only the yes button clears data; no just cancels the dialog.
     */
    public void logout() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);
        CardView textno = dialog.findViewById(R.id.no);
        CardView textyes = dialog.findViewById(R.id.yes);

        TextView appname = dialog.findViewById(R.id.text1);

        appname.setText("Are you sure want to logout?");
        dialog.show();


        // Order of steps: reset the badge state, stop any tracking services, then wipe the stored
        // data on a worker thread and end the process.
        textyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Clear notifications (from previous user)
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit();
                editor.putInt("count_key", 0);
                editor.apply();
                ShortcutBadger.removeCount(context);
                NotificationUtils.clearNotifications(v.getContext());
                
                // Stop location services (from previous user)
                TinyDB tinyDB = new TinyDB(context);
                // Both flags are read before any writes, so each service is stopped only if its
                // flag said it was running.
                boolean serviceActivated = tinyDB.getBoolean("serviceActivated");
                boolean serviceActivated_punch = tinyDB.getBoolean("serviceActivated_punch");
                tinyDB.putBoolean("login", false);
                tinyDB.putString("login_shareid", "");

                if (serviceActivated) {
                    tinyDB.putBoolean("serviceActivated", false);
                    Intent stopIntent = new Intent(context, LocationService.class);
                    context.stopService(stopIntent);
                }

                if (serviceActivated_punch) {
                    // punch_type is set to "punch_out" before the punch tracking service is
                    // stopped and its flag is cleared.
                    tinyDB.putString("punch_type", "punch_out");
                    tinyDB.putBoolean("serviceActivated_punch", false);
                    Intent stopIntent = new Intent(context, com.valrivia.Hrfast.PunchTrack.LocationService.class);
                    context.stopService(stopIntent);
                }

                // Clear all data in background and close app
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d("BaseActivity", "\ud83d\udeaa LOGOUT: Starting logout process...");
                            
                            // STEP 1: Clear login data cache (from previous user)
                            LoginDataCacheManager.clearAllCachedData(getBaseContext());
                            
                            // STEP 2: Clear SharedPreferences (from previous user)
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                            // clear() removes every key in the default preferences, including
                            // "count_key", which was set to 0 just above.
                            editor.clear();
                            editor.apply();
                            
                            // STEP 3: Clear Realm database (from previous user)
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            // deleteAll() empties every Realm table inside a single write
                            // transaction, so LoginPojo and all other rows are removed together.
                            realm.deleteAll();
                            realm.commitTransaction();
                            realm.close();
                            
                            Log.d("BaseActivity", "\u2705 LOGOUT: All data cleared - ready for different user");
                            
                            // Small delay to complete cleanup
                            Thread.sleep(500);
                            
                            // Close app on UI thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("BaseActivity", "\ud83d\udeaa LOGOUT: Closing app completely");
                                    // finishAffinity ends the activities in this task, and
                                    // System.exit(0) then ends the process, which also drops the
                                    // static view references and the handler.
                                    finishAffinity();
                                    System.exit(0);
                                }
                            });
                            
                        } catch (Exception e) {
                            // If background thread fails, still close the app
                            Log.e("BaseActivity", "\u274c LOGOUT ERROR: " + e.getMessage());
                            // The exception path still ends the app, so a failure partway through
                            // can leave some data uncleared, but the user is still signed out of
                            // the UI.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finishAffinity();
                                    System.exit(0);
                                }
                            });
                        }
                    }
                }).start();

            }
        });
        textno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });
    }

    /**
     * Deletes everything under the app data directory, which is the parent of the cache directory,
     * except the "lib" entry. It also sets the TinyDB "login" flag to false first.
     */
    public void clearApplicationData() {

        TinyDB tinyDB = new TinyDB(context);
        tinyDB.putBoolean("login", false);

        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteFile(new File(appDir, s));

                }
            }
        }
    }

    /**
     * Recurses into directories and deletes each plain file. success becomes false after any child
     * fails and stays false. A null argument returns true, and a single file returns the result of
     * File.delete().
     */
    public static boolean deleteFile(File dir) {
        boolean success = true;
        if (dir != null) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    if (deleteFile(new File(dir, children[i])) && success) {
                        success = true;
                    } else {
                        success = false;
                    }
                }
            } else {
                success = dir.delete();
            }
        }
        return success;
    }

    /**
     * Unlike logout, the yes button here only brings up the home screen through ACTION_MAIN with
     * CATEGORY_HOME; it neither finishes this activity nor clears any data.
     */
    private void exit() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_box);
        CardView textno = dialog.findViewById(R.id.no);
        CardView textyes = dialog.findViewById(R.id.yes);

        dialog.show();


        textyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);

                dialog.cancel();
                startActivity(intent);


            }
        });
        textno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });
    }



    /**
     * Static so code without an activity reference can update the banner. It needs setContentView
     * to have set the static views first. The Handler is made without a Looper, so it must be
     * called on a thread that has one. true shows "Back Online" in green and hides the text after
     * 3000 ms; false shows "No Connection" in gray and leaves it visible.
     */
    public static void dialog(boolean value) {


        if (value) {



            tv_check_connection.setText("Back Online");
            connection_crd.setCardBackgroundColor(Color.GREEN);
            tv_check_connection.setTextColor(Color.WHITE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    tv_check_connection.setVisibility(View.GONE);

                }
            }, 3000);

        } else {

            tv_check_connection.setVisibility(View.VISIBLE);
            tv_check_connection.setText("No Connection");
            connection_crd.setCardBackgroundColor(Color.GRAY);
            tv_check_connection.setTextColor(Color.WHITE);

        }

    }



    /**
     * Registered at runtime on this context, which is how CONNECTIVITY_ACTION broadcasts are
     * received from Android N onward.
     */
    private void registerNetworkBroadcastForNougat() {
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Catching it lets onDestroy run even if registration never happened.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }



    /**
     * Each case builds a fragment only when a different type is showing in activity_content.
     * Re-tapping the current tab leaves fragment null, so loadFragment returns false. Every
     * fragment gets the item id under "tag" and the title under "name", and the dashboard also
     * gets "frag" = "nav".
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Makes group 0 exclusive-checkable, so only one tab is shown as selected at a time.
        navigation.getMenu().setGroupCheckable(0, true, true);
        Fragment fragment = null;

        Bundle arguments = new Bundle();
        arguments.putInt("tag", item.getItemId());

        arguments.putString("name", item.getTitle().toString());





        // Both role branches map the same items to the same fragment types.
        if (roletype.equals("HOD") || roletype.equals("Default_HOD")) {

            switch (item.getItemId()) {
                case R.id.dashboard:

                    if (!(currentFragment() instanceof NewDashBoardFragment)) {
                        fragment = new NewDashBoardFragment();
                        arguments.putString("frag", "nav");
                        fragment.setArguments(arguments);

                    }
                    break;

                case R.id.action_view:
                    if (!(currentFragment() instanceof AttendanceFragment)) {
                        fragment = new AttendanceFragment();


                        fragment.setArguments(arguments);
                    }

                    break;


                case R.id.leaves:

                    if (!(currentFragment() instanceof LeavesMainFragment)) {
                        fragment = new LeavesMainFragment();
                        fragment.setArguments(arguments);
                    }
                    break;

                case R.id.outdoor:
                    if (!(currentFragment() instanceof MeetingMain)) {
                        fragment = new MeetingMain();
                        fragment.setArguments(arguments);
                    }
                    break;

                case R.id.more:

                    if (!(currentFragment() instanceof MoreFragment)) {
                        fragment = new MoreFragment();


                        fragment.setArguments(arguments);
                    }
                    break;

            }
        } else {
            switch (item.getItemId()) {


                case R.id.dashboard:
                    if (!(currentFragment() instanceof NewDashBoardFragment)) {
                        fragment = new NewDashBoardFragment();
                        arguments.putString("frag", "nav");
                        fragment.setArguments(arguments);

                    }
                    break;


                case R.id.action_view:


                    if (!(currentFragment() instanceof AttendanceFragment)) {
                        fragment = new AttendanceFragment();


                        fragment.setArguments(arguments);
                    }

                    break;


                case R.id.leaves:

                    if (!(currentFragment() instanceof LeavesMainFragment)) {
                        fragment = new LeavesMainFragment();
                        fragment.setArguments(arguments);
                    }
                    break;
                case R.id.outdoor:
                    if (!(currentFragment() instanceof MeetingMain)) {
                        fragment = new MeetingMain();
                        fragment.setArguments(arguments);
                    }
                    break;


                case R.id.more:

                    if (!(currentFragment() instanceof MoreFragment)) {
                        fragment = new MoreFragment();


                        fragment.setArguments(arguments);
                    }
                    break;




            }


        }


        // Returning false tells BottomNavigationView not to mark the item as selected.
        return loadFragment(fragment, item.getTitle().toString());
    }

    /**
     * A null fragment makes no transaction and returns false. The back stack is popped first, so
     * nothing of the screens a tab replaces stays on it, and the replace is not added to it.
     */
    protected boolean loadFragment(Fragment fragment, String title) {

        if (fragment != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE queues a pop of every
            // entry. It runs before the replace below because both are queued in order on the same
            // manager.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.activity_content, fragment).commit();
            return true;
        }

        return false;
    }

    /**
     * currentFragment reports the tab container activity_content, and currentNavFragment reports
     * the drawer container activity_content1.
     */
    public Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_content);
    }
    public Fragment currentNavFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_content1);
    }


    /**
     * Checked in this order. On a tab other than the dashboard with an empty back stack, Back
     * switches to the dashboard tab. On the dashboard with an empty stack, Back closes an open
     * drawer or else shows the exit dialog. In every other case the default handling pops the back
     * stack or finishes the activity. For example, with payslips open (count 1), the default
     * handling pops it.
     */
    @Override
    public void onBackPressed() {

        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        Log.e("Backstack", String.valueOf(backStackCount));

        if (navigation.getSelectedItemId() != R.id.dashboard && (backStackCount == 0)) {

            navigation.setSelectedItemId(R.id.dashboard);

            Log.e("Backstack1", "Backstack1");

        } else if (currentFragment() instanceof NewDashBoardFragment && (backStackCount == 0)) {
            Log.e("Backstack3", "Backstack3");

            if (drawer.isDrawerOpen(Gravity.START)) {

                drawer.closeDrawer(Gravity.START);

            } else {
                exit();
            }
        } else {
            Log.e("Backstack4", "Backstack4");

            super.onBackPressed();

        }

    }

    /**
     * Asks Dexter for ACCESS_NETWORK_STATE and INTERNET. Only a permanent denial of either leads
     * to a response: the denied names are logged and the settings Snackbar is shown.
     */
    private void requestStoragePermission() {

        Dexter.withActivity(this)
                .withPermissions(
                        ACCESS_NETWORK_STATE,
                        INTERNET
                )

                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            List<PermissionDeniedResponse> permissionDeniedResponses = report.getDeniedPermissionResponses();

                            for (int i = 0; i < permissionDeniedResponses.size(); i++) {

                                Log.e("Deniedpermissions", permissionDeniedResponses.get(i).getPermissionName());

                            }
                            // show snackbar navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing a custom rationale.
                        token.continuePermissionRequest();
                    }


                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();


    }

    /**
     * Request GPS permissions if attendance type is GPS
     */
    public void requestGPSPermissionIfNeeded() {
        // The attendance type is read before the Realm is closed at the end of this method. A
        // missing row or a null type skips the request, and "gps" in any case triggers it. The
        // grant result is only logged.
        Realm realm = Realm.getDefaultInstance();
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
        
        if (loginPojo != null && loginPojo.getAttendance_type() != null && 
            loginPojo.getAttendance_type().equalsIgnoreCase("GPS")) {
            
            Dexter.withActivity(this)
                    .withPermissions(
                            ACCESS_COARSE_LOCATION,
                            ACCESS_FINE_LOCATION
                    )
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                Log.d("BaseActivity", "GPS permissions granted");
                            } else {
                                Log.d("BaseActivity", "GPS permissions denied");
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    })
                    .withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {
                            Log.e("BaseActivity", "GPS permission error: " + error.toString());
                        }
                    })
                    .onSameThread()
                    .check();
        }
        
        realm.close();
    }

    /**
     * Shows a Snackbar with a Settings action
     * that navigates the user to the app settings.
     */
    private void showSettingsDialog() {

        // LENGTH_INDEFINITE keeps the Snackbar on screen until its action is used or it is
        // dismissed. The action opens the system app details screen for the package
        // "com.valrivia.Hrfast" in a new task.
        Snackbar.make(findViewById(R.id.activity_content1), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", "com.valrivia.Hrfast", null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Uses the horizontal physical dpi, not the density scale that the static overload uses, and
     * rounds to the nearest pixel. With xdpi 420, 24 dp gives round(24 × 2.625) = 63 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / 160f));
    }

    /**
     * Unregisters the network receiver and drops every pending handler callback, so the badge
     * runnable cannot run after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
        handler.removeCallbacksAndMessages(null);
        isBackgroundBase = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts badge polling when the activity returns to the foreground. Removing first keeps
        // it from being queued twice, since onStart posts it too.
        handler.removeCallbacks(sendUpdatesToUI);
        handler.postDelayed(sendUpdatesToUI, 2000);
        isBackgroundBase = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.removeCallbacks(sendUpdatesToUI);
        handler.postDelayed(sendUpdatesToUI, 2000);
        isBackgroundBase = true;
    }

    /**
     * removeCallbacksAndMessages(null) stops badge polling while the activity is paused.
     * isBackgroundBase is still set to true here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        isBackgroundBase = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Polling resumes, and both permission checks run again when the activity comes back from
        // the stopped state.
        handler.removeCallbacks(sendUpdatesToUI);
        handler.postDelayed(sendUpdatesToUI, 2000);
        requestStoragePermission();
        requestGPSPermissionIfNeeded();
        isBackgroundBase = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops all pending callbacks a second time, covering the case where onStart posted
        // polling again between pause and stop.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hook for setContentView; this class returns true, so the toolbar is installed as the action
     * bar with its title hidden.
     */
    protected boolean useToolbar() {
        return true;
    }


}
