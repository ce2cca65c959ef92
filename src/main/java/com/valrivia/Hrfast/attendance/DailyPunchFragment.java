/*
 * Shows the signed-in employee's punches for today and lets them punch in or out. onCreateView
 * binds the views, attaches an adapter over consolidatedList and calls punchData, which posts
 * today's date range to the server. The reply sets which buttons are enabled, stores the
 * attendance mode in non_bio_metric_type, and rebuilds the list as date headers followed by their
 * records. A button press runs a connectivity check, then a Dexter permission request, then the
 * confirm dialog in getPunchLocation. From there it either captures a fresh GPS fix through
 * AirLocation or fetches the device IP, and then punchFunction posts the punch, reusing the same
 * dialog to show the outcome. After a successful punch is acknowledged, punchData runs again, so
 * the buttons and list reflect the new state.
 */
package com.valrivia.Hrfast.attendance;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DigitalClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.DateUtilPojo;
import com.valrivia.Hrfast.util.InternetConnectivity;
import com.valrivia.Hrfast.util.TinyDB;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valrivia.Hrfast.FancyToast;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import mumayank.com.airlocationlibrary.AirLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class DailyPunchFragment extends Fragment {

    /**
     * Flat records parsed from the latest punchData response, in response order; cleared at the
     * start of each punchData call and then grouped by date to fill consolidatedList.
     */
    private List<PunchDataPojo> myOptions = new ArrayList<>();
    /**
     * search acts as the empty-state view: punchData shows it when there are no records and hides
     * it when the list is filled; head_text holds the instruction line chosen from the server's
     * button flags.
     */
    TextView search, head_text, punchin, punchout, current_date, entries_count;
    DigitalClock current_time;
    public GifImageView spin_kit;
    Context context;
    private RecyclerView recyclerView;
    private PunchDataAdapter punchDataAdapter;
    /**
     * Display list mixing date headers and record items in on-screen order, handed to
     * PunchDataAdapter by reference; updateEntriesCount counts only its type 1 entries as records.
     */
    List<PunchListItem> consolidatedList = new ArrayList<>();
    /**
     * Last captured coordinates; they stay 0.0 until a GPS capture succeeds, so an IP-mode punch
     * made before any capture sends "0.0,0.0" as device_name.
     */
    private double wayLatitude = 0.0, wayLongitude = 0.0;
   /**
    * Both are filled from each successful punchData response; while non_bio_metric_type is still
    * empty, getPunchLocation takes the non-GPS (IP address) branch.
    */
   String non_bio_metric_type="",gps_tracking_interval="";
    
     /**
      * Counts entries of type 1 in consolidatedList and shows the count, or hides the label when
      * it is zero; for example one header plus three records gives "Showing 3 entries". The count
      * is taken only while punchDataAdapter is non-null, and punchData nulls it on empty or failed
      * results, so the label is hidden then.
      */
     private void updateEntriesCount() {
        android.util.Log.d("DailyPunchFragment", "updateEntriesCount called");

        if (entries_count != null) {
            int count = 0;

            // Count only attendance records (type 1), not date headers
            if (punchDataAdapter != null && consolidatedList != null) {
                // Date headers share the list with records, so a plain size() would overcount by
                // one per date; the type check skips them.
                for (PunchListItem item : consolidatedList) {
                    // Only count items with type 1
                    if (item.getType() == 1) {
                        count++;
                    }
                }
                android.util.Log.d("DailyPunchFragment", "punchDataAdapter count (only attendance records): " + count);
            }

            // Only show if there are entries to display
            android.util.Log.d("DailyPunchFragment", "Final count: " + count);

            if (count > 0) {
                entries_count.setText("Showing " + count + " entries");
                entries_count.setVisibility(View.VISIBLE);
                android.util.Log.d("DailyPunchFragment", "Setting text and making visible");
            } else {
                entries_count.setVisibility(View.GONE);
                android.util.Log.d("DailyPunchFragment", "Hiding text");
            }
        } else {
            android.util.Log.d("DailyPunchFragment", "entries_count is null!");
        }
    }
    
    /**
     * Replaced with a new instance on each GPS capture; the permission and activity result
     * callbacks at the end of the class forward to whichever instance is current.
     */
    private AirLocation airLocation;




    /**
     * Takes no arguments; all data is loaded from the server once the view is created.
     */
    public static Fragment newInstance() {
        Fragment f = new DailyPunchFragment();
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_punches, container, false);
        current_date = view.findViewById(R.id.current_date);
        current_time = view.findViewById(R.id.current_time);
        punchin = view.findViewById(R.id.punchin);
        punchout = view.findViewById(R.id.punchout);
        head_text = view.findViewById(R.id.head_text);
        spin_kit = view.findViewById(R.id.spin_kit);
        search = view.findViewById(R.id.search);
        entries_count = view.findViewById(R.id.entries_count);

        // Day, English short month name and four-digit year for today's header label;
        // Locale.ENGLISH keeps the month text the same whatever the device language.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String formattedDate = df.format(Calendar.getInstance().getTime());
        current_date.setText(formattedDate);
        context = getActivity();

        recyclerView = view.findViewById(R.id.recycler_view);
        // Initial adapter over the still-empty consolidatedList; punchData later swaps in a fresh
        // adapter over the same list once data arrives.
        punchDataAdapter = new PunchDataAdapter(getContext(), consolidatedList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(punchDataAdapter);

        // The connectivity check runs before any permission prompt, so an offline user gets a
        // toast and nothing else happens; the string passed here is the punch type carried through
        // the confirm dialog to the request.
        punchin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnectivity.isConnected(getActivity())) {
                    requestLocationPermission("punch_in");
                } else {
                    Toast.makeText(context, "Please connect to internet to punch in", Toast.LENGTH_SHORT).show();
                }
            }
        });
        punchout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnectivity.isConnected(getActivity())) {
                    requestLocationPermission("punch_out");
                } else {
                    Toast.makeText(context, "Please connect to internet to punch out", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Loads today's state right away; punchData disables both buttons until the server says
        // which ones may be used.
        punchData();
        return view;
    }





    /**
     * Posts one punch to the server. Volley calls getParams when the request is sent, so the date
     * and time reflect that moment rather than when the dialog opened. A JSON reply with status
     * "1" turns sDialog into a success dialog whose OK button reloads the list; any other status
     * turns it into an error dialog with the server's message. A reply that is not valid JSON, or
     * a network error, hides the dialog and shows a toast instead.
     */
    @SuppressLint("LongLogTag")
    private void punchFunction(String location, SweetAlertDialog sDialog, String ip_address, String punch_type, String non_bio_metric_type) {

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URLs.ROOT_URL + URLs.URL_PUNCH_ATTENDCE1,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("punchFunction_response", response);

                            // get() throws JSONException when a key is absent, so a reply without
                            // message or status ends up in the catch below and not in either
                            // dialog branch.
                            String msg = jsonObject.get("message").toString();

                            String status = jsonObject.get("status").toString();
                            // status is compared through toString(), so a numeric 1 and the string
                            // "1" both count as success.
                            if (status.equalsIgnoreCase("1")) {

                                sDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                sDialog.setTitleText("Successfully!");
                                sDialog.setContentText(msg);
                                sDialog.setConfirmText("OK");
                                sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                        // Reloading after the user acknowledges success refreshes
                                        // the button states, so the same punch type cannot be
                                        // pressed again if the server has disabled it.
                                        punchData();

                                    }
                                });
                                sDialog.show();
                                // Styled after show(), since the dialog's content view and its
                                // confirm button are only created once it is shown.
                                sDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable((R.drawable.rounded_rectangle_with_border)));

                            } else {

                                sDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                sDialog.setTitleText("Alert!");
                                sDialog.setContentText(msg);
                                sDialog.setConfirmText("OK");
                                sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                    }
                                });
                                sDialog.show();
                                sDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable((R.drawable.rounded_rectangle_with_border)));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The dialog is still in progress mode here, so it is hidden rather
                            // than turned into an error dialog, and the toast sends the user to
                            // check the list.
                            sDialog.hide();
                            Toast.makeText(context, "Could not confirm the punch. Please check today's punches.", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sDialog.hide();
                Toast.makeText(context, "Punch failed. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
            // The session comes from the first LoginPojo in the default Realm; its values are
            // copied into the map before realm.close(), because managed Realm objects cannot be
            // read once their instance is closed.
            protected Map<String, String> getParams() throws AuthFailureError {

                final Realm realm = Realm.getDefaultInstance();
                final LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();

                // ANDROID_ID identifies the device to the server alongside the employee id.
                String deviceId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // Date and time are both formatted from the same Calendar instant, so a punch sent
                // just around midnight cannot pair one day's date with the next day's time;
                // Locale.US keeps the digits ASCII.
                final SimpleDateFormat currentDate1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

                final SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm:ss", Locale.US);
                final Calendar cal = Calendar.getInstance();
                String current_date_time = currentDate1.format(cal.getTime());
                String current_time_time = currentTime.format(cal.getTime());
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", loginPojo.getId());
                params.put("check_in_date", current_date_time);
                params.put("checkin_time", current_time_time);
                params.put("com_id", loginPojo.getCom_id());
                params.put("org_id", loginPojo.getOrg_id());
                params.put("device_id", deviceId);
                // device_name carries the coordinates as "latitude,longitude", built by the caller
                // from wayLatitude and wayLongitude.
                params.put("device_name", location);
                params.put("my_ip", ip_address);
              params.put("attendance_type", punch_type);
                // Battery level is read fresh for each request from the sticky battery broadcast.
                params.put("battery", String.valueOf(getBatteryPercentage(context)));
              Log.d("@punchFunction_params", params.toString());
                Log.d("@punchFunction_url", URLs.ROOT_URL + URLs.URL_PUNCH_ATTENDCE1);
                realm.close();
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * registerReceiver with a null receiver registers nothing and simply returns the last sticky
     * ACTION_BATTERY_CHANGED intent. The percentage is level divided by scale, times 100,
     * truncated to an int: level 57 of scale 100 gives 57, and level 150 of scale 200 gives 75.
     */
    public static int getBatteryPercentage(Context context) {

        Intent iBatteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = iBatteryIntent != null ? iBatteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = iBatteryIntent != null ? iBatteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

        return (int) (((float) level / (float) scale) * 100.0f);
    }

    /**
     * Orders the date header strings by putting them in a TreeMap keyed by their parsed Date, so
     * the oldest day comes first. Strings that fail to parse are keyed at the current time, which
     * places them after every past date. The ParseException is caught inside, so the declared
     * throws never happens from this body.
     */
    private List<String> sortDates(List<String> dates) throws java.text.ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Map<Date, String> sortedMap = new TreeMap<>();
        for (String date : dates) {
            try {
                Date parsedDate = formatter.parse(date);
                sortedMap.put(parsedDate, date);
            } catch (java.text.ParseException e) {
                // If parsing fails, add with current date so it doesn't appear at the beginning
                Log.e("DailyPunchFragment", "Failed to parse date: " + date, e);
                sortedMap.put(new Date(), date);
            }
        }
        return new ArrayList<>(sortedMap.values());
    }

    /**
     * Reloads today's punches. It first clears both lists, shows the spinner, hides the list and
     * disables both buttons, so no punch can be started while a reload is in flight. Only a
     * well-formed response turns the buttons back on, and then only those the server flags.
     */
    private void punchData() {

        myOptions.clear();
        consolidatedList.clear();

        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        punchin.setEnabled(false);
        punchout.setEnabled(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_PUNCH_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response1", response);
                        spin_kit.setVisibility(View.GONE);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Every field here is read with getString, which throws when a key is
                            // missing; the catch then leaves the spinner hidden, the list hidden
                            // and both buttons disabled.
                            String status = jsonObject.getString("status");
                             non_bio_metric_type = jsonObject.getString("non_bio_metric");
                            gps_tracking_interval=jsonObject.getString("gps_tracking_interval");
                            String punch_in = jsonObject.getString("punch_in");
                            String punch_out = jsonObject.getString("punch_out");
                            TinyDB tinyDB = new TinyDB(getActivity());
                            // The server sends gps_tracking_time as a string; it is parsed to a
                            // long and kept in TinyDB under gps_tracking_time, so other screens
                            // can read it after this fragment is gone.
                            tinyDB.putLong("gps_tracking_time",Long.parseLong(jsonObject.getString("gps_tracking_time")));



                            // A flag of "0" disables the button and greys its text; any other
                            // value enables it with white text.
                            if (punch_in.equalsIgnoreCase("0")) {
                                punchin.setEnabled(false);
                                punchin.setTextColor(context.getResources().getColor(R.color.LightGrey));
                            } else {
                                punchin.setEnabled(true);
                                punchin.setTextColor(context.getResources().getColor(R.color.white));
                            }

                            if (punch_out.equalsIgnoreCase("0")) {
                                punchout.setEnabled(false);
                                punchout.setTextColor(context.getResources().getColor(R.color.LightGrey));
                            } else {
                                punchout.setEnabled(true);
                                punchout.setTextColor(context.getResources().getColor(R.color.white));
                            }

                            // In GPS mode the instruction follows the button pair: only punch-in
                            // enabled, only punch-out enabled, or both disabled. If both are
                            // enabled, none of these branches matches and head_text keeps whatever
                            // it showed before.
                            if (non_bio_metric_type.equalsIgnoreCase("GPS Location")) {
                                if (punchin.isEnabled() && !punchout.isEnabled()) {
                                    head_text.setText("Click PUNCH HERE button to mark Attendance");
                                } else if (!punchin.isEnabled() && punchout.isEnabled()) {
                                    head_text.setText("PUNCH OUT to mark OD");

                                } else if (!punchin.isEnabled() && !punchout.isEnabled()) {
                                    head_text.setText("OD is applied for today's Date");
                                }
                            }else {
                                head_text.setText("Click PUNCH HERE button to mark Attendance");
                            }




                            // Only status "1" fills the list; any other status shows the empty
                            // state.
                            if (status.equals("1")) {

                                recyclerView.setVisibility(View.VISIBLE);

                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // jsonObject is reused for each array element; the
                                        // top-level fields have already been read, so overwriting
                                        // it is harmless.
                                        jsonObject = jsonArray.getJSONObject(i);
                                        // Check-in dates arrive as MM/dd/yyyy and are converted by
                                        // DateUtilPojo into the header string used as the grouping
                                        // key.
                                        DateUtilPojo dateUtilPojo = new DateUtilPojo(jsonObject.getString("checkin_date"), "MM/dd/yyyy");
                                        String date = dateUtilPojo.getddMMMYY();

                                        String deviceName = jsonObject.getString("device_name");

                                        PunchDataPojo punchDataPojo = new PunchDataPojo(
                                                jsonObject.getString("checkin_time"),
                                                date,
                                                deviceName
                                        );
                                        myOptions.add(punchDataPojo);
                                    }

                                    // Records are grouped by that header string; HashMap key order
                                    // is arbitrary, which is why the keys are sorted below before
                                    // building the display list.
                                    HashMap<String, List<PunchDataPojo>> groupedHashMap = groupDataIntoHashMap(myOptions);

                                    List<String> dates = new ArrayList<>();

                                    for (String date : groupedHashMap.keySet()) {
                                        dates.add(date);
                                    }

                                    try {
                                        List<String> sortedlist = sortDates(dates);

                                        // Produces the shape [header, record, record, header,
                                        // record, ...]: each date header is followed by its
                                        // records in the order the server returned them.
                                        for (String date : sortedlist) {
                                            PunchDateItemPunch dateItem = new PunchDateItemPunch();
                                            dateItem.setDate(date);
                                            consolidatedList.add(dateItem);

                                            List<PunchDataPojo> list = groupedHashMap.get(date);
                                            for (PunchDataPojo user : list) {
                                                PunchGeneralItemPunch generalItem = new PunchGeneralItemPunch();
                                                generalItem.setPunchDataPojo(user);
                                                consolidatedList.add(generalItem);
                                            }
                                        }
                                    } catch (java.text.ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // A fresh adapter over the same consolidatedList, with a new
                                    // vertical layout manager, replaces the one created in
                                    // onCreateView.
                                    punchDataAdapter = new PunchDataAdapter(context, consolidatedList);

                                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(punchDataAdapter);
                                    search.setVisibility(View.GONE);

                                    // Update the entries count
                                    updateEntriesCount();
                                } else {
                                    // An empty Data array shows the empty-state view; nulling the
                                    // adapter makes updateEntriesCount count zero and hide its
                                    // label.
                                    recyclerView.setVisibility(View.GONE);
                                    search.setVisibility(View.VISIBLE);
                                    punchDataAdapter = null;

                                    // Update the entries count
                                    updateEntriesCount();
                                }
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                search.setVisibility(View.VISIBLE);
                                punchDataAdapter = null;

                                // Update the entries count
                                updateEntriesCount();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the spinner is cleared on a network error; both buttons stay disabled and
                // the list stays hidden until the next successful load.
                spin_kit.setVisibility(View.GONE);
            }
        }) {
            // From and to dates are both today in yyyy-MM-dd, so the server is asked only for
            // today's punches; the Realm instance is closed only after the session values are
            // copied into the map.
            protected Map<String, String> getParams() {
                final Realm realm = Realm.getDefaultInstance();
                final LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();

                final SimpleDateFormat fromDate1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                final Calendar cal1 = Calendar.getInstance();
                String todayDate = fromDate1.format(cal1.getTime());
                Map<String, String> params = new HashMap<>();

                params.put("eid", loginPojo.getId());
                params.put("org_id", loginPojo.getOrg_id());
                params.put("com_id", loginPojo.getCom_id());
                params.put("searchfromdate", todayDate);
                params.put("searchtodate", todayDate);
                Log.d("@punch_params", params.toString());
                Log.e("@punch_URL", URLs.ROOT_URL + URLs.URL_PUNCH_DATA);
                realm.close();
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Buckets records by their date string, keeping the input order inside each bucket. Two
     * records with the same header string share one list, so the first occurrence of a date
     * creates the list and later ones append to it.
     */
    private HashMap<String, List<PunchDataPojo>> groupDataIntoHashMap(List<PunchDataPojo> listOfUsers) {

        HashMap<String, List<PunchDataPojo>> groupedHashMap = new HashMap<>();

        for (PunchDataPojo user : listOfUsers) {
            String hashMapKey = user.getDate();

            if (groupedHashMap.containsKey(hashMapKey)) {
                // The key is already in the HashMap; add the user object against the existing key.
                groupedHashMap.get(hashMapKey).add(user);
            } else {
                // The key is not in the HashMap; create a new key-value pair
                List<PunchDataPojo> list = new ArrayList<>();
                list.add(user);
                groupedHashMap.put(hashMapKey, list);
            }
        }
        return groupedHashMap;
    }

    /**
     * Asks for network and location permissions through Dexter and goes on to the confirm dialog
     * only when all four are granted. If any of them is permanently denied, the denied names are
     * logged and a dialog pointing to the app settings is shown. A denial that is not permanent
     * falls through both checks and does nothing, so the user must press the button again.
     */
    private void requestLocationPermission(String punch_type) {

        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.INTERNET
                ).withListener(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    getPunchLocation(punch_type);
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    for(int i=0;i<report.getDeniedPermissionResponses().size();i++){
                        Log.e("Deniedpermissions",""+report.getDeniedPermissionResponses().get(i).getPermissionName());
                    }
                    showSettingsDialog(getActivity());
                }
            }

            @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // No rationale is shown; the request simply proceeds to the system prompt.
                token.continuePermissionRequest();
            }
        }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Builds a non-cancelable Yes/No confirmation. On Yes, GPS mode (as last reported by
     * punchData) captures a fresh location. Any other mode turns the same dialog into a progress
     * view, fetches the IP address with a GET to URL_CHECK_IP, and then calls punchFunction with
     * the stored coordinates. The same dialog instance moves through the confirm, progress and
     * result states.
     */
    public void getPunchLocation(String punch_type) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Are You Sure?");
        sweetAlertDialog.setCancelable(false);
        if(non_bio_metric_type.equalsIgnoreCase("GPS Location")) {
            if (punch_type.equalsIgnoreCase("punch_in")) {
                // The time shown is the clock's text when the dialog is built; the time actually
                // sent is taken later in punchFunction's getParams, so the two can differ if the
                // user waits before pressing Yes.
                sweetAlertDialog.setContentText("PUNCH will be registered for Punch Time: " + current_time.getText().toString());
            } else {
                sweetAlertDialog.setContentText("PUNCH will be registered for Punch Time: " + current_time.getText().toString());
            }
        }else{
            if (punch_type.equalsIgnoreCase("punch_in")) {
                sweetAlertDialog.setContentText("PUNCH will be registered for Punch Time: " + current_time.getText().toString());
            } else {
                sweetAlertDialog.setContentText("PUNCH will be registered for Punch Time: " + current_time.getText().toString());
            }

        }

        sweetAlertDialog.setCancelText("No");
        sweetAlertDialog.setConfirmText("Yes");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                        // Location is captured only after confirmation, so the fix is as close as
                        // possible to the punch time rather than to when the dialog opened.
                        if (non_bio_metric_type.equalsIgnoreCase("GPS Location")) {
                            // User confirmed - NOW start location capture as a fresh request
                            captureFreshLocationForPunch(sDialog, punch_type, non_bio_metric_type);
                            
                    } else {
                        // The confirm dialog becomes the progress dialog here; punchFunction later
                        // switches this same instance to its success or error state.
                        sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        sDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        sDialog.setTitleText("Processing");
                        sDialog.setContentText("Please Wait getting your IP Address...");
                        sDialog.setCancelable(false);
                        sDialog.showCancelButton(false);
                        sDialog.show();

                        StringRequest GetIpRequest = new StringRequest(Request.Method.GET, URLs.URL_CHECK_IP, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The response body is used verbatim as the IP address and sent as
                                // my_ip.
                                String ipAddress = response;
                                Log.e("Ip response", ipAddress);
                                // These are the coordinates from the last GPS capture in this
                                // fragment instance, or 0.0,0.0 if there has been none.
                                punchFunction((wayLatitude + "," + wayLongitude), sDialog, ipAddress," ",non_bio_metric_type);

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Without the IP no punch is sent; the dialog is hidden and the
                                // user can start again from the button.
                                sDialog.hide();
                                Toast.makeText(context, "Cannot get Ip", Toast.LENGTH_SHORT).show();
                                Log.e("Ip Adress", String.valueOf(error.getMessage()));
                            }
                        });

                        VolleySingleton.getInstance(context).addToRequestQueue(GetIpRequest);
                    }
                }

        });
        // Shown before styling, since both buttons exist only once the dialog's content view is
        // created.
        sweetAlertDialog.show();
        sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable((R.drawable.rounded_rectangle_with_border)));

        sweetAlertDialog.findViewById(R.id.cancel_button).setBackground(getResources().getDrawable((R.drawable.rounded_rectangle_with_border)));


    }
    
    /**
     * Captures a fresh location as a completely separate request
     * This is called only after user confirms
     */
    private void captureFreshLocationForPunch(SweetAlertDialog sDialog, String punch_type, String non_bio_metric_type) {
        // Show progress dialog
        sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        // Reuses the confirm dialog as a non-cancelable progress view, so it cannot be dismissed
        // while the location request is running.
        sDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        sDialog.setTitleText("Processing");
        sDialog.setContentText("Capturing location...");
        sDialog.setCancelable(false);
        sDialog.showCancelButton(false);
        sDialog.show();
        
        // Log the exact time when user confirmed
        long userConfirmTime = System.currentTimeMillis();
        // The confirmation time is logged so it can be compared with the fix timestamp logged in
        // onSuccess.
        Log.d("DailyPunchFragment", "=== User confirmed - Starting FRESH location capture at " + 
            new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(userConfirmTime)) + " ===");
        
        // Create a completely NEW AirLocation instance for this request
        airLocation = new AirLocation(getActivity(), true, false, new AirLocation.Callbacks() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    // Log how old the captured location is
                    long locationTimestamp = location.getTime();
                    long currentTimestamp = System.currentTimeMillis();
                    // Age of the fix in whole seconds, truncated: a fix taken 12,999 ms before now
                    // logs as 12.
                    long ageInSeconds = (currentTimestamp - locationTimestamp) / 1000;
                    
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    String locationTimeStr = sdf.format(new Date(locationTimestamp));
                    String currentTimeStr = sdf.format(new Date(currentTimestamp));
                    
                    Log.d("DailyPunchFragment", "=== Fresh Location Captured ===");
                    Log.d("DailyPunchFragment", "Location Timestamp: " + locationTimeStr);
                    Log.d("DailyPunchFragment", "Current Time: " + currentTimeStr);
                    Log.d("DailyPunchFragment", "Location Age: " + ageInSeconds + " seconds");
                    Log.d("DailyPunchFragment", "Coordinates: Lat=" + location.getLatitude() + 
                        ", Lng=" + location.getLongitude());
                    
                    // Location captured successfully
                    wayLatitude = location.getLatitude();
                    // Stored in the fields as well as sent, so a later IP-mode punch from this
                    // fragment also reports these coordinates; the same dialog is passed on so
                    // punchFunction can show the result in it.
                    wayLongitude = location.getLongitude();
                    
                    // Now proceed with punch function
                    punchFunction((wayLatitude + "," + wayLongitude), sDialog, " ", punch_type, non_bio_metric_type);
                } else {
                    // A null location sends no request; the progress dialog is hidden and an error
                    // toast is shown.
                    sDialog.hide();
                    FancyToast.makeText(getContext(), "Unable to get location. Please ensure GPS is enabled.", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    Log.e("DailyPunchFragment", "Location is null");
                }
            }

            @Override
            public void onFailed(@NonNull AirLocation.LocationFailedEnum locationFailedEnum) {
                sDialog.hide();
                
                // Handle different failure scenarios with appropriate error messages
                String errorMessage;
                // The failure enum is matched by substring of its name, in upper or lower case,
                // checking permission, then timeout, then settings; the first match picks the
                // message and anything else gets the generic one.
                String locationFailedStr = locationFailedEnum.toString();
                
                // Check for permission-related failures
                if (locationFailedStr.contains("PERMISSION") || locationFailedStr.contains("permission")) {
                    errorMessage = "Unable to get location. Location permission denied. Please enable in settings.";
                }
                // Check for timeout failures
                else if (locationFailedStr.contains("TIMEOUT") || locationFailedStr.contains("timeout")) {
                    errorMessage = "Unable to get location. Location request timed out. Please ensure GPS is enabled and try again.";
                }
                // Check for settings failures
                else if (locationFailedStr.contains("SETTINGS") || locationFailedStr.contains("settings")) {
                    errorMessage = "Unable to get location. Location settings denied. Please enable GPS in settings.";
                }
                // Default failure message
                else {
                    errorMessage = "Unable to get location. Please ensure GPS is enabled and try again.";
                }
                
                FancyToast.makeText(getContext(), errorMessage, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                Log.e("DailyPunchFragment", "Location failed: " + locationFailedStr);
            }
        });
    }

    /**
     * Offers a shortcut to the app settings page after a permanent permission denial; Cancel only
     * closes the dialog.
     */
    private void showSettingsDialog(FragmentActivity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings(context);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings(FragmentActivity context) {
        // Opens this app's details page in system settings, identified by a package: URI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // Launched from the activity with request code 101, so any result is delivered to the
        // activity.
        context.startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the AirLocation created by the latest capture, which needs
        // them for its own settings and permission flow.
        airLocation.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded the same way, so AirLocation can continue a location
        // request that was waiting on a permission prompt.
        airLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
