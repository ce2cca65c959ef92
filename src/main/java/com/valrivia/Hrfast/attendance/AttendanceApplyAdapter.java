/*
 * Lists attendance days as checkable rows and, for the single checked row, shows action buttons
 * whose labels and visibility follow the day's status code and the late setting. The constructor
 * reads the logged-in user from Realm and pay cycles from TinyDB to set isNewJoinee. Selection
 * lives in the static lastChecked and lastCheckedPos plus each record's selected flag. Button taps
 * POST a rule check to the server and, on status "1", hand the action to AttendanceApplyFragment;
 * the leave button opens ApplyLeavesFragment.
 */
package com.valrivia.Hrfast.attendance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.Leaves.ApplyLeavesFragment;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.DateUtilPair;
import com.valrivia.Hrfast.util.DateUtilPojo;
import com.valrivia.Hrfast.util.TinyDB;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceApplyAdapter extends RecyclerView.Adapter<AttendanceApplyAdapter.ViewHolder> {
    /**
     * True when the joining date falls inside the last stored cycle. It keeps the second button's
     * card visible on days that have no OD/late entry.
     */
    boolean isNewJoinee;
    /**
     * False when org_id equals "24" or "25" (case-insensitive), true for any other value; set once
     * in the constructor.
     */
    boolean doCheck;

    /**
     * Each record's selected flag mirrors its checkbox, and onBindViewHolder restores the box from
     * it when a row is rebound.
     */
    List<AttendanceApplyPojo> applyDays;
    /**
     * context1 comes from the constructor. context comes from the RecyclerView in
     * onAttachedToRecyclerView and is what the click handlers and the request queue use, so it is
     * null until the adapter is attached.
     */
    Context context,context1;

    /**
     * The click handlers compare button text with these same strings ("Late Early", "OD") to
     * choose a rule, so editing a label here changes which rule a tap runs.
     */
    String leave_applied="Leave Apply",
            late_applied="Late Early", forgot_punch="Forgot Punch",od_applied="OD";


    /**
     * Static, so every instance of this adapter shares one selection. lastCheckedPos must stay a
     * valid index into applyDays, because it is used to clear the old record and to find the old
     * row's holder.
     */
    private static int lastCheckedPos = 0;
    private static CheckBox lastChecked = null;

    /**
     * late_check is compared case-insensitively. "false" hides the second button's card, any other
     * value labels it "Late Early", and for HPPH only "true" shows the late button.
     */
    String od_check,late_check,forgot_check;
    /**
     * Used to reach the previously checked row's holder so its cards can be hidden when another
     * row is checked.
     */
    private RecyclerView mRecyclerList;
    /** The fragment that shows this list; it runs the rule-checked actions and their dialogs. */
    private final AttendanceApplyFragment fragment;

    /**
     * Requires a LoginPojo row in Realm, since its org_id and joining date are read directly. Each
     * "cycle" entry must be two dd/MM/yyyy dates joined by "-"; an entry without "-" makes the
     * second nextToken throw.
     */
    public AttendanceApplyAdapter(List<AttendanceApplyPojo> applyDays, final Context context, RecyclerView recyclerList, String od_check, String late_check, String forgot_check, TinyDB tinyDB, AttendanceApplyFragment fragment) {

        this.applyDays = applyDays;
        this.fragment = fragment;
        this.context1 = context;
        mRecyclerList = recyclerList;

        // Clears selection left over from any earlier instance, since the fields are static.
        lastChecked = null;
        lastCheckedPos = 0;

        this.od_check=od_check;
        this.late_check=late_check;
        this.forgot_check=forgot_check;

        // This Realm is used only for the reads below and is closed at the end, after the last use
        // of loginUser.
        Realm realm = Realm.getDefaultInstance();
        LoginPojo loginUser = realm.where(LoginPojo.class).findFirst();

        List<String> cycle = tinyDB.getListString("cycle");

        List<DateUtilPair> cycleListPair = new ArrayList<>();

        for (int i=0;i<cycle.size();i++){

            // Splits an entry of the form "dd/MM/yyyy-dd/MM/yyyy" into its start and end parts.
            StringTokenizer st = new StringTokenizer(cycle.get(i), "-");

            String start = st.nextToken();
            String end = st.nextToken();

            DateUtilPojo start_date= new DateUtilPojo(start,"dd/MM/yyyy");
            DateUtilPojo end_date= new DateUtilPojo(end,"dd/MM/yyyy");

            DateUtilPair dateUtilPair = new DateUtilPair(start_date,end_date);

            // At loop step i the list holds i items, so add(i, …) appends and keeps the stored
            // order; the last pair is the last stored cycle.
            cycleListPair.add(i,dateUtilPair);
        }

        if (loginUser.getOrg_id().equalsIgnoreCase("24") || loginUser.getOrg_id().equalsIgnoreCase("25")){

            doCheck = false;

        }else {

            doCheck = true;

        }

        // Only the last cycle is tested, inclusively, against the joining date parsed as
        // yyyy-MM-dd. With no cycles or no joining date the user is not treated as new.
        if (cycleListPair.size() > 0 && loginUser.getEmp_doj() != null) {

            isNewJoinee = cycleListPair.get(cycleListPair.size() - 1).hasDateInclusive(loginUser.getEmp_doj(), "yyyy-MM-dd");

        } else {

            isNewJoinee = false;
        }

        // Closed only after isNewJoinee is set, because loginUser is read from this instance.
        realm.close();

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView container) {
        super.onAttachedToRecyclerView(container);
        // This is the context later passed to the rule requests and to VolleySingleton.
        context = container.getContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendance_apply_row, parent, false);

        final ViewHolder vh = new ViewHolder(itemView);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Final so the click listeners created below act on the record bound at this position.
        final AttendanceApplyPojo case1 = applyDays.get(position);

        holder.check_in.setText(case1.getCheck_in());
        holder.check_out.setText(case1.getCheck_out());
        holder.delay.setText(case1.getDelay());
        holder.early.setText(case1.getEarly());
        holder.status.setText(case1.getStatus());
        holder.remark.setText(case1.getRemark());
        holder.applied_time.setText(case1.getApplied_time());
        holder.applied_type.setText(case1.getApplied_type());
        holder.application_status.setText(case1.getApplication_status());
        holder.applied_date.setText(case1.getApplied_date());
        holder.approved_date.setText(case1.getApproved_date());
        holder.date.setText(case1.getDate());



        // Records already marked checked get a disabled box, so they cannot be picked again.
        if(case1.isChecked()) {
            holder.approve_checkbox1.setEnabled(false);
        } else {
            holder.approve_checkbox1.setEnabled(true);
        }


        // The box state comes from the record rather than the recycled view. The tag keeps the
        // bound position so the click handler can find the record.
        holder.approve_checkbox1.setChecked(applyDays.get(position).isSelected());
        holder.approve_checkbox1.setTag(new Integer(position));


        // The view's context must be an AppCompatActivity. The date and custom="true" are passed
        // as arguments, and adding to the back stack lets Back return to this list.
        holder.thirdbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                ApplyLeavesFragment myFragment = new ApplyLeavesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("date",case1.getDate());
                bundle.putString("custom",("true"));
                myFragment.setArguments(bundle);
                Log.d("@date",case1.getDate());
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, myFragment).addToBackStack(null).commit();

            }
        });

        holder.firstbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label set in the checkbox handler picks the rule. "Late Early", set for HPPH
                // rows, runs late_early; any other text, such as the forgot-punch label set for EC
                // rows, runs the forgot-punch check.
                if (holder.firstbutton.getText().toString().equals("Late Early")) {
                    applyAttendaceRules("late_early",
                            AttendanceApplyFragment.lateearly.getId(),case1.getDate(),case1.getCheck_in(),case1.getCheck_out(),case1.getStatus(),case1.getW_id(),"OD",context);
                }
                else {

                    // The record's w_id travels as the id argument.
                    applyRulesForgotPunch("forgot_punch",case1.getDate(),case1.getCheck_in(),case1.getCheck_out(),case1.getStatus(),case1.getW_id(),"Forgot Punch",context);
                }
            }
        });

        holder.secondbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "OD" label, given to A, PH, WO and PWO rows with no punches, runs the OD
                // rule with the fragment's od id; the late label runs late_early.
                if (holder.secondbutton.getText().toString().equals("OD")){

                    applyAttendaceRules("OD",
                            AttendanceApplyFragment.od.getId(),case1.getDate(),case1.getCheck_in(),case1.getCheck_out(),case1.getStatus(),case1.getW_id(),"OD",context);

                } else{
                    applyAttendaceRules("late_early",
                            AttendanceApplyFragment.lateearly.getId(),case1.getDate(),case1.getCheck_in(),case1.getCheck_out(),case1.getStatus(),case1.getW_id(),"OD",context);

                }
            }
        });

        // A row 0 that is bound already selected and checked becomes the tracked selection, so
        // checking another row later unchecks it.
        if (position == 0 && (applyDays.get(0).isSelected()&& holder.approve_checkbox1.isChecked())) {
            lastChecked = holder.approve_checkbox1;
            lastCheckedPos = 0;
        }

        // Keeps at most one row checked. Checking a row clears the previous one and sets up this
        // row's buttons; unchecking hides them.
        holder.approve_checkbox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;
                // The tag, not the captured position, identifies the record.
                int clickedPos = ((Integer)cb.getTag()).intValue();

                if(cb.isChecked())
                {

                    // The old record is cleared before the new one is set, so clicking the same
                    // position still ends with it selected.
                    if(lastChecked != null) {

                        // Skipped when the same box is tapped, so the new check is not undone.
                        if (lastChecked != cb) {
                            lastChecked.setChecked(false);
                        }
                        applyDays.get(lastCheckedPos).setSelected(false);

                        // the previously checked row may be scrolled out of view
                        RecyclerView.ViewHolder lastHolder = mRecyclerList.findViewHolderForAdapterPosition(AttendanceApplyAdapter.lastCheckedPos);
                        // Only the old row's views are hidden here; its record flag was already
                        // cleared above.
                        if (lastHolder != null) {
                            View view = lastHolder.itemView;

                            CardView cardlayout = view.findViewById(R.id.firstcard);
                            LinearLayout linearlayout = view.findViewById(R.id.secondcard);

                            cardlayout.setVisibility(View.GONE);
                            linearlayout.setVisibility(View.GONE);
                        }
                    }

                    // Stores this box and position as the single selection.
                    lastChecked = cb;
                    lastCheckedPos = clickedPos;
                    applyDays.get(clickedPos).setSelected(true);
                    ((CardView) holder.secondbutton.getParent()).setVisibility(View.VISIBLE);


                    //------------------------- its for Present P  -------------------------
                    if (case1.getStatus().equals("P")) {

                        // P shows the second card. Its late button appears unless late_check is
                        // "false", and the third button always offers leave.
                        holder.secondcard.setVisibility(View.VISIBLE);
                        if (late_check.equalsIgnoreCase("false")) {
                            CardView cardView = (CardView) holder.secondbutton.getParent();
                            cardView.setVisibility(View.GONE);
                        } else {
                            holder.secondbutton.setText(late_applied);
                        }

                        holder.thirdbutton.setText(leave_applied);
                    }

                    // Any od_late other than "No" (case-insensitive) counts. It is applied after
                    // all the status branches below.
                    boolean hasOdLate = !case1.getOd_late().equalsIgnoreCase("No");

                    //------------------------- its for Absent -------------------------
                    if (case1.getStatus().equals("A")) {
                        // With neither punch the day gets the OD button, and late_check does not
                        // apply. With at least one punch it follows the P rule.
                        if(case1.getCheck_in().equals("") && case1.getCheck_out().equals(""))
                        {
                            holder.secondcard.setVisibility(View.VISIBLE);
                            holder.secondbutton.setText(od_applied);
                            holder.thirdbutton.setText(leave_applied);
                        }

                        else {
                            holder.secondcard.setVisibility(View.VISIBLE);
                            if (late_check.equalsIgnoreCase("false")) {
                                CardView cardView = (CardView) holder.secondbutton.getParent();
                                cardView.setVisibility(View.GONE);
                            } else {
                                holder.secondbutton.setText(late_applied);
                            }

                            holder.thirdbutton.setText(leave_applied);
                        }
                    }

                    //------------------------- its for PH -------------------------
                    if (case1.getStatus().equals("PH")) {
                        // Same split as A: no punches gives OD, otherwise the late button subject
                        // to late_check.
                        if(case1.getCheck_in().equals("") && case1.getCheck_out().equals(""))
                        {
                            holder.secondcard.setVisibility(View.VISIBLE);
                            holder.secondbutton.setText(od_applied);
                            holder.thirdbutton.setText(leave_applied);
                        }
                        else {
                            holder.secondcard.setVisibility(View.VISIBLE);
                            if (late_check.equalsIgnoreCase("false")) {
                                CardView cardView = (CardView) holder.secondbutton.getParent();
                                cardView.setVisibility(View.GONE);
                            } else {
                                holder.secondbutton.setText(late_applied);
                            }

                            holder.thirdbutton.setText(leave_applied);
                        }
                    }

                    //------------------------- its for WO -------------------------
                    if (case1.getStatus().equals("WO")) {
                        // Same split as A for WO.
                        if(case1.getCheck_in().equals("") && case1.getCheck_out().equals(""))
                        {
                            holder.secondcard.setVisibility(View.VISIBLE);
                            holder.secondbutton.setText(od_applied);
                            holder.thirdbutton.setText(leave_applied);
                        }
                        else {
                            holder.secondcard.setVisibility(View.VISIBLE);
                            if (late_check.equalsIgnoreCase("false")) {
                                CardView cardView = (CardView) holder.secondbutton.getParent();
                                cardView.setVisibility(View.GONE);
                            } else {
                                holder.secondbutton.setText(late_applied);
                            }

                            holder.thirdbutton.setText(leave_applied);
                        }
                    }

                    //------------------------- its for PWO -------------------------
                    if (case1.getStatus().equals("PWO")) {
                        // Same split as A for PWO.
                        if(case1.getCheck_in().equals("") && case1.getCheck_out().equals(""))
                        {
                            holder.secondcard.setVisibility(View.VISIBLE);
                            holder.secondbutton.setText(od_applied);
                            holder.thirdbutton.setText(leave_applied);
                        }
                        else {
                            holder.secondcard.setVisibility(View.VISIBLE);
                            if (late_check.equalsIgnoreCase("false")) {
                                CardView cardView = (CardView) holder.secondbutton.getParent();
                                cardView.setVisibility(View.GONE);
                            } else {
                                holder.secondbutton.setText(late_applied);
                            }

                            holder.thirdbutton.setText(leave_applied);
                        }
                    }

                    //------------------------- its for HP,HA -------------------------
                    if (case1.getStatus().equals("HP,HA")) {
                        // HP,HA gets the same buttons as P.
                        holder.secondcard.setVisibility(View.VISIBLE);
                        if (late_check.equalsIgnoreCase("false")) {
                            CardView cardView = (CardView) holder.secondbutton.getParent();
                            cardView.setVisibility(View.GONE);
                        } else {
                            holder.secondbutton.setText(late_applied);
                        }

                        holder.thirdbutton.setText(leave_applied);
                    }

                    //------------------------- its for EC -------------------------
                    if (case1.getStatus().equals("EC") && !case1.getForgot_punch().equalsIgnoreCase("No")) {
                        // EC uses the first card instead, and only when the record's forgot_punch
                        // is not "No"; its button then runs the forgot-punch check.
                        holder.firstcard.setVisibility(View.VISIBLE);
                        holder.firstbutton.setText(forgot_punch);
                    }

                    //------------------------- its for HPPH -------------------------
                    if (case1.getStatus().equals("HPPH") && late_check.equalsIgnoreCase("true")) {
                        // HPPH needs late_check equal to "true" and puts the late label on the
                        // first button, which routes to late_early.
                        holder.firstcard.setVisibility(View.VISIBLE);
                        holder.firstbutton.setText(late_applied);
                    }

                    // Each of these codes gets the same buttons as P.
                    if (case1.getStatus().equals("HPWO") || case1.getStatus().equals("HPHPL") || case1.getStatus().equals("HP,HA (LM)") ||
                            case1.getStatus().equals("HPHA(LM)") || case1.getStatus().equals("HPHCL") || case1.getStatus().equals("HPHSL")
                            || case1.getStatus().equals("PPH") || case1.getStatus().equals("PPH(LM)")){

                        holder.secondcard.setVisibility(View.VISIBLE);
                        if (late_check.equalsIgnoreCase("false")){
                            CardView cardView = (CardView) holder.secondbutton.getParent();
                            cardView.setVisibility(View.GONE);
                        } else {
                            holder.secondbutton.setText(late_applied);
                        }

                        holder.thirdbutton.setText(leave_applied);
                    }

                    // Runs after every status branch, so it overrides them. For a day without an
                    // OD/late entry and a user who is not newly joined, the second button's card
                    // is hidden even when a label was set.
                    if (!hasOdLate && !isNewJoinee) {

                        CardView cardView = (CardView) holder.secondbutton.getParent();
                        cardView.setVisibility(View.GONE);

                    }
                }else{
                    // Unchecking leaves nothing selected and hides both card groups of this row.
                    lastChecked = null;
                    applyDays.get(clickedPos).setSelected(cb.isChecked());

                    holder.firstcard.setVisibility(View.GONE);
                    holder.secondcard.setVisibility(View.GONE);
                }

            }
        });

    }



    @Override
    public int getItemCount() {
        return applyDays.size();
    }

    /**
     * Returns the adapter's own list, selected flags included, so a caller can see which day is
     * picked.
     */
    public List<AttendanceApplyPojo> getEmployeeList() {
        return applyDays;
    }

    /**
     * Holds every view of attendance_apply_row. firstcard and secondcard hold the action buttons,
     * and the checkbox handler toggles them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {

        TextView check_in,check_out,delay,early,status,remark,applied_time,applied_type ,application_status,approved_by,approved_date;
        TextView applied_date;
        CheckBox approve_checkbox1;
        TextView date;
        Button firstbutton,secondbutton,thirdbutton;
        LinearLayout secondcard;
        CardView p_root,firstcard;
        public ViewHolder(View itemView) {
            super(itemView);

            check_in=itemView.findViewById(R.id.checkin);
            check_out=itemView.findViewById(R.id.checkout);
            delay=itemView.findViewById(R.id.delay);
            early=itemView.findViewById(R.id.early);
            status=itemView.findViewById(R.id.status);
            remark=itemView.findViewById(R.id.remark);
            applied_time=itemView.findViewById(R.id.apptime);
            applied_type=itemView.findViewById(R.id.type);
            application_status=itemView.findViewById(R.id.appstatus);

            applied_date=itemView.findViewById(R.id.appdate);

            approved_by=itemView.findViewById(R.id.approved_by);
            approved_date=itemView.findViewById(R.id.approve_date);


            approve_checkbox1=itemView.findViewById(R.id.checkbox1);
            date=itemView.findViewById(R.id.date);


            firstcard=itemView.findViewById(R.id.firstcard);
            secondcard=itemView.findViewById(R.id.secondcard);

            firstbutton=itemView.findViewById(R.id.firstbutton);
            secondbutton=itemView.findViewById(R.id.secondbutton);
            thirdbutton=itemView.findViewById(R.id.thirdbutton);


        }
    }

    /**
     * Checks a rule for one date on the server before acting. A ProgressDialog is shown on the
     * passed context. The request is queued through the field context, which the parameter of the
     * same name hides, so it needs this.context.
     */
    public void applyAttendaceRules(final String rule, final int id, final String date, final String check_in, final String check_out, final String status, final String w_id, final String type, final Context context) {


        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Validating..");

        pd.show();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLs.ROOT_URL + URLs.URL_ATTENNACE_APPLY_RULES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("@response",response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // The dialog is dismissed only once the reply has parsed as JSON.
                            pd.dismiss();

                            //if no error in response

                            String resp_status = jobj.getString("status");
                            // Both status and msg are read with getString, so a reply missing
                            // either key throws JSONException and falls to the catch, which only
                            // prints it.
                            jobj.getString("msg");
                            // Only the exact string "1" counts as success. The fragment then
                            // receives the ids, punches, type and the whole reply.
                            if (resp_status.equals("1")){

                                // The fragment that owns the list carries out the action with
                                // the passed context and reply.
                                fragment.performActionWithApiData(id,date,check_in,check_out,status,w_id,type,context,jobj);


                            } else {

                                // Any other status shows the server's msg as the title of an error
                                // dialog; OK just cancels it.
                                final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);

                                    pDialog.setTitleText(""+jobj.getString("msg"))
                                        .setContentText("")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {

                                                pDialog.cancel();

                                            }
                                        });
                                    pDialog.show();
                                }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only closes the progress dialog; no message is shown.
                        pd.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // getParams opens and closes its own Realm instance, so the user row is read on
                // whichever thread Volley builds the request body on.
                Realm realm = Realm.getDefaultInstance();
                LoginPojo user = realm.where(LoginPojo.class).findFirst();

                Map<String, String> params = new HashMap<>();

                params.put("com_id", user.getCom_id());
                params.put("loc_id", user.getLoc_id());
                params.put("org_id", user.getOrg_id());
                params.put("e_id", user.getId());
                params.put("type",rule);
                // The row date is expected as dd-MMM-yyyy and is sent in the form getMMddYY
                // returns.
                params.put("dates",new DateUtilPojo(date,"dd-MMM-yyyy").getMMddYY());
                Log.d("@loginparams",URLs.ROOT_URL + URLs.URL_ATTENNACE_APPLY_RULES);
                Log.d("@loginparams",String.valueOf(params));

                Log.d("@params", params.toString());
                realm.close();
                return params;
            }
        };

        //adding the string request to request queue
        VolleySingleton.getInstance(this.context).addToRequestQueue(stringRequest);

    }

    /**
     * Sends the same request to the same endpoint as applyAttendaceRules. On status "1" it calls
     * fragment.forgotpunch, without the reply, passing id, which holds the record's w_id.
     */
    public void applyRulesForgotPunch(final String rule, final String date, final String check_in, final String check_out, final String status, final String id, final String type, final Context context) {


        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Validating..");

        pd.show();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLs.ROOT_URL + URLs.URL_ATTENNACE_APPLY_RULES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("@response",response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            pd.dismiss();

                            //if no error in response

                            String resp_status = jobj.getString("status");
                            // msg is read up front, so it must be present, and it is reused as the
                            // error dialog's title.
                            String resp_msg = jobj.getString("msg");
                            if (resp_status.equals("1")){

                               // Success hands the date, punches, status and w_id to the
                               // fragment's forgot-punch flow.
                               fragment.forgotpunch(date,check_in,check_out,status,id,type,context);


                            } else {

                                final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);

                                pDialog.setTitleText(""+resp_msg)
                                        .setContentText("")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {

                                                pDialog.cancel();

                                            }
                                        });
                                pDialog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // Same per-call Realm read as in applyAttendaceRules, closed before the params are
                // returned.
                Realm realm = Realm.getDefaultInstance();
                LoginPojo user = realm.where(LoginPojo.class).findFirst();

                Map<String, String> params = new HashMap<>();

                params.put("com_id", user.getCom_id());
                params.put("loc_id", user.getLoc_id());
                params.put("org_id", user.getOrg_id());
                params.put("e_id", user.getId());
                params.put("type",rule);
                params.put("dates",new DateUtilPojo(date,"dd-MMM-yyyy").getMMddYY());
                Log.d("@params", params.toString());
                realm.close();
                return params;
            }
        };

        //adding the string request to request queue
        VolleySingleton.getInstance(this.context).addToRequestQueue(stringRequest);

    }

}
