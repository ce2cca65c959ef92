/*
 * Fetches two leave summaries for the logged-in user and shows them. One request fills three
 * progress rings and their total and available labels. The other builds a month-by-month list
 * shown through LeaveCard_Adapter. Both are POST requests queued from onCreateView after the views
 * are looked up. Each takes the id, company id and org id from the first LoginPojo stored in Realm
 * when Volley builds the body. Parse failures print a stack trace and leave the screen as it was,
 * and the error listeners take no action.
 */
package com.valrivia.Hrfast.Leaves;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brkckr.circularprogressbar.CircularProgressBar;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveCardFragment extends Fragment {


    /**
     * Bundle key under which newInstance stores the page number; the key string is "0" and the
     * value stored under it is the int page.
     */
    private static final String ARG_PAGE = "0";
    RecyclerView recyclerView;
    Context context;
    /**
     * Ring and label views for the three leave types, suffixed pl, cl and sl; bound in
     * onCreateView and written only by the leave_card_data listener.
     */
    CircularProgressBar circularprogress_pl, circularprogress_cl, circularprogress_sl;
    TextView totalpl, totalcl, totalsl, availpl, availcl, availsl;
    /**
     * Raw strings from the first leave_total_bal entry: avail1 to avail3 are the pl, cl and sl
     * balances and entitled1 to entitled3 their totals, overwritten on each response.
     */
    String avail1, avail2, avail3, entitled1, entitled2, entitled3;


    public LeaveCardFragment() {

    }

    /**
     * Puts the page number in the arguments bundle rather than a field, so it survives the
     * framework recreating the fragment through the empty constructor.
     */
    public static Fragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        LeaveCardFragment fragment = new LeaveCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_leave_card, container, false);
        // Must be set before the two calls below, since each passes it to
        // VolleySingleton.getInstance.
        context = getActivity();
        circularprogress_pl = view.findViewById(R.id.circularprogress_pl);
        circularprogress_cl = view.findViewById(R.id.circularprogress_cl);
        circularprogress_sl = view.findViewById(R.id.circularprogress_sl);
        totalpl = view.findViewById(R.id.totalpl);
        totalcl = view.findViewById(R.id.totalcl);
        totalsl = view.findViewById(R.id.totalsl);
        availpl = view.findViewById(R.id.availpl);
        availcl = view.findViewById(R.id.availcl);
        availsl = view.findViewById(R.id.availsl);

        recyclerView = view.findViewById(R.id.recycler_view);


        // Both calls only queue requests and return; their listeners later write to the views
        // found above, so those lookups must come first.
        leave_card_data();
        leave_card_detail();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;

    }


    /**
     * Asks the server for per-type totals and balances and, on success, sets each ring to balance
     * over total as a percentage and fills the two labels beside it.
     */
    private void leave_card_data() {

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                URLs.ROOT_URL + URLs.URL_lEAVE_CARD_DATA,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("@leave_card_response", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getJSONArray throws when the key is missing or not an array, which
                            // lands in the catch below with nothing updated.
                            JSONArray array = obj.getJSONArray("leave_total_bal");
                            if (array != null && array.length() > 0) {

                                // Only the first element is read. get throws JSONException for a
                                // missing key, while a JSON null becomes the string "null", which
                                // later fails Float.parseFloat.
                                entitled1 = array.getJSONObject(0).get("pl_total").toString();
                                entitled2 = array.getJSONObject(0).get("cl_total").toString();
                                entitled3 = array.getJSONObject(0).get("sl_total").toString();
                                avail1 = array.getJSONObject(0).get("pl_bal").toString();
                                avail2 = array.getJSONObject(0).get("cl_bal").toString();
                                avail3 = array.getJSONObject(0).get("sl_bal").toString();

                                // The ring shows the balance as a percentage of the total. For
                                // example, pl_bal 6 and pl_total 12 give 50. A total of "0" gives
                                // 0. Each type is
                                // updated only when both of its strings are non-empty; otherwise
                                // that ring and its labels are left untouched.
                                if (avail1 != null && !avail1.isEmpty()) {
                                    if (entitled1 != null && !entitled1.isEmpty()) {
                                        // A NumberFormatException here skips this type and every
                                        // later one; for example, a non-numeric cl_bal leaves PL
                                        // updated but CL and SL unchanged.
                                        float availableDays = Float.parseFloat(avail1);
                                        float entitledDays = Float.parseFloat(entitled1);
                                        // With pl_bal 15 and pl_total 12 the value is 125, since
                                        // nothing limits it to 100.
                                        Float percentage = entitledDays == 0 ? 0f : (availableDays / entitledDays) * 100;
                                        circularprogress_pl.setProgressValue(percentage);
                                        totalpl.setText(entitled1);
                                        availpl.setText(avail1);
                                    }
                                }

                                if (avail2 != null && !avail2.isEmpty()) {
                                    if (entitled2 != null && !entitled2.isEmpty()) {
                                        float availableDays = Float.parseFloat(avail2);
                                        float entitledDays = Float.parseFloat(entitled2);
                                        Float percentage = entitledDays == 0 ? 0f : (availableDays / entitledDays) * 100;
                                        circularprogress_cl.setProgressValue(percentage);
                                        totalcl.setText(entitled2);
                                        availcl.setText(avail2);
                                    }
                                }

                                if (avail3 != null && !avail3.isEmpty()) {
                                    if (entitled3 != null && !entitled3.isEmpty()) {
                                        float availableDays = Float.parseFloat(avail3);
                                        float entitledDays = Float.parseFloat(entitled3);
                                        Float percentage = entitledDays == 0 ? 0f : (availableDays / entitledDays) * 100;
                                        circularprogress_sl.setProgressValue(percentage);
                                        totalsl.setText(entitled3);
                                        availsl.setText(avail3);
                                    }
                                }
                            }

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    // A failed request changes nothing on screen, so the rings and labels keep
                    // whatever they showed before.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Realm realm = Realm.getDefaultInstance();
                Map<String, String> params = new HashMap<String, String>();
                try {
                    LoginPojo pojo = realm.where(LoginPojo.class).findFirst();
                    params.put("id", pojo.getId());
                    params.put("com_id", pojo.getCom_id());
                    params.put("org_id", pojo.getOrg_id());
                } finally {
                    realm.close();
                }
                Log.d("@leave_card_params", String.valueOf(params));
                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Asks for the month-by-month leave card and shows the qualifying months as rows of the
     * recycler view.
     */
    private void leave_card_detail() {

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                URLs.ROOT_URL + URLs.URL_lEAVE_CARD_DETAILS,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("@leave_card_response", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray array = obj.getJSONArray("data");
                            // Only the value array of the first data element is used; an empty
                            // data array makes getJSONObject(0) throw, so no adapter is set.
                            JSONArray array1 = array.getJSONObject(0).getJSONArray("value");


                            // An empty value array also leaves the list as it was, with no adapter
                            // set.
                            if (array1 != null && array1.length() > 0) {

                                List<LeaveCardPojo> leaveCardPojos = new ArrayList<>();
                                for (int i = 0; i < array1.length(); i++) {
                                    JSONObject ar = array1.getJSONObject(i);
                                    // getString throws when any of the thirteen keys is missing
                                    // from a row, and the catch then drops the whole list, not
                                    // just that row. Key "2" fills cleavesl and key "3" fills
                                    // cleavecl, and likewise "8" fills alevesl and "9" fills
                                    // alevecl.
                                    String cleavepl = ar.getString("1");
                                    String cleavesl = ar.getString("2");
                                    String cleavecl = ar.getString("3");
                                    String govt = ar.getString("4");
                                    String govtj = ar.getString("5");
                                    String masti = ar.getString("6");
                                    String alevepl = ar.getString("7");
                                    String alevesl = ar.getString("8");
                                    String alevecl = ar.getString("9");
                                    String leavegovt = ar.getString("10");
                                    String leavegovtj = ar.getString("11");
                                    String leavemasti = ar.getString("12");
                                    // Read as text and passed unchanged to the row's month label.
                                    String month = ar.getString("Month");

                                    // A month is kept when any of the six values under keys "7"
                                    // to "12" differs from the exact string "0", so a value such as
                                    // "0.0" still passes.
                                    if (!alevepl.equalsIgnoreCase("0") ||
                                            !alevesl.equalsIgnoreCase("0") ||
                                            !alevecl.equalsIgnoreCase("0") ||
                                            !leavegovt.equalsIgnoreCase("0") ||
                                            !leavegovtj.equalsIgnoreCase("0") ||
                                            !leavemasti.equalsIgnoreCase("0"))
                                        leaveCardPojos.add(new LeaveCardPojo(cleavepl, cleavesl, cleavecl, govt, govtj, masti,
                                                alevepl, alevesl, alevecl, leavegovt, leavegovtj, leavemasti, month));

                                }

                                // The list holds only rows that passed the filter above. Keys "1"
                                // to "6" play no part in that filter, so a month with non-zero
                                // values there but all-"0" values under "7" to "12" is left out. A
                                // new adapter replaces any earlier one on each successful
                                // response.
                                LeaveCard_Adapter leaveCard_adapter = new LeaveCard_Adapter(leaveCardPojos);
                                recyclerView.setAdapter(leaveCard_adapter);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    // As in leave_card_data, a failed request leaves the list unchanged.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Realm realm = Realm.getDefaultInstance();
                Map<String, String> params = new HashMap<String, String>();
                try {
                    LoginPojo pojo = realm.where(LoginPojo.class).findFirst();
                    params.put("id", pojo.getId());
                    params.put("com_id", pojo.getCom_id());
                    params.put("org_id", pojo.getOrg_id());
                } finally {
                    realm.close();
                }
                Log.d("@leave_card_params", String.valueOf(params));
                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

}
