/*
 * Runs the HR dashboard screen. It reads the signed-in user from the first LoginPojo in Realm, and
 * the stored pay cycles and rights from TinyDB. From these it builds parameter maps and posts JSON
 * requests through PostVolleyJsonRequest, tagging each request with a section name. onSuccessJson
 * switches on that tag to fill the matching counters and stop that section's spinning refresh
 * icon, while onFailureJson resets every icon and the cycle spinner at once. The refresh field is
 * shared by all sections, card taps open detail fragments, and onResume and onStop start and stop
 * a one-minute Handler loop.
 */
package com.valrivia.Hrfast.Dashboard;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrivia.Hrfast.FancyToast;
import com.valrivia.Hrfast.Leaves.LeavesMainFragment;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.Training.TrainingFragment;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.attendance.AttendanceFragment;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.DateUtilPair;
import com.valrivia.Hrfast.util.DateUtilPojo;
import com.valrivia.Hrfast.util.TinyDB;
import com.afollestad.ason.Ason;
import com.afollestad.ason.AsonArray;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;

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
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the VolleyJsonRespondsListener for every request it starts. Passing this, or
 * DashBoardFragment.this from inside a listener, routes each response back here carrying the tag
 * given when the request was posted.
 */
public class DashBoardFragment extends Fragment implements VolleyJsonRespondsListener {

    /**
     * True means no manual refresh is waiting for its toast. Each refresh-icon handler sets it
     * false before posting, and the first successful response of any tag then toasts and sets it
     * true again. So if two icons are tapped, only the response that arrives first shows a toast.
     * onFailureJson and every tick of refreshDashboard also set it true, with no toast.
     */
    boolean refresh=true;
    /**
     * Static, so it holds the loader view from the most recently created view hierarchy, whichever
     * instance created it. onCreateView reassigns it every time.
     */
    public static GifImageView spin_kit1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * refreshDashboard runs on that thread.
     */
    Handler handler = new Handler();

    // Re-arms itself every minute while the fragment is resumed
    private Runnable refreshDashboard = new Runnable() {
        // Each tick opens its own Realm instance rather than using the realm field, which
        // onDestroyView closes and nulls. The login values are copied into the map before
        // tickRealm.close(), because a managed LoginPojo can no longer be read once its Realm is
        // closed.
        @Override
        public void run() {
            Realm tickRealm = Realm.getDefaultInstance();
            LoginPojo realmResults = tickRealm.where(LoginPojo.class).findFirst();

            Map<String, String> dwlodParamsdefaulters = new HashMap<>();

            dwlodParamsdefaulters.put("emp_id", realmResults.getId());
            dwlodParamsdefaulters.put("org_id", realmResults.getOrg_id());
            dwlodParamsdefaulters.put("com_id", realmResults.getCom_id());
            dwlodParamsdefaulters.put("loc_id", realmResults.getLoc_id());
            dwlodParamsdefaulters.put("role", realmResults.getRole_type());
            tickRealm.close();

            // Dates are added only when cycles exist. The index comes from the spinner, whose
            // items were built in the same order as cycleList, so spinner position 2 maps to
            // cycleList.get(2).
            if (cycleList.size() > 0) {
                DateUtilPair dateUtilPair = cycleList.get(spinner.getSelectedItemPosition());
                dwlodParamsdefaulters.put("start_date", dateUtilPair.getFromDate().getYY_MM_dd());
                dwlodParamsdefaulters.put("end_date", dateUtilPair.getToDate().getYY_MM_dd());

            }

            // Because this is set on every tick, a tick that runs between a refresh-icon tap and
            // its response means that response shows no toast.
            DashBoardFragment.this.refresh=true;

            // Posting this same Runnable again after 60*1000 = 60000 ms keeps the loop going.
            // onStop removes it, and onResume removes it before posting again, so only one chain
            // runs at a time.
            handler.postDelayed(this, 60*1000);
        }
    };


    /**
     * Holds the animation from the most recent refresh-icon tap, and each tap replaces it.
     * Spinning is stopped by calling clearAnimation() on the icon view, not through this field.
     */
    RotateAnimation anim;
    /**
     * Section containers. team_card, defaulters_card and team_move_card are hidden for roles other
     * than HOD, Default_HOD and Admin. my_att_card follows the view_attendance right.
     * crd_device_status is made visible only by a Device Status response that carries data.
     */
    CardView team_card, my_att_card, defaulters_card, activities_card, today_cel_card, team_move_card, device_active_card, device_inactive_card, crd_device_status;
    /**
     * Counter and label views, each filled from the first object of a response's Data array. The
     * tlt_ and plain approved/pending/rejected views take Team Attendance. The my_ and my views
     * take My Attendance. dflt_singlepunch and dflt_late_app take Defaulters, the three
     * celebration texts take Todays Celebrations, new_joinee, transfers, promotions and exit take
     * Team Movement, and device_active and device_inactive take Device Status.
     */
    TextView tlt_employee, tlt_present, tlt_absent, tlt_leaves, tlt_latecomers, tlt_left, tlt_application, tlt_forgot, tlt_od, tlt_late_early,
            tlt_leaves_rec, tlt_compoff, dflt_absent, dflt_singlepunch, dflt_late_app, all_approved, all_pending, all_reject, frgt_approved, frgt_pending, frgt_rejected, od_approved,
            od_pending, od_rejected, lterly_approved, lterly_pending, lterly_rejected, lv_approved, lv_pending, lv_rejected, cmoff_appoved, cmoff_pending, cm_rejected, new_joinee,
            transfers, promotions, exit, birtday_text, wrk_aniversary_text, joinee_text, my_tlt_days, my_present, mycl, mysl, mywo, mypl, myco, myph, my_leaves, my_tlt_latecomers,
            my_tlt_present, my_ec, my_hpha, my_tlt_absent, my_pay_days, my_frgt_approved, my_frgt_pending, my_frgt_rejected, my_tlt_forgot, my_od_approved, my_od_pending, my_od_rejected,
            my_tlt_od, my_lterly_approved, my_lterly_pending, my_lterly_rejected, my_tlt_late_early, my_lv_approved, my_lv_pending, my_lv_rejected, my_tlt_leaves_rec, my_cmoff_appoved,
            my_cmoff_pending, my_cm_rejected, my_tlt_compoff, my_all_approved, my_all_pending, my_all_reject, my_tlt_application, currntDate, device_active, device_inactive;

    /**
     * Tappable cards. Any click listener on them is attached in onCreateView only when the profile
     * check on getEmp_dob, getKyc_pan and getKyc_adhar passes; otherwise tapping does nothing.
     */
    CardView card_absent, card_leaves, card_late_comers, card_left, deafulter_absent_card, deafulter_singlepunch_card, deafulter_lateapp_card, crd_birthdays, crd_work_anneversary, crd_new_joinee_today,
            crd_new_joinee, crd_transfers, crd_promotions, crd_exit, my_present_card, my_tlt_days_card, my_card_absent, my_card_leaves, my_card_late_marks, my_card_paydays, my_applications_card,
            crd_team_applications, my_forgotpunch_card, my_od_card, my_lateerly_card, my_leaves_crd, my_cmpoff_card, team_frgtpunch_card, team_od_card, team_lateerly_card,
            team_leaves_crd, team_comoff_card;
    /**
     * Total-employee card of the team section. Unlike the other team cards, it opens
     * TrainingFragment.
     */
    private CardView team_crd_ttl_employees;


    /**
     * Lists one entry per pay cycle. Its selected position is used directly as an index into
     * cycleList.
     */
    Spinner spinner;
    /**
     * Each icon spins while its section's request is pending. The matching onSuccessJson case, or
     * onFailureJson, stops it.
     */
    ImageView refresh_team_attendance, refresh_defaulters, refresh_team_movement, refresh_my_attendance, refresh_celebrations;
    /**
     * Pay cycles parsed from TinyDB, in their stored order, so a spinner index and a list index
     * name the same cycle. The field stays null until onCreateView assigns it.
     */
    List<DateUtilPair> cycleList;
    /**
     * Opened in onCreateView and closed in onDestroyView. realmResults and realmUserId are managed
     * objects of this instance, and the card, refresh and spinner listeners read realmResults.
     */
    private Realm realm;

    /**
     * Adds nothing beyond the base class; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, binds the views and fills the cycle spinner. It then attaches card and
     * refresh listeners, applies the rights and role visibility rules, and starts the initial
     * requests. The view is returned even if starting the My Attendance request throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);
        spinner = view.findViewById(R.id.spr_select_cycle);
        device_active_card = view.findViewById(R.id.device_active_card);
        device_inactive_card = view.findViewById(R.id.device_inactive_card);

        realm = Realm.getDefaultInstance();
        // findFirst() treats the first stored LoginPojo as the signed-in user. If no record is
        // stored it returns null, and the getters called on it further down throw.
        LoginPojo realmResults = realm.where(LoginPojo.class).findFirst();
        TinyDB tinyDB = new TinyDB(getActivity());
        // Each entry of the stored "cycle" list describes one pay cycle as a start and an end
        // joined by "-". The log prints the raw list.
        List<String> myData = tinyDB.getListString("cycle");

        Log.e("Cyecles", myData.toString());
        // After the assignment below, this local and the field refer to the same list object, so
        // listeners that capture either one see the same entries.
        List<DateUtilPair> cycleList = new ArrayList<>();
        for (int i = 0; i < myData.size(); i++) {
            // each stored cycle is "start-end"
            StringTokenizer tokens = new StringTokenizer(myData.get(i), "-");
            // StringTokenizer splits on every "-" and skips empty tokens. An entry with fewer than
            // two tokens makes nextToken() throw NoSuchElementException, and any token after the
            // second is ignored. Because the dates themselves use "/", a value shaped
            // dd/MM/yyyy-dd/MM/yyyy splits into exactly its start and end.
            String data1 = tokens.nextToken();
            String data2 = tokens.nextToken();

            DateUtilPojo startDate = new DateUtilPojo(data1, "dd/MM/yyyy");
            DateUtilPojo endDate = new DateUtilPojo(data2, "dd/MM/yyyy");
            // Inserting at index i is the same as appending, because i always equals the list's
            // current size when this runs.
            cycleList.add(i, new DateUtilPair(startDate, endDate));

        }

        this.cycleList = cycleList;
        List<String> cycles = new ArrayList<>();
        // Builds one label per cycle, in the same order, as the from date, " - ", then the to
        // date, both formatted by getddMMYY().
        for (DateUtilPair pair : cycleList)
            cycles.add(pair.getFromDate().getddMMYY() + " - " + pair.getToDate().getddMMYY());

        // simple_spinner_item is the built-in layout for the closed spinner, and the drop-down
        // resource set on the next line styles each open row.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, cycles);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Preselects the last stored cycle: with three cycles the position is 2. With no cycles it
        // is -1, which is why the lookups outside the spinner listener check cycleList.size()
        // before indexing.
        spinner.setSelection(cycleList.size() - 1);


        team_card = view.findViewById(R.id.team_card);
        crd_device_status = view.findViewById(R.id.crd_device_status);
        my_att_card = view.findViewById(R.id.my_att_card);
        defaulters_card = view.findViewById(R.id.defaulters_card);
        activities_card = view.findViewById(R.id.activities_card);
        today_cel_card = view.findViewById(R.id.today_cel_card);
        team_move_card = view.findViewById(R.id.team_move_card);
        // Reassigning the static loader here means the response handlers always toggle the loader
        // of the newest view.
        spin_kit1 = view.findViewById(R.id.spin_kit);

        tlt_employee = view.findViewById(R.id.tlt_employee);
        tlt_present = view.findViewById(R.id.tlt_present);
        tlt_absent = view.findViewById(R.id.tlt_absent);
        tlt_leaves = view.findViewById(R.id.tlt_leaves);
        tlt_latecomers = view.findViewById(R.id.tlt_latecomers);
        tlt_left = view.findViewById(R.id.tlt_left);
        tlt_application = view.findViewById(R.id.tlt_application);
        tlt_forgot = view.findViewById(R.id.tlt_forgot);
        tlt_od = view.findViewById(R.id.tlt_od);
        tlt_late_early = view.findViewById(R.id.tlt_late_early);
        tlt_leaves_rec = view.findViewById(R.id.tlt_leaves_rec);
        tlt_compoff = view.findViewById(R.id.tlt_compoff);

        all_approved = view.findViewById(R.id.all_approved);
        all_pending = view.findViewById(R.id.all_pending);
        all_reject = view.findViewById(R.id.all_reject);

        frgt_approved = view.findViewById(R.id.frgt_approved);
        frgt_pending = view.findViewById(R.id.frgt_pending);
        frgt_rejected = view.findViewById(R.id.frgt_rejected);

        od_approved = view.findViewById(R.id.od_approved);
        od_pending = view.findViewById(R.id.od_pending);
        od_rejected = view.findViewById(R.id.od_rejected);

        lterly_approved = view.findViewById(R.id.lterly_approved);
        lterly_pending = view.findViewById(R.id.lterly_pending);
        lterly_rejected = view.findViewById(R.id.lterly_rejected);

        lv_approved = view.findViewById(R.id.lv_approved);
        lv_pending = view.findViewById(R.id.lv_pending);
        lv_rejected = view.findViewById(R.id.lv_rejected);

        cmoff_appoved = view.findViewById(R.id.cmoff_appoved);
        cmoff_pending = view.findViewById(R.id.cmoff_pending);
        cm_rejected = view.findViewById(R.id.cm_rejected);

        // The fields named for the refresh icons are bound to different ids: my_refresh_icon,
        // refresh_celebrate and refresh_team_move.
        refresh_team_attendance = view.findViewById(R.id.refresh_icon);
        refresh_defaulters = view.findViewById(R.id.default_refresh_icon);
        refresh_my_attendance = view.findViewById(R.id.my_refresh_icon);
        refresh_celebrations = view.findViewById(R.id.refresh_celebrate);
        refresh_team_movement = view.findViewById(R.id.refresh_team_move);

        card_absent = view.findViewById(R.id.card_absent);
        card_leaves = view.findViewById(R.id.card_leaves);
        card_late_comers = view.findViewById(R.id.card_late_comers);
        card_left = view.findViewById(R.id.card_left);

        deafulter_absent_card = view.findViewById(R.id.deafulter_absent_card);
        deafulter_singlepunch_card = view.findViewById(R.id.deafulter_singlepunch_card);
        deafulter_lateapp_card = view.findViewById(R.id.deafulter_lateapp_card);

        crd_birthdays = view.findViewById(R.id.crd_birthdays);
        crd_work_anneversary = view.findViewById(R.id.crd_work_anneversary);
        crd_new_joinee_today = view.findViewById(R.id.crd_new_joinee_today);
        crd_new_joinee = view.findViewById(R.id.crd_new_joinee);
        crd_transfers = view.findViewById(R.id.crd_transfers);
        crd_promotions = view.findViewById(R.id.crd_promotions);
        crd_exit = view.findViewById(R.id.crd_exits);

        dflt_absent = view.findViewById(R.id.dflt_absent);
        dflt_singlepunch = view.findViewById(R.id.dflt_singlepunch);
        dflt_late_app = view.findViewById(R.id.dflt_late_app);

        my_tlt_days = view.findViewById(R.id.my_tlt_days);
        my_tlt_present = view.findViewById(R.id.my_tlt_present);
        my_ec = view.findViewById(R.id.my_ec);
        my_hpha = view.findViewById(R.id.my_hpha);
        my_tlt_absent = view.findViewById(R.id.my_tlt_absent);
        mypl = view.findViewById(R.id.mypl);
        my_present = view.findViewById(R.id.my_present);
        mycl = view.findViewById(R.id.mycl);
        mysl = view.findViewById(R.id.mysl);
        myco = view.findViewById(R.id.myco);
        mywo = view.findViewById(R.id.mywo);
        myph = view.findViewById(R.id.myph);
        my_leaves = view.findViewById(R.id.my_leaves);
        my_tlt_latecomers = view.findViewById(R.id.my_tlt_latecomers);
        my_pay_days = view.findViewById(R.id.my_pay_days);
        my_frgt_approved = view.findViewById(R.id.my_frgt_approved);
        my_frgt_pending = view.findViewById(R.id.my_frgt_pending);
        my_frgt_rejected = view.findViewById(R.id.my_frgt_rejected);
        my_tlt_forgot = view.findViewById(R.id.my_tlt_forgot);
        my_od_approved = view.findViewById(R.id.my_od_approved);
        my_od_pending = view.findViewById(R.id.my_od_pending);
        my_od_rejected = view.findViewById(R.id.my_od_rejected);
        my_tlt_od = view.findViewById(R.id.my_tlt_od);
        my_lterly_approved = view.findViewById(R.id.my_lterly_approved);
        my_lterly_pending = view.findViewById(R.id.my_lterly_pending);
        my_lterly_rejected = view.findViewById(R.id.my_lterly_rejected);
        my_tlt_late_early = view.findViewById(R.id.my_tlt_late_early);
        my_lv_approved = view.findViewById(R.id.my_lv_approved);
        my_lv_pending = view.findViewById(R.id.my_lv_pending);
        my_lv_rejected = view.findViewById(R.id.my_lv_rejected);
        my_tlt_leaves_rec = view.findViewById(R.id.my_tlt_leaves_rec);
        my_cmoff_appoved = view.findViewById(R.id.my_cmoff_appoved);
        my_cmoff_pending = view.findViewById(R.id.my_cmoff_pending);
        my_cm_rejected = view.findViewById(R.id.my_cm_rejected);
        my_tlt_compoff = view.findViewById(R.id.my_tlt_compoff);
        my_all_approved = view.findViewById(R.id.my_all_approved);
        my_all_pending = view.findViewById(R.id.my_all_pending);
        my_all_reject = view.findViewById(R.id.my_all_reject);
        my_tlt_application = view.findViewById(R.id.my_tlt_application);

        my_tlt_days_card = view.findViewById(R.id.my_tlt_days_card);
        my_present_card = view.findViewById(R.id.my_present_card);
        my_card_absent = view.findViewById(R.id.my_card_absent);
        my_card_leaves = view.findViewById(R.id.my_card_leaves);
        my_card_late_marks = view.findViewById(R.id.my_card_late_marks);
        my_card_paydays = view.findViewById(R.id.my_card_paydays);
        my_applications_card = view.findViewById(R.id.my_applications_card);
        my_forgotpunch_card = view.findViewById(R.id.my_forgotpunch_card);
        my_od_card = view.findViewById(R.id.my_od_card);
        my_lateerly_card = view.findViewById(R.id.my_lateerly_card);
        my_leaves_crd = view.findViewById(R.id.my_leaves_crd);
        my_cmpoff_card = view.findViewById(R.id.my_cmpoff_card);
        team_crd_ttl_employees = view.findViewById(R.id.team_crd_ttl_employees);
        crd_team_applications = view.findViewById(R.id.team_all_applications);
        team_frgtpunch_card = view.findViewById(R.id.team_frgtpunch_card);
        team_od_card = view.findViewById(R.id.team_od_card);
        team_lateerly_card = view.findViewById(R.id.team_lateerly_card);
        team_leaves_crd = view.findViewById(R.id.team_leaves_crd);
        team_comoff_card = view.findViewById(R.id.team_comoff_card);

        device_active = view.findViewById(R.id.device_active);
        device_inactive = view.findViewById(R.id.device_inactive);

        birtday_text = view.findViewById(R.id.birtday_text);
        wrk_aniversary_text = view.findViewById(R.id.wrk_aniversary_text);
        joinee_text = view.findViewById(R.id.joinee_text);
        new_joinee = view.findViewById(R.id.new_joinee);
        transfers = view.findViewById(R.id.transfers);
        promotions = view.findViewById(R.id.promotions);
        exit = view.findViewById(R.id.exit);
        currntDate=view.findViewById(R.id.currntDate);

        // Shows today's date as day/month/four-digit year in the device's default time zone.
        // onResume writes it again, so the date stays current when the fragment is shown again
        // later.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c);
        currntDate.setText(formattedDate);


        // Every card listener in this method is attached only in the else branch. If getEmp_dob()
        // is empty, or getKyc_pan() or getKyc_adhar() equals "0" ignoring case, the cards stay
        // inert, while the refresh icons and spinner still work.
        LoginPojo realmUserId = realm.where(LoginPojo.class).findFirst();
        if (realmUserId.getEmp_dob().isEmpty() || realmUserId.getKyc_pan().equalsIgnoreCase("0")
                || realmUserId.getKyc_adhar().equalsIgnoreCase("0")) {


        } else {
            // Both device cards open DeviceStatusFragment in activity_content1 with the
            // "DashDevice" back-stack entry. Only the status argument differs: "1" for this card
            // and "0" for the inactive card.
            device_active_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                    Fragment frag1 = new DeviceStatusFragment();
                    ft1.replace(R.id.activity_content1, frag1);
                    // Adding this transaction to the back stack lets back undo the replace and
                    // restore whatever activity_content1 held before.
                    ft1.addToBackStack("DashDevice");
                    Bundle bun2 = new Bundle();
                    bun2.putString("custom", "true");
                    bun2.putString("subtittle", "Device Status");
                    bun2.putString("status", "1");
                    frag1.setArguments(bun2);
                    ft1.commit();
                }
            });

            device_inactive_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                    Fragment frag1 = new DeviceStatusFragment();
                    ft1.replace(R.id.activity_content1, frag1);
                    ft1.addToBackStack("DashDevice");
                    Bundle bun2 = new Bundle();
                    bun2.putString("custom", "true");
                    bun2.putString("subtittle", "Device Status");
                    bun2.putString("status", "0");
                    frag1.setArguments(bun2);
                    ft1.commit();
                }
            });
            // The Team Attendance, Defaulters, Todays Celebrations and Team Movement cards all go
            // through cardClicked. Each passes the card's label first, as the subtitle, and its
            // section name second.
            card_absent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardClicked("Absent", "Team Attendance");
                }
            });

            card_leaves.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cardClicked("Leaves", "Team Attendance");

                }
            });

            card_late_comers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cardClicked("Late Comers", "Team Attendance");

                }
            });

            card_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cardClicked("Left", "Team Attendance");
                }
            });

            deafulter_lateapp_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cardClicked("Late Application", "Defaulters");
                }
            });

            deafulter_singlepunch_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cardClicked("Single Punch", "Defaulters");
                }
            });


            crd_birthdays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cardClicked("Birthdays", "Todays Celebrations");
                }
            });
            crd_work_anneversary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cardClicked("Work Anniversary", "Todays Celebrations");
                }
            });
            crd_new_joinee_today.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cardClicked("Today New Joinee", "Todays Celebrations");
                }
            });
            crd_new_joinee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cardClicked("New Joinee", "Team Movement");
                }
            });
            crd_transfers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cardClicked("Transfers", "Team Movement");
                }
            });
            crd_promotions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cardClicked("Promotions", "Team Movement");
                }
            });
            crd_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    cardClicked("Exit", "Team Movement");
                }
            });
            // The my-attendance cards first click the bottom navigation item action_view, if the
            // activity has one, and then replace activity_content with an AttendanceFragment named
            // "View My Attendance".
            my_tlt_days_card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // findViewById on the activity returns null when its layout has no action_view
                    // item; the click is then skipped and only the fragment swap happens.
                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }

                    Bundle bFrgt = new Bundle();
                    Fragment attendance = new AttendanceFragment();
                    bFrgt.putString("name", "View My Attendance");
                    // This replace is not added to the back stack, so pressing back does not
                    // reverse it. The arguments are set after commit(), which only schedules the
                    // transaction and does not run it at once.
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, attendance)
                            .commit();
                    attendance.setArguments(bFrgt);

                }
            });
            my_present_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }

                    Bundle bFrgt = new Bundle();
                    Fragment attendance = new AttendanceFragment();
                    bFrgt.putString("name", "View My Attendance");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, attendance)
                            .commit();
                    attendance.setArguments(bFrgt);
                }
            });
            my_card_absent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }
                    Bundle bFrgt = new Bundle();
                    Fragment attendance = new AttendanceFragment();
                    bFrgt.putString("name", "View My Attendance");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, attendance)
                            .commit();
                    attendance.setArguments(bFrgt);
                }
            });
            my_card_leaves.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }
                    Bundle bFrgt = new Bundle();
                    Fragment attendance = new AttendanceFragment();
                    bFrgt.putString("name", "View My Attendance");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, attendance)
                            .commit();
                    attendance.setArguments(bFrgt);

                }
            });
            my_card_late_marks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }
                    Bundle bFrgt = new Bundle();
                    Fragment attendance = new AttendanceFragment();
                    bFrgt.putString("name", "View My Attendance");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, attendance)
                            .commit();
                    attendance.setArguments(bFrgt);
                }
            });
            my_card_paydays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }
                    Bundle bFrgt = new Bundle();
                    Fragment attendance = new AttendanceFragment();
                    bFrgt.putString("name", "View My Attendance");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, attendance)
                            .commit();
                    attendance.setArguments(bFrgt);

                }
            });
            // my_applications_card, my_forgotpunch_card, my_od_card and my_lateerly_card all open
            // the same AttendanceFragment, with the name "View My Applications".
            my_applications_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }
                    Bundle bFrgt = new Bundle();
                    Fragment attendance = new AttendanceFragment();
                    bFrgt.putString("name", "View My Applications");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, attendance)
                            .commit();
                    attendance.setArguments(bFrgt);
                }
            });

            // The team application cards, including team_frgtpunch_card, team_od_card and
            // team_lateerly_card, open AttendanceFragment with the name "View Team Applications"
            // after the same navigation click.
            crd_team_applications.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }
                    Bundle dashboard = new Bundle();
                    Fragment frg3 = new AttendanceFragment();
                    dashboard.putString("name", "View Team Applications");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, frg3)
                            .commit();
                    frg3.setArguments(dashboard);

                }
            });
            // Opens TrainingFragment in activity_content1 with frag set to "teamdetails" and
            // pushes a "teamdetails" back-stack entry. Here custom is stored as a boolean, whereas
            // cardClicked and the device cards store it as the string "true".
            team_crd_ttl_employees.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrainingFragment fragment = new TrainingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("frag", "teamdetails");
                    bundle.putBoolean("custom", true);
                    fragment.setArguments(bundle);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.activity_content1, fragment);
                    ft.addToBackStack("teamdetails");
                    ft.commit();
                }
            });

            team_frgtpunch_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }
                    Bundle dashboard = new Bundle();
                    Fragment frg3 = new AttendanceFragment();
                    dashboard.putString("name", "View Team Applications");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, frg3)
                            .commit();
                    frg3.setArguments(dashboard);
                }
            });

            team_od_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }
                    Bundle dashboard = new Bundle();
                    Fragment frg3 = new AttendanceFragment();
                    dashboard.putString("name", "View Team Applications");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, frg3)
                            .commit();
                    frg3.setArguments(dashboard);
                }
            });

            team_lateerly_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }
                    Bundle dashboard = new Bundle();
                    Fragment frg3 = new AttendanceFragment();
                    dashboard.putString("name", "View Team Applications");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, frg3)
                            .commit();
                    frg3.setArguments(dashboard);
                }
            });

            // Opens LeavesMainFragment with the name "Team Leave Application", after clicking the
            // leaves navigation item.
            team_leaves_crd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.leaves)).callOnClick();

                    }
                    Bundle dashboard = new Bundle();
                    Fragment frg3 = new LeavesMainFragment();
                    dashboard.putString("name", "Team Leave Application");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, frg3)
                            .commit();
                    frg3.setArguments(dashboard);
                }
            });

            team_comoff_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the card does nothing when the comp-off value equals "Not
                    // applicable", ignoring case. Unlike the other cards, this path does not click
                    // a bottom navigation item; it pops the back stack before its replace, as
                    // BaseActivity.loadFragment does, and adds no entry of its own.
                    if (!realmResults.getCompoff().equalsIgnoreCase("Not applicable")) {
                        Bundle dashboard = new Bundle();
                        Fragment frg3 = new LeavesMainFragment();
                        dashboard.putString("name", "Team CO Applications");
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        getFragmentManager().beginTransaction().replace(R.id.activity_content, frg3)
                                .commit();
                        frg3.setArguments(dashboard);
                    }
                }
            });

            my_forgotpunch_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }
                    Bundle bFrgt = new Bundle();
                    Fragment attendance = new AttendanceFragment();
                    bFrgt.putString("name", "View My Applications");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, attendance)
                            .commit();
                    attendance.setArguments(bFrgt);

                }
            });
            my_od_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }
                    Bundle bFrgt = new Bundle();
                    Fragment attendance = new AttendanceFragment();
                    bFrgt.putString("name", "View My Applications");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, attendance)
                            .commit();
                    attendance.setArguments(bFrgt);

                }
            });
            my_lateerly_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)).callOnClick();

                    }
                    Bundle bFrgt = new Bundle();
                    Fragment attendance = new AttendanceFragment();
                    bFrgt.putString("name", "View My Applications");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, attendance)
                            .commit();
                    attendance.setArguments(bFrgt);

                }
            });
            // Opens LeavesMainFragment with the name "My Leave", following the same steps as the
            // team leaves card.
            my_leaves_crd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (((BottomNavigationItemView) getActivity().findViewById(R.id.action_view)) != null) {
                        ((BottomNavigationItemView) getActivity().findViewById(R.id.leaves)).callOnClick();

                    }
                    Bundle dashboard = new Bundle();
                    Fragment frg3 = new LeavesMainFragment();
                    dashboard.putString("name", "My Leave");
                    getFragmentManager().beginTransaction().replace(R.id.activity_content, frg3)
                            .commit();
                    frg3.setArguments(dashboard);
                }
            });

            // Follows the same comp-off gate as the team comp-off card, opening LeavesMainFragment
            // with the name "My CO Applications".
            my_cmpoff_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!realmResults.getCompoff().equalsIgnoreCase("Not applicable")) {
                        Bundle dashboard = new Bundle();
                        Fragment frg3 = new LeavesMainFragment();
                        dashboard.putString("name", "My CO Applications");
                        // Calling popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops
                        // every back-stack entry, for example any DashSub or DashDevice entry,
                        // before the replace is committed.
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        getFragmentManager().beginTransaction().replace(R.id.activity_content, frg3)
                                .commit();
                        frg3.setArguments(dashboard);
                    }
                }
            });
        }

        // Rights are read from the "rights" list in TinyDB, through the application context.
        TinyDB db = new TinyDB(getContext().getApplicationContext());
        List<String> myData3 = db.getListString("rights");

        List<Boolean> myData4 = new ArrayList<>();
        // If the rights list is empty, my_att_card keeps its layout visibility. Otherwise it is
        // shown only when some entry equals "view_attendance" ignoring case. For example,
        // ["view_leave", "VIEW_ATTENDANCE"] shows the card and ["view_leave"] hides it.
        if (myData3.size() > 0) {
            boolean view_attendance=false;
            for(int i=0;i<myData3.size();i++)
                if(myData3.get(i).equalsIgnoreCase("view_attendance"))
                    view_attendance = true;

            if( view_attendance == true)
                my_att_card.setVisibility(View.VISIBLE);
            else
                my_att_card.setVisibility(View.GONE);

        }



        // The initial My Attendance parameters include the dates of the preselected cycle,
        // normally the last one. With no cycles, start_date and end_date are left out.
        Map<String, String> dwlodParamsMyAttendance = new HashMap<>();
        dwlodParamsMyAttendance.put("emp_id", realmResults.getId());
        dwlodParamsMyAttendance.put("org_id", realmResults.getOrg_id());
        dwlodParamsMyAttendance.put("com_id", realmResults.getCom_id());
        dwlodParamsMyAttendance.put("loc_id", realmResults.getLoc_id());
        dwlodParamsMyAttendance.put("role", realmResults.getRole_type());

        if (cycleList.size() > 0) {
            DateUtilPair dateUtilPair = cycleList.get(spinner.getSelectedItemPosition());
            dwlodParamsMyAttendance.put("start_date", dateUtilPair.getFromDate().getYY_MM_dd());
            dwlodParamsMyAttendance.put("end_date", dateUtilPair.getToDate().getYY_MM_dd());
        }


        // The team parameters carry no dates. This one map serves the Team Attendance and
        // Defaulters refreshes as well as the initial Defaulters and Device Status requests.
        Map<String, String> dwlodParamsteam = new HashMap<>();
        dwlodParamsteam.put("emp_id", realmResults.getId());
        dwlodParamsteam.put("org_id", realmResults.getOrg_id());
        dwlodParamsteam.put("com_id", realmResults.getCom_id());
        dwlodParamsteam.put("loc_id", realmResults.getLoc_id());
        dwlodParamsteam.put("role", realmResults.getRole_type());


        // The celebrations map leaves out emp_id; every other parameter map in this method
        // includes it.
        Map<String, String> dwlodParamsCelebrations = new HashMap<>();
        dwlodParamsCelebrations.put("org_id", realmResults.getOrg_id());
        dwlodParamsCelebrations.put("com_id", realmResults.getCom_id());
        dwlodParamsCelebrations.put("loc_id", realmResults.getLoc_id());
        dwlodParamsCelebrations.put("role", realmResults.getRole_type());


        Map<String, String> dwlodParamsteammove = new HashMap<>();
        dwlodParamsteammove.put("org_id", realmResults.getOrg_id());
        dwlodParamsteammove.put("com_id", realmResults.getCom_id());
        dwlodParamsteammove.put("loc_id", realmResults.getLoc_id());
        dwlodParamsteammove.put("emp_id", realmResults.getId());
        dwlodParamsteammove.put("role", realmResults.getRole_type());


        // Each refresh handler starts an endless rotation from 30 to 360 degrees, one second per
        // turn, pivoting on the icon's centre in pixels. A 48 by 48 icon turns about 24, 24, and
        // integer division puts a 25-pixel width's pivot at 12. The handler then clears refresh
        // and posts the section's request, and the response case for that tag stops the spin.
        refresh_team_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_team_attendance.clearAnimation();
                anim = new RotateAnimation(30.0f, 360.0f, refresh_team_attendance.getWidth() / 2, refresh_team_attendance.getHeight() / 2);
                anim.setFillAfter(true);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setDuration(1000);
                refresh_team_attendance.startAnimation(anim);
                // refresh is cleared before the request is posted, so the response that comes back
                // shows the success toast.
                refresh=false;
                new PostVolleyJsonRequest(getActivity(),
                        DashBoardFragment.this,
                        "Team Attendance",
                        URLs.ROOT_URL + URLs.URL_DASHBOARD_TEAM,
                        dwlodParamsteam);
            }
        });
        refresh_defaulters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_defaulters.clearAnimation();
                anim = new RotateAnimation(30.0f, 360.0f, refresh_defaulters.getWidth() / 2, refresh_defaulters.getHeight() / 2);
                anim.setFillAfter(true);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setDuration(1000);
                refresh_defaulters.startAnimation(anim);
                refresh=false;
                new PostVolleyJsonRequest(getActivity(), DashBoardFragment.this, "Defaulters", URLs.ROOT_URL + URLs.URL_DASHBOARD_DEFAULT, dwlodParamsteam);
            }
        });

        refresh_my_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> dwlodParamsb = new HashMap<>();
                // With no cycles the position is -1, so the dates are left out as in the first
                // request. The map is rebuilt on each tap so that the currently selected cycle is sent.
                if (cycleList.size() > 0) {
                    DateUtilPair dateUtilPair = cycleList.get(spinner.getSelectedItemPosition());
                    dwlodParamsb.put("start_date", dateUtilPair.getFromDate().getYY_MM_dd());
                    dwlodParamsb.put("end_date", dateUtilPair.getToDate().getYY_MM_dd());
                }
                dwlodParamsb.put("emp_id", realmResults.getId());
                dwlodParamsb.put("com_id", realmResults.getCom_id());
                dwlodParamsb.put("loc_id", realmResults.getLoc_id());
                dwlodParamsb.put("role", realmResults.getRole_type());
                dwlodParamsb.put("org_id", realmResults.getOrg_id());

                anim = new RotateAnimation(30.0f, 360.0f, refresh_my_attendance.getWidth() / 2, refresh_my_attendance.getHeight() / 2);
                anim.setFillAfter(true);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setDuration(1000);
                refresh_my_attendance.startAnimation(anim);
                refresh=false;
                new PostVolleyJsonRequest(getActivity(), DashBoardFragment.this, "My Attendance", URLs.ROOT_URL + URLs.URL_DASHBOARD_MYDATA, dwlodParamsb);

            }
        });

        // Todays Celebrations is not requested when the view is created, so its counts appear only
        // after this icon is tapped.
        refresh_celebrations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                anim = new RotateAnimation(30.0f, 360.0f, refresh_my_attendance.getWidth() / 2, refresh_my_attendance.getHeight() / 2);
                anim.setFillAfter(true);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setDuration(1000);
                refresh_celebrations.startAnimation(anim);
                refresh=false;
                new PostVolleyJsonRequest(getActivity(), DashBoardFragment.this, "Todays Celebrations", URLs.ROOT_URL + URLs.URL_DASHBOARD_CELEBRATION, dwlodParamsCelebrations);

            }
        });

        // Team Movement likewise has no initial request; this tap is the only place in this code
        // that fetches it.
        refresh_team_movement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                anim = new RotateAnimation(30.0f, 360.0f, refresh_my_attendance.getWidth() / 2, refresh_my_attendance.getHeight() / 2);
                anim.setFillAfter(true);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setDuration(1000);
                refresh_team_movement.startAnimation(anim);
                refresh=false;
                new PostVolleyJsonRequest(getActivity(), DashBoardFragment.this, "Team Movement", URLs.ROOT_URL + URLs.URL_DASHBOARD_TEAMMOVE, dwlodParamsteammove);

            }
        });
        // Any role other than exactly "HOD", "Default_HOD" or "Admin" hides the team, defaulters
        // and team movement cards; the comparison uses case-sensitive equals, so "hod" or
        // "Employee" hides them. The device-status card is not touched by this branch.
        if (!realmResults.getRole_type().equals("HOD") && !realmResults.getRole_type().equals("Default_HOD")&&!realmResults.getRole_type().equals("Admin")) {
            Log.d("role_type2", realmResults.getRole_type());
            team_card.setVisibility(View.GONE);
            defaulters_card.setVisibility(View.GONE);
            team_move_card.setVisibility(View.GONE);

        } else {
            Log.d("role_type1", realmResults.getRole_type());
            // Defaulters and the device counts are the team-level sections fetched on creation.
            // The other team sections load only when their refresh icon is tapped.
            new PostVolleyJsonRequest(getActivity(), this, "Defaulters", URLs.ROOT_URL + URLs.URL_DASHBOARD_DEFAULT, dwlodParamsteam);
            new PostVolleyJsonRequest(getActivity(), this, "Device Status", URLs.ROOT_URL + URLs.URL_DASHBOARD_DEVICE_STATUS, dwlodParamsteam);

        }
        // Each selection rebuilds the My Attendance parameters from cycleList.get(position), so
        // picking the second entry sends the second cycle's start and end. Unlike the initial map,
        // this one always carries dates, because a selection can only happen when at least one
        // cycle exists.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                spin_kit1.setVisibility(View.VISIBLE);
                // The spinner is locked while a cycle is loading. A My Attendance response with
                // status "1" and a non-empty Data array, any other status, or a failure unlocks it.
                spinner.setEnabled(false);
                spinner.setClickable(false);

                Map<String, String> dwlodParamsb = new HashMap<>();
                DateUtilPair dateUtilPair = cycleList.get(position);
                dwlodParamsb.put("emp_id", realmResults.getId());
                dwlodParamsb.put("start_date", dateUtilPair.getFromDate().getYY_MM_dd());
                dwlodParamsb.put("end_date", dateUtilPair.getToDate().getYY_MM_dd());
                dwlodParamsb.put("com_id", realmResults.getCom_id());
                dwlodParamsb.put("loc_id", realmResults.getLoc_id());
                dwlodParamsb.put("role", realmResults.getRole_type());
                dwlodParamsb.put("org_id", realmResults.getOrg_id());
                // This request does not clear refresh, so its response shows a toast only if a
                // refresh tap is still pending.
                new PostVolleyJsonRequest(getActivity(), DashBoardFragment.this, "My Attendance", URLs.ROOT_URL + URLs.URL_DASHBOARD_MYDATA, dwlodParamsb);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The initial My Attendance load shows the loader but leaves the spinner enabled, unlike
        // onItemSelected. Any exception from starting the request is printed, and the view is
        // returned anyway.
        try {
            spin_kit1.setVisibility(View.VISIBLE);
            spinner.setEnabled(true);
            spinner.setClickable(true);
            new PostVolleyJsonRequest(getActivity(), this, "My Attendance", URLs.ROOT_URL + URLs.URL_DASHBOARD_MYDATA, dwlodParamsMyAttendance);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Opens DashBordSubFragment in activity_content1 with a "DashSub" back-stack entry. custom is
     * the string "true", so cardClicked("Absent", "Team Attendance") passes subtittle "Absent" and
     * tittle "Team Attendance". Here the arguments are set before commit().
     */
    public void cardClicked(String subtittle, String tittle) {

        FragmentTransaction ft1 = getFragmentManager().beginTransaction();
        Fragment frag1 = new DashBordSubFragment();
        ft1.replace(R.id.activity_content1, frag1);
        ft1.addToBackStack("DashSub");
        Bundle bun2 = new Bundle();
        bun2.putString("custom", "true");
        bun2.putString("subtittle", subtittle);
        bun2.putString("tittle", tittle);
        frag1.setArguments(bun2);
        ft1.commit();
    }

    /**
     * Handles responses by the tag given at posting. Each case parses the body, stops its own
     * icon, and, if a manual refresh is pending, toasts and resets refresh. It then fills views
     * only when status is "1" and Data has at least one element, and reads only element 0. A
     * missing key or a malformed body throws JSONException, which is only printed; views set
     * before the failing key keep their new text and the rest keep their old text.
     */
    @Override
    public void onSuccessJson(String message, String TAG_REQUEST) {
        // A String switch compares with equals, so a tag matches only if it is identical, spaces
        // and case included, such as "Todays Celebrations". An unknown tag falls through and
        // nothing happens.
        switch (TAG_REQUEST) {
            case "Defaulters":
                try {
                    JSONObject jso = new JSONObject(message);
                    refresh_defaulters.clearAnimation();
                    // The toast check runs before status is read, so a response whose status is
                    // not "1" still shows "Refreshed Succesfully" when a refresh is pending.
                    if(!refresh)
                    {
                        FancyToast.makeText(getContext(), "Refreshed Succesfully", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                        refresh=true;
                    }
                    String valid = jso.getString("status");
                    if (valid.equals("1")) {
                        JSONArray jArry = jso.getJSONArray("Data");
                        if (jArry != null && jArry.length() > 0) {
                            JSONObject json_data = jArry.getJSONObject(0);
                            // org.json keys are case-sensitive, so the server's spellings, such as
                            // "late Application", must match these strings exactly.
                            dflt_singlepunch.setText(json_data.getString("Single Punch"));
                            dflt_late_app.setText(json_data.getString("late Application"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Todays Celebrations":
                try {
                    JSONObject jso = new JSONObject(message);
                    refresh_celebrations.clearAnimation();
                    if(!refresh)
                    {
                        FancyToast.makeText(getContext(), "Refreshed Succesfully", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                        refresh=true;
                    }
                    String valid = jso.getString("status");
                    if (valid.equals("1")) {
                        JSONArray jArry = jso.getJSONArray("Data");
                        if (jArry != null && jArry.length() > 0) {
                            JSONObject json_data = jArry.getJSONObject(0);
                            birtday_text.setText(json_data.getString("Birthdays"));
                            wrk_aniversary_text.setText(json_data.getString("Work Anniversary"));
                            joinee_text.setText(json_data.getString("New Joinee"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Team Attendance":
                try {
                    JSONObject jso = new JSONObject(message);
                    refresh_team_attendance.clearAnimation();
                    if(!refresh)
                    {
                        FancyToast.makeText(getContext(), "Refreshed Succesfully", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                        refresh=true;
                        }
                    String valid = jso.getString("status");
                    if (valid.equals("1")) {
                        JSONArray jArry = jso.getJSONArray("Data");
                        if (jArry != null && jArry.length() > 0) {
                            JSONObject json_data = jArry.getJSONObject(0);
                            // Totals are shown exactly as received. The per-type breakdowns get an
                            // "Approved -", "Pending  - " or "Rejected - " prefix, so a "Leaves
                            // Pending" value of 3 shows as "Pending  - 3".
                            tlt_employee.setText(json_data.getString("Total Employee"));
                            tlt_present.setText(json_data.getString("Total Present"));
                            tlt_absent.setText(json_data.getString("Total Absent"));
                            tlt_leaves.setText(json_data.getString("Total Leaves"));
                            tlt_latecomers.setText(json_data.getString("Total Late comers"));
                            tlt_left.setText(json_data.getString("Total Left"));
                            tlt_application.setText(json_data.getString("Total All Applications"));
                            tlt_forgot.setText(json_data.getString("Total Forgot Punch"));
                            tlt_od.setText(json_data.getString("Total OD"));
                            tlt_late_early.setText(json_data.getString("Total Late Early"));
                            tlt_leaves_rec.setText(json_data.getString("Total Leaves Emp"));
                            tlt_compoff.setText(json_data.getString("Comp off Emp"));
                            all_approved.setText("Approved -" + json_data.getString("All Applications Approved"));
                            all_pending.setText("Pending  - " + json_data.getString("All Applications Pending"));
                            all_reject.setText("Rejected - " + json_data.getString("All Applications Rejected"));
                            frgt_approved.setText("Approved -" + json_data.getString("Forgot Punch Approved"));
                            frgt_pending.setText("Pending  - " + json_data.getString("Forgot Punch Pending"));
                            frgt_rejected.setText("Rejected - " + json_data.getString("Forgot Punch Rejected"));
                            od_approved.setText("Approved -" + json_data.getString("OD Approved"));
                            od_pending.setText("Pending  - " + json_data.getString("OD Pending"));
                            od_rejected.setText("Rejected - " + json_data.getString("OD Rejected"));
                            lterly_approved.setText("Approved -" + json_data.getString("Late Early Approved"));
                            lterly_pending.setText("Pending  - " + json_data.getString("Late Early Pending"));
                            lterly_rejected.setText("Rejected - " + json_data.getString("Late Early Rejected"));
                            lv_approved.setText("Approved -" + json_data.getString("Leaves Approved"));
                            lv_pending.setText("Pending  - " + json_data.getString("Leaves Pending"));
                            lv_rejected.setText("Rejected - " + json_data.getString("Leaves Rejected"));
                            cmoff_appoved.setText("Approved -" + json_data.getString("Comp off Approved"));
                            cmoff_pending.setText("Pending  - " + json_data.getString("Comp off Pending"));
                            cm_rejected.setText("Rejected - " + json_data.getString("Comp off Rejected"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "My Attendance":
                try {
                    JSONObject jso = new JSONObject(message);
                    refresh_my_attendance.clearAnimation();
                    if(!refresh)
                    {
                        FancyToast.makeText(getContext(), "Refreshed Succesfully", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                        refresh=true;
                    }
                    String valid = jso.getString("status");
                    if (valid.equals("1")) {
                        JSONArray jArry = jso.getJSONArray("Data");
                        if (jArry != null && jArry.length() > 0) {
                            JSONObject json_data = jArry.getJSONObject(0);
                            // The day-type counts are shown with a short code in front, so a "WO"
                            // value of 4 appears as "WO - 4". The totals are shown unprefixed.
                            my_tlt_days.setText(json_data.getString("Total Days"));
                            my_tlt_present.setText(json_data.getString("Present"));
                            my_ec.setText("EC - " + json_data.getString("Ec"));
                            my_hpha.setText("HP/HA - " + json_data.getString("HP/HA"));
                            my_tlt_absent.setText(json_data.getString("Absent"));
                            my_present.setText("P - " + json_data.getString("P"));
                            mypl.setText("PL - " + json_data.getString("PL"));
                            mycl.setText("SL - " + json_data.getString("SL"));
                            mysl.setText("CL - " + json_data.getString("CL"));
                            myco.setText("CO - " + json_data.getString("CO"));
                            mywo.setText("WO - " + json_data.getString("WO"));
                            myph.setText("PH - " + json_data.getString("PH"));
                            my_leaves.setText(json_data.getString("Leave"));
                            my_tlt_latecomers.setText(json_data.getString("LateMark"));
                            my_pay_days.setText(json_data.getString("Payable Days"));
                            my_frgt_approved.setText("Approved -" + json_data.getString("Forgot Punch Approved"));
                            my_frgt_pending.setText("Pending  - " + json_data.getString("Forgot Punch Pending"));
                            my_frgt_rejected.setText("Rejected - " + json_data.getString("Forgot Punch Rejected"));
                            my_tlt_forgot.setText(json_data.getString("Total Forgot Punch"));
                            my_od_approved.setText("Approved -" + json_data.getString("OD Approved"));
                            my_od_pending.setText("Pending  - " + json_data.getString("OD Pending"));
                            my_od_rejected.setText("Rejected - " + json_data.getString("OD Rejected"));
                            my_tlt_od.setText(json_data.getString("Total OD"));
                            my_lterly_approved.setText("Approved -" + json_data.getString("Late/Early Approved"));
                            my_lterly_pending.setText("Pending  - " + json_data.getString("Late/Early Pending"));
                            my_lterly_rejected.setText("Rejected - " + json_data.getString("Late/Early Rejected"));
                            my_tlt_late_early.setText(json_data.getString("Total Late/Early"));
                            my_lv_approved.setText("Approved -" + json_data.getString("Leaves Approved"));
                            my_lv_pending.setText("Pending  - " + json_data.getString("Leaves Pending"));
                            my_lv_rejected.setText("Rejected - " + json_data.getString("Leaves Rejected"));
                            my_tlt_leaves_rec.setText(json_data.getString("Total Leaves"));
                            my_cmoff_appoved.setText("Approved -" + json_data.getString("Comp_off Approved"));
                            my_cmoff_pending.setText("Pending  - " + json_data.getString("Comp_off Pending"));
                            my_cm_rejected.setText("Rejected - " + json_data.getString("Comp_off Rejected"));
                            my_tlt_compoff.setText(json_data.getString("Total Comp_off"));
                            my_all_approved.setText("Approved -" + json_data.getString("Total Application Approved"));
                            my_all_pending.setText("Pending  - " + json_data.getString("Total Application Pending"));
                            my_all_reject.setText("Rejected - " + json_data.getString("Total Application Rejected"));
                            my_tlt_application.setText(json_data.getString("Total Application"));

                            // The loader is hidden and the spinner unlocked only after every field
                            // above is set. If a key is missing, the catch leaves the loader
                            // visible and the spinner disabled until a later My Attendance
                            // response or onFailureJson.
                            spin_kit1.setVisibility(View.GONE);
                            spinner.setEnabled(true);
                            spinner.setClickable(true);
                        }
                    } else {
                        // On a non-"1" status the loading view is hidden and the spinner is
                        // unlocked so another cycle can be chosen.
                        spin_kit1.setVisibility(View.GONE);
                        spinner.setEnabled(true);
                        spinner.setClickable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Team Movement":
                try {
                    JSONObject jso = new JSONObject(message);
                    refresh_team_movement.clearAnimation();
                    if(!refresh)
                    {
                        FancyToast.makeText(getContext(), "Refreshed Succesfully", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                        refresh=true;
                    }
                    String valid = jso.getString("status");
                    if (valid.equals("1")) {
                        JSONArray jArry = jso.getJSONArray("Data");
                        if (jArry != null && jArry.length() > 0) {
                            JSONObject json_data = jArry.getJSONObject(0);

                            // The keys here are "Promotion", singular, and "Exit Emp". Each view
                            // receives its value without a prefix.
                            new_joinee.setText(json_data.getString("New Joinee"));
                            transfers.setText(json_data.getString("Transfers"));
                            promotions.setText(json_data.getString("Promotion"));
                            exit.setText(json_data.getString("Exit Emp"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // This case shows no toast but still sets refresh to true, so a refresh tap whose
            // response is still pending when this arrives gets no toast.
            case "Device Status":
                try {
                    JSONObject jso = new JSONObject(message);
                    refresh_team_movement.clearAnimation();
                    if(!refresh)
                    {
                        refresh=true;
                    }
                    String valid = jso.getString("status");
                    if (valid.equals("1")) {
                        JSONArray jArry = jso.getJSONArray("Data");
                        if (jArry != null && jArry.length() > 0) {
                            // Ason maps each Data element onto a DeviceStatus, and only
                            // device_status is read below.
                            List<DeviceStatus> status = Ason.deserializeList(new AsonArray(jArry.toString()), DeviceStatus.class);
                            int deviceInActive = 0;
                            for (int i = 0; i < status.size(); i++) {
                                // Only "0", ignoring case, counts as inactive, and every other
                                // value counts as active. With five entries of which two are "0",
                                // active shows 3 and inactive shows 2.
                                if (status.get(i).device_status.equalsIgnoreCase("0")) {
                                    deviceInActive++;

                                }
                            }
                            Log.d("@data", deviceInActive+" - "+status.size());
                            // The device card is made visible only here. If Data is empty, status
                            // is not "1", or parsing throws, it keeps its layout visibility.
                            crd_device_status.setVisibility(View.VISIBLE);
                            // The active count is derived rather than counted: the total size
                            // minus the inactive count.
                            device_active.setText(String.valueOf(status.size()-deviceInActive));
                            device_inactive.setText(String.valueOf(deviceInActive));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Brings the date label up to date and restarts the refresh loop each time the fragment
     * becomes active.
     */
    @Override
    public void onResume() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c);
        currntDate.setText(formattedDate);

        // removeCallbacks first drops any pending tick, so a second onResume does not start a
        // parallel chain. post then runs the first tick at once rather than after 60 seconds.
        handler.removeCallbacks(refreshDashboard);
        handler.post(refreshDashboard);
        super.onResume();
    }

    /**
     * Stops the loop once the fragment is no longer visible, and the next onResume starts it
     * again. Between onPause and onStop, ticks keep running.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(refreshDashboard);
    }

    /**
     * Closes the Realm opened in onCreateView and nulls the field, so a repeated call skips the
     * close and the next onCreateView opens a fresh instance. Managed objects read from it, such
     * as realmResults in the listeners, cannot be read after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * Failures carry no tag, so whichever request failed, every section's icon is stopped, the
     * loader hidden and the spinner unlocked. refresh is reset with no toast, errorCode and
     * message go only to the log, and all counters keep their previous values.
     */
    @Override
    public void onFailureJson(int errorCode, String message) {
        Log.e("DashBoardFragment", errorCode + " " + message);
        refresh_team_attendance.clearAnimation();
        refresh_defaulters.clearAnimation();
        refresh_my_attendance.clearAnimation();
        refresh_celebrations.clearAnimation();
        refresh_team_movement.clearAnimation();
        spin_kit1.setVisibility(View.GONE);
        spinner.setEnabled(true);
        spinner.setClickable(true);
        refresh=true;
    }
}
