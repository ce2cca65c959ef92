/*
 * Loads a list of training entries from the server and lets the user approve training for a set of
 * selected employees. onCreateView builds the screen, starts loadData and loadDep, and wires the
 * buttons. loadData replaces the adapter with the server's list and updates the entry label
 * through updateEntriesCount. Approving opens a form dialog, validates it and asks for
 * confirmation. approveData then posts one request per id in the static empid list, calling itself
 * from the response handler until the list is used up, with acceptRejectCount and the form-value
 * fields carrying state between those chained calls.
 */
package com.valrivia.Hrfast.Training;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.FancyToast;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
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

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class   TrainingFragment extends Fragment {
    android.content.Context context;
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    Calendar myCalendar = Calendar.getInstance();
    String empname="";
    String designation="";
    String starttim;
    String endtim;
    /**
     * Static, so these view references belong to the class rather than to an instance: each
     * onCreateView call overwrites them with the newest layout's views, and other classes can
     * reach them without a fragment reference.
     */
    public static RecyclerView recyclerView;
    public static TextView title_name,search;
    TextView entries_count;
    String datef,datet,traintpe,trainp,traintop;
     public static GifImageView spin_kit;
    List<TrainingPojo> trainingPojos, stList;
    Dialog dialog;
    private ArrayList<String> categoriesVals;
    public static Button select_all,unselect_all,approve;
    private TrainingAdapter mAdapter;
    /**
     * Ids to approve. It is created empty in each onCreateView and cleared after a full approval
     * chain succeeds; the approve button reads its size to decide whether to open the form, and
     * approveData sends its entries from the last index down to index 0.
     */
    public static ArrayList<String> empid;
    RelativeLayout buttons;
    CardView card;
    CardView head_crd;
    /**
     * Mode key taken from the arguments; the value "teamdetails" keeps the select and approve
     * buttons hidden after loading and changes the toolbar title. The initial text is always
     * replaced in onCreate.
     */
    String frag = "hello";
    LinearLayout tool;


    /**
     * Index in empid of the id whose approval request is in flight; it starts at size minus one
     * and counts down to 0, where the chain ends.
     */
    int acceptRejectCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, pickers, adapters and the Volley queue, most of which are created
        // inside callbacks that run after onCreateView returns.
        this.context=context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the mode under key "frag"; onCreateView and loadData compare it against
        // "teamdetails".
        frag = getArguments().getString("frag");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_no_electricty, container, false);
        // A fresh list on every view creation, so ids from an earlier view do not carry over into
        // the next approval.
        empid=new ArrayList<>();
        title_name=v.findViewById(R.id.title_name);
        spin_kit=v.findViewById(R.id.spin_kit);
        search=v.findViewById(R.id.search);
        entries_count=v.findViewById(R.id.entries_count);
        recyclerView=v.findViewById(R.id.recycler_view);
        select_all=v.findViewById(R.id.select_all);
        unselect_all=v.findViewById(R.id.unselect_all);
        approve = v.findViewById(R.id.approve);
        card=(CardView)v. findViewById(R.id.card);
        head_crd=(CardView)v. findViewById(R.id.head_crd);
        buttons=v.findViewById(R.id.buttons);
        tool = (LinearLayout)v. findViewById(R.id.tool);
        trainingPojos = new ArrayList<>();

        // Both branches hide the header card, the filter card and the button row and show the
        // custom toolbar; they differ only in title text. loadData shows the button row again when
        // rows arrive outside team-details mode.
        if (frag.equals("teamdetails")) {

            head_crd.setVisibility(View.GONE);
            card .setVisibility(View.GONE);
            buttons.setVisibility(View.GONE);

            tool.setVisibility(View.VISIBLE);
            Toolbar toolbar = v.findViewById(R.id.base_toolbar1);
            TextView toolbar_tittle = v.findViewById(R.id.toolbar_tittle);
            toolbar_tittle.setText("Team Details");
            ImageView toolbar_image = v.findViewById(R.id.toolbar_image);
            ImageView toolbar_edit = v.findViewById(R.id.toolbar_edit);
            toolbar_image.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails));
            // The back arrow hands off to the activity's back handling instead of closing anything
            // itself.
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left2);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

        } else {
            head_crd.setVisibility(View.GONE);
            card .setVisibility(View.GONE);
            buttons.setVisibility(View.GONE);

            tool.setVisibility(View.VISIBLE);
            Toolbar toolbar = v.findViewById(R.id.base_toolbar1);
            TextView toolbar_tittle = v.findViewById(R.id.toolbar_tittle);
            toolbar_tittle.setText("Training");
            ImageView toolbar_image = v.findViewById(R.id.toolbar_image);
            ImageView toolbar_edit = v.findViewById(R.id.toolbar_edit);
            toolbar_image.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left2);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });


        }



        // Builds an employee name list from the stored DisplayPojo rows. The names start with a
        // "Select Employee" placeholder, so name i+1 lines up with id i in categoriesVals.
        Realm realm1 = Realm.getDefaultInstance();
        RealmResults<DisplayPojo> pojoRealmResults = realm1.where(DisplayPojo.class).findAll();
        List<String> categories = new ArrayList<>();
        categories.add("Select Employee");
        categoriesVals = new ArrayList<>();

        for (DisplayPojo pojo : pojoRealmResults) {
          categories.add(pojo.getEmp_name());
            categoriesVals.add(pojo.getId());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        LoginPojo pojo1 = realm1.where(LoginPojo.class).findFirst();
       // Drops the first entry equal to the logged-in employee's name. The name is read before
       // close, since Realm objects cannot be used once their instance is closed.
       dataAdapter.remove(pojo1.getEmp_name());
        realm1.close();
        card.setVisibility(View.GONE);
        // An empty adapter is attached right away so the list has an adapter before the request
        // returns; loadData swaps in a filled one.
        mAdapter = new TrainingAdapter(new ArrayList<>(), frag,context);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        title_name.setText("Training");

        final DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, so the third month arrives as 2 and is stored
                // as 3. The text goes to whichever date_from view the approve dialog last
                // assigned, since the field is read when the callback runs.
                fromDatePojo = new DateUtilPojo(dayOfMonth,monthOfYear+1,year);

                date_from.setText(fromDatePojo.getddMMYY());
            }

        };

         final DatePickerDialog.OnDateSetListener dateTo = new DatePickerDialog.OnDateSetListener() {

             @Override
             public void onDateSet(DatePicker view, int year, int monthOfYear,
                                   int dayOfMonth) {
                 // Same month shift as the start date, written to the date_to view of the open
                 // dialog.
                 toDatePojo = new DateUtilPojo(dayOfMonth,monthOfYear+1,year);

                 date_to.setText(toDatePojo.getddMMYY());
             }

         };

        attendanceList = new ArrayList<>();
        // Both requests run asynchronously through Volley, and neither waits for the other.
        loadData(frag);
       loadDep();


        final Button btn_retrieve=v.findViewById(R.id.btn_search);
        btn_retrieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (date_from.getText().toString().isEmpty()) {
                    FancyToast.makeText(context, "Please select From date", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    return;
                }


            }

        });

        // Only one of Select All and Unselect All is visible at a time, and each click swaps them.
        // The null check covers loadData having cleared the adapter after an empty or failed
        // response.
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View view) {

                if (mAdapter == null) return;
                select_all.setVisibility(View.GONE);
                unselect_all.setVisibility(View.VISIBLE);
               mAdapter.selectAll1();
            }
        });

        unselect_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mAdapter == null) return;
                unselect_all.setVisibility(View.GONE);
               select_all.setVisibility(View.VISIBLE);
                mAdapter.unselectAll1();
            }
        });

        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mAdapter == null) return;
                stList = mAdapter.getEmployeeList();
                // The span covers characters 0 to 26, exactly the length of "This field cannot be
                // empty"; a shorter message would make setSpan throw, and a longer one would leave
                // its tail uncolored.
                int errorColor = ContextCompat.getColor(getContext(),R.color.errorColor);
                ForegroundColorSpan fgcspan = new ForegroundColorSpan(errorColor);
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder("This field cannot be empty");
                ssbuilder.setSpan(fgcspan, 0, 26, 0);
                // With no ids in empid the form is not opened, and a warning toast is shown
                // instead.
                if (empid.size() > 0) {

                    List<TeamDetailsPojo> stList = new ArrayList<>();
                    Log.d("@num", String.valueOf(stList.size()));
                    // A full-screen, untitled dialog that holds the training form. ADJUST_RESIZE
                    // below shrinks it when the keyboard opens, so the lower fields stay
                    // reachable.
                    dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.training_approve);
                    dialog.setTitle("Select Training Date Range");
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.CENTER;
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    window.setAttributes(wlp);

                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.show();
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);



                    // Points the shared date fields at this dialog's views, so the dateFrom and
                    // dateTo listeners write into the form that is now on screen.
                    date_from = dialog.findViewById(R.id.fromdate);
                    date_to = dialog.findViewById(R.id.todate);
                    final EditText traintype = (EditText)dialog. findViewById(R.id.traintype);
                    final EditText trainplace = (EditText)dialog. findViewById(R.id.trainplace);
                    final EditText topic = (EditText)dialog. findViewById(R.id.topic);
                    final EditText strttime = (EditText)dialog. findViewById(R.id.strttime);
                    final EditText endtime = (EditText)dialog. findViewById(R.id.endtime);
                    final CardView submitCard = dialog.findViewById(R.id.submit);
                    final ImageView close = dialog.findViewById(R.id.close);
                    // Closing discards the form values, but empid keeps its ids, so reopening the
                    // form approves the same selection.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();


                        }
                    });

                    date_from.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // myCalendar is set once when the fragment is created and never
                            // changed here, so the picker always opens on that day rather than on
                            // a date already chosen.
                            DatePickerDialog datePickerDialog = new DatePickerDialog(context,R.style.datepicker, dateFrom,
                                    myCalendar.get(Calendar.YEAR),
                                    myCalendar.get(Calendar.MONTH),
                                    myCalendar.get(Calendar.DAY_OF_MONTH));
                            datePickerDialog.show();
                        }
                    });

                    date_to.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatePickerDialog datePickerDialog = new DatePickerDialog(context,R.style.datepicker, dateTo,
                                    myCalendar.get(Calendar.YEAR),
                                    myCalendar.get(Calendar.MONTH),
                                    myCalendar.get(Calendar.DAY_OF_MONTH));
                            datePickerDialog.show();
                        }
                    });

                    strttime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Calendar mcurrentTime = Calendar.getInstance();
                            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                            int minute = mcurrentTime.get(Calendar.MINUTE);
                            TimePickerDialog mTimePicker;
                            mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                    // Written without zero padding, so 9:05 is stored as "9:5";
                                    // this text is sent unchanged as the start time.
                                    strttime.setText( selectedHour + ":" + selectedMinute);
                                }
                            }, hour, minute, true);//Yes 24 hour time
                            mTimePicker.setTitle("Select Start Time");
                            mTimePicker.show();

                        }
                    });

                    endtime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Calendar mcurrentTime = Calendar.getInstance();
                            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                            int minute = mcurrentTime.get(Calendar.MINUTE);
                            TimePickerDialog mTimePicker;
                            mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                    endtime.setText( selectedHour + ":" + selectedMinute);
                                }
                            }, hour, minute, true);//Yes 24 hour time
                            mTimePicker.setTitle("Select End Time");
                            mTimePicker.show();

                        }
                    });



                    submitCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checks run in form order and stop at the first gap.
                            // Picker-filled fields warn with a toast, while typed fields show the
                            // red error text on the field itself.
                            if (date_from.getText().toString().isEmpty()) {
                                FancyToast.makeText(context, "Please select From date", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                                return;
                            }

                            if (date_to.getText().toString().isEmpty()) {
                                FancyToast.makeText(context, "Please select To date", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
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
                                FancyToast.makeText(context, "Please select Start Time", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                                return;
                            }

                            if (endtime.getText().toString().isEmpty()) {
                                FancyToast.makeText(context, "Please select End Time", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                                return;
                            }
                            // Nothing is sent until the confirm button of this dialog is pressed.
                            SweetAlertDialog sDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                            sDialog.setTitleText("Are you sure?");
                            sDialog.setContentText("Do you want to approve training!");
                            sDialog.setConfirmText("Yes,approve it!");
                            sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Snapshot of the form values, passed unchanged to every
                                    // request in the chain.
                                    datef = date_from.getText().toString();
                                    datet = date_to.getText().toString();
                                    traintpe = traintype.getText().toString();
                                    trainp = trainplace.getText().toString();
                                    traintop = topic.getText().toString();
                                    starttim = strttime.getText().toString();
                                    endtim = endtime.getText().toString();
                                    // Qualified with TrainingFragment.this because the approve
                                    // handler declares a local stList of another type that hides
                                    // the field.
                                    TrainingFragment.this.stList =mAdapter.getEmployeeList();
                                    // Approve the selected employees one by one, starting from the last
                                    acceptRejectCount = empid.size() - 1;
                                    // With three ids, the first request sends empid[2]; each
                                    // status "1" reply then sends index 1 and then index 0, and
                                    // the reply for index 0 closes the form.
                                    approveData(empid.get(acceptRejectCount),traintpe,trainp,traintop,starttim,endtim,datef,datet,sDialog);


                                }
                            })
                                    .show();
                            // The confirm button exists only after show() has built the dialog, so
                            // its background is replaced here and not before.
                            View btn = sDialog.findViewById(R.id.confirm_button);
                            btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));



                        }
                    });
                }
                else {

                    FancyToast.makeText(context, "Please select the checkbox", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }

            }
        });

        return v;
    }


    /**
     * Sends one approval for empids and, from the response handler, the next one. It cancels the
     * confirmation dialog first, and later calls in the chain cancel it again because the same
     * dialog object is passed along.
     */
    public void approveData(final String empids, final String traintpe, final String trainp, final String traintop, final String starttim, final String endtim, final String datef, final String datet, final SweetAlertDialog sDialog){
        sDialog.cancel();
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_TRAINING_APPROVE,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);

                        spin_kit.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("status");
                            // Only status "1" advances the chain. Any other status stops it,
                            // leaving empid, acceptRejectCount and the form dialog as they are.
                            if (status.equals("1")) {

                                if (acceptRejectCount > 0) {
                                    acceptRejectCount--;
                                    approveData(empid.get(acceptRejectCount),traintpe,trainp,traintop,starttim,endtim,datef,datet,sDialog);
                                } else {
                                    // The last id is done: this closes the form, empties empid and
                                    // reloads the list from the server.
                                    dialog.dismiss();
                                    empid.clear();

                                    FancyToast.makeText(context, "Approved Succesfully", Toast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                                    loadData(frag);
                                }

                            }else {
                                sDialog.cancel();
                                FancyToast.makeText(context, "Approval failed", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                            }

                        } catch (JSONException e) {
                            // Unparseable replies are only logged. The spinner is already hidden,
                            // but no further request is sent.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A network error hides the spinner and shows a message. The chain stops, and
                    // the remaining ids are neither sent nor cleared.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spin_kit.setVisibility(View.GONE);
                        FancyToast.makeText(context, "Approval failed", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {


                // Volley calls getParams when it builds the body, after approveData has returned,
                // so this opens its own Realm instance and reads the login row before closing it.
                Realm realm = Realm.getDefaultInstance();

                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                Map<String,String> params = new HashMap<>();

                // Only the employee id changes between requests in a chain; the training details
                // and the login ids are the same in each.
                params.put("emp_id",empids);
                params.put("org_id",loginPojo.getOrg_id());





                params.put("type",traintpe);
                params.put("place",trainp);

                params.put("topic",traintop);
                params.put("hod_id",loginPojo.getId());
                params.put("com_id",loginPojo.getCom_id());
                params.put("start_time",starttim);
                params.put("end_time",endtim);
                // The field text is parsed with the dd/MM/yyyy pattern, so it must match what
                // getddMMYY wrote into the field; it is then rewritten with getYY_MM_dd for the
                // request.
                DateUtilPojo sdfPojo = new DateUtilPojo(datef,"dd/MM/yyyy");

                params.put("start_date",sdfPojo.getYY_MM_dd());
                DateUtilPojo datetPojo = new DateUtilPojo(datet,"dd/MM/yyyy");

                params.put("end_date",datetPojo.getYY_MM_dd() );
                Log.d("@loginparams",URLs.ROOT_URL +URLs.URL_TRAINING_APPROVE);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@params", params.toString());
                realm.close();
                return params;
            }

        };



        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }
    private List<AttendanceViewPojo> attendanceList;

    /**
     * Fetches the list for the logged-in employee and replaces the adapter. On status "1" with
     * rows, the list is shown and, outside team-details mode, the selection and approve buttons
     * appear. An empty array shows "No Data Found" and sets mAdapter to null, which the button
     * handlers check for.
     */
    public void loadData(final String frag) {

        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_TRAINING,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        Log.d("@train_response", response);

                        spin_kit.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("status");
                            List<TrainingPojo> stList = new ArrayList<>();

                            if (status.equals("1")) {

                                // getJSONArray throws when "Data" is missing, which lands in the
                                // catch below and leaves the screen as it was apart from the
                                // hidden spinner.
                                JSONArray jsonArray = obj.getJSONArray("Data");


                                if (jsonArray != null && jsonArray.length() > 0) {

                                    if (!frag.equals("teamdetails")) {
                                        buttons.setVisibility(View.VISIBLE);
                                        select_all.setVisibility(View.VISIBLE);
                                        approve.setVisibility(View.VISIBLE);
                                    }
                                    Realm realm = Realm.getDefaultInstance();
                                    RealmResults<TeamDetailsPojo> results = realm.where(TeamDetailsPojo.class).findAll();
                                    realm.close();
                                    // The array is turned back into text so that Ason can map each
                                    // object onto a TrainingPojo.
                                    AsonArray asonArray = new AsonArray(jsonArray.toString());
                                    List<TrainingPojo> trainingPojoList = Ason.deserializeList(asonArray, TrainingPojo.class);


                                    // Each response builds a new adapter instead of updating the
                                    // old one; updateEntriesCount then reads its item count.
                                    mAdapter = new TrainingAdapter(trainingPojoList, frag,context);
                                    recyclerView.setAdapter(mAdapter);

                                    updateEntriesCount();

                                } else {
                                    search.setText("No Data Found");
                                    search.setVisibility(View.VISIBLE);
                                    mAdapter = null;
                                    updateEntriesCount();
                                }


                            } else {
                                // A status other than "1" also clears mAdapter, so
                                // updateEntriesCount hides the count label.
                                mAdapter = null;
                                updateEntriesCount();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors only hide the spinner; the list and the buttons keep
                        // their previous state.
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



                Log.d("@train_url", URLs.ROOT_URL + URLs.URL_TRAINING);
                Log.d("@train_params", String.valueOf(params));
                realm.close();
                return params;
            }

        };



        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }

    /**
     * Fetches the department list for the login's organisation, location and company and stores it
     * as TeamDetailsPojo rows. Network errors, a missing "dept" key and an empty array all leave
     * the stored rows unchanged.
     */
    public void loadDep() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_GETDEPARTMET,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        Log.d("@response", response);

                        try {
                            JSONObject obj = new JSONObject(response);


                                JSONArray jsonArray = obj.getJSONArray("dept");


                                // Only a non-empty array reaches saveAttendance, so an empty reply
                                // never wipes the stored rows.
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    saveAttendance(jsonArray);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    private void saveAttendance(JSONArray jsonArray) {
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        // The delete and the insert share one transaction, so rows the server no
                        // longer sends are removed instead of being left behind, and other Realm
                        // instances see either the old set or the new one.
                        realm.delete(TeamDetailsPojo.class);
                        realm.createOrUpdateAllFromJson(TeamDetailsPojo.class, jsonArray);
                        realm.commitTransaction();
                        realm.refresh();
                        realm.close();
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
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();

                // The three login ids are read before close, since the managed LoginPojo cannot be
                // used after its Realm is closed.
                params.put("org_id", loginPojo.getOrg_id());
                params.put("loc_id", loginPojo.getLoc_id());
                params.put("com_id", loginPojo.getCom_id());
                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_GETDEPARTMET);

                Log.d("@loginparams", String.valueOf(params));
                Log.d("@params", params.toString());
                realm.close();
                return params;
            }

        };



        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }

    /**
     * Dates from the two pickers, set by the dateFrom and dateTo listeners.
     */
    private DateUtilPojo fromDatePojo;
    private DateUtilPojo toDatePojo;
    /**
     * Assigned from the approve dialog each time it opens, and null until then.
     */
    EditText date_from,date_to;

    /**
     * Shows "Showing N entries" from the current adapter, for example "Showing 3 entries" for
     * three rows; a null adapter or zero rows hide the label, and a null label view is only
     * logged.
     */
    private void updateEntriesCount() {
        Log.d("TrainingFragment", "updateEntriesCount called");
        if (entries_count != null) {
            int count = 0;
            if (mAdapter != null) {
                count = mAdapter.getItemCount();
                Log.d("TrainingFragment", "mAdapter count: " + count);
            }
            Log.d("TrainingFragment", "Final count: " + count);
            if (count > 0) {
                entries_count.setText("Showing " + count + " entries");
                entries_count.setVisibility(View.VISIBLE);
                Log.d("TrainingFragment", "Setting text and making visible");
            } else {
                entries_count.setVisibility(View.GONE);
                Log.d("TrainingFragment", "Hiding text");
            }
        } else {
            Log.d("TrainingFragment", "entries_count is null!");
        }
    }


}
