package com.valrivia.Hrfast.display;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Movie;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.CustomSearchableSpinner;
import com.valrivia.Hrfast.Leaves.AppLeavepojo;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.DateUtilPair;
import com.valrivia.Hrfast.util.DateUtilPojo;
import com.valrivia.Hrfast.util.TinyDB;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows attendance for the pay cycle chosen in spinner_date. For the logged-in employee or, when
 * chosen, another employee, it fetches rows from the server, stores them in Realm and lists them
 * through DisplayAdapter.
 */
public class DisplayFragment extends Fragment {
    private FragmentActivity context;
    // movie list
    private List<Movie> movieList = new ArrayList<>();
    // cycle list
    private List<DateUtilPair> cycleList;
    // attendance records list
    private List<DisplayPojo> attendanceList;
    // adapter
    private DisplayAdapter mAdapter;
    // recycler view to display attendance records list
    private RecyclerView recyclerView;
    // to handle the first spinner touch state
    private boolean isSpinnerTouched = false;
    // loaded the default cycle or not
    private boolean isloaded = false;
    GifImageView spin_kit;
    private AutoCompleteTextView edtSearch;
    CustomSearchableSpinner spinner_employee;
    RelativeLayout mainrelative;
    String roletype;
    Context context1;

    // on attach to context
    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity or this cast throws. context is later used for the
        // cycle adapter, the layout manager and the Volley queue.
        context = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    // on create view
    public View onCreateView(LayoutInflater inflater, ViewGroup bottomSheet, Bundle savedInstanceState) {

        // inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attendance, null);
        context1=getActivity();
        final Spinner spinner_date = view.findViewById(R.id.spr_select_cycle);
        mainrelative=view.findViewById(R.id.mainrelative);
        CardView crd_edt_search=view.findViewById(R.id.crd_edt_search);
        Realm realm1 = Realm.getDefaultInstance();
        final LoginPojo loginPojo= realm1.where(LoginPojo.class).findFirst();
        // A stored LoginPojo is required. findFirst returns null when none exists, and the calls
        // below would then throw.
        Log.d("@999999",loginPojo.getDesig_id() );
        roletype=loginPojo.getRole_type();
        // Exact, case-sensitive match. Only these two role types see the search card.
        if(roletype.equals("HOD") || roletype.equals("Default_HOD")){

            crd_edt_search.setVisibility(View.VISIBLE);
        }
        else {
            crd_edt_search.setVisibility(View.GONE);
        }
        spin_kit=view.findViewById(R.id.spin_kit);
        edtSearch=view.findViewById(R.id.edt_search);
        spinner_employee=view.findViewById(R.id.spr_select_employee);
        // Realm treats a threshold at or below zero as 1, so suggestions start after the first
        // typed character.
        edtSearch.setThreshold(0);
        Realm realm = Realm.getDefaultInstance();
        List<DisplayPojo> displayPojos=realm.where(DisplayPojo.class).findAll();
        List<String> categories1 = new ArrayList<>();
        // Index 0 is a placeholder, so categories1 is one longer than categoriesVals. Spinner
        // position p maps to categoriesVals.get(p - 1); for example, position 3 gives index 2.
        categories1.add("Select Employee");
        categoriesVals = new ArrayList<>();
        for (DisplayPojo s : displayPojos){
            categories1.add(s.getEmp_name());
            categoriesVals.add(s.getId());

        }
        realm.close();

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, categories1);
        dataAdapter1
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_employee.setAdapter(dataAdapter1);
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // parseInt succeeds only for a signed integer that fits in an int. "12a", "" and
                // "99999999999" all count as non-numeric and fall back to name suggestions.
                Boolean isnumeric=false;
                String intputempname =edtSearch.getText().toString();
                // numeric input suggests employee ids, otherwise employee names
                try{
                    Log.i("",Integer.parseInt(intputempname) + " is a number");
                    isnumeric=true;
                }catch(NumberFormatException nfe){
                    Log.i("",intputempname + " is not a number");
                    isnumeric=false;
                }
                if(isnumeric){
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_dropdown_item,categoriesVals);
                    edtSearch.setAdapter(adapter);
                }
                else{
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_dropdown_item,categories1);
                    edtSearch.setAdapter(adapter);
                }
                // mAdapter is assigned further down in onCreateView. It may later be replaced in
                // onResponse, and this call always filters whichever adapter is current.
                mAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }
        });


        // spinner touch listener to know if its the first open or not
        spinner_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The flag is set only by a real touch. The programmatic setSelection below
                // therefore triggers no load, and the initial load is the explicit call after it.
                // Returning false lets the spinner still handle the touch.
                isSpinnerTouched = true;
                return false;
            }
        });
        // select listener to display the attendance of the selected cycle
        spinner_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // check if its the first loading of the screen
                // to display the current cycle attendance
                if (isSpinnerTouched && spinner_employee.getSelectedItemPosition()!=0) {
                    spin_kit.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // load the data according to the position
                    loadData(i, false,categoriesVals.get(spinner_employee.getSelectedItemPosition()-1));
                }
                else if(isSpinnerTouched){
                    spin_kit.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // load the data according to the position
                    loadData(i, false,loginPojo.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // get stored cycle list from session manager
        List<String> fromSessionList = new TinyDB(getActivity()).getListString("cycle");

        cycleList = new ArrayList<>();
        // parse every stored cycle into a date pair
        for (int i = 0; i < fromSessionList.size(); i++) {
            //split the string
            StringTokenizer tokens = new StringTokenizer(fromSessionList.get(i), "-");
            // save the starting date into the variable
            String fromTokenDate = tokens.nextToken();
            // save the ending date into the variable
            String toTokenDate = tokens.nextToken();
            // pass the strings into the date util object by specifying
            // the format
            DateUtilPojo fromDate = new DateUtilPojo(fromTokenDate, "dd/MM/yyyy");
            DateUtilPojo toDate = new DateUtilPojo(toTokenDate, "dd/MM/yyyy");
            // add the dual objects into the cycle list
            cycleList.add(i, new DateUtilPair(fromDate, toDate));
        }

        // prepare display list for the display spinner
        List<String> displayList = new ArrayList<>();
        // format every cycle as a date range
        for (DateUtilPair dateUtilObject : cycleList) {
            // displayList keeps cycleList's order, so a spinner position can be passed straight to
            // loadData as a cycleList index.
            displayList.add(dateUtilObject.getFromDate().getddMMYY() + " - " + dateUtilObject.getToDate().getddMMYY());
        }
        // create an adapter for the spinner to display all the cycles
        ArrayAdapter<String> dateAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, displayList);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_date.setAdapter(dateAdapter);


        // recycler view to display the attendance records
        recyclerView = view.findViewById(R.id.recycler_view);
        // copy for the attendance records
        attendanceList = new ArrayList<>();
        // initialize the adapter with the current search text
        mAdapter = new DisplayAdapter(edtSearch.getText().toString());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Selects the last stored cycle. At least one cycle must be stored, because loadData
        // indexes cycleList by this position.
        spinner_date.setSelection(cycleList.size() - 1);
        // Initial load for the logged-in employee, with isDefault true.
        loadData(spinner_date.getSelectedItemPosition(), true,loginPojo.getId());

        // Leave records are fetched once per view creation, independent of the selected cycle or
        // employee.
        loadData1();

        spinner_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_employee.isSpinnerDialogOpen = false;
                // The placeholder at position 0 triggers no load. Unlike the cycle spinner, this
                // path sends isDefault true.
                if(position!=0){
                    spin_kit.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadData(spinner_date.getSelectedItemPosition(), true, categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spinner_employee.isSpinnerDialogOpen = false;

            }
        });
        return view;
    }
    ArrayList<String> categoriesVals;

    public void loadData(final int position, final boolean isDefault, final String empid) {
        Realm db_realm = Realm.getDefaultInstance();
        db_realm.close();

        // check preference to see if the load data method
        // is loaded for the first time or not() and it is used to
        // display the loader
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The flag persists once written, so this branch shows the loader only on the first call
        // ever. The spinner paths show the loader themselves.
        if (!prefs.getBoolean(getString(R.string.pref_previously_started), false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(getString(R.string.pref_previously_started), Boolean.TRUE);
            // commit writes synchronously, so the flag is stored before the request is queued.
            editor.commit();
            // show the kit progress bar for the applications
            recyclerView.setVisibility(View.GONE);
            spin_kit.setVisibility(View.VISIBLE);
        }

        StringRequest loginRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_LOAD_ATTENDANCE,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@responseatt",response);
                        try {
                            JSONObject output = new JSONObject(response);
                            // Only status "1" replaces the stored rows and updates the view. Any
                            // other status changes nothing here.
                            if (output.getString("status").equals("1")) {
                                JSONArray dataArray = output.getJSONArray("Data");
                                // save all the records into the database
                                saveAttendance(dataArray);
                                // recreate the adapter
                                if(spinner_employee.getSelectedItemPosition()!=0){
                                    // Rebuilds the adapter filtered by the chosen employee's name.
                                    // With the placeholder selected, it is rebuilt with the search
                                    // text, so it holds the rows just saved.
                                    mAdapter = new DisplayAdapter(spinner_employee.getSelectedItem().toString());
                                } else {
                                    mAdapter = new DisplayAdapter(edtSearch.getText().toString());
                                }
                                recyclerView.setAdapter(mAdapter);

                                // stop the progress bar and set the visibility of the recycler view to visible
                                spin_kit.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            spin_kit.setVisibility(View.GONE);
                        }
                    }

                    // method used to save an array of JSON objects to the database
                    private void saveAttendance(final JSONArray dataArray) {
                        // save the records in the database
                        Realm db_realm = Realm.getDefaultInstance();
                        // Deleting and inserting in one transaction replaces every stored
                        // DisplayPojo with this response. Rows from earlier cycles or employees do
                        // not remain.
                        db_realm.beginTransaction();

                        // delete all the records
                        db_realm.delete(DisplayPojo.class);

                        db_realm.createOrUpdateAllFromJson(DisplayPojo.class, dataArray);
                        db_realm.commitTransaction();
                        // refresh the database
                        db_realm.refresh();
                        // close the database
                        db_realm.close();

                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spin_kit.setVisibility(View.GONE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Realm db_realm = Realm.getDefaultInstance();
                final LoginPojo loginPojo = db_realm.where(LoginPojo.class).findFirst();

                // position must be a valid cycleList index, so it must come from spinner_date.
                final DateUtilPair cycle = cycleList.get(position);
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", empid);
                params.put("act", "get_attendances");
                params.put("mnth", cycle.getFromDate().getMMddYY());
                params.put("year", cycle.getToDate().getMMddYY());
                params.put("type", "json");
                params.put("org_id", loginPojo.getOrg_id());
                // Sent as the text "true" or "false".
                params.put("onload", String.valueOf(isDefault));
                Log.d("@displayparams",params.toString());
                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_LOAD_ATTENDANCE);

                Log.d("@loginparams", String.valueOf(params));
                db_realm.close();
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(loginRequest);
    }

    /**
     * Fetches the logged-in employee's leave records and replaces all stored AppLeavepojo rows.
     * Nothing on screen is updated, and errors are ignored.
     */
    public void loadData1() {
        StringRequest loginRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_APPLEAVEDATA,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@leaveresponse1", response);
                        try {
                            JSONObject output = new JSONObject(response);
                            if (output.getString("status").equals("1")) {
                                JSONArray dataArray = output.getJSONArray("Data");
                                // save all the records into the database
                                saveLeave(dataArray);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // method used to save an array of JSON objects to the database
                    private void saveLeave(final JSONArray dataArray) {
                        // save the leave records in the database
                        Realm db_realm = Realm.getDefaultInstance();
                        db_realm.beginTransaction();

                        // delete all the records

                        db_realm.delete(AppLeavepojo.class);
                        // Runs inside the same transaction as the delete above, so readers see
                        // either the old set or the new set.
                        db_realm.createOrUpdateAllFromJson(AppLeavepojo.class, dataArray);
                        db_realm.commitTransaction();

                        // refresh the database
                        db_realm.refresh();
                        // close the database
                        db_realm.close();

                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Realm db_realm = Realm.getDefaultInstance();
                final LoginPojo loginPojo = db_realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", loginPojo.getId());
                params.put("com_id", loginPojo.getCom_id());
                Log.d("@params", params.toString());
                Log.d("leave_url1", URLs.ROOT_URL + URLs.URL_APPLEAVEDATA);

                Log.d("leave_params1", String.valueOf(params));
                db_realm.close();
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(loginRequest);
    }
}
