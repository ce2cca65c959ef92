/*
 * Shows leave applications in a RecyclerView, filtered by a cycle spinner, a status spinner and,
 * on page 3, an employee spinner, and on page 3 lets the user approve or reject the checked
 * applications. onCreateView builds the employee list from Realm, and loadCycleData then fetches
 * the date cycles with Volley and installs the cycle spinner. Each spinner change calls loadData
 * (page 3, team list) or loadempData (page 2, the logged-in employee's own list), and each
 * replaces mAdapter with a new LeavestmAdapter or sets it to null. Approve and reject read the
 * static lists empid and la_id, which every instance shares, and send one request per la_id entry
 * from the last index down to 0 before clearing both lists and reloading. cycleList starts empty,
 * so loads issued before the cycles arrive use position -1, and their responses are dropped once
 * cycleList has been filled.
 */
package com.valrivia.Hrfast.Leaves;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.Dashboard.LoaderCallback;
import com.valrivia.Hrfast.Dashboard.NewDashBoardFragment;
import com.valrivia.Hrfast.FancyToast;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.attendance.AttendanceViewPojo;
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
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class LeaveApplicationFragment extends Fragment {


    /**
     * Bundle key under which newInstance stores the page number that onCreate reads back into
     * mPage.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Set from mAdapter.getEmployeeList() each time approve or reject is pressed, so it holds the
     * list of whichever adapter was current at that moment.
     */
    List<Leaveteampojo> stList;


    /**
     * Static, so it is shared by every instance of this fragment and survives view rebuilds.
     * Approve and reject open the confirmation only when it has entries, and both the end of a
     * successful chain and endAcceptReject clear it.
     */
    public static ArrayList<String> empid = new ArrayList<>();
    /**
     * Static list of ids that acceptReject sends one at a time as emp_ids, indexed from size() - 1
     * down to 0. It is cleared together with empid when a chain ends.
     */
    public static ArrayList<String> la_id = new ArrayList<String>();

    /**
     * Page number from the arguments. 2 selects the loadempData path with the action buttons
     * hidden, and 3 selects the loadData path with the employee filter and approve or reject.
     */
    private int mPage;

    private SearchableSpinner spinner_employee;
    private Spinner spinner_cycle;
    /**
     * Looked up only on page 2, where it is hidden so that spr_select_cycle1, held in
     * spinner_cycle, serves as the cycle spinner.
     */
    private Spinner spinner_cycle1;
    private Spinner spinner_status;

    private RecyclerView recyclerView;
    private List<AttendanceViewPojo> attendanceList;

    private LeavestmAdapter mAdapter;
    Calendar myCalendar = Calendar.getInstance();
    TextView search, entries_count;
    GifImageView spin_kit;
    public Button select_all, unselect_all;
    CardView apply_card, reject_card;
    public Button approve, reject;
    private List<DateUtilPair> cycleList;
    /**
     * Index into la_id of the request in flight. It is set to la_id.size() - 1 when the dialog is
     * confirmed and decremented after each successful response until it reaches 0.
     */
    private int acceptRejectCount = 0;
    Context context;
    /**
     * Status label last chosen in the status spinner. loadData and loadempData take the status as
     * a parameter of the same name that hides this field inside them.
     */
    String statustext="Pending";

    RelativeLayout buttons;
    /**
     * Employee ids that line up with the employee spinner shifted by one: spinner position p maps
     * to categoriesVals.get(p - 1), because position 0 is the header entry.
     */
    private ArrayList<String> categoriesVals;

    /**
     * Updates the entries count display based on current adapter data
     */
    private void updateEntriesCount() {
        Log.d("LeaveApplicationFragment", "updateEntriesCount called");
        Log.d("LeaveApplicationFragment", "entries_count: " + (entries_count != null ? "not null" : "null"));
        Log.d("LeaveApplicationFragment", "mAdapter: " + (mAdapter != null ? "not null" : "null"));
        
        // The count comes from mAdapter, so callers set or null mAdapter before calling this. A
        // null adapter counts as 0 and hides the label, while an adapter with 3 items gives
        // "Showing 3 entries".
        if (entries_count != null) {
            int totalCount = 0;
            if (mAdapter != null) {
                totalCount = mAdapter.getItemCount();
                Log.d("LeaveApplicationFragment", "mAdapter count: " + totalCount);
            }
            
            Log.d("LeaveApplicationFragment", "Final count: " + totalCount);
            if (totalCount > 0) {
                entries_count.setText("Showing " + totalCount + " entries");
                entries_count.setVisibility(View.VISIBLE);
                Log.d("LeaveApplicationFragment", "Setting text and making visible");
            } else {
                entries_count.setVisibility(View.GONE);
                Log.d("LeaveApplicationFragment", "Hiding text");
            }
        } else {
            Log.d("LeaveApplicationFragment", "entries_count is null!");
        }
    }

    /**
     * Packs the page into the arguments so that it survives fragment recreation. onCreate reads it
     * back through getArguments(), so this fragment has to be created through this method.
     */
    public static LeaveApplicationFragment newInstance(int page) {

        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        LeaveApplicationFragment fragment = new LeaveApplicationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detaching and reattaching rebuilds the view, so onCreateView runs again and the
            // lists reload each time a pager reports that this page has become visible to the
            // user.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout holds the controls for both pages, and the mPage branch below chooses which
        // spinners are used.
        View view = inflater.inflate(R.layout.fragment_leave_application, container, false);

        context = getActivity();
        
        buttons = view.findViewById(R.id.buttons);
        apply_card = view.findViewById(R.id.apply_card);
        reject_card = view.findViewById(R.id.reject_card);
        
        // Page 2 reads the cycle from spr_select_cycle1 and hides the other cycle spinner, the
        // employee spinner and the action buttons. Page 3 reads the cycle from spr_select_cycle
        // and keeps the employee filter.
        if (mPage == 2) {
            spinner_employee = view.findViewById(R.id.spr_select_employee);
            spinner_cycle = view.findViewById(R.id.spr_select_cycle1);
            spinner_cycle1 = view.findViewById(R.id.spr_select_cycle);
            spinner_cycle.setVisibility(View.VISIBLE);
            spinner_cycle1.setVisibility(View.GONE);
            spinner_employee.setVisibility(View.GONE);
            buttons.setVisibility(View.GONE);
        } else if (mPage == 3) {
            spinner_employee = view.findViewById(R.id.spr_select_employee);
            spinner_cycle = view.findViewById(R.id.spr_select_cycle);
            // Clears the title of the search dialog that SearchableSpinner opens.
            spinner_employee.setTitle("");
        }
        spinner_status = view.findViewById(R.id.spr_select_status);

        search = view.findViewById(R.id.search);
        entries_count = view.findViewById(R.id.entries_count);
        select_all = view.findViewById(R.id.select_all);
        unselect_all = view.findViewById(R.id.unselect_all);
        approve = view.findViewById(R.id.approve);
        reject = view.findViewById(R.id.reject);
        spin_kit = view.findViewById(R.id.spin_kit);
        recyclerView = view.findViewById(R.id.recycler_view);
        // search serves as the empty-state message view, and it is shown only after a load that
        // returns no rows.
        search.setVisibility(View.GONE);

        attendanceList = new ArrayList<>();
        // Starts with an empty list so that the RecyclerView has an adapter before the first
        // response. Each load that returns rows replaces this instance, and approve and reject
        // always act on whichever instance is current.
        mAdapter = new LeavestmAdapter(new ArrayList<Leaveteampojo>(), context, true, apply_card, reject_card);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end shows the list in reverse order, with its last item
        // at the top and scrolled into view.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Opened on the UI thread and closed once the employee lists are built. The Realm results
        // are read only before that close.
        Realm realm = Realm.getDefaultInstance();

        RealmResults<DisplayPojo> dManagerCLF = realm.where(DisplayPojo.class).findAll();
        // Entry i + 1 of categories and entry i of categoriesVals describe the same employee,
        // because categories also holds the header at index 0.
        List<String> categories = new ArrayList<String>();
        // This count is set again once the logged-in employee is removed below, so it matches the
        // selectable names.
        categories.add("Select Employee (" + dManagerCLF.size() + " employees)");
        categoriesVals= new ArrayList<>();
        for (DisplayPojo dmanger : dManagerCLF) {
            categories.add(dmanger.getEmp_name());
            categoriesVals.add(dmanger.getId());
        }
        // ArrayAdapter keeps a reference to the categories list, so the removal and header rewrite
        // below appear in the spinner without a new adapter.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Remove the logged-in employee from the list
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();

        // Only the first entry whose name equals the login name is removed. For names A, Self, C,
        // categories becomes header, A, C and categoriesVals loses index 1, which keeps the p - 1
        // mapping aligned.
        String empname = loginPojo.getEmp_name();

        // Starts at 1 so that the header entry is never compared or removed.
        for (int countindex = 1; countindex < categories.size(); countindex++) {
            if (categories.get(countindex).equals(empname)) {
                categories.remove(countindex);
                categoriesVals.remove(countindex - 1);
                break; // remove the break if u want to remove all the duplicates too
            }
        }
        categories.set(0, "Select Employee (" + categoriesVals.size() + " employees)");
        realm.close();


        spinner_employee.setAdapter(dataAdapter);

        cycleList = new ArrayList<>();

        // Load cycle data from server and populate cycle dropdown
        loadCycleData();
        // Spinner reports its initial selection on a later layout pass, so this listener can fire
        // once with i == 0 and issue an unfiltered load.
        spinner_employee.setAdapter(dataAdapter);
        spinner_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header, so it loads every team member's applications with an
                // empty emp_id. Any other position p sends categoriesVals.get(p - 1). Before the
                // cycles arrive, spinner_cycle has no adapter and reports -1 as its position.
                if (i != 0) {
                    loadData( spinner_cycle.getSelectedItemPosition(), true,spinner_status.getSelectedItem().toString(),categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                } else {
                    loadData( spinner_cycle.getSelectedItemPosition(), false,spinner_status.getSelectedItem().toString(), "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Page 2 maps status positions 0, 1 and 2 to Pending, Approved and Rejected,
                // matching the order of categories2 below, and reloads the logged-in employee's
                // own list.
                if(mPage == 2) {
                    if(i==0){
                        statustext="Pending";
                        loadempData(spinner_cycle.getSelectedItemPosition(),false,spinner_status.getSelectedItem().toString());
                    }
                    if(i==1){
                        statustext="Approved";
                        loadempData(spinner_cycle.getSelectedItemPosition(),false,spinner_status.getSelectedItem().toString());
                    }
                    if(i==2){
                        statustext="Rejected";
                        loadempData(spinner_cycle.getSelectedItemPosition(),false,spinner_status.getSelectedItem().toString());
                    }
                }else if(mPage == 3){
                // On page 3 a load is issued only when categoriesVals has entries. With an
                // employee chosen it filters to that employee's id, and at the header it sends an
                // empty id for all employees.
                if(spinner_employee.getSelectedItemPosition()!=0) {
                       if(i == 0 && categoriesVals.size()!=0 && spinner_employee.getSelectedItemPosition()!=0){
                        statustext="Pending";
                        loadData( spinner_cycle.getSelectedItemPosition(),true,spinner_status.getSelectedItem().toString(),categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                    }
                    if(i == 1 && categoriesVals.size()!=0 && spinner_employee.getSelectedItemPosition()!=0){
                        statustext="Approved";
                        loadData( spinner_cycle.getSelectedItemPosition(),true,spinner_status.getSelectedItem().toString(),categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                    }
                    if(i == 2 && categoriesVals.size()!=0 && spinner_employee.getSelectedItemPosition()!=0){
                        statustext="Rejected";
                        loadData( spinner_cycle.getSelectedItemPosition(),true,spinner_status.getSelectedItem().toString(),categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                    }

                }else{
                    if(i == 0 && categoriesVals.size()!=0){
                        statustext="Pending";
                        loadData( spinner_cycle.getSelectedItemPosition(),true,spinner_status.getSelectedItem().toString(),"");
                    }
                    if(i == 1 && categoriesVals.size()!=0){
                        statustext="Approved";
                        loadData( spinner_cycle.getSelectedItemPosition(),true,spinner_status.getSelectedItem().toString(),"");
                    }
                    if(i == 2 && categoriesVals.size()!=0){
                        statustext="Rejected";
                        loadData( spinner_cycle.getSelectedItemPosition(),true,spinner_status.getSelectedItem().toString(),"");
                    }
                }
              }
                }

                @Override
                public void onNothingSelected (AdapterView < ? > adapterView){

                }
            });


            // The order of these three labels defines the positions that the status listener maps
            // back to text. The chosen label is also sent to the server as the status filter.
            List<String> categories2 = new ArrayList<String>();
            categories2.add("Pending");
            categories2.add("Approved");
            categories2.add("Rejected");

            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, categories2);
            dataAdapter2.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinner_status.setAdapter(dataAdapter2);

            // These calls run before the cycle request returns, so cycleList is empty and the
            // position is -1. loadempData then sends no dates, and loadData posts an empty
            // parameter map. Their responses are ignored if the cycles have arrived by then.
            if(mPage == 2) {
                loadempData(cycleList.size()-1, true,"Pending");
            }if(mPage == 3) {
                // With no cycles yet, the cycle spinner's position (-1) equals cycleList.size() -
                // 1 (also -1), so with the header employee selected this takes the unfiltered
                // branch.
                if (spinner_cycle.getSelectedItemPosition() == cycleList.size()-1 && spinner_employee.getSelectedItemPosition() == 0) {
                    loadData(cycleList.size()-1, true, "Pending", "");
                }else {
                    loadData(spinner_cycle.getSelectedItemPosition(), true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                }
            }

            // Only swaps which of the two buttons is visible and passes the checking to the
            // adapter. loadData hides select_all while loading and shows it again when rows
            // arrive, but it does not touch unselect_all.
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
                    List<Leaveteampojo> temp_emp_list = new ArrayList<>();
                    stList = mAdapter.getEmployeeList();
                    // The confirmation is offered only when empid has entries. The confirm handler
                    // then starts at the last index of la_id.
                    if (empid.size() > 0) {
                        final SweetAlertDialog sDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sDialog.setTitleText("Are you sure?")
                                .setContentText("Do you want to approve leaves!")
                                .setConfirmText("Yes,approve it!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Starting at the last index lets the response handler
                                        // count down to 0. For example, three ids send index 2,
                                        // then 1, then 0, and the list reloads after index 0
                                        // succeeds.
                                        acceptRejectCount = la_id.size() - 1;
                                        Log.d("la_id count", String.valueOf(acceptRejectCount));
                                        acceptReject(la_id.get(acceptRejectCount), "accept", sweetAlertDialog);
                                    }
                                })
                                .show();

                        View btn = sDialog.findViewById(R.id.confirm_button);
                        // Looked up after show() so that the dialog's layout has been created. Its
                        // background is then replaced with the rounded drawable.
                        btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                    } else {
                        FancyToast.makeText(context, "Please Select the checkbox", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    }
                }
            });

            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Leaveteampojo> temp_emp_list = new ArrayList<>();
                    stList = mAdapter.getEmployeeList();
                    if (empid.size() > 0) {
                        final SweetAlertDialog sDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sDialog.setTitleText("Are you sure?")
                                .setContentText("Do you want to reject leaves!")
                                .setConfirmText("Yes,reject it!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Same countdown as approve, but with the action "reject",
                                        // which the server receives as status and which picks the
                                        // reject branch in the response handler.
                                        acceptRejectCount = la_id.size() - 1;
                                        Log.d("la_id count", String.valueOf(acceptRejectCount));
                                        acceptReject(la_id.get(acceptRejectCount), "reject", sweetAlertDialog);
                                    }
                                })
                                .show();
                        View btn = sDialog.findViewById(R.id.confirm_button);
                        btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                    } else {
                        FancyToast.makeText(context, "Please Select the checkbox", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    }
                }
            });
        return view;
    }

    /**
     * Formats date from dd/MM/yyyy to "Month YYYY" (e.g., "August 2025")
     */
    private String formatToMonthYear(String dateString) {
        // Both formats use the device's default locale, so the month name follows the device
        // language. A string that throws while parsing is returned unchanged. Lenient parsing
        // rolls out-of-range days into the next month instead of failing.
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM yyyy");
            java.util.Date date = inputFormat.parse(dateString);
            return outputFormat.format(date);
        } catch (Exception e) {
            Log.e("LeaveApplicationFragment", "Error formatting date: " + dateString, e);
            return dateString; // Return original if parsing fails
        }
    }
    
    /**
     * Loads the cycle data from the server
     */
    private void loadCycleData() {
        // Get login data
        Realm realm = Realm.getDefaultInstance();
        // The ids are copied into local Strings before the close, because a managed Realm object
        // cannot be read after its Realm is closed. getParams captures these final copies.
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();

        // Without a login record no request is made and cycleList stays empty, so every later load
        // keeps sending position -1.
        if (loginPojo == null) {
            realm.close();
            return;
        }

        final String orgId = loginPojo.getOrg_id();
        final String comId = loginPojo.getCom_id();
        final String empId = loginPojo.getId();

        realm.close();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_GET_CYCLE_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");

                            // Any other status leaves the cycle spinner without an adapter and
                            // shows no toast.
                            if (status == 1) {
                                JSONArray cycleArray = jsonObject.getJSONArray("cycle");
                                List<DateUtilPair> cyclePairs = new ArrayList<>();

                                for (int i = 0; i < cycleArray.length(); i++) {
                                    JSONObject cycleObj = cycleArray.getJSONObject(i);
                                    String dateRange = cycleObj.getString("date");

                                    // Split the range into its from and to dates
                                    StringTokenizer tokenizer = new StringTokenizer(dateRange, "-");
                                    String fromDateStr = tokenizer.nextToken();
                                    String toDateStr = tokenizer.nextToken();

                                    DateUtilPojo fromDate = new DateUtilPojo(fromDateStr, "dd/MM/yyyy");
                                    DateUtilPojo toDate = new DateUtilPojo(toDateStr, "dd/MM/yyyy");

                                    cyclePairs.add(new DateUtilPair(fromDate, toDate));
                                }

                                // Filling cycleList here makes later loads send dates, and it also
                                // causes the responses to earlier -1 requests to be dropped.
                                cycleList = cyclePairs;

                                // Create dynamic list of month-year combinations for dropdown
                                List<String> cycleOptions = new ArrayList<String>();

                                for (DateUtilPair pair : cycleList) {
                                    String fromMonth = formatToMonthYear(pair.getFromDate().getddMMYY());
                                    String toMonth = formatToMonthYear(pair.getToDate().getddMMYY());
                                    String cycleOption;
                                    
                                    // When both ends of a cycle fall in the same month, one label
                                    // is shown. Otherwise the two month labels are joined with " -
                                    // ".
                                    if (fromMonth.equals(toMonth)) {
                                        cycleOption = fromMonth;
                                    } else {
                                        cycleOption = fromMonth + " - " + toMonth;
                                    }
                                    
                                    Log.d("LeaveApplicationFragment", "Adding cycle: " + cycleOption);
                                    cycleOptions.add(cycleOption);
                                }

                                ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, cycleOptions);
                                dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_cycle.setAdapter(dataAdapter3);
                                // The selection is set before the listener is attached, but the
                                // spinner still reports it on its next layout. The listener can
                                // therefore fire with this index in addition to the explicit load
                                // below.
                                spinner_cycle.setSelection(cycleList.size() - 1); // Select the last cycle

                                spinner_cycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Page 2 reloads the logged-in employee's own list for the
                                        // chosen cycle and keeps the current status.
                                        if (mPage == 2) {
                                            loadempData(i, false, spinner_status.getSelectedItem().toString());
                                        } else if (mPage == 3) {
                                            // Check if employee is selected
                                            if (spinner_employee.getSelectedItemPosition() == 0) {
                                                // No employee selected - show all
                                                loadData(i, false, spinner_status.getSelectedItem().toString(), "");
                                            } else {
                                                // On page 3 with an employee chosen, the selected
                                                // cycle position equals i here, and the id comes
                                                // from categoriesVals at p - 1.
                                                loadData(spinner_cycle.getSelectedItemPosition(), true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                                // Now load RecyclerView data after setting up the spinner
                                if (mPage == 2 && cycleList.size() > 0) {
                                    // Loads the newest cycle with Pending, whatever the status
                                    // spinner shows. On page 3 it sends no employee filter.
                                    loadempData(cycleList.size() - 1, true, "Pending");
                                } else if (mPage == 3 && cycleList.size() > 0) {
                                    loadData(cycleList.size() - 1, true, "Pending", "");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body keeps whatever cycleList held before and leaves the
                            // cycle spinner unchanged.
                            FancyToast.makeText(context, "Unable to load cycles", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                // A network failure also leaves cycleList empty, so later loads continue with
                // position -1.
                FancyToast.makeText(context, "Unable to load cycles", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Values read from the login record when the request was built, not when Volley
                // sends it.
                params.put("org_id", orgId);
                params.put("com_id", comId);
                params.put("emp_id", empId);
                return params;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Ends a chain early. It clears both static lists so that the next selection starts fresh,
     * then reloads page 3 through forceInitialLoad, which keeps the current spinner choices.
     */
    private void endAcceptReject(String text) {
        empid.clear();
        la_id.clear();
        forceInitialLoad();
        FancyToast.makeText(context, text, FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
    }

    /**
     * Sends one approve or reject request for eids. On success it calls itself for the next lower
     * index of la_id, so the ids go out one at a time from last to first. Each call cancels
     * sDialog again, and act is sent as status and chooses the branch in the response.
     */
    public void acceptReject(String eids, final String act, final SweetAlertDialog sDialog) {
        sDialog.cancel();
        search.setVisibility(View.GONE);
        // The progress view stays visible across the whole chain, because each response hides it
        // and the next call shows it again.
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest strRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_LEAVES_TEAM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);
                        spin_kit.setVisibility(View.GONE);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            if (success.equals("1")) {
                                if (act.equals("accept")) {
                                    // Counts down to 0. The static lists are cleared and the list
                                    // reloaded after the request for index 0 succeeds. A
                                    // response whose status is not "1", or one that fails to
                                    // parse, ends the chain, clears the lists and reloads.
                                    if (acceptRejectCount > 0) {
                                        acceptRejectCount--;
                                        acceptReject(la_id.get(acceptRejectCount), "accept", sDialog);
                                    } else {
                                        empid.clear();
                                        la_id.clear();

                                        // The final reload keeps the current employee filter: the
                                        // header position sends an empty id, and any other
                                        // position p sends categoriesVals.get(p - 1).
                                        if(spinner_employee.getSelectedItemPosition()==0){
                                            loadData(spinner_cycle.getSelectedItemPosition(), true, spinner_status.getSelectedItem().toString(), "");
                                        }else{
                                            loadData(spinner_cycle.getSelectedItemPosition(), true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                                        }

                                        FancyToast.makeText(context, msg,
                                                FancyToast.LENGTH_LONG, FancyToast.INFO, false).show();
                                    }
                                } else {
                                    if (acceptRejectCount > 0) {
                                        acceptRejectCount--;
                                        acceptReject(la_id.get(acceptRejectCount), "reject", sDialog);
                                    } else {
                                        empid.clear();
                                        la_id.clear();


                                        // Same final reload as in the accept branch, with the
                                        // current cycle, status and employee filter.
                                        if(spinner_employee.getSelectedItemPosition()==0){
                                            loadData(spinner_cycle.getSelectedItemPosition(), true, spinner_status.getSelectedItem().toString(), "");
                                        }else{
                                            loadData(spinner_cycle.getSelectedItemPosition(), true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                                        }
                                        FancyToast.makeText(context, msg,
                                                FancyToast.LENGTH_LONG, FancyToast.INFO, false).show();

                                    }
                                }
                            } else {
                                endAcceptReject(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            endAcceptReject("Could not complete the request");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error only hides the progress view. The static lists and
                // acceptRejectCount keep their values, so the ids not yet sent stay in la_id.
                spin_kit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams on its network thread when it sends the request, so a
                // Realm instance is opened and closed here and the login data is read at send
                // time.
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<String, String>();
                params.put("login_emp_id", loginPojo.getId());
                params.put("org_id", loginPojo.getOrg_id());
                params.put("com_id", loginPojo.getCom_id());
                params.put("loc_id", loginPojo.getLoc_id());
                // One la_id value per request, sent together with the logged-in employee and
                // organisation ids.
                params.put("emp_ids", eids);
                params.put("status", act);
                realm.close();
                Log.d("@loginparams",URLs.ROOT_URL + URLs.URL_LEAVES_TEAM);
                Log.d("@loginparams",String.valueOf(params));

                Log.d("@params", params.toString());
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(strRequest);
    }


    /**
     * Fetches the team list for one cycle and status. An empty teamid means no employee filter.
     * The action controls are hidden while loading, and the response either installs a new
     * selectable adapter or sets mAdapter to null, then refreshes the count label.
     */
    public void loadData(final int position, boolean triggerEvent,final String statustext,final String teamid) {
        // Show loading dialog
        LoaderCallback loaderCallback = NewDashBoardFragment.getLoaderCallback(getActivity());
        if (loaderCallback != null) {
            // getLoaderCallback receives the current activity and may return null, in which case
            // only spin_kit shows that loading is in progress.
            loaderCallback.onDataLoadingStarted();
        }
        
        spin_kit.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        select_all.setVisibility(View.GONE);
        approve.setVisibility(View.GONE);
        reject.setVisibility(View.GONE);
        StringRequest strRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_TEAMLEAVE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);

                        spin_kit.setVisibility(View.GONE);
                        
                        // Hide loading dialog
                        LoaderCallback loaderCallback = NewDashBoardFragment.getLoaderCallback(getActivity());
                        if (loaderCallback != null) {
                            loaderCallback.onDataLoadingComplete();
                        }
                        // A response to a request sent before the cycles arrived is dropped once they have.
                        if (position < 0 && !cycleList.isEmpty()) {
                            return;
                        }
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("status");
                            List<Leaveteampojo> apl = new ArrayList<>();
                            if (success.equals("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                // getJSONArray throws when "Data" is missing, so the null check
                                // here only guards the length test. A missing key ends up in the
                                // JSONException catch.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    select_all.setVisibility(View.VISIBLE);
                                    approve.setVisibility(View.VISIBLE);
                                    reject.setVisibility(View.VISIBLE);
                                    final List<Leaveteampojo> dpojo = Ason.deserializeList(new AsonArray(jsonArray.toString()), Leaveteampojo.class);
                                    // true puts the adapter in selectable mode, and apply_card and
                                    // reject_card are passed through to it. This new instance is
                                    // the one that select all and approve read from.
                                    mAdapter = new LeavestmAdapter(dpojo, context, true, apply_card, reject_card);
                                    recyclerView.setAdapter(mAdapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    search.setVisibility(View.GONE);
                                    updateEntriesCount();
                                } else { // when api returns 0 applications
                                    if(statustext.equalsIgnoreCase("Pending")){
                                        search.setText("No applications in Pending.. \nCheck in Approved or Rejected");
                                    }else if(statustext.equalsIgnoreCase("Approved")){
                                        search.setText("No applications in Approved.. \nCheck in Pending or Rejected");
                                    }else{
                                        search.setText("No applications in Rejected.. \nCheck in Pending or Approved");
                                    }
                                    search.setVisibility(View.VISIBLE);
                                    // Nulling mAdapter before updateEntriesCount makes the count
                                    // 0, so the label is hidden along with the list.
                                    mAdapter = null;
                                    updateEntriesCount();
                                    recyclerView.setVisibility(View.GONE);
                                    select_all.setVisibility(View.GONE);
                                    approve.setVisibility(View.GONE);
                                    reject.setVisibility(View.GONE);
                                }
                            } else { // when api status is not 1
                                // A status other than "1" shows the same empty-state text as an
                                // empty array, chosen by the status label that was requested.
                                if(statustext.equalsIgnoreCase("Pending")){
                                    search.setText("No applications in Pending.. \nCheck in Approved or Rejected");
                                }else if(statustext.equalsIgnoreCase("Approved")){
                                    search.setText("No applications in Approved.. \nCheck in Pending or Rejected");
                                }else{
                                    search.setText("No applications in Rejected.. \nCheck in Pending or Approved");
                                }
                                search.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                select_all.setVisibility(View.GONE);
                                approve.setVisibility(View.GONE);
                                reject.setVisibility(View.GONE);
                                
                                mAdapter = null;
                                updateEntriesCount();
                            }
                        } catch (JSONException e) {
                            // A malformed body leaves the list hidden and shows no message,
                            // because the list was hidden when the call started.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The list stays hidden from the start of the call and no message is shown. The
                // loader callback is still told that loading is complete.
                spin_kit.setVisibility(View.GONE);

                // Hide loading dialog
                LoaderCallback loaderCallback = NewDashBoardFragment.getLoaderCallback(getActivity());
                if (loaderCallback != null) {
                    loaderCallback.onDataLoadingComplete();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();

                // Check if cycleList is available and position is valid
                if (cycleList != null && !cycleList.isEmpty()
                        && position >= 0 && position < cycleList.size()) {
                    // start_date and last_date come from the two ends of the chosen cycle through
                    // getYY_MM_dd.
                    DateUtilPair selectedCycle = cycleList.get(position);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("employee", loginPojo.getId());
                    params.put("org_id", loginPojo.getOrg_id());
                    params.put("start_date", selectedCycle.getFromDate().getYY_MM_dd());
                    params.put("last_date", selectedCycle.getToDate().getYY_MM_dd());
                    // data carries the status label, emp_id the employee filter (empty for all),
                    // and employee the logged-in id.
                    params.put("data",statustext);
                    params.put("emp_id",teamid);
                    Log.d("@params", params.toString());
                    Log.d("@loginparams",URLs.ROOT_URL + URLs.URL_TEAMLEAVE);
                    Log.d("@loginparams",String.valueOf(params));

                    realm.close();
                    return params;
                }

                // Reached when position is -1 before the cycles load, or when it is out of range.
                // An empty map is still posted.
                Log.e("LeaveApplicationFragment", "Invalid cycleList access: position=" + position + ", size="
                        + (cycleList != null ? String.valueOf(cycleList.size()) : "null"));
                realm.close();
                return new HashMap<String, String>();
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(strRequest);
    }



    /**
     * Fetches the logged-in employee's own applications for one cycle and status. Rows are shown
     * with a non-selectable adapter, and the action buttons stay hidden.
     */
    public void loadempData(final int position, boolean triggerEvent,final String statustext) {
        spin_kit.setVisibility(View.VISIBLE);
        search.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        StringRequest strRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_EMPLEAVE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@responseemp", response);
                        // A response to a request sent before the cycles arrived is dropped once they have.
                        if (position < 0 && !cycleList.isEmpty()) {
                            return;
                        }
                        // The progress view is hidden only after the stale-response check, so a
                        // dropped response leaves it visible until a later response or error
                        // arrives.
                        spin_kit.setVisibility(View.GONE);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("status");
                            List<Leaveteampojo> apl = new ArrayList<>();
                            if (success.equals("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // buttons is hidden again on each result, so page 2 never
                                    // shows approve or reject.
                                    select_all.setVisibility(View.GONE);
                                    buttons.setVisibility(View.GONE);
                                    final List<Leaveteampojo> dpojo = Ason.deserializeList(new AsonArray(jsonArray.toString()), Leaveteampojo.class);
                                    // false puts the adapter in non-selectable mode for this
                                    // read-only list.
                                    mAdapter = new LeavestmAdapter(dpojo, context, false, apply_card, reject_card);
                                    recyclerView.setAdapter(mAdapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    search.setVisibility(View.GONE);
                                    Log.d("LeaveApplicationFragment", "Calling updateEntriesCount after setting adapter with data");
                                    updateEntriesCount();
                                } else {
                                    if(statustext.equalsIgnoreCase("Pending")){
                                        search.setText("No applications in Pending.. \nCheck in Approved or Rejected");
                                    }else if(statustext.equalsIgnoreCase("Approved")){
                                        search.setText("No applications in Approved.. \nCheck in Pending or Rejected");
                                    }else{
                                        search.setText("No applications in Rejected.. \nCheck in Pending or Approved");
                                    }
                                    // Clear adapter
                                    search.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    // Nulling mAdapter before updateEntriesCount makes the count 0
                                    // and hides the label.
                                    mAdapter = null;
                                    Log.d("LeaveApplicationFragment", "Calling updateEntriesCount after clearing adapter (no data)");
                                    updateEntriesCount();
                                }
                            } else {
                                if(statustext.equalsIgnoreCase("Pending")){
                                    search.setText("No applications in Pending.. \nCheck in Approved or Rejected");
                                }else if(statustext.equalsIgnoreCase("Approved")){
                                    search.setText("No applications in Approved.. \nCheck in Pending or Rejected");
                                }else{
                                    search.setText("No applications in Rejected.. \nCheck in Pending or Approved");
                                }
                                // Clear adapter
                                search.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                mAdapter = null;
                                Log.d("LeaveApplicationFragment", "Calling updateEntriesCount after clearing adapter (status != 1)");
                                updateEntriesCount();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Hides the progress view and signals completion to the loader callback when there
                // is one. The list stays hidden and no empty-state message is shown.
                spin_kit.setVisibility(View.GONE);
                
                // Hide loading dialog
                LoaderCallback loaderCallback = NewDashBoardFragment.getLoaderCallback(getActivity());
                if (loaderCallback != null) {
                    loaderCallback.onDataLoadingComplete();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();

                // Here emp_id is the logged-in employee's own id, not a filter as in loadData.
                Map<String, String> params = new HashMap<String, String>();
                params.put("emp_id", loginPojo.getId());
                params.put("org_id", loginPojo.getOrg_id());
                params.put("status",statustext);

                // Add the cycle dates only for a valid position
                if (cycleList.size() > 0 && position >= 0 && position < cycleList.size()) {
                    DateUtilPair selectedCycle = cycleList.get(position);
                    params.put("start_date", selectedCycle.getFromDate().getYY_MM_dd());
                    params.put("last_date", selectedCycle.getToDate().getYY_MM_dd());
                }
                // Without valid cycle dates, only emp_id, org_id and status are posted.
                Log.d("@loginparams",URLs.ROOT_URL + URLs.URL_EMPLEAVE);
                Log.d("@loginparams",String.valueOf(params));

                Log.d("@paramsemp", params.toString());
                realm.close();
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(strRequest);
    }



    @Override
    public void onResume() {
        // Runs after onCreateView each time the fragment resumes, including after the detach and
        // attach in setUserVisibleHint, so it sends its load in addition to the ones from
        // onCreateView.
        super.onResume();
        // Reset selections when fragment becomes visible
        spinner_employee.setSelection(0);
        // On the first resume cycleList is still empty, so this passes -1. After the cycles load,
        // it passes the index of the newest cycle.
        spinner_cycle.setSelection(cycleList.size() - 1); // Last cycle
        // Position 0 is Pending, following the order of categories2.
        spinner_status.setSelection(0); // Pending
        statustext = "Pending";
        
        // Load data based on mPage
        if (mPage == 3) {
            // Team Leaves - load immediately
            loadData(cycleList.size() - 1, true, "Pending", "");
        } else if (mPage == 2) {
            // Pending Actions - load employee data
            loadempData(cycleList.size() - 1, true, "Pending");
        }
    }
    
    /**
     * Public method to force initial loading of the team leaves page
     */
    public void forceInitialLoad() {
        // Only page 3 reloads. On other pages this method does nothing.
        if (mPage == 3) {
            if (spinner_cycle != null && spinner_status != null) {
                int position = spinner_cycle.getSelectedItemPosition();
                // With the employee spinner at position 2, teamid is categoriesVals.get(1). At the
                // header, or when there are no ids, it is empty.
                String teamid = (spinner_employee != null && spinner_employee.getSelectedItemPosition() != 0 && categoriesVals != null && categoriesVals.size() != 0) ?
                    categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1) : "";
                loadData(position, true, spinner_status.getSelectedItem().toString(), teamid);
            }
        }
    }
    

    
}
