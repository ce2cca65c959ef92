/*
 * Shows a date-range report in one of three modes picked by the page number given to newInstance:
 * 1 for the signed-in user's own attendance, 4 for a chosen team member's attendance (acted on
 * only for HOD and Default_HOD roles), and 6 for raw punch records. onCreateView reads the stored
 * login and employee records from Realm, fills the employee spinner, starts a request that
 * pre-fills the date fields with the latest cycle, and wires the date pickers and the search
 * button. On search, the button checks the input and calls loadData, teamAttandance or punchData,
 * each of which posts form parameters through Volley and places a new adapter in the shared
 * RecyclerView when the reply arrives. Punch records are grouped by day and sorted into a flat
 * list of date headers and entries, and updateEntriesCount recounts whichever list is showing.
 */
package com.valrivia.Hrfast.attendance;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.CustomSearchableSpinner;
import com.valrivia.Hrfast.FancyToast;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.display.DisplayPojo;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.DateUtilPair;
import com.valrivia.Hrfast.util.DateUtilPojo;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.afollestad.ason.Ason;
import com.afollestad.ason.AsonArray;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class AttendanceViewFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the page number that onCreate reads back into
     * mPage.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    Context context;
    EditText date_from, date_to;
    TextView search,entries_count;
    /**
     * Set by the date pickers, but the requests read the text of date_from and date_to rather than
     * these objects, so the text fields are what count.
     */
    private DateUtilPojo fromDatePojo, toDatePojo;
    /**
     * Captured once when the fragment is created, so both date dialogs always open on that day,
     * not on the last date picked.
     */
    Calendar myCalendar = Calendar.getInstance();
    private List<AttendanceViewPojo> attendanceList;
    private AtendanceViewAdapter mAdapter;
    /**
     * Employee ids kept parallel to the spinner entries minus the leading "Select Employee"
     * header, so spinner position p maps to categoriesVals index p - 1.
     */
    private ArrayList<String> categoriesVals;
    private RecyclerView recyclerView;
    /**
     * Page selector: 1, 4 or 6 decide the labels, the spinner's visibility and which request the
     * search button sends.
     */
    private int mPage;
    GifImageView spin_kit;
    LinearLayout crd_selectemployee;
    /**
     * Raw punch rows from the last punchData reply, before grouping by date.
     */
    private List<PunchDataPojo> myOptions = new ArrayList<>();
    private PunchDataAdapter punchDataAdapter;
    /**
     * Flattened list shown by PunchDataAdapter: for each date, one header item followed by that
     * date's punch items.
     */
    List<PunchListItem> consolidatedList = new ArrayList<>();
    /**
     * Cycle ranges from the last cycle reply; updateCycleData uses only the final entry.
     */
    private List<DateUtilPair> cycleList;

    private CustomSearchableSpinner spinner;
    /**
     * Realm instances opened in onCreateView and kept open while the view exists, because the
     * employee list and the login model read through them are used by the click listener;
     * onDestroyView closes both.
     */
    private Realm viewRealm1, viewRealm;
    /**
     * Updates the entries count based on current data.
     */
    private void updateEntriesCount() {
        Log.d("updateEntriesCount", "entries_count: " + (entries_count != null ? "not null" : "null"));
        Log.d("updateEntriesCount", "mPage: " + mPage);
        Log.d("updateEntriesCount", "mAdapter: " + (mAdapter != null ? "not null" : "null"));
        Log.d("updateEntriesCount", "punchDataAdapter: " + (punchDataAdapter != null ? "not null" : "null"));
        
        // The count view is only looked up in onCreateView, so a call before the view exists does
        // nothing but log.
        if (entries_count != null) {
            int count = 0;
            
            // Page 6 counts from consolidatedList instead of the adapter, because the adapter's
            // items include the date headers. Example: two days with 3 and 2 punches give 7 items,
            // 2 headers and 5 type 1 records, so the text reads "Showing 5 entries".
            if (mPage == 6 && punchDataAdapter != null && consolidatedList != null) {
                // For Punch Data, count only actual punch records (type 1), not date headers
                for (PunchListItem item : consolidatedList) {
                    if (item.getType() == 1) {
                        count++;
                    }
                }
                Log.d("updateEntriesCount", "punchDataAdapter count (only attendance records): " + count);
            } else if (mAdapter != null) {
                // For regular attendance, use adapter item count
                count = mAdapter.getItemCount();
                Log.d("updateEntriesCount", "mAdapter count: " + count);
            }
            
            Log.d("updateEntriesCount", "Final count: " + count);
            
            // A zero count, or no adapter at all, hides the line instead of showing "Showing 0
            // entries".
            if (count > 0) {
                entries_count.setText("Showing " + count + " entries");
                entries_count.setVisibility(View.VISIBLE);
                Log.d("updateEntriesCount", "Setting text and making visible");
            } else {
                entries_count.setVisibility(View.GONE);
                Log.d("updateEntriesCount", "Hiding text");
            }
        } else {
            Log.d("updateEntriesCount", "entries_count is null!");
        }
    }

    public AttendanceViewFragment() {
    }

    /**
     * Only way the page number gets into the arguments; onCreate calls getArguments().getInt,
     * which throws if the fragment was built without arguments.
     */
    public static AttendanceViewFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        AttendanceViewFragment fragment = new AttendanceViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        if (childFragment.isAdded()) {
            return;
        }
        super.onAttachFragment(childFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
    }

    /**
     * Closes the Realm instances opened in onCreateView and clears the fields, so a later
     * onCreateView starts with fresh ones.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewRealm1 != null) {
            viewRealm1.close();
            viewRealm1 = null;
        }
        if (viewRealm != null) {
            viewRealm.close();
            viewRealm = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_view, container, false);
        context = getActivity();

        spinner = view.findViewById(R.id.spr_select_employee);
        spinner.setTitle("");
        spin_kit = view.findViewById(R.id.spin_kit);
        date_from = view.findViewById(R.id.date_from);
        date_to = view.findViewById(R.id.date_to);
        search = view.findViewById(R.id.search);
        entries_count = view.findViewById(R.id.entries_count);
        crd_selectemployee = view.findViewById(R.id.crd_selectemployee);

        // Kept open in viewRealm1 rather than closed here, because model1 is a Realm-managed
        // object that can't be read once its Realm is closed.
        Realm realm1 = Realm.getDefaultInstance();
        viewRealm1 = realm1;
        LoginPojo model1 = realm1.where(LoginPojo.class).findFirst();
        // The employee picker is shown only for HOD or Default_HOD roles on pages other than 1;
        // everyone else reports on their own id.
        if (model1.getRole_type().equals("HOD") || model1.getRole_type().equals("Default_HOD")) {
            // Show Select Employee spinner for team punch data (mPage == 6) and team attendance (mPage == 4)
            // Hide for employee's own attendance (mPage == 1)
            if (mPage != 1) {
                crd_selectemployee.setVisibility(View.VISIBLE);
            } else {
                crd_selectemployee.setVisibility(View.GONE);
            }
        } else {
            crd_selectemployee.setVisibility(View.GONE);
        }

        // Starts empty so updateCycleData finds nothing to apply until the cycle reply replaces
        // this list.
        cycleList = new ArrayList<DateUtilPair>();

        // Asynchronous: the date fields get their default range only when the cycle reply arrives,
        // and any date the user picked before then is overwritten.
        loadCycleData();

        LoginPojo loginPojo = (LoginPojo) realm1.where(LoginPojo.class).findFirst();
        if (loginPojo.getRole_type().equals("HOD") || loginPojo.getRole_type().equals("Default_HOD")) {

        }

        if (mPage == 1 || mPage == 4) {
            search.setText("Select the dates \nto check your " + "attendance");
        } else if (mPage == 6) {
            search.setText("Select the dates \nto check your " + "Punch Data");
        }

        // DatePicker months run from 0, hence the + 1. Example: picking March gives monthOfYear 2,
        // stored as month 3.
        final DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                fromDatePojo = new DateUtilPojo(dayOfMonth, monthOfYear + 1, year);
                date_from.setText(fromDatePojo.getddMMMYY());
            }
        };

        final DatePickerDialog.OnDateSetListener dateTo = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                toDatePojo = new DateUtilPojo(dayOfMonth, monthOfYear + 1, year);
                date_to.setText(toDatePojo.getddMMMYY());
            }
        };

        date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the day held in myCalendar, not on any date already typed in the field.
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


        recyclerView = view.findViewById(R.id.recycler_view);
        attendanceList = new ArrayList<>();
        // Starts with an empty adapter so the list has something to bind before the first search;
        // each search replaces it.
        mAdapter = new AtendanceViewAdapter(new ArrayList<AttendanceViewPojo>(), true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        // Also kept open (as viewRealm) for the life of the view: displayList is a live Realm
        // result and the search listener queries this instance at click time.
        Realm realm = Realm.getDefaultInstance();
        viewRealm = realm;
        List<DisplayPojo> displayList = realm.where(DisplayPojo.class).findAll();
        List<String> categories = new ArrayList<String>();

        categoriesVals = new ArrayList<>();

        // Position 0 is a prompt, not an employee, which is why categoriesVals starts one index
        // behind categories.
        categories.add("Select Employee" + " (" + displayList.size() + " " + "employees)");


        for (DisplayPojo displayPojo : displayList) {
            categories.add(displayPojo.getEmp_name());
            categoriesVals.add(displayPojo.getId());
        }

        LoginPojo model = loginPojo;
        // HOD roles keep themselves in the list only on page 6; all other role and page
        // combinations drop the user's own name, so a user cannot pick themself there.
        if (model.getRole_type().equals("HOD") || model.getRole_type().equals("Default_HOD")) {
            // For HOD/Default_HOD in Punch Data (mPage == 6), show all team members including themselves
            // For HOD/Default_HOD in other views, remove themselves from the list
            if (mPage != 6) {
                RealmResults<DisplayPojo> realmResults = realm.where(DisplayPojo.class).findAll();
                if (realmResults.size() > 0) {
                    String father_name = model.getEmp_name();
                    int indexVal = -1;
                    // The search starts at 1 to skip the prompt and stops at the first entry equal
                    // to the user's name. Example: categories [prompt, A, Me, B] and ids [a, me,
                    // b]; the match at 2 removes categories[2] and ids[1], keeping both lists
                    // aligned.
                    for (int i = 1; i < categories.size(); i++) {
                        if (categories.get(i).equals(father_name)) {
                            indexVal = i;
                            break;
                        }
                    }
                    if (indexVal != -1) {
                        categories.remove(indexVal);
                        categoriesVals.remove(indexVal - 1);
                    }
                }
            }
            // Note: For Punch Data, we keep the HOD in the list so they can select themselves
        } else {
            RealmResults<DisplayPojo> realmResults = realm.where(DisplayPojo.class).findAll();
            if (realmResults.size() > 0) {
                String father_name = model.getEmp_name();
                int indexVal = -1;
                for (int i = 1; i < categories.size(); i++) {
                    if (categories.get(i).equals(father_name)) {
                        indexVal = i;
                        break;
                    }
                }
                if (indexVal != -1) {
                    categories.remove(indexVal);
                    categoriesVals.remove(indexVal - 1);
                }
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // Only clears the custom spinner's dialog flag; the chosen employee is read later through
        // getSelectedItemPosition when a request is built.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinner.isSpinnerDialogOpen = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                spinner.isSpinnerDialogOpen = false;
            }
        });


        Button btn_search = view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates must be filled before anything is sent; the cycle reply normally
                // fills them, and the pickers can overwrite them.
                if (date_from.getText().toString().isEmpty()) {
                    FancyToast.makeText(context, "Please select From date", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                } else if (date_to.getText().toString().isEmpty()) {
                    FancyToast.makeText(context, "Please select To date", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                } else {
                    // Requires an employee choice only where the picker applies (HOD roles off
                    // page 1); position 0 is the prompt, which has no id in categoriesVals.
                    if ((spinner.getVisibility() == View.VISIBLE) && (spinner.getSelectedItemPosition() == 0) && (model.getRole_type().equals("Default_HOD") || model.getRole_type().equals("HOD")) && mPage != 1) {
                        FancyToast.makeText(context, "Please select employee", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    } else {
                        // Reads the role again at click time from the view's Realm. HOD roles can
                        // reach all three pages; other roles reach only pages 1 and 6, so a tap on
                        // page 4 sends nothing.
                        LoginPojo model = realm.where(LoginPojo.class).findFirst();
                        if (model.getRole_type().equals("HOD") || model.getRole_type().equals("Default_HOD")) {
                            if (mPage == 1) {
                                loadData();
                            } else if (mPage == 6) {
                                punchData();
                            } else if (mPage == 4) {
                                teamAttandance(true);
                            }
                        } else {
                            if (mPage == 1) {
                                loadData();
                            } else if (mPage == 6) {
                                punchData();
                            }
                        }
                    }
                }

            }
        });
        return view;
    }

    /**
     * Fetches attendance for the team member chosen in the spinner. The list and prompt are hidden
     * and the loader shown until the reply or an error comes back.
     */
    public void teamAttandance(Boolean admin) {
        recyclerView.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);

        // Form parameters come from getParams below, which Volley calls when it sends the request,
        // so the dates and the spinner choice are read at send time, not when this method runs.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_ATTEN_TEAM, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("@response", s);
                spin_kit.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(s);
                    String rsp = obj.getString("status");
                    List<AttendanceViewPojo> attendViewList = new ArrayList<>();
                    // Only status "1" with a non-empty Data array produces a list; both other
                    // outcomes restore the prompt, drop the adapter and hide the count.
                    if (rsp.equals("1")) {
                        JSONArray dataArray = obj.getJSONArray("Data");
                        if (dataArray != null && dataArray.length() > 0) {
                            // Ason maps each Data object to an AttendanceViewPojo; the adapter
                            // gets true here, while loadData passes false for the user's own
                            // attendance.
                            List<AttendanceViewPojo> list = Ason.deserializeList(new AsonArray(dataArray.toString()), AttendanceViewPojo.class);
                            mAdapter = new AtendanceViewAdapter(list, true);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            updateEntriesCount();
                        } else {
                            search.setText("Select the dates \nto check your " + "attendance");
                            search.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            mAdapter = null;
                            updateEntriesCount();
                        }
                    } else {
                        search.setText("Select the dates \nto check your " + "attendance");
                        search.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        mAdapter = null;
                        updateEntriesCount();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error only the loader is hidden; the list and prompt stay hidden
                // until the next search.
                spin_kit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Realm realm = Realm.getDefaultInstance();
                LoginPojo model = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("from", new DateUtilPojo(date_from.getText().toString(), "dd-MMM-yyyy").getYY_MM_dd());
                params.put("to", new DateUtilPojo(date_to.getText().toString(), "dd-MMM-yyyy").getYY_MM_dd());
                // Spinner position minus one gives the employee's index in categoriesVals; see the
                // note on that field.
                params.put("teamid", categoriesVals.get(spinner.getSelectedItemPosition() - 1));
                params.put("emp_id", model.getId());
                params.put("org_id", model.getOrg_id());
                realm.close();
                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_ATTEN_TEAM);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@params", params.toString());
                //returning parameters
                return params;
            }
        };
        //Adding request to the queue
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Asks the server for the user's cycle ranges and, on status 1, replaces cycleList and fills
     * the date fields from the latest range.
     */
    private void loadCycleData() {
        Realm realm = Realm.getDefaultInstance();
        LoginPojo model = realm.where(LoginPojo.class).findFirst();
        
        if (model == null) {
            realm.close();
            return;
        }
        
        // The three ids are copied into locals before realm.close(), since a managed object from a
        // closed Realm can't be read inside getParams later.
        String org_id = model.getOrg_id();
        String com_id = model.getCom_id();
        String emp_id = model.getId();
        realm.close();
        
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_GET_CYCLE_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getInt("status") == 1) {
                        JSONArray cycle = obj.getJSONArray("cycle");
                        List<DateUtilPair> list = new ArrayList<DateUtilPair>();
                        for (int i = 0; i < cycle.length(); i++) {
                            JSONObject cycleObj = cycle.getJSONObject(i);
                            // Each cycle's "date" is expected in the form dd/MM/yyyy-dd/MM/yyyy:
                            // splitting on "-" gives the start as the first token and the end as
                            // the second, and any further tokens are ignored.
                            String date = cycleObj.getString("date");
                            StringTokenizer tokens = new StringTokenizer(date, "-");
                            String start = tokens.nextToken();
                            String end = tokens.nextToken();
                            DateUtilPojo startDatePojo = new DateUtilPojo(start, "dd/MM/yyyy");
                            DateUtilPojo endDatePojo = new DateUtilPojo(end, "dd/MM/yyyy");
                            DateUtilPair pair = new DateUtilPair(startDatePojo, endDatePojo);
                            list.add(pair);
                        }
                        // The whole list is replaced only after every entry has parsed; a
                        // JSONException part-way keeps the previous cycleList.
                        cycleList = list;
                        // Update date fields with the latest cycle data
                        updateCycleData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("org_id", org_id);
                params.put("com_id", com_id);
                params.put("emp_id", emp_id);
                return params;
            }
        };
        
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    
    /**
     * Fills the date fields with the range of the latest cycle.
     */
    private void updateCycleData() {
        // The reply can arrive after the fragment has left its activity or lost its view; in that
        // case the fields are not touched.
        if (getActivity() != null && getView() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An empty cycle list leaves whatever dates are already in the fields.
                        if (cycleList != null && cycleList.size() > 0 && date_from != null && date_to != null) {
                            // Latest cycle is the last one in the list
                            DateUtilPair latestCycle = cycleList.get(cycleList.size() - 1);

                            String cycleStartFormatted = latestCycle.getFromDate().getddMMMYY();
                            String cycleEndFormatted = latestCycle.getToDate().getddMMMYY();

                            date_from.setText(cycleStartFormatted);
                            date_to.setText(cycleEndFormatted);
                        }
                    } catch (Exception e) {
                        // Log error but don't crash
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fetches punch records for the date range and shows them grouped under date headers, oldest
     * date first.
     */
    private void punchData() {
        // Cleared before sending so a new search does not add onto the previous result; the
        // adapter from the last search still holds consolidatedList until the reply arrives.
        myOptions.clear();
        consolidatedList.clear();
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_PUNCH_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("@response1", s);
                spin_kit.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(s);
                    String rsp = obj.getString("status");
                    if (rsp.equals("1")) {
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONArray dataArray = obj.getJSONArray("Data");
                        // Status "1" with an empty Data array shows "No Data Found", while any
                        // other status brings back the starting prompt.
                        if (dataArray != null && dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject orgObj = dataArray.getJSONObject(i);
                                String time = orgObj.getString("checkin_time");
                                // Reply dates come as MM/dd/yyyy and are stored in the getddMMMYY
                                // form, which becomes the grouping key and the header text.
                                DateUtilPojo dt_from = new DateUtilPojo(orgObj.getString("checkin_date"), "MM/dd/yyyy");
                                String deviceName = orgObj.getString("device_name");

                                PunchDataPojo dataPojo = new PunchDataPojo(time, dt_from.getddMMMYY(), deviceName);
                                myOptions.add(dataPojo);
                            }

                            // Method to group the data by date
                            HashMap<String, List<PunchDataPojo>> groupedDataMap = groupDataIntoHashMap(myOptions);
                            // HashMap keys have no order, so the dates are collected and sorted
                            // before the flat list is built.
                            List<String> listDates = new ArrayList<>();

                            for (String data : groupedDataMap.keySet()) {
                                listDates.add(data);
                            }

                            try {
                                listDates = sortDates(listDates);
                                // Each date adds one header, then that date's punches in reply
                                // order. Example: rows dated D2, D1, D2 with D1 earlier give [D1
                                // header, row 2, D2 header, row 1, row 3].
                                for (String date : listDates) {
                                    PunchDateItemPunch punchDateItem = new PunchDateItemPunch();
                                    punchDateItem.setDate(date);
                                    consolidatedList.add(punchDateItem);
                                    for (PunchDataPojo punchDataPojo : groupedDataMap.get(date)) {
                                        PunchGeneralItemPunch punchGeneralItem = new PunchGeneralItemPunch();
                                        punchGeneralItem.setPunchDataPojo(punchDataPojo);
                                        consolidatedList.add(punchGeneralItem);
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            punchDataAdapter = new PunchDataAdapter(context, consolidatedList);
                            // Only this page sets a new layout manager; loadData and
                            // teamAttandance keep the one set in onCreateView.
                            LinearLayoutManager linearlayoutmanagerVertical = new LinearLayoutManager(context);
                            linearlayoutmanagerVertical.setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(linearlayoutmanagerVertical);
                            recyclerView.setAdapter(punchDataAdapter);
                            search.setVisibility(View.GONE);
                            Log.d("punchData", "Calling updateEntriesCount after setting adapter");
                            // Runs after consolidatedList is filled, because on page 6 the count
                            // comes from that list.
                            updateEntriesCount();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            search.setText("No Data Found for selected dates");
                            search.setVisibility(View.VISIBLE);
                            punchDataAdapter = null;
                            updateEntriesCount();
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        search.setText("Select the dates \nto check your " + "Punch Data");
                        search.setVisibility(View.VISIBLE);
                        punchDataAdapter = null;
                        updateEntriesCount();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                spin_kit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Realm realm = Realm.getDefaultInstance();
                LoginPojo model = realm.where(LoginPojo.class).findFirst();

                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("org_id", model.getOrg_id());
                params.put("searchfromdate", new DateUtilPojo(date_from.getText().toString(), "dd-MMM-yyyy").getYY_MM_dd());
                params.put("searchtodate", new DateUtilPojo(date_to.getText().toString(), "dd-MMM-yyyy").getYY_MM_dd());

                // HOD roles send the spinner's chosen employee id; other roles, whose spinner is
                // hidden, always send their own id.
                if (model.getRole_type().equals("HOD") || model.getRole_type().equals("Default_HOD")) {
                    params.put("eid", categoriesVals.get(spinner.getSelectedItemPosition() - 1));
                } else {
                    params.put("eid", model.getId());
                }

                realm.close();
                Log.d("@params1", params.toString());
                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_PUNCH_DATA);
                Log.d("@loginparams", String.valueOf(params));
                //returning parameters
                return params;
            }
        };
        //Adding request to the queue
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    //Method to group the data by date
    private HashMap<String, List<PunchDataPojo>> groupDataIntoHashMap(List<PunchDataPojo> listOfPojosOfJSONObject) {
        // Groups punches by the date string they carry, keeping reply order inside each date; an
        // empty input gives an empty map.
        HashMap<String, List<PunchDataPojo>> groupedHashMap = new HashMap<>();
        for (PunchDataPojo pojoOfJsonObject : listOfPojosOfJSONObject) {
            String hashMapKey = pojoOfJsonObject.getDate();
            if (groupedHashMap.containsKey(hashMapKey)) {
                // The key is already in the HashMap; add the pojo object
                // against the existing key.
                groupedHashMap.get(hashMapKey).add(pojoOfJsonObject);
            } else {
                // The key is not there in the HashMap; create a new key-value pair
                List<PunchDataPojo> list = new ArrayList<>();
                list.add(pojoOfJsonObject);
                groupedHashMap.put(hashMapKey, list);
            }
        }
        return groupedHashMap;
    }

    /**
     * Fetches the signed-in user's own attendance for the chosen range; the reply is handled like
     * teamAttandance's, with false passed to the adapter.
     */
    public void loadData() {
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_VIEW_ATTENDANCE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("@response", s);
                spin_kit.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(s);
                    String rsp = obj.getString("status");
                    List<AttendanceViewPojo> attendViewList = new ArrayList<>();
                    if (rsp.equals("1")) {
                        JSONArray dataArray = obj.getJSONArray("Data");
                        if (dataArray != null && dataArray.length() > 0) {
                            List<AttendanceViewPojo> list = Ason.deserializeList(new AsonArray(dataArray.toString()), AttendanceViewPojo.class);
                            mAdapter = new AtendanceViewAdapter(list, false);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            updateEntriesCount();
                        } else {
                            search.setText("Select the dates \nto check your " + "attendance");
                            search.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            mAdapter = null;
                            updateEntriesCount();
                        }
                    } else {
                        search.setText("Select the dates \nto check your " + "attendance");
                        search.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        mAdapter = null;
                        updateEntriesCount();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                spin_kit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Realm realm = Realm.getDefaultInstance();
                LoginPojo model = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("searchfromdate", new DateUtilPojo(date_from.getText().toString(), "dd-MMM-yyyy").getYY_MM_dd());
                params.put("searchtodate", new DateUtilPojo(date_to.getText().toString(), "dd-MMM-yyyy").getYY_MM_dd());
                // Uses the user's own id with an empty teamid, so the spinner is ignored on this
                // path.
                params.put("eid", model.getId());
                params.put("org_id", model.getOrg_id());
                params.put("teamid", "");
                realm.close();
                Log.d("@params", params.toString());
                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_VIEW_ATTENDANCE);
                Log.d("@loginparams", String.valueOf(params));
                //returning parameters
                return params;
            }
        };
        //Adding request to the queue
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Sorts date strings chronologically by parsing them into a TreeMap keyed by Date, whose
     * values come back in ascending key order. Locale.ENGLISH makes month abbreviations parse
     * whatever the device language.
     */
    private List<String> sortDates(List<String> dateList) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Map<Date, String> dateMap = new TreeMap<>(); // Sorted Map

        for (String dateStr : dateList) {
            try {
                Date date = format.parse(dateStr);
                dateMap.put(date, dateStr); // Map Date to String
            } catch (ParseException e) {
                Log.e("AttendanceViewFragment", "Failed to parse date: " + dateStr, e);
                // Unparseable dates are keyed by the current date
                dateMap.put(new Date(), dateStr);
            }
        }

        // Strings that parse to the same Date share one key, so the output can be shorter than the
        // input; the keys from groupDataIntoHashMap are already distinct strings.
        return new ArrayList<>(dateMap.values()); // Return sorted list
    }
}
