/*
 * Shows one dashboard drill-down list. onCreate reads a subtitle and a title from the arguments,
 * and onCreateView picks the server endpoint from the title. It then posts the signed-in user's
 * identifiers, with the subtitle as the action, and fills a RecyclerView with the returned
 * DashSubPojo rows through DashSubAdapter. onCreate must run before onCreateView, because the
 * title read there decides the url that loadData posts to. The Volley callbacks run later and
 * share the spinner, list and noData views set up in onCreateView.
 */
package com.valrivia.Hrfast.Dashboard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.volley.AuthFailureError;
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

public class DashBordSubFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * subtittle is both the header text and the action parameter sent to the server. url is set by
     * the title checks in onCreateView and read by loadData and getParams.
     */
    String subtittle,tittle_name,url;
    TextView tittle,noData;
    DashSubAdapter dashSubAdapter;
    GifImageView spin_kit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subtittle = getArguments().getString("subtittle");
        tittle_name = getArguments().getString("tittle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dash_bord_sub, container, false);

        spin_kit = view.findViewById(R.id.spin_kit);
        recyclerView = view.findViewById(R.id.recycler_view);

        // An empty adapter keeps the list attached while the request is in flight. The response
        // later swaps in a new adapter instead of filling this one.
        dashSubAdapter = new DashSubAdapter(new ArrayList<DashSubPojo>());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dashSubAdapter);

        noData=view.findViewById(R.id.noData);
        tittle = view.findViewById(R.id.tittle);
        // A subtitle of Late gives the header Late List.
        tittle.setText(subtittle+" List");

       /* TEAM DETAILS*/
        if(tittle_name.equalsIgnoreCase("Team Details")){

        }

        /* DASHBOARD TEAM ATTENDANCE DATA*/
        if(tittle_name.equalsIgnoreCase("Team Attendance")){
            // Each title check is a separate if that ignores case, so Team Attendance and team
            // attendance both pick this endpoint. Each url is the shared root plus an endpoint
            // suffix.
            url = URLs.ROOT_URL + URLs.URL_SUBDASHBOARD_TEAM;
        }

        /* DASHBOARD DEFAULTERS DATA*/
        if(tittle_name.equalsIgnoreCase("Defaulters")){
            url = URLs.ROOT_URL + URLs.URL_SUBDASHBOARD_DEFAULT;
        }

        /* MY ACTIVITIES FOR TODAY*/
        if(tittle_name.equalsIgnoreCase("My Activities For Today")){

        }

        /* TODAYS CELEBRATIONS*/

        if(tittle_name.equalsIgnoreCase("Todays Celebrations")){
            url = URLs.ROOT_URL + URLs.URL_SUBDASHBOARD_CELEBRATIONS;
        }
        /* TEAM MOVEMENT*/
        if(tittle_name.equalsIgnoreCase("Team Movement")){
            url = URLs.ROOT_URL + URLs.URL_SUBDASHBOARD_TEAMMOVE;
        }

        // loadData uses url, spin_kit, recyclerView and noData, so it runs only after all of them
        // are assigned above.
        loadData();
        return view;
    }

 /* DASHBOARD SUB DATA RESPONSE*/
    private void loadData(){
        // The spinner stays visible until one of the two listeners hides it.
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("dashsubresponse", response);
                        spin_kit.setVisibility(View.GONE);

                        try {
                            // The expected shape is a status string plus a Data array whose first
                            // element is itself the array of rows, as in
                            // {"status":"1","Data":[[{...},{...}]]}. A missing key or a non-array
                            // first element throws JSONException and lands in the catch below.
                            JSONObject obj = new JSONObject(response);
                            String loginResponse = obj.getString("status");

                            List<String> list = new ArrayList<>();
                        if (loginResponse.equals("1")) {
                            JSONArray jsonArray = obj.getJSONArray("Data");
                            JSONArray getArray = jsonArray.getJSONArray(0);
                            // Ason fills DashSubPojo fields by matching JSON keys such as emp_name
                            // and tot_years.
                            List<DashSubPojo> data = Ason.deserializeList(new AsonArray(getArray.toString()), DashSubPojo.class);

                            dashSubAdapter = new DashSubAdapter(data);
                            recyclerView.setAdapter(dashSubAdapter);

                              }else{
                                    // Any status other than the string 1 shows the noData message
                                    // and keeps the empty placeholder list.
                                    noData.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {

                            // The context check skips the toast if the fragment has detached
                            // before the response arrives.
                            if (getContext() != null) Toast.makeText(getContext(), "response error", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getContext() != null) Toast.makeText(getContext(), "server error", Toast.LENGTH_SHORT).show();
                        spin_kit.setVisibility(View.GONE);
                    }
                }) {
            // Volley calls getParams when it builds the POST body, so the stored login is read at
            // send time. Every getter runs before realm.close(), because objects read from a Realm
            // instance cannot be used after that instance is closed.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("emp_id",  loginPojo.getId());
                params.put("action", subtittle);
                params.put("org_id", loginPojo.getOrg_id());
                params.put("com_id", loginPojo.getCom_id());
                params.put("loc_id", loginPojo.getLoc_id());
                params.put("role", loginPojo.getRole_type());
                realm.close();

                Log.d("dashsubparams", String.valueOf(params));
                Log.e("dashsub_url",url);

                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
  }
