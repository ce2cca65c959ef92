/*
 * Lets the user pick a date, load rows for that date from the server, select rows and approve
 * them. The date picker sets fromDatePojo and the date text. The search button needs a date, then
 * loadData posts from_date, org_id and id, taken from the first LoginPojo in Realm, and swaps in a
 * new adapter built from the returned rows. The adapter fills the static empid list with selected
 * ids. Approve asks for confirmation, then approveData sends one request per id and starts the
 * next from each successful response, with acceptRejectCount holding the current index. A GIF
 * spinner is shown while a request runs and hidden on response or error.
 */
package com.valrivia.Hrfast.NoElectricity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.FancyToast;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.attendance.AttendanceViewPojo;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.DateUtilPojo;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.afollestad.ason.Ason;
import com.afollestad.ason.AsonArray;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class NoElectricityFragment extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";

    private int mPage;
    Context context;
    EditText date_from;
    TextView search;
    Button select_all, unselect_all;

    private NoElectricityAdapter mAdapter;
    private List<AttendanceViewPojo> attendanceList;
    private RecyclerView recyclerView;

    private DateUtilPojo fromDatePojo;
    Calendar myCalendar = Calendar.getInstance();
    Button approve;

    /**
     * Builds the fragment with no arguments bundle.
     */
    public static Fragment newInstance() {
        NoElectricityFragment fragment = new NoElectricityFragment();
        return fragment;
    }

    ArrayList<String> checkIn = new ArrayList<>();
    ArrayList<String> checkOut = new ArrayList<>();
    /**
     * Static, so it is shared with NoElectricityAdapter and outlives this fragment instance. Its
     * order matters because approveData walks it by index from the end.
     */
    public static ArrayList<String> empid = new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_no_electricty, container, false);
        // The activity context is used for dialogs, toasts and the Volley queue.
        context=getActivity();

        spin_kit = view.findViewById(R.id.spin_kit);
        date_from= view.findViewById(R.id.date_from);
        search=view.findViewById(R.id.search);
        recyclerView=view.findViewById(R.id.recycler_view);
        select_all=view.findViewById(R.id.select_all);
        unselect_all=view.findViewById(R.id.unselect_all);
        approve = view.findViewById(R.id.approve);
        buttons = view.findViewById(R.id.buttons);

        // Starts with an empty adapter so the RecyclerView has one before any data arrives.
        // loadData later replaces it.
        mAdapter = new NoElectricityAdapter(new ArrayList<NoElectricityPojo>());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        // DatePicker months are zero-based, hence the +1. Picking March gives monthOfYear 2, which
        // is stored as month 3.
        DatePickerDialog.OnDateSetListener dateFrom =new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                fromDatePojo = new DateUtilPojo(dayOfMonth,monthOfYear + 1,year);
                date_from.setText(fromDatePojo.getddMMYY());
            }
        };

        date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the date myCalendar held when the fragment was constructed.
                // The field is not updated after a pick.
                new DatePickerDialog(context, R.style.datepicker, dateFrom, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DATE)).show();
            }
        });


        attendanceList = new ArrayList<>();
        // This local Button triggers loading. The field named search is the TextView message that
        // loadData hides and shows.
        Button search = view.findViewById(R.id.btn_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date text is filled by the picker, which also sets fromDatePojo, the date
                // read by the request params.
                if(date_from.getText().toString().isEmpty())
                {
                    FancyToast.makeText(context,"Please select From date",FancyToast.LENGTH_LONG,FancyToast.WARNING,false).show();
                }
                else {
                    loadData();
                }
            }
        });
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the two buttons so only the opposite action is offered.
                select_all.setVisibility(View.GONE);
                unselect_all.setVisibility(View.VISIBLE);
                mAdapter.selectAll();
            }
        });

        unselect_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselect_all.setVisibility(View.GONE);
                select_all.setVisibility(View.VISIBLE);
                mAdapter.unselectAll();
            }
        });
        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] empid = {""};
                List<AttendanceViewPojo> rejectedList = new ArrayList<>();
                // The local empid array above shadows the static list, so the static one is named
                // through the class here.
                if (NoElectricityFragment.empid.size() > 0) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog
                            .setTitleText("Are you sure?")
                            .setContentText("Do you want to approve for Leaves!")
                            .setConfirmText("Yes,approve it!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The Realm instance is opened and closed within this
                                    // callback. The stored login start and end times are sent as
                                    // check_in and check_out for every employee.
                                    Realm realm = Realm.getDefaultInstance();
                                    LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                                    // Approve the selected employees one by one, starting from the last
                                    acceptRejectCount = NoElectricityFragment.empid.size() - 1;
                                    // With three selected ids the count starts at 2, so requests
                                    // go for index 2, then 1, then 0.
                                    approveData(NoElectricityFragment.empid.get(acceptRejectCount), loginPojo.getStart_time(), loginPojo.getEnd_time(),sDialog);
                                    realm.close();

                                }
                            }).show();
                    // Restyles the dialog's confirm button once the dialog has been shown.
                    View btn = sweetAlertDialog.findViewById(R.id.confirm_button);
                    btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                } else {
                    FancyToast.makeText(context, "Please Select", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
            }
        });

            return view;
    }

    /**
     * Index into empid of the id being sent. The confirm handler sets it and the response handler
     * counts it down.
     */
    int acceptRejectCount;
    private void approveData(final String employeeId, final String checkInTime, final String checkOutTime, final SweetAlertDialog sweetAlertDialog) {

        // The same dialog is passed down the chain, so it is cancelled again at each step.
        sweetAlertDialog.cancel();
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_NOELEC_APPROVE,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);
                        spin_kit.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");

                            // Only status "1" moves the chain on. Any other status stops it: no
                            // further request is sent and the remaining ids stay in empid.
                            if (status.equals("1")) {
                                if (acceptRejectCount > 0) {
                                    acceptRejectCount--;
                                    approveData(NoElectricityFragment.empid.get(acceptRejectCount), checkInTime, checkOutTime, sweetAlertDialog);
                                } else {
                                    // After index 0 succeeds, the selection is emptied and the
                                    // list is reloaded from the server.
                                    NoElectricityFragment.empid.clear();

                                    FancyToast.makeText(context, "Approved Succesfully", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                                    loadData();

                                }
                            } else {
                                sweetAlertDialog.cancel();
                            }

                        } catch (JSONException e) {
                            // A response that is not valid JSON, or has no "status" key, ends the
                            // chain here with the spinner already hidden.
                            e.printStackTrace();

                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override

                    public void onErrorResponse(VolleyError error) {
                        // A network error only hides the spinner. The chain stops and the search
                        // message stays hidden.
                        spin_kit.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo lp = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("id", employeeId);
                params.put("check_in", checkInTime);
                params.put("check_out", checkOutTime);
                params.put("hod_id", lp.getId());
                params.put("org_id", lp.getOrg_id());
                realm.close();
                params.put("from_date", fromDatePojo.getYY_MM_dd());

                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_NOELEC_APPROVE);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@params", params.toString());
                return params;
            }
        };

        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    GifImageView spin_kit;
    RelativeLayout buttons;
    List<NoElectricityPojo> stList;
    public void loadData() {
        // Hides the prompt message while the request runs.
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_NO_ELECTRICITY,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);
                        spin_kit.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            ArrayList<AttendanceViewPojo> emp =new ArrayList<>();
                            // A status other than "1" leaves the current list and button
                            // visibility as they were, except for the spinner.
                            if(status.equals("1")) {

                                // getJSONArray throws when "Data" is missing or not an array,
                                // which goes to the catch below.
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                if(jsonArray != null && jsonArray.length()>0) {
                                    select_all.setVisibility(View.VISIBLE);
                                    unselect_all.setVisibility(View.GONE);
                                    approve.setVisibility(View.VISIBLE);
                                    buttons.setVisibility(View.VISIBLE);

                                    // Deserializes each element of the Data array into a
                                    // NoElectricityPojo.
                                    List<NoElectricityPojo> stList = Ason.deserializeList(new AsonArray(jsonArray.toString()), NoElectricityPojo.class);

                                    // A fresh adapter holds fresh pojos with selection flags
                                    // unset, so select_all is shown and unselect_all hidden to
                                    // match.
                                    mAdapter = new NoElectricityAdapter(stList);
                                    recyclerView.setAdapter(mAdapter);

                                    recyclerView.setVisibility(View.VISIBLE);

                                }
                                else {
                                    // An empty result shows the prompt text and hides the list and
                                    // its action buttons.
                                    search.setText("Select the date on which \nthere was No Electricity");
                                    search.setVisibility(View.VISIBLE);
                                    select_all.setVisibility(View.GONE);
                                    approve.setVisibility(View.GONE);
                                    buttons.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }

                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override

                    public void onErrorResponse(VolleyError error) {
                        spin_kit.setVisibility(View.GONE);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo lp=realm.where(LoginPojo.class).findFirst();
                Map<String ,String> params = new HashMap<>();
                params.put("from_date", fromDatePojo.getYY_MM_dd());
                params.put("org_id",lp.getOrg_id());
                params.put("id",lp.getId());
                realm.close();
                Log.d("@params",params.toString());
                Log.d("@loginparams",URLs.ROOT_URL+URLs.URL_NO_ELECTRICITY);
                Log.d("@loginparams",String.valueOf(params));
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
}
