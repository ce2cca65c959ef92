/*
 * Fetches the signed-in employee's payslip list from the server and shows it in a RecyclerView,
 * with a loading animation during the request and a "No Record Found" message when nothing comes
 * back. onCreateView builds the toolbar and attaches an empty adapter, then loadData posts the
 * request; the response handler swaps in a new PaySlipListAdapter built from the returned array.
 * The request parameters come from the first LoginPojo stored in Realm, read while the request
 * builds its body. onResume calls loadData again, so coming back to this screen refreshes the
 * list.
 */
package com.valrivia.Hrfast.navigationDraweritems.PayslipsScreens;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.afollestad.ason.Ason;
import com.afollestad.ason.AsonArray;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class PaySlipListFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Visible only while a request is outstanding; the response and error handlers both hide it.
     */
    public GifImageView spin_kit;
    private List<PaySlipListPojo> paySlipListPojos;
    private PaySlipListAdapter mAdapter;
    /**
     * Shows the "No Record Found" text; it is hidden whenever the list has rows.
     */
    TextView search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_pay_slip_list, container, false);
        Toolbar mainToolbar=view.findViewById(R.id.base_toolbar1);
        TextView txtview = view.findViewById(R.id.toolbar_tittle);
        txtview.setText("Payslips");
        ImageView imgview = view.findViewById(R.id.toolbar_image);
        ImageView edit = view.findViewById(R.id.toolbar_edit);

        imgview.setImageDrawable( getResources().getDrawable( R.drawable.ic_payslip ) );
        mainToolbar.setNavigationIcon(R.drawable.ic_arrow_left2);
        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view);
        spin_kit=view.findViewById(R.id.spin_kit);
        search=view.findViewById(R.id.search);

        Realm realm=Realm.getDefaultInstance();
        final LoginPojo pojo=realm.where(LoginPojo.class).findFirst();
        realm.close();

        paySlipListPojos=new ArrayList<>();
        mAdapter = new PaySlipListAdapter(paySlipListPojos,getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // With reverse layout the last item of the adapter's list is drawn at the top, so rows
        // appear in the opposite order to the server's array.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator ());
        recyclerView.setAdapter(mAdapter);
        loadData("","");
        return view;
    }

    public void loadData(final String start_date, final String end_date){
        // Everything except the spinner is hidden first, so a reload never shows old rows or an
        // old message while waiting.
        recyclerView.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);
        // The start_date and end_date given by the caller, empty from both calls here, are sent
        // as-is in the POST form.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL+URLs.URL_PAYSLIP_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("@payslip_list_response",response);
                spin_kit.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // getString throws JSONException when status is missing, and Android's
                    // org.json returns a numeric 1 as "1", so either form passes the check below.
                    String status=jsonObject.getString("status");
                    List<PaySlipListPojo> paySlipListPojos=new ArrayList<>();
                    if(status.equals("1")){
                        // getJSONArray throws when data is absent or not an array, which lands in
                        // the catch; the length check handles an empty array, which shows the same
                        // message as a status other than 1.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray!=null && jsonArray.length()>0){
                            recyclerView.setVisibility(View.VISIBLE);
                            search.setVisibility(View.GONE);
                            List<PaySlipListPojo> result = Ason.deserializeList(new AsonArray(jsonArray.toString()), PaySlipListPojo.class);
                            // A fresh adapter over the parsed list replaces the empty one set in
                            // onCreateView instead of filling the old list.
                            mAdapter=new PaySlipListAdapter(result,getActivity());
                            recyclerView.setAdapter(mAdapter);
                        }else {
                            recyclerView.setVisibility(View.GONE);
                            search.setText("No Record Found");
                            search.setVisibility(View.VISIBLE);

                        }
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        search.setText("No Record Found");
                        search.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    spin_kit.setVisibility(View.GONE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, as on malformed JSON above, only the spinner is
                // hidden, so the list and the message both stay as loadData left them, hidden.
                spin_kit.setVisibility(View.GONE);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // A separate Realm instance is opened here and closed in finally so it is released
                // even if the LoginPojo lookup throws; com_id, org_id and emp_id come from the
                // first stored LoginPojo, emp_id from its getId.
                Realm realm=Realm.getDefaultInstance();
                Map<String, String> params = new HashMap<>();
                try {
                    LoginPojo pojo=realm.where(LoginPojo.class).findFirst();
                    params.put("com_id", pojo.getCom_id());
                    params.put("org_id", pojo.getOrg_id());
                    params.put("emp_id", pojo.getId());
                } finally {
                    realm.close();
                }
                params.put("start_date",start_date);
                params.put("end_date",end_date);
                Log.e("@payslipUrl", URLs.ROOT_URL+URLs.URL_PAYSLIP_LIST);
                Log.e("@payslipParams", String.valueOf(params));
                return params;
            }
        };
        // The request runs asynchronously on the shared queue; Volley delivers the listeners above
        // on the main thread, which is why they can touch views directly.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onResume() {
        // Runs each time the fragment becomes visible again, such as after Back from the details
        // screen, so the list is fetched anew.
        super.onResume();
        loadData("","");
    }
}
