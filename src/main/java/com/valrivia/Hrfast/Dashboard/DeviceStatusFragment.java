/*
 * Shows the devices from the device-status endpoint whose status matches the status argument,
 * using DeviceStatusAdapter. onCreate reads the subtitle, title and wanted status from the
 * arguments. onCreateView builds the list with an empty adapter and starts the POST. The response
 * listener then filters the rows and swaps in a new adapter. The request sends the signed-in
 * user's identifiers from Realm, with the subtitle as the action.
 */
package com.valrivia.Hrfast.Dashboard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

public class DeviceStatusFragment extends Fragment {

    RecyclerView recyclerView;
    String subtittle,tittle_name,devstatus,url;
    DeviceStatusAdapter dashSubAdapter;
    TextView tittle,noData;
    GifImageView spin_kit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subtittle = getArguments().getString("subtittle");
        tittle_name = getArguments().getString("tittle");
        // devstatus is compared with each device's device_status when the response arrives, so it
        // decides which devices reach the list.
        devstatus = getArguments().getString("status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_status, container, false);
        spin_kit = view.findViewById(R.id.spin_kit);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The empty placeholder adapter keeps the list attached until the filtered data replaces
        // it.
        dashSubAdapter = new DeviceStatusAdapter(new ArrayList<DeviceStatus>(),getContext());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dashSubAdapter);
        noData=view.findViewById(R.id.noData);
        tittle = view.findViewById(R.id.tittle);
        tittle.setText(subtittle+" List");
        // loadData runs only after the spinner, list and noData views above are assigned, since
        // the callbacks use them.
        loadData();
        return view;
    }

    private void loadData(){
        spin_kit.setVisibility(View.VISIBLE);
        // Posts to the single device-status endpoint. The spinner stays visible until one of the
        // listeners hides it.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_DASHBOARD_DEVICE_STATUS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("dashsubresponse", response);
                        spin_kit.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String loginResponse = obj.getString("status");
                            List<String> list = new ArrayList<>();
                            if (loginResponse.equals("1")) {
                                // Here Data is a flat array of device objects, not the nested
                                // array that DashBordSubFragment reads.
                                JSONArray jsonArray = obj.getJSONArray("Data");
                                List<DeviceStatus> data=Ason.deserializeList(new AsonArray(jsonArray.toString()),DeviceStatus.class);
                                List<DeviceStatus> dat = new ArrayList<>();
                                // Keeps only the devices whose device_status equals devstatus,
                                // ignoring case. With devstatus 0 and rows with statuses 0, 1 and
                                // 0, two rows are kept, and the adapter draws both in card2.
                                for (int i =0 ; i < data.size() ; i++){
                                    DeviceStatus current = data.get(i);
                                    if(current.device_status.equalsIgnoreCase(devstatus)){
                                        dat.add(current);
                                    }
                                }
                                dashSubAdapter = new DeviceStatusAdapter(dat,getContext());
                                recyclerView.setAdapter(dashSubAdapter);
                            } else {
                                // Any status other than the string 1 shows the noData message and
                                // keeps the empty placeholder list.
                                noData.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getContext(), "response error", Toast.LENGTH_SHORT).show();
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
            // Volley calls getParams when it builds the POST body. Every login getter runs before
            // realm.close(), because Realm objects cannot be read once their instance is closed.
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

                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

}
