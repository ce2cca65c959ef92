/*
 * Shows attendance records for one pay cycle and status, either the logged-in user's own records
 * (page 3) or the team's records (page 5), and lets the user approve or reject the selected team
 * records. onCreateView wires the spinners and calls loadCycleData. When that response arrives,
 * cycleList is filled, the cycle spinner gets its items with the last cycle selected, and the
 * first list load for Pending is issued. Each later change of cycle, status or employee posts
 * again through loadempData (own records) or loadData (team records), and each non-empty response
 * installs a new list adapter. Approve and reject send the ids in the static w_id list one request
 * at a time through acceptReject, then clear the shared lists and reload the team list.
 */
package com.valrivia.Hrfast.attendance;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.CustomSearchableSpinner;
import com.valrivia.Hrfast.Dashboard.LoaderCallback;
import com.valrivia.Hrfast.Dashboard.NewDashBoardFragment;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * The mode is held in mPage, read from the arguments bundle: 3 lists the user's own records and
 * hides the team controls, 5 lists team records with an employee filter and approve/reject
 * actions. Only these two values assign the cycle spinner, which the cycle response later
 * dereferences.
 */
public class TeamApplicationFragment extends Fragment
{

    /**
     * Bundle key under which newInstance stores the page number that onCreate reads back into
     * mPage.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Static, so every instance of this fragment shares it, and it survives view recreation. The
     * approve and reject handlers go ahead only when it is non-empty. This class only reads it and
     * clears it after a whole approve or reject run succeeds.
     */
    public static ArrayList<String> empid = new ArrayList<>();
    /**
     * Static list of the record ids that acceptReject sends one per request, walked from the last
     * index down to 0. It is cleared together with empid once the last request succeeds.
     */
    public static ArrayList<String> w_id = new ArrayList<>();
    /**
     * This view's buttons, reassigned on every onCreateView. The list adapter is handed approve
     * and reject.
     */
    Button select_all, unselect_all, approve, reject;

    Calendar myCalendar = Calendar.getInstance();
    ArrayList<String> empid1 = new ArrayList<>();
    ArrayList<String> w_id1 = new ArrayList<>();
    Context context;
    RelativeLayout buttons;
    TextView entries_count;

    /**
     * The cycle spinner this page reads from. On page 3 it is bound to spr_select_cycle1 and
     * spinner_cycle1 holds the hidden spr_select_cycle. On page 5 it is bound to spr_select_cycle.
     */
    private Spinner spinner_cycle;
    private Spinner spinner_cycle1;
    List<TeamApplicationPojo> stList1;
    List<TeamApplicationPojo> stList;
    /**
     * Assigned on both pages, but it gets items and a listener only on page 5. There, position 0
     * is the header row and sends an empty employee id.
     */
    private CustomSearchableSpinner spinner_employee;
    private Spinner spinner_status;
    TextView search;
    /**
     * Loading indicator shown by loadData, loadempData and acceptReject. Their response and error
     * handlers hide it again.
     */
    GifImageView spin_kit;

    private RecyclerView recyclerView;
    private List<AttendanceViewPojo> attendanceList;
    private TeamApplicationAdapter mAdapter;
    /**
     * Pay cycles in the order the server sent them. Position i of spinner_cycle is index i here,
     * and the code uses the last index as the default selection. It stays empty until
     * loadCycleData's response arrives.
     */
    private List<DateUtilPair> cycleList;
    /**
     * Employee ids for the team spinner, one position behind the spinner because of the header
     * row. It is empty when the Realm holds no employee other than the user, which stops status
     * changes from loading anything on page 5.
     */
    private ArrayList<String> categoriesVals;
    private int mPage;
    /**
     * Written by the status listener and onResume. loadData and loadempData take their own
     * statustext parameter, which shadows this field, so setting the field alone does not change
     * what is requested.
     */
    String statustext = "Pending";
    /**
     * Index into w_id of the id being sent right now. A run sets it to the last index, and each
     * successful response lowers it by one until it reaches 0.
     */
    int acceptRejectCount = 0;

    private boolean isSpinnerTouched = false;

    /**
     * Update entries count display
     */
    private void updateEntriesCount() {
        // Example: an adapter holding 12 rows shows "Showing 12 entries". A null adapter, as left
        // by an empty response, or 0 rows hides the label.
        if (entries_count != null) {
            int count = (mAdapter != null) ? mAdapter.getItemCount() : 0;
            if (count > 0) {
                entries_count.setText("Showing " + count + " entries");
                entries_count.setVisibility(View.VISIBLE);
            } else {
                entries_count.setVisibility(View.GONE);
            }
        }
    }

    /**
     * onCreate reads the page number back from this bundle. A fragment created any other way has
     * null arguments, and onCreate then throws.
     */
    public static TeamApplicationFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        TeamApplicationFragment fragment = new TeamApplicationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPage = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detaching and reattaching destroys and rebuilds the view, so onCreateView runs again
        // each time the page becomes visible, setting up spinners, adapters and loads afresh.
        if (isVisibleToUser) {
            getFragmentManager().beginTransaction()
                    .detach(this).attach(this).commit();
        }
    }

    /**
     * Builds the view for the current mode, then starts loadCycleData. Because cycleList is still
     * empty when the initial load below runs, the list shows real data only after the cycle
     * response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leave_application, container, false);
        context = getActivity();
        buttons = rootView.findViewById(R.id.buttons);
        // Page 3 shows only the user's own records, so the employee filter and the approve/reject
        // bar are hidden and the other cycle spinner view is shown.
        if (mPage == 3)
        {
            spinner_employee = rootView.findViewById(R.id.spr_select_employee);
            spinner_cycle = rootView.findViewById(R.id.spr_select_cycle1);
            spinner_cycle1 = rootView.findViewById(R.id.spr_select_cycle);
            spinner_cycle.setVisibility(View.VISIBLE);
            spinner_cycle1.setVisibility(View.GONE);
            spinner_employee.setVisibility(View.GONE);
            buttons.setVisibility(View.GONE);
        }
        else if (mPage == 5)
        {
            // Page 5 keeps the employee filter visible and blanks the searchable spinner's dialog
            // title.
            spinner_employee = rootView.findViewById(R.id.spr_select_employee);
            spinner_cycle = rootView.findViewById(R.id.spr_select_cycle);
            spinner_employee.setTitle("");
        }
        spinner_status = rootView.findViewById(R.id.spr_select_status);
        search = rootView.findViewById(R.id.search);
        entries_count = rootView.findViewById(R.id.entries_count);
        select_all = rootView.findViewById(R.id.select_all);
        unselect_all = rootView.findViewById(R.id.unselect_all);
        approve = rootView.findViewById(R.id.approve);
        reject = rootView.findViewById(R.id.reject);
        spin_kit = rootView.findViewById(R.id.spin_kit);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The search TextView serves as the empty and error message. It stays hidden until a load
        // returns nothing or fails.
        search.setVisibility(View.GONE);

        attendanceList = new ArrayList<>();
        // Placeholder adapter so the RecyclerView has one before the first response. Later loads
        // swap in new adapters, always passing the same approve and reject buttons.
        mAdapter = new TeamApplicationAdapter(new ArrayList<>(), context, true, approve, reject);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        if (mPage == 5)
        {
            // The employee names and ids are copied out of the Realm into plain lists, so they
            // stay usable after the realm is closed below.
            Realm realm = Realm.getDefaultInstance();
            RealmResults<DisplayPojo> result = realm.where(DisplayPojo.class).findAll();
            List<String> categories = new ArrayList<>();
            // The count comes from the Realm result before the logged-in user is removed. With 5
            // stored employees, one of them the user, the header reads "(5 employees)" above 4
            // selectable names.
            categories.add("Select Employee" + " (" + result.size() +" " + "employees)");
            categoriesVals = new ArrayList<>();

            // categories has a header at index 0, so categories[i] matches categoriesVals[i - 1]
            for (DisplayPojo displayPojo : result)
            {
                categories.add(displayPojo.getEmp_name());
                categoriesVals.add(displayPojo.getId());
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
            String useritem = loginPojo.getEmp_name();

            // Leave the logged-in employee out of the list
            for (int i=1;i<categories.size();i++)
            {
                // Matching is by exact display name, and only the first match is removed. Removing
                // categories[i] together with categoriesVals[i - 1] keeps the one-row offset
                // intact.
                if (categories.get(i).equals(useritem))
                {
                    categories.remove(i);
                    categoriesVals.remove(i-1);
                    break;
                }
            }

            realm.close();

            spinner_employee.setAdapter(dataAdapter);

            spinner_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any outcome of the selection clears the searchable spinner's
                    // isSpinnerDialogOpen flag.
                    spinner_employee.isSpinnerDialogOpen = false;
                            // Position 0 loads the whole team with an empty employee id. Any other
                            // position maps back through the header offset, so position 3 sends
                            // categoriesVals[2]. The cycle and status come from their spinners'
                            // current positions.
                            if (position != 0)
                            {
                                loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                            }
                            else
                            {
                                loadData(spinner_cycle.getSelectedItemPosition(),true,spinner_status.getSelectedItem().toString(),"");
                            }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    spinner_employee.isSpinnerDialogOpen = false;
                }
            });
        }
        cycleList = new ArrayList<>();
        loadCycleData();

        spinner_status.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the spinner handle the touch as usual. This listener only
                // records that the user touched it.
                isSpinnerTouched = true;
                return false;
            }
        });

        spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Page 3 sends the selected label as the status with the current cycle. Positions
                // 0, 1 and 2 follow the Pending, Approved, Rejected order of the adapter built
                // below.
                if (mPage == 3)
                {
                    if (position == 0)
                    {
                        statustext = "Pending";
                        loadempData(spinner_cycle.getSelectedItemPosition(), false, spinner_status.getSelectedItem().toString());
                    }

                    if (position == 1)
                    {
                        statustext = "Approved";
                        loadempData(spinner_cycle.getSelectedItemPosition(), false, spinner_status.getSelectedItem().toString());
                    }

                    if (position ==2)
                    {
                        statustext = "Rejected";
                        loadempData(spinner_cycle.getSelectedItemPosition(), false, spinner_status.getSelectedItem().toString());
                    }
                }
                else if (mPage == 5)
                {
                    // Page 5 with the header row selected loads the whole team. Nothing loads
                    // while categoriesVals is empty.
                    if (spinner_employee.getSelectedItemPosition() == 0)
                    {
                        if (position == 0 && categoriesVals.size() != 0)
                        {
                            statustext = "Pending";
                            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(),"");
                        }

                        if (position == 1 && categoriesVals.size() != 0)
                        {
                            statustext = "Approved";
                            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(),"");
                        }

                        if (position == 2 && categoriesVals.size() != 0)
                        {
                            statustext = "Rejected";
                            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(),"");
                        }
                    }
                    else
                    {
                        // With a specific employee picked, the id is looked up through the header
                        // offset, so employee position 1 sends categoriesVals[0].
                        if (position == 0 && categoriesVals.size() != 0 && spinner_employee.getSelectedItemPosition() != 0)
                        {
                            statustext = "Pending";
                            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                        }

                        if (position == 1 && categoriesVals.size() != 0 && spinner_employee.getSelectedItemPosition() != 0)
                        {
                            statustext = "Approved";
                            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                        }

                        if (position == 2 && categoriesVals.size() != 0 && spinner_employee.getSelectedItemPosition() != 0)
                        {
                            statustext = "Rejected";
                            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // This order fixes the positions the status listener tests, and the label text is what
        // reaches the server as the status parameter. Reordering or renaming an entry affects
        // both.
        List<String> categories3 = new ArrayList<>();
        categories3.add("Pending");
        categories3.add("Approved");
        categories3.add("Rejected");
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, categories3);
        dataAdapter2.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner_status.setAdapter(dataAdapter2);

        // cycleList is empty here, so the index passed is -1. loadempData then omits from and to.
        // On page 5 the unfilled cycle spinner reports position -1, so the first branch runs and
        // loadData's getParams rejects -1 and sends no parameters. The real first load comes from
        // loadCycleData's response.
        if (mPage == 3)
        {
            loadempData(cycleList.size() - 1, true, "Pending");
        }
        else if (mPage == 5)
        {
            if (spinner_cycle.getSelectedItemPosition() == cycleList.size() - 1 && spinner_employee.getSelectedItemPosition() == 0)
            {
                loadData(cycleList.size() - 1, true, "Pending","");
            }
            else
            {
                loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition()));
            }
        }

        // The select and unselect handlers read mAdapter when clicked, so they act on whichever
        // adapter the latest load installed. They also swap which of the two buttons is visible.
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_all.setVisibility(View.GONE);
                unselect_all.setVisibility(View.VISIBLE);
                mAdapter.selectAll1();
            }
        });

        unselect_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselect_all.setVisibility(View.GONE);
                select_all.setVisibility(View.VISIBLE);
                mAdapter.unselectAll1();
            }
        });

        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The run starts only if empid is non-empty. On confirm, acceptRejectCount starts
                // at the last index of w_id and that id is sent first. Example: with 3 ids,
                // requests go out for indexes 2, 1 and then 0, each only after the previous one
                // succeeded.
                stList = mAdapter.getEmployeeList();
                if (empid.size() > 0) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Are you sure?")
                            .setContentText("Do you want to approve attendance!")
                            .setConfirmText("Yes,approve it!");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            acceptRejectCount = w_id.size() - 1;
                            acceptReject(w_id.get(acceptRejectCount), "accept", sDialog);
                        }
                    })
                            .show();
                    View btn = sweetAlertDialog.findViewById(R.id.confirm_button);
                    btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                } else {
                    FancyToast.makeText(context, "Please Select the checkbox", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same countdown as approve, but every request carries act "reject".
                stList = mAdapter.getEmployeeList();
                if (empid.size() > 0) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Are you sure?")
                            .setContentText("Do you want to reject attendance!")
                            .setConfirmText("Yes, reject it!");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            stList = mAdapter.getEmployeeList();
                            acceptRejectCount = w_id.size() - 1;
                            acceptReject(w_id.get(acceptRejectCount), "reject", sDialog);
                        }
                    })
                            .show();
                    View btn = sweetAlertDialog.findViewById(R.id.confirm_button);
                    btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                } else {
                    FancyToast.makeText(context, "Please Select the checkbox", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Parses English month abbreviations in the dd-MMM-yyyy form and writes the full month name
     * and year in the device's default locale. If parsing fails, it logs the error and returns the
     * input unchanged, so the cycle label still shows something.
     */
    private String formatToMonthYear(String dateStr) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM yyyy");
            Date date = inputFormat.parse(dateStr);
            return outputFormat.format(date);
        } catch (Exception e) {
            Log.e("TeamApplicationFragment", "Error formatting date: " + dateStr, e);
            return dateStr;
        }
    }

    /**
     * Fetches the pay cycles for the logged-in user's organisation and company, and sends no
     * request when no login record is stored. The ids are copied into finals before the realm
     * closes, because getParams runs later, when Volley sends the request.
     */
    private void loadCycleData()
    {
        Realm realm = Realm.getDefaultInstance();
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
        if (loginPojo == null)
        {
            realm.close();
            return;
        }
        final String org_id = loginPojo.getOrg_id();
        final String com_id = loginPojo.getCom_id();
        final String emp_id = loginPojo.getId();
        realm.close();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_GET_CYCLE_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status 1 is handled. Any other status, or a network error, leaves
                    // cycleList empty and the cycle spinner without items.
                    int status = jsonObject.getInt("status");
                    if (status == 1)
                    {
                        JSONArray cycleData = jsonObject.getJSONArray("cycle");
                        List<DateUtilPair> cyclelist = new ArrayList<>();
                        for (int ik = 0; ik < cycleData.length(); ik++)
                        {
                            JSONObject cycleObj = cycleData.getJSONObject(ik);
                            // Each date value is split on "-", and its first two tokens are parsed
                            // as dd/MM/yyyy. The day, month and year are separated by slashes, so
                            // a value of the form dd/MM/yyyy-dd/MM/yyyy yields exactly one from/to
                            // pair.
                            String range = cycleObj.getString("date");
                            StringTokenizer stringTokenizer = new StringTokenizer(range, "-");
                            String from = stringTokenizer.nextToken();
                            String to = stringTokenizer.nextToken();
                            DateUtilPojo fromDate = new DateUtilPojo(from, "dd/MM/yyyy");
                            DateUtilPojo toDate = new DateUtilPojo(to, "dd/MM/yyyy");
                            DateUtilPair pair = new DateUtilPair(fromDate, toDate);
                            cyclelist.add(pair);
                        }
                        // Replaces the whole list. Spinner positions and the index given to
                        // loadData or loadempData all refer into this list.
                        cycleList = cyclelist;

                        List<String> cycleDates = new ArrayList<>();
                        for (int i = 0; i < cycleList.size(); i++) {
                            DateUtilPair pair = cycleList.get(i);
                            String from = formatToMonthYear(pair.getFromDate().getddMMMYY());
                            String to = formatToMonthYear(pair.getToDate().getddMMMYY());
                            // A cycle whose two ends fall in the same month shows one "Month Year"
                            // label. A cycle spanning two months shows "Month Year - Month Year".
                            String displayDate = from.equals(to) ? from : from + " - " + to;
                            cycleDates.add(displayDate);
                        }

                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, cycleDates);
                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_cycle.setAdapter(dataAdapter1);
                        // Defaults to the last cycle, matching the explicit load issued below.
                        spinner_cycle.setSelection(cycleList.size() - 1);
                        spinner_cycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                            {
                                if (mPage == 3)
                                {
                                    loadempData(i, false, spinner_status.getSelectedItem().toString());
                                }
                                else if (mPage == 5)
                                {
                                    // With the header row selected, the new index i is passed
                                    // straight through. Otherwise the spinner's position is read,
                                    // which refers to the same cycleList index.
                                    if (spinner_employee.getSelectedItemPosition() == 0)
                                    {
                                        loadData(i, false, spinner_status.getSelectedItem().toString(),"");
                                    }
                                    else
                                    {
                                        loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {}
                        });

                        // Issues the first real load, for the last cycle with Pending. It is
                        // skipped when the server returned no cycles.
                        if (mPage == 3 && cycleList.size() > 0)
                        {
                            loadempData(cycleList.size() - 1, true, "Pending");
                        }
                        else if (mPage == 5 && cycleList.size() > 0)
                        {
                            loadData(cycleList.size() - 1, true, "Pending","");
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("org_id", org_id);
                params.put("com_id", com_id);
                params.put("emp_id", emp_id);
                return params;
            }
        };
        // Volley delivers both callbacks on the main thread, which is why they update views
        // directly.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Sends one approve or reject action for a single record id. On success it calls itself for
     * the next lower w_id index until acceptRejectCount reaches 0, reusing the same dialog as the
     * progress display throughout. The first failure ends the run: the remaining lower indexes are
     * not sent, and empid and w_id keep their contents.
     */
    public void acceptReject(final String wid, final String act, final SweetAlertDialog sDialog) {
        // Turns the confirmation dialog into a progress dialog. The handlers below turn it into a
        // success or error dialog when the run ends.
        sDialog.setTitleText("").setContentText("Please wait..").changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_ATTENNACE_TEAM_APPROVE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("@params1", response);
                spin_kit.setVisibility(View.GONE);
                try {
                    JSONObject responses = new JSONObject(response);
                    String status = responses.getString("status");
                    String msg = responses.getString("msg");
                    // The status is read as a string here, and only "1" lets the run continue.
                    if (status.equals("1")) {
                        if (act.equals("accept")) {
                            // Process the selected ids one by one, from the last to the first
                            if (acceptRejectCount > 0) {
                                acceptRejectCount--;
                                acceptReject(w_id.get(acceptRejectCount), "accept", sDialog);
                            } else {
                                // The last id is done: show the server's msg from this final
                                // response, clear both shared lists so the next selection starts
                                // empty, and reload the team list with the current filters.
                                sDialog.setTitleText("Approved!").setContentText(msg)
                                        .setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sDialog.cancel();
                                    }
                                }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                View btn = sDialog.findViewById(R.id.confirm_button);
                                btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                                empid.clear();
                                w_id.clear();
                                // The header row means an empty employee id, as in the other team
                                // loads.
                                if (spinner_employee.getSelectedItemPosition() == 0)
                                {
                                    loadData(spinner_cycle.getSelectedItemPosition(), true,spinner_status.getSelectedItem().toString(),"");
                                }
                                else
                                {
                                    loadData(spinner_cycle.getSelectedItemPosition(), true,spinner_status.getSelectedItem().toString(),categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                                }
                            }
                        } else {
                            // Reject follows the same countdown as accept, keeping act "reject"
                            // for every remaining id.
                            if (acceptRejectCount > 0) {
                                acceptRejectCount--;
                                acceptReject(w_id.get(acceptRejectCount), "reject", sDialog);
                            } else {
                                sDialog.setTitleText("Rejected!").setContentText(msg)
                                        .setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sDialog.cancel();
                                    }
                                }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                View btn = sDialog.findViewById(R.id.confirm_button);
                                btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                                empid.clear();
                                w_id.clear();
                                if (spinner_employee.getSelectedItemPosition() == 0)
                                {
                                    loadData(spinner_cycle.getSelectedItemPosition(), true, spinner_status.getSelectedItem().toString(), "");
                                }
                                else
                                {
                                    loadData(spinner_cycle.getSelectedItemPosition(), true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                                }
                            }
                        }
                    } else {
                        // Any status other than "1" ends the run. The server's msg is shown in the
                        // error dialog and again in a toast.
                        sDialog.setTitleText("Error").setContentText(msg)
                                .setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sDialog.cancel();
                            }
                        }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        View btn = sDialog.findViewById(R.id.confirm_button);
                        btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                        FancyToast.makeText(context, msg, FancyToast.LENGTH_LONG, FancyToast.INFO, false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                spin_kit.setVisibility(View.GONE);
                // A network failure also ends the run, and the dialog shows a fixed "Server Error"
                // message instead of a server msg.
                sDialog.setTitleText("Error").setContentText("Server Error")
                        .setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sDialog.cancel();
                    }
                }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while it builds the request body, off the main thread, so the
                // realm is opened and closed within this call. The login ids are read fresh for
                // every request in the run.
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", loginPojo.getId());
                params.put("org_id", loginPojo.getOrg_id());
                realm.close();
                params.put("wid", wid);
                params.put("act", act);
                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_ATTENNACE_TEAM_APPROVE);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@params1", params.toString());
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Loads team records for the cycle at position with the given status. teamid is one employee's
     * id, or empty when the filter's header row is selected. The list and the button bar stay
     * hidden until the response decides what to show.
     */
    public void loadData(final int position, boolean flag, final String statustext, final String teamid) {
        LoaderCallback callback = NewDashBoardFragment.getLoaderCallback(getActivity());
        // Tell the dashboard a load started. The response listeners below report completion.
        if (callback != null) callback.onDataLoadingStarted();

        spin_kit.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        search.setVisibility(View.GONE);
        buttons.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_ATTEN_TEAM_APP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Log.d("@response", response);
                spin_kit.setVisibility(View.GONE);
                LoaderCallback callback = NewDashBoardFragment.getLoaderCallback(getActivity());
                if (callback != null) callback.onDataLoadingComplete();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray leaveApplications = jsonObject.getJSONArray("Data");
                        // A non-empty Data array shows the action bar and installs a new adapter
                        // built from it. This adapter gets flag false, while loadempData's
                        // own-records adapter gets true.
                        if (leaveApplications != null && leaveApplications.length() > 0) {
                            select_all.setVisibility(View.VISIBLE);
                            approve.setVisibility(View.VISIBLE);
                            reject.setVisibility(View.VISIBLE);
                            buttons.setVisibility(View.VISIBLE);
                            // Ason maps each JSON object in Data onto a TeamApplicationPojo. The
                            // array is turned back into text first because AsonArray is built from
                            // a string.
                            List<TeamApplicationPojo> list = Ason.deserializeList(new AsonArray(leaveApplications.toString()), TeamApplicationPojo.class);
                            mAdapter = new TeamApplicationAdapter(list, context, false, approve, reject);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            updateEntriesCount();
                        } else {
                            // The message names the status that came back empty and points to the
                            // other two. The statustext parameter chooses the message, not the
                            // field.
                            if (statustext.equalsIgnoreCase("Pending"))
                            {
                                search.setText("No applications in Pending.. \nCheck in Approved or Rejected");
                            }

                            else if (statustext.equalsIgnoreCase("Approved"))
                            {
                                search.setText("No applications in Approved.. \nCheck in Pending or Rejected");
                            }
                            else
                            {
                                search.setText("No applications in Rejected.. \nCheck in Pending or Approved");
                            }

                            search.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            buttons.setVisibility(View.GONE);
                            // Nulling the adapter makes updateEntriesCount hide the count. The
                            // RecyclerView keeps its previous adapter but stays hidden.
                            mAdapter = null;
                            updateEntriesCount();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list stays hidden and the message view shows "Server
                // Error".
                spin_kit.setVisibility(View.GONE);
                LoaderCallback callback = NewDashBoardFragment.getLoaderCallback(getActivity());
                if (callback != null) callback.onDataLoadingComplete();
                search.setText("Server Error");
                search.setVisibility(View.VISIBLE);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                // position is resolved against cycleList when the request is sent, not when
                // loadData was called. An out-of-range index, such as the -1 of the initial load,
                // closes the realm and sends the request with no parameters.
                if (cycleList == null || cycleList.isEmpty() || position < 0 || position >= cycleList.size()) {
                    Log.e("TeamApplicationFragment", "Invalid cycleList access: position=" + position + ", size=" + (cycleList != null ? cycleList.size() : "null"));
                    realm.close();
                    return new HashMap<>();
                }
                DateUtilPair from1 = cycleList.get(position);
                Map<String, String> params = new HashMap<>();
                params.put("login_emp_id", loginPojo.getId());
                params.put("org_id", loginPojo.getOrg_id());
                realm.close();
                params.put("from", from1.getFromDate().getYY_MM_dd());
                params.put("to", from1.getToDate().getYY_MM_dd());
                params.put("emp_id", teamid);
                params.put("data", "");
                params.put("status", statustext);
                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_ATTEN_TEAM_APP);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@teamparams", params.toString());
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the logged-in user's own records for the cycle at position with the given status.
     * Unlike loadData, it leaves the button bar untouched and shows only select-all and approve
     * when records arrive.
     */
    public void loadempData(final int position, boolean flag, final String statustext) {
        spin_kit.setVisibility(View.VISIBLE);
        search.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_ATTENNACE_MY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("@Empresponseppp", response);
                spin_kit.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray leaveApplications = jsonObject.getJSONArray("Data");
                        if (leaveApplications != null && leaveApplications.length() > 0) {
                            select_all.setVisibility(View.VISIBLE);
                            approve.setVisibility(View.VISIBLE);
                            List<TeamApplicationPojo> list = Ason.deserializeList(new AsonArray(leaveApplications.toString()), TeamApplicationPojo.class);
                            // Own records use adapter flag true, which loadData passes only to its
                            // empty placeholder.
                            mAdapter = new TeamApplicationAdapter(list, context, true, approve, reject);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            updateEntriesCount();
                        } else {
                            if (statustext.equalsIgnoreCase("Pending"))
                            {
                                search.setText("No applications in Pending.. \nCheck in Approved or Rejected");
                            }

                            else if (statustext.equalsIgnoreCase("Approved"))
                            {
                                search.setText("No applications in Approved.. \nCheck in Pending or Rejected");
                            }
                            else
                            {
                                search.setText("No applications in Rejected.. \nCheck in Approved or Rejected");
                            }
                            search.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            // Nulling the adapter hides the entries count, and the hidden
                            // RecyclerView keeps its previous adapter.
                            mAdapter = null;
                            updateEntriesCount();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spin_kit.setVisibility(View.GONE);
                LoaderCallback callback = NewDashBoardFragment.getLoaderCallback(getActivity());
                if (callback != null) callback.onDataLoadingComplete();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                // Before cycles arrive, from and to are omitted, so only emp_id, org_id and status
                // are sent. Once cycleList is filled, position must be a valid index into it.
                if (cycleList.size() > 0) {
                    DateUtilPair from1 = cycleList.get(position);
                    params.put("from", from1.getFromDate().getYY_MM_dd());
                    params.put("to", from1.getToDate().getYY_MM_dd());
                }
                params.put("emp_id", loginPojo.getId());
                params.put("org_id", loginPojo.getOrg_id());
                realm.close();
                params.put("status", statustext);
                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_ATTENNACE_MY);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@params123", params.toString());
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Resets the filters to the header employee, the last cycle and Pending each time the page
     * resumes. A changed selection reaches the spinner listeners above, which reload with the new
     * values.
     */
    @Override
    public void onResume() {
        super.onResume();
        spinner_employee.setSelection(0);
        spinner_cycle.setSelection(cycleList.size()-1);
        spinner_status.setSelection(0);
        statustext = "Pending";

    }
}
