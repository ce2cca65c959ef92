/*
 * Lists attendance rows returned by the server and lets the user file one of three requests
 * against a row: Forgot Punch, Late/Early, or OD. loadData posts the login's ids, keeps the whole
 * JSON reply in apiResponseData, copies the shift times into the stored LoginPojo, reads the
 * per-type remark settings into static strings, and hands rows dated on or after the joining date
 * to AttendanceApplyAdapter. forgotpunch and performAction (or performActionWithApiData, which
 * first records an API object) build a dialog. They work out hours from HH:mm strings against
 * full-day and half-day limits and show the result in a SweetAlertDialog; on confirmation they
 * call applyForgot, applyLateEarly or applyOd. Each apply method posts a form and, on status 1,
 * closes the shared dialog and calls loadData again. Almost all state is static, so the bound
 * views, the open dialog and the remark settings are shared by every instance and last until
 * overwritten.
 */
package com.valrivia.Hrfast.attendance;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.FancyToast;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.Training.TrainingPojo;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.DateUtilPojo;
import com.valrivia.Hrfast.util.TinyDB;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.afollestad.ason.Ason;
import com.afollestad.ason.AsonArray;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class AttendanceApplyFragment extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * context is set from getActivity in onCreateView and is the Context that loadData and
     * loadRemark use for the Volley queue, and that loadRemark uses for its spinner adapter;
     * context1 is only assigned in onAttach.
     */
    public static Context context, context1;
    public static FragmentActivity myContext;
    /**
     * These static view references are rebound on every onCreateView, so a newer view hierarchy
     * replaces them for every instance and for all pending callbacks that touch them.
     */
    public static RecyclerView recyclerView;
    public static Button select_all, unselect_all, forgotpunch, lateearly, od, lateapply;
    public static TextView search;
    public static List<TrainingPojo> trainingPojos;
    /**
     * Holds the Forgot Punch or OD/Late-Early dialog opened most recently; the apply callbacks
     * close whatever this points to when the server answers with status 1.
     */
    public static Dialog dialog;
    public static TextView title_name;
    public static CardView card, forgotpunch1, lateearly1, od1, lateapply1;
    /**
     * Filled by loadData from a status 1 reply. The *_check strings are passed to the adapter.
     * Each *_type string selects free-text entry when it equals "manual" (case ignored) and a
     * dropdown otherwise. Each *_value string is a comma-separated list of remark names. Until
     * such a reply arrives all nine are empty, so each dialog takes the dropdown path.
     */
    private static String od_check = "";
    private static String od_type = "";
    private static String od_value = "";
    private static String late_check = "";
    private static String late_type = "";
    private static String late_value = "";
    private static String forgot_check = "";
    private static String forgot_type = "";
    private static String forgot_value = "";
    /**
     * Last whole reply parsed by loadData, whatever its status, or the object given to
     * performActionWithApiData while nothing was stored. It is the first source for start_time,
     * end_time, fullday_limit and halfday_limit.
     */
    private static org.json.JSONObject apiResponseData = null;
    /**
     * Replaced by a new adapter on each reply that has rows, and set to null when there are none;
     * updateEntriesCount reads null as zero entries.
     */
    public static AttendanceApplyAdapter mAdapter;
    public static List<AttendanceApplyPojo> stList;
    /**
     * Made visible when loadData or loadRemark sends its request and hidden on either a reply or
     * an error.
     */
    public static GifImageView spin_kit;
    public static Boolean spin = true;
    public static String w_id, type, status, date, checkin, checkout;
    private int mPage;
    private ArrayList<String> slot_remark;
    /**
     * Shows "Showing N entries" while the adapter has rows; updateEntriesCount hides it otherwise.
     */
    public static TextView entries_count;
    /**
     * Reset to a new empty list each time the view is created.
     */
    public static ArrayList<String> empid = null;

    /**
     * Returns {start, end} as strings, taking the first source that has a non-empty start time:
     * the stored API reply, then the stored login, then 09:00 and 18:00. Only the start time
     * decides the source; the end time is taken from that same source without its own check.
     * Example: reply start_time "10:00" with end_time "19:00" gives {"10:00", "19:00"}, and a
     * login that is also missing both values gives {"09:00", "18:00"}.
     */
    private String[] getShiftTiming() {
        Log.d("@getshift", "=== getShiftTiming() called ===");
        Log.d("@getshift", "apiResponseData is null: " + (apiResponseData == null));
        if (apiResponseData != null) {
            Log.d("@getshift", "apiResponseData keys: " + apiResponseData.keys().toString());
            Log.d("@getshift", "has start_time: " + apiResponseData.has("start_time"));
            Log.d("@getshift", "has end_time: " + apiResponseData.has("end_time"));
        }
        
        String startTime = null;
        String endTime = null;

        // First try to get from stored API response
        if (apiResponseData != null && apiResponseData.has("start_time")) {
            // optString with a null fallback yields null when the key is absent, which lets the
            // emptiness test below treat a missing value and a missing key alike.
            startTime = apiResponseData.optString("start_time", null);
            endTime = apiResponseData.optString("end_time", null);
            Log.d("@getshift", "From API: startTime=" + startTime + ", endTime=" + endTime);
        }

        // If not available, try LoginPojo
        if (startTime == null || startTime.isEmpty()) {
            LoginPojo loginPojo = readLoginPojo();
            // readLoginPojo returns null when no login row exists; in that case the defaults below
            // decide.
            if (loginPojo != null) {
                startTime = loginPojo.getStart_time();
                endTime = loginPojo.getEnd_time();
                Log.d("@getshift", "From LoginPojo: startTime=" + startTime + ", endTime=" + endTime);
            }
        }

        // If still not available, use defaults
        if (startTime == null || startTime.isEmpty()) {
            Log.d("@getshift", "Using defaults: startTime=09:00, endTime=18:00");
            startTime = "09:00"; // Default start time
            endTime = "18:00";   // Default end time
        }

        Log.d("@getshift", "Final result: startTime=" + startTime + ", endTime=" + endTime);
        return new String[]{startTime, endTime};
    }

    /**
     * Shows the adapter's item count or hides the label. Example: 12 rows gives "Showing 12
     * entries", while a null mAdapter counts as 0 and hides the label. It does nothing if the view
     * has not been bound yet.
     */
    private void updateEntriesCount() {
        if (entries_count != null) {
            int itemCount = mAdapter != null ? mAdapter.getItemCount() : 0;
            if (itemCount > 0) {
                entries_count.setText("Showing " + itemCount + " entries");
                entries_count.setVisibility(View.VISIBLE);
            } else {
                entries_count.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the stored login as a detached copy and closes the Realm instance it came from.
     */
    private static LoginPojo readLoginPojo() {
        // Returns null when no login row is stored. The finally block closes the instance even
        // when the query or the copy throws, and the detached copy stays readable after the close.
        Realm realm = Realm.getDefaultInstance();
        try {
            LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
            return loginPojo != null ? realm.copyFromRealm(loginPojo) : null;
        } finally {
            realm.close();
        }
    }

    /**
     * Packs the page number into the argument bundle under ARG_PAGE; the framework keeps fragment
     * arguments across recreation.
     */
    public static AttendanceApplyFragment newInstance(int page) {
        final Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        final AttendanceApplyFragment fragment = new AttendanceApplyFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept in a static field, so it refers to the Context of the most recent attach.
        context1 = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the list screen and binds every static view field before loadData runs, since
        // the reply handler writes into those fields.
        View view = inflater.inflate(R.layout.fragment_attendance_apply, container, false);
        // Must be set before loadData at the end of this method, because loadData takes its
        // request queue from this static field.
        context = getActivity();
        empid = new ArrayList<String>();

        title_name = view.findViewById(R.id.title_name);
        spin_kit = view.findViewById(R.id.spin_kit);
        search = view.findViewById(R.id.search);
        entries_count = view.findViewById(R.id.entries_count);
        recyclerView = view.findViewById(R.id.recycler_view);
        select_all = view.findViewById(R.id.select_all);
        unselect_all = view.findViewById(R.id.unselect_all);
        forgotpunch = view.findViewById(R.id.forgotpunch);
        lateearly = view.findViewById(R.id.lateearly);
        od = view.findViewById(R.id.od);
        lateapply = view.findViewById(R.id.lateapply);
        card = view.findViewById(R.id.card);
        forgotpunch1 = view.findViewById(R.id.forgotpunch1);
        lateearly1 = view.findViewById(R.id.lateearly1);
        od1 = view.findViewById(R.id.od1);
        lateapply1 = view.findViewById(R.id.lateapply1);
        trainingPojos = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        realm.close();
        TinyDB tinyDB = new TinyDB(getActivity());

        // Starts with an empty placeholder adapter and empty check flags so the list has an
        // adapter before the first reply; loadData swaps in a filled one. The fragment itself is
        // passed so the adapter can reach it.
        mAdapter = new AttendanceApplyAdapter(new ArrayList<>(), getActivity(), recyclerView, "", "", "", tinyDB, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout places position 0 at the bottom and later rows above it.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        slot_remark = new ArrayList<>();
        slot_remark.add("Select Remark");
        // Sends the first list request; onResume calls loadData as well, so the first display
        // sends two requests.
        loadData(getContext());
        return view;
    }


    /**
     * Opens the Forgot Punch dialog for one row. The user picks a punch time and In or Out, then a
     * remark: from the forgot_value dropdown, or as free text when forgot_type is "manual". Worked
     * hours come from the pair of times that the chosen slot implies and are graded against the
     * day limits. On confirmation the form goes to applyForgot. The row values only pre-fill the
     * read-only labels and feed the time calculation.
     */
    public void forgotpunch(String date, String checkin, String checkout, String status, String w_id, String type, Context context) {

        Log.d("@remarks", "=== FORGOT PUNCH DIALOG OPENED ===");
        Log.d("@remarks", "Parameters - date: " + date + ", checkin: " + checkin + ", checkout: " + checkout + ", status: " + status + ", w_id: " + w_id + ", type: " + type);
        Log.d("@remarks", "Current forgot_type: '" + forgot_type + "', forgot_value: '" + forgot_value + "'");
        // A one-element array so the anonymous click listeners below can write the chosen remark;
        // a plain local would have to be effectively final.
        String remarktext[] = new String[]{""};
        // Stored in the static field so the applyForgot reply can close this dialog on success.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.forgotpunch);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag and centres the window; the next call makes the dialog full
        // width and only as tall as its content.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Adjust-resize lets the keyboard shrink the dialog instead of covering the text fields.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        TextView date_d = dialog.findViewById(R.id.date);
        TextView checkin_d = dialog.findViewById(R.id.intime);
        TextView checkout_d = dialog.findViewById(R.id.outtime);
        TextView status_d = dialog.findViewById(R.id.status);
        TextView type_d = dialog.findViewById(R.id.type);
        TextView punchdata = dialog.findViewById(R.id.punchdata);
        TextView remark = dialog.findViewById(R.id.remark);
        ImageView close_d = dialog.findViewById(R.id.close);
        Spinner slot_select = dialog.findViewById(R.id.spinner);
        CardView apply = dialog.findViewById(R.id.apply);
        TextView first_text = dialog.findViewById(R.id.first_text);
        TextView second_text = dialog.findViewById(R.id.second_text);
        TextView third_text = dialog.findViewById(R.id.third_text);
        TextView fourth_text = dialog.findViewById(R.id.fourth_text);
        LinearLayout remarklinear = dialog.findViewById(R.id.remarklinear);
        LinearLayout remarkmanual = dialog.findViewById(R.id.remarkmanual);

        // Debug layout references
        Log.d("@remarks", "Forgot Punch - remarklinear found: " + (remarklinear != null));
        Log.d("@remarks", "Forgot Punch - remarkmanual found: " + (remarkmanual != null));
        LinearLayout firstlinear = dialog.findViewById(R.id.firstlinear);
        LinearLayout secondlinear = dialog.findViewById(R.id.secondlinear);
        LinearLayout thirdlinear = dialog.findViewById(R.id.thirdlinear);
        LinearLayout fourthlinear = dialog.findViewById(R.id.fourthlinear);
        EditText first = dialog.findViewById(R.id.first);
        EditText second = dialog.findViewById(R.id.second);
        EditText third = dialog.findViewById(R.id.third);
        EditText fourth = dialog.findViewById(R.id.fourth);
        Spinner spinner_remark = dialog.findViewById(R.id.spinner_remark);

        // Position 0 is a placeholder that the apply handler rejects. Position 1 (In) and position
        // 2 (Out) choose which existing time pairs with the new punch, so the order must match the
        // checks in the apply handler.
        List<String> list = new ArrayList<>();
        list.add("Select In/Out");
        list.add("In");
        list.add("Out");

        ArrayAdapter dataAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        slot_select.setAdapter(dataAdapter);
        slot_select.setSelection(0);
        slot_select.setEnabled(true);

        LoginPojo loginPojo1 = readLoginPojo();

        Log.d("@remarks", "Forgot Punch - Org ID: " + loginPojo1.getOrg_id() + " - Processing remarks for all orgs");
        Log.d("@remarks", "Forgot Punch - forgot_type: '" + forgot_type + "', forgot_value: '" + forgot_value + "'");

        // Show/hide view based on forgot_type
        Log.d("@remarks", "Forgot Punch - Before visibility change - remarklinear: " + remarklinear.getVisibility() + ", remarkmanual: " + remarkmanual.getVisibility());
        // Exactly one remark area is visible; the apply handler later reads that visibility to
        // decide whether to validate the dropdown or the free-text field.
        if (!forgot_type.equalsIgnoreCase("manual")) {
            remarklinear.setVisibility(View.VISIBLE);
            remarkmanual.setVisibility(View.GONE);
            Log.d("@remarks", "Forgot Punch - Showing remarklinear (dropdown)");
        } else {
            remarklinear.setVisibility(View.GONE);
            remarkmanual.setVisibility(View.VISIBLE);
            Log.d("@remarks", "Forgot Punch - Showing remarkmanual (manual input)");
        }
        Log.d("@remarks", "Forgot Punch - After visibility change - remarklinear: " + remarklinear.getVisibility() + ", remarkmanual: " + remarkmanual.getVisibility());
        if (remarklinear.getVisibility() == View.VISIBLE) {
            Log.d("@remarks", "Forgot Punch - Setting up remark dropdown with forgot_value: '" + forgot_value + "'");
            // Position 0 is the "Select Remark" placeholder, which the listener and the apply
            // handler both treat as no choice.
            List<String> list1 = new ArrayList<>();
            list1.add("Select Remark");
            // Splits on bare commas without trimming, so "Visit,Event" gives two entries, while
            // "Visit, Event" gives " Event", which the name matching below will not recognise.
            String[] remarks = forgot_value.split(",");
            Log.d("@remarks", "Forgot Punch - Split forgot_value into " + remarks.length + " parts");
            for (String str : remarks) {
                list1.add(str);
                Log.d("@remarks", "Forgot Punch - Added remark option: '" + str + "'");
            }
            ArrayAdapter dataAdapter1 = new ArrayAdapter(context, android.R.layout.simple_spinner_item, list1);
            dataAdapter1.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinner_remark.setAdapter(dataAdapter1);
            Log.d("@remarks", "Forgot Punch - Remark spinner adapter set with " + list1.size() + " items");
            // Each selection first hides and clears the fourth row, then sets the labels and
            // visible rows for the matched name, compared ignoring case. A name that matches no
            // branch leaves the first three rows as the previous choice left them.
            spinner_remark.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    Log.d("@remarks", "Forgot Punch - Remark selected: '" + spinner_remark.getSelectedItem().toString() + "' at position: " + position);

                    fourthlinear.setVisibility(View.GONE);
                    fourth.setText("");

                    // Handle "Select Remark" selection
                    if (spinner_remark.getSelectedItem().toString().equalsIgnoreCase("Select Remark")) {
                        Log.d("@remarks", "Forgot Punch - 'Select Remark' selected, hiding all fields");
                        // Hide all additional fields when "Select Remark" is selected
                        firstlinear.setVisibility(View.GONE);
                        secondlinear.setVisibility(View.GONE);
                        thirdlinear.setVisibility(View.GONE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    }

                    else if (spinner_remark.getSelectedItem().toString().equalsIgnoreCase("Car Pick Up")) {
                        Log.d("@remarks", "Forgot Punch - 'Car Pick Up' selected, showing fields");
                        first_text.setText("Location : *");
                        second_text.setText("Customer Name : *");
                        third_text.setText("Contact Number : *");

                        firstlinear.setVisibility(View.VISIBLE);
                        secondlinear.setVisibility(View.VISIBLE);
                        thirdlinear.setVisibility(View.VISIBLE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    } else if (spinner_remark.getSelectedItem().toString().equalsIgnoreCase("Car Drop")) {
                        first_text.setText("Location : *");
                        second_text.setText("Customer Name : *");
                        third_text.setText("Contact Number : *");

                        firstlinear.setVisibility(View.VISIBLE);
                        secondlinear.setVisibility(View.VISIBLE);
                        thirdlinear.setVisibility(View.VISIBLE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    } else if (spinner_remark.getSelectedItem().toString().equalsIgnoreCase("Cheque Pick up")) {
                        first_text.setText("Location : *");
                        second_text.setText("Customer Name : *");
                        third_text.setText("Contact Number : *");

                        firstlinear.setVisibility(View.VISIBLE);
                        secondlinear.setVisibility(View.VISIBLE);
                        thirdlinear.setVisibility(View.VISIBLE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    } else if (spinner_remark.getSelectedItem().toString().equalsIgnoreCase("Cheque Drop")) {
                        first_text.setText("Location : *");
                        second_text.setText("Bank Name : *");

                        firstlinear.setVisibility(View.VISIBLE);
                        secondlinear.setVisibility(View.VISIBLE);
                        thirdlinear.setVisibility(View.GONE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    } else if (spinner_remark.getSelectedItem().toString().equalsIgnoreCase("Visit")) {
                        first_text.setText("Location : *");
                        second_text.setText("Purpose Of Visit : *");
                        fourth_text.setText("Visit To : *");

                        firstlinear.setVisibility(View.VISIBLE);
                        secondlinear.setVisibility(View.VISIBLE);
                        thirdlinear.setVisibility(View.GONE);
                        fourthlinear.setVisibility(View.VISIBLE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    }
                    else if (spinner_remark.getSelectedItem().toString().equalsIgnoreCase("Event")) {
                        first_text.setText("Location : *");
                        second_text.setText("Name of Event : *");

                        firstlinear.setVisibility(View.VISIBLE);
                        secondlinear.setVisibility(View.VISIBLE);
                        thirdlinear.setVisibility(View.GONE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    } else if (spinner_remark.getSelectedItem().toString().equalsIgnoreCase("Directory Duty")) {
                        firstlinear.setVisibility(View.GONE);
                        secondlinear.setVisibility(View.GONE);
                        thirdlinear.setVisibility(View.GONE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");

                    } else if (spinner_remark.getSelectedItem().toString().equalsIgnoreCase("Test Drive")) {
                        first_text.setText("Location : *");
                        second_text.setText("Customer Name : *");
                        third_text.setText("Contact Number : *");

                        firstlinear.setVisibility(View.VISIBLE);
                        secondlinear.setVisibility(View.VISIBLE);
                        thirdlinear.setVisibility(View.VISIBLE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    } else if (spinner_remark.getSelectedItem().toString().equalsIgnoreCase("Punching Started Late")) {
                        firstlinear.setVisibility(View.GONE);
                        secondlinear.setVisibility(View.GONE);
                        thirdlinear.setVisibility(View.GONE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    } else if (spinner_remark.getSelectedItem().toString().equalsIgnoreCase("Training")) {
                        first_text.setText("Location : *");
                        second_text.setText("Name of Training : *");

                        firstlinear.setVisibility(View.VISIBLE);
                        secondlinear.setVisibility(View.VISIBLE);
                        thirdlinear.setVisibility(View.GONE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // The row's own values are display-only here; the apply handler still uses the checkin and
        // checkout parameters directly.
        date_d.setText(date);
        checkin_d.setText(checkin);
        checkout_d.setText(checkout);
        status_d.setText(status);
        type_d.setText(type);
        // Opens a 24-hour picker preset to the current time and writes the result as hour:minute
        // without zero padding, so 09:05 shows as "9:5"; the HH:mm parser used later accepts this
        // form.
        punchdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                final int hour = c.get(Calendar.HOUR_OF_DAY);
                final int minute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                final TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                punchdata.setText(hourOfDay + ":" + minute);
                            }
                        }, hour, minute, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });

        // Checks run in order: punch time, then the In/Out slot, then the remark and its visible
        // detail rows. The first failure shows a message and stops, so nothing is computed or sent
        // until every visible requirement is met.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (punchdata.getText().toString().isEmpty()) {
                    FancyToast.makeText(context, "Please select the PunchIn or Punchout  time", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                } else if (slot_select.getSelectedItemPosition() == 0) {
                    FancyToast.makeText(context, "Please select In or Out", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                } else {
                    // Handle remark validation
                    if (remarklinear.getVisibility() == View.VISIBLE) {
                        remarktext[0] = spinner_remark.getSelectedItem().toString();
                        if (spinner_remark.getSelectedItemPosition() == 0) {
                            FancyToast.makeText(context, "Please Select Remark", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                            return;
                        } else {
                            // Validate visible fields
                            if (firstlinear.getVisibility() == View.VISIBLE && first.getText().toString().isEmpty()) {
                                first.setError("Please fill the required feild");
                                return;
                            } else if (secondlinear.getVisibility() == View.VISIBLE && second.getText().toString().isEmpty()) {
                                second.setError("Please fill the required feild");
                                return;
                            } else if (thirdlinear.getVisibility() == View.VISIBLE && third.getText().toString().isEmpty()) {
                                third.setError("Please fill the required feild");
                                return;
                            } else if (fourthlinear.getVisibility() == View.VISIBLE && fourth.getText().toString().isEmpty()) {
                                fourth.setError("Please fill the required feild");
                                return;
                            }
                        }
                    } else {
                        // Handle manual input
                        if (remark.getText().toString().isEmpty()) {
                            FancyToast.makeText(context, "Please enter remark", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                            return;
                        }
                        remarktext[0] = remark.getText().toString();
                    }

                    // Read fresh on each click so the shift times written into the login by
                    // loadData are used.
                    LoginPojo loginPojo = readLoginPojo();

                    // Use day limits from API response if available, otherwise use LoginPojo
                    String dummy_time_list_s = null;
                    String duration_time_list_s = null;

                    // Check if we have API response data
                    if (apiResponseData != null && apiResponseData.has("fullday_limit")) {
                        dummy_time_list_s = apiResponseData.optString("fullday_limit", null);
                        duration_time_list_s = apiResponseData.optString("halfday_limit", null);
                        Log.d("@forgotpunch", "From API - fullday: '" + dummy_time_list_s + "', halfday: '" + duration_time_list_s + "'");
                    }

                    // If API data not available or null, use LoginPojo
                    if (dummy_time_list_s == null || dummy_time_list_s.isEmpty()) {
                        dummy_time_list_s = loginPojo.getFullday_limit();
                        Log.d("@forgotpunch", "From LoginPojo - fullday: '" + dummy_time_list_s + "'");
                    }
                    if (duration_time_list_s == null || duration_time_list_s.isEmpty()) {
                        duration_time_list_s = loginPojo.getHalfday_limit();
                        Log.d("@forgotpunch", "From LoginPojo - halfday: '" + duration_time_list_s + "'");
                    }

                    // If still null, use hardcoded defaults
                    if (dummy_time_list_s == null || dummy_time_list_s.isEmpty()) {
                        Log.d("@forgotpunch", "fullday was null/empty, using default: 8:0");
                        dummy_time_list_s = "8:0";
                    }
                    if (duration_time_list_s == null || duration_time_list_s.isEmpty()) {
                        Log.d("@forgotpunch", "halfday was null/empty, using default: 4:0");
                        duration_time_list_s = "4:0";
                    }

                    Log.d("@forgotpunch", "Final values - fullday: " + dummy_time_list_s + ", halfday: " + duration_time_list_s);
                    // Times parsed with only hour and minute fields land on the same base day, so
                    // subtracting two of them gives a plain clock difference of less than a day.
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    String startTime_s = loginPojo.getStart_time();
                    String endTime_s = loginPojo.getEnd_time();

                    String time1 = "";
                    String time2 = "";
                    Date d1 = null;
                    Date d2 = null;
                    Date result = null;
                    Date full = null;
                    Date half = null;
                    Date punchtime = null;
                    Date checkouttime = null;
                    Date end = null;

                    try {
                        if (startTime_s != null && !startTime_s.isEmpty()) {
                            // The parsed start time is discarded; the call serves as a format
                            // check, and a malformed value aborts the click with the error toast
                            // below.
                            format.parse(startTime_s);
                        }
                        if (endTime_s != null && !endTime_s.isEmpty()) {
                            end = format.parse(endTime_s);
                        }
                        if (punchdata.getText() != null && !punchdata.getText().toString().isEmpty()) {
                            punchtime = format.parse(punchdata.getText().toString());
                        }
                        // An empty checkout leaves checkouttime null, which sends the In branch
                        // below to the shift end.
                        if (!checkout.isEmpty()) {
                            checkouttime = format.parse(checkout);
                        }
                    } catch (ParseException e) {
                        Log.e("@forgotpunch", "ParseException in date parsing: " + e.getMessage());
                        e.printStackTrace();
                        FancyToast.makeText(context, "Error parsing time data. Please check your input.", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                        return;
                    } catch (Exception e) {
                        Log.e("@forgotpunch", "Exception in date parsing: " + e.getMessage());
                        e.printStackTrace();
                        FancyToast.makeText(context, "Error processing time data. Please try again.", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                        return;
                    }

                    // Out: the new punch ends the day that the existing checkin started. Example:
                    // checkin "9:10", punch "18:30", shift end 18:00 gives time1 "9:10" and time2
                    // "18:00", taken from the stored login's end time.
                    if (slot_select.getSelectedItemPosition() == 2) {
                        time1 = checkin;
                        // A punch-out at or after shift end counts up to the shift end
                        if (punchtime != null && end != null && (punchtime.equals(end) || (punchtime.after(end)))) {
                            time2 = loginPojo.getEnd_time();
                        } else {
                            time2 = punchdata.getText().toString();
                        }
                    } else if (slot_select.getSelectedItemPosition() == 1) {
                        time1 = punchdata.getText().toString();

                        Log.d("@forgotpunch","IN selection - Time1: "+time1+", checkout: '"+checkout+"', checkouttime: "+checkouttime+", end: "+end);
                        if (checkouttime != null && end != null && (checkouttime.equals(end) || (checkouttime.after(end)))) {
                            time2 = loginPojo.getEnd_time();
                            Log.d("@forgotpunch","Using end time due to checkouttime comparison: "+time2);
                        } else if (!checkout.isEmpty()) {
                            time2 = checkout;
                            Log.d("@forgotpunch","Using checkout time: "+time2);
                        } else {
                            time2 = loginPojo.getEnd_time();
                            Log.d("@forgotpunch","No checkout time available, using end time: "+time2);
                        }
                    }

                    try {
                        if (time1 != null && !time1.isEmpty()) {
                            d1 = format.parse(time1);
                        }
                        if (time2 != null && !time2.isEmpty()) {
                            d2 = format.parse(time2);
                        }

                        // Both limits are non-empty at this point because of the defaults above,
                        // so full and half are always parsed here unless the format is rejected.
                        if (dummy_time_list_s != null && !dummy_time_list_s.isEmpty()) {
                            full = format.parse(dummy_time_list_s);
                        }

                        if (duration_time_list_s != null && !duration_time_list_s.isEmpty()) {
                            half = format.parse(duration_time_list_s);
                        }
                    } catch (ParseException e) {
                        Log.e("@forgotpunch", "ParseException in time calculation: " + e.getMessage());
                        e.printStackTrace();
                        FancyToast.makeText(context, "Error calculating work hours. Please check your input.", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                        return;
                    } catch (Exception e) {
                        Log.e("@forgotpunch", "Exception in time calculation: " + e.getMessage());
                        e.printStackTrace();
                        FancyToast.makeText(context, "Error processing work hours. Please try again.", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                        return;
                    }

                    String wh = null;
                    long minutes;
                    long hours;

                    // Validate that d1 and d2 were successfully parsed
                    if (d1 != null && d2 != null) {
                        long diff = d2.getTime() - d1.getTime();
                        Log.d("@forgotpunch", "Time difference: " + diff);
                        Log.d("@forgotpunch", "End time: " + d2);
                        Log.d("@forgotpunch", "Start time: " + d1);

                        long seconds1 = (diff / 1000) % 60;
                        // Math.abs makes a reversed pair report the size of the gap. Example:
                        // 10:00 to 9:00 gives -3,600,000 ms, which becomes hours 1 and minutes 0.
                        minutes = Math.abs((diff / (60 * 1000)) % 60);
                        hours = Math.abs((diff / (60 * 60 * 1000)) % 24);

                        Log.d("@forgotpunch", "Time in seconds: " + seconds1 + " seconds.");
                        Log.d("@forgotpunch", "Time in minutes: " + minutes + " minutes.");
                        Log.d("@forgotpunch", "Time in hours: " + hours + " hours.");
                        // The hours:minutes string is parsed back into a Date on the same base
                        // day, so it can be compared directly with the full and half limits.
                        wh = String.valueOf(hours) + ":" + String.valueOf(minutes);

                        // Parse result only after wh is created
                        try {
                            result = format.parse(wh);
                        } catch (ParseException e) {
                            Log.e("@forgotpunch", "ParseException in result parsing: " + e.getMessage());
                            e.printStackTrace();
                            FancyToast.makeText(context, "Error calculating attendance status. Please try again.", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                            return;
                        }
                    } else {
                        Log.e("@forgotpunch", "d1 or d2 is null - cannot calculate time difference");
                        FancyToast.makeText(context, "Error: Unable to calculate work hours. Please check your time selection.", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                        return;
                    }

                    // Validate that result, full, and half were successfully parsed
                    String final_status = null;
                    // At or above full gives "P"; exactly half, or between half and full, gives
                    // "HPHA"; below half gives "A". Example with limits 08:00 and 04:00: 8:50
                    // gives "P", 5:15 gives "HPHA", 3:59 gives "A".
                    if (result != null && full != null && half != null) {
                        if (result.equals(full) || result.after(full)) {
                            final_status = "P";
                        } else if ((result.equals(half) || ((result.before(full) && result.after(half))))) {
                            final_status = "HPHA";
                        } else if (result.before(half)) {
                            final_status = "A";
                        }
                        Log.d("@forgotpunch", "Status determined: " + final_status);
                    } else {
                        Log.e("@forgotpunch", "result, full, or half is null - using fallback status determination");
                        Log.e("@forgotpunch", "result: " + result + ", full: " + full + ", half: " + half);

                        // Fallback: Use simple work hours logic
                        long workHours = Math.abs(hours);
                        if (workHours >= 8) {
                            final_status = "P";
                        } else if (workHours >= 4) {
                            final_status = "HPHA";
                        } else {
                            final_status = "A";
                        }
                        Log.d("@forgotpunch", "Fallback status determined: " + final_status + " (workHours: " + workHours + ")");
                    }

                    // The confirmation shows the computed hours and status only; the status is not
                    // sent, since applyForgot receives the row's original status.
                    new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText("Do you want to apply for attendance!")
                            .setContentText("Total Work Hours " + String.valueOf(Math.abs(hours)) + "hrs " + Math.abs(minutes) + " min" + " Status = " + final_status)
                            .setConfirmText("Yes,apply for it!")
                            .setCustomImage(R.drawable.info)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The empty first argument is posted as wid and the row's w_id
                                    // as id. The punch text goes out as both time1 and time, and
                                    // the slot label "In" or "Out" goes out as in_out.
                                    applyForgot("", w_id, remarktext[0], "forgot_punch", checkin, checkout, punchdata.getText().toString(), punchdata.getText().toString(), slot_select.getSelectedItem().toString(), status, date, "Forgot Punch", "save_forgot", "Forgot Punch", sDialog, context, fourth.getText().toString());

                                }
                            }).show();
                }

            }
        });

        // Closing discards the dialog without a request.
        close_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Records apiData as the stored reply when none is held yet, writes its shift times into the
     * stored login, then opens the same dialog as performAction. Because loadData overwrites
     * apiResponseData on every reply, an object kept here lasts only until the next list load.
     */
    public void performActionWithApiData(int id, String d, String checkinlist, String checkoutlist, String statuslist, String widlist, String types, Context context, org.json.JSONObject apiData) {
        Log.d("@getshift", "=== performActionWithApiData called ===");
        Log.d("@getshift", "Current apiResponseData is null: " + (apiResponseData == null));
        Log.d("@getshift", "New apiData is null: " + (apiData == null));
        if (apiData != null) {
            Log.d("@getshift", "New apiData keys: " + apiData.keys().toString());
            Log.d("@getshift", "New apiData has start_time: " + apiData.has("start_time"));
        }
        
        // Only set apiResponseData if it's not already set (preserve main API response)
        if (apiResponseData == null) {
            apiResponseData = apiData;
            Log.d("@getshift", "Stored new apiData as apiResponseData");
            
            // Update LoginPojo with shift timing from validation API
            if (apiData != null && apiData.has("start_time") && apiData.has("end_time")) {
                try {
                    Realm realm = Realm.getDefaultInstance();
                    LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                    if (loginPojo != null) {
                        realm.beginTransaction();
                        loginPojo.setStart_time(apiData.optString("start_time", loginPojo.getStart_time()));
                        loginPojo.setEnd_time(apiData.optString("end_time", loginPojo.getEnd_time()));
                        realm.commitTransaction();
                        Log.d("@getshift", "Updated LoginPojo from validation API: " + 
                                apiData.optString("start_time") + "/" + apiData.optString("end_time"));
                    }
                    // The Realm is closed only on the normal path; any exception in this block is
                    // logged and the dialog still opens.
                    realm.close();
                } catch (Exception e) {
                    Log.e("@getshift", "Error updating LoginPojo from validation API: " + e.getMessage());
                }
            }
        } else {
            Log.d("@getshift", "Keeping existing apiResponseData");
        }
        
        performAction(id, d, checkinlist, checkoutlist, statuslist, widlist, types, context);
    }

    /**
     * Opens one dialog for both Late/Early and OD, told apart by whether id is R.id.lateearly.
     * Late/Early fills the from and to fields with the shift times, locks them, and needs a radio
     * choice of Late-OD, Early-OD or both. OD lets the user pick both times. Either mode gathers a
     * remark and its detail fields, grades the hours and confirms before calling applyLateEarly or
     * applyOd.
     */
    public void performAction(int id, String date, String checkin, String checkout, String status, String w_id, String type, Context context) {

        Log.d("@remarks", "=== PERFORM ACTION DIALOG OPENED ===");
        Log.d("@remarks", "Parameters - id: " + id + ", date: " + date + ", checkin: " + checkin + ", checkout: " + checkout + ", status: " + status + ", w_id: " + w_id + ", type: " + type);
        Log.d("@remarks", "Current od_type: '" + od_type + "', od_value: '" + od_value + "'");
        Log.d("@remarks", "Current late_type: '" + late_type + "', late_value: '" + late_value + "'");
        // One-element arrays so the radio listener and the apply handler, both anonymous classes,
        // can fill values that are sent later; each starts empty and stays empty unless a branch
        // writes it.
        String location1[] = new String[]{""};
        String customername[] = new String[]{""};
        String bname1[] = new String[]{""};
        String nameoftraining[] = new String[]{""};
        String tname[] = new String[]{""};
        String contactnumber1[] = new String[]{""};
        String natureactivity1[] = new String[]{""};
        String remarktext[] = new String[]{""};
        String remarkdetails[] = new String[]{""};
        String early[] = new String[]{""};
        String early_late[] = new String[]{""};
        String strttime[] = new String[]{""};
        String entime[] = new String[]{""};


        // Stored in the static field so the apply callbacks can close this dialog on success.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.odpunch);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        TextView date_d = dialog.findViewById(R.id.date);
        TextView checkin_d = dialog.findViewById(R.id.intime);
        TextView checkout_d = dialog.findViewById(R.id.outtime);
        TextView status_d = dialog.findViewById(R.id.status);
        TextView type_d = dialog.findViewById(R.id.type);
        Spinner remark_spinner = dialog.findViewById(R.id.spinner);
        Spinner remarkdetail = dialog.findViewById(R.id.remarkdetail);
        CardView apply = dialog.findViewById(R.id.apply);
        TextView fromtime = dialog.findViewById(R.id.fromtime);
        TextView totime = dialog.findViewById(R.id.totime);
        ImageView close_d = dialog.findViewById(R.id.close);
        TextView first_text = dialog.findViewById(R.id.first_text);
        TextView second_text = dialog.findViewById(R.id.second_text);
        TextView third_text = dialog.findViewById(R.id.third_text);
        TextView fourth_text = dialog.findViewById(R.id.fourth_text);
        LinearLayout remarklinear = dialog.findViewById(R.id.remarklinear);

        LinearLayout remarkdetaillinear = dialog.findViewById(R.id.remarkdetaillinear);
        LinearLayout remarkmanual = dialog.findViewById(R.id.remarkmanual);
        LinearLayout firstlinear = dialog.findViewById(R.id.firstlinear);
        LinearLayout secondlinear = dialog.findViewById(R.id.secondlinear);
        LinearLayout thirdlinear = dialog.findViewById(R.id.thirdlinear);
        LinearLayout fourthlinear = dialog.findViewById(R.id.fourthlinear);
        EditText first = dialog.findViewById(R.id.first);
        EditText second = dialog.findViewById(R.id.second);
        EditText third = dialog.findViewById(R.id.third);
        EditText fourth = dialog.findViewById(R.id.fourth);
        EditText remark = dialog.findViewById(R.id.remark);
        LinearLayout radiolinear = dialog.findViewById(R.id.radiolinear);
        TextView time1 = dialog.findViewById(R.id.time1);
        TextView time2 = dialog.findViewById(R.id.time2);
        LinearLayout starttime = dialog.findViewById(R.id.starttime);
        LinearLayout endtime = dialog.findViewById(R.id.endtime);
        RadioGroup lateearlytype = dialog.findViewById(R.id.lateearlytype);
        TextView tittletext = dialog.findViewById(R.id.tittletext);
        date_d.setText(date);
        checkin_d.setText(checkin);
        checkout_d.setText(checkout);
        status_d.setText(status);
        type_d.setText(type);
        // In Late/Early mode the radio row is shown and both time rows start hidden until a type
        // is chosen.
        if (id == R.id.lateearly) {
            radiolinear.setVisibility(View.VISIBLE);
            time1.setText("Start Time : ");
            time2.setText("End Time : ");
            starttime.setVisibility(View.GONE);
            endtime.setVisibility(View.GONE);
            LoginPojo loginPojo = readLoginPojo();

            // Get shift timing and set fromtime and totime fields
            String[] shiftTiming = getShiftTiming();
            fromtime.setText(shiftTiming[0]); // Set start time
            totime.setText(shiftTiming[1]);   // Set end time

            // For late/early these fields are read-only
            fromtime.setEnabled(false); // Disable the field
            totime.setEnabled(false);   // Disable the field

            tittletext.setText("Late Early");
        }
        // Each choice shows the time rows it needs and snapshots the field texts at that moment.
        // Late-OD sends the start time, Early-OD sends the end time and marks early, and any other
        // choice, the third radio, sends both times with early_late "both".
        lateearlytype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton1 = radioGroup.findViewById(i);
                String value = radioButton1.getText().toString();

                // Late-OD also clears early and entime, so switching from Early-OD to Late-OD does
                // not send the old end time.
                if (value.equals("Late-OD")) {
                    starttime.setVisibility(View.VISIBLE);
                    endtime.setVisibility(View.GONE);

                    early_late[0] = "late";
                    early[0] = "";
                    entime[0] = "";
                    strttime[0] = fromtime.getText().toString();
                } else if (value.equals("Early-OD")) {
                    starttime.setVisibility(View.GONE);
                    endtime.setVisibility(View.VISIBLE);
                    early[0] = "early";
                    early_late[0] = "early";
                    entime[0] = totime.getText().toString();
                } else {
                    starttime.setVisibility(View.VISIBLE);
                    endtime.setVisibility(View.VISIBLE);
                    early_late[0] = "both";
                    strttime[0] = fromtime.getText().toString();
                    entime[0] = totime.getText().toString();


                }
            }
        });

        // Captured by the remark listeners and the apply handler for the org 24/25 checks; the
        // apply handler reads a fresh copy again before computing limits.
        LoginPojo loginPojo = readLoginPojo();

        List<String> list = new ArrayList<>();
        list.add("Select Remark");


        // Orgs 24 and 25 always get this fixed list, and the apply handler relies on its
        // position 5 being Visit. Other orgs get the server list from late_value or od_value, and
        // only they honour the "manual" type.
        if (loginPojo.getOrg_id().equalsIgnoreCase("24") || loginPojo.getOrg_id().equalsIgnoreCase("25")) {
            list.add("Car Pick Up");
            list.add("Car Drop");
            list.add("Cheque Pick Up");
            list.add("Cheque Drop");
            list.add("Visit");
            list.add("Event");
            list.add("Directory Duty");
            list.add("Test Drive");
            list.add("Punching Started Late");
            list.add("Training");
        } else {

            // The remark list is built from late_value or od_value even in manual mode; there the
            // dropdown is hidden and the typed remark is used instead.
            if (id == R.id.lateearly) {
                Log.d("@remarks", "Late Early - late_type: '" + late_type + "', late_value: '" + late_value + "'");
                if (late_type.equalsIgnoreCase("manual")) {
                    remarkmanual.setVisibility(View.VISIBLE);
                    remarklinear.setVisibility(View.GONE);
                    Log.d("@remarks", "Late Early - Showing remarkmanual (manual input)");
                } else {
                    Log.d("@remarks", "Late Early - Showing remarklinear (dropdown)");
                }
                // Split on bare commas without trimming, so a value like " Visit" after a space
                // does not match the Visit branch of the listener below.
                String[] str1 = late_value.split(",");
                for (String str : str1) {
                    list.add(str);
                }

            } else {
                Log.d("@remarks", "OD - od_type: '" + od_type + "', od_value: '" + od_value + "'");
                if (od_type.equalsIgnoreCase("manual")) {
                    remarkmanual.setVisibility(View.VISIBLE);
                    remarklinear.setVisibility(View.GONE);
                    Log.d("@remarks", "OD - Showing remarkmanual (manual input)");
                } else {
                    Log.d("@remarks", "OD - Showing remarklinear (dropdown)");
                }
                String[] str1 = od_value.split(",");
                for (String str : str1) {
                    list.add(str);
                }

            }


        }

        ArrayAdapter dataAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        remark_spinner.setAdapter(dataAdapter);

        // Works like the Forgot Punch remark listener, and also controls the visit-detail row:
        // each named branch hides it except Visit for orgs 24 and 25. Because names are compared
        // ignoring case, the fixed list's "Cheque Pick Up" matches the "Cheque Pick up" branch.
        remark_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String spinnerValue = remark_spinner.getSelectedItem().toString();
                Log.d("@remarks", "OD/Late Early - Main remark selected: '" + spinnerValue + "' at position: " + position);

                fourthlinear.setVisibility(View.GONE);
                fourth.setText("");

                // Handle "Select Remark" selection
                if (spinnerValue.equalsIgnoreCase("Select Remark")) {
                    Log.d("@remarks", "OD/Late Early - 'Select Remark' selected, hiding all fields");
                    // Hide all additional fields when "Select Remark" is selected
                    firstlinear.setVisibility(View.GONE);
                    secondlinear.setVisibility(View.GONE);
                    thirdlinear.setVisibility(View.GONE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (spinnerValue.equalsIgnoreCase("Car Pick Up")) {
                    Log.d("@remarks", "OD/Late Early - 'Car Pick Up' selected, showing fields");
                    first_text.setText("Location : *");
                    second_text.setText("Customer Name : *");
                    third_text.setText("Contact Number : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.VISIBLE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (spinnerValue.equalsIgnoreCase("Car Drop")) {
                    Log.d("@remarks", "OD/Late Early - 'Car Drop' selected, showing fields");
                    first_text.setText("Location : *");
                    second_text.setText("Customer Name : *");
                    third_text.setText("Contact Number : *");
                    remarkdetaillinear.setVisibility(View.GONE);
                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.VISIBLE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (spinnerValue.equalsIgnoreCase("Cheque Pick up")) {
                    Log.d("@remarks", "OD/Late Early - 'Cheque Pick up' selected, showing fields");
                    first_text.setText("Location : *");
                    second_text.setText("Customer Name : *");
                    third_text.setText("Contact Number : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.VISIBLE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (spinnerValue.equalsIgnoreCase("Cheque Drop")) {
                    Log.d("@remarks", "OD/Late Early - 'Cheque Drop' selected, showing fields");
                    first_text.setText("Location : *");
                    second_text.setText("Bank Name : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (spinnerValue.equalsIgnoreCase("Visit")) {
                    Log.d("@remarks", "OD/Late Early - 'Visit' selected, showing fields");
                    if (loginPojo.getOrg_id().equalsIgnoreCase("24") || loginPojo.getOrg_id().equalsIgnoreCase("25")) {
                        remarkdetaillinear.setVisibility(View.VISIBLE);
                        firstlinear.setVisibility(View.GONE);
                        secondlinear.setVisibility(View.GONE);
                        thirdlinear.setVisibility(View.GONE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    } else {
                        first_text.setText("Location : *");
                        second_text.setText("Purpose Of Visit : *");
                        fourth_text.setText("Visit To : *");

                        remarkdetaillinear.setVisibility(View.GONE);

                        firstlinear.setVisibility(View.VISIBLE);
                        secondlinear.setVisibility(View.VISIBLE);
                        thirdlinear.setVisibility(View.GONE);
                        fourthlinear.setVisibility(View.VISIBLE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    }
                }
                else if (spinnerValue.equalsIgnoreCase("Event")) {
                    Log.d("@remarks", "OD/Late Early - 'Event' selected, showing fields");
                    first_text.setText("Location : *");
                    second_text.setText("Name of Event : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (spinnerValue.equalsIgnoreCase("Directory Duty")) {
                    Log.d("@remarks", "OD/Late Early - 'Directory Duty' selected, showing fields");
                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.GONE);
                    secondlinear.setVisibility(View.GONE);
                    thirdlinear.setVisibility(View.GONE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (spinnerValue.equalsIgnoreCase("Test Drive")) {
                    Log.d("@remarks", "OD/Late Early - 'Test Drive' selected, showing fields");
                    first_text.setText("Location : *");
                    second_text.setText("Customer Name : *");
                    third_text.setText("Contact Number : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.VISIBLE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (spinnerValue.equalsIgnoreCase("Punching Started Late")) {
                    Log.d("@remarks", "OD/Late Early - 'Punching Started Late' selected, showing fields");
                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.GONE);
                    secondlinear.setVisibility(View.GONE);
                    thirdlinear.setVisibility(View.GONE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (spinnerValue.equalsIgnoreCase("Training")) {
                    Log.d("@remarks", "OD/Late Early - 'Training' selected, showing fields");
                    first_text.setText("Location : *");
                    second_text.setText("Name of Training : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d("@remarks", "OD/Late Early - Nothing selected in main spinner");
            }
        });
        // Position 0 is the "Select Visit" placeholder; the apply handler sends the selected text
        // as visit only when the position is not 0. Positions 1 to 11 are matched by number in the
        // listener below and in the apply handler.
        List<String> list1 = new ArrayList<>();
        list1.add("Select Visit");
        list1.add("Consultant");
        list1.add("Co Dealer");
        list1.add("Customer");
        list1.add("Court");
        list1.add("BMC");
        list1.add("RTO");
        list1.add("Other Location");
        list1.add("Bank");
        list1.add("Income Tax");
        list1.add("Petrol Pump");
        list1.add("Other");

        ArrayAdapter dataAdapter1 = new ArrayAdapter(context, android.R.layout.simple_spinner_item, list1);
        dataAdapter1.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        remarkdetail.setAdapter(dataAdapter1);

        remarkdetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String spinnerValue = remarkdetail.getSelectedItem().toString();
                Log.d("@forgotpunch", "Remark Spinner selection changed to: " + spinnerValue + " (position: " + position + ")");

                fourthlinear.setVisibility(View.GONE);
                fourth.setText("");

                // Handle "Select Remark" selection
                if (spinnerValue.equalsIgnoreCase("Select Remark")) {
                    // Hide all additional fields when "Select Remark" is selected
                    remarkdetaillinear.setVisibility(View.GONE);
                    firstlinear.setVisibility(View.GONE);
                    secondlinear.setVisibility(View.GONE);
                    thirdlinear.setVisibility(View.GONE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                // Handle specific remark selections
                else if (remarkdetail.getSelectedItem().toString().equalsIgnoreCase("Car Pick Up")) {
                    first_text.setText("Location : *");
                    second_text.setText("Customer Name : *");
                    third_text.setText("Contact Number : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.VISIBLE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (remarkdetail.getSelectedItem().toString().equalsIgnoreCase("Car Drop")) {
                    first_text.setText("Location : *");
                    second_text.setText("Customer Name : *");
                    third_text.setText("Contact Number : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.VISIBLE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (remarkdetail.getSelectedItem().toString().equalsIgnoreCase("Cheque Pick up")) {
                    first_text.setText("Location : *");
                    second_text.setText("Customer Name : *");
                    third_text.setText("Contact Number : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.VISIBLE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (remarkdetail.getSelectedItem().toString().equalsIgnoreCase("Cheque Drop")) {
                    first_text.setText("Location : *");
                    second_text.setText("Bank Name : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (remarkdetail.getSelectedItem().toString().equalsIgnoreCase("Visit")) {
                    if (loginPojo.getOrg_id().equalsIgnoreCase("24") || loginPojo.getOrg_id().equalsIgnoreCase("25")) {
                        remarkdetaillinear.setVisibility(View.VISIBLE);
                        firstlinear.setVisibility(View.GONE);
                        secondlinear.setVisibility(View.GONE);
                        thirdlinear.setVisibility(View.GONE);
                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    } else {
                        first_text.setText("Location : *");
                        second_text.setText("Purpose Of Visit : *");
                        fourth_text.setText("Visit To : *");

                        remarkdetaillinear.setVisibility(View.GONE);

                        firstlinear.setVisibility(View.VISIBLE);
                        secondlinear.setVisibility(View.VISIBLE);
                        thirdlinear.setVisibility(View.GONE);
                        fourthlinear.setVisibility(View.VISIBLE);

                        // Clear all field values
                        first.setText("");
                        second.setText("");
                        third.setText("");
                    }
                }
                else if (remarkdetail.getSelectedItem().toString().equalsIgnoreCase("Event")) {
                    first_text.setText("Location : *");
                    second_text.setText("Name of Event : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (remarkdetail.getSelectedItem().toString().equalsIgnoreCase("Directory Duty")) {
                    remarkdetaillinear.setVisibility(View.GONE);
                    firstlinear.setVisibility(View.GONE);
                    secondlinear.setVisibility(View.GONE);
                    thirdlinear.setVisibility(View.GONE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (remarkdetail.getSelectedItem().toString().equalsIgnoreCase("Test Drive")) {
                    first_text.setText("Location : *");
                    second_text.setText("Customer Name : *");
                    third_text.setText("Contact Number : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.VISIBLE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (remarkdetail.getSelectedItem().toString().equalsIgnoreCase("Punching Started Late")) {
                    remarkdetaillinear.setVisibility(View.GONE);
                    firstlinear.setVisibility(View.GONE);
                    secondlinear.setVisibility(View.GONE);
                    thirdlinear.setVisibility(View.GONE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
                else if (remarkdetail.getSelectedItem().toString().equalsIgnoreCase("Training")) {
                    first_text.setText("Location : *");
                    second_text.setText("Name of Training : *");

                    remarkdetaillinear.setVisibility(View.GONE);

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    // Clear all field values
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Branches on the detail position rather than its text. Each branch sets the labels and
        // visible rows that the apply handler then reads for that same position.
        remarkdetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // The placeholder hides and clears all three rows, leaving no detail fields to
                // validate.
                if (remarkdetail.getSelectedItemPosition() == 0) {

                    firstlinear.setVisibility(View.GONE);
                    secondlinear.setVisibility(View.GONE);
                    thirdlinear.setVisibility(View.GONE);
                    first.setText("");
                    second.setText("");
                    third.setText("");
                } else if (remarkdetail.getSelectedItemPosition() == 1) {
                    first_text.setText("Location : *");
                    second_text.setText("Nature of  Activity : *");

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    first.setText("");
                    second.setText("");
                    third.setText("");
                } else if (remarkdetail.getSelectedItemPosition() == 2) {

                    first_text.setText("Location : *");
                    second_text.setText("Nature of  Activity : *");

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    first.setText("");
                    second.setText("");
                    third.setText("");
                } else if (remarkdetail.getSelectedItemPosition() == 3) {
                    first_text.setText("Location : *");
                    second_text.setText("Customer Name : *");
                    third_text.setText("Contact Number : *");

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.VISIBLE);
                    first.setText("");
                    second.setText("");
                    third.setText("");
                } else if (remarkdetail.getSelectedItemPosition() == 4) {
                    first_text.setText("Location : *");
                    second_text.setText("Nature of  Activity : *");

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    first.setText("");
                    second.setText("");
                    third.setText("");
                } else if (remarkdetail.getSelectedItemPosition() == 5) {
                    first_text.setText("Location : *");
                    second_text.setText("Nature of  Activity : *");

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    first.setText("");
                    second.setText("");
                    third.setText("");
                } else if (remarkdetail.getSelectedItemPosition() == 6) {
                    first_text.setText("Location : *");
                    second_text.setText("Nature of  Activity : *");

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    first.setText("");
                    second.setText("");
                    third.setText("");
                } else if (remarkdetail.getSelectedItemPosition() == 7) {
                    first_text.setText("Location : *");
                    second_text.setText("Nature of  Activity : *");

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);

                } else if (remarkdetail.getSelectedItemPosition() == 8) {
                    first_text.setText("Location : *");
                    second_text.setText("Bank Name : *");
                    third_text.setText("Nature of  Activity : *");

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.VISIBLE);

                    first.setText("");
                    second.setText("");
                    third.setText("");
                    third.setInputType(InputType.TYPE_CLASS_TEXT);

                } else if (remarkdetail.getSelectedItemPosition() == 9) {
                    first_text.setText("Location : *");
                    second_text.setText("Nature of  Activity : *");

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    first.setText("");
                    second.setText("");
                    third.setText("");
                } else if (remarkdetail.getSelectedItemPosition() == 10) {
                    first_text.setText("Location : *");
                    second_text.setText("Nature of  Activity : *");

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.GONE);
                    first.setText("");
                    second.setText("");
                    third.setText("");
                } else if (remarkdetail.getSelectedItemPosition() == 11) {
                    first_text.setText("Location : *");
                    second_text.setText("Customer Name : *");
                    third_text.setText("Contact Number : *");

                    firstlinear.setVisibility(View.VISIBLE);
                    secondlinear.setVisibility(View.VISIBLE);
                    thirdlinear.setVisibility(View.VISIBLE);
                    first.setText("");
                    second.setText("");
                    third.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Same 24-hour picker as the punch field, writing an unpadded "H:m" value; it only
        // responds in OD mode, since the field is disabled for Late/Early.
        fromtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                final int hour = c.get(Calendar.HOUR_OF_DAY);
                final int minute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                final TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                fromtime.setText(hourOfDay + ":" + minute);
                            }
                        }, hour, minute, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });
        totime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                final int hour = c.get(Calendar.HOUR_OF_DAY);
                final int minute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                final TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                totime.setText(hourOfDay + ":" + minute);

                            }
                        }, hour, minute, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });

        // The Late/Early and OD paths differ in which times they check and in which request they
        // make, but both validate the remark in the same order and grade hours with the same
        // thresholds.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark name decides the stored fields, as in the remark listener. Cheque
                // Drop stores location and bank name, Event stores location and event name into
                // tname, and Training stores location and training name. For any other remark,
                // the visit detail position decides which fields are read.
                int remarktype = remark_spinner.getSelectedItemPosition();
                int remarkdetails1 = remarkdetail.getSelectedItemPosition();
                String remarkname = remark_spinner.getSelectedItem().toString();
                if (remarkname.equalsIgnoreCase("Cheque Drop")) {

                    location1[0] = first.getText().toString();
                    bname1[0] = second.getText().toString();


                } else if (remarkname.equalsIgnoreCase("Event")) {
                    location1[0] = first.getText().toString();
                    tname[0] = second.getText().toString();
                } else if (remarkname.equalsIgnoreCase("Training")) {
                    location1[0] = first.getText().toString();
                    nameoftraining[0] = second.getText().toString();
                } else {

                    // Visit detail positions 1, 2, 4, 5, 6, 7, 9 and 10 carry location and nature
                    // of activity. Position 8 carries location, bank name and nature of activity.
                    // Positions 0, 3 and 11 are read as location, customer name and contact
                    // number. These numbers must stay in step with list1 and the detail listener.
                    if (remarkdetails1 == 1 || remarkdetails1 == 2 || remarkdetails1 == 4 || remarkdetails1 == 5 || remarkdetails1 == 6 || remarkdetails1 == 7 || remarkdetails1 == 9 || remarkdetails1 == 10) {
                        location1[0] = first.getText().toString();
                        natureactivity1[0] = second.getText().toString();
                    } else if (remarkdetails1 == 8) {
                        location1[0] = first.getText().toString();
                        bname1[0] = second.getText().toString();
                        natureactivity1[0] = third.getText().toString();
                    } else {
                        location1[0] = first.getText().toString();
                        customername[0] = second.getText().toString();
                        contactnumber1[0] = third.getText().toString();
                    }
                }

                // visit stays empty unless a detail other than the placeholder is chosen.
                if (remarkdetail.getSelectedItemPosition() != 0) {
                    String data = remarkdetail.getSelectedItem().toString();
                    remarkdetails[0] = data;
                }


                if (id == R.id.lateearly) {
                    // -1 means no radio button is checked, so the type must be chosen before any
                    // remark check.
                    if (lateearlytype.getCheckedRadioButtonId() == -1) {
                        FancyToast.makeText(context, "Please Select the Late early type", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    } else {
                        // Handle remark selection validation for late/early
                        if (remarklinear.getVisibility() == View.VISIBLE) {
                            remarktext[0] = remark_spinner.getSelectedItem().toString();
                            if (remark_spinner.getSelectedItemPosition() == 0) {
                                FancyToast.makeText(context, "Please Select Remark", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                                return;
                            } else if ((loginPojo.getOrg_id().equalsIgnoreCase("24") || loginPojo.getOrg_id().equalsIgnoreCase("25"))  && remark_spinner.getSelectedItemPosition() == 5 && remarkdetail.getSelectedItemPosition() == 0) {

                                FancyToast.makeText(context, "Please Select Remark Details", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                                return;
                            } else {
                                // Validate visible fields
                                if (firstlinear.getVisibility() == View.VISIBLE && first.getText().toString().isEmpty()) {
                                    first.setError("Please fill the required feild");
                                    return;
                                } else if (secondlinear.getVisibility() == View.VISIBLE && second.getText().toString().isEmpty()) {
                                    second.setError("Please fill the required feild");
                                    return;
                                } else if (thirdlinear.getVisibility() == View.VISIBLE && third.getText().toString().isEmpty()) {

                                    third.setError("Please fill the required feild");
                                    return;
                                } else if (fourthlinear.getVisibility() == View.VISIBLE && fourth.getText().toString().isEmpty()) {

                                    fourth.setError("Please fill the required feild");
                                    return;
                                }
                            }
                        } else {
                            // Handle manual input
                            if (remark.getText().toString().isEmpty()) {
                                FancyToast.makeText(context, "Please enter remark", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                                return;
                            }
                            remarktext[0] = remark.getText().toString();
                        }

                        // Read again on each click so the latest stored shift times and limits are
                        // used.
                        LoginPojo loginPojo = readLoginPojo();

                        // Use shift timing from API response if available, otherwise use LoginPojo/defaults
                        String dummy_time_list_s = null;
                        String duration_time_list_s = null;
                        String startTime_s = null;
                        String endTime_s = null;
                        
                        // Check if we have API response data
                        if (apiResponseData != null && apiResponseData.has("fullday_limit")) {
                            dummy_time_list_s = apiResponseData.optString("fullday_limit", null);
                            duration_time_list_s = apiResponseData.optString("halfday_limit", null);
                            startTime_s = apiResponseData.optString("start_time", null);
                            endTime_s = apiResponseData.optString("end_time", null);
                        }
                        
                        // If API data not available, use LoginPojo or defaults
                        if (dummy_time_list_s == null || dummy_time_list_s.isEmpty()) {
                            dummy_time_list_s = loginPojo.getFullday_limit();
                            duration_time_list_s = loginPojo.getHalfday_limit();
                            String[] shiftTimings = getShiftTiming();
                            startTime_s = shiftTimings[0];
                            endTime_s = shiftTimings[1];
                        }
                        
                        // If still null, use defaults
                        if (dummy_time_list_s == null || dummy_time_list_s.isEmpty()) {
                            dummy_time_list_s = "08:00";
                            duration_time_list_s = "04:00";
                            startTime_s = "09:00";
                            endTime_s = "18:00";
                        }

                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

                        String time1 = "";
                        String time2 = "";
                        Date d1 = null;
                        Date d2 = null;
                        Date result = null;
                        Date full = null;
                        Date half = null;
                        Date end = null;
                        Date checkouttime = null;
                        try {
                            // The start time result is discarded; a malformed value throws and
                            // skips the window logic below.
                            format.parse(startTime_s);
                            end = format.parse(endTime_s);
                            checkouttime = checkout.isEmpty() ? null : format.parse(checkout);
                            // Late-OD measures from shift start to checkout, with a checkout at or
                            // after the shift end counting as the shift end. With no checkout the
                            // window stays empty and the toast below ends the click. Example:
                            // shift 09:00 to 18:00, checkout "17:20" gives 09:00 to 17:20, which
                            // is 8 h 20 min and so "P".
                            if (early_late[0].equals("late") && !checkout.isEmpty()) {
                                String[] shiftTimings = getShiftTiming();
                                // Shift start time for fromtime
                                time1 = shiftTimings[0];
                                // Checkout at or after shift end counts up to the shift end
                                time2 = (checkouttime.equals(end) || checkouttime.after(end)) ? shiftTimings[1] : checkout;
                            }
                            // Early-OD measures from the existing checkin to the shift end.
                            // Example: checkin "10:30", shift end 18:00 gives 7 h 30 min, which is
                            // "HPHA" against limits of 8 and 4 hours.
                            if (early_late[0].equals("early") && !checkin.isEmpty()) {
                                String[] shiftTimings = getShiftTiming();
                                // Checkin time for fromtime
                                time1 = checkin;
                                // Shift end time for totime
                                time2 = shiftTimings[1];
                            }
                            // Both measures the whole shift, so with a 09:00 to 18:00 shift it
                            // always gives 9 hours.
                            if (early_late[0].equals("both")) {
                                String[] shiftTimings = getShiftTiming();
                                // Shift start time for fromtime
                                time1 = shiftTimings[0];
                                // Shift end time for totime
                                time2 = shiftTimings[1];
                            }
                            d1 = (time1 != null && !time1.isEmpty()) ? format.parse(time1) : null;
                            d2 = (time2 != null && !time2.isEmpty()) ? format.parse(time2) : null;
                            full = (dummy_time_list_s != null && !dummy_time_list_s.isEmpty()) ? format.parse(dummy_time_list_s) : format.parse("08:00");
                            half = (duration_time_list_s != null && !duration_time_list_s.isEmpty()) ? format.parse(duration_time_list_s) : format.parse("04:00");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (d1 == null || d2 == null) {
                            FancyToast.makeText(context, "Unable to calculate work hours for this entry.", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                            return;
                        }
                        // The same hour and minute split as Forgot Punch: 09:00 to 17:20 is
                        // 30,000,000 ms, which gives 500 minutes, so hours 8, minutes 20 and wh
                        // "8:20".
                        long diff = d2.getTime() - d1.getTime();
                        Log.d("Diff", String.valueOf(diff));
                        Log.d("Diff2", String.valueOf(d2));
                        Log.d("Diff1", String.valueOf(d1));

                        long seconds = (diff / 1000) % 60;
                        long minutes = Math.abs((diff / (60 * 1000)) % 60);

                        long hours = Math.abs((diff / (60 * 60 * 1000)) % 24);

                        Log.d("seconds", "Time in seconds: " + seconds + " seconds.");
                        Log.d("minutes", "Time in minutes: " + minutes + " minutes.");
                        Log.d("hours", "Time in hours: " + hours + " hours.");
                        String wh = String.valueOf(hours) + ":" + String.valueOf(minutes);
                        try {
                            result = format.parse(wh);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Thresholds as in Forgot Punch: "P" is set first, and the later checks
                        // leave it in place because a result at or above full is neither equal to
                        // half nor before full.
                        String final_status = null;
                        if (result.equals(full) || result.after(full)) {
                            final_status = "P";
                        }
                        if ((result.equals(half) || ((result.before(full) && result.after(half))))) {
                            final_status = "HPHA";
                        } else if (result.before(half)) {
                            final_status = "A";
                        }

                        new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                .setTitleText("Do you want to apply for attendance!")
                                .setContentText("Total Work Hours " + String.valueOf(Math.abs(hours)) + "hrs " + Math.abs(minutes) + " min" + " Status = " + final_status)
                                .setConfirmText("Yes,apply for it!")
                                .setCustomImage(R.drawable.info)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(final SweetAlertDialog sDialog) {


                                        // The snapshot start and end times from the radio listener
                                        // are sent, not the measured window. The radio value
                                        // ("late", "early" or "both") goes to late1, the literal
                                        // "Late/Early" goes to early_late, and act is "save_late".
                                        applyLateEarly("", w_id, remarktext[0], "late_early", checkin, checkout, strttime[0], entime[0], remarkdetails[0], location1[0], customername[0], bname1[0], contactnumber1[0], nameoftraining[0], natureactivity1[0], tname[0], status, date, "save_late", early_late[0], "Late/Early", early[0], sDialog, context, fourth.getText().toString());


                                    }
                                })
                                .show();
                    }

                } else {
                    // OD requires both picked times before any remark check.
                    if (fromtime.getText().toString().isEmpty()) {
                        FancyToast.makeText(context, "Please Select From Time", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    } else if (totime.getText().toString().isEmpty()) {
                        FancyToast.makeText(context, "Please Select To Time", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    } else {
                        // Handle remark selection validation for OD
                        if (remarklinear.getVisibility() == View.VISIBLE) {
                            remarktext[0] = remark_spinner.getSelectedItem().toString();
                            if (remark_spinner.getSelectedItemPosition() == 0) {
                                FancyToast.makeText(context, "Please Select Remark", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                                return;
                            } else if ((loginPojo.getOrg_id().equalsIgnoreCase("24") || loginPojo.getOrg_id().equalsIgnoreCase("25"))  && remark_spinner.getSelectedItemPosition() == 5 && remarkdetail.getSelectedItemPosition() == 0) {

                                FancyToast.makeText(context, "Please Select Remark Details", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                                return;
                            } else {
                                // Validate visible fields
                                if (firstlinear.getVisibility() == View.VISIBLE && first.getText().toString().isEmpty()) {
                                    first.setError("Please fill the required feild");
                                    return;
                                } else if (secondlinear.getVisibility() == View.VISIBLE && second.getText().toString().isEmpty()) {
                                    second.setError("Please fill the required feild");
                                    return;
                                } else if (thirdlinear.getVisibility() == View.VISIBLE && third.getText().toString().isEmpty()) {

                                    third.setError("Please fill the required feild");
                                    return;
                                } else if (fourthlinear.getVisibility() == View.VISIBLE && fourth.getText().toString().isEmpty()) {

                                    fourth.setError("Please fill the required feild");
                                    return;
                                }
                            }
                        } else {
                            // Handle manual input
                            if (remark.getText().toString().isEmpty()) {
                                FancyToast.makeText(context, "Please enter remark", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                                return;
                            }
                            remarktext[0] = remark.getText().toString();
                        }

                        LoginPojo loginPojo = readLoginPojo();

                        // These raw picker texts are parsed for the duration and also sent
                        // unchanged to the server.
                        String time1 = fromtime.getText().toString();
                        String time2 = totime.getText().toString();

                        // Use shift timing from API response if available, otherwise use LoginPojo/defaults
                        String dummy_time_list_s = null;
                        String duration_time_list_s = null;
                        String startTime_s = null;
                        String endTime_s = null;
                        
                        // Check if we have API response data
                        if (apiResponseData != null && apiResponseData.has("fullday_limit")) {
                            dummy_time_list_s = apiResponseData.optString("fullday_limit", null);
                            duration_time_list_s = apiResponseData.optString("halfday_limit", null);
                            startTime_s = apiResponseData.optString("start_time", null);
                            endTime_s = apiResponseData.optString("end_time", null);
                        }
                        
                        // If API data not available, use LoginPojo or defaults
                        if (dummy_time_list_s == null || dummy_time_list_s.isEmpty()) {
                            dummy_time_list_s = loginPojo.getFullday_limit();
                            duration_time_list_s = loginPojo.getHalfday_limit();
                            String[] shiftTimings = getShiftTiming();
                            startTime_s = shiftTimings[0];
                            endTime_s = shiftTimings[1];
                        }
                        
                        // If still null, use defaults
                        if (dummy_time_list_s == null || dummy_time_list_s.isEmpty()) {
                            dummy_time_list_s = "08:00";
                            duration_time_list_s = "04:00";
                            startTime_s = "09:00";
                            endTime_s = "18:00";
                        }

                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        Date d1 = null;
                        Date d2 = null;

                        Date result = null;
                        Date full = null;
                        Date half = null;
                        Date end = null;
                        // The limits fall back to 08:00 and 04:00 when empty, the same values the
                        // defaults above already set.
                        try {
                            full = (dummy_time_list_s != null && !dummy_time_list_s.isEmpty()) ? format.parse(dummy_time_list_s) : format.parse("08:00");
                            half = (duration_time_list_s != null && !duration_time_list_s.isEmpty()) ? format.parse(duration_time_list_s) : format.parse("04:00");
                            d1 = format.parse(time1);
                            d2 = format.parse(time2);
                            format.parse(startTime_s);
                            end = format.parse(endTime_s);
                            // A to-time at or after shift end counts up to the shift end
                            if (d2.equals(end) || (d2.after(end))) {
                                d2 = end;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Example: from "10:0" to "19:30" with shift end 18:00 caps d2 at 18:00,
                        // so the difference is 8 hours, which is "P"; the picked "19:30" is still
                        // what gets sent.
                        long diff = d2.getTime() - d1.getTime();
                        Log.d("Diff", String.valueOf(diff));
                        Log.d("Diff2", String.valueOf(d2));
                        Log.d("Diff1", String.valueOf(d1));
                        long seconds = (diff / 1000) % 60;
                        long minutes = Math.abs((diff / (60 * 1000)) % 60);

                        long hours = Math.abs((diff / (60 * 60 * 1000)) % 24);

                        Log.d("seconds", "Time in seconds: " + seconds + " seconds.");
                        Log.d("minutes", "Time in minutes: " + minutes + " minutes.");
                        Log.d("hours", "Time in hours: " + hours + " hours.");
                        String wh = String.valueOf(hours) + ":" + String.valueOf(minutes);
                        try {
                            result = format.parse(wh);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String final_status = null;
                        if (result.equals(full) || result.after(full)) {
                            final_status = "P";
                        }
                        if ((result.equals(half) || ((result.before(full) && result.after(half))))) {
                            final_status = "HPHA";
                        } else if (result.before(half)) {
                            final_status = "A";
                        }

                        new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                .setTitleText("Do you want to apply for attendance!")
                                .setContentText("Total Work Hours " + String.valueOf(Math.abs(hours)) + "hrs " + Math.abs(minutes) + " min" + " Status = " + final_status)
                                .setConfirmText("Yes,apply for it!")
                                .setCustomImage(R.drawable.info)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(final SweetAlertDialog sDialog) {


                                        // The row type is posted as od, full and half go out
                                        // empty, and act is "save_od".
                                        applyOd("", w_id, remarktext[0], "OD", checkin, checkout, fromtime.getText().toString(), totime.getText().toString(), remarkdetails[0], location1[0], customername[0], bname1[0], contactnumber1[0], nameoftraining[0], natureactivity1[0], tname[0], status, date, type, "", "", "save_od", sDialog, context, fourth.getText().toString());


                                    }
                                })
                                .show();

                    }
                }

            }
        });

        // Closing discards the dialog without a request.
        close_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Switches the confirmation alert to a progress state and posts the Late/Early form. A reply
     * with status 1 shows success, closes the shared dialog and reloads the list; any other status
     * shows the server's message. The first argument is posted as w_id and the second as id.
     */
    public void applyLateEarly(final String id, final String w_id, final String r_id, final String type, final String checkin, final String checkout, final String fromtime, final String totime, final String remarkdetails, final String location1, final String customername, final String bname1, final String contactnumber1, final String nameoftraining, final String natureactivity1, final String tname, final String status, final String date, final String act, final String late1, final String early_late, final String early, final SweetAlertDialog sDialog, final Context context, final String visitto) {

        sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        sDialog.setTitle("Applying");
        sDialog.setContentText("Please Wait.....");

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URLs.ROOT_URL + URLs.URL_ATTENNACE_LATEEARLY,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);
                        try {
                            JSONObject obj = new JSONObject(response);

                            // The reply must carry both status and msg; if either is missing, the
                            // JSONException is only printed and the alert keeps showing progress.
                            final String status = obj.getString("status");
                            final String msg = obj.getString("msg");
                            if (status.equals("1")) {

                                // Clearing the confirm listener removes the earlier apply action,
                                // so pressing OK cannot send the request a second time.
                                sDialog.setTitleText("Applied!")
                                        .setContentText("Late/Early Leaves has been applied!")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                FancyToast.makeText(context, "Updated Sucessfully", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                                dialog.dismiss();
                                // spin is set false before the reload.
                                spin = false;
                                loadData(context);
                            } else {
                                // The failure text comes from the message key, not msg; the new
                                // confirm listener also replaces the apply action, so OK only
                                // cancels the alert.
                                sDialog.setTitleText(obj.getString("message"))
                                        .setContentText("")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sDialog.cancel();
                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                sDialog.findViewById(R.id.confirm_button).setBackground(getContext().getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    // A network or HTTP error cancels the alert and shows a connection toast; the
                    // Late/Early dialog stays open so the user can retry.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sDialog.cancel();
                        FancyToast.makeText(context, "Unable to apply. Please check your connection and try again.", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    }
                }

        ) {

            // Volley calls getParams when it builds the request body, so the login is read at send
            // time.
            @Override
            protected Map<String, String> getParams() {
                LoginPojo loginPojo = readLoginPojo();
                Map<String, String> params = new HashMap<String, String>();
                params.put("e_id", loginPojo.getId());

                params.put("org_id", loginPojo.getOrg_id());
                params.put("com_id", loginPojo.getCom_id());
                // This endpoint takes the first argument under w_id, while applyOd and applyForgot
                // send theirs under wid.
                params.put("w_id", id);
                params.put("id", w_id);
                params.put("employees", loginPojo.getId());
                params.put("remark", r_id);
                params.put("button", type);
                params.put("checkins", checkin);
                params.put("chkouts", checkout);
                params.put("ostarttime", fromtime);
                params.put("oendtime", totime);
                params.put("visit", remarkdetails);
                params.put("location1", location1);
                params.put("customername", customername);
                params.put("bname1", bname1);
                params.put("contactnumber1", contactnumber1);
                params.put("nameoftraining", nameoftraining);
                params.put("natureactivity1", natureactivity1);
                params.put("tname", tname);
                params.put("status", status);
                // The row's date is expected in dd-MMM-yyyy form and is converted through
                // DateUtilPojo before sending.
                params.put("date1", new DateUtilPojo(date, "dd-MMM-yyyy").getMMddYY());
                params.put("act", act);
                // The same late/early choice is sent under both late1 and late.
                params.put("late1", late1);
                params.put("late", late1);
                params.put("early_late", early_late);
                params.put("total_hours", " ");
                params.put("od_punch_submit", "late Punch/early punch");
                params.put("early", early);
                params.put("visitto", visitto);

                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_ATTENNACE_LATEEARLY);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@params", params.toString());
                return params;
            }


        };
        // The request is sent through the shared Volley queue for the given context.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the OD form with the same reply handling as applyLateEarly. Its error path also hides
     * the list spinner, and its failure styling uses the fragment's getResources, which needs the
     * fragment to still be attached.
     */
    public void applyOd(final String id, final String w_id, final String r_id, final String type, final String checkin, final String checkout, final String fromtime, final String totime, final String remarkdetails, final String location1, final String customername, final String bname1, final String contactnumber1, final String nameoftraining, final String natureactivity1, final String tname, final String status, final String date, final String od, final String full, final String half, final String act, final SweetAlertDialog sDialog, final Context context, final String visitto) {

        sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        sDialog.setTitle("Applying");
        sDialog.setContentText("Please Wait.....");

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URLs.ROOT_URL + URLs.URL_ATTENNACE_APPLY,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);
                        try {
                            JSONObject obj = new JSONObject(response);

                            final String status = obj.getString("status");
                            final String msg = obj.getString("msg");
                            if (status.equals("1")) {


                                sDialog.setTitleText("Applied!")
                                        .setContentText("OD Leaves has been applied!")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                FancyToast.makeText(context, "Updated Sucessfully", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                                dialog.dismiss();
                                spin = false;
                                loadData(context);
                            } else {
                                sDialog.setTitleText(obj.getString("message"))
                                        .setContentText("")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sDialog.cancel();
                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                sDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Also hides the list spinner, which only a pending loadData or loadRemark
                        // would have shown.
                        spin_kit.setVisibility(View.GONE);
                        sDialog.cancel();
                        FancyToast.makeText(context, "Unable to apply. Please check your connection and try again.", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    }
                }

        ) {

            @Override
            protected Map<String, String> getParams() {
                LoginPojo loginPojo = readLoginPojo();
                Map<String, String> params = new HashMap<String, String>();
                params.put("e_id", loginPojo.getId());

                params.put("org_id", loginPojo.getOrg_id());
                params.put("com_id", loginPojo.getCom_id());
                // The empty first argument goes out as wid and the row's w_id as id.
                params.put("wid", id);
                params.put("id", w_id);
                params.put("employees", loginPojo.getId());
                params.put("remark", r_id);
                params.put("button", type);
                params.put("checkins", checkin);
                params.put("chkouts", checkout);
                params.put("fromtime", fromtime);
                params.put("totime", totime);
                params.put("visit", remarkdetails);
                params.put("location1", location1);
                params.put("customername", customername);
                params.put("bname1", bname1);
                params.put("contactnumber1", contactnumber1);
                params.put("nameoftraining", nameoftraining);
                params.put("natureactivity1", natureactivity1);
                params.put("tname", tname);
                params.put("status", status);
                params.put("date1", new DateUtilPojo(date, "dd-MMM-yyyy").getMMddYY());
                // od carries the row type from performAction; full and half are sent empty by that
                // caller.
                params.put("od", od);
                params.put("full", full);
                params.put("half", half);
                params.put("act", act);
                params.put("visitto", visitto);


                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_ATTENNACE_APPLY);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@params", params.toString());
                return params;
            }


        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the Forgot Punch form. On status 1 it marks the alert applied, cancels the shared
     * dialog and reloads, without a success toast. Unlike the other two apply methods, a bad reply
     * or a network error cancels the alert with no message.
     */
    public void applyForgot(final String id, final String w_id, final String r_id, final String type, final String checkin, final String checkout, final String time1, final String time, final String in_out, final String status, final String date, final String forgot, final String act, final String forgot_punch_submit, final SweetAlertDialog sDialog, final Context context, final String visitto) {

        sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        sDialog.setTitle("Applying");
        sDialog.setContentText("Please Wait.....");

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URLs.ROOT_URL + URLs.URL_ATTENNACE_FORGOT,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);
                        try {
                            JSONObject obj = new JSONObject(response);

                            final String status = obj.getString("status");
                            final String msg = obj.getString("msg");
                            if (status.equals("1")) {
                                sDialog.setTitleText("Applied!")
                                        .setContentText("Forgot Leaves has been applied!")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                // cancel closes the dialog as dismiss does, and also runs any
                                // cancel listener, though none is set in the shown code.
                                dialog.cancel();
                                spin = false;
                                loadData(context);
                            } else {
                                sDialog.setTitleText(obj.getString("message"))
                                        .setContentText("")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sDialog.cancel();
                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                sDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                            }

                        } catch (JSONException e) {
                            // A malformed reply cancels the alert instead of leaving it in the
                            // progress state.
                            e.printStackTrace();
                            sDialog.cancel();
                        }

                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spin_kit.setVisibility(View.GONE);
                        sDialog.cancel();
                    }
                }

        ) {

            @Override
            protected Map<String, String> getParams() {
                LoginPojo loginPojo = readLoginPojo();
                Map<String, String> params = new HashMap<String, String>();
                params.put("e_id", loginPojo.getId());

                params.put("org_id", loginPojo.getOrg_id());
                params.put("com_id", loginPojo.getCom_id());
                params.put("wid", id);
                params.put("id", w_id);
                params.put("employees", loginPojo.getId());
                params.put("remark", r_id);
                params.put("button", type);
                params.put("checkins", checkin);
                params.put("chkouts", checkout);
                // Both time1 and time receive the punch text that forgotpunch passes twice.
                params.put("time1", time1);
                params.put("time", time);
                params.put("in_out", in_out);
                params.put("forgot", forgot);
                params.put("status", status);
                params.put("date1", new DateUtilPojo(date, "dd-MMM-yyyy").getMMddYY());
                params.put("act", act);
                params.put("forgot_punch_submit", forgot_punch_submit);
                params.put("visitto", visitto);
                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_ATTENNACE_FORGOT);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@params", params.toString());
                return params;
            }


        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the login's org, employee, company, location and designation ids, then rebuilds the
     * list from the reply. The reply also supplies the remark settings and shift data that the
     * dialogs read later, so the dialogs depend on at least one successful load.
     */
    public void loadData(final Context activity) {
        Log.d("@remarks", "=== LOAD DATA METHOD CALLED ===");
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URLs.ROOT_URL + URLs.URL_APPLY_ATTENDANCE,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@remarks", "=== API RESPONSE RECEIVED ===");
                        Log.d("@response11111", response);
                        // The spinner is hidden as soon as any reply arrives, before parsing, so a
                        // malformed reply still ends the loading state.
                        spin_kit.setVisibility(View.GONE);
                        try {
                            Log.d("@remarks", "=== PARSING JSON RESPONSE ===");
                            JSONObject obj = new JSONObject(response);
                            Log.d("@remarks", "=== JSON PARSING SUCCESSFUL ===");
                            
                            // Store the main API response for shift timing
                            Log.d("@getshift", "=== Main API response received ===");
                            Log.d("@getshift", "Main API keys: " + obj.keys().toString());
                            Log.d("@getshift", "Main API has start_time: " + obj.has("start_time"));
                            if (obj.has("start_time")) {
                                Log.d("@getshift", "Main API start_time: " + obj.optString("start_time"));
                                Log.d("@getshift", "Main API end_time: " + obj.optString("end_time"));
                            }
                            // Stored before the status check, so even a reply with another status
                            // replaces the previous shift and limit data.
                            apiResponseData = obj;
                            
                            // Update LoginPojo with shift timing from API response
                            if (obj.has("start_time") && obj.has("end_time")) {
                                try {
                                    Realm realm = Realm.getDefaultInstance();
                                    LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                                    if (loginPojo != null) {
                                        realm.beginTransaction();
                                        loginPojo.setStart_time(obj.optString("start_time", loginPojo.getStart_time()));
                                        loginPojo.setEnd_time(obj.optString("end_time", loginPojo.getEnd_time()));
                                        realm.commitTransaction();
                                        Log.d("@getshift", "Updated LoginPojo with shift timing: " + 
                                                obj.optString("start_time") + "/" + obj.optString("end_time"));
                                    }
                                    realm.close();
                                } catch (Exception e) {
                                    Log.e("@getshift", "Error updating LoginPojo shift timing: " + e.getMessage());
                                }
                            }
                            // getString throws when status is missing; the catch below then drops
                            // the rest of the reply.
                            final String status = obj.getString("status");
                            Log.d("@remarks", "=== API STATUS: " + status + " ===");
                            List<AttendanceApplyPojo> st = new ArrayList<AttendanceApplyPojo>();
                            List<String> remarklist = new ArrayList<>();
                            if (status.equals("1")) {
                                Log.d("@remarks", "=== STATUS IS 1 - PROCESSING REMARKS DATA ===");
                                LoginPojo loginPojo = readLoginPojo();

                                // Process remarks for all orgs
                                Log.d("@remarks", "=== ORG ID: " + loginPojo.getOrg_id() + " - SETTING UP REMARKS FOR ALL ORGS ===");
                                // The reply's key names differ from the fields: check_od feeds
                                // od_type and forget_* feeds forgot_*. A missing key throws
                                // midway, and the values read before it stay updated.
                                od_check = obj.getString("od_check");
                                od_type = obj.getString("check_od");
                                od_value = obj.getString("od_value");

                                late_check = obj.getString("late_check");
                                late_type = obj.getString("check_late");
                                late_value = obj.getString("late_value");


                                forgot_check = obj.getString("forget_check");
                                forgot_type = obj.getString("check_forget");
                                forgot_value = obj.getString("forget_value");
                                Log.d("@remarks", "=== LOAD DATA API RESPONSE ===");
                                Log.d("@remarks", "API Response - od_type: '" + od_type + "', late_type: '" + late_type + "', forgot_type: '" + forgot_type + "'");
                                Log.d("@remarks", "API Response - od_value: '" + od_value + "', late_value: '" + late_value + "', forgot_value: '" + forgot_value + "'");
                                Log.d("@remarks", "=== END LOAD DATA API RESPONSE ===");


                                // getJSONArray throws when Data is absent, which ends the handler
                                // through the catch below.
                                JSONArray array = obj.getJSONArray("Data");
                                if (array != null && array.length() > 0) {
                                    select_all.setVisibility(View.VISIBLE);
                                    // This local list shadows the static stList; only the filtered
                                    // st below reaches the adapter.
                                    List<AttendanceApplyPojo> stList = Ason.deserializeList(new AsonArray(array.toString()), AttendanceApplyPojo.class);

                                    // emp_doj must be in yyyy-MM-dd form; a different format
                                    // throws outside the per-row try, so no rows are shown.
                                    LocalDate joiningDate = LocalDate.parse(loginPojo.getEmp_doj(), DateTimeFormat.forPattern("yyyy-MM-dd"));
                                    for(AttendanceApplyPojo attendance : stList){
                                        LocalDate attendanceDate;
                                        try {
                                            // Parse the attendance date (e.g. 5-Aug-2025)
                                            attendanceDate = LocalDate.parse(
                                                    attendance.getDate(),
                                                    DateTimeFormat.forPattern("d-MMM-yyyy").withLocale(Locale.ENGLISH)
                                            );
                                        } catch (Exception e) {
                                            Log.e("DateParse", "Failed to parse date: " + attendance.getDate());
                                            // A row whose date cannot be read is treated as today,
                                            // so it is kept unless the joining date lies in the
                                            // future.
                                            attendanceDate = LocalDate.now(); // Default to current date to avoid filtering
                                        }
                                        // Rows dated before emp_doj are dropped: a row on the
                                        // joining date itself is kept and one from the day before
                                        // is not.
                                        if (!attendanceDate.isBefore(joiningDate)) {
                                            st.add(attendance); // Include records on or after joining date
                                        }
                                    }
                                    TinyDB tinyDB = new TinyDB(activity);
                                    // A new adapter is built on each reply so the check flags from
                                    // this reply reach it along with the rows.
                                    mAdapter = new AttendanceApplyAdapter(st, getActivity(), recyclerView, od_check, late_check, forgot_check, tinyDB, AttendanceApplyFragment.this);
                                    recyclerView.setAdapter(mAdapter);
                                    updateEntriesCount(); // Update entries count
                                } else {
                                    // An empty Data array shows the up-to-date message and removes
                                    // the adapter, so the count label hides.
                                    search.setText("Your Attendance \nis up to date");
                                    search.setVisibility(View.VISIBLE);
                                    mAdapter = null; // Reset adapter when no data
                                    recyclerView.setAdapter(mAdapter);
                                    updateEntriesCount(); // Update entries count
                                }
                            } else {
                                // With any other status only the message area is shown; clearing
                                // mAdapter hides the count label.
                                search.setVisibility(View.VISIBLE);
                                mAdapter = null; // Reset adapter when status is not 1
                                updateEntriesCount(); // Update entries count
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    // On a network error only the spinner is hidden; the current list and settings
                    // stay as they were.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spin_kit.setVisibility(View.GONE);
                    }
                }

        ) {

            // Read at send time like the apply requests; the reply depends on these five ids.
            @Override
            protected Map<String, String> getParams() {
                LoginPojo loginPojo = readLoginPojo();
                Map<String, String> params = new HashMap<String, String>();

                params.put("org_id", loginPojo.getOrg_id());
                params.put("emp_id", loginPojo.getId());

                params.put("com_id", loginPojo.getCom_id());
                params.put("loc_id", loginPojo.getLoc_id());
                params.put("desig_id", loginPojo.getDesig());

                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_APPLY_ATTENDANCE);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@params", params.toString());
                return params;
            }


        };
        // Uses the static context set in onCreateView rather than the activity argument, which is
        // only used for TinyDB.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the late-remark list from the server and puts it into the given spinner, with a
     * "Select Remark" placeholder at position 0. A status other than 1 shows the message area
     * instead.
     */
    public void loadRemark(final Spinner slot_select) {

        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URLs.ROOT_URL + URLs.URL_ATTENDANCE_REMARK,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response11111", response);
                        spin_kit.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            final String status = obj.getString("status");

                            if (status.equals("1")) {
                                String late_value = obj.getString("late_value");

                                // Create and set the adapter for the spinner
                                List<String> list = new ArrayList<>();
                                list.add("Select Remark");

                                // Split the comma-separated values into a list
                                if (late_value != null && !late_value.isEmpty()) {
                                    String[] remarkArray = late_value.split(",");
                                    list.addAll(Arrays.asList(remarkArray));
                                }

                                // Built with the static context, so onCreateView must have run
                                // before the reply arrives.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list);
                                dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                                slot_select.setAdapter(dataAdapter);

                            } else {
                                search.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spin_kit.setVisibility(View.GONE);
                    }
                }

        ) {

            // Only the org and company ids are sent for this request.
            @Override
            protected Map<String, String> getParams() {
                LoginPojo loginPojo = readLoginPojo();
                Map<String, String> params = new HashMap<String, String>();
                params.put("org_id", loginPojo.getOrg_id());
                params.put("com_id", loginPojo.getCom_id());


                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_APPLY_ATTENDANCE);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@params", params.toString());
                return params;
            }


        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Reloads the list each time the fragment resumes, before the superclass call, so changes made
     * since the last load are picked up.
     */
    @Override
    public void onResume() {

        loadData(getContext());
        super.onResume();
    }

}
