/*
 * Wraps one form POST sent with Volley: building the object is what sends it, so callers do not
 * keep the instance. The constructor stores its arguments and queues a StringRequest on the
 * VolleySingleton queue obtained with the given activity. On reply, the raw body goes to the
 * listener with the caller's tag. On error, the listener gets the HTTP status, or 0, and the
 * message. The params map is read only when Volley builds the request body.
 */
package com.valrivia.Hrfast.Dashboard;

import android.app.Activity;
import android.util.Log;

import com.valrivia.Hrfast.util.VolleySingleton;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a form POST and passes the raw body back to the listener together with the caller's type
 * tag, or a failure with its HTTP status (0 when there is none).
 */
public class PostVolleyJsonRequest {

    private Activity act;
    private VolleyJsonRespondsListener volleyJsonRespondsListener;
    private String networkurl;
    private Map<String, String> params;
    private String type;
    private JSONObject jsonObject =null;

    public PostVolleyJsonRequest(Activity act, VolleyJsonRespondsListener volleyJsonRespondsListener, String type, String networkurl, Map<String,String> params){
        this.act=act;
        this.volleyJsonRespondsListener =volleyJsonRespondsListener;
        this.type=type;
        this.networkurl=networkurl;
        this.params=params;
        // The request is queued during construction, so every argument must be ready before the
        // constructor is called.
        sendRequest();
    }


    private void sendRequest() {

        Log.d("url",networkurl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, networkurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@hatkeresponse",response);
                        // Volley delivers responses on the main thread by default, so the listener
                        // may update views directly.
                        volleyJsonRespondsListener.onSuccessJson(response,type);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // networkResponse is null when no HTTP reply arrived, so the status
                        // becomes 0. String.valueOf turns a null message into the text "null".
                        volleyJsonRespondsListener.onFailureJson(error.networkResponse != null ? error.networkResponse.statusCode : 0, String.valueOf(error.getMessage()));
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Log.d ("hatke", String.valueOf(params));
                return params;
            }
        };

        VolleySingleton.getInstance(act).addToRequestQueue(stringRequest);
    }


}
