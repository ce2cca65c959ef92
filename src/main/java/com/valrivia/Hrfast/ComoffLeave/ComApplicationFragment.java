/*
 * Lists comp-off applications fetched over HTTP with Volley and lets a manager approve or reject
 * selected ones. The page number from the arguments chooses the mode: page 2 shows the signed-in
 * user's own applications through loadempData, and page 3 shows team applications through
 * loadData, optionally filtered by an employee picked from people stored in Realm. onCreateView
 * builds the spinners and calls loadCycleData, whose response fills cycleList and the cycle
 * spinner and then triggers the first list load. Every later load passes a spinner position that
 * getParams uses as an index into cycleList. Approve and reject send one request per id in the
 * static empid list, from last to first, then finishBatch clears the list and reloads.
 */
package com.valrivia.Hrfast.ComoffLeave;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * The fragment is rebuilt whenever its page becomes visible, so all view fields and cycleList are
 * filled again each time rather than kept from a previous view.
 */
public class ComApplicationFragment extends Fragment {
    Context context;
    Calendar myCalendar = Calendar.getInstance();
    ArrayList<String> la_id = new ArrayList<>();
    /**
     * Bundle key under which newInstance stores the page number that onCreate reads back into
     * mPage.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Selects the mode: 2 is the user's own applications and 3 is the team view. onCreateView
     * assigns spinner_employee and spinner_cycle only for these two values.
     */
    private int mPage;
    private Spinner spinner_cycle,spinner_cycle1;
    private SearchableSpinner spinner_employee;
    private Spinner spinner_status;
    TextView search, entries_count;
    /**
     * Set by the status listener and reset to "Pending" in onResume. loadData and loadempData take
     * a parameter with the same name, which shadows this field inside them.
     */
    String statustext = "Pending";
    /**
     * Replaced by a new adapter on every non-empty load and set to null on an empty one.
     * updateEntriesCount reads a null adapter as zero entries.
     */
    private ComofftmAdapter mAdapter;
    private RecyclerView recyclerView;
    public Button select_all, unselect_all, approve, reject;
    /**
     * Static, so every instance of this class shares the same list of selected ids. The approve
     * and reject flow reads from it by index, and finishBatch empties it.
     */
    public static ArrayList<String> empid = new ArrayList<>();
    private List<Comofftmpojo> attendanceList;
    List<Comofftmpojo> stList;
    CardView apply_card, reject_card;
    /**
     * Runs parallel to the employee spinner but offset by one, because position 0 of the spinner
     * is the header entry. The id for spinner position n is therefore at index n - 1.
     */
    private ArrayList<String> categoriesVals;
    GifImageView spin_kit;
    RelativeLayout buttons;
    LinearLayout spinners;
    // Fields for cycle management
    private List<DateUtilPair> cycleList;
    // Counter for sequential acceptReject calls
    private int acceptRejectCount = 0;

    /**
     * Left empty because the framework re-creates fragments through a public no-argument
     * constructor. Pass the page through newInstance instead.
     */
    public ComApplicationFragment() {
    }

    // Helper method to update the entries count
    private void updateEntriesCount() {
        // Takes the count from the current adapter, or zero when the adapter is null. It shows the
        // label only for a positive count, so 5 items gives "Showing 5 entries" and 0 hides the
        // label entirely.
        Log.d("ComApplicationFragment", "updateEntriesCount called");
        if (entries_count != null) {
            int totalItems = 0;
            if (mAdapter != null) {
                totalItems = mAdapter.getItemCount();
                Log.d("ComApplicationFragment", "mAdapter count: " + totalItems);
            }

            Log.d("ComApplicationFragment", "Final count: " + totalItems);

            if (totalItems > 0) {
                entries_count.setText("Showing " + totalItems + " entries");
                entries_count.setVisibility(View.VISIBLE);
                Log.d("ComApplicationFragment", "Setting text and making visible");
            } else {
                entries_count.setVisibility(View.GONE);
                Log.d("ComApplicationFragment", "Hiding text");
            }
        } else {
            Log.d("ComApplicationFragment", "entries_count is null!");
        }
    }

    /**
     * Puts the page in the arguments Bundle so that the value survives when the framework
     * re-creates the fragment. onCreate then copies it into mPage.
     */
    public static ComApplicationFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        ComApplicationFragment fragment = new ComApplicationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set as newInstance does. Without them, getArguments() returns null
        // and this line throws.
        mPage = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detaching and reattaching destroys and rebuilds the view each time the page becomes
            // visible. onCreateView therefore runs again, reloading cycles and employees, and
            // onResume resets the spinners.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_application, container, false);
        context = getActivity();

        buttons = view.findViewById(R.id.buttons);
        spinners = view.findViewById(R.id.spinners);

        apply_card = view.findViewById(R.id.apply_card);
        reject_card = view.findViewById(R.id.reject_card);

        // Page 2 takes its cycle spinner from the spr_select_cycle1 view and hides the employee
        // picker, the other cycle spinner and the action buttons. Page 3 uses spr_select_cycle and
        // leaves the defaults from the layout.
        if (mPage == 2) {
            spinner_employee = view.findViewById(R.id.spr_select_employee);
            spinner_cycle = view.findViewById(R.id.spr_select_cycle1);
            spinner_cycle1 = view.findViewById(R.id.spr_select_cycle);
            spinner_employee.setVisibility(View.GONE);
            spinner_cycle.setVisibility(View.VISIBLE);
            spinner_cycle1.setVisibility(View.GONE);
            buttons.setVisibility(View.GONE);
            spinners.setVisibility(View.VISIBLE);
        } else if (mPage == 3) {
            spinner_employee = view.findViewById(R.id.spr_select_employee);
            spinner_cycle = view.findViewById(R.id.spr_select_cycle);
            // Clears the title of the searchable spinner's picker dialog.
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
        // The search TextView doubles as the empty-list message. It stays hidden until a load
        // finds nothing.
        search.setVisibility(View.GONE);

        attendanceList = new ArrayList<>();
        // Starts with an empty adapter so the RecyclerView has one before any response arrives.
        // The loaders later swap in a fresh adapter built from the parsed list.
        mAdapter = new ComofftmAdapter(new ArrayList<>(), context, true, apply_card, reject_card);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Reads every stored employee for the picker. The same Realm instance also supplies the
        // login row below and is closed once the name has been read.
        Realm realm = Realm.getDefaultInstance();
        List<DisplayPojo> personUtilArray = realm.where(DisplayPojo.class).findAll();

        List<String> categories = new ArrayList<>();
        // Position 0 is a header that counts every stored person, the signed-in user included. For
        // example, 12 stored rows give "Select Employee (12 employees)" even after the user's own
        // row is removed below.
        categories.add("Select Employee" + " (" + personUtilArray.size() + " employees" + ")");
        categoriesVals = new ArrayList<>();

        // categoriesVals.get(n - 1) holds the id of the employee at spinner position n
        for (DisplayPojo raw : personUtilArray) {
            categories.add(raw.getEmp_name());
            categoriesVals.add(raw.getId());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The signed-in user's row, used here only for the name so that the user can be left out
        // of the team filter.
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();

        String empname1 = loginPojo.getEmp_name();
        realm.close();
        // Removes the first entry whose name equals the signed-in user's, keeping the two lists
        // aligned through the offset of one. For example, a match at categories position 3 also
        // removes categoriesVals index 2.
        for (int i = 1; i < categories.size(); i++) {
            if (categories.get(i).equals(empname1)) {
                categories.remove(i);
                categoriesVals.remove(i-1);
                break;
            }
        }

        spinner_employee.setAdapter(dataAdapter);

        // Initialize cycle list and load cycle data
        cycleList = new ArrayList<>();
        // Runs asynchronously. spinner_cycle has no adapter until the response arrives, and the
        // first list load starts from that response.
        loadCycleData();

            spinner_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 means no employee filter, so an empty id is sent. Any other
                    // position looks up the id at position - 1 in categoriesVals.
                    if (i != 0) {
                        loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(),categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                    } else {
                        loadData(spinner_cycle.getSelectedItemPosition(),false, spinner_status.getSelectedItem().toString(),"");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // On page 2, each of the three positions records its label and reloads the user's
                // own list. The label sent is the spinner text, which matches statustext because
                // the items are added as Pending, Approved and Rejected in that order.
                if (mPage == 2) {
                    if (i == 0) {
                        statustext = "Pending";
                        loadempData(spinner_cycle.getSelectedItemPosition(),false, spinner_status.getSelectedItem().toString());
                    }
                    if (i == 1) {
                        statustext = "Approved";
                        loadempData(spinner_cycle.getSelectedItemPosition(),false, spinner_status.getSelectedItem().toString());
                    }
                    if (i == 2) {
                        statustext = "Rejected";
                        loadempData(spinner_cycle.getSelectedItemPosition(),false, spinner_status.getSelectedItem().toString());
                    }
                } else if (mPage == 3) {
                    // On page 3, the chosen employee's id is sent as the filter, or an empty id
                    // when the header is selected. Each branch loads only when categoriesVals is
                    // non-empty, meaning at least one employee other than the user is stored.
                    if (spinner_employee.getSelectedItemPosition() != 0) {
                        if (i == 0 && categoriesVals.size() != 0 && spinner_employee.getSelectedItemPosition() != 0) {
                            statustext = "Pending";
                            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                        }
                        if (i == 1 && categoriesVals.size() != 0 && spinner_employee.getSelectedItemPosition() != 0) {
                            statustext = "Approved";
                            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                        }
                        if (i == 2 && categoriesVals.size() != 0 && spinner_employee.getSelectedItemPosition() != 0) {
                            statustext = "Rejected";
                            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                        }
                    } else {
                        if (i == 0 && categoriesVals.size() != 0) {
                            statustext = "Pending";
                            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(),"");

                        }
                        if (i == 1 && categoriesVals.size() != 0) {
                            statustext = "Approved";
                            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(),"");
                        }
                        if (i == 2 && categoriesVals.size() != 0) {
                            statustext = "Rejected";
                            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(), "");

                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Status options
        List<String> categories2 = new ArrayList<>();
        // The order is relied on: the status listener maps positions 0, 1 and 2 to these labels,
        // and onResume selects position 0 to mean Pending.
        categories2.add("Pending");
        categories2.add("Approved");
        categories2.add("Rejected");
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, categories2);
        dataAdapter2.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        spinner_status.setAdapter(dataAdapter2);

        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the two buttons so that only the opposite action is offered, then hands
                // the selection change to the adapter.
                select_all.setVisibility(View.GONE);
                unselect_all.setVisibility(View.VISIBLE);
                mAdapter.selectAll1();
            }
        });

        unselect_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselect_all.setVisibility(View.GONE);
                select_all.setVisibility(View.VISIBLE);
                mAdapter.unselectAll1();
            }
        });

        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs at least one selected id. With none selected it shows a warning toast and
                // sends nothing.
                if (empid.size() > 0) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Are you sure?");
                    sweetAlertDialog.setContentText("Do you want to approve leaves!");
                    sweetAlertDialog.setConfirmText("Yes,approve it!");

                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Start sequential calls with the last item
                            acceptRejectCount = empid.size()-1; // Start from last index
                            // Begins at the highest index, and acceptReject counts down from
                            // there. With three ids the requests go out for empid index 2, then 1,
                            // then 0, each one only after the previous response.
                            acceptReject(empid.get(acceptRejectCount), "approve", sDialog);
                        }
                    }).show();
                    // The confirm button is looked up on the dialog after show() and given the
                    // app's rounded border drawable.
                    View btn = sweetAlertDialog.findViewById(R.id.confirm_button);
                    btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                } else {
                    FancyToast.makeText(context, "Please Select", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as approve, but the action string "reject" is carried through the
                // whole chain.
                if (empid.size() > 0) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Are you sure?");
                    sweetAlertDialog.setContentText("Do you want to reject leaves!");
                    sweetAlertDialog.setConfirmText("Yes,reject it!");

                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Start sequential calls with the last item
                            acceptRejectCount = empid.size()-1;// Start from last index
                            acceptReject(empid.get(acceptRejectCount), "reject", sDialog);
                        }
                    }).show();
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
     * Helper method to format date string to "Month Year" format
     */
    private String formatToMonthYear(String dateString) {
        // Reads dd/MM/yyyy and writes the full month name and year in the default locale. For
        // example, day 15 of month 03 in year yyyy becomes "March yyyy". If parsing fails, the
        // input comes back unchanged, so the spinner shows the raw date.
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM yyyy");
            Date date = inputFormat.parse(dateString);
            return outputFormat.format(date);
        } catch (Exception e) {
            Log.e("ComApplicationFragment", "Error formatting date: " + dateString, e);
            return dateString;
        }
    }

    /**
     * Load cycle data from API - shows Month Year format in dropdown
     */
    private void loadCycleData() {
        // Identity comes from the single stored login row. If that row is missing, no request is
        // sent, the cycle spinner stays empty and no list loads.
        Realm realm = Realm.getDefaultInstance();
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();

        if (loginPojo == null) {
            realm.close();
            return;
        }

        final String org_id = loginPojo.getOrg_id();
        final String com_id = loginPojo.getCom_id();
        final String emp_id = loginPojo.getId();
        realm.close();

        // POST whose body comes from getParams below: organisation, company and employee ids
        // captured as finals before the Realm is closed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLs.ROOT_URL + URLs.URL_GET_CYCLE_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);
                            // Only status 1 is handled. Any other value leaves cycleList and the
                            // spinner as they were, and nothing loads.
                            int status = object.getInt("status");

                            if (status == 1) {
                                // Parse cycle dates
                                JSONArray cycleArray = object.getJSONArray("cycle");
                                List<DateUtilPair> cyclePairs = new ArrayList<>();

                                // Parse each date range string
                                for (int i = 0; i < cycleArray.length(); i++) {
                                    JSONObject dateObj = cycleArray.getJSONObject(i);
                                    String dateRange = dateObj.getString("date");
                                    Log.d("ComApplicationFragment", "Raw date range from API: " + dateRange);

                                    // Split by "-" to get from and to dates
                                    StringTokenizer stringTokenizer = new StringTokenizer(dateRange, "-");
                                    String from = stringTokenizer.nextToken();
                                    String to = stringTokenizer.nextToken();
                                    Log.d("ComApplicationFragment", "Parsed dates - from: " + from + ", to: " + to);

                                    DateUtilPojo fromDate = new DateUtilPojo(from, "dd/MM/yyyy");
                                    DateUtilPojo toDate = new DateUtilPojo(to, "dd/MM/yyyy");

                                    DateUtilPair pair = new DateUtilPair(fromDate, toDate);
                                    cyclePairs.add(pair);
                                }

                                // Replaces the whole list. Spinner position i and cycleList index
                                // i refer to the same cycle, which is how both loaders turn a
                                // position into from and to dates.
                                cycleList = cyclePairs;

                                // Populate cycle spinner with Month Year format (MMMM yyyy)
                                List<String> monthYearCategories = new ArrayList<>();
                                for (DateUtilPair pair : cycleList) {
                                    String startDate = formatToMonthYear(pair.getFromDate().getddMMYY());
                                    String endDate = formatToMonthYear(pair.getToDate().getddMMYY());
                                    // If same month-year, show just one; otherwise show range
                                    if (startDate.equals(endDate)) {
                                        monthYearCategories.add(startDate);
                                    } else {
                                        monthYearCategories.add(startDate + " - " + endDate);
                                    }
                                }

                                ArrayAdapter<String> cycleAdapter = new ArrayAdapter<>(context,
                                        android.R.layout.simple_spinner_item, monthYearCategories);
                                cycleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_cycle.setAdapter(cycleAdapter);
                                // Selects the last cycle in the server's order. The explicit load
                                // below uses the same index.
                                spinner_cycle.setSelection(cycleList.size() - 1);

                                // Set up listeners for cycle spinner changes
                                spinner_cycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        if (mPage == 2) {
                                            // Load employee-specific data for cycle change
                                            loadempData(i,false, spinner_status.getSelectedItem().toString());
                                        } else if (mPage == 3) {
                                            // Load manager-specific data for cycle change
                                            if (spinner_employee.getSelectedItemPosition() == 0) {
                                                loadData(i,false, spinner_status.getSelectedItem().toString(),"");
                                            }
                                            else {
                                                loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(),categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });
                                // Explicit first load for the last cycle with status Pending,
                                // which matches the status spinner's default position 0. A
                                // response with no cycles loads nothing.
                                if (mPage == 2 && cycleList.size() > 0) {
                                    // Auto-load employee data for latest cycle
                                    loadempData(cycleList.size() - 1,true, "Pending");
                                } else if (mPage == 3 && cycleList.size() > 0) {
                                    loadData(cycleList.size() - 1,true, "Pending","");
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
                        // Failures are only logged. cycleList stays as onCreateView left it,
                        // empty, so any later load sends empty params.
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("org_id", org_id);
                params.put("com_id", com_id);
                params.put("emp_id", emp_id);
                return params;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Ends an approve or reject batch: clears the selection, reloads with the spinner positions
     * current at that time, and shows msg.
     */
    private void finishBatch(String msg) {
        // Clears the shared selection before reloading so the new list starts with nothing
        // selected. It always reloads through the team endpoint, reading the employee, cycle and
        // status positions at the moment it runs.
        empid.clear();
        if (spinner_employee.getSelectedItemPosition() == 0) {
            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(),"");
        } else {
            loadData(spinner_cycle.getSelectedItemPosition(),true, spinner_status.getSelectedItem().toString(), categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1));
        }
        FancyToast.makeText(context, msg, FancyToast.LENGTH_LONG, FancyToast.INFO, false).show();
    }

    /**
     * Sends one approve or reject request for a single id and chains itself from the response. On
     * success with acceptRejectCount above 0, it decrements the counter and sends the next lower
     * index. At 0, or on any status other than "1" or a network error, it ends through
     * finishBatch. An ids list whose earlier index failed is never sent for the indices below it.
     */
    public void acceptReject(final String eid, final String act, final SweetAlertDialog sDialog) {
        // Called again for every id in the chain, which cancels the same dialog each time.
        sDialog.cancel();
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_COMFFACCEPTREJECT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);
                        spin_kit.setVisibility(View.GONE);

                        try {
                            JSONObject object = new JSONObject(response);
                            // getString also accepts a numeric 1, returning "1", so the comparison
                            // below works for either JSON type. If the response is not valid JSON,
                            // the chain stops without finishBatch and empid keeps its ids.
                            String status = object.getString("status");
                            String msg = object.getString("msg");
                            if (status.equals("1")) {
                                // The approve and reject branches differ only in the action passed
                                // on, so each step of a chain repeats the action it started with.
                                if (act.equals("approve")) {
                                    // Continue with remaining items
                                    if (acceptRejectCount > 0) {
                                        acceptRejectCount--; // Move to next item (decrement from high index to low)
                                        acceptReject(empid.get(acceptRejectCount), "approve", sDialog);
                                    } else {
                                        // All items processed successfully. Only the message
                                        // from the final response, for index 0, is shown.
                                        finishBatch(msg);
                                    }
                                } else {
                                    // Continue with remaining items for rejection
                                    if (acceptRejectCount > 0) {
                                        acceptRejectCount--; // Move to next item (decrement from high index to low)
                                        acceptReject(empid.get(acceptRejectCount), "reject", sDialog);
                                    } else {
                                        // All items processed successfully
                                        finishBatch(msg);
                                    }
                                }
                            } else {
                                // A non-success status ends the batch at the current id and shows
                                // the server's message. Ids at lower indices are left unsent.
                                finishBatch(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spin_kit.setVisibility(View.GONE);
                finishBatch("Something went wrong, please try again");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Runs when Volley builds the request body, so the login row is read at send time.
                // The application id goes under "compoff" and the action string under "act".
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", loginPojo.getId());
                params.put("compoff", eid);
                params.put("org_id", loginPojo.getOrg_id());
                params.put("act", act);
                realm.close();
                Log.d("@params", params.toString());
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the team list from the team endpoint for the cycle at selectedIndex, the given status
     * label and an employee id, where empty means everyone. The host's loader callback, when
     * present, is told when loading starts and when a response or error arrives.
     */
    public void loadData(final int selectedIndex, final boolean isTeam, final String statustext, final String emp_id) {
        
        // Get the loader callback of the hosting activity
        LoaderCallback loaderCallback = NewDashBoardFragment.getLoaderCallback(getActivity());
        
        // Notify loading started
        if (loaderCallback != null) {
            loaderCallback.onDataLoadingStarted();
        }
        
        // While the request runs, the list, the empty message and the action buttons are hidden
        // and the progress GIF is shown.
        spin_kit.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        buttons.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_COMFFTEAM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response111", response);
                        spin_kit.setVisibility(View.GONE);
                        
                        // Notify loading completed
                        LoaderCallback loaderCallback = NewDashBoardFragment.getLoaderCallback(getActivity());
                        if (loaderCallback != null) {
                            loaderCallback.onDataLoadingComplete();
                        }

                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("status");

                            if (status.equals("1")) {
                                JSONArray jsonArray = obj.getJSONArray("Data");
                                // A non-empty array is mapped field by field into Comofftmpojo
                                // with Ason. It then goes into a new adapter with the flag true,
                                // the same value onCreateView uses.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    select_all.setVisibility(View.VISIBLE);
                                    approve.setVisibility(View.VISIBLE);
                                    reject.setVisibility(View.VISIBLE);
                                    buttons.setVisibility(View.VISIBLE);
                                    AsonArray ason = new AsonArray(jsonArray.toString());
                                    List<Comofftmpojo> list = Ason.deserializeList(ason, Comofftmpojo.class);
                                    mAdapter = new ComofftmAdapter(list, context, true, apply_card, reject_card);
                                    recyclerView.setAdapter(mAdapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    search.setVisibility(View.GONE);
                                    updateEntriesCount();
                                } else {
                                    // The empty message names the other two statuses. Any label
                                    // other than Pending or Approved falls through to the Rejected
                                    // wording.
                                    if (statustext.equalsIgnoreCase("Pending")) {
                                        search.setText("No applications in Pending.. \nCheck in Approved or Rejected");
                                        
                                    } else if(statustext.equalsIgnoreCase("Approved")){
                                        search.setText("No applications in Approved.. \nCheck in Pending or Rejected");
                                    }
                                    else{
                                        search.setText("No applications in Rejected.. \nCheck in Pending or Approved");
                                    }
                                    search.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    select_all.setVisibility(View.GONE);
                                    approve.setVisibility(View.GONE);
                                    // Nulling the adapter makes updateEntriesCount hide the count
                                    // label.
                                    mAdapter = null;
                                    updateEntriesCount();
                                    reject.setVisibility(View.GONE);
                                    buttons.setVisibility(View.GONE);
                                }
                            } else {
                                // A status other than "1" is shown exactly like an empty result.
                                if (statustext.equalsIgnoreCase("Pending")) {
                                    search.setText("No applications in Pending.. \nCheck in Approved or Rejected");

                                } else if(statustext.equalsIgnoreCase("Approved")){
                                    search.setText("No applications in Approved.. \nCheck in Pending or Rejected");
                                }
                                else{
                                    search.setText("No applications in Rejected.. \nCheck in Pending or Approved");
                                }
                                search.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                select_all.setVisibility(View.GONE);
                                approve.setVisibility(View.GONE);
                                reject.setVisibility(View.GONE);
                                buttons.setVisibility(View.GONE);
                                mAdapter = null;
                                updateEntriesCount();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the progress GIF is hidden. The list and message stay
                // hidden as the request left them.
                spin_kit.setVisibility(View.GONE);
               
                // Debug logging for API errors
                Log.d("@MyCOApplications", "API Error: " + error.getMessage());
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

                // An index outside cycleList, including an empty list or a page with no cycles
                // yet, sends a request with no params at all instead of throwing.
                if (cycleList == null || cycleList.isEmpty() || selectedIndex < 0 || selectedIndex >= cycleList.size()) {
                    // Log the error and return empty params to prevent crash
                    Log.e("ComApplicationFragment", "Invalid cycleList access: position=" + selectedIndex + ", size=" + (cycleList != null ? cycleList.size() : "null"));
                    realm.close();
                    return new HashMap<>();
                }

                DateUtilPair pair = cycleList.get(selectedIndex);
                Map<String, String> params = new HashMap<>();
                // emp_id is the filter, empty for all employees. employee carries the signed-in
                // manager's own id.
                params.put("emp_id", emp_id);
                params.put("employee", loginPojo.getId());
                params.put("org_id", loginPojo.getOrg_id());
                realm.close();
                // The cycle's bounds in the format returned by getYY_MM_dd, with the status label
                // under "data".
                params.put("from", pair.getFromDate().getYY_MM_dd());
                params.put("to", pair.getToDate().getYY_MM_dd());
                params.put("data", statustext);
                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_COMFFTEAM);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@compapplyparams", params.toString());
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the signed-in user's own applications from the personal endpoint. It does not use the
     * loader callback, and it builds the adapter with the flag false. Empty and failed responses
     * both show "Nothing has been applied".
     */
    public void loadempData(final int selectedIndex, final boolean isTeam, final String statustext) {
        
        spin_kit.setVisibility(View.VISIBLE);
        // Unlike loadData, the list stays visible during the request, so the previous results
        // remain on screen until the response replaces them.
        recyclerView.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_COMFFMY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@responsenotcoming", response);
                        Log.d("@MyCOApplications", "API Response: " + response);
                        Log.d("@MyCOApplications", "Response Length: " + response.length());
                        spin_kit.setVisibility(View.GONE);

                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("status");
                            Log.d("@MyCOApplications", "Status: " + status);
                            Log.d("@MyCOApplications", "Full JSON Object: " + obj.toString());

                            if (status.equals("1")) {
                                JSONArray jsonArray = obj.getJSONArray("Data");
                                Log.d("@MyCOApplications", "Data array length: " + (jsonArray != null ? jsonArray.length() : "null"));
                                
                                // Log the actual data content
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    Log.d("@MyCOApplications", "First Data Item: " + jsonArray.get(0).toString());
                                }
                                
                                // Only select_all and approve are shown here. On page 2 the
                                // buttons container was hidden in onCreateView.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    select_all.setVisibility(View.VISIBLE);
                                    approve.setVisibility(View.VISIBLE);
                                    AsonArray ason = new AsonArray(jsonArray.toString());
                                    List<Comofftmpojo> list = Ason.deserializeList(ason, Comofftmpojo.class);
                                    mAdapter = new ComofftmAdapter(list, context, false, apply_card, reject_card);
                                    recyclerView.setAdapter(mAdapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    search.setVisibility(View.GONE);
                                    updateEntriesCount();
                                } else {
                                    search.setText("Nothing has been applied");
                                    search.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    mAdapter = null;
                                    updateEntriesCount();
                                }
                            } else {
                                Log.d("@MyCOApplications", "API returned status != 1, response: " + response);
                                search.setText("Nothing has been applied");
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
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the progress GIF. The previous list, if any, stays on
                // screen.
                spin_kit.setVisibility(View.GONE);
                
                // Debug logging for API errors
                Log.d("@MyCOApplications", "API Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();

                // Same guard as loadData: an invalid cycle index sends an empty body.
                if (cycleList == null || cycleList.isEmpty() || selectedIndex < 0 || selectedIndex >= cycleList.size()) {
                    // Log the error and return empty params to prevent crash
                    Log.e("ComApplicationFragment", "Invalid cycleList access: position=" + selectedIndex + ", size=" + (cycleList != null ? cycleList.size() : "null"));
                    realm.close();
                    return new HashMap<>();
                }

                DateUtilPair pair = cycleList.get(selectedIndex);
                Map<String, String> params = new HashMap<>();
                // The user's id goes under both emp_id and e_id. The company and location ids come
                // from the same login row.
                params.put("emp_id", loginPojo.getId());
                params.put("e_id", loginPojo.getId());
                params.put("org_id", loginPojo.getOrg_id());
                params.put("com_id", loginPojo.getCom_id());
                params.put("loc_id", loginPojo.getLoc_id());
                params.put("status", statustext);
                
                // Status sent under several keys
                params.put("final_status", statustext);
                params.put("data", statustext);
                params.put("app_status", statustext);
                
                // Numeric status codes
                if (statustext.equals("Pending")) {
                    params.put("status_num", "1");
                    params.put("data_num", "1");
                } else if (statustext.equals("Approved")) {
                    params.put("status_num", "2");
                    params.put("data_num", "2");
                } else if (statustext.equals("Rejected")) {
                    params.put("status_num", "3");
                    params.put("data_num", "3");
                }
                
                // Cycle date range
                params.put("start_date", pair.getFromDate().getYY_MM_dd());
                params.put("last_date", pair.getToDate().getYY_MM_dd());
                
                // Log the parameters for debugging
                Log.d("@MyCOApplications", "API requires start_date and last_date parameters");
                Log.d("@MyCOApplications", "API URL: " + URLs.ROOT_URL + URLs.URL_COMFFMY);
                Log.d("@MyCOApplications", "Employee ID: " + loginPojo.getId());
                Log.d("@MyCOApplications", "Status: " + statustext);
                Log.d("@MyCOApplications", "Date Range: " + pair.getFromDate().getYY_MM_dd() + " to " + pair.getToDate().getYY_MM_dd());
                Log.d("@MyCOApplications", "All Params: " + params.toString());
                realm.close();
                
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    @Override
    public void onResume() {
        // Resets the filters on every resume: employee header, last cycle and Pending. statustext
        // is set to match position 0 of the status spinner.
        super.onResume();
        spinner_employee.setSelection(0);
        spinner_cycle.setSelection(cycleList.size() - 1);
        spinner_status.setSelection(0);
        statustext = "Pending";
    }
    
    /**
     * Loads the team data for the currently selected cycle, status and employee (manager page only).
     */
    public void forceInitialLoad() {
        // Works on page 3 only, and does nothing if the spinners are not yet created. It reloads
        // with the current cycle and status, and sends the chosen employee's id or an empty one,
        // the same way the employee listener does.
        if (mPage == 3 && spinner_cycle != null && spinner_status != null) {
            int selectedIndex = spinner_cycle.getSelectedItemPosition();
            String emp_id_to_load = "";
            if (spinner_employee != null && spinner_employee.getSelectedItemPosition() != 0 && 
                categoriesVals != null && categoriesVals.size() != 0) {
                emp_id_to_load = categoriesVals.get(spinner_employee.getSelectedItemPosition() - 1);
            }
            loadData(selectedIndex, true, spinner_status.getSelectedItem().toString(), emp_id_to_load);
        }
    }


}
