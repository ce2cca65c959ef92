/*
 * Shows five counts of team applications for the current cycle and lets the user open the matching
 * attendance or leave screen from each card. It makes two server calls in a fixed order. On view
 * creation it reads the first LoginPojo from Realm and posts its org, company and employee ids to
 * fetch the cycle list. That reply fills cycleList, and its last entry supplies the start and end
 * dates for the summary request. Both replies come back through onSuccessJson and are told apart
 * by their type tag. The spinner is shown when each request starts and hidden on every path that
 * ends the chain.
 */
package com.valrivia.Hrfast.Dashboard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valrivia.Hrfast.Leaves.LeavesMainFragment;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.attendance.AttendanceFragment;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.DateUtilPair;
import com.valrivia.Hrfast.util.DateUtilPojo;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the listener so that both PostVolleyJsonRequest calls made here report back to this
 * instance, told apart by the type string each call was given.
 */
public class PendingApplicationsSummaryFragment extends Fragment implements VolleyJsonRespondsListener {
    private static final String TAG = "PendingApplicationsSummary";
    
    private TextView txt_pending_apps_title;
    private TextView txt_pending_apps_cycle;
    private ImageView btn_refresh;
    /**
     * The five count views are bound in initializeViews to layout ids whose names differ from
     * these field names; change that mapping with care.
     */
    private TextView txt_od_applications;
    private TextView txt_late_early;
    private TextView txt_forgot_punch;
    private TextView txt_leaves;
    private TextView txt_comp_off;
    private CardView card_od;
    private CardView card_late_early;
    private CardView card_forgot_punch;
    private CardView card_leaves;
    private CardView card_comp_off;
    private GifImageView spin_kit;
    
    /**
     * First LoginPojo stored in Realm; its ids are sent with both requests, and when it is null no
     * request is made.
     */
    private LoginPojo loginPojo;
    /**
     * Stays null until initializeData runs with a login, then is replaced as a whole by each
     * successful cycle reply; the last element is treated as the current cycle.
     */
    private List<DateUtilPair> cycleList;
    /**
     * Opened in onCreate, closed in onDestroyView and reopened in onCreateView, so each view
     * instance queries an open Realm.
     */
    private Realm realm;

    public static PendingApplicationsSummaryFragment newInstance() {
        return new PendingApplicationsSummaryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here so the query in initializeData, reached from onCreateView, has an instance
        // to use.
        realm = Realm.getDefaultInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_applications_summary, container, false);
        
        // The realm is closed in onDestroyView, so reopen it when the view comes back from the back stack
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        
        // Initialize views
        initializeViews(view);
        // Hidden by default; loadCycleData shows it again once a login is found, so without a
        // login it stays hidden.
        spin_kit.setVisibility(View.GONE);
        
        // Initialize data
        initializeData();
        
        return view;
    }

    private void initializeViews(View view) {
        txt_pending_apps_title = view.findViewById(R.id.txt_pending_apps_title);
        txt_pending_apps_cycle = view.findViewById(R.id.txt_pending_apps_cycle);
        btn_refresh = view.findViewById(R.id.btn_refresh);
        txt_od_applications = view.findViewById(R.id.my_tlt_days);
        txt_late_early = view.findViewById(R.id.my_tlt_present);
        txt_forgot_punch = view.findViewById(R.id.my_tlt_absent);
        txt_leaves = view.findViewById(R.id.my_leaves);
        txt_comp_off = view.findViewById(R.id.my_pay_days);
        card_od = view.findViewById(R.id.my_tlt_days_card);
        card_late_early = view.findViewById(R.id.my_present_card);
        card_forgot_punch = view.findViewById(R.id.my_card_absent);
        card_leaves = view.findViewById(R.id.my_card_leaves);
        card_comp_off = view.findViewById(R.id.my_card_paydays);
        spin_kit = view.findViewById(R.id.spin_kit);

        
        // Setup click listeners
        setupClickListeners();
    }

    private void setupClickListeners() {
        // Refresh button
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Refresh button clicked");
                // Re-runs only the summary request against the cycleList already loaded; the cycle
                // list itself is not fetched again, so if that first load failed the tap just logs
                // and hides the spinner.
                loadPendingApplicationsData();
            }
        });

        // OD card - navigate to Attendance View Team Applications
        card_od.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "OD card clicked - navigate to Attendance View Team Applications");
                // The label is only logged; all three attendance cards open the same screen,
                // because the bundle always carries "View Team Applications".
                navigateToAttendanceTeamApplications("Team OD Application");
            }
        });

        // Late/Early card - navigate to Attendance View Team Applications
        card_late_early.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Late/Early card clicked - navigate to Attendance View Team Applications");
                navigateToAttendanceTeamApplications("Team Late Early Application");
            }
        });

        // Forgot Punch card - navigate to Attendance View Team Applications
        card_forgot_punch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Forgot Punch card clicked - navigate to Attendance View Team Applications");
                navigateToAttendanceTeamApplications("Team Forget Punch Application");
            }
        });

        // Leaves card - navigate to Leaves Main Fragment
        card_leaves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Leaves card clicked - navigate to Leaves Team Leave Application");
                navigateToLeavesTeamApplication("Team Leave Application");
            }
        });

        // Comp Off card - navigate to Leaves Main Fragment
        card_comp_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Comp Offs card clicked - navigate to Leaves Team CO Applications");
                navigateToLeavesTeamApplication("Team Compoff Application");
            }
        });
    }

    /**
     * Navigate to AttendanceFragment for team applications
     * @param applicationType The type of application to show
     */
    private void navigateToAttendanceTeamApplications(String applicationType) {
        // getActivity() is null once the fragment is detached, and then the tap does nothing.
        if (getActivity() != null) {
            Log.d(TAG, "Navigating to Attendance: " + applicationType);
            
            // Create arguments for the AttendanceFragment
            Bundle bundle = new Bundle();
            bundle.putString("name", "View Team Applications");
            
            // Create and navigate to AttendanceFragment
            AttendanceFragment attendanceFragment = new AttendanceFragment();
            attendanceFragment.setArguments(bundle);
            
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Replacing this fragment in activity_content destroys its view, which closes the
            // Realm. Popping the back stack runs onCreateView again, which reopens Realm and
            // repeats both requests.
            transaction.replace(R.id.activity_content, attendanceFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Navigate to LeavesMainFragment for team applications
     * @param applicationType The type of application to show
     */
    private void navigateToLeavesTeamApplication(String applicationType) {
        if (getActivity() != null) {
            Log.d(TAG, "Navigating to Leaves: " + applicationType);
            
            // Create arguments for the LeavesMainFragment
            Bundle bundle = new Bundle();
            
            // Determine which team application to show
            if (applicationType.equals("Team Leave Application")) {
                bundle.putString("name", "Team Leave Application");
            } else if (applicationType.equals("Team Compoff Application")) {
                bundle.putString("name", "Team CO Applications");
            }
            
            // Create and navigate to LeavesMainFragment
            LeavesMainFragment leavesFragment = new LeavesMainFragment();
            leavesFragment.setArguments(bundle);
            
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.activity_content, leavesFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
    
    /**
     * Converts a date string to "MMMM yyyy" format
     * @param dateString Date in format dd/MM/yyyy
     * @return Formatted month and year string
     */
    private String formatToMonthYear(String dateString) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next
            // month instead of failing. Only text that does not match the pattern reaches the
            // catch.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM yyyy");
            java.util.Date date = inputFormat.parse(dateString);
            return outputFormat.format(date);
        } catch (Exception e) {
            Log.e(TAG, "Error formatting date: " + dateString, e);
            return dateString; // Return original if parsing fails
        }
    }

    private void initializeData() {
        // Get login data
        loginPojo = realm.where(LoginPojo.class).findFirst();
        
        if (loginPojo == null) {
            Log.e(TAG, "LoginPojo is null");
            // Returning here leaves cycleList null, so a later refresh tap stops at the null check
            // in loadPendingApplicationsData.
            return;
        }

        // Initialize cycle list
        cycleList = new ArrayList<>();
        
        // Load cycle data
        loadCycleData();
        
        Log.d(TAG, "Initialized for user: " + loginPojo.getEmp_name() + " (Role: " + loginPojo.getRole_type() + ")");
    }

    private void loadCycleData() {
        // Show spin kit while loading
        spin_kit.setVisibility(View.VISIBLE);
        
        Map<String, String> params = new HashMap<>();
        params.put("org_id", loginPojo.getOrg_id());
        params.put("com_id", loginPojo.getCom_id());
        params.put("emp_id", loginPojo.getId());
        
        // The constructor queues the request immediately. The "Cycle Data" tag must match the
        // string compared in onSuccessJson, or the reply is ignored and the spinner stays visible.
        new PostVolleyJsonRequest(getActivity(), this, "Cycle Data",
                URLs.ROOT_URL + URLs.URL_GET_CYCLE_DATA, params);
    }

    private void loadPendingApplicationsData() {
        // Validate required data
        if (loginPojo == null) {
            Log.e(TAG, "Cannot load data - LoginPojo is null");
            spin_kit.setVisibility(View.GONE);
            return;
        }
        
        // Guards against a refresh made before the cycle list has loaded, or after it loaded
        // empty.
        if (cycleList == null || cycleList.isEmpty()) {
            Log.e(TAG, "Cycle list is null or empty - cannot load data");
            spin_kit.setVisibility(View.GONE);
            return;
        }
        
        Log.d(TAG, "Loading pending applications data...");
        Log.d(TAG, "Cycle list size: " + cycleList.size());
        
        // Show spin kit while loading
        spin_kit.setVisibility(View.VISIBLE);
        
        Map<String, String> params = new HashMap<>();
        params.put("emp_id", loginPojo.getId());
        params.put("org_id", loginPojo.getOrg_id());
        params.put("com_id", loginPojo.getCom_id());
        
        // Add current cycle dates if available
        if (cycleList.size() > 0) {
            // With three cycles this takes index 2. It is the same entry whose from-date sets the
            // "For …" label, so the label and the requested range agree.
            DateUtilPair currentCycle = cycleList.get(cycleList.size() - 1);
            params.put("start_date", currentCycle.getFromDate().getYY_MM_dd());
            params.put("end_date", currentCycle.getToDate().getYY_MM_dd());
            Log.d(TAG, "Using current cycle: " + currentCycle.getFromDate().getddMMYY() + " - " + currentCycle.getToDate().getddMMYY());
        }
        
        Log.d(TAG, "Making API call to: " + URLs.ROOT_URL + URLs.URL_PENDING_APPLICATIONS_SUMMARY);
        Log.d(TAG, "API parameters: " + params.toString());
        
        // Use Pending applications summary API endpoint
        new PostVolleyJsonRequest(getActivity(), this, "Pending Applications",
                URLs.ROOT_URL + URLs.URL_PENDING_APPLICATIONS_SUMMARY, params);
    }

    @Override
    public void onSuccessJson(String response, String type) {
        Log.d(TAG, "API Success: " + type);
        Log.d(TAG, "Response: " + response);
        Log.d(TAG, "Response length: " + response.length());
        
        try {
            JSONObject json = new JSONObject(response);
            
            // A parse error in this branch, such as a missing key or a range without "-", is
            // caught below, which only hides the spinner. cycleList keeps its earlier value.
            if (type.equals("Cycle Data")) {
                // Any status other than "1" only hides the spinner; the counts and cycleList stay as they were.
                if (json.getString("status").equals("1")) {
                    JSONArray cycleArray = json.getJSONArray("cycle");
                    List<DateUtilPair> dateList = new ArrayList<>();
                    
                    for (int i = 0; i < cycleArray.length(); i++) {
                        JSONObject cycleObj = cycleArray.getJSONObject(i);
                        String dateRange = cycleObj.getString("date");
                        // A value of the form dd/MM/yyyy-dd/MM/yyyy splits into exactly a start
                        // and an end, because the dates use "/" and not "-". Any parts after index
                        // 1 are ignored.
                        String[] dateSplit = dateRange.split("-");
                        String startDate = dateSplit[0];
                        String endDate = dateSplit[1];
                        
                        // Both halves are read with the same dd/MM/yyyy pattern that
                        // formatToMonthYear expects.
                        DateUtilPojo fromPojo = new DateUtilPojo(startDate, "dd/MM/yyyy");
                        DateUtilPojo toPojo = new DateUtilPojo(endDate, "dd/MM/yyyy");
                        DateUtilPair datePair = new DateUtilPair(fromPojo, toPojo);
                        
                        dateList.add(datePair);
                    }
                    
                    cycleList = dateList;
                    
                    // Update cycle information and load data
                    if (cycleList.size() > 0) {
                        // The getddMMYY text of the last cycle's start date is passed to
                        // formatToMonthYear; if it does not parse as dd/MM/yyyy, the raw text is
                        // shown after "For ".
                        String currentMonthYear = formatToMonthYear(cycleList.get(cycleList.size() - 1).getFromDate().getddMMYY());
                        txt_pending_apps_cycle.setText("For " + currentMonthYear);
                        // Chains the second request; the spinner shown by loadCycleData stays
                        // visible until the summary reply or failure hides it.
                        loadPendingApplicationsData();
                    } else {
                        // If no cycle data, hide spin kit
                        spin_kit.setVisibility(View.GONE);
                    }
                } else {
                    spin_kit.setVisibility(View.GONE);
                }
            } 
            else if (type.equals("Pending Applications")) {
                // Parse pending applications summary response
                int odCount = json.optInt("od_count", 0);
                int lateEarlyCount = json.optInt("late_early_count", 0);
                int forgotPunchCount = json.optInt("forgot_punch_count", 0);
                int leaveCount = json.optInt("leave_count", 0);
                int compOffCount = json.optInt("comp_off_count", 0);
                
                Log.d(TAG, "API returned counts - OD: " + odCount + ", Late/Early: " + lateEarlyCount + 
                        ", Forgot Punch: " + forgotPunchCount + ", Leaves: " + leaveCount + 
                        ", Comp Off: " + compOffCount);
                
                // Update UI with counts
                txt_od_applications.setText(String.valueOf(odCount));
                txt_late_early.setText(String.valueOf(lateEarlyCount));
                txt_forgot_punch.setText(String.valueOf(forgotPunchCount));
                txt_leaves.setText(String.valueOf(leaveCount));
                txt_comp_off.setText(String.valueOf(compOffCount));
                
                Log.d(TAG, "Successfully loaded pending applications data");
                
                // Hide spin kit
                spin_kit.setVisibility(View.GONE);
            }
            
        } catch (Exception e) {
            Log.e(TAG, "Error parsing JSON response", e);
            // The counts are left as they were; hide spin kit
            spin_kit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailureJson(int statusCode, String errorMessage) {
        // A status of 0 means no HTTP response was received, for example on a timeout or when
        // there is no connection.
        Log.e(TAG, "API Failure: " + statusCode + " - " + errorMessage);
        
        // The counts are left as they were
        
        // Hide spin kit
        spin_kit.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // The LoginPojo held in loginPojo came from this Realm. The next onCreateView reads it
        // again through initializeData once Realm is reopened.
        super.onDestroyView();
        // Clean up realm instance
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
