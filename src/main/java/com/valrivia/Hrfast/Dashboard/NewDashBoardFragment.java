/*
 * Builds the home dashboard of cards. It reads the first stored login record from Realm to fill
 * the header and decide which cards show, and turns each card tap into a replacement of the
 * fragment in the activity_content container. onCreateView runs a fixed order: find views, load
 * the record, attach listeners, then apply visibility, because each step uses the fields the one
 * before it filled. Attendance and leave taps go through two helpers that pass a tab label as the
 * "name" argument. For team actions the loader stays visible until onDataLoadingComplete runs or a
 * 10-second timer fires, and isLoaderActive and currentNavigatingTab are the state those two paths
 * share.
 */
package com.valrivia.Hrfast.Dashboard;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrivia.Hrfast.ComoffLeave.ComoffMainFragment;
import com.valrivia.Hrfast.Leaves.LeavesMainFragment;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.attendance.AttendanceFragment;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.TinyDB;

import io.realm.Realm;

import pl.droidsonroids.gif.GifImageView;

public class NewDashBoardFragment extends Fragment implements LoaderCallback {
    private static final String TAG = "NewDashBoardFragment";

    private TextView txt_welcome, txt_employee_id;

    private CardView card_my_attendance_data, card_pending_applications_summary;
    private CardView card_daily_punch, card_view_attendance, card_apply, card_view_applications;



    /**
     * Loader animation that showLoader and hideLoader switch between VISIBLE and GONE; every
     * navigation path shows it first.
     */
    private GifImageView spin_kit;

    /**
     * Copied from the stored LoginPojo in initializeData; they stay null when no record exists,
     * and updateUI then falls back to generic header text and hides team cards.
     */
    private String roletype, employeeName, employeeId;

    private TinyDB tinyDB;
    /**
     * Opened in initializeData and closed only in onDestroy, so one instance serves every view
     * this fragment creates.
     */
    private Realm realm;


    /**
     * Only the value "Non Bio Metric", compared ignoring case, makes the Daily Punch card visible;
     * null or any other text hides it.
     */
    private String attendanceType;

    /**
     * True only while a team navigation waits for its completion callback or its 10-second
     * timeout. Whichever of the two runs first clears it, so the other then does nothing.
     */
    private boolean isLoaderActive = false;
    /**
     * Holds the label of the team tab being loaded, used only in log lines, and is reset to ""
     * whenever the loader wait ends.
     */
    private String currentNavigatingTab = "";

    /**
     * Returns this dashboard as the callback only when it is the fragment currently held in
     * activity_content. A null activity or any other fragment there gives null. The activity must
     * be a FragmentActivity, or the cast throws ClassCastException.
     */
    public static LoaderCallback getLoaderCallback(Activity activity) {
        if (activity != null) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.activity_content);

            if (fragment instanceof NewDashBoardFragment) {
                return (LoaderCallback) fragment;
            }
        }
        return null;
    }
    /**
     * Cards for rows 4 to 7. The team ones among them are shown or hidden by the role check in
     * updateUI.
     */
    private CardView card_punch_data, card_team_attendance, card_team_view_applications;
    private CardView card_apply_leaves, card_my_applications, card_team_applications;
    private CardView card_apply_co, card_my_co_applications, card_team_co_applications, card_team_dashboard;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_new_dashboard_clean, container, false);
        // The order matters: listeners need the cards found here, and updateUI needs the name, id,
        // role and attendance type that initializeData reads.
        initializeViews(view);
        initializeData();
        setupClickListeners();
        updateUI();
        return view;
    }

    private void initializeViews(View view) {
        // Header Views
        txt_welcome = view.findViewById(R.id.txt_welcome);
        txt_employee_id = view.findViewById(R.id.txt_employee_id);

        // Loader
        spin_kit = view.findViewById(R.id.spin_kit);

        // Row 1: Attendance Overview
        card_my_attendance_data = view.findViewById(R.id.card_my_attendance_data);
        card_pending_applications_summary = view.findViewById(R.id.card_pending_applications_summary);

        // Row 2: Core Attendance
        card_daily_punch = view.findViewById(R.id.card_daily_punch);
        card_view_attendance = view.findViewById(R.id.card_view_attendance);
        card_apply = view.findViewById(R.id.card_apply);
        card_view_applications = view.findViewById(R.id.card_view_applications);



        // Row 4: Team Management
        card_punch_data = view.findViewById(R.id.card_punch_data);
        card_team_attendance = view.findViewById(R.id.card_team_attendance);
        card_team_view_applications = view.findViewById(R.id.card_team_view_applications);

        // Row 5: Personal/Team Leaves
        card_apply_leaves = view.findViewById(R.id.card_apply_leaves);
        card_my_applications = view.findViewById(R.id.card_my_applications);
        card_team_applications = view.findViewById(R.id.card_team_applications);

        // Row 6: Comp Off - Personal
        card_apply_co = view.findViewById(R.id.card_apply_co);
        card_my_co_applications = view.findViewById(R.id.card_my_co_applications);

        // Row 7: Comp Off - Team
        card_team_co_applications = view.findViewById(R.id.card_team_co_applications);
        card_team_dashboard = view.findViewById(R.id.card_team_dashboard);
    }

    private void initializeData() {
        tinyDB = new TinyDB(getContext());
        // The check reuses an instance that is still open, so a view recreated after a back-stack
        // return does not open a second one that onDestroy's single close would leave open.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        // findFirst returns the first stored login record or null. On null the fields keep
        // whatever they held before, which is null on the first creation.
        LoginPojo data = realm.where(LoginPojo.class).findFirst();
        if (data != null) {
            roletype = data.getRole_type();
            employeeName = data.getEmp_name();
            employeeId = data.getId();
            attendanceType = data.getAttendance_type();
        }



        Log.d(TAG, "Role: " + roletype + ", Employee: " + employeeName);
    }



    /**
     * Every card id must exist in the inflated layout. A missing id leaves its field null, and the
     * setOnClickListener call on it throws a NullPointerException.
     */
    private void setupClickListeners() {
        // Row 1: Attendance Overview
        card_my_attendance_data.setOnClickListener(v -> openMyAttendanceData());
        card_pending_applications_summary.setOnClickListener(v -> openPendingApplicationsSummary());

        // Row 2: Core Attendance
        card_daily_punch.setOnClickListener(v -> openDailyPunch());
        card_view_attendance.setOnClickListener(v -> openViewAttendance());
        card_apply.setOnClickListener(v -> openApply());
        card_view_applications.setOnClickListener(v -> openViewApplications());



        // Row 4: Team Management
        card_punch_data.setOnClickListener(v -> openPunchData());
        card_team_attendance.setOnClickListener(v -> openTeamAttendance());
        card_team_view_applications.setOnClickListener(v -> openTeamViewApplications());

        // Row 5: Personal/Team Leaves
        card_apply_leaves.setOnClickListener(v -> openApplyLeaves());
        card_my_applications.setOnClickListener(v -> openMyApplications());
        card_team_applications.setOnClickListener(v -> openTeamApplications());

        // Row 6: Comp Off - Personal
        card_apply_co.setOnClickListener(v -> openApplyCO());
        card_my_co_applications.setOnClickListener(v -> openMyCOApplications());

        // Row 7: Comp Off - Team
        card_team_co_applications.setOnClickListener(v -> openTeamCOApplications());
        card_team_dashboard.setOnClickListener(v -> openTeamDashboard());
    }



    private void updateUI() {
        // Update header information
        if (employeeName != null && !employeeName.isEmpty()) {
            txt_welcome.setText("Welcome " + employeeName);
        } else {
            txt_welcome.setText("Welcome");
        }
        if (employeeId != null && !employeeId.isEmpty()) {
            txt_employee_id.setText("Your Employee Id is " + employeeId);
        } else {
            txt_employee_id.setText("Your Employee Id is N/A");
        }
        Log.d("NewDashBoard", "\ud83d\udd0d DEBUG: attendanceType = '" + attendanceType + "'");
        Log.d("NewDashBoard", "\ud83d\udd0d DEBUG: attendanceType != null = " + (attendanceType != null));
        Log.d("NewDashBoard", "\ud83d\udd0d DEBUG: equalsIgnoreCase('Non Bio Metric') = " + (attendanceType != null && attendanceType.equalsIgnoreCase("Non Bio Metric")));

        // The equalsIgnoreCase match means "non bio metric" also passes, while any spacing
        // difference such as "NonBioMetric" does not.
        boolean showDailyPunch = attendanceType != null && attendanceType.equalsIgnoreCase("Non Bio Metric");
        Log.d("NewDashBoard", "\ud83d\udd0d DEBUG: showDailyPunch = " + showDailyPunch);

        if (showDailyPunch) {
            Log.d("NewDashBoard", "\u2705 SHOWING Daily Punch button");
            card_daily_punch.setVisibility(View.VISIBLE);
            // Runs only when the punch card is shown, so the GPS prompt reaches only users who can
            // punch from the device.
            checkGpsStatus();
        } else {
            Log.d("NewDashBoard", "\u274c HIDING Daily Punch button");
            card_daily_punch.setVisibility(View.GONE);
        }
        // Check if user is HOD or Default_HOD
        boolean isHOD = roletype != null && (roletype.equals("HOD") || roletype.equals("Default_HOD"));

        if (isHOD) {
            // Show team attendance cards (Row 4)
            card_pending_applications_summary.setVisibility(View.VISIBLE);
            card_team_attendance.setVisibility(View.VISIBLE);
            card_team_view_applications.setVisibility(View.VISIBLE);

            // Show team leave/comp-off cards
            card_team_applications.setVisibility(View.VISIBLE);
            card_team_co_applications.setVisibility(View.VISIBLE);
            card_team_dashboard.setVisibility(View.VISIBLE);
        } else {
            // Hide all team-related cards for normal employees
            card_pending_applications_summary.setVisibility(View.GONE);
            card_team_attendance.setVisibility(View.GONE);
            card_team_view_applications.setVisibility(View.GONE);

            // Hide team leave/comp-off cards
            card_team_applications.setVisibility(View.GONE);
            card_team_co_applications.setVisibility(View.GONE);
            card_team_dashboard.setVisibility(View.GONE);
        }
        // Must come after every visibility change above, because it counts which Row 2 cards are
        // VISIBLE at this moment.
        adjustLayoutWeights();
    }

    /**
     * Sets the weight sum of the row holding the Daily Punch card to the number of its visible
     * cards. For example, with Daily Punch hidden and the other three visible, row2Cards is 3 and
     * the row gets weightSum 3. With all four visible it gets 4.
     */
    private void adjustLayoutWeights() {
        // Count visible cards in Row 2
        int row2Cards = 0;
        if (card_daily_punch.getVisibility() == View.VISIBLE) row2Cards++;
        if (card_view_attendance.getVisibility() == View.VISIBLE) row2Cards++;
        if (card_apply.getVisibility() == View.VISIBLE) row2Cards++;
        if (card_view_applications.getVisibility() == View.VISIBLE) row2Cards++;

        // Before the view is attached to a window, getRootView yields the top of the inflated
        // tree. The search expects a ScrollView child of that root whose first child is a
        // LinearLayout of rows. If the layout has another shape, no weight is changed.
        ViewGroup rootView = (ViewGroup) card_daily_punch.getRootView();
        if (rootView != null) {
            // Find the Row 2 LinearLayout and adjust its weight sum
            for (int i = 0; i < rootView.getChildCount(); i++) {
                View child = rootView.getChildAt(i);
                if (child instanceof ScrollView) {
                    ViewGroup contentLayout = (ViewGroup) ((ScrollView) child).getChildAt(0);
                    if (contentLayout instanceof LinearLayout) {
                        // Look for the row containing card_daily_punch
                        for (int j = 0; j < ((LinearLayout) contentLayout).getChildCount(); j++) {
                            View rowView = ((LinearLayout) contentLayout).getChildAt(j);
                            if (rowView instanceof LinearLayout) {
                                LinearLayout row = (LinearLayout) rowView;
                                // Check if this row contains our cards
                                if (row.getChildCount() > 0) {
                                    // findViewById searches all descendants, so the row matches
                                    // even if the punch card sits inside a wrapper within it.
                                    View firstCard = row.findViewById(R.id.card_daily_punch);
                                    if (firstCard != null) {
                                        row.setWeightSum(row2Cards);
                                        // Only the first row that contains the punch card is
                                        // changed.
                                        break;
                                    }
                                }
                            }
                        }
                        // Stops after the first ScrollView with LinearLayout content, whether or
                        // not a matching row was found in it.
                        break;
                    }
                }
            }
        }
    }

    // Row 1: Attendance Overview
    private void openMyAttendanceData() {
        Log.d(TAG, "Opening My Attendance Data");
        // Show loader briefly for this fragment since it's not a tab switch
        showLoader();

        MyAttendanceSummaryFragment fragment = MyAttendanceSummaryFragment.newInstance();

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.activity_content, fragment);
        // Added to the back stack so the back button returns to the dashboard. The loader is
        // hidden after a fixed 500 ms whether or not the new fragment has finished loading.
        transaction.addToBackStack(null);
        transaction.commit();

        // Hide loader after a short delay since this fragment handles its own data loading
        new Handler().postDelayed(() -> hideLoader(), 500);
    }

    private void openPendingApplicationsSummary() {
        Log.d(TAG, "Opening Pending Applications Summary");
        // Show loader briefly for this fragment since it's not a tab switch
        showLoader();

        PendingApplicationsSummaryFragment fragment = PendingApplicationsSummaryFragment.newInstance();

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.activity_content, fragment);
        // Same back-stack behaviour as the attendance summary, so back returns to the dashboard.
        transaction.addToBackStack(null);
        transaction.commit();

        // Hide loader after a short delay since this fragment handles its own data loading
        new Handler().postDelayed(() -> hideLoader(), 500);
    }

    // The team dashboard: counts, defaulters, devices, celebrations and team movement
    private void openTeamDashboard() {
        Log.d(TAG, "Opening Team Dashboard");
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // No loader is shown for this path. The transaction is added to the back stack like the
        // two summary screens above.
        transaction.replace(R.id.activity_content, new DashBoardFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    // Row 2: Core Attendance
    private void openDailyPunch() {
        Log.d(TAG, "Opening Daily Punch");
        // Each Row 2 and Row 4 label is sent unchanged as the "name" argument. Of them, only "View
        // Team Applications" takes the path that waits for the completion callback.
        navigateToAttendanceTab("Daily Punch");
    }

    private void openViewAttendance() {
        Log.d(TAG, "Opening View Attendance");
        navigateToAttendanceTab("View My Attendance");
    }

    private void openApply() {
        Log.d(TAG, "Opening Apply");
        navigateToAttendanceTab("Apply");
    }

    private void openViewApplications() {
        Log.d(TAG, "Opening View Applications");
        navigateToAttendanceTab("View My Applications");
    }



    // Row 4: Team Management
    private void openPunchData() {
        Log.d(TAG, "Opening Punch Data");
        navigateToAttendanceTab("Punch Data");
    }

    private void openTeamAttendance() {
        Log.d(TAG, "Opening Team Attendance");
        navigateToAttendanceTab("Team Attendance");
    }

    private void openTeamViewApplications() {
        Log.d(TAG, "Opening Team View Applications");
        navigateToAttendanceTab("View Team Applications");
    }

    // Row 5: Personal/Team Leaves
    private void openApplyLeaves() {
        Log.d(TAG, "Opening Apply Leaves");
        // Each leave and comp-off label goes to the leaves screen as its "name" argument. "Team
        // Leave Application" and "Team CO Applications" are the two that wait for the completion
        // callback.
        navigateToLeavesTab("Apply Leave");
    }

    private void openMyApplications() {
        Log.d(TAG, "Opening My Applications");
        navigateToLeavesTab("My Leave");
    }

    private void openTeamApplications() {
        Log.d(TAG, "Opening Team Applications");
        navigateToLeavesTab("Team Leave Application");
    }

    // Row 6: Comp Off - Personal
    private void openApplyCO() {
        Log.d(TAG, "Opening Apply CO");
        navigateToLeavesTab("CO Apply");
    }

    private void openMyCOApplications() {
        Log.d(TAG, "Opening My CO Applications");
        navigateToLeavesTab("My CO Applications");
    }

    // Row 7: Comp Off - Team
    private void openTeamCOApplications() {
        Log.d(TAG, "Opening Team CO Applications");
        navigateToLeavesTab("Team CO Applications");
    }

    // Progress Bar Methods
    private void showLoader() {
        // The null check guards against the loader id being absent from the layout, since the
        // delayed hide tasks may run at any time after the navigation.
        if (spin_kit != null) {
            spin_kit.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoader() {
        if (spin_kit != null) {
            spin_kit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataLoadingStarted() {
        Log.d(TAG, "Data loading started for: " + currentNavigatingTab);
        // Keep the loader showing
    }

    @Override
    public void onDataLoadingComplete() {
        Log.d(TAG, "Data loading complete for: " + currentNavigatingTab);
        // Hide loader only when data loading is complete
        if (isLoaderActive) {
            isLoaderActive = false;
            currentNavigatingTab = "";
            hideLoader();
        }
    }


    // Navigation Methods
    private void navigateToAttendanceTab(String tabName) {
        if (getActivity() != null) {
            // Show loader for data-intensive operations
            if (tabName.equals("View Team Applications")) {
                // Set up the loader state before navigation
                currentNavigatingTab = tabName;
                isLoaderActive = true;
                showLoader();

                // Fallback: If callback may not fire, hide after 10 seconds
                new Handler().postDelayed(() -> {
                    // Acts only if the callback has not already ended the wait. After 10000 ms the
                    // loader is hidden and both state fields are reset.
                    if (isLoaderActive) {
                        Log.d(TAG, "Fallback timeout reached for: " + currentNavigatingTab);
                        hideLoader();
                        isLoaderActive = false;
                        currentNavigatingTab = "";
                    }
                }, 10000); // 10 seconds timeout
            } else {
                // For other attendance tabs, hide loader quickly
                showLoader();
                // Non-team tabs get a fixed 500 ms loader with no callback involved.
                new Handler().postDelayed(() -> hideLoader(), 500);
            }

            Bundle bundle = new Bundle();
            bundle.putString("name", tabName);

            AttendanceFragment attendanceFragment = new AttendanceFragment();
            attendanceFragment.setArguments(bundle);

            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.activity_content, attendanceFragment);
            // The new fragment replaces the dashboard in activity_content and reads its tab from
            // the "name" string in the bundle.
            transaction.commit();

            Log.d(TAG, "Navigated to Attendance tab: " + tabName);
        }
    }

    private void navigateToLeavesTab(String tabName) {
        if (getActivity() != null) {
            // The labels must match exactly and with the same case to take the team path. Every
            // other label gets the 500 ms loader.
            boolean isTeamAction = tabName.equals("Team Leave Application") ||
                    tabName.equals("Team CO Applications");

            if (isTeamAction) {
                // Set up the loader state before navigation
                currentNavigatingTab = tabName;
                isLoaderActive = true;
                showLoader();

                // Fallback: If callback may not fire, hide after 10 seconds
                new Handler().postDelayed(() -> {
                    if (isLoaderActive) {
                        Log.d(TAG, "Fallback timeout reached for: " + currentNavigatingTab);
                        hideLoader();
                        isLoaderActive = false;
                        currentNavigatingTab = "";
                    }
                }, 10000); // 10 seconds timeout
            } else {
                // Hide loader quickly for non-team actions
                showLoader();
                new Handler().postDelayed(() -> hideLoader(), 500);
            }

            Bundle bundle = new Bundle();
            bundle.putString("name", tabName);

            LeavesMainFragment leavesFragment = new LeavesMainFragment();
            leavesFragment.setArguments(bundle);

            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.activity_content, leavesFragment);
            // As with attendance tabs, the replacement is not added to the back stack.
            transaction.commit();

            Log.d(TAG, "Navigated to Leaves tab: " + tabName);
        }
    }

    /**
     * Opens the comp-off screen with the label as its "name" argument. The loader is always hidden
     * after a fixed 500 ms, since there is no team path here.
     */
    private void navigateToComoffTab(String tabName) {
        if (getActivity() != null) {
            showLoader();

            Bundle bundle = new Bundle();
            bundle.putString("name", tabName);

            ComoffMainFragment comoffFragment = new ComoffMainFragment();
            comoffFragment.setArguments(bundle);

            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.activity_content, comoffFragment);
            transaction.commit();

            new Handler().postDelayed(() -> hideLoader(), 500);

            Log.d(TAG, "Navigated to Comp Off tab: " + tabName);
        }
    }

    /**
     * When the GPS provider is off, it opens the system location settings screen. Because updateUI
     * runs on every view creation, the prompt can appear each time the dashboard is shown with GPS
     * off.
     */
    private void checkGpsStatus() {
        if (getActivity() != null) {
            LocationManager manager = (LocationManager)
                    getActivity().getSystemService(getActivity().LOCATION_SERVICE);

            if (manager != null) {
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Log.d("NewDashBoard", "GPS Is Enabled");
                } else {
                    Log.d("NewDashBoard", "GPS Is Disabled - Opening settings");
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing here rather than in onDestroyView keeps the instance valid while views are
        // recreated, and it matches the single open in initializeData.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
