/*
 * Fragment that lists a sales user's meetings for a date range and takes each meeting through add,
 * start and end steps by sending Volley POST requests to the server. loadData fills a
 * MeetingsAdapter that is given this fragment, and showAdapterDialog takes a list position and
 * meeting id to start or end that meeting. Starting fetches tracking rules and launches
 * LocationService; ending stops it, sometimes only after a photo, and then opens a bottom sheet
 * asking what the user does next. Any action that needs location first checks that location is on.
 * If it is off, the action is saved in pick_drop, with meeting_id_out and position_out, and
 * onActivityResult resumes it once the settings dialog returns. A TinyDB flag, serviceActivated,
 * is written by the list load, the start path and the end path, and blocks a second start while a
 * meeting runs.
 */
package com.valrivia.Hrfast.attendance;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.Location_Snd_Track.GoogleLocationService;
import com.valrivia.Hrfast.Location_Snd_Track.LocationService;
import com.valrivia.Hrfast.Location_Snd_Track.LocationUpdateListener;
import com.valrivia.Hrfast.MeetingMain.Gps;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.CheckableCardView;
import com.valrivia.Hrfast.util.DateUtilPojo;
import com.valrivia.Hrfast.util.TinyDB;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.afollestad.ason.Ason;
import com.afollestad.ason.AsonArray;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valrivia.Hrfast.FancyToast;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class MeetingsFragment extends Fragment {

    public static final String ARG_PAGE = "ARG_PAGE";
    ImageButton button;
    /**
     * Only its initial year, month and day are ever read, so both date-range pickers open on the
     * day this fragment was created, not on the date already shown in the field.
     */
    Calendar myCalendar = Calendar.getInstance();
    Context context;
    EditText date_from, date_to;
    /**
     * Static, so it holds the list of whichever instance ran onCreateView last. showAdapterDialog
     * finds a row's views through its layout manager by adapter position.
     */
    public static RecyclerView recyclerView;
    /**
     * card_image and remove1 are fields because onActivityResult fills them after the camera
     * returns. remove1 being visible is the sign, checked by addEndImage's save button, that a
     * photo was taken.
     */
    ImageView add_meeting, card_image, remove1;
    /**
     * spin_kit is shown while a list load or a start or end action is in progress. The two
     * location buttons are fields so onActivityResult can restore their pin icon after a picker or
     * settings result.
     */
    GifImageView spin_kit,btnMeetingLocation,btnMeetingLocation2;
    TextView search, start_destination, end_destination;
    /**
     * dateUtilPojo holds the date and time chosen in the add-meeting dialog, and addMeetingData's
     * getParams reads it later. fromDatePojo and toDatePojo only format the date-range fields.
     */
    private DateUtilPojo dateUtilPojo, fromDatePojo, toDatePojo;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Start and end address fields of the add-meeting dialog, kept as fields because place-picker
     * results arrive in onActivityResult, not in the dialog's own code.
     */
    private EditText edtMeetingAddress,edtMeetingAddress2;
    GifImageView  dialog_spin_kit;
    /**
     * Request code for the camera intent. It differs from 1, 10, 11 and 12, so onActivityResult
     * can tell the camera result apart from the settings and picker results.
     */
    private int TAKE_PICTURE = 2;
    boolean foundCorrectIntent = false;
    /**
     * Scroll state of the list. It is saved before actions that reload the list, and loadData
     * restores it onto the layout manager before it swaps in the new adapter, so the user keeps
     * their place.
     */
    private Parcelable recyclerViewState;
    /**
     * The handler and runnable poll for a first location fix after location is turned on for the
     * add-meeting flow. They are fields so the runnable can re-post itself and onDestroy can
     * cancel it.
     */
    Handler mHandler;
    Runnable mRunnable;
    /**
     * Static and built once in onCreateView, then reused for every meeting end.
     * show_end_Meeting_bottom resets its cards each time, and addMeetingData dismisses it after a
     * successful add.
     */
    public static BottomSheetDialog mBottomSheetDialog;
    /**
     * Views inside the bottom sheet. show_end_Meeting_bottom looks them up again on each call, and
     * onActivityResult writes the picked office or home place into them.
     */
    GifImageView office_marker, homemarker;
    private MeetingsAdapter mAdapter;
    TextView officeparameter, homeparameter;
    EditText office_edittext, home_edittext;
    /**
     * Records which location-dependent action is waiting: "pick", "drop", "office", "home",
     * "start", "end" or "add_meeting". onActivityResult uses it to resume or undo that action
     * after the settings dialog or a place picker returns.
     */
    String pick_drop;
    /**
     * With position_out, saves the meeting id and list position of a start or end request that had
     * to wait for location settings, so onActivityResult can call showAdapterDialog again with the
     * same values.
     */
    String meeting_id_out;
    int position_out;
    /**
     * Request code for the location-settings resolution dialog that displayLocationSettingsRequest
     * starts.
     */
    private static final int REQUEST_CODE_LOCATION_SETTING = 1;
    /**
     * Place-picker request codes: 10 fills the meeting's start address, 11 the end address, and 12
     * the office or home address in the bottom sheet, chosen by pick_drop.
     */
    private static final int CURRENT_PLACE_PICKER_REQUEST = 10;
    private static final int DROP_PLACE_PICKER_REQUEST = 11;
    private static final int BOTTOM_PLACE_PICKER_REQUEST = 12;
    /**
     * Kept as a field so its own listener can stop updates once a fix arrives.
     */
    GoogleLocationService googleLocationService;

    /**
     * No arguments bundle is set. The fragment gets everything it needs from Realm, TinyDB and its
     * views.
     */
    public static Fragment newInstance() {
        MeetingsFragment fragment = new MeetingsFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meetings, container, false);
        context = getActivity();
        // Fused location client used for last-known positions. showAddMeetingDialog and the camera
        // result fetch it again before use.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        spin_kit = view.findViewById(R.id.spin_kit);
        search = view.findViewById(R.id.search);
        date_from = view.findViewById(R.id.date_from);
        date_to = view.findViewById(R.id.date_to);
        add_meeting = view.findViewById(R.id.add_meeting);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Starts with an empty adapter so the list has one before the first response. loadData
        // replaces it with a new adapter on each successful load.
        mAdapter = new MeetingsAdapter(getContext(), new ArrayList<MeetingsPojo>(), MeetingsFragment.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // With nested scrolling off, the list does not scroll on its own inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Captures an initial state so the first restore in loadData always has a value, even
        // before any action has saved one.
        recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
        recyclerView.setAdapter(mAdapter);
        spin_kit.setVisibility(View.GONE);
        search.setVisibility(View.GONE);

        /*################# Bottom Sheet Dialogue :- START ########################**/
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        // The sheet's content is inflated without a parent. setContentView wraps it in the
        // dialog's container, which becomes bottomSheetView's parent.
        final View bottomSheetView = getActivity().getLayoutInflater()
                .inflate(R.layout.bottom_dialogue_end_meeting, null);
        mBottomSheetDialog.setContentView(bottomSheetView);
        // BottomSheetBehavior.from needs that container, which exists only after setContentView,
        // so this line must come after it. The sheet opens expanded with a peek height of 1000
        // pixels.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBehavior.setPeekHeight(1000);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        /*################# Bottom Sheet Dialogue :- END ########################**/

        DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // DatePicker months run from 0 to 11, so +1 gives the calendar month. The text
                // is written as dd/MM/yyyy, which cmpreDates and loadData parse.
                fromDatePojo = new DateUtilPojo(dayOfMonth, (monthOfYear + 1), year);
                // The text follows DateUtilPojo's getddMMYY format. loadData later parses this
                // text back as dd/MM/yyyy before it reformats it for the server.
                date_from.setText(fromDatePojo.getddMMYY());
            }
        };

        DatePickerDialog.OnDateSetListener dateTo = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Same as the From listener: the picker's 0-based month plus 1 gives the calendar
                // month before DateUtilPojo formats it.
                toDatePojo = new DateUtilPojo(dayOfMonth, (monthOfYear + 1), year);
                date_to.setText(toDatePojo.getddMMYY());
            }
        };

        date_from.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The picker starts on myCalendar's date, not on the date already in the field.
                // The result goes to the dateFrom listener above.
                new DatePickerDialog(context, R.style.datepicker, dateFrom, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        date_to.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(context, R.style.datepicker, dateTo, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        Calendar c = Calendar.getInstance();
        // The default range is today, built without zero padding, so day 5 of month 3 gives "5/3/"
        // followed by the year. SimpleDateFormat's dd/MM/yyyy parsing in cmpreDates accepts the
        // short fields.
        String current_Date = c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
        if (current_Date != null && !current_Date.isEmpty()) {
            date_from.setText(current_Date);
            date_to.setText(current_Date);
        }
        // Adding a meeting needs location. When location is off, the request is saved as
        // "add_meeting" and resumed from onActivityResult once the settings dialog reports
        // RESULT_OK.
        add_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TinyDB tinyDB = new TinyDB(context);
                Boolean skiper = tinyDB.getBoolean("skipProtectedAppCheck");

                boolean gps_enabled = false, nw_enabled = false;
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                try {
                    gps_enabled = lm.isProviderEnabled(lm.GPS_PROVIDER);
                } catch (Exception ex) {
                }

                try {
                    nw_enabled = lm.isProviderEnabled(lm.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                if (!isLocationEnabled(getActivity())) {
                    pick_drop = "add_meeting";
                    displayLocationSettingsRequest(context);
                } else if (requestStoragePermission(context)) {
                    showAddMeetingDialog();
                }
            }
        });

        button = view.findViewById(R.id.btn_search);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure: From present, To present,
                // then cmpreDates. Only when all pass does a new load start.
                if (date_from.getText().toString().isEmpty()) {
                    FancyToast.makeText(context, "Please select From date", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                } else if (date_to.getText().toString().isEmpty()) {
                    FancyToast.makeText(context, "Please select To date", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                } else if (!(cmpreDates())) {
                    FancyToast.makeText(context, "To Date should be greater then from Date", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                } else {
                    loadData();
                }
            }
        });

        loadData();

        return view;
    }

    /**
     * Parses both fields as dd/MM/yyyy and returns true only when To is later than From. If either
     * text fails to parse, the ParseException is printed and the result stays false. Example: From
     * day 3 and To day 4 gives true; both day 3 gives false.
     */
    public boolean cmpreDates() {
        boolean result = false;
        String date1 = date_from.getText().toString();
        String date2 = date_to.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date strDate = new Date();
        Date endDate = new Date();
        try {
            strDate = sdf.parse(date1);
            endDate = sdf.parse(date2);
            if (endDate.after(strDate)) {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /*################## Load Custom Meetings List :- START ####################*/
    public void loadData() {
        // Locks both date fields and the search and add buttons while the request is out, so no
        // second search or add can start mid-load. Both Volley listeners call enableSearch to undo
        // this.
        spin_kit.setVisibility(View.VISIBLE);
        search.setVisibility(View.GONE);
        date_from.setEnabled(false);
        date_from.setClickable(false);
        date_to.setEnabled(false);
        date_to.setClickable(false);
        button.setEnabled(false);
        button.setClickable(false);
        add_meeting.setEnabled(false);
        add_meeting.setClickable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_MEETING_LOAD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden and the controls are unlocked before parsing, so
                        // they come back even when the body is not valid JSON.
                        Log.d("@Sub_meet_response", response);
                        spin_kit.setVisibility(View.GONE);
                        enableSearch();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A status other than "1" is treated like an empty result: the list is
                            // hidden and the "No Meetings Found" text is shown.
                            String statuss = jsonObject.getString("status");
                            List<MeetingsPojo> subordinates_List = new ArrayList<>();
                            if (statuss.equals("1")) {
                                // "Data" is an array of arrays, and the meeting rows are in its
                                // first inner array.
                                JSONArray jsonArray = jsonObject.getJSONArray("Data").getJSONArray(0);
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    boolean check = false;
                                    // Stops at the first row whose meeting_status is "Started",
                                    // ignoring case. Example: rows "Ended", "Started", "Planned"
                                    // set check at index 1 and never read index 2.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String status = jsonObject1.getString("meeting_status");
                                        if (!status.isEmpty() && status.equalsIgnoreCase("Started")) {
                                            check = true;
                                            break;
                                        }
                                    }
                                    // Keeps the serviceActivated flag in line with the server:
                                    // true when any listed meeting is running. showAdapterDialog
                                    // reads this flag to refuse a second start.
                                    if (check) {
                                        setServiceActivated(context, true);
                                    } else {
                                        setServiceActivated(context, false);
                                    }
                                    // The saved state is restored onto the layout manager before
                                    // the new adapter is attached, so the old scroll position
                                    // applies to the reloaded rows.
                                    recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // Ason maps each JSON row onto MeetingsPojo. A new adapter is
                                    // built for each load rather than updating the old one.
                                    subordinates_List = Ason.deserializeList(new AsonArray(jsonArray.toString()), MeetingsPojo.class);
                                    mAdapter = new MeetingsAdapter(getContext(), subordinates_List, MeetingsFragment.this);
                                    recyclerView.setAdapter(mAdapter);
                                } else {
                                    // An empty first inner array counts as no meetings for the
                                    // chosen dates.
                                    recyclerView.setVisibility(View.GONE);
                                    search.setText("No Meetings Found For Selected Date");
                                    search.setVisibility(View.VISIBLE);
                                }
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                search.setText("No Meetings Found For Selected Date");
                                search.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volley) {
                        // On a network error the spinner is hidden and the controls are unlocked.
                        // The list and the empty-text view stay as they were.
                        spin_kit.setVisibility(View.GONE);
                        enableSearch();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // User ids are copied out of the first stored LoginPojo before realm.close(),
                // because a Realm object cannot be read once its Realm is closed.
                Realm realm = Realm.getDefaultInstance();
                LoginPojo user = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("com_id", user.getCom_id());
                params.put("sales_user_id", user.getId());
                params.put("org_id", user.getOrg_id());
                realm.close();
                // Dates are sent only when both fields have text. Each is parsed as dd/MM/yyyy and
                // re-formatted through DateUtilPojo's getYY_MM_dd.
                if ((!date_from.getText().toString().equalsIgnoreCase("")) && (!date_to.getText().toString().equalsIgnoreCase(""))) {
                    params.put("from_date", new DateUtilPojo(date_from.getText().toString(), "dd/MM/yyyy").getYY_MM_dd());
                    params.put("to_date", new DateUtilPojo(date_to.getText().toString(), "dd/MM/yyyy").getYY_MM_dd());
                }
                Log.d("@sub_meet_params", params.toString());
                Log.d("sub_meet_url", URLs.ROOT_URL + URLs.URL_MEETING_LOAD);
                return params;


            }
        };
        // The request goes on the app's shared Volley queue. The anonymous subclass calls
        // getParams when the request is sent, so it reads the date fields as they are at that
        // moment.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /** Unlocks the date fields and the search and add buttons, which a load locks while it runs. */
    private void enableSearch() {
        date_from.setEnabled(true);
        date_from.setClickable(true);
        date_to.setEnabled(true);
        date_to.setClickable(true);
        button.setEnabled(true);
        button.setClickable(true);
        add_meeting.setEnabled(true);
        add_meeting.setClickable(true);
    }

    /*################## Load Custom Meetings List :- END ####################*/

    /*########### End Meet Bottom Sheet Dialogue :- START ##############*/
    public void show_end_Meeting_bottom(String meeting_id, String insert_id) {
        // Reuses the one bottom sheet built in onCreateView. meeting_id and insert_id, the id the
        // end response returned, are captured by the submit listener and sent as meeting_id and
        // od_id.
        mBottomSheetDialog.show();
        // Keeps the soft keyboard hidden when the sheet opens, even though it holds text fields.
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        CheckableCardView another_meeting = mBottomSheetDialog.findViewById(R.id.another_meeting);
        CheckableCardView office = mBottomSheetDialog.findViewById(R.id.office);
        CheckableCardView home = mBottomSheetDialog.findViewById(R.id.home);
        final ExpandableRelativeLayout expandable_office = mBottomSheetDialog.findViewById(R.id.expandable_office);
        final ExpandableRelativeLayout expandable_home = mBottomSheetDialog.findViewById(R.id.expandable_home);
        // The sheet is reused, so every card is unchecked and both expandable sections collapsed,
        // clearing whatever the previous meeting's end left behind.
        another_meeting.setChecked(false);
        office.setChecked(false);
        home.setChecked(false);
        if (expandable_office.isExpanded()) {
            expandable_office.collapse();
        }
        if (expandable_home.isExpanded()) {
            expandable_home.collapse();
        }
        // The views are looked up again on each call and stored in fields, so onActivityResult
        // writes the picked place into the sheet that is showing.
        office_marker = mBottomSheetDialog.findViewById(R.id.office_marker);
        homemarker = mBottomSheetDialog.findViewById(R.id.homemarker);
        ImageView submit = mBottomSheetDialog.findViewById(R.id.submit);
        office_edittext = mBottomSheetDialog.findViewById(R.id.office_edittext);
        home_edittext = mBottomSheetDialog.findViewById(R.id.home_edittext);
        officeparameter = mBottomSheetDialog.findViewById(R.id.officeparameter);
        homeparameter = mBottomSheetDialog.findViewById(R.id.homeparameter);

        // arrays so the click listeners below can write to them
        final boolean[] gps_enabled = {false};
        final boolean[] nw_enabled = {false};
        // Used only for the provider checks in the click listeners below. Whether the picker opens
        // depends on isLocationEnabled.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // The marker shows the loader drawable and is disabled until onActivityResult restores the
        // pin icon. pick_drop "office" tells the BOTTOM picker result which address field to fill.
        office_marker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                office_marker.setBackgroundResource(R.drawable.loader);
                office_marker.setClickable(false);
                office_marker.setEnabled(false);
                office_edittext.setEnabled(false);
                pick_drop = "office";

                try {
                    gps_enabled[0] = lm.isProviderEnabled(lm.GPS_PROVIDER);
                } catch (Exception ex) {
                }

                try {
                    nw_enabled[0] = lm.isProviderEnabled(lm.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(BOTTOM_PLACE_PICKER_REQUEST);
                }
            }
        });

        // The same flow as the office marker, with pick_drop "home" so the BOTTOM picker result
        // fills the home fields.
        homemarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop = "home";
                homemarker.setBackgroundResource(R.drawable.loader);
                homemarker.setClickable(false);
                homemarker.setEnabled(false);
                home_edittext.setEnabled(false);
                try {
                    gps_enabled[0] = lm.isProviderEnabled(lm.GPS_PROVIDER);
                } catch (Exception ex) {
                }

                try {
                    nw_enabled[0] = lm.isProviderEnabled(lm.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(BOTTOM_PLACE_PICKER_REQUEST);
                }
            }
        });

        // Tapping the office address field does exactly what the office marker does, so the
        // address can only come from the place picker.
        office_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                office_marker.setBackgroundResource(R.drawable.loader);
                office_marker.setClickable(false);
                office_marker.setEnabled(false);
                office_edittext.setEnabled(false);
                pick_drop = "office";

                try {
                    gps_enabled[0] = lm.isProviderEnabled(lm.GPS_PROVIDER);
                } catch (Exception ex) {
                }

                try {
                    nw_enabled[0] = lm.isProviderEnabled(lm.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(BOTTOM_PLACE_PICKER_REQUEST);
                }
            }
        });

        // Tapping the home address field does exactly what the home marker does.
        home_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop = "home";
                homemarker.setBackgroundResource(R.drawable.loader);
                homemarker.setClickable(false);
                homemarker.setEnabled(false);
                home_edittext.setEnabled(false);
                try {
                    gps_enabled[0] = lm.isProviderEnabled(lm.GPS_PROVIDER);
                } catch (Exception ex) {
                }

                try {
                    nw_enabled[0] = lm.isProviderEnabled(lm.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(BOTTOM_PLACE_PICKER_REQUEST);
                }
            }
        });

        // Each checked card is handled on its own. "Another meeting" opens the add dialog and
        // leaves the sheet open; addMeetingData closes it after a successful add. Office and home
        // each need an address picked first.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (another_meeting.isChecked()) {
                    showAddMeetingDialog();
                }
                if (office.isChecked()) {
                    if (office_edittext.getText().toString().isEmpty()) {
                        FancyToast.makeText(getContext(), "Please select your office location", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                    } else {
                        // The progress dialog cannot be cancelled. end_meet_trackdetail turns this
                        // same dialog into a success or error alert when the response arrives.
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.setTitleText("Submitting");
                        pDialog.setContentText("Please wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();
                        // Restyles the alert's confirm button, found by the SweetAlert layout id
                        // confirm_button.
                        View button = pDialog.findViewById(R.id.confirm_button);
                        button.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                        // officeparameter holds the "lat,lng" text that the BOTTOM picker result
                        // wrote, and it is sent with the address as office_parameters.
                        end_meet_trackdetail(meeting_id, "Back to Office", office_edittext.getText().toString(), officeparameter.getText().toString(), pDialog, insert_id);
                    }
                }
                if (home.isChecked()) {
                    if (home_edittext.getText().toString().isEmpty()) {
                        FancyToast.makeText(getContext(), "Please select your home location", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.setTitleText("Submitting");
                        pDialog.setContentText("Please wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();
                        View button = pDialog.findViewById(R.id.confirm_button);
                        button.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                        // homeparameter holds the home place's "lat,lng" text, written by the
                        // BOTTOM picker result.
                        end_meet_trackdetail(meeting_id, "Back to Home", home_edittext.getText().toString(), homeparameter.getText().toString(), pDialog, insert_id);
                    }
                }
                // Shown only when no card is checked, so the submit click otherwise does nothing.
                if (!(another_meeting.isChecked()) && !(office.isChecked()) && !(home.isChecked())) {
                    FancyToast.makeText(getContext(), "Please select any one activity", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }
            }
        });

        // Choosing "another meeting" clears the other two cards. Each one that was checked is
        // unchecked and its section toggled, which collapses the section opened when that card was
        // checked.
        another_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (office.isChecked()) {
                    office.uncheck();
                    expandable_office.toggle();
                }
                if (home.isChecked()) {
                    home.uncheck();
                    expandable_home.toggle();
                }
            }
        });
        // Both branches toggle the office section, so each click opens or closes it in step with
        // the card. Any other checked card is cleared, and the home section collapsed with it.
        office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (office.isChecked()) {
                    expandable_office.toggle();
                } else {
                    expandable_office.toggle();
                }
                if (another_meeting.isChecked()) {
                    another_meeting.uncheck();
                }
                if (home.isChecked()) {
                    home.uncheck();
                    expandable_home.toggle();
                }
            }
        });
        // Same as the office card: each click toggles the home section and clears the other cards,
        // collapsing the office section if that card was checked.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (home.isChecked()) {
                    expandable_home.toggle();
                } else {
                    expandable_home.toggle();
                }
                if (another_meeting.isChecked()) {
                    another_meeting.uncheck();
                }
                if (office.isChecked()) {
                    office.uncheck();
                    expandable_office.toggle();
                }
            }
        });
    }

    /**
     * Starts or ends the meeting at a list position. Location off: the request is saved for
     * onActivityResult and nothing else runs now, because the final check reads isLocationEnabled
     * again. A start is refused while serviceActivated is true. An end asks for a photo when the
     * tracking rule "loc_image" is YES.
     */
    public void showAdapterDialog(final Context context, final String action, int position, final String meeting_id) {
        if (requestStoragePermission(context)) {
            boolean check = true;
            // Clears any earlier saved request, so after this call onActivityResult resumes only
            // what this call saves.
            pick_drop = null;
            meeting_id_out = null;
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            TextView start_meet_button = view.findViewById(R.id.start_meet_button);
            TextView end_meet_button = view.findViewById(R.id.end_meet_button);
            TextView update_meeting = view.findViewById(R.id.update_meeting);
            final TinyDB tinyDB = new TinyDB(context);
            // The flag is read once here. The start confirmation below reads it again on click,
            // because another action may change it while the dialog is open.
            boolean serviceActivated = tinyDB.getBoolean("serviceActivated");
            boolean gps_enabled = false, nw_enabled = false;
            try {
                gps_enabled = lm.isProviderEnabled(lm.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                nw_enabled = lm.isProviderEnabled(lm.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // Saves the action, position and id, then asks for location settings. The RESULT_OK
            // branch of onActivityResult calls this method again with the saved values.
            if (!isLocationEnabled(getActivity())) {
                pick_drop = action;
                position_out = position;
                meeting_id_out = meeting_id;
                displayLocationSettingsRequest(context);
            }

            // Example: if serviceActivated is true and action is "start", check becomes false, so
            // only the toast appears and no dialog opens.
            if (action.equalsIgnoreCase("start") && serviceActivated) {
                check = false;
                FancyToast.makeText(context, "Meeting is already active first end it", Toast.LENGTH_LONG).show();
            }
            if (check && isLocationEnabled(getActivity())) {
                if (action.equalsIgnoreCase("start")) {
                    // The title is the action in upper case, so "start" gives "START MEETING".
                    new AlertDialog.Builder(context).setTitle(action.toUpperCase() + " MEETING").setMessage("Are you sure you want to " + action + " meeting?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (action.equalsIgnoreCase("start")) {
                                // Only starts when no meeting is flagged active at the moment of
                                // the click.
                                if (!tinyDB.getBoolean("serviceActivated")) {
                                    spin_kit.setVisibility(View.VISIBLE);
                                    // Both requests go out together and neither waits on the
                                    // other. The rules request launches LocationService, and
                                    // strt_end_meet tells the server and then reloads the list.
                                    loadtrackingRuleData(context, meeting_id);
                                    strt_end_meet("start", meeting_id);
                                }
                            }
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                else if (action.equalsIgnoreCase("end")) {
                    // "loc_image" is stored by loadtrackingRuleData from the rule's "image" field.
                    // The match ignores case, so "yes" also sends the end through addEndImage.
                    if (tinyDB.getString("loc_image") != null && tinyDB.getString("loc_image").equalsIgnoreCase("YES")) {
                        addEndImage(meeting_id,serviceActivated);
                    }
                    else {
                        new AlertDialog.Builder(context).setTitle(action.toUpperCase() + " MEETING").setMessage("Are you sure you want to " + action + " meeting?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The end request is sent first. LocationService is stopped and
                                // the flag cleared only if a meeting was flagged active when this
                                // method read the flag.
                                strt_end_meet("end", meeting_id);
                                if (serviceActivated) {
                                    // The spinner is hidden again by the list reload that
                                    // strt_end_meet starts when its response arrives.
                                    spin_kit.setVisibility(View.VISIBLE);
                                    Intent intent = new Intent(context, LocationService.class);
                                    context.stopService(intent);
                                    setServiceActivated(context, false);
                                }
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }
        }
    }

    /**
     * Dialog that requires a photo before ending a meeting. Save ends the meeting the same way as
     * the plain end confirmation, but only once a photo has been taken and not removed.
     */
    public void addEndImage(final String meeting_id,final boolean serviceActivated){
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature has to be called before setContentView, which is why the title bar
        // is removed first.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_image_layout);
        dialog.show();
        CardView cancel = dialog.findViewById(R.id.cancel);
        CardView save = dialog.findViewById(R.id.save);
        card_image = dialog.findViewById(R.id.card_image);
        remove1 = dialog.findViewById(R.id.remove1);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remove1 is made visible only by the camera result in onActivityResult and hidden
                // again by the remove click, so its visibility tells whether a photo is present.
                if (remove1.getVisibility() == View.VISIBLE) {
                    dialog.dismiss();
                    strt_end_meet("end", meeting_id);
                    if (serviceActivated) {
                        spin_kit.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(context, LocationService.class);
                        context.stopService(intent);
                        setServiceActivated(context, false);
                    }
                } else {
                    FancyToast.makeText(context, "Please add image to end meeting", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }
            }
        });

        card_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only if requestStoragePermission reports every permission
                // granted, including camera and external storage.
                if (requestStoragePermission(context)) {
                    // The camera writes to one fixed file under external storage, so each new
                    // photo replaces the last. onActivityResult reads back the same path. The
                    // camera does not make the folder.
                    File photo = new File(Environment.getExternalStorageDirectory(), "/HrfastGPSImage/" + "Attachment.jpg");
                    photo.getParentFile().mkdirs();
                    Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                    startActivityForResult(cameraintent, TAKE_PICTURE);
                }
            }
        });

        remove1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the photo shows the placeholder again and hides remove1, so save
                // refuses until a new photo is taken.
                card_image.setImageResource(R.drawable.noimage);
                remove1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Static check of the "location_mode" secure setting. Any mode other than LOCATION_MODE_OFF
     * counts as enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        try {
            // If the setting cannot be found, SettingNotFoundException is printed and the method
            // returns false, so callers ask for location settings.
            return android.provider.Settings.Secure.getInt(context.getContentResolver(), "location_mode") != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
    /*########### End Meet Bottom Sheet Dialogue :- END ##############*/

    /*################### Strt Meet Tracking Start op Load Tracking Rules :- START ################*/
    public void loadtrackingRuleData(final Context context, final String meeting_id) {
        // Fetches the organisation's tracking rules, stores them in TinyDB and then starts
        // LocationService. The service starts only when the status is "1" and the first "data"
        // array has at least one row. On a network error nothing is started, and the user is told.
        StringRequest postRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_TRACK_RULE,
                new Response.Listener<String>() {
                    // Runs only for a parsable response with status "1" and a non-empty first
                    // array under the lowercase key "data". Any other response leaves TinyDB and
                    // the service untouched.
                    @Override
                    public void onResponse(String response) {
                        Log.d("@track_rule_response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            ArrayList<MeetingsPojo> attendances_list = new ArrayList<>();
                            if (status.equals("1")) {
                                TinyDB tinyDB = new TinyDB(context);
                                // Only the first rule row is read. Later rows have no effect.
                                JSONArray jsonArray = jsonObject.getJSONArray("data").getJSONArray(0);
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                    String audio_rec = jsonObject1.getString("audio_recording");
                                    String capture_loc = jsonObject1.getString("capture_location");
                                    // capture_location is in minutes and is stored in milliseconds
                                    // under "update_time". Example: "5" gives 5 × 60 = 300
                                    // seconds, which is 300000 ms.
                                    if (capture_loc != null && !capture_loc.isEmpty()) {
                                        // capture_location is given in minutes
                                        tinyDB.putLong("update_time", TimeUnit.SECONDS.toMillis(Integer.parseInt(capture_loc) * 60L));
                                    }
                                    // The audio_recording value is stored as received. An empty
                                    // value leaves any earlier "audio_record" in place.
                                    if (audio_rec != null && !audio_rec.isEmpty()) {
                                        tinyDB.putString("audio_record", audio_rec);
                                    }
                                    // "image" YES asks for a photo to end the meeting (read by showAdapterDialog).
                                    if (!jsonObject1.optString("image").isEmpty()) {
                                        // optString returns an empty string for a missing key, so
                                        // a rule without "image" keeps the previous "loc_image"
                                        // value.
                                        tinyDB.putString("loc_image", jsonObject1.optString("image"));
                                    }
                                    Intent intent = new Intent(context, LocationService.class);
                                    TinyDB tinyDB1 = new TinyDB(context);
                                    // The meeting id is stored under "meeting_id" before the
                                    // service is started.
                                    if (meeting_id != null && !meeting_id.isEmpty()) {
                                        tinyDB1.putString("meeting_id", meeting_id);
                                    }
                                    // ContextCompat.startForegroundService calls
                                    // startForegroundService on Android O and later and
                                    // startService on earlier versions. The flag is set right
                                    // after, whatever the service then does.
                                    ContextCompat.startForegroundService(context, intent);
                                    setServiceActivated(context, true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error no rules are stored, the service is not started and
                        // the flag is not set, so the user can try starting again.
                        Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Only company and organisation ids are sent. The rules apply to the organisation,
                // not to one meeting.
                Realm realm = Realm.getDefaultInstance();
                LoginPojo profilePojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("com_id", profilePojo.getCom_id());
                params.put("org_id", profilePojo.getOrg_id());
                realm.close();
                Log.d("@track_rule_params", params.toString());
                Log.d("track_rule_url", URLs.ROOT_URL + URLs.URL_TRACK_RULE);
                return params;
            }
        };
        // The request is queued through the fragment's own context field, not the context passed
        // in.
        VolleySingleton.getInstance(this.context).addToRequestQueue(postRequest);
    }

    /*################### Strt Meet Tracking Start op Load Tracking Rules :- END ################*/

    /*################## ADD Meeting Alert :- START ###################*/
    private void showAddMeetingDialog() {
        // Inflated without a parent because AlertDialog.setView attaches it. The address fields
        // and both coordinate labels are stored in fields so onActivityResult can write picker
        // results into them.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_meeting, null);
        final EditText edt_client_name = view.findViewById(R.id.edt_client_name);
        final EditText edt_contact_person = view.findViewById(R.id.edt_contact_person);
        final EditText edt_contact = view.findViewById(R.id.edt_contact);
        final EditText edt_email = view.findViewById(R.id.edt_email);
        final LinearLayout main_layout = view.findViewById(R.id.main_layout);
        edtMeetingAddress = view.findViewById(R.id.edt_meeting_address);
        edtMeetingAddress2 = view.findViewById(R.id.edt_meeting_address2);
        dialog_spin_kit =view.findViewById(R.id.dialog_spin_kit);
        // start_destination and end_destination hold "lat,lng" text for the two points.
        // addMeetingData sends them as start_destination and end_destination.
        start_destination=view.findViewById(R.id.start_destination);
        end_destination=view.findViewById(R.id.end_destination);
        final TextView edt_date = view.findViewById(R.id.edt_date);
        final TextView edt_time = view.findViewById(R.id.edt_time);
        Button btn_meeting_address = view.findViewById(R.id.btn_meeting_address);

        // arrays so the click listeners below can write to them
        final boolean[] gps_enabled = {false};
        final boolean[] nw_enabled = {false};
        // Used only for the provider checks in the click listeners below. Whether a picker opens
        // depends on isLocationEnabled.
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        btnMeetingLocation=view.findViewById(R.id.btn_meeting_location);
        btnMeetingLocation2=view.findViewById(R.id.btn_meeting_location2);

        // The start pin shows a loader and disables itself and the start field. onActivityResult
        // re-enables them after the picker or the settings dialog returns. pick_drop "pick"
        // selects the start picker.
        btnMeetingLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop="pick";
                btnMeetingLocation.setBackgroundResource(R.drawable.loader);
                btnMeetingLocation.setClickable(false);
                btnMeetingLocation.setEnabled(false);
                edtMeetingAddress.setEnabled(false);

                try{
                    gps_enabled[0]=lm.isProviderEnabled(lm.GPS_PROVIDER);
                }
                catch (Exception ex){}

                try{
                    nw_enabled[0]=lm.isProviderEnabled(lm.NETWORK_PROVIDER);
                }
                catch (Exception ex){}

                if(!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(CURRENT_PLACE_PICKER_REQUEST);
                }



            }
        });

        // The same flow for the end point: pick_drop "drop" and request code 11, whose result
        // fills the end address and end_destination.
        btnMeetingLocation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop="drop";
                btnMeetingLocation2.setBackgroundResource(R.drawable.loader);
                btnMeetingLocation2.setClickable(false);
                btnMeetingLocation2.setEnabled(false);
                edtMeetingAddress2.setEnabled(false);

                try{
                    gps_enabled[0]=lm.isProviderEnabled(lm.GPS_PROVIDER);
                }
                catch (Exception ex){}

                try{
                    nw_enabled[0]=lm.isProviderEnabled(lm.NETWORK_PROVIDER);
                }
                catch (Exception ex){}

                if(!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(DROP_PLACE_PICKER_REQUEST);
                }



            }
        });

        // Tapping the start address field behaves like its pin, so the start address can only come
        // from the picker or the current location.
        edtMeetingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pick_drop="pick";
                btnMeetingLocation.setBackgroundResource(R.drawable.loader);
                btnMeetingLocation.setClickable(false);
                btnMeetingLocation.setEnabled(false);
                edtMeetingAddress.setEnabled(false);
                try{
                    gps_enabled[0]=lm.isProviderEnabled(lm.GPS_PROVIDER);
                }
                catch (Exception ex){}

                try{
                    nw_enabled[0]=lm.isProviderEnabled(lm.NETWORK_PROVIDER);
                }
                catch (Exception ex){}

                if(!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(CURRENT_PLACE_PICKER_REQUEST);
                }
            }
        });

        // Tapping the end address field behaves like its pin, opening the drop picker.
        edtMeetingAddress2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pick_drop="drop";
                btnMeetingLocation2.setBackgroundResource(R.drawable.loader);
                btnMeetingLocation2.setClickable(false);
                btnMeetingLocation2.setEnabled(false);
                edtMeetingAddress2.setEnabled(false);
                try{
                    gps_enabled[0]=lm.isProviderEnabled(lm.GPS_PROVIDER);
                }
                catch (Exception ex){}

                try{
                    nw_enabled[0]=lm.isProviderEnabled(lm.NETWORK_PROVIDER);
                }
                catch (Exception ex){}

                if(!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(DROP_PLACE_PICKER_REQUEST);
                }
            }
        });

        //set Current Address

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        }
        // Pre-fills the start point from the last known location. With a null location the start
        // field stays as inflated, and the user has to pick a start point.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        mFusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // Got last known location. In some rare situations this can be null.
                if (location != null) {
                    // Reverse-geocodes the position. An empty result means no address was found,
                    // and manual picking is allowed instead.
                    String address = getCompleteAddressString(location.getLatitude(), location.getLongitude());
                    if (address != null && !address.isEmpty()) {
                        // When the current address is found, the start point is locked to it: the
                        // pin and the field stay disabled and only the end point can be picked.
                        btnMeetingLocation.setClickable(false);
                        btnMeetingLocation.setEnabled(false);
                        edtMeetingAddress.setEnabled(false);
                        edtMeetingAddress.setText(address);
                        // Coordinates are joined with a comma and no space. A latitude of 12.5 and
                        // a longitude of 77.25 give "12.5,77.25".
                        start_destination.setText(String.valueOf(location.getLatitude())+","+String.valueOf(location.getLongitude()));
                    } else {
                        btnMeetingLocation.setClickable(true);
                        btnMeetingLocation.setEnabled(true);
                        edtMeetingAddress.setEnabled(true);
                    }
                }
            }
        });

        // This instance supplies the initial text of both fields and the pickers' starting values.
        // The picker listeners update it, and addMeetingData reads it when it sends.
        dateUtilPojo = new DateUtilPojo();
        edt_date.setText(dateUtilPojo.getdd_MM_YY());
        edt_time.setText(dateUtilPojo.get_hma());

        final DatePickerDialog dateMeetingDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                // The picker's month is 0-based, so ++month turns a picked index of 2 into 3
                // before it is stored.
                dateUtilPojo.setDate(year, ++month, date);
                edt_date.setText(dateUtilPojo.getdd_MM_YY());
            }
        }, Integer.parseInt(dateUtilPojo.getYear()), Integer.parseInt(dateUtilPojo.getMonth()) - 1, Integer.parseInt(dateUtilPojo.getDay()));
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minimum date is recomputed on each open as now minus 3600000 ms, one hour.
                // Earlier days cannot be picked, but today stays selectable.
                dateMeetingDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 3600000);
                dateMeetingDialog.show();
            }
        });

        // The final true shows a 24-hour clock. The picked hour and minute go into dateUtilPojo
        // and are shown through get_hma.
        final TimePickerDialog timeMeetingDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                dateUtilPojo.setTime(hourOfDay, minute);
                edt_time.setText(dateUtilPojo.get_hma());
            }
        }, dateUtilPojo.getHourOfDay(), Integer.parseInt(dateUtilPojo.getMinute()), true);
        edt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeMeetingDialog.show();
            }
        });

        // The positive button's listener is empty here. It is replaced after show(), because
        // AlertDialog creates its buttons only then.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("Add Meeting")
                .setView(view)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
        // replaces the default handler so the dialog stays open while validation fails
        Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate stops at the first bad field and marks it. Only a fully valid form
                // reaches the confirmation below.
                if (validate(edt_client_name, edt_contact_person, edt_contact, edt_email, edtMeetingAddress,edtMeetingAddress2)) {

                    new AlertDialog.Builder(getContext())
                            .setTitle("Add Meeting")
                            .setMessage("Are you sure you want to add meeting?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The form is closed before the request is sent.
                                    // addMeetingData reads the field values passed here and the
                                    // dateUtilPojo state at send time.
                                    alertDialog.dismiss();
                                    addMeetingData(edt_client_name.getText().toString(), edt_contact_person.getText().toString(),
                                            edt_contact.getText().toString(), edt_email.getText().toString(), edtMeetingAddress.getText().toString(),edtMeetingAddress2.getText().toString());
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Returns the first geocoder result's address lines joined by "\n", or "" when there is none
     * or the lookup fails. Callers treat "" as no address.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            // Asks for at most one result for the point.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                // With an empty list, get(0) throws IndexOutOfBoundsException. The catch below
                // handles it and "" is returned.
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // getMaxAddressLineIndex is -1 when the address has no lines, so the loop does not
                // run. Otherwise each line is followed by "\n", so the result ends with a newline.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }

    /*################## ADD Meeting Permission :- START ###################*/
    public boolean requestStoragePermission(final Context context) {
        // Asks Dexter for seven permissions at once: storage read and write, coarse and fine
        // location, audio recording, camera and phone calls. The array lets the listener set the
        // result.
        final boolean[] permit = {false};
        Dexter.withActivity((Activity) context)
                .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.CALL_PHONE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    // true only when every requested permission is granted. Denying even one, for
                    // example CALL_PHONE, leaves the result false.
                    permit[0] = true;
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // Each denied permission is logged before the settings snackbar is shown,
                    // because a permanently denied permission can only be granted from the app's
                    // settings page.
                    for (int i = 0; i < report.getDeniedPermissionResponses().size(); i++) {
                        Log.e("Deniedpermissions", report.getDeniedPermissionResponses().get(i).getPermissionName());
                    }

                    permit[0] = false;
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // The request goes on without showing an explanation first.
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // Dexter errors only show a toast. The result stays false.
                Toast.makeText(getActivity(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
        // Returns permit[0] as it stands once check has returned. Callers go on only when it is
        // true.
        return permit[0];
    }

    /**
     * Shows a snackbar with a Settings action
     * that navigates the user to the app settings
     */
    private void showSettingsDialog() {
        // The snackbar is attached to the host activity's view with id activity_content1, so that
        // activity's layout must contain it. It stays up until the user acts.
        final Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.activity_content1), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:" URI for the app's package, so the settings screen opens on
                        // this app's details page.
                        Uri uri = Uri.fromParts("package", "com.valrivia.Hrfast", null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // FLAG_ACTIVITY_NEW_TASK opens the settings page in its own task.
                        startActivity(intent);
                    }
                });
        snackbar.show();
    }

    /*################## ADD Meeting Permission :- END ###################*/

    /*################## ADD Meeting Validation :- START ###################*/
    public boolean validate(EditText edtClientName,EditText edtContactPerson, EditText edtContact, EditText edtEmail,
                             EditText edtMeetingAddress, EditText edtMeetingAddress2) {
        // Checks the fields in order and stops at the first failure. Text fields get an inline
        // error and focus; a missing start or end location only gets a toast. Returns true only if
        // every check passes.
        boolean valid = false;
        String strClientName = edtClientName.getText().toString();
        String strContactPerson = edtContactPerson.getText().toString();
        String strContact = edtContact.getText().toString();
        String strEmail = edtEmail.getText().toString();
        String strStartLocation = edtMeetingAddress.getText().toString();
        String strEndLocation = edtMeetingAddress2.getText().toString();

        if (TextUtils.isEmpty(strClientName)) {
            edtClientName.setError("Please enter Company Name");
            edtClientName.requestFocus();
        } else if (TextUtils.isEmpty(strContactPerson)) {
            edtContactPerson.setError("Please enter Contact Person Name");
            edtContactPerson.requestFocus();
        } else if (!strContactPerson.matches("[a-zA-Z.? ]*")) {
            edtContactPerson.setError("Special characters and numbers are not allowed");
            edtContactPerson.requestFocus();
        } else if (TextUtils.isEmpty(strContact)) {
            edtContact.setError("Please enter Contact Person Mobile Number");
            edtContact.requestFocus();
        } else if (!isValidMobile(strContact)) {
            edtContact.setError("Please enter valid contact number");
            edtContact.requestFocus();
        } else if (TextUtils.isEmpty(strEmail)) {
            edtEmail.setError("Please enter Contact Person Email Id");
            edtEmail.requestFocus();
        } else if (!isValidMail(strEmail)) {
            edtEmail.setError("Please enter valid Email Id");
            edtEmail.requestFocus();
        }else if (TextUtils.isEmpty(strStartLocation)) {
            FancyToast.makeText(getActivity(),"Please select Start Location", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
        } else if (TextUtils.isEmpty(strEndLocation)) {
            FancyToast.makeText(getActivity(),"Please select End Location", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Rejects text made only of letters, then accepts lengths 10 to 13. "98765" fails on length;
     * "+911234567890" (13 characters) passes; "abcdefghij" fails as all letters.
     */
    private boolean isValidMobile(String phone) {
        boolean check = false;
        // Pattern.matches has to match the whole string, so "12345abcde" is not letters only and
        // passes on to the length check.
        if (!Pattern.matches("[a-zA-Z]+", phone)) {
            if (phone.length() < 10 || phone.length() > 13) {
                check = false;
            } else {
                check = true;
            }
        } else {
            check = false;
        }
        return check;
    }

    private boolean isValidMail(String email) {
        boolean check;
        check = Patterns.EMAIL_ADDRESS.matcher(email).matches();

        return check;
    }
    /*################## ADD Meeting Validation :- END ###################*/

    /*################## ADD Meeting :- START ###################*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles every result started by this fragment: location settings, the start, end and
        // bottom-sheet place pickers, and the camera. pick_drop decides which waiting action a
        // settings result resumes or undoes.
        if (requestCode == REQUEST_CODE_LOCATION_SETTING && resultCode == Activity.RESULT_OK) {
            // After location is turned on, the waiting action is resumed: a picker for pick, drop,
            // office or home; showAdapterDialog again for start or end; a location poll for
            // add_meeting.
            if(pick_drop!=null){
                if(pick_drop!=null&&pick_drop.equalsIgnoreCase("pick")){
                    startPlacePicker(CURRENT_PLACE_PICKER_REQUEST);
                }
            if(pick_drop!=null&&pick_drop.equalsIgnoreCase("drop")){
                startPlacePicker(DROP_PLACE_PICKER_REQUEST);
            }

            if(pick_drop!=null&&pick_drop.equalsIgnoreCase("office")){
                pick_drop="office";
                startPlacePicker(BOTTOM_PLACE_PICKER_REQUEST);
            }
            if(pick_drop!=null&&pick_drop.equalsIgnoreCase("home")){
                    pick_drop="home";
                startPlacePicker(BOTTOM_PLACE_PICKER_REQUEST);
            }
            if(pick_drop!=null&&pick_drop.equalsIgnoreCase("start")){
                // The scroll state is saved before showAdapterDialog runs again, so the reload
                // after the start or end request keeps the user's place.
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                pick_drop="start";
                Log.e("@strt_result",pick_drop+" "+position_out+" "+meeting_id_out);
                showAdapterDialog(getContext(),pick_drop,position_out,meeting_id_out);
            }
            if(pick_drop!=null&&pick_drop.equalsIgnoreCase("end")){
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                pick_drop="end";
                Log.e("@strt_result",pick_drop+" "+position_out+" "+meeting_id_out);
                showAdapterDialog(getContext(),pick_drop,position_out,meeting_id_out);
            }
            // A progress dialog stays up until the first real fix. The add form opens only after
            // that, and its last-location pre-fill then has a position to use.
            if(pick_drop!=null&&pick_drop.equalsIgnoreCase("add_meeting")){
                final ProgressDialog pd=new ProgressDialog(context);
                pd.setMessage("Processing..");
                pd.show();
                // Polling starts 2000 ms after the settings dialog returns. A run that reports a
                // null location re-posts the runnable for another 2000 ms.
                mHandler = new Handler();
                // retries every 2 seconds until a location fix arrives, then opens the add meeting dialog
                mRunnable = new Runnable() {
                    @Override public void run() {
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        }

                        // Each run creates a new GoogleLocationService with an interval of 2000 ms
                        // and replaces the field. The listener below stops whichever instance the
                        // field holds when it fires.
                        googleLocationService=new GoogleLocationService(context, 2000L , new LocationUpdateListener() {
                            @Override
                            public void canReceiveLocationUpdates() {
                                Log.e("Update","canReceiveLocationUpdates");
                            }

                            @Override
                            public void cannotReceiveLocationUpdates() {
                                Log.e("Update","cannotReceiveLocationUpdates");
                            }

                            @Override
                            public void updateLocation(Location location) {
                                // The first non-null fix stops updates, closes the progress dialog
                                // and removes any pending run before it opens the add form.
                                if (location != null) {
                                    googleLocationService.stopUpdates();
                                    pd.dismiss();
                                    Log.e("Location_Handler",location.getLatitude()+" "+location.getLongitude());
                                    mHandler.removeCallbacks(mRunnable);
                                    showAddMeetingDialog();
                                } else {
                                    Log.e("No_Location","No_Location");
                                    mHandler.postDelayed(mRunnable, 2000);
                                }
                            }

                            @Override
                            public void updateLocationName(String location, Location loca) {
                                // When a place name arrives, only location updates are stopped.
                                googleLocationService.stopLocationUpdates();
                            }
                        });
                        googleLocationService.startUpdates();
                    }
                };
                mHandler.postDelayed(mRunnable, 2000);
            }
        }


        }if(requestCode == REQUEST_CODE_LOCATION_SETTING && resultCode == Activity.RESULT_CANCELED){
            // When the user declines to turn location on, each waiting action is undone: pins and
            // fields are re-enabled, or a start, end or add request is dropped with a warning.
            if(pick_drop!=null) {
                if (pick_drop.equalsIgnoreCase("pick")) {
                    btnMeetingLocation.setBackgroundResource(R.drawable.ic_pin);
                    btnMeetingLocation.setClickable(true);
                    btnMeetingLocation.setEnabled(true);
                    edtMeetingAddress.setEnabled(true);
                    FancyToast.makeText(context, "Please enable GPS to get location", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }
                if (pick_drop.equalsIgnoreCase("drop")) {
                    btnMeetingLocation2.setBackgroundResource(R.drawable.ic_pin);
                    btnMeetingLocation2.setClickable(true);
                    btnMeetingLocation2.setEnabled(true);
                    edtMeetingAddress2.setEnabled(true);
                    FancyToast.makeText(context, "Please enable GPS to get location", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }
                if (pick_drop.equalsIgnoreCase("start")) {
                    // A declined start or end only saves the scroll state and warns.
                    // showAdapterDialog is not called again.
                    recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                    pick_drop = "start";
                    Log.e("@strt_result", pick_drop + " " + position_out + " " + meeting_id_out);
                    FancyToast.makeText(context, "Please enable GPS ", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }
                if (pick_drop.equalsIgnoreCase("end")) {
                    recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                    pick_drop = "end";
                    Log.e("@strt_result", pick_drop + " " + position_out + " " + meeting_id_out);
                    FancyToast.makeText(context, "Please enable GPS ", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }

                if (pick_drop.equalsIgnoreCase("office")) {
                    // The office marker and field get back the pin icon and become enabled, so the
                    // user can try picking again.
                    office_marker.setBackgroundResource(R.drawable.ic_pin);
                    office_marker.setClickable(true);
                    office_marker.setEnabled(true);
                    office_edittext.setEnabled(true);
                    FancyToast.makeText(context, "Please enable GPS to get location", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }
                if (pick_drop.equalsIgnoreCase("home")) {
                    homemarker.setBackgroundResource(R.drawable.ic_pin);
                    homemarker.setClickable(true);
                    homemarker.setEnabled(true);
                    home_edittext.setEnabled(true);
                    FancyToast.makeText(context, "Please enable GPS to get location", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }

                // The add-meeting flow just ends with a warning. No form opens.
                if(pick_drop!=null&&pick_drop.equalsIgnoreCase("add_meeting")){
                    FancyToast.makeText(context, "Please enable GPS to add Meeting", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }
            }
        }
        // A picked start place fills the address as "name, address" and the start coordinates as
        // "lat,lng", and gives back the pin icon and the enabled state taken away when the picker
        // opened.
        if(requestCode == CURRENT_PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK){
            btnMeetingLocation.setBackgroundResource(R.drawable.ic_pin);
            btnMeetingLocation.setClickable(true);
            btnMeetingLocation.setEnabled(true);
            edtMeetingAddress.setEnabled(true);
            edtMeetingAddress.setEnabled(true);
            // PlacePicker.getPlace reads the chosen place from the result intent.
            Place place = PlacePicker.getPlace(getContext(), data);
            edtMeetingAddress.setText(String.format("%s, %s", place.getName(), place.getAddress()));
            start_destination.setText(String.valueOf(place.getLatLng().latitude)+","+String.valueOf(place.getLatLng().longitude));
        }else if(requestCode == CURRENT_PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_CANCELED){
            // Cancelling the start picker only restores the controls. Any address already in the
            // field stays.
            btnMeetingLocation.setBackgroundResource(R.drawable.ic_pin);
            btnMeetingLocation.setClickable(true);
            btnMeetingLocation.setEnabled(true);
            edtMeetingAddress.setEnabled(true);
            FancyToast.makeText(context, "User Canceled", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
        }
        // The end-point picker result fills edtMeetingAddress2 and end_destination the same way as
        // the start point.
        if(requestCode == DROP_PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK){
            btnMeetingLocation2.setBackgroundResource(R.drawable.ic_pin);
            btnMeetingLocation2.setClickable(true);
            btnMeetingLocation2.setEnabled(true);
            edtMeetingAddress2.setEnabled(true);
            edtMeetingAddress2.setEnabled(true);
            Place place = PlacePicker.getPlace(getContext(), data);
            edtMeetingAddress2.setText(String.format("%s, %s", place.getName(), place.getAddress()));
            end_destination.setText(String.valueOf(place.getLatLng().latitude)+","+String.valueOf(place.getLatLng().longitude));
            Log.e("destination address",String.valueOf(place.getLatLng().latitude)+","+String.valueOf(place.getLatLng().longitude));

        }
        else if(requestCode == DROP_PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_CANCELED){
            btnMeetingLocation2.setBackgroundResource(R.drawable.ic_pin);
            btnMeetingLocation2.setClickable(true);
            btnMeetingLocation2.setEnabled(true);
            edtMeetingAddress2.setEnabled(true);
            FancyToast.makeText(context, "User Canceled", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
        }

        // A bottom-sheet place fills the office or home field, chosen by pick_drop, and stores the
        // value in default SharedPreferences under office_address/office_location or
        // home_address/home_location.
        if (requestCode == BOTTOM_PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            if(pick_drop!=null){
                if(pick_drop.equalsIgnoreCase("office")) {
                    office_marker.setBackgroundResource(R.drawable.ic_pin);
                    office_marker.setClickable(true);
                    office_marker.setEnabled(true);
                    office_edittext.setEnabled(true);
                    Place place = PlacePicker.getPlace(getContext(), data);
                    office_edittext.setText(String.format("%s, %s", place.getName(), place.getAddress()));
                    officeparameter.setText(String.valueOf(place.getLatLng().latitude)+","+String.valueOf(place.getLatLng().longitude));

                    // The stored address uses the same "name, address" text as the field, and the
                    // location the same "lat,lng" text as the parameter label.
                    SharedPreferences default_shared_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = default_shared_preferences.edit();
                    editor.putString("office_address", String.format("%s, %s", place.getName(), place.getAddress()));
                    editor.putString("office_location",String.valueOf(place.getLatLng().latitude)+","+
                            String.valueOf(place.getLatLng().longitude));
                    editor.apply();
                    Log.e("BOTTOM address",String.valueOf(place.getLatLng().latitude)+","+
                            String.valueOf(place.getLatLng().longitude));

                }
                if(pick_drop.equalsIgnoreCase("home")) {
                    homemarker.setBackgroundResource(R.drawable.ic_pin);
                    homemarker.setClickable(true);
                    homemarker.setEnabled(true);
                    home_edittext.setEnabled(true);
                    Place place = PlacePicker.getPlace(getContext(), data);
                    home_edittext.setText(String.format("%s, %s", place.getName(), place.getAddress()));
                    homeparameter.setText(String.valueOf(place.getLatLng().latitude)+","+String.valueOf(place.getLatLng().longitude));

                    SharedPreferences default_shared_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = default_shared_preferences.edit();
                    editor.putString("home_address", String.format("%s, %s", place.getName(), place.getAddress()));
                    editor.putString("home_location",String.valueOf(place.getLatLng().latitude)+","+
                            String.valueOf(place.getLatLng().longitude));
                    editor.apply();
                    Log.e("BOTTOM address",String.valueOf(place.getLatLng().latitude)+","+
                            String.valueOf(place.getLatLng().longitude));

                }

            }

        }
        else if(requestCode == BOTTOM_PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_CANCELED){
            // A cancelled bottom-sheet pick restores only the controls of the side pick_drop
            // names.
            if(pick_drop!=null) {
                if (pick_drop.equalsIgnoreCase("office")) {
                    office_marker.setBackgroundResource(R.drawable.ic_pin);
                    office_marker.setClickable(true);
                    office_marker.setEnabled(true);
                    office_edittext.setEnabled(true);
                    FancyToast.makeText(context, "User Canceled", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }
                if (pick_drop.equalsIgnoreCase("home")) {
                    homemarker.setBackgroundResource(R.drawable.ic_pin);
                    homemarker.setClickable(true);
                    homemarker.setEnabled(true);
                    home_edittext.setEnabled(true);
                    FancyToast.makeText(context, "User Canceled", FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                }

            }
        }
        // Reads back the fixed file the camera wrote, shows it in the end-meeting dialog and
        // reveals remove1, the sign save checks before ending.
        if(requestCode==TAKE_PICTURE&&resultCode==Activity.RESULT_OK){
            BitmapFactory.Options options = new BitmapFactory.Options();
            File imgFile = new File(Environment.getExternalStorageDirectory(), "/HrfastGPSImage/" + "Attachment.jpg");
            final String path=imgFile.getAbsolutePath();
            // Decoded at full size with default options.
            Bitmap bitmap1 = BitmapFactory.decodeFile(path, options);
            card_image.setImageBitmap(bitmap1);
            remove1.setVisibility(View.VISIBLE);

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            }
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
            // The photo is geotagged with the last known location once it arrives. With a null
            // location the file is left without GPS tags.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // Got last known location. In some rare situations this can be null.
                    if (location != null) {
                        File imgFile = new File(Environment.getExternalStorageDirectory(), "/HrfastGPSImage/" + "Attachment.jpg");
                        final String path=imgFile.getAbsolutePath();
                        geoTag(path,location.getLatitude(),location.getLongitude());
                    }
                }
            });

        }
    }

    /**
     * Opens the Play Services place picker, and its result comes back to onActivityResult under
     * the given request code. If Play Services is missing or needs repair, the exception is logged
     * and no picker opens.
     */
    public void startPlacePicker(int request) {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(getActivity()), request);
        } catch (GooglePlayServicesRepairableException |
                GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            Log.e("Currnt_location",e.getMessage());
        }
    }
    /**
     * Writes latitude and longitude, with their references, into the photo's EXIF block through
     * Gps's helpers. saveAttributes rewrites the file in place, and an IOException is only logged.
     */
    public void geoTag(String filename, double latitude, double longitude) {
        ExifInterface exif;

        try {
            exif = new ExifInterface(filename);

            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, Gps.convert(latitude));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, Gps.latitudeRef(latitude));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, Gps.convert(longitude));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, Gps.longitudeRef(longitude));

            exif.saveAttributes();

        } catch (IOException e) {
            Log.e("PictureActivity", e.getMessage());
        }
    }
    /**
     * Sends a new meeting with the user's ids, the form values, the date and time from
     * dateUtilPojo, and both address texts with their coordinate labels. On success the list
     * reloads and any open end-of-meeting sheet closes.
     */
    private void addMeetingData(final String strClientName, final String strContactPerson, final String strContact, final String strEmail,
                                 final String startPoint, final String endPoint ) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Validating..");
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_MEETING_INSERT,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);
                        pd.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("status");
                            String message = obj.getString("message");
                            // status "1" shows the server's "message" and reloads the list, so the
                            // new meeting appears.
                            if (status.equals("1")) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                loadData();
                                // Set when the add came from the end-of-meeting sheet's "another
                                // meeting" option. That sheet closes only after a successful add.
                                if(mBottomSheetDialog.isShowing()){
                                    mBottomSheetDialog.dismiss();
                                }
                            } else {
                                // On failure the alert title comes from the "msg" key, unlike the
                                // "message" key read for success.
                                final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText(obj.getString("msg")).setContentText("").setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                pDialog.cancel();
                                            }
                                        });
                                pDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volley) {
                        volley.printStackTrace();
                        pd.dismiss();
                        Toast.makeText(context,"Something went wrong please try again",Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Unlike the list request, this one also sends the user's loc_id. The ids are
                // copied before the Realm is closed.
                Realm realm = Realm.getDefaultInstance();
                LoginPojo user = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("com_id", user.getCom_id());
                params.put("loc_id", user.getLoc_id());
                params.put("org_id", user.getOrg_id());
                params.put("sales_user_id", user.getId());
                realm.close();
                params.put("client_com", strClientName);
                params.put("client_name", strContactPerson);
                params.put("contact", strContact);
                params.put("email", strEmail);
                // Date and time are read from dateUtilPojo when the request is sent, after the
                // dialog's pickers have updated it.
                params.put("date", dateUtilPojo.getYY_MM_dd());
                params.put("time", dateUtilPojo.get_hma());
                params.put("start_loc", startPoint);
                params.put("end_loc", endPoint);
                params.put("start_destination",start_destination.getText().toString());
                params.put("end_destination",end_destination.getText().toString());
                Log.d("@params", params.toString());
                Log.d("@add_meeting_params", URLs.ROOT_URL + URLs.URL_MEETING_INSERT);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }
    /*################## ADD Meeting :- END ###################*/

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from the camera, a picker or the settings dialog
        // refreshes the list. On first display this runs after the load in onCreateView, so two
        // loads are sent.
        super.onResume();
        loadData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A location poll still pending from the add-meeting flow is removed, so it cannot run
        // after the fragment is destroyed.
        if(mHandler!=null&&mRunnable!=null)
        mHandler.removeCallbacks(mRunnable);

    }
    /**
     * Stores whether a meeting is running under "serviceActivated" in TinyDB. showAdapterDialog
     * reads the flag to block or allow a start and to decide whether ending must stop
     * LocationService.
     */
    public void setServiceActivated(Context context, boolean isActivated) {
        TinyDB tinyDB = new TinyDB(context);
        tinyDB.putBoolean("serviceActivated", isActivated);
    }


    /*################################# Strt End Meet :- START #######################*/
    private void strt_end_meet(final String action, final String meeting_id) {
        // Posts a start or end action for one meeting. Every response, success or not, saves the
        // scroll state and reloads the list first. A successful end then opens the bottom sheet
        // with the returned insert_id.
        StringRequest postRequest = new StringRequest(Request.Method.POST,URLs.ROOT_URL + URLs.URL_STRT_END_MEET, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                // Saving the state here lets loadData's restore keep the list where it was after
                // the reload.
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                loadData();
                Log.d("@strt_end_meet_response",response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message=jsonObject.getString("message");
                       // A start needs nothing more once it succeeds. Only "end" reads
                       // "insert_id", which end_meet_trackdetail later sends as od_id.
                       if(status.equalsIgnoreCase("1")){
                            if(action.equalsIgnoreCase("end")){
                                String insert_id=jsonObject.getString("insert_id");
                                show_end_Meeting_bottom(meeting_id,insert_id);
                            }

                       }
                       else{
                           // Any status other than "1", or a response that is not valid JSON,
                           // shows the same retry toast.
                           Toast.makeText(context,"Something went wrong please try again",Toast.LENGTH_SHORT).show();
                       }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context,"Something went wrong please try again",Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Toast.makeText(context,"Something went wrong please try again",Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams()
            {

                // The user's ids go under "sales_id" here, while the list request calls the same
                // value "sales_user_id".
                Realm realm = Realm.getDefaultInstance();
                LoginPojo user = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("action",action);
                params.put("meeting_id", meeting_id);
                params.put("org_id", user.getOrg_id());
                params.put("sales_id", user.getId());
                realm.close();
                Log.d("@strt_end_meet_params",params.toString());
                Log.d("@strt_end_meet_url", URLs.ROOT_URL + URLs.URL_STRT_END_MEET);
                return params;
            }

        };

        VolleySingleton.getInstance(context).addToRequestQueue(postRequest);
    }
    /*######################### Strt End Meet :- END ####################*/

    /*######################### End Meet Tracking API :- START ###############*/
    private void end_meet_trackdetail(final String meeting_id, final String plan, final String address,
                                      final String parameters, final SweetAlertDialog sweetAlertDialog, final String insert_id) {

        // Posts the user's next plan after a meeting ends. The progress dialog passed in becomes a
        // success or error alert, and either alert's confirm closes the bottom sheet.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_END_MEETING_TRACK_DETAIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@end_details_response",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message=jsonObject.getString("message");

                            if(status.equalsIgnoreCase("1")){

                                // The same dialog that showed progress is switched to success. Its
                                // confirm closes both the alert and the bottom sheet.
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                sweetAlertDialog.setTitleText("Submitted Successfully");
                                sweetAlertDialog.setContentText("");
                                sweetAlertDialog.show();
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        mBottomSheetDialog.dismiss();
                                        sDialog.cancel();
                                    }
                                });
                                View button1 = sweetAlertDialog.findViewById(R.id.confirm_button);
                                button1.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                            }
                            else {
                                // A status other than "1" shows an error, but confirming it still
                                // closes the sheet, so submitting again means ending a meeting
                                // again.
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText("Error");
                                sweetAlertDialog.setContentText("Something went wrong try again later");
                                sweetAlertDialog.show();
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        mBottomSheetDialog.dismiss();
                                        sDialog.cancel();
                                    }
                                });
                                View button1 = sweetAlertDialog.findViewById(R.id.confirm_button);
                                button1.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("Error");
                            sweetAlertDialog.setContentText("Something went wrong try again later");
                            sweetAlertDialog.show();
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    mBottomSheetDialog.dismiss();
                                    sDialog.cancel();
                                }
                            });
                            View button1 = sweetAlertDialog.findViewById(R.id.confirm_button);
                            button1.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // A network failure shows the error alert the same way.
                        sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText("Error");
                        sweetAlertDialog.setContentText("Something went wrong try again later");
                        sweetAlertDialog.show();
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                mBottomSheetDialog.dismiss();
                                sDialog.cancel();
                            }
                        });
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo user = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("org_id", user.getOrg_id());
                params.put("meeting_id", meeting_id);
                params.put("salesemp_id", user.getId());
                realm.close();
                params.put("next_plan", plan);
                params.put("od_id", insert_id);

                // The plan decides which address pair is filled. "Back to Office" sends the
                // address and coordinates as office values and empty home values; "Back to Home"
                // does the opposite.
                if(plan.equalsIgnoreCase("Back to Office")){
                    params.put("home_address", "");
                    params.put("office_address", address);
                }
                else {
                    params.put("home_address", address);
                    params.put("office_address", "");
                }
                if(plan.equalsIgnoreCase("Back to Office")){
                    params.put("office_parameters", parameters);
                    params.put("home_parameters","");
                }
                else {
                    params.put("office_parameters","");
                    params.put("home_parameters", parameters);
                }

                Log.d("@strt_end_meet_params",params.toString());
                Log.d("@end_details_url", URLs.ROOT_URL + URLs.URL_END_MEETING_TRACK_DETAIL);

                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }
    /*######################### End Meet Tracking API :- END #################*/


    public void displayLocationSettingsRequest(final  Context context) {
        // Asks Play Services whether current settings allow a high-accuracy request with a 10 s
        // interval and a 5 s fastest interval. If the user can fix them, the system dialog opens
        // and its result arrives as REQUEST_CODE_LOCATION_SETTING.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        // setAlwaysShow asks for the dialog to be shown without a "never" option.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {

                // The client is needed only for this one check, so it disconnects as soon as the
                // result arrives.
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // When settings are already satisfied, or cannot be fixed here, the status is
                    // only logged and onActivityResult is not called.
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("ContentValues", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        Log.i("ContentValues", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            // Show the dialog from this fragment so the result arrives in onActivityResult().
                            startIntentSenderForResult(status.getResolution().getIntentSender(),
                                    REQUEST_CODE_LOCATION_SETTING, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        Log.i("ContentValues", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }
    /**
     * Checks whether LocationService is among the running services by comparing class names. On
     * Android O and later getRunningServices returns only the caller's own services, which covers
     * this one.
     */
    public boolean checkServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            Log.e("Activated Service", service.service.getClassName());
            if (LocationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


}
