/*
 * Shows the signed-in employee's entries for days worked on a holiday and submits an application
 * for one of them. loadData posts the employee's ids from the first stored LoginPojo, builds a new
 * ComoffApplyAdapter from the reply and switches between the list with its Apply button and an
 * empty-state message. Pressing Apply reads the ticked row from the adapter's own list into the
 * static empid and opens a dialog for an apply date and a Full/Half slot. After a confirmation,
 * two requests run in order: applyCompoffRules validates the dates, and only its status "1" leads
 * to applyComoff, whose success closes the dialog and reloads the list.
 */
package com.valrivia.Hrfast.ComoffLeave;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.FancyToast;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.DateUtilPojo;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.afollestad.ason.Ason;
import com.afollestad.ason.AsonArray;
import com.android.volley.Request;
import com.android.volley.Response;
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

public class ComApplyLeavesFragment extends Fragment {
    Context context;
    TextView search, entries_count;
    private RecyclerView recyclerView;
    private ComoffApplyAdapter mAdapter;
    public static final String ARG_PAGE = "ARG_PAGE";
    GifImageView spin_kit;
    /**
     * Static, so every instance shares it and it holds the button of whichever view was created
     * last; onDestroyView clears it only when it is still this view's button.
     */
    public static Button apply;
    Dialog dialog;
    /**
     * Static list of check ids of ticked rows; the Apply handler refills it from the rows'
     * selected flags, and the adapter empties it when it is constructed and whenever a tick
     * changes. Only its first element is passed on to applyCompoffRules.
     */
    public static ArrayList<String> empid = new ArrayList<String>();
    /**
     * Points at the adapter's own list rather than a copy, reread on each Apply and confirm press
     * so the latest selected flags are seen.
     */
    List<ComoffApplyPojo> stList;

    /**
     * A null mAdapter, which loadData sets when no rows come back, counts as zero, so the label is
     * hidden rather than showing "Showing 0 entries".
     */
    private void updateEntriesCount() {
        Log.d("ComApplyLeavesFragment", "updateEntriesCount called");
        if (entries_count != null) {
            int count = 0;
            if (mAdapter != null) {
                count = mAdapter.getItemCount();
                Log.d("ComApplyLeavesFragment", "mAdapter count: " + count);
            }
            Log.d("ComApplyLeavesFragment", "Final count: " + count);
            if (count > 0) {
                entries_count.setText("Showing " + count + " entries");
                entries_count.setVisibility(View.VISIBLE);
                Log.d("ComApplyLeavesFragment", "Setting text and making visible");
            } else {
                entries_count.setVisibility(View.GONE);
                Log.d("ComApplyLeavesFragment", "Hiding text");
            }
        } else {
            Log.d("ComApplyLeavesFragment", "entries_count is null!");
        }
    }

    /**
     * The page number goes into the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static ComApplyLeavesFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        ComApplyLeavesFragment fragment = new ComApplyLeavesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // Clearing only a reference that still belongs to this view avoids wiping the button of a
        // newer instance that has already replaced the static field.
        if (apply != null && getView() != null && getView().findViewById(R.id.apply) == apply) {
            apply = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comoff_apply, container, false);
        context = getActivity();
        spin_kit = view.findViewById(R.id.spin_kit);
        apply = view.findViewById(R.id.apply);
        search =view.findViewById(R.id.search);
        entries_count = view.findViewById(R.id.entries_count);



        recyclerView = view.findViewById(R.id.recycler_view);

        // empty adapter until the data has loaded
        mAdapter = new ComoffApplyAdapter(new ArrayList<ComoffApplyPojo>(), context);

        // Reverse layout draws the rows in reverse order, so the last entry of the server's list
        // appears at the top.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) mLayoutManager).setReverseLayout(true);
        ((LinearLayoutManager) mLayoutManager).setStackFromEnd(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The empty adapter is attached first so the RecyclerView has one while the request runs;
        // loadData replaces it with a new adapter instead of filling this one.
        recyclerView.setAdapter(mAdapter);


        // The Apply listener set below reads mAdapter only when pressed, so it sees whichever
        // adapter loadData has installed by then.
        loadData();

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One-element arrays let the anonymous listeners below assign these values, since
                // Java lets inner classes capture only effectively final locals.
                final String[] checkdate = new String[1];
                final String[] availco = new String[1];
                final String[] status = new String[1];


                // Rebuilt from scratch on every press, so ticks removed since the last press leave
                // no stale ids.
                empid.clear();
                stList = ((ComoffApplyAdapter) mAdapter).getEmployeeList();

                // The adapter unticks the previous row whenever a new one is ticked, so this loop
                // is expected to find one row, leaving availco[0] holding that row's available
                // value.
                for (int i = 0; i < stList.size(); i++) {
                    ComoffApplyPojo compoff = stList.get(i);

                    Log.d("dddd", String.valueOf(compoff.isSelected()));
                    if (compoff.isSelected() == true) {
                        availco[0] = compoff.getAvailable_comp();
                        empid .add(compoff.getCheck_id());
                        Log.d("ffff", String.valueOf(empid.size()));
                    }
                }
                if (!empid.isEmpty()) {

                    Log.d("hhhh", String.valueOf(empid.size()));

                    final DateUtilPojo[] fromDatePojo = new DateUtilPojo[1];
                    final Calendar myCalendar = Calendar.getInstance();
                    // Kept in a field because applyComoff dismisses it once the server has
                    // answered.
                    dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    //Hide Title Bar
                    dialog.setContentView(R.layout.comoffapplydialog);                               //Custom Layout Here
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();

                    lp.gravity = Gravity.CENTER;
                    lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;

                    window.setAttributes(lp);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.show();
                    final EditText applydate = dialog.findViewById(R.id.applydate);
                    ImageView close = dialog.findViewById(R.id.close);
                    Spinner spinner = dialog.findViewById(R.id.spinner);
                    CardView applycard = dialog.findViewById(R.id.apply);

                    // The spinner offers the placeholder plus only the slot matching the row's
                    // available value: "Half" gives [placeholder, Half], "Full" gives
                    // [placeholder, Full], and any other value leaves just the placeholder, so the
                    // slot check below can never pass.
                    List<String> category = new ArrayList<>();

                    category.add("Select Full/Half");
                    if(availco[0].equals("Half")){
                        category.add("Half");
                    }
                    if(availco[0].equals("Full")){
                        category.add("Full");
                    }


                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_item, category);
                    dataAdapter
                            .setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);


                    spinner.setAdapter(dataAdapter);

                    // Calendar months run 0 to 11, hence the +1; a March date gives month 3.
                    // applyComoff later parses this text with the pattern dd/MM/yyyy, so getddMMYY
                    // output has to match that pattern.
                    DateUtilPojo date = new DateUtilPojo(myCalendar.get(Calendar.DAY_OF_MONTH), myCalendar.get(Calendar.MONTH) + 1, myCalendar.get(Calendar.YEAR));

                    applydate.setText(date.getddMMYY());

                    // Only the text changes; myCalendar is never updated, so the picker always
                    // reopens on today rather than on the last chosen date.
                    final DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // DatePicker also reports 0-based months, shifted the same way as the
                            // default date above.
                            fromDatePojo[0] = new DateUtilPojo(dayOfMonth, monthOfYear + 1, year);
                            applydate.setText(fromDatePojo[0].getddMMYY());
                        }

                    };
                    applydate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DatePickerDialog(context, R.style.datepicker, dateFrom, myCalendar
                                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar
                                    .get(Calendar.DAY_OF_MONTH)).show();
                        }
                    });
                    applycard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The field is prefilled with today's date above, so this only
                            // triggers if that text has been removed.
                            if (applydate.getText().toString().isEmpty()) {
                                FancyToast.makeText(context, "Please select apply date", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                                return;
                            }
                            // Position 0 is the "Select Full/Half" placeholder, so only a real
                            // slot passes.
                            if (spinner.getSelectedItemPosition() == 0) {
                                FancyToast.makeText(context, "Please select slot type", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                                return;
                            }

                            SweetAlertDialog sDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);

                            sDialog.setTitleText("Are you sure?");
                            sDialog.setContentText("Do you want to apply for attendance!");

                            sDialog.setConfirmText("Yes,apply for it!");
                            sDialog.setCustomImage(R.drawable.info);
                            sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {

                                            // The list is read again at confirm time so the date,
                                            // available value and status come from the row that is
                                            // ticked now.
                                            stList = ((ComoffApplyAdapter) mAdapter).getEmployeeList();


                                            for (int i = 0; i < stList.size(); i++) {
                                                ComoffApplyPojo compoff = stList.get(i);

                                                if (compoff.isSelected() == true) {
                                                    checkdate[0] = compoff.getDate();
                                                    availco[0] = compoff.getAvailable_comp();
                                                    status[0] =compoff.getStatus();

                                                }
                                            }

                                            // Validation comes first; applyComoff runs only when
                                            // the rules service answers status "1". The apply date
                                            // text and the slot label go on exactly as shown on
                                            // screen, and the same alert is reused for progress
                                            // and result.
                                            applyCompoffRules(empid .get(0),checkdate[0],applydate.getText().toString(),availco[0],spinner.getSelectedItem().toString(),status[0],sDialog);


                                        }
                                    }
                            ).show();
                            // The lookup comes after show(), since the alert builds its views when
                            // it is first shown.
                            View btn = sDialog.findViewById(R.id.confirm_button);
                            btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));

                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                else{
                    FancyToast.makeText(context, "Please Select", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }
            }
        });

        return  view;
    }

    /**
     * Second step of the apply flow, reached only from a successful applyCompoffRules. It turns
     * the confirmation alert into a progress alert and posts the application with the stored login
     * ids and reformatted dates. Status "1" shows the server's message as a success, closes the
     * date dialog and calls loadData, whose new adapter clears empid and the selection; any other
     * status closes the dialog and shows the message as an error. A parse failure or network error
     * only cancels the alert, leaving the date dialog open.
     */
    public void applyComoff(final String w_id,final String checkdate,final String currentdate,final String availco,final String half_full,final String status, final SweetAlertDialog sDialog){

        sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        sDialog.setTitle("Applying");
        sDialog.setContentText("Please Wait.....");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_COMFFAPPLY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response",response);

                        try {
                            JSONObject jsonObject=new JSONObject(response);

                            // This local shadows the status parameter; only the server's value is
                            // compared here.
                            String status=jsonObject.getString("status");
                            String message=jsonObject.getString("msg");

                            if(status.equals("1")){
                                // The confirm listener is replaced with null so pressing OK on the
                                // success alert cannot start another application.
                                sDialog.setTitleText("Applied!")
                                        .setContentText(message)
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                View btn = sDialog.findViewById(R.id.confirm_button);
                                btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));

                                dialog.dismiss();

                                // Reloading replaces the adapter, so the applied row drops out if
                                // the server no longer returns it.
                                loadData();







                            }
                            else{

                                dialog.dismiss();
                                sDialog.setTitleText(message)
                                        .setContentText("")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sDialog.cancel();
                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                View btn = sDialog.findViewById(R.id.confirm_button);
                                btn.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));



                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The date dialog is left open on a bad reply, so the user can try
                            // again.
                            sDialog.cancel();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sDialog.cancel();

                    }
                }) {
            @Override
            protected Map<String, String> getParams(){

                // Volley calls getParams while it builds the request body, so a Realm instance is
                // opened here and closed in finally instead of reusing one from the UI thread.
                Realm realm = Realm.getDefaultInstance();
                try {
                LoginPojo pojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<String, String>();

                params.put("com_id",pojo.getCom_id());
                params.put("emp_id",pojo.getId());
                params.put("loc_id", pojo.getLoc_id());
                params.put("desig_id", pojo.getDesig());
                params.put("org_id", pojo.getOrg_id());

                String dpId = pojo.getDep_id();
                // Volley cannot URL-encode a null value, so a missing department is sent as an
                // empty string.
                params.put("dep_id", dpId == null || dpId.isEmpty() ? "" : dpId);

                // Both dates are converted to the server's format here: the row date is read with
                // the pattern dd-MMM-yyyy and the apply date with dd/MM/yyyy; text in any other
                // shape will not parse with these patterns.
                params.put("check_date",new DateUtilPojo(checkdate,"dd-MMM-yyyy").getYY_MM_dd());
                params.put("current_date", new DateUtilPojo(currentdate,"dd/MM/yyyy").getYY_MM_dd());
                params.put("available_co",availco);
                params.put("half_full",half_full);
                params.put("status",status);



                Log.d("@loginparams",URLs.ROOT_URL + URLs.URL_COMFFAPPLY);
                Log.d("@loginparams",String.valueOf(params));

                Log.d("@params",params.toString());
                return params;
                } finally {
                    realm.close();
                }
            }


        };
        // The request runs asynchronously; the alert stays in its progress state until one of the
        // listeners above answers.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    /**
     * First step of the apply flow: while a ProgressDialog shows, it posts the company, location
     * and organisation ids with the row's check date and the chosen apply date, both as raw
     * on-screen text, unlike applyComoff which reformats them. Status "1" passes every argument
     * unchanged to applyComoff; any other status turns the still-open confirmation alert into an
     * error with the server's message. A parse failure or network error dismisses the progress
     * dialog and cancels the alert.
     */
    public void applyCompoffRules(final String w_id, final String checkdate, final String currentdate, final String availco, final String half_full, final String status, final SweetAlertDialog sDialog){
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Validating..");
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_COMFFAPPLY_RULES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response",response);

                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // The progress dialog is dismissed only once the reply parses; the
                            // catch below dismisses it when parsing fails.
                            pd.dismiss();

                            String responseStatus=jsonObject.getString("status");
                            String message=jsonObject.getString("msg");

                            if(responseStatus.equals("1")){



                                applyComoff(w_id,checkdate,currentdate,availco,half_full,status,sDialog);



                            }
                            else{

                                // The alert is still in its confirmation state here, because this
                                // step shows the separate ProgressDialog instead of changing the
                                // alert.
                                sDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                sDialog.setTitleText(jsonObject.getString("msg"))
                                        .setContentText("")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sDialog.cancel();
                                            }
                                        });
                                View btn = sDialog.findViewById(R.id.confirm_button);
                                btn.setBackground(context.getResources().getDrawable(R.drawable.rounded_rectangle_with_border));



                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            sDialog.cancel();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        sDialog.cancel();
                    }
                }) {
            @Override
            protected Map<String, String> getParams(){

                Realm realm = Realm.getDefaultInstance();
                try {
                LoginPojo pojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<String, String>();

                params.put("com_id",pojo.getCom_id());
                params.put("loc_id", pojo.getLoc_id());
                params.put("org_id", pojo.getOrg_id());
                // Sent as displayed in the row, for example in the dd-MMM-yyyy shape that
                // applyComoff expects, with no conversion.
                params.put("check_date",checkdate);
                params.put("apply_date",currentdate);

                Log.d("@loginparams",URLs.ROOT_URL + URLs.URL_COMFFAPPLY_RULES);
                Log.d("@loginparams",String.valueOf(params));

                Log.d("@params",params.toString());
                return params;
                } finally {
                    realm.close();
                }
            }


        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the rows that can be applied for and installs a new adapter built from them; it runs
     * when the view is created and again after a successful application. The list and spinner are
     * made visible first, so a list hidden by an earlier empty reply shows again.
     */
    public  void loadData(){
        recyclerView.setVisibility(View.VISIBLE);
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_COMAPPLY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@response1",response);
                        // The reply can arrive after the view is destroyed; touching its widgets
                        // then would act on views no longer on screen.
                        if (getView() == null) return;
                        spin_kit.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject=new JSONObject(response);

                            String status=jsonObject.getString("status");
                            List<ComoffApplyPojo> compoffs = new ArrayList<>();


                            if(status.equals("1")){
                                // A missing "Data" key throws here and is handled by the catch
                                // below.
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                if(jsonArray != null && jsonArray.length()>0){

                                    apply.setVisibility(View.VISIBLE);

                                    // Ason takes its own array type, so the org.json array is
                                    // turned back into text and parsed again before each object is
                                    // mapped to a ComoffApplyPojo.
                                    AsonArray asonArray = new AsonArray(jsonArray.toString());
                                    compoffs = Ason.deserializeList(asonArray,ComoffApplyPojo.class);
                                    // A fresh adapter is built instead of updating the old one;
                                    // its constructor clears empid and the static tick state, so
                                    // no selection survives a reload.
                                    mAdapter = new ComoffApplyAdapter(compoffs,context);

                                    recyclerView.setAdapter(mAdapter);

                                    search.setVisibility(View.GONE);
                                    apply.setVisibility(View.VISIBLE);
                                    updateEntriesCount();



                                }
                                else{
                                    // Both an empty "Data" array and a status other than "1" end
                                    // in this same empty-state message with the list and Apply
                                    // button hidden.
                                    search.setText("Nothing to apply as \nyou have not worked on a holiday");
                                    search.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    apply.setVisibility(View.GONE);
                                    // Dropping the adapter makes updateEntriesCount see zero and
                                    // hide the count label.
                                    mAdapter = null;
                                    updateEntriesCount();

                                }
                            }
                            else{
                                search.setText("Nothing to apply as \nyou have not worked on a holiday");
                                search.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                apply.setVisibility(View.GONE);
                                mAdapter = null;
                                updateEntriesCount();


                            }



                        } catch (JSONException e) {
                            search.setText("Error Loading Data");
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The spinner is hidden here as well, since the success path that hides it
                        // never ran.
                        search.setText("Error Loading Data");
                        spin_kit.setVisibility(View.GONE);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                try {
                // The first stored LoginPojo supplies the ids, so a login record has to be saved
                // before this runs.
                LoginPojo pojo = realm.where(LoginPojo.class).findFirst();
                final Map<String, String> params = new HashMap<String, String>();
                params.put("org_id", pojo.getOrg_id());

                params.put("emp_id", pojo.getId());
                params.put("com_id", pojo.getCom_id());
                params.put("loc_id", pojo.getLoc_id());

                Log.d("@params1",params.toString());
                return params;
                } finally {
                    realm.close();
                }


            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);


    }
}
