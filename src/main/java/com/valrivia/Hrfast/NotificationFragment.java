/*
 * Shows a list of training entries fetched from the server and lets a manager select employees and
 * approve training for them. When the view is built it binds the views, reads employee names from
 * Realm, attaches a TrainingAdapter to the RecyclerView, and starts two POST requests: loadData
 * for the training list and loadDep, which caches departments in Realm. The approve button opens a
 * full-screen form for dates, type, place, topic and times. After the user confirms, approveData
 * sends one request per id in empid, each started from the previous successful reply, and reloads
 * the list at the end. The "frag" argument switches between an approval layout and a read-only
 * team-details layout with its own toolbar.
 */
package com.valrivia.Hrfast;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.Training.TrainingAdapter;
import com.valrivia.Hrfast.Training.TrainingPojo;
import com.valrivia.Hrfast.attendance.AttendanceViewPojo;
import com.valrivia.Hrfast.display.DisplayPojo;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.navigationDraweritems.TeamDetailsPojo;
import com.valrivia.Hrfast.util.DateUtilPojo;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.afollestad.ason.Ason;
import com.afollestad.ason.AsonArray;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.valrivia.Hrfast.FancyToast;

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

/**
 * Fragment whose mode comes from the "frag" argument. With "teamdetails" it hides the selection
 * buttons and header cards and shows a back toolbar; otherwise it shows selection and approval
 * controls once data arrives.
 */
public class  NotificationFragment extends Fragment {

    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    private TrainingAdapter mAdapter;
    /**
     * These views are public static so other code can reach them without holding the fragment, and
     * each onCreateView call overwrites them with the views of the newest instance.
     */
    public static TextView title_name;
    /**
     * Mode string whose default is replaced in onCreate by the "frag" argument, then compared with
     * "teamdetails" in onCreateView and loadData.
     */
    String frag="hello";
    CardView card,head_crd;
    LinearLayout tool;
    RelativeLayout buttons;
    /**
     * stList takes the adapter's current rows when approve is tapped and again on confirmation;
     * trainingPojos is set to an empty list when the view is built.
     */
    List<TrainingPojo> trainingPojos,stList;

    /**
     * Set in onAttach and used as the Context for toasts, pickers, the adapter and the Volley
     * queue.
     */
    Context context;
    /**
     * Hold the last dates picked in the approval form; later code reads only their formatted text,
     * from date_from and date_to.
     */
    private DateUtilPojo fromDatePojo, toDatePojo;
    /**
     * Rebound to the views of the approval dialog each time one is built, so the date listeners
     * write into the dialog currently open.
     */
    EditText date_from, date_to;
    /**
     * Employee ids parallel to the names list built in onCreateView, offset by one because that
     * list starts with a placeholder.
     */
    private ArrayList<String> categoriesVals;
    public static TextView search;
    public static RecyclerView recyclerView;
    /**
     * Created once with the fragment, so both date pickers open on the date the fragment was
     * created, not on the last date picked.
     */
    Calendar myCalendar = Calendar.getInstance();
    public static Button select_all,unselect_all,approve;
    public static GifImageView spin_kit;
    String empname = "", designation = "";
    /**
     * Ids of the selected employees. The list is recreated empty in onCreateView, read from the
     * end backwards during approval, and cleared after a whole batch succeeds.
     */
    public static ArrayList<String> empid;
    private List<AttendanceViewPojo> attendanceList;
    /**
     * Form values copied on confirmation and then passed into approveData.
     */
    String datef,datet,trainp,traintop,starttim,endtim,traintpe;
    Dialog dialog;
    /**
     * Index into empid of the employee whose approval request is in flight; it counts down to zero
     * as each request succeeds.
     */
    int acceptRejectCount = 0;

    @Override
    public void onAttach(Context context1) {
        super.onAttach(context1);
        context = context1;
    }

    public NotificationFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, because the fragment needs a Bundle holding "frag"
        // or this line throws.
        this.frag = getArguments().getString("frag");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        // A fresh list on each view creation drops any ids selected in an earlier view.
        empid = new ArrayList<>();
        title_name = view.findViewById(R.id.title_name);
        spin_kit = view.findViewById(R.id.spin_kit);
        search = view.findViewById(R.id.search);
        recyclerView = view.findViewById(R.id.recycler_view);
        select_all = view.findViewById(R.id.select_all);
        unselect_all = view.findViewById(R.id.unselect_all);
        approve = view.findViewById(R.id.approve);
        card = view.findViewById(R.id.card);
        head_crd = view.findViewById(R.id.head_crd);
        buttons = view.findViewById(R.id.buttons);
        tool = view.findViewById(R.id.tool);

        trainingPojos = new ArrayList<>();

        // In team-details mode the header card, filter card and action buttons are hidden, and the
        // toolbar with a back arrow is shown instead.
        if (frag.equals("teamdetails")) {
            head_crd.setVisibility(View.GONE);
            card.setVisibility(View.GONE);
            buttons.setVisibility(View.GONE);
            tool.setVisibility(View.VISIBLE);
            Toolbar toolbar = view.findViewById(R.id.base_toolbar1);
            TextView title = view.findViewById(R.id.toolbar_tittle);
            title.setText("Notifications");
            ImageView assign = view.findViewById(R.id.toolbar_image),edit = view.findViewById(R.id.toolbar_edit);
            assign.setVisibility(View.GONE);
            assign.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left2);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow hands off to the activity's normal back handling.
                    getActivity().onBackPressed();
                }
            });
        }



        // Builds a name list with a placeholder at index 0 and a parallel id list, so name
        // position i+1 matches categoriesVals position i. For example, two stored employees give
        // three names and two ids.
        Realm realm = Realm.getDefaultInstance();
        List<DisplayPojo> findAll = realm.where(DisplayPojo.class).findAll();
        List<String> categories = new ArrayList<>();
        categories.add("Select Employee");
        categoriesVals = new ArrayList<>();
        for (DisplayPojo employPojo : findAll) {
            categories.add((employPojo).getEmp_name());
            categoriesVals.add((employPojo).getId());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Assumes a LoginPojo row exists, since a null from findFirst would make the next line
        // throw. The logged-in user's own name is then removed from the adapter's entries.
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
        String emp_name = loginPojo.getEmp_name();
        dataAdapter.remove(emp_name);
        // Closed only after the stored rows and the login name have been read, because Realm
        // objects can't be used once their Realm is closed.
        realm.close();

        // The filter card stays hidden in both modes.
        card.setVisibility(View.GONE);


        // An empty adapter is attached first so the RecyclerView has one before the network reply
        // arrives; loadData later swaps in a new adapter holding the fetched rows.
        mAdapter = new TrainingAdapter(new ArrayList<TrainingPojo>(),frag,context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        title_name.setText("Training");

        // DatePicker months are zero-based, hence the +1: picking the third month gives
        // monthOfYear 2, which is stored as month 3. The listener is final so the handlers inside
        // the approval dialog can use it.
        final DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                fromDatePojo = new DateUtilPojo(dayOfMonth, monthOfYear + 1, year);
                date_from.setText(fromDatePojo.getddMMYY());

            }

        };

        // Works like dateFrom but sets the To date, writing into whichever date_to view the latest
        // dialog bound.
        final DatePickerDialog.OnDateSetListener dateTo = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                toDatePojo = new DateUtilPojo(dayOfMonth, monthOfYear + 1, year);
                date_to.setText(toDatePojo.getddMMYY());

            }

        };

        attendanceList = new ArrayList<>();
        // Both requests start at once; their replies can arrive in any order and neither waits for
        // the other.
        loadData(frag);
        loadDep();

        Button btn_search = view.findViewById(R.id.btn_search);
        // Only checks that a From date has been entered and warns if not; this handler sends no
        // request.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (date_from.getText().toString().isEmpty()) {
                    FancyToast.makeText(context, "Please select From date", FancyToast.LENGTH_LONG,
                            FancyToast.WARNING, false).show();
                    return;
                }
            }
        });


        // Select all and unselect all swap visibility so only one shows at a time, and the adapter
        // does the actual selecting.
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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

                // Snapshot of the adapter's rows at the moment the form opens.
                stList = mAdapter.getEmployeeList();

                // One red error message is shared by the form's three text fields. 26 is the
                // length of the message, so the colour span covers all of it.
                int color = ContextCompat.getColor(getContext(), R.color.errorColor);
                ForegroundColorSpan fgcspan = new ForegroundColorSpan(color);
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder("This field cannot be empty");
                ssbuilder.setSpan(fgcspan, 0, 26, 0);

                // The form opens only when at least one employee id is selected; otherwise the
                // else branch shows a warning toast.
                if (empid.size() > 0) {
                    List<String> setList = new ArrayList();
                    Log.d("@num",String.valueOf(setList.size()));


                    // Each tap builds a new full-screen dialog and stores it in dialog, which
                    // approveData dismisses once the whole batch succeeds.
                    dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.training_approve);
                    dialog.setTitle("Select Training Date Range");

                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                    lp.gravity = Gravity.CENTER;
                    // Clearing the blur flag keeps what lies behind the dialog unblurred, and the
                    // window is then stretched to fill the screen.
                    lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    dialogWindow.setAttributes(lp);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialog.show();
                    // Set after show() so the window exists; the layout resizes when the keyboard
                    // appears instead of being covered by it.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                    // Rebinding the shared fields here makes dateFrom and dateTo write into this
                    // dialog's views.
                    date_from = dialog.findViewById(R.id.fromdate);
                    date_to = dialog.findViewById(R.id.todate);
                    EditText traintype = dialog.findViewById(R.id.traintype);
                    EditText trainplace = dialog.findViewById(R.id.trainplace);
                    EditText topic = dialog.findViewById(R.id.topic);
                    EditText strttime = dialog.findViewById(R.id.strttime);
                    EditText endtime = dialog.findViewById(R.id.endtime);
                    CardView submit = dialog.findViewById(R.id.submit);
                    ImageView close = dialog.findViewById(R.id.close);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    date_from.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens on the date held in myCalendar, and the choice comes back
                            // through dateFrom.
                            new DatePickerDialog(context, R.style.datepicker, dateFrom, myCalendar.get(Calendar.YEAR), myCalendar
                                    .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        }
                    });

                    date_to.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DatePickerDialog(context, R.style.datepicker, dateTo, myCalendar.get(Calendar.YEAR), myCalendar
                                    .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        }
                    });


                    strttime.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens at the current time in 24-hour mode. The text is not
                            // zero-padded, so picking 9:05 writes "9:5", and that string is sent
                            // as start_time.
                            Calendar mcurrentTime = Calendar.getInstance();
                            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                            int minute = mcurrentTime.get(Calendar.MINUTE);
                            TimePickerDialog mTimePicker;
                            mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                                    strttime.setText(selectedHour + ":" + selectedMinute);
                                }
                            }, hour, minute, true);
                            mTimePicker.setTitle("Select Start Time");
                            mTimePicker.show();

                        }
                    });

                    endtime.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Works like the start picker but fills the end time field, whose text
                            // is sent as end_time.
                            Calendar mcurrentTime = Calendar.getInstance();
                            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                            int minute = mcurrentTime.get(Calendar.MINUTE);
                            TimePickerDialog mTimePicker;
                            mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                                    endtime.setText(selectedHour + ":" + selectedMinute);
                                }
                            }, hour, minute, true);
                            mTimePicker.setTitle("Select End Time");
                            mTimePicker.show();

                        }
                    });

                    // Checks the fields in order and stops at the first empty one. Dates and times
                    // are reported by toast; type, place and topic get the red inline error.
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (date_from.getText().toString().isEmpty()) {
                                FancyToast.makeText(context, "Please select From date", FancyToast.LENGTH_LONG,
                                        FancyToast.WARNING, false).show();
                                return;
                            }

                            if (date_to.getText().toString().isEmpty()) {
                                FancyToast.makeText(context, "Please select To date", FancyToast.LENGTH_LONG,
                                        FancyToast.WARNING, false).show();
                                return;
                            }
                            if (traintype.getText().toString().isEmpty()) {
                                traintype.setError(ssbuilder);
                                return;
                            }
                            if (trainplace.getText().toString().isEmpty()) {
                                trainplace.setError(ssbuilder);
                                return;
                            }

                            if (topic.getText().toString().isEmpty()) {
                                topic.setError(ssbuilder);
                                return;
                            }
                            if (strttime.getText().toString().isEmpty()) {
                                FancyToast.makeText(context, "Please select Start Time", FancyToast.LENGTH_LONG,
                                        FancyToast.WARNING, false).show();
                                return;
                            }
                            if (endtime.getText().toString().isEmpty()) {
                                FancyToast.makeText(context, "Please select End Time", FancyToast.LENGTH_LONG,
                                        FancyToast.WARNING, false).show();
                                return;
                            }

                            // Nothing is sent until the user confirms in this dialog.
                            SweetAlertDialog sDialog = new SweetAlertDialog(context, 3);
                            sDialog.setTitleText("Are you sure?");
                            sDialog.setContentText("Do you want to approve training!");
                            sDialog.setConfirmText("Yes,approve it!");
                            sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Values are copied at confirmation and passed as arguments,
                                    // so every request in the chain carries the same form data.
                                    datef = date_from.getText().toString();
                                    datet = date_to.getText().toString();
                                    traintpe = traintype.getText().toString();
                                    trainp = trainplace.getText().toString();
                                    traintop = topic.getText().toString();
                                    starttim = strttime.getText().toString();
                                    endtim = endtime.getText().toString();
                                    stList = mAdapter.getEmployeeList();

                                    // approve the selected employees one by one, starting from the last
                                    acceptRejectCount = empid.size() - 1;
                                    // With three ids, the count starts at 2, so the first request
                                    // is for empid.get(2). Each success then calls approveData for
                                    // index 1 and finally 0.
                                    approveData(empid.get(acceptRejectCount), traintpe, trainp, traintop, starttim, endtim, datef, datet, sweetAlertDialog);

                                }
                            })
                                    .show();

                            // Looked up after show(), when the dialog's views exist, and given a
                            // rounded border background.
                            View btn = sDialog.findViewById(R.id.confirm_button);
                            btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));

                        }
                    });

                } else {
                    FancyToast.makeText(context, "Please select the checkbox", FancyToast.LENGTH_LONG,
                            FancyToast.WARNING, false).show();
                    return;
                }

            }
        });



        return view;
    }

    /**
     * Sends one approval request for a single employee id. From a successful reply it calls itself
     * for the next lower index in empid, so requests go out strictly one after another. When the
     * reply for index 0 succeeds, it dismisses the form, clears empid, shows a toast and reloads
     * the list. Any other status, a JSON error or a network error stops the chain where it is. In
     * that case empid is left unchanged, so submitting again starts over from its last entry.
     */
    public void approveData(String id, String traintpe, String trainp, String traintop, String starttim, String endtim, String datef, String datet, SweetAlertDialog sDialog) {

        // Closes the confirmation dialog and shows the spinner while the request runs.
        sDialog.cancel();
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_TRAINING_APPROVE,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);
                        // The spinner is hidden on every reply and shown again by the next chained
                        // call.
                        spin_kit.setVisibility(View.GONE);

                        try {
                            JSONObject obj = new JSONObject(response);
                            String st = obj.getString("status");
                            // Status "1" means this employee succeeded. The count is decremented
                            // before empid is read, so the next call uses the next lower index.
                            if (st.equals("1")) {
                                if (acceptRejectCount > 0) {
                                    acceptRejectCount--;
                                    approveData(empid.get(acceptRejectCount), traintpe, trainp, traintop, starttim, endtim, datef, datet, sDialog);
                                } else {
                                    dialog.dismiss();
                                    empid.clear();
                                    FancyToast.makeText(context, "Approved Succesfully", FancyToast.LENGTH_LONG,
                                            FancyToast.SUCCESS, false).show();
                                    loadData(frag);
                                }

                            } else {
                                // Any other status ends the chain without a message, and the form
                                // dialog stays open.
                                sDialog.cancel();
                            }

                        } catch (JSONException e) {
                            // A reply that isn't valid JSON, or has no "status" key, also ends the
                            // chain silently.
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        spin_kit.setVisibility(View.GONE);
                        // A network or server error ends the chain, so the remaining lower-index
                        // ids are not sent.
                        FancyToast.makeText(context, "Approval failed", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", id);
                params.put("org_id", loginPojo.getOrg_id());
                params.put("type", traintpe);
                params.put("place", trainp);
                params.put("topic", traintop);
                params.put("hod_id", loginPojo.getId());
                params.put("com_id", loginPojo.getCom_id());
                params.put("start_time", starttim);
                params.put("end_time", endtim);
                // Dates are parsed with the pattern dd/MM/yyyy and sent in the form getYY_MM_dd
                // gives, so the text written by the date pickers has to match that pattern.
                DateUtilPojo dateUtilPojo1 = new DateUtilPojo(datef, "dd/MM/yyyy");
                params.put("start_date", dateUtilPojo1.getYY_MM_dd());
                DateUtilPojo dateUtilPojo2 = new DateUtilPojo(datet, "dd/MM/yyyy");
                params.put("end_date", dateUtilPojo2.getYY_MM_dd());
                realm.close();
                Log.d("@params", params.toString());


                return params;
            }
        };

        // Queues the request; Volley delivers the reply to the listeners above on the main thread.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Fetches the training list for the logged-in employee and rebuilds the adapter from it. The
     * frag parameter shadows the field and decides whether the selection and approve buttons
     * appear. On status "1" with a non-empty "Data" array, the rows are mapped to TrainingPojo
     * with Ason, and an empty array shows "No Data Found". Any other status only hides the
     * spinner.
     */
    public void loadData(String frag) {
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_TRAINING,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);


                        spin_kit.setVisibility(View.GONE);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");

                            List<AttendanceViewPojo> attendanceList = new ArrayList<>();
                            if (status.equals("1")) {
                                // getJSONArray throws when "Data" is missing; the exception lands
                                // in the catch below and leaves the current list in place.
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    // In team-details mode the buttons stay hidden; otherwise the
                                    // selection starts in the select-all state.
                                    if (!frag.equals("teamdetails")) {
                                        buttons.setVisibility(View.VISIBLE);
                                        select_all.setVisibility(View.VISIBLE);
                                        unselect_all.setVisibility(View.GONE);
                                        approve.setVisibility(View.VISIBLE);
                                    }

                                    Realm realm = Realm.getDefaultInstance();
                                    List<TeamDetailsPojo> teamDetails = realm.where(TeamDetailsPojo.class).findAll();
                                    realm.close();
                                    AsonArray asonArray = new AsonArray(jsonArray.toString());
                                    List<TrainingPojo> list = Ason.deserializeList(asonArray, TrainingPojo.class);
                                    // A new adapter replaces the old one, so any selection held by
                                    // the previous adapter is dropped along with its rows.
                                    mAdapter = new TrainingAdapter(list, frag, context);
                                    recyclerView.setAdapter(mAdapter);


                                } else {
                                    search.setText("No Data Found");
                                    search.setVisibility(View.VISIBLE);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // A network error only hides the spinner, and the current list stays on
                        // screen.
                        spin_kit.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("org_id", loginPojo.getOrg_id());
                params.put("emp_id", loginPojo.getId());
                realm.close();
                Log.d("@params", params.toString());

                return params;
            }
        };

        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Downloads the department list and caches it in Realm as TeamDetailsPojo rows; this method
     * updates no view from it.
     */
    public void loadDep() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_GETDEPARTMET,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray jsonArray = jsonObject.getJSONArray("dept");
                            // An empty array leaves the cached rows untouched, and a missing
                            // "dept" key throws and is caught below.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                saveAttendance(jsonArray);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Delete and insert run in one transaction, so the table is replaced as a
                    // whole and never holds a mix of old and new rows.
                    private void saveAttendance(JSONArray jsonArray) {
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        realm.delete(TeamDetailsPojo.class);
                        realm.createOrUpdateAllFromJson(TeamDetailsPojo.class, jsonArray);
                        realm.commitTransaction();
                        realm.refresh();
                        realm.close();

                    }
                },

                new Response.ErrorListener() {
                    // Errors are ignored, so whatever departments were cached before stay in
                    // place.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("org_id", loginPojo.getOrg_id());
                params.put("loc_id", loginPojo.getLoc_id());
                params.put("com_id", loginPojo.getCom_id());
                realm.close();

                Log.d("@params", params.toString());
                return params;
            }
        };

        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

}
