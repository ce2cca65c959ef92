/*
 * Lists a user's unplanned meetings for a chosen date range and runs each meeting through adding,
 * updating, starting and ending. Every server call is a form-encoded POST on the shared Volley
 * queue, with the login ids read from the first LoginPojo stored in Realm. Starting a meeting
 * fetches the tracking rule, stores its settings in TinyDB and starts LocationService in the
 * foreground. The TinyDB flag serviceActivated records that a meeting is running and blocks adding
 * or starting another one. Ending may require a geotagged camera photo, then opens a bottom sheet
 * that posts the next plan: another meeting, back to office or back to home. Actions that need
 * location first check the device location mode; when it is off they store what they were doing in
 * pick_drop and ask to enable location, and onActivityResult replays that action or restores its
 * views.
 */
package com.valrivia.Hrfast.MeetingMain;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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

/**
 * Fragment that owns the meeting list, the add and update dialogs, the end-image dialog and the
 * end-of-meeting bottom sheet. Many views are fields that are rebound each time a dialog is built.
 * Click handlers and onActivityResult therefore act on whichever dialog was built most recently.
 * Location settings, place picks and the camera all report back through onActivityResult, with the
 * request code and pick_drop choosing the branch.
 */
public class UnplanedMeetFragment extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Place-picker request codes. 10 fills the start address of the meeting dialog and 11 its end
     * address. 12 fills the office or home field of the bottom sheet, and pick_drop decides which
     * of the two. Together with the location-settings code 1 and the camera code 2, the five codes
     * are distinct, so each result matches exactly one branch of onActivityResult.
     */
    private static final int CURRENT_PLACE_PICKER_REQUEST = 10;
    private static final int DROP_PLACE_PICKER_REQUEST = 11;
    private static final int BOTTOM_PLACE_PICKER_REQUEST = 12;
    /**
     * Request code for the system dialog that turns location on. Its result makes onActivityResult
     * replay or cancel the action recorded in pick_drop.
     */
    private static final int REQUEST_CODE_LOCATION_SETTING = 1;
    /**
     * Static fields that onCreateView reassigns each time a view is created, so they always refer
     * to the views of the latest instance. The bottom sheet is built once per view and reused by
     * every end-of-meeting flow.
     */
    public static RecyclerView recyclerView;
    public static BottomSheetDialog mBottomSheetDialog;
    ImageButton button;
    Context context;
    /**
     * Captured when the fragment is constructed and never moved, so the From and To pickers open
     * on that day and not on the date already typed in the field.
     */
    Calendar myCalendar = Calendar.getInstance();
    EditText date_from, date_to;
    ImageView add_meeting;
    GifImageView spin_kit;
    GifImageView btnMeetingLocation;
    GifImageView btnMeetingLocation2;
    GifImageView dialog_spin_kit;
    TextView search;
    /**
     * Tag for the pending action that onActivityResult reads: add_meeting, pick, drop, office,
     * home, start or end. It is set just before the location-settings dialog or a place picker
     * opens. Null means there is nothing to replay or restore.
     */
    String pick_drop;
    ImageView card_image;
    ImageView remove1;
    TextView end_destination;
    TextView start_destination;
    /**
     * Retry loop used after location is turned on for adding a meeting. It keeps re-posting itself
     * until a fix arrives. onDestroy removes any run that is still pending.
     */
    Handler mHandler;
    Runnable mRunnable;
    /**
     * Arguments of a start or end request, saved while the location-settings dialog is showing.
     * They are handed back to showAdapterDialog when the user turns location on.
     */
    String meeting_id_out;
    int position_out;
    /**
     * Employee names for the sender auto-complete in both meeting dialogs. loadEmpData clears the
     * list and refills it from the server.
     */
    List<String> emp_name;
    /**
     * Views of the bottom sheet, bound by show_end_Meeting_bottom. The two parameter views hold
     * the picked place as latitude,longitude. That text is posted with the next plan.
     */
    EditText office_edittext, home_edittext;
    TextView officeparameter, homeparameter;
    GifImageView office_marker, homemarker;
    GoogleLocationService googleLocationService;
    boolean foundCorrectIntent = false;
    private UnplanedMeetingsAdapter mAdapter;
    /**
     * Scroll state of the list's layout manager. It is saved before a reload and restored just
     * before the new adapter is installed, so the list keeps its position.
     */
    private Parcelable recyclerViewState;
    private EditText edtMeetingAddress;
    private EditText edtMeetingAddress2;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Date and time of the meeting dialog that is open. Each dialog replaces it. addMeetingData
     * reads it when it builds the request, so it belongs to the most recently built dialog.
     */
    private DateUtilPojo dateUtilPojo;
    /**
     * Set by the range pickers for display. The search request reparses the text fields instead of
     * reading these.
     */
    private DateUtilPojo fromDatePojo;
    private DateUtilPojo toDatePojo;
    /**
     * Request code for the camera capture that the end-image dialog starts.
     */
    private int TAKE_PICTURE = 2;

    /**
     * Takes no arguments, so no Bundle is attached to the fragment.
     */
    public static Fragment newInstance() {
        UnplanedMeetFragment fragment = new UnplanedMeetFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the list screen and binds its views. Wires the date-range pickers, the add and
     * search buttons, and builds the reusable end-meeting bottom sheet. Then it queues the first
     * list load and the employee-name load. Both fields start on today's date, so the first load
     * covers today only.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_meetings, container, false);
        context = getActivity();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        spin_kit = root.findViewById(R.id.spin_kit);
        search = root.findViewById(R.id.search);
        date_from = root.findViewById(R.id.date_from);
        date_to = root.findViewById(R.id.date_to);
        add_meeting = root.findViewById(R.id.add_meeting);
        recyclerView = root.findViewById(R.id.recycler_view);
        // Starts with an empty adapter so the list is attached before any data arrives. Each
        // successful load replaces it with a new adapter built on the returned rows.
        mAdapter = new UnplanedMeetingsAdapter(getContext(), new ArrayList<MeetingsPojo1>(), this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Captures the scroll state of the still-empty list, so the first restore in loadData
        // starts at the top.
        recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
        recyclerView.setAdapter(mAdapter);
        spin_kit.setVisibility(View.GONE);
        search.setVisibility(View.GONE);

        // Create a bottom sheet use getActivity() because it comes from a fragment
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

        // Get the content View
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.bottom_dialogue_end_meeting, null);

        // The peek height is fixed at 1000 px and the state is forced to expanded, so the whole
        // sheet opens at once instead of peeking.
        mBottomSheetDialog.setContentView(contentView);
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBehavior.setPeekHeight(1000);
        // Set the dismissable when touching outside
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);

        emp_name = new ArrayList<>();

        // DatePicker reports months from zero, so one is added: picking the third month arrives as
        // index 2 and is stored as month 3 before being formatted into the field.
        DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                fromDatePojo = new DateUtilPojo(dayOfMonth, (monthOfYear + 1), year);
                date_from.setText(fromDatePojo.getddMMYY());
            }
        };

        DatePickerDialog.OnDateSetListener dateTo = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                toDatePojo = new DateUtilPojo(dayOfMonth, (monthOfYear + 1), year);
                date_to.setText(toDatePojo.getddMMYY());
            }
        };

        // Both pickers open on myCalendar's date, whatever text the field already holds.
        date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, R.style.datepicker, dateFrom, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, R.style.datepicker, dateTo, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Prefills both range fields with today as day/month/year without zero padding. For
        // example, day 5 of month 3 becomes 5/3/ followed by the year. cmpreDates and the request
        // parser read this with dd/MM/yyyy, which accepts single digits when parsing.
        Calendar c = Calendar.getInstance();

        String charSequence = c.get(Calendar.DAY_OF_MONTH)
                + "/" + (c.get(Calendar.MONTH) + 1)
                + "/" + c.get(Calendar.YEAR);
        if (charSequence != null && !charSequence.isEmpty()) {
            date_from.setText(charSequence);
            date_to.setText(charSequence);
        }

        // Adding is refused while the serviceActivated flag is set. With location off, the action
        // is tagged add_meeting and the settings dialog is requested; onActivityResult then waits
        // for a real fix before it opens the form. With location on, the form opens only when the
        // permission check returns true.
        add_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TinyDB tinyDB = new TinyDB(context);
                boolean check = tinyDB.getBoolean("skipProtectedAppCheck");
                boolean isActive = tinyDB.getBoolean("serviceActivated");
                final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                boolean gps_enabled = false;
                boolean network_enabled = false;

                try {
                    gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                // serviceActivated is this device's record of a running meeting. loadData rewrites
                // it from the server rows on each non-empty load, and the start and end flows
                // update it as well.
                if (isActive) {
                    FancyToast.makeText(context, "Meeting is already active first end it", FancyToast.LENGTH_LONG).show();
                } else {
                    if (!isLocationEnabled(getActivity())) {
                        pick_drop = "add_meeting";
                        displayLocationSettingsRequest(context);
                    } else {
                        if (requestStoragePermission(context)) {
                            showAddMeetingDialog();
                        }
                    }
                }

            }
        });

        button = root.findViewById(R.id.btn_search);
        // Searches only when both fields hold text and To is not before From. Equal dates pass
        // cmpreDates, so a single-day search is allowed.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (date_from.getText().toString().isEmpty()) {
                    FancyToast.makeText(context, "Please select From date", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                } else if (date_to.getText().toString().isEmpty()) {
                    FancyToast.makeText(context, "Please select To date", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                } else if (!cmpreDates()) {
                    FancyToast.makeText(context, "To Date should be greater then from Date", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                } else {
                    loadData("No");
                }
            }
        });
        // The first load passes No, so it never opens a start prompt by itself.
        loadData("No");
        loadEmpData();
        return root;
    }

    /**
     * Returns true when To is on or after From. If either text fails to parse, the result stays
     * false and the search shows the ordering warning. Example: From on day 10 and To on day 9 of
     * the same month gives false; identical text in both fields gives true.
     */
    public boolean cmpreDates() {
        String d1 = date_from.getText().toString();
        String d2 = date_to.getText().toString();
        boolean boolVal = false;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date from_date = new Date();
        Date to_date = new Date();
        try {
            from_date = sdf.parse(d1);
            to_date = sdf.parse(d2);
            if (to_date.after(from_date) || to_date.equals(from_date)) {
                boolVal = true;
            } else {
                boolVal = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return boolVal;
    }

    /**
     * Loads meetings for the range into the list. argu Yes comes only from a successful add and
     * opens the start flow for the first returned row. Any other value just refreshes the list.
     * While the request is in flight, the range fields, search and add controls are locked and the
     * spinner shows.
     */
    public void loadData(String argu) {
        spin_kit.setVisibility(View.VISIBLE);
        search.setVisibility(View.GONE);
        // Locking prevents a second search or add while this load runs. Both listeners unlock
        // through enableSearch.
        date_from.setEnabled(false);
        date_from.setClickable(false);
        date_to.setEnabled(false);
        date_to.setClickable(false);
        button.setEnabled(false);
        button.setClickable(false);
        add_meeting.setEnabled(false);
        add_meeting.setClickable(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLs.ROOT_URL + URLs.URL_MEETING_LOAD1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@Sub_meet_response", response);
                        spin_kit.setVisibility(View.GONE);
                        // Unlocks before parsing, so a malformed body still leaves the controls
                        // usable.
                        enableSearch();
                        try {
                            // Expected shape is status plus Data, whose first element is the array
                            // of meeting rows. A status other than 1, or an empty row array, hides
                            // the list and shows the not-found text.
                            JSONObject jsonObject = new JSONObject(response);
                            String i = jsonObject.getString("status");
                            List<MeetingsPojo1> data = new ArrayList<>();
                            if (i.equals("1")) {
                                JSONArray dataArray = jsonObject.getJSONArray("Data");
                                JSONArray jsonArray = dataArray.getJSONArray(0);
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    boolean isActive = false;
                                    // Any row whose meeting_status equals Started, ignoring case,
                                    // marks tracking as active. The scan stops at the first match.
                                    // The flag is written from this result on every non-empty
                                    // load.
                                    for (int m = 0; m < jsonArray.length(); m++) {
                                        JSONObject object = jsonArray.getJSONObject(m);
                                        String meeting_status = object.getString("meeting_status");
                                        if (meeting_status != null && !meeting_status.isEmpty() && meeting_status.equalsIgnoreCase("Started")) {
                                            isActive = true;
                                            break;
                                        }
                                    }

                                    if (isActive) {
                                        //setting serviceActivated TO TRUE
                                        setServiceActivated(context, true);
                                    } else {
                                        //setting serviceActivated TO FALSE
                                        setServiceActivated(context, false);
                                    }

                                    // Restores the saved scroll position before swapping adapters,
                                    // so a reload after starting or ending keeps the user's place.
                                    recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // Rows are turned into MeetingsPojo1 objects by Ason, which
                                    // maps the JSON keys onto that class.
                                    AsonArray empArray = new AsonArray(jsonArray.toString());
                                    data = Ason.deserializeList(empArray, MeetingsPojo1.class);
                                    mAdapter = new UnplanedMeetingsAdapter(getContext(), data, UnplanedMeetFragment.this);
                                    recyclerView.setAdapter(mAdapter);
                                    // The first row is taken as the meeting just added. Its
                                    // meeting_id goes to showAdapterDialog as a start at position
                                    // 0.
                                    if (argu.equalsIgnoreCase("Yes")) {
                                        JSONObject object = (JSONObject) jsonArray.get(0);
                                        String meeting_id = object.getString("meeting_id");
                                        showAdapterDialog(context, "start", 0, meeting_id);
                                    }
                                } else {
                                    // Empty rows leave serviceActivated as it was, since the flag
                                    // is only rewritten when rows exist.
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
                    public void onErrorResponse(VolleyError error) {
                        spin_kit.setVisibility(View.GONE);
                        enableSearch();
                    }
                }) {

            // Builds the POST body when Volley asks for it. The login row is copied out of Realm,
            // so its getters still work after the instance is closed. The range is sent only when
            // both fields hold text, converted from dd/MM/yyyy through DateUtilPojo.
            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo login = realm.copyFromRealm(realm.where(LoginPojo.class).findFirst());
                realm.close();
                Map<String, String> params = new HashMap<>();
                params.put("com_id", login.getCom_id());
                params.put("sales_user_id", login.getId());
                params.put("org_id", login.getOrg_id());
                if (!date_from.getText().toString().equalsIgnoreCase("") && !date_to.getText().toString().equalsIgnoreCase("")) {
                    DateUtilPojo fromDatePojo = new DateUtilPojo(date_from.getText().toString(), "dd/MM/yyyy");
                    params.put("from_date", fromDatePojo.getYY_MM_dd());
                    DateUtilPojo toDatePojo = new DateUtilPojo(date_to.getText().toString(), "dd/MM/yyyy");
                    params.put("to_date", toDatePojo.getYY_MM_dd());
                }
                Log.d("@sub_meet_params", params.toString());
                Log.d("sub_meet_url", URLs.ROOT_URL + URLs.URL_MEETING_LOAD1);
                return params;
            }
        };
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

    /**
     * Clears emp_name at once and refills it when the response arrives. Until then the sender
     * auto-complete has no names to offer. A failed request leaves the list empty, and there is no
     * retry.
     */
    public void loadEmpData() {
        emp_name.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLs.ROOT_URL + URLs.URL_TRACK_EMPNAME,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@empname_response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String i = jsonObject.getString("status");
                            if (i.equals("1")) {

                                // Rows sit in the first element of data (lowercase, unlike the
                                // Data key of the meeting list). Each row's emp_name is appended
                                // in server order, and duplicates are kept.
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                JSONArray jsonArray = dataArray.getJSONArray(0);
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int m = 0; m < jsonArray.length(); m++) {
                                        JSONObject object = jsonArray.getJSONObject(m);
                                        emp_name.add(object.getString("emp_name"));
                                    }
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

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo login = realm.copyFromRealm(realm.where(LoginPojo.class).findFirst());
                realm.close();
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", login.getId());
                params.put("com_id", login.getCom_id());
                params.put("org_id", login.getOrg_id());
                Log.d("@emp_name_params", params.toString());
                Log.d("emp_name_url", URLs.ROOT_URL + URLs.URL_TRACK_EMPNAME);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Shows the photo dialog that must be completed before a meeting can end. ShowAdapterDialog
     * opens it when the stored rule loc_image is YES. card_image and remove1 are fields because
     * the camera result arrives in onActivityResult, which shows the photo and reveals remove1.
     * isActive is the serviceActivated flag as it was read when the end was requested.
     */
    public void addEndImage(String meet_id, boolean isActive) {
        final Dialog dialog = new Dialog(context);
        // The transparent window background lets the layout's own card shape show; the title bar
        // is removed before content is set.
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
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // remove1 becomes visible only after a successful capture and is hidden again by
                // its own click, so its visibility stands for "a photo is present".
                if (remove1.getVisibility() == View.VISIBLE) {
                    dialog.dismiss();
                    // The end request is queued before the service stops. The spinner shown here
                    // is hidden by the reload that the end response triggers.
                    strt_end_meet("end", meet_id);
                    if (isActive) {
                        spin_kit.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(context, LocationService.class);
                        context.stopService(intent);

                        //setting serviceActivated TO FALSE
                        setServiceActivated(context, false);
                    }
                } else {
                    FancyToast.makeText(context, "Please add image to end meeting", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
            }
        });

        card_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestStoragePermission(context)) {
                    // The camera writes to one fixed file, which the TAKE_PICTURE branch reads
                    // back. Every capture overwrites the previous image. The camera does not make
                    // the folder.
                    File photo = new File(Environment.getExternalStorageDirectory(), "/HrfastGPSImage/Attachment.jpg");
                    photo.getParentFile().mkdirs();
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                    startActivityForResult(cameraIntent, TAKE_PICTURE);
                }
            }
        });

        remove1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the photo hides remove1, so Save refuses again until a new picture is
                // taken.
                card_image.setImageResource(R.drawable.noimage);
                remove1.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Fetches the company's tracking rule. On status 1 with at least one row, it stores the rule
     * in TinyDB, records the meeting id, starts LocationService as a foreground service and sets
     * serviceActivated. With another status or no rows, nothing starts and the flag stays as it
     * was. Only the first row is read.
     */
    public void loadtrackingRuleData(Context context, String meet_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_TRACK_RULE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@track_rule_response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String i = jsonObject.getString("status");
                            if (i.equals("1")) {
                                TinyDB tinyDB = new TinyDB(context);
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                JSONArray jsonArray = dataArray.getJSONArray(0);
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    JSONObject object = jsonArray.getJSONObject(0);
                                    String audio = object.getString("audio_recording");

                                    String captureLocation = object.getString("capture_location");
                                    String image = object.getString("image");

                                    if (captureLocation != null && !captureLocation.isEmpty()) {
                                        // capture_location is in minutes. A value of 5 becomes 5 ×
                                        // 60 = 300 seconds, then 300,000 ms under update_time. The
                                        // 60L literal makes the product a long. An empty value
                                        // leaves the previous update_time in place.
                                        int interval = Integer.parseInt(captureLocation);
                                        long interval1 = interval * 60L;
                                        tinyDB.putLong("update_time", TimeUnit.SECONDS.toMillis(interval1));
                                    }
                                    // audio_recording and image are stored as received.
                                    // showAdapterDialog later compares loc_image with YES,
                                    // ignoring case, to decide whether ending needs a photo. Empty
                                    // values keep whatever was stored before.
                                    if (audio != null && !audio.isEmpty()) {
                                        tinyDB.putString("audio_record", audio);
                                    }
                                    if (image != null && !image.isEmpty()) {
                                        tinyDB.putString("loc_image", image);
                                    }

                                    // starts the location service
                                    Intent intent = new Intent(context, LocationService.class);
                                    TinyDB tinyDB2 = new TinyDB(context);
                                    // meeting_id is written only when one was passed; otherwise
                                    // the previous value stays in TinyDB.
                                    if (meet_id != null && !meet_id.isEmpty()) {
                                        tinyDB2.putString("meeting_id", meet_id);
                                    }
                                    // The rule values and the meeting id are all written before
                                    // this call. ContextCompat uses startForegroundService where
                                    // the platform has it and startService before that.
                                    ContextCompat.startForegroundService(context, intent);

                                    //setting serviceActivated TO TRUE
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
                        // A failed rule request starts no service and leaves serviceActivated
                        // unchanged. The user sees a generic retry message.
                        error.printStackTrace();
                        Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Only com_id and org_id are posted; the meeting id is not part of this request.
                Realm realm = Realm.getDefaultInstance();
                LoginPojo login = realm.copyFromRealm(realm.where(LoginPojo.class).findFirst());
                realm.close();
                Map<String, String> params = new HashMap<>();
                params.put("com_id", login.getCom_id());
                params.put("org_id", login.getOrg_id());
                Log.d("@track_rule_params", params.toString());
                Log.d("track_rule_url", URLs.ROOT_URL + URLs.URL_TRACK_RULE);
                return params;
            }
        };
        VolleySingleton.getInstance(this.context).addToRequestQueue(stringRequest);
    }

    // Bottom sheet for choosing the next activity after a meeting ends

    public void show_end_Meeting_bottom(String meet_id, String insert_id) {
        // Reuses the single sheet built in onCreateView. Each call unchecks the three choices,
        // collapses both address panels and rebinds every handler, so the closures capture this
        // call's meet_id and insert_id. Office and home addresses are picked with code 12, and
        // pick_drop tells onActivityResult which field to fill.
        mBottomSheetDialog.show();
        // Keeps the keyboard hidden when the sheet opens, even though it contains text fields.
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        CheckableCardView another_meeting = mBottomSheetDialog.findViewById(R.id.another_meeting);
        CheckableCardView office = mBottomSheetDialog.findViewById(R.id.office);
        CheckableCardView home = mBottomSheetDialog.findViewById(R.id.home);
        ExpandableRelativeLayout expandable_office = mBottomSheetDialog.findViewById(R.id.expandable_office);
        ExpandableRelativeLayout expandable_home = mBottomSheetDialog.findViewById(R.id.expandable_home);
        another_meeting.setChecked(false);
        office.setChecked(false);
        home.setChecked(false);
        if (expandable_office.isExpanded()) {
            expandable_office.collapse();
        }
        if (expandable_home.isExpanded()) {
            expandable_home.collapse();
        }
        office_marker = mBottomSheetDialog.findViewById(R.id.office_marker);
        homemarker = mBottomSheetDialog.findViewById(R.id.homemarker);
        ImageView submit = mBottomSheetDialog.findViewById(R.id.submit);
        office_edittext = mBottomSheetDialog.findViewById(R.id.office_edittext);
        home_edittext = mBottomSheetDialog.findViewById(R.id.home_edittext);
        officeparameter = mBottomSheetDialog.findViewById(R.id.officeparameter);
        homeparameter = mBottomSheetDialog.findViewById(R.id.homeparameter);
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        final boolean[] gps_enabled = {false};
        final boolean[] network_enabled = {false};

        // Shows the loader, then locks the marker and the office field until a picker or settings
        // result unlocks them in onActivityResult. It also records office in pick_drop. With
        // location off it asks to enable it and picks after RESULT_OK; otherwise it opens the
        // picker straight away.
        office_marker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                office_marker.setBackgroundResource(R.drawable.loader);
                office_marker.setClickable(false);
                office_marker.setEnabled(false);
                office_edittext.setEnabled(false);
                pick_drop = "office";
                try {
                    gps_enabled[0] = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled[0] = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(BOTTOM_PLACE_PICKER_REQUEST);
                }
            }
        });
        homemarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop = "home";
                homemarker.setBackgroundResource(R.drawable.loader);
                homemarker.setClickable(false);
                homemarker.setEnabled(false);
                home_edittext.setEnabled(false);
                try {
                    gps_enabled[0] = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled[0] = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(BOTTOM_PLACE_PICKER_REQUEST);
                }
            }
        });

        // Tapping the office field starts the same flow as its marker, with the same locking and
        // pick_drop value.
        office_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                office_marker.setBackgroundResource(R.drawable.loader);
                office_marker.setClickable(false);
                office_marker.setEnabled(false);
                office_edittext.setEnabled(false);
                pick_drop = "office";
                try {
                    gps_enabled[0] = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled[0] = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(BOTTOM_PLACE_PICKER_REQUEST);
                }
            }
        });
        // Home counterpart of the office marker: tags home, locks the marker and home field, then
        // picks with code 12 or asks for location first.
        homemarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop = "home";
                homemarker.setBackgroundResource(R.drawable.loader);
                homemarker.setClickable(false);
                homemarker.setEnabled(false);
                home_edittext.setEnabled(false);
                try {
                    gps_enabled[0] = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled[0] = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(BOTTOM_PLACE_PICKER_REQUEST);
                }
            }
        });

        // Each checked choice is handled on its own, and the card handlers uncheck the other cards
        // whenever one is clicked. Another meeting opens the add form and leaves the sheet open.
        // Office and home need a picked address, then post the next plan behind a progress dialog.
        // With nothing checked, a warning is shown.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (another_meeting.isChecked()) {
                    showAddMeetingDialog();
                }
                if (office.isChecked()) {
                    if (office_edittext.getText().toString().isEmpty()) {
                        FancyToast.makeText(getContext(), "Please select your office location", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    } else {
                        // A non-cancellable progress dialog is handed to end_meet_trackdetail,
                        // which turns this same dialog into the success or error alert. Its
                        // confirm button is restyled after show().
                        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.setTitleText("Submitting");
                        pDialog.setContentText("Please wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();
                        pDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                        // sends the next plan with the chosen address
                        end_meet_trackdetail(meet_id, "Back to Office", office_edittext.getText().toString(), officeparameter.getText().toString(), pDialog, insert_id);
                    }
                }
                // Uses home_edittext and homeparameter with the plan Back to Home; an empty home
                // field only warns.
                if (home.isChecked()) {
                    if (home_edittext.getText().toString().isEmpty()) {
                        FancyToast.makeText(getContext(), "Please select your home location", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    } else {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.setTitleText("Submitting");
                        pDialog.setContentText("Please wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();
                        pDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                        // sends the next plan with the chosen address
                        end_meet_trackdetail(meet_id, "Back to Home", home_edittext.getText().toString(), homeparameter.getText().toString(), pDialog, insert_id);
                    }
                }
                if (!another_meeting.isChecked() && !office.isChecked() && !home.isChecked())
                    FancyToast.makeText(getContext(), "Please select any one activity", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
            }
        });

        // Unchecks office and home, toggling each panel as its card is unchecked, so the panel
        // state follows the check state.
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
        // The office panel toggles on every click of its card, checked or not. Then another
        // meeting is unchecked, and home is unchecked with its panel toggled if it was checked.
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
        // Mirror of the office handler, with the roles of office and home swapped.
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
     * Starts (argu start) or ends (argu end) a meeting. loadData calls it after an add, and
     * onActivityResult calls it after location is turned on. Nothing happens unless the permission
     * check returns true. pos is only carried through so it can be replayed later.
     */
    public void showAdapterDialog(final Context context, final String argu, final int pos, final String meet_id) {
        if (requestStoragePermission(context)) {

            // Clearing the tag and saved id first means a later settings result replays nothing,
            // unless this call stores new values below.
            pick_drop = null;
            meeting_id_out = null;

            String meetId = meet_id;
            final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            TinyDB tinyDB = new TinyDB(context);
            // Read once here. The end confirmation and the end-image dialog use this snapshot, not
            // a fresh read.
            final boolean isActive = tinyDB.getBoolean("serviceActivated");
            boolean gps_enabled = false;
            boolean network_enabled = false;
            try {
                gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // With location off, the arguments are saved for onActivityResult and the settings
            // dialog is requested. The isLocationEnabled check below then fails too, so this call
            // does nothing more, except that a start while active still shows its warning.
            if (!isLocationEnabled(getActivity())) {
                pick_drop = argu;
                position_out = pos;
                meeting_id_out = meet_id;
                displayLocationSettingsRequest(context);
            }

            if (argu.equalsIgnoreCase("start") && isActive) {
                FancyToast.makeText(context, "Meeting is already active first end it", FancyToast.LENGTH_LONG).show();
            } else {

                if (isLocationEnabled(getActivity())) {
                    // The rule fetch, which starts the service, and the start request are queued
                    // back to back. Their responses may arrive in either order.
                    if (argu.equalsIgnoreCase("start")) {
                        if (!isActive) {
                            spin_kit.setVisibility(View.VISIBLE);
                            loadtrackingRuleData(context, meet_id);
                            strt_end_meet("start", meetId);
                        }
                    } else if (argu.equalsIgnoreCase("end")) {

                        TinyDB tinyDB2 = new TinyDB(context);
                        // Ending needs a photo only when the stored rule loc_image is YES,
                        // ignoring case. Otherwise a yes/no dialog ends the meeting directly.
                        if (tinyDB2.getString("loc_image") != null && tinyDB2.getString("loc_image").equalsIgnoreCase("YES")) {
                            addEndImage(meet_id, isActive);
                        } else {
                            new AlertDialog.Builder(context)
                                    .setTitle(argu.toUpperCase() + " MEETING")
                                    .setMessage("Are you sure you want to " + argu + " meeting?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            strt_end_meet("end", meetId);

                                            // The service is stopped and the flag cleared only if
                                            // tracking was recorded as active when this call
                                            // began. The end request is posted either way.
                                            if (isActive) {

                                                spin_kit.setVisibility(View.VISIBLE);

                                                Intent intent = new Intent(context, LocationService.class);
                                                context.stopService(intent);

                                                //setting serviceActivated TO FALSE
                                                setServiceActivated(context, false);
                                            }
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            }
        }

    }

    /**
     * Requests seven permissions at once through Dexter: storage, both location levels, audio,
     * camera and phone. The answer comes from a one-element array that the listener writes. It is
     * true only if the listener has already reported every permission granted when check()
     * returns; otherwise it is false. The add button, the start/end entry and the camera tile all
     * go ahead only on true.
     */
    public boolean requestStoragePermission(final Context context) {

        final boolean[] isValue = {false};
        Dexter.withActivity((Activity) context)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.CALL_PHONE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            isValue[0] = true;
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            isValue[0] = false;
                            for(int i=0;i<report.getDeniedPermissionResponses().size();i++) {
                                Log.e("Deniedpermissions", report.getDeniedPermissionResponses().get(i).getPermissionName());
                            }
                            // permission is denied permanently, navigate user to app settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system prompt without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Dexter errors show a toast only; the method still returns false.
                        Toast.makeText(getActivity(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
        return isValue[0];
    }

    /**
     * Shows an indefinite snackbar on the activity view activity_content1. Its action opens this
     * package's details page in system settings, started in a new task.
     */
    private void showSettingsDialog() {
        Snackbar.make(getActivity().findViewById(R.id.activity_content1), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
     * Reads the secure LOCATION_MODE setting. Any mode other than off counts as enabled, so
     * network-only battery-saving mode passes too. A missing setting is treated as disabled and
     * returns false.
     */
    public static boolean isLocationEnabled(Context context) {

        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    //Dialog to Add Meeting

    private void showAddMeetingDialog() {
        // Builds the add form from the shared layout with the client rows hidden. Address views,
        // pins and coordinate labels go into fields so onActivityResult can fill them. The start
        // address is prefilled from the last known location when possible. The Add button keeps
        // the form open until validate passes and the user confirms.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_meeting1, null);

        EditText edtClientName = view.findViewById(R.id.edt_client_name);
        EditText edtContactPerson = view.findViewById(R.id.edt_contact_person);
        EditText edtContact = view.findViewById(R.id.edt_contact);
        EditText edtEmail = view.findViewById(R.id.edt_email);
        EditText purpose_edt_txt = view.findViewById(R.id.purpose_edt_txt);
        AutoCompleteTextView sent_by_name = view.findViewById(R.id.sent_by_name);
        LinearLayout main_layout = view.findViewById(R.id.main_layout);
        LinearLayout cmpny_name_layout = view.findViewById(R.id.cmpny_name_layout);
        LinearLayout cntct_person_layout = view.findViewById(R.id.cntct_person_layout);
        LinearLayout cnct_num_layout = view.findViewById(R.id.cnct_num_layout);
        LinearLayout cnct_email_layout = view.findViewById(R.id.cnct_email_layout);
        LinearLayout date_time_layout = view.findViewById(R.id.date_time_layout);
        LinearLayout strt_meet_layout = view.findViewById(R.id.strt_meet_layout);
        LinearLayout end_meet_layout = view.findViewById(R.id.end_meet_layout);
        TextView strt_txt = view.findViewById(R.id.strt_txt);
        // Company, contact person, number and email rows are hidden, so the user never sees those
        // fields, though their text is still passed to addMeetingData.
        cmpny_name_layout.setVisibility(View.GONE);
        cntct_person_layout.setVisibility(View.GONE);
        cnct_num_layout.setVisibility(View.GONE);
        cnct_email_layout.setVisibility(View.GONE);
        edtMeetingAddress = view.findViewById(R.id.edt_meeting_address);
        edtMeetingAddress2 = view.findViewById(R.id.edt_meeting_address2);
        dialog_spin_kit = view.findViewById(R.id.dialog_spin_kit);
        start_destination = view.findViewById(R.id.start_destination);
        end_destination = view.findViewById(R.id.end_destination);
        TextView edtDate = view.findViewById(R.id.edt_date);
        TextView edtTime = view.findViewById(R.id.edt_time);
        Button btnMeetingAddress = view.findViewById(R.id.btn_meeting_address);
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        final boolean[] gps_enabled = {false};
        final boolean[] network_enabled = {false};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (context, android.R.layout.simple_selectable_list_item, emp_name);
        // Suggestions from emp_name appear after the first typed character.
        sent_by_name.setThreshold(1);
        sent_by_name.setAdapter(adapter);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        }
        // The last known location can be null when no fix is cached. Then nothing is prefilled,
        // and the pin and field stay usable for the picker.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            // A fix that reverse-geocodes to a non-empty address fills and locks
                            // the start field and its pin. start_destination gets
                            // latitude,longitude for the request. An empty result leaves both
                            // usable.
                            String result = getCompleteAddressString(location.getLatitude(), location.getLongitude());
                            if (result != null && !result.isEmpty()) {
                                btnMeetingLocation.setClickable(false);
                                btnMeetingLocation.setEnabled(false);
                                edtMeetingAddress.setEnabled(false);
                                edtMeetingAddress.setText(result);
                                start_destination.setText(String.valueOf(location.getLatitude())
                                        + "," + String.valueOf(location.getLongitude()));
                            } else {
                                btnMeetingLocation.setClickable(true);
                                btnMeetingLocation.setEnabled(true);
                                edtMeetingAddress.setEnabled(true);
                            }
                        }
                    }
                });

        // Shows the loader, then locks the pin and start field until onActivityResult restores
        // them from a picker or settings result. The tag pick tells that method which views to
        // unlock. The place then comes back with code 10.
        btnMeetingLocation = view.findViewById(R.id.btn_meeting_location);
        btnMeetingLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop = "pick";
                btnMeetingLocation.setBackgroundResource(R.drawable.loader);
                btnMeetingLocation.setClickable(false);
                btnMeetingLocation.setEnabled(false);
                edtMeetingAddress.setEnabled(false);

                try {
                    gps_enabled[0] = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled[0] = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(CURRENT_PLACE_PICKER_REQUEST);
                }
            }
        });

        // Same flow for the end address, tagged drop and picked with code 11.
        btnMeetingLocation2 = view.findViewById(R.id.btn_meeting_location2);
        btnMeetingLocation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop = "drop";
                btnMeetingLocation2.setBackgroundResource(R.drawable.loader);
                btnMeetingLocation2.setClickable(false);
                btnMeetingLocation2.setEnabled(false);
                edtMeetingAddress2.setEnabled(false);
                try {
                    gps_enabled[0] = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled[0] = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }
                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(DROP_PLACE_PICKER_REQUEST);
                }


            }
        });
        // Tapping the start field starts the same flow as its pin.
        edtMeetingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop = "pick";
                btnMeetingLocation.setBackgroundResource(R.drawable.loader);
                btnMeetingLocation.setClickable(false);
                btnMeetingLocation.setEnabled(false);
                edtMeetingAddress.setEnabled(false);
                try {
                    gps_enabled[0] = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled[0] = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }
                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(CURRENT_PLACE_PICKER_REQUEST);
                }
            }
        });

        // Tapping the end field starts the same flow as the second pin.
        edtMeetingAddress2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop = "drop";
                btnMeetingLocation2.setBackgroundResource(R.drawable.loader);
                btnMeetingLocation2.setClickable(false);
                btnMeetingLocation2.setEnabled(false);
                edtMeetingAddress2.setEnabled(false);
                try {
                    gps_enabled[0] = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled[0] = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }
                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(DROP_PLACE_PICKER_REQUEST);
                }
            }
        });

        // A fresh DateUtilPojo replaces the shared field, and its initial value fills the date and
        // time labels. Both labels are disabled, so the date and time are shown read-only.
        dateUtilPojo = new DateUtilPojo();
        edtDate.setText(dateUtilPojo.getdd_MM_YY());
        edtTime.setText(dateUtilPojo.get_hma());

        edtDate.setEnabled(false);
        edtTime.setEnabled(false);

        DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // The picker month is zero-based, so one is added before storing. The dialog is
                // built with getMonth() minus one for the same reason: stored month 3 opens on
                // index 2.
                dateUtilPojo.setDate(year, monthOfYear + 1, dayOfMonth);
                edtDate.setText(dateUtilPojo.getdd_MM_YY());
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                fromdate,
                Integer.parseInt(dateUtilPojo.getYear()),
                Integer.parseInt(dateUtilPojo.getMonth()) - 1,
                Integer.parseInt(dateUtilPojo.getDay()));

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minimum date is now minus one hour, 1000 × 60 × 60 = 3,600,000 ms, computed
                // again on every open. The product fits in an int.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000 * 60 * 60);
                datePickerDialog.show();
            }
        });
        TimePickerDialog.OnTimeSetListener totime = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                dateUtilPojo.setTime(hourOfDay, minute);
                edtTime.setText(dateUtilPojo.get_hma());
            }
        };

        // Opens on the stored hour and minute in 24-hour mode.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                totime,
                dateUtilPojo.getHourOfDay(),
                Integer.parseInt(dateUtilPojo.getMinute()),
                true);
        edtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog.show();
            }
        });


        // The positive button gets a no-op listener here and its real one after show(). Replacing
        // the button's click listener once the dialog is showing stops AlertDialog from dismissing
        // on every tap, so a failed validation keeps the form and its entries.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("Add Meeting")
                .setView(view)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

        final Button okBT = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate(edtClientName, edtContactPerson, edtContact, edtEmail, edtMeetingAddress, edtMeetingAddress2)) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("Add Meeting")
                            .setMessage("Are you sure you want to add meeting, tracking will start as soon as it is added?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The form is closed before the request; addMeetingData shows
                                    // its own progress dialog while posting.
                                    alertDialog.dismiss();

                                    addMeetingData(edtClientName.getText().toString(),
                                            edtContactPerson.getText().toString(),
                                            edtContact.getText().toString(),
                                            edtEmail.getText().toString(),
                                            edtMeetingAddress.getText().toString(),
                                            edtMeetingAddress2.getText().toString(),
                                            purpose_edt_txt.getText().toString(),
                                            sent_by_name.getText().toString());
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Reverse-geocodes to at most one result and joins its address lines, putting a newline after
     * each one, trailing newline included. Returns the empty string when the lookup throws or
     * finds nothing. An empty list makes get(0) throw, and the catch-all returns empty.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // getMaxAddressLineIndex is the last index, so the loop uses <= to include it. It
                // is -1 when there are no lines, which yields an empty string.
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

    //Dialog to Update Meeting

    public void showUpdateMeetingDialog(String meetingId,
                                        String meetingDate,
                                        String meetingTime,
                                        String purpose_txt,
                                        String sent_name_txt,
                                        String strt_meet_lctn,
                                        String end_meet_lctn) {
        // Builds the same form for an existing meeting. Values are prefilled, and date, time and
        // both locations are locked, so only purpose and sender stay editable. Update posts those
        // two with the meeting id.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_meeting1, null);

        EditText edtClientName = view.findViewById(R.id.edt_client_name);
        EditText edtContactPerson = view.findViewById(R.id.edt_contact_person);
        EditText edtContact = view.findViewById(R.id.edt_contact);
        EditText edtEmail = view.findViewById(R.id.edt_email);
        EditText purpose_edt_txt = view.findViewById(R.id.purpose_edt_txt);
        AutoCompleteTextView sent_by_name = view.findViewById(R.id.sent_by_name);
        LinearLayout main_layout = view.findViewById(R.id.main_layout);
        LinearLayout cmpny_name_layout = view.findViewById(R.id.cmpny_name_layout);
        LinearLayout cntct_person_layout = view.findViewById(R.id.cntct_person_layout);
        LinearLayout cnct_num_layout = view.findViewById(R.id.cnct_num_layout);
        LinearLayout cnct_email_layout = view.findViewById(R.id.cnct_email_layout);
        LinearLayout date_time_layout = view.findViewById(R.id.date_time_layout);
        LinearLayout strt_meet_layout = view.findViewById(R.id.strt_meet_layout);
        LinearLayout end_meet_layout = view.findViewById(R.id.end_meet_layout);
        TextView strt_txt = view.findViewById(R.id.strt_txt);

        cmpny_name_layout.setVisibility(View.GONE);
        cntct_person_layout.setVisibility(View.GONE);
        cnct_num_layout.setVisibility(View.GONE);
        cnct_email_layout.setVisibility(View.GONE);

        edtMeetingAddress = view.findViewById(R.id.edt_meeting_address);
        edtMeetingAddress2 = view.findViewById(R.id.edt_meeting_address2);
        dialog_spin_kit = view.findViewById(R.id.dialog_spin_kit);
        start_destination = view.findViewById(R.id.start_destination);
        end_destination = view.findViewById(R.id.end_destination);
        TextView edtDate = view.findViewById(R.id.edt_date);
        TextView edtTime = view.findViewById(R.id.edt_time);
        Button btnMeetingAddress = view.findViewById(R.id.btn_meeting_address);
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        final boolean[] gps_enabled = {false};
        final boolean[] network_enabled = {false};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (context, android.R.layout.simple_selectable_list_item, emp_name);
        sent_by_name.setThreshold(1);
        sent_by_name.setAdapter(adapter);

        btnMeetingLocation = view.findViewById(R.id.btn_meeting_location);
        btnMeetingLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop = "pick";
                btnMeetingLocation.setBackgroundResource(R.drawable.loader);
                btnMeetingLocation.setClickable(false);
                btnMeetingLocation.setEnabled(false);
                edtMeetingAddress.setEnabled(false);
                try {
                    gps_enabled[0] = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled[0] = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }
                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(CURRENT_PLACE_PICKER_REQUEST);
                }

            }
        });

        btnMeetingLocation2 = view.findViewById(R.id.btn_meeting_location2);
        btnMeetingLocation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop = "drop";
                btnMeetingLocation2.setBackgroundResource(R.drawable.loader);
                btnMeetingLocation2.setClickable(false);
                btnMeetingLocation2.setEnabled(false);
                edtMeetingAddress2.setEnabled(false);
                try {
                    gps_enabled[0] = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled[0] = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }
                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(DROP_PLACE_PICKER_REQUEST);
                }

            }
        });
        edtMeetingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop = "pick";
                btnMeetingLocation.setBackgroundResource(R.drawable.loader);
                btnMeetingLocation.setClickable(false);
                btnMeetingLocation.setEnabled(false);
                edtMeetingAddress.setEnabled(false);
                try {
                    gps_enabled[0] = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled[0] = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }
                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(CURRENT_PLACE_PICKER_REQUEST);
                }
            }
        });

        edtMeetingAddress2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_drop = "drop";
                btnMeetingLocation2.setBackgroundResource(R.drawable.loader);
                btnMeetingLocation2.setClickable(false);
                btnMeetingLocation2.setEnabled(false);
                edtMeetingAddress2.setEnabled(false);
                try {
                    gps_enabled[0] = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled[0] = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }
                if (!isLocationEnabled(getActivity())) {
                    displayLocationSettingsRequest(context);
                } else {
                    startPlacePicker(DROP_PLACE_PICKER_REQUEST);
                }
            }
        });

        // This dialog's DateUtilPojo replaces the field shared with the add form.
        dateUtilPojo = new DateUtilPojo();

        edtDate.setEnabled(false);
        edtTime.setEnabled(false);

        DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                dateUtilPojo.setDate(year, monthOfYear + 1, dayOfMonth);
                edtDate.setText(dateUtilPojo.getdd_MM_YY());
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                fromdate,
                Integer.parseInt(dateUtilPojo.getYear()),
                Integer.parseInt(dateUtilPojo.getMonth()) - 1,
                Integer.parseInt(dateUtilPojo.getDay()));

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000 * 60 * 60);
                datePickerDialog.show();
            }
        });
        TimePickerDialog.OnTimeSetListener totime = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                dateUtilPojo.setTime(hourOfDay, minute);
                edtTime.setText(dateUtilPojo.get_hma());
            }
        };

        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                totime,
                dateUtilPojo.getHourOfDay(),
                Integer.parseInt(dateUtilPojo.getMinute()),
                true);
        edtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog.show();
            }
        });

        // Locks date, time and both locations after their handlers are set, so the prefilled
        // values cannot be changed from this dialog.
        edtDate.setEnabled(false);
        edtTime.setEnabled(false);
        edtMeetingAddress.setEnabled(false);
        edtMeetingAddress2.setEnabled(false);
        btnMeetingLocation.setEnabled(false);
        btnMeetingLocation2.setEnabled(false);


        // The server date arrives as yyyy-MM-dd and is shown in the dialog's own format. Time and
        // addresses are shown as received.
        if (meetingDate != null && !meetingDate.isEmpty()) {
            DateUtilPojo dateUtilPojo = new DateUtilPojo(meetingDate, "yyyy-MM-dd");
            edtDate.setText(dateUtilPojo.getdd_MM_YY());
        }
        edtTime.setText(meetingTime);
        edtMeetingAddress.setText(strt_meet_lctn);
        edtMeetingAddress2.setText(end_meet_lctn);
        purpose_edt_txt.setText(purpose_txt);
        sent_by_name.setText(sent_name_txt);


        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("Update Meeting")
                .setView(view)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

        // Same late-listener pattern as the add form, so the dialog stays open when validate
        // fails.
        final Button okBT = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate(edtClientName, edtContactPerson, edtContact, edtEmail, edtMeetingAddress, edtMeetingAddress2)) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("Update Meeting")
                            .setMessage("Are you sure you want to update meeting?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                    // Client fields and addresses are passed along, but
                                    // updateMeetingData posts only purpose, sender and meetingId
                                    // with the login ids.
                                    updateMeetingData(edtClientName.getText().toString(),
                                            edtContactPerson.getText().toString(),
                                            edtContact.getText().toString(),
                                            edtEmail.getText().toString(),
                                            edtMeetingAddress.getText().toString(),
                                            edtMeetingAddress2.getText().toString(),
                                            purpose_edt_txt.getText().toString(),
                                            sent_by_name.getText().toString(),
                                            meetingId);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Only the two address fields are checked. Both are tested, so two warnings can show at once
     * when both are empty. The client parameters are accepted but not read.
     */
    public boolean validate(EditText edtClientName, EditText edtContactPerson, EditText edtContact, EditText edtEmail, EditText edtMeetingAddress, EditText edtMeetingAddress2) {
        boolean valid = true;
        String meetingAddress = edtMeetingAddress.getText().toString();
        String meetingAddress2 = edtMeetingAddress2.getText().toString();
        if (TextUtils.isEmpty(meetingAddress)) {
            FancyToast.makeText(getActivity(), "Please select Start Location", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
            valid = false;
        }
        if (TextUtils.isEmpty(meetingAddress2)) {
            FancyToast.makeText(getActivity(), "Please select End Location", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
            valid = false;
        }
        return valid;
    }

    /**
     * Fails for a string made only of letters. Any other string passes when it is 10 to 13
     * characters long. For example, a plus sign followed by twelve digits is 13 characters and
     * passes.
     */
    private boolean isValidMobile(String phone) {
        if (!Pattern.matches("[a-zA-Z]+", phone)) {
            return phone.length() >= 10 && phone.length() <= 13;
        }
        return false;
    }

    /**
     * Matches the whole string against the platform's email pattern.
     */
    private boolean isValidMail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Routes results by request code and result. Location-settings results replay the action
     * tagged in pick_drop, or restore its views when declined. Picker results fill address views
     * and coordinates, and a camera result shows and geotags the photo. Any other combination,
     * such as a cancelled camera capture, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOCATION_SETTING && resultCode == Activity.RESULT_OK) {
            if (pick_drop != null) {
                // After location is turned on, pick and drop reopen their own pickers, and office
                // and home reopen the bottom-sheet picker with code 12.
                if (pick_drop != null && pick_drop.equalsIgnoreCase("pick")) {
                    startPlacePicker(CURRENT_PLACE_PICKER_REQUEST);
                }
                if (pick_drop != null && pick_drop.equalsIgnoreCase("drop")) {
                    startPlacePicker(DROP_PLACE_PICKER_REQUEST);
                }
                if (pick_drop != null && pick_drop.equalsIgnoreCase("office")) {
                    pick_drop = "office";
                    startPlacePicker(BOTTOM_PLACE_PICKER_REQUEST);
                }
                if (pick_drop != null && pick_drop.equalsIgnoreCase("home")) {
                    pick_drop = "home";
                    startPlacePicker(BOTTOM_PLACE_PICKER_REQUEST);
                }
                // A start or end replay saves the scroll state and calls showAdapterDialog with
                // the stored arguments. That call clears pick_drop first when permissions pass, so
                // the later checks in this block no longer match.
                if (pick_drop != null && pick_drop.equalsIgnoreCase("start")) {
                    recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                    pick_drop = "start";
                    Log.e("@strt_result", pick_drop + " " + position_out + " " + meeting_id_out);
                    showAdapterDialog(getContext(), pick_drop, position_out, meeting_id_out);
                }
                if (pick_drop != null && pick_drop.equalsIgnoreCase("end")) {
                    recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                    pick_drop = "end";
                    Log.e("@strt_result", pick_drop + " " + position_out + " " + meeting_id_out);
                    showAdapterDialog(getContext(), pick_drop, position_out, meeting_id_out);
                }
                // Adding waits for a real fix. After 2 s a GoogleLocationService is started with
                // the value 2000. The first non-null location stops it, closes the progress dialog
                // and opens the add form. A null location posts the runnable again 2 s later,
                // which creates a new service and replaces the field.
                if (pick_drop != null && pick_drop.equalsIgnoreCase("add_meeting")) {
                    final ProgressDialog pd = new ProgressDialog(context);
                    pd.setMessage("Processing..");
                    pd.show();
                    mHandler = new Handler();
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {

                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            }

                            googleLocationService = new GoogleLocationService(context, 2000, new LocationUpdateListener() {
                                @Override
                                public void canReceiveLocationUpdates() {
                                    Log.e("Update", "canReceiveLocationUpdates");
                                }

                                @Override
                                public void cannotReceiveLocationUpdates() {
                                    Log.e("Update", "cannotReceiveLocationUpdates");
                                }

                                @Override
                                public void updateLocation(Location location) {
                                    if (location != null) {
                                        googleLocationService.stopUpdates();
                                        pd.dismiss();
                                        Log.e("Location_Handler", location.getLatitude() + " " + location.getLongitude());
                                        // Removes any queued retry before opening the form, so the
                                        // form opens only once for this fix.
                                        mHandler.removeCallbacks(mRunnable);
                                        showAddMeetingDialog();


                                    } else {
                                        Log.e("No_Location", "No_Location");
                                        mHandler.postDelayed(mRunnable, 2000);
                                    }
                                }

                                @Override
                                public void updateLocationName(String locationName, Location location) {
                                    googleLocationService.stopLocationUpdates();
                                }
                            });
                            googleLocationService.startUpdates();

                            Log.e("HelloLocation", "HelloLocation");

                        }
                    };
                    mHandler.postDelayed(mRunnable, 2000);
                }

            }
        } else if (requestCode == REQUEST_CODE_LOCATION_SETTING && resultCode == Activity.RESULT_CANCELED) {
            // When the user declines to turn location on, each tag restores its own locked views
            // and warns. Start and end only warn. Add only warns, and the form does not open.
            if (pick_drop != null) {
                if (pick_drop.equalsIgnoreCase("pick")) {
                    btnMeetingLocation.setBackgroundResource(R.drawable.ic_pin);
                    btnMeetingLocation.setClickable(true);
                    btnMeetingLocation.setEnabled(true);
                    edtMeetingAddress.setEnabled(true);
                    FancyToast.makeText(context, "Please enable GPS to get location", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
                if (pick_drop.equalsIgnoreCase("drop")) {
                    btnMeetingLocation2.setBackgroundResource(R.drawable.ic_pin);
                    btnMeetingLocation2.setClickable(true);
                    btnMeetingLocation2.setEnabled(true);
                    edtMeetingAddress2.setEnabled(true);
                    FancyToast.makeText(context, "Please enable GPS to get location", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
                if (pick_drop.equalsIgnoreCase("start")) {
                    recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                    pick_drop = "start";
                    Log.e("@strt_result", pick_drop + " " + position_out + " " + meeting_id_out);
                    FancyToast.makeText(context, "Please enable GPS ", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
                if (pick_drop.equalsIgnoreCase("end")) {
                    recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                    pick_drop = "end";
                    Log.e("@strt_result", pick_drop + " " + position_out + " " + meeting_id_out);
                    FancyToast.makeText(context, "Please enable GPS ", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
                if (pick_drop.equalsIgnoreCase("office")) {
                    office_marker.setBackgroundResource(R.drawable.ic_pin);
                    office_marker.setClickable(true);
                    office_marker.setEnabled(true);
                    office_edittext.setEnabled(true);
                    FancyToast.makeText(context, "Please enable GPS to get location", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
                if (pick_drop.equalsIgnoreCase("home")) {
                    homemarker.setBackgroundResource(R.drawable.ic_pin);
                    homemarker.setClickable(true);
                    homemarker.setEnabled(true);
                    home_edittext.setEnabled(true);
                    FancyToast.makeText(context, "Please enable GPS to get location", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
                if (pick_drop != null && pick_drop.equalsIgnoreCase("add_meeting")) {
                    FancyToast.makeText(context, "Please enable GPS to add Meeting", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
            }
        } else if (requestCode == CURRENT_PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            // The pin and field are unlocked first. The field gets the place name, a comma and the
            // address. start_destination gets latitude,longitude, for example 12.5,77.25, which
            // addMeetingData posts.
            btnMeetingLocation.setBackgroundResource(R.drawable.ic_pin);
            btnMeetingLocation.setClickable(true);
            btnMeetingLocation.setEnabled(true);
            edtMeetingAddress.setEnabled(true);
            final Place place = PlacePicker.getPlace(getContext(), data);
            edtMeetingAddress.setText(String.format("%s, %s", place.getName(), place.getAddress()));
            start_destination.setText(String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude));
        } else if (requestCode == CURRENT_PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_CANCELED) {
            btnMeetingLocation.setBackgroundResource(R.drawable.ic_pin);
            btnMeetingLocation.setClickable(true);
            btnMeetingLocation.setEnabled(true);
            edtMeetingAddress.setEnabled(true);
            FancyToast.makeText(context, "User Canceled", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
        } else if (requestCode == DROP_PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            // End-address counterpart: fills edtMeetingAddress2 and end_destination from the
            // picked place.
            btnMeetingLocation2.setBackgroundResource(R.drawable.ic_pin);
            btnMeetingLocation2.setClickable(true);
            btnMeetingLocation2.setEnabled(true);
            edtMeetingAddress2.setEnabled(true);
            final Place place = PlacePicker.getPlace(getContext(), data);
            edtMeetingAddress2.setText(String.format("%s, %s", place.getName(), place.getAddress()));
            end_destination.setText(String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude));
            Log.e("destination address", String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude));
        } else if (requestCode == DROP_PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_CANCELED) {
            btnMeetingLocation2.setBackgroundResource(R.drawable.ic_pin);
            btnMeetingLocation2.setClickable(true);
            btnMeetingLocation2.setEnabled(true);
            edtMeetingAddress2.setEnabled(true);
            FancyToast.makeText(context, "User Canceled", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
        } else if (requestCode == BOTTOM_PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            // pick_drop decides which bottom-sheet field receives the place. The address and
            // coordinates are also kept in default SharedPreferences under office_ or home_ keys.
            // apply writes them in the background.
            if (pick_drop != null) {
                if (pick_drop.equalsIgnoreCase("office")) {
                    office_marker.setBackgroundResource(R.drawable.ic_pin);
                    office_marker.setClickable(true);
                    office_marker.setEnabled(true);
                    office_edittext.setEnabled(true);
                    final Place place = PlacePicker.getPlace(getContext(), data);
                    office_edittext.setText(String.format("%s, %s", place.getName(), place.getAddress()));
                    officeparameter.setText(String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude));
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    editor.putString("office_address", String.format("%s, %s", place.getName(), place.getAddress()));
                    editor.putString("office_location", String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude));
                    editor.apply();
                    Log.e("BOTTOM address", String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude));
                }
                if (pick_drop.equalsIgnoreCase("home")) {
                    homemarker.setBackgroundResource(R.drawable.ic_pin);
                    homemarker.setClickable(true);
                    homemarker.setEnabled(true);
                    home_edittext.setEnabled(true);
                    final Place place = PlacePicker.getPlace(getContext(), data);
                    home_edittext.setText(String.format("%s, %s", place.getName(), place.getAddress()));
                    homeparameter.setText(String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude));
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    editor.putString("home_address", String.format("%s, %s", place.getName(), place.getAddress()));
                    editor.putString("home_location", String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude));
                    editor.apply();
                    Log.e("BOTTOM address", String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude));
                }
            }
        } else if (requestCode == BOTTOM_PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled bottom-sheet pick unlocks the tagged marker and field and warns; the
            // field keeps its earlier text.
            if (pick_drop != null) {
                if (pick_drop.equalsIgnoreCase("office")) {
                    office_marker.setBackgroundResource(R.drawable.ic_pin);
                    office_marker.setClickable(true);
                    office_marker.setEnabled(true);
                    office_edittext.setEnabled(true);
                    FancyToast.makeText(context, "User Canceled", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
                if (pick_drop.equalsIgnoreCase("home")) {
                    homemarker.setBackgroundResource(R.drawable.ic_pin);
                    homemarker.setClickable(true);
                    homemarker.setEnabled(true);
                    home_edittext.setEnabled(true);
                    FancyToast.makeText(context, "User Canceled", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
            }
        }
        else if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // Decodes the full-size capture from the fixed file with default options and shows it;
            // revealing remove1 marks that a photo is present. Then the last known location, when
            // there is one, is written into that same file's EXIF GPS tags. A null fix leaves the
            // file untagged.
            BitmapFactory.Options options = new BitmapFactory.Options();
            File imgFile = new File(Environment.getExternalStorageDirectory(), "/HrfastGPSImage/Attachment.jpg");
            Bitmap bm = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            card_image.setImageBitmap(bm);
            remove1.setVisibility(View.VISIBLE);

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            }
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                File imgFile = new File(Environment.getExternalStorageDirectory(), "/HrfastGPSImage/Attachment.jpg");
                                geoTag(imgFile.getAbsolutePath(), location.getLatitude(), location.getLongitude());
                            }
                        }
                    });

        }
    }

    /**
     * Writes latitude, longitude and their reference tags through ExifInterface and saves them
     * back into the JPEG. Gps supplies the string forms. An IOException is only logged.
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
     * Starts the Play Services place picker. The request code chosen by the caller selects the
     * onActivityResult branch. If Play Services is missing or needs repair, the exception is
     * logged and no activity starts.
     */
    public void startPlacePicker(int data) {
        PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
        try {
            Intent intent = intentBuilder.build(UnplanedMeetFragment.this.getActivity());
            startActivityForResult(intent, data);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            Log.e("Currnt_location", e.getMessage());
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            Log.e("Currnt_location", e.getMessage());
        }
    }

    /**
     * Posts a new meeting. Besides the form values, it sends the date and time from dateUtilPojo
     * and the coordinate strings held by start_destination and end_destination. Those strings are
     * empty unless a fix or a pick filled them. Status 1 shows the message and reloads with Yes,
     * which opens the start flow for the first row. Any other status shows the msg field in an
     * error alert.
     */
    private void addMeetingData(String clientName,
                                String contactPerson,
                                String contact,
                                String email,
                                String startAddress,
                                String endAddress,
                                String purpose_txt,
                                String sent_name_txt) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Validating..");
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_MEETING_INSERT1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);
                        // The progress dialog is dismissed before parsing, and again in the catch,
                        // so it closes on every path.
                        pd.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String i = jsonObject.getString("status");
                            String m = jsonObject.getString("message");
                            if (i.equals("1")) {
                                Toast.makeText(context, "" + m, Toast.LENGTH_SHORT).show();
                                loadData("Yes");
                            } else {
                                final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText(jsonObject.getString("msg"))
                                        .setContentText("")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                pDialog.cancel();
                                            }
                                        });
                                pDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        pd.dismiss();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.copyFromRealm(realm.where(LoginPojo.class).findFirst());
                realm.close();
                Map<String, String> params = new HashMap<>();
                params.put("com_id", loginPojo.getCom_id());
                params.put("loc_id", loginPojo.getLoc_id());
                params.put("org_id", loginPojo.getOrg_id());
                params.put("sales_user_id", loginPojo.getId());
                params.put("client_com", clientName);
                params.put("client_name", contactPerson);
                params.put("contact", contact);
                params.put("email", email);
                // Read from the field at send time, so these are the date and time of the most
                // recently built dialog.
                params.put("date", dateUtilPojo.getYY_MM_dd());
                params.put("time", dateUtilPojo.get_hma());
                params.put("start_loc", startAddress);
                params.put("end_loc", endAddress);
                params.put("start_destination", start_destination.getText().toString());
                params.put("end_destination", end_destination.getText().toString());
                params.put("purpose_visit", purpose_txt);
                params.put("send_emp_name", sent_name_txt);
                Log.d("@params", params.toString());
                Log.d("@add_meeting_params", URLs.ROOT_URL + URLs.URL_MEETING_INSERT1);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Posts an update for meetingId. Only purpose and sender change with this request; address and
     * client values are accepted but not sent. Success reloads without the start prompt, and
     * failure shows the server's msg.
     */
    private void updateMeetingData(String clientName,
                                   String contactPerson,
                                   String contact,
                                   String email,
                                   String startAddress,
                                   String endAddress,
                                   String purpose_txt,
                                   String sent_name_txt,
                                   String meetingId) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Updating..");
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_UPDATE_MEETING1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@update_response", response);
                        pd.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String i = jsonObject.getString("status");
                            String m = jsonObject.getString("message");
                            if (i.equals("1")) {
                                Toast.makeText(context, "" + m, Toast.LENGTH_SHORT).show();
                                loadData("No");
                            } else {
                                final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText(jsonObject.getString("msg"))
                                        .setContentText("")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                pDialog.cancel();
                                            }
                                        });
                                pDialog.show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        pd.dismiss();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.copyFromRealm(realm.where(LoginPojo.class).findFirst());
                realm.close();
                Map<String, String> params = new HashMap<>();
                params.put("com_id", loginPojo.getCom_id());
                params.put("loc_id", loginPojo.getLoc_id());
                params.put("org_id", loginPojo.getOrg_id());
                params.put("sales_user_id", loginPojo.getId());
                params.put("purpose_visit", purpose_txt);
                params.put("send_emp_name", sent_name_txt);
                params.put("meeting_id", meetingId);
                Log.d("@updateparams", params.toString());
                Log.d("@update_meeting_url", URLs.ROOT_URL + URLs.URL_UPDATE_MEETING1);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Reloads on every resume, so returning from another screen refreshes the list and the
     * serviceActivated flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData("No");
    }


    /**
     * Removes a pending add_meeting retry so it does not run after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHandler != null && mRunnable != null)
            mHandler.removeCallbacks(mRunnable);

    }

    //setServiceActivated
    public void setServiceActivated(Context context, boolean toTrue) {
        // The flag gates adding and starting. loadData writes it from the server rows, the rule
        // fetch sets it after starting, and the end flows clear it.
        TinyDB tinyDB = new TinyDB(context);
        tinyDB.putBoolean("serviceActivated", toTrue);
    }

    // Starts or ends a meeting
    private void strt_end_meet(final String argu, final String meet_id) {
        // Posts action start or end with the meeting id. Every response, success or not, saves the
        // scroll state and reloads the list. Only a successful end opens the next-plan sheet,
        // passing along the insert_id the server returned.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_STRT_END_MEET,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                        loadData("No");
                        Log.d("@strt_end_meet_response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String i = jsonObject.getString("status");
                            String m = jsonObject.getString("message");
                            if (i.equalsIgnoreCase("1")) {
                                if (argu.equalsIgnoreCase("end")) {
                                    String insert_id = jsonObject.getString("insert_id");
                                    show_end_Meeting_bottom(meet_id, insert_id);
                                }
                            } else {
                                Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.copyFromRealm(realm.where(LoginPojo.class).findFirst());
                realm.close();
                Map<String, String> params = new HashMap<>();
                params.put("action", argu);
                params.put("meeting_id", meet_id);
                params.put("org_id", loginPojo.getOrg_id());
                params.put("sales_id", loginPojo.getId());
                Log.d("@strt_end_meet_params", params.toString());
                Log.d("@strt_end_meet_url", URLs.ROOT_URL + URLs.URL_STRT_END_MEET);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the chosen next plan for an ended meeting, with insert_id sent as od_id. The progress
     * dialog passed in becomes the result alert, success or error. Confirming it dismisses the
     * bottom sheet in either case.
     */
    private void end_meet_trackdetail(final String meet_id, final String plan, final String address,
                                      final String parameters,
                                      final SweetAlertDialog pDialog, final String insert_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_END_MEETING_TRACK_DETAIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@end_details_response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String i = jsonObject.getString("status");
                            String m = jsonObject.getString("message");
                            if (i.equalsIgnoreCase("1")) {
                                pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                pDialog.setTitleText("Submitted Successfully");
                                pDialog.setContentText("");
                                pDialog.show();
                                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        mBottomSheetDialog.dismiss();
                                        sDialog.cancel();
                                    }
                                });
                                pDialog.findViewById(R.id.confirm_button).setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                            } else {
                                pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText("Error");
                                pDialog.setContentText("Something went wrong try again later");
                                pDialog.show();
                                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        mBottomSheetDialog.dismiss();
                                        sDialog.cancel();
                                    }
                                });
                                pDialog.findViewById(R.id.confirm_button).setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("Error");
                            pDialog.setContentText("Something went wrong try again later");
                            pDialog.show();
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    mBottomSheetDialog.dismiss();
                                    sDialog.cancel();
                                }
                            });
                            pDialog.findViewById(R.id.confirm_button).setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("Error");
                        pDialog.setContentText("Something went wrong try again later");
                        pDialog.show();
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                mBottomSheetDialog.dismiss();
                                sDialog.cancel();
                            }
                        });
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.copyFromRealm(realm.where(LoginPojo.class).findFirst());
                realm.close();
                Map<String, String> params = new HashMap<>();
                params.put("org_id", loginPojo.getOrg_id());
                params.put("meeting_id", meet_id);
                params.put("salesemp_id", loginPojo.getId());
                params.put("next_plan", plan);
                params.put("od_id", insert_id);
                // Back to Office, ignoring case, puts the address and coordinates into the office
                // keys and blanks the home keys. Every other plan fills home. For example, Back to
                // Home sends home_address as the address and office_address empty. All four keys
                // are always sent.
                if (plan.equalsIgnoreCase("Back to Office")) {
                    params.put("home_address", "");
                    params.put("office_address", address);
                } else {
                    params.put("home_address", address);
                    params.put("office_address", "");
                }
                if (plan.equalsIgnoreCase("Back to Office")) {
                    params.put("office_parameters", parameters);
                    params.put("home_parameters", "");
                } else {
                    params.put("office_parameters", "");
                    params.put("home_parameters", parameters);
                }

                Log.d("@strt_end_meet_params", params.toString());
                Log.d("@end_details_url", URLs.ROOT_URL + URLs.URL_END_MEETING_TRACK_DETAIL);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Asks Play Services whether high-accuracy location, with a 10 s interval and a 5 s fastest
     * interval, is satisfied. setAlwaysShow asks for the enable dialog to be offered each time.
     * Only the resolution path leads back to onActivityResult.
     */
    public void displayLocationSettingsRequest(final Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // The client is disconnected as soon as the result arrives, since it exists only
                // for this one check.
                googleApiClient.disconnect();
                // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE only write a log line, so no
                // onActivityResult follows for them. RESOLUTION_REQUIRED shows the system dialog
                // with code 1.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        Log.i("ContentValues", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        Log.i("ContentValues", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                        try {
                            // Show the dialog from this fragment so the result arrives in onActivityResult().
                            UnplanedMeetFragment.this.startIntentSenderForResult(status.getResolution().getIntentSender(),
                                    REQUEST_CODE_LOCATION_SETTING, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        Log.i("ContentValues", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }

            }
        });
    }
}
