/*
 * Shows the logged-in employee's attendance figures for the current cycle, using two chained POST
 * requests. On view creation it reads the first stored LoginPojo from Realm and requests the cycle
 * list. On success it keeps every cycle, treats the last one as current, shows its month and year,
 * and then requests the dashboard data for that cycle's start and end dates. The attendance
 * response fills the summary TextViews from the first element of its "Data" array. The refresh
 * button repeats only the attendance request, reusing the cycles already loaded. The spin_kit
 * indicator is shown before each request and hidden on failure, on an empty cycle list, or when
 * the attendance response has been handled.
 */
package com.valrivia.Hrfast.Dashboard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.DateUtilPair;
import com.valrivia.Hrfast.util.DateUtilPojo;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * The fragment is itself the listener for the attendance request, so its onSuccessJson and
 * onFailureJson handle only that call; the cycle request uses its own anonymous listener.
 */
public class MyAttendanceSummaryFragment extends Fragment implements VolleyJsonRespondsListener {

    private static final String TAG = "MyAttendanceSummary";

    // Views
    private TextView txt_my_attendance_title, txt_my_attendance_cycle;
    /**
     * Re-runs loadMyAttendanceData without reloading cycles.
     */
    private ImageView btn_refresh;
    /**
     * Loading indicator shared by both requests; every access is null-checked, so a layout without
     * this id only loses the indicator.
     */
    private GifImageView spin_kit;

    // My Attendance TextViews
    private TextView my_tlt_days, my_tlt_present, my_ec, my_hpha, my_tlt_absent, my_present;
    private TextView mypl, mycl, mysl, myco, mywo, myph, my_leaves;
    private TextView my_tlt_latecomers, my_pay_days;
    private TextView my_frgt_approved, my_frgt_pending, my_frgt_rejected, my_tlt_forgot;
    private TextView my_od_approved, my_od_pending, my_od_rejected, my_tlt_od;
    private TextView my_lterly_approved, my_lterly_pending, my_lterly_rejected, my_tlt_late_early;
    private TextView my_lv_approved, my_lv_pending, my_lv_rejected, my_tlt_leaves_rec;
    private TextView my_cmoff_appoved, my_cmoff_pending, my_cm_rejected, my_tlt_compoff;
    private TextView my_all_approved, my_all_pending, my_all_reject, my_tlt_application;

    // Data
    private LoginPojo loginPojo;
    /**
     * Opened in initializeData on each view creation and closed in onDestroyView, so one instance
     * matches each view lifetime.
     */
    private Realm realm;
    /**
     * Cycles in the order the server returned them; the last entry is always taken as the current
     * cycle.
     */
    private List<DateUtilPair> cycleList;

    public static MyAttendanceSummaryFragment newInstance() {
        return new MyAttendanceSummaryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound before initializeData, because loadCycleData touches
        // spin_kit and its callback writes txt_my_attendance_cycle.
        View view = inflater.inflate(R.layout.fragment_my_attendance_summary, container, false);

        initializeViews(view);
        initializeData();

        // Hide spin_kit after initialization
        if (spin_kit != null) {
            // This runs after loadCycleData has already set spin_kit to VISIBLE inside
            // initializeData, so the indicator's state on return is GONE.
            spin_kit.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Every findViewById result is stored in a field, because both response handlers write to
     * these views later.
     */
    private void initializeViews(View view) {
        // View references
        txt_my_attendance_title = view.findViewById(R.id.txt_my_attendance_title);
        txt_my_attendance_cycle = view.findViewById(R.id.txt_my_attendance_cycle);
        btn_refresh = view.findViewById(R.id.btn_refresh);
        spin_kit = view.findViewById(R.id.spin_kit);

        // My Attendance TextViews
        my_tlt_days = view.findViewById(R.id.my_tlt_days);
        my_tlt_present = view.findViewById(R.id.my_tlt_present);
        my_ec = view.findViewById(R.id.my_ec);
        my_hpha = view.findViewById(R.id.my_hpha);
        my_tlt_absent = view.findViewById(R.id.my_tlt_absent);
        my_present = view.findViewById(R.id.my_present);
        mypl = view.findViewById(R.id.mypl);
        mycl = view.findViewById(R.id.mycl);
        mysl = view.findViewById(R.id.mysl);
        myco = view.findViewById(R.id.myco);
        mywo = view.findViewById(R.id.mywo);
        myph = view.findViewById(R.id.myph);
        my_leaves = view.findViewById(R.id.my_leaves);
        my_tlt_latecomers = view.findViewById(R.id.my_tlt_latecomers);
        my_pay_days = view.findViewById(R.id.my_pay_days);
        my_frgt_approved = view.findViewById(R.id.my_frgt_approved);
        my_frgt_pending = view.findViewById(R.id.my_frgt_pending);
        my_frgt_rejected = view.findViewById(R.id.my_frgt_rejected);
        my_tlt_forgot = view.findViewById(R.id.my_tlt_forgot);
        my_od_approved = view.findViewById(R.id.my_od_approved);
        my_od_pending = view.findViewById(R.id.my_od_pending);
        my_od_rejected = view.findViewById(R.id.my_od_rejected);
        my_tlt_od = view.findViewById(R.id.my_tlt_od);
        my_lterly_approved = view.findViewById(R.id.my_lterly_approved);
        my_lterly_pending = view.findViewById(R.id.my_lterly_pending);
        my_lterly_rejected = view.findViewById(R.id.my_lterly_rejected);
        my_tlt_late_early = view.findViewById(R.id.my_tlt_late_early);
        my_lv_approved = view.findViewById(R.id.my_lv_approved);
        my_lv_pending = view.findViewById(R.id.my_lv_pending);
        my_lv_rejected = view.findViewById(R.id.my_lv_rejected);
        my_tlt_leaves_rec = view.findViewById(R.id.my_tlt_leaves_rec);
        my_cmoff_appoved = view.findViewById(R.id.my_cmoff_appoved);
        my_cmoff_pending = view.findViewById(R.id.my_cmoff_pending);
        my_cm_rejected = view.findViewById(R.id.my_cm_rejected);
        my_tlt_compoff = view.findViewById(R.id.my_tlt_compoff);
        my_all_approved = view.findViewById(R.id.my_all_approved);
        my_all_pending = view.findViewById(R.id.my_all_pending);
        my_all_reject = view.findViewById(R.id.my_all_reject);
        my_tlt_application = view.findViewById(R.id.my_tlt_application);

        // Setup all click listeners
        setupClickListeners();
    }

    /**
     * Only btn_refresh gets a listener; the summary TextViews stay display-only.
     */
    private void setupClickListeners() {
        // Refresh button
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Refresh button clicked");
                // If the cycle request has not succeeded yet, cycleList is still empty and this
                // call returns after logging.
                loadMyAttendanceData();
            }
        });
    }

    /**
     * Parses a dd/MM/yyyy string and reformats it as full month name and year in the default
     * locale; for example, "01/04/2024" becomes "April 2024" in an English locale.
     */
    private String formatToMonthYear(String fromDate) {
        try {
            // The input is in dd/MM/yyyy format
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM yyyy");

            Date date = inputFormat.parse(fromDate);
            return outputFormat.format(date);
        } catch (Exception e) {
            Log.e(TAG, "Error formatting date: " + fromDate, e);
            // On a parse failure the raw input is shown instead, so the cycle label is never left
            // blank because of a bad date.
            return fromDate; // Return original if formatting fails
        }
    }

    /**
     * The order matters: loginPojo must be read and cycleList must exist before loadCycleData
     * runs.
     */
    private void initializeData() {
        realm = Realm.getDefaultInstance();
        // Takes the first stored login record; if none is stored, loginPojo stays null and both
        // loaders return early without sending a request.
        loginPojo = realm.where(LoginPojo.class).findFirst();
        // Starts empty so that refresh guards and size checks work before any cycle response
        // arrives.
        cycleList = new ArrayList<>();

        // Load cycle data first
        loadCycleData();
    }

    private void loadCycleData() {
        // With no login record, nothing is requested and the spinner is never shown.
        if (loginPojo == null) {
            Log.e(TAG, "LoginPojo is null - cannot load cycle data");
            return;
        }

        if (spin_kit != null) {
            spin_kit.setVisibility(View.VISIBLE);
        }

        // Make API call to get cycle data
        Map<String, String> params = new HashMap<>();
        // The employee, organisation, company and location ids identify whose cycles are returned;
        // the attendance request sends the same four plus the role.
        params.put("emp_id", loginPojo.getId());
        params.put("org_id", loginPojo.getOrg_id());
        params.put("com_id", loginPojo.getCom_id());
        params.put("loc_id", loginPojo.getLoc_id());

        new PostVolleyJsonRequest(getActivity(), new VolleyJsonRespondsListener() {
            @Override
            public void onSuccessJson(String response, String msg) {
                // Handles only the cycle response; any exception inside is caught and logged, and
                // cycleList then keeps its previous contents.
                Log.d(TAG, "Cycle data response: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    // Only the string "1" counts as success; any other status just logs the
                    // server's "message", or "Unknown error" if it is absent.
                    if (status.equals("1")) {
                        JSONArray cycle = jsonObject.getJSONArray("cycle");
                        List<DateUtilPair> rangeList = new ArrayList<>();

                        for (int i = 0; i < cycle.length(); ++i) {
                            JSONObject data = cycle.getJSONObject(i);
                            // Each "date" holds both ends of a cycle, separated by a hyphen.
                            String sourceStringDate = data.getString("date");

                            // The string is split on "-" and only the first two tokens are used;
                            // for "01/03/2024 - 31/03/2024" the tokens are "01/03/2024 " and "
                            // 31/03/2024", and trim removes the spaces. With fewer than two tokens
                            // nextToken throws, and the outer catch logs the error.
                            StringTokenizer st = new StringTokenizer(sourceStringDate, "-");
                            String fromDateString = st.nextToken().trim();
                            String toDateString = st.nextToken().trim();

                            // Both ends are parsed with the same dd/MM/yyyy pattern that
                            // formatToMonthYear expects.
                            DateUtilPojo from = new DateUtilPojo(fromDateString, "dd/MM/yyyy");
                            DateUtilPojo to = new DateUtilPojo(toDateString, "dd/MM/yyyy");

                            rangeList.add(new DateUtilPair(from, to));
                        }

                        // The whole list is replaced in one step, and only after every entry has
                        // parsed.
                        cycleList = rangeList;

                        // Update cycle display and load attendance data
                        if (cycleList.size()>0) {
                            // The last cycle is the current one; its start date alone sets the
                            // label, so a cycle from 26/02/2024 to 25/03/2024 is shown as "For
                            // February 2024".
                            DateUtilPair currentCycle = cycleList.get(cycleList.size() - 1);
                            String formattedDate = formatToMonthYear(currentCycle.getFromDate().getddMMYY());
                            txt_my_attendance_cycle.setText("For " + formattedDate);
                            // The attendance request is chained here, so it always uses the cycle
                            // that was just loaded.
                            loadMyAttendanceData();
                        } else {
                            // No cycles means no attendance request, so the spinner is hidden here
                            // instead of in onSuccessJson.
                            if (spin_kit != null) {
                                spin_kit.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        Log.e(TAG, "Cycle API returned status 0: " + jsonObject.optString("message", "Unknown error"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing cycle response: " + e.getMessage());
                }
            }

            @Override
            public void onFailureJson(int code, String msg) {
                // On a cycle failure cycleList stays empty, so later refresh clicks return early
                // at the empty-list guard.
                Log.e(TAG, "Error loading cycle data: " + code + " - " + msg);

                if (spin_kit != null) {
                    spin_kit.setVisibility(View.GONE);
                }
            }
        }, "Cycle Data", URLs.ROOT_URL + URLs.URL_GET_CYCLE_DATA, params);
    }

    /**
     * Called after cycles load and on each refresh; it always uses the last cycle in cycleList.
     */
    private void loadMyAttendanceData() {
        if (loginPojo == null) {
            Log.e(TAG, "LoginPojo is null");
            return;
        }

        // This guard makes the size check below always true, so start_date and end_date are always
        // sent.
        if (cycleList == null || cycleList.isEmpty()) {
            Log.e(TAG, "Cycle list is null or empty - cannot load data");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("emp_id", loginPojo.getId());
        params.put("org_id", loginPojo.getOrg_id());
        params.put("com_id", loginPojo.getCom_id());
        params.put("loc_id", loginPojo.getLoc_id());
        // Role is sent only on this request and not on the cycle request.
        params.put("role", loginPojo.getRole_type());

        // Use the latest (current) cycle
        if (cycleList.size()>0) {
            DateUtilPair currentCycle = cycleList.get(cycleList.size()-1);
            // The dates go out in the format returned by getYY_MM_dd, while the log line shows
            // them with getddMMYY.
            params.put("start_date", currentCycle.getFromDate().getYY_MM_dd());
            params.put("end_date", currentCycle.getToDate().getYY_MM_dd());
            Log.d(TAG, "Using current cycle: " + currentCycle.getFromDate().getddMMYY() + " - " + currentCycle.getToDate().getddMMYY());
        }

        if (spin_kit != null) {
            spin_kit.setVisibility(View.VISIBLE);
        }

        // The response comes back to this fragment's onSuccessJson or onFailureJson.
        new PostVolleyJsonRequest(getActivity(), this, "My Attendance",
                URLs.ROOT_URL + URLs.URL_DASHBOARD_MYDATA, params);
    }

    @Override
    public void onSuccessJson(String response, String msg) {
        Log.d(TAG, "Response received for " + msg + ": " + response);

        // Each getString throws if its key is missing, which skips the remaining setText calls.
        // Fields set before the missing key keep their new values, and the rest keep their old
        // ones.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");

            // Same success rule as the cycle request: only the string "1" counts.
            if (status.equals("1")) {
                JSONArray dataArray = jsonObject.getJSONArray("Data");

                if (dataArray != null && dataArray.length() > 0) {
                    // Only the first object of "Data" is read; any further elements are ignored.
                    JSONObject data = dataArray.getJSONObject(0);

                    // Basic attendance info
                    my_tlt_days.setText(data.getString("Total Days"));
                    // Values are shown exactly as the server sends them; nothing is parsed or
                    // added up on the device.
                    my_tlt_present.setText(data.getString("Present"));
                    my_ec.setText("EC - "+data.getString("Ec"));
                    my_hpha.setText("HP/HA - "+data.getString("HP/HA"));
                    my_tlt_absent.setText(data.getString("Absent"));
                    my_present.setText("P - "+data.getString("P"));

                    // Leave details
                    mypl.setText("PL - "+data.getString("PL"));
                    mycl.setText("SL - "+data.getString("SL"));
                    mysl.setText("CL - "+data.getString("CL"));
                    myco.setText("CO - "+data.getString("CO"));
                    mywo.setText("WO - "+data.getString("WO"));
                    myph.setText("PH - "+data.getString("PH"));

                    // Summary
                    my_leaves.setText(data.getString("Leave"));
                    my_tlt_latecomers.setText(data.getString("LateMark"));
                    my_pay_days.setText(data.getString("Payable Days"));

                    // Forgot Punch
                    my_frgt_approved.setText("Approved -"+data.getString("Forgot Punch Approved"));
                    my_frgt_pending.setText("Pending  - "+data.getString("Forgot Punch Pending"));
                    my_frgt_rejected.setText("Rejected - "+data.getString("Forgot Punch Rejected"));
                    my_tlt_forgot.setText(data.getString("Total Forgot Punch"));

                    // OD (Outdoor Duty)
                    my_od_approved.setText("Approved -"+data.getString("OD Approved"));
                    my_od_pending.setText("Pending  - "+data.getString("OD Pending"));
                    my_od_rejected.setText("Rejected - "+data.getString("OD Rejected"));
                    my_tlt_od.setText(data.getString("Total OD"));

                    // Late/Early
                    my_lterly_approved.setText("Approved -"+data.getString("Late/Early Approved"));
                    my_lterly_pending.setText("Pending  - "+data.getString("Late/Early Pending"));
                    my_lterly_rejected.setText("Rejected - "+data.getString("Late/Early Rejected"));
                    my_tlt_late_early.setText(data.getString("Total Late/Early"));

                    // Leaves
                    my_lv_approved.setText("Approved -"+data.getString("Leaves Approved"));
                    my_lv_pending.setText("Pending  - "+data.getString("Leaves Pending"));
                    my_lv_rejected.setText("Rejected - "+data.getString("Leaves Rejected"));
                    my_tlt_leaves_rec.setText(data.getString("Total Leaves"));

                    // Comp-off
                    my_cmoff_appoved.setText("Approved -"+data.getString("Comp_off Approved"));
                    my_cmoff_pending.setText("Pending  - "+data.getString("Comp_off Pending"));
                    my_cm_rejected.setText("Rejected - "+data.getString("Comp_off Rejected"));
                    my_tlt_compoff.setText(data.getString("Total Comp_off"));

                    // Total Applications
                    my_all_approved.setText("Approved -"+data.getString("Total Application Approved"));
                    my_all_pending.setText("Pending  - "+data.getString("Total Application Pending"));
                    my_all_reject.setText("Rejected - "+data.getString("Total Application Rejected"));
                    my_tlt_application.setText(data.getString("Total Application"));

                    Log.d(TAG, "Successfully updated My Attendance data");
                }

            } else {
                // A status other than "1" leaves every field as it was and only logs the message.
                Log.e(TAG, "API returned status 0: " + jsonObject.optString("message", "Unknown error"));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error parsing My Attendance response: " + e.getMessage());
        } finally {
            // The finally block hides the spinner whichever way the response ends: success,
            // non-success status, empty data, or a parse exception.
            if (spin_kit != null) {
                spin_kit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailureJson(int code, String msg) {
        // A failed attendance request leaves the previously shown values on screen.
        Log.e(TAG, "Error loading My Attendance: " + code + " - " + msg);

        if (spin_kit != null) {
            spin_kit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isClosed check keeps close from being called on an instance that is already closed.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
