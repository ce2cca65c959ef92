/*
 * Validates three password fields on the client, then runs two chained POSTs: the first sends the
 * current password and, only on status "1", its response handler starts the second with both
 * passwords. The loading GIF and the disabled submit button stay on across both requests and are
 * cleared by whichever handler ends the chain. Both requests build their org, company and employee
 * ids from the stored LoginPojo. After a successful change the saved sign-in password is updated,
 * the fields are cleared and a dialog's OK removes the screen.
 */
package com.valrivia.Hrfast.navigationDraweritems;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.FancyToast;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.TinyDB;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * The drawer's change-password screen. The current password is checked first (URL_CHANGEOTP);
 * only then is the new one sent (URL_CHANGEPASS). The drawer adds this screen without a back-stack
 * entry, so the back arrow removes it itself.
 */
public class ChangePasswordFragment extends Fragment {

    /**
     * Bound once in onCreateView; the response handlers read and clear these same views.
     */
    EditText old_password, new_password, confirm_password;
    CardView submit;
    GifImageView spin_kit;
    /**
     * Set when a check starts and used by changePassword's handler for TinyDB, since the
     * application context stays valid even if the fragment has been detached by the time the reply
     * arrives.
     */
    private Context appContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        Toolbar toolbar = view.findViewById(R.id.base_toolbar1);
        TextView tv = view.findViewById(R.id.toolbar_tittle);
        tv.setText("Change Password");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left2);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        old_password = view.findViewById(R.id.old_password);
        new_password = view.findViewById(R.id.new_password);
        confirm_password = view.findViewById(R.id.confirm_password);
        submit = view.findViewById(R.id.submit);
        spin_kit = view.findViewById(R.id.spin_kit);
        // The loading GIF starts hidden; only showLoading shows it again.
        spin_kit.setVisibility(View.GONE);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are compared as typed, with no trimming, so "abc " and "abc" count as
                // different passwords.
                String oldPass = old_password.getText().toString();
                String newPass = new_password.getText().toString();
                String confirmPass = confirm_password.getText().toString();
                // Checks run in field order and stop at the first failure, so only one error shows
                // at a time; the match is tested last, e.g. "abc1" against "abc2" gives the
                // warning toast and no request.
                if (oldPass.isEmpty()) {
                    old_password.setError("Please enter current password");
                    return;
                }
                if (newPass.isEmpty()) {
                    new_password.setError("Please enter new password");
                    return;
                }
                if (confirmPass.isEmpty()) {
                    confirm_password.setError("Please confirm new password");
                    return;
                }
                if (!newPass.equals(confirmPass)) {
                    FancyToast.makeText(getContext(), "New password and confirm password do not match",
                            Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    return;
                }
                // Both values are passed on so the second request can send them without reading
                // the fields again.
                checkOldPassword(oldPass, newPass);
            }
        });
        return view;
    }

    /**
     * Guarded by isAdded because it is reached both from the back arrow and from the success
     * dialog, which may be confirmed after the fragment has already gone.
     */
    private void close() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(ChangePasswordFragment.this).commit();
        }
    }

    /**
     * Disabling submit while loading keeps a second tap from starting another pair of requests.
     */
    private void showLoading(boolean loading) {
        spin_kit.setVisibility(loading ? View.VISIBLE : View.GONE);
        submit.setEnabled(!loading);
    }

    /**
     * Status "1" means the current password is right and the change is sent; any other status
     * shows the server's msg.
     */
    private void checkOldPassword(final String oldPass, final String newPass) {
        // getContext() is read while the click is being handled, when the fragment is attached.
        appContext = getContext().getApplicationContext();
        showLoading(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_CHANGEOTP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@otpcheck", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The status is compared as a string, so only "1" passes; getString
                            // also turns a JSON number 1 into "1".
                            if (jsonObject.getString("status").equals("1")) {
                                // Loading is not cleared on this path; changePassword's handlers
                                // turn it off when the second reply arrives.
                                changePassword(oldPass, newPass);
                            } else {
                                showLoading(false);
                                FancyToast.makeText(getContext(), jsonObject.getString("msg"),
                                        Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks status or msg lands here and ends
                            // the chain.
                            e.printStackTrace();
                            showLoading(false);
                            FancyToast.makeText(getContext(), "Something went wrong try again",
                                    Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoading(false);
                FancyToast.makeText(getContext(), "Something went wrong try again",
                        Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Runs on Volley's thread when the request is sent, so the ids are read from Realm
                // at that moment, not when the request was built.
                Map<String, String> params = loginParams();
                params.put("old_password", oldPass);
                Log.d("@otpcheckParams", URLs.ROOT_URL + URLs.URL_CHANGEOTP);
                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * On status "1" the stored sign-in password (remember-me and the login cache) becomes the new
     * one, so the next sign-in and the background refresh use it.
     */
    private void changePassword(final String oldPass, final String newPass) {
        // Reached only from checkOldPassword's success handler; the current password is sent again
        // along with the new one.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_CHANGEPASS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@changepassword", response);
                        // Loading ends here on every reply path, before the JSON is parsed.
                        showLoading(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("msg");
                            if (jsonObject.getString("status").equals("1")) {
                                TinyDB tinyDB = new TinyDB(appContext);
                                // Only rewritten when the "check" flag is set; with it off no
                                // password is kept, and none is added.
                                if (tinyDB.getBoolean("check")) {
                                    tinyDB.putString("password", newPass);
                                }
                                // Only overwritten when a cached password already exists, so a
                                // change never creates a cache entry that was absent.
                                if (!tinyDB.getString("login_cache_password").isEmpty()) {
                                    tinyDB.putString("login_cache_password", newPass);
                                }
                                old_password.setText("");
                                new_password.setText("");
                                confirm_password.setText("");
                                // The fields are cleared first; the dialog needs a live activity,
                                // so it is skipped when the fragment has already left.
                                if (!isAdded()) return;
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Password Changed")
                                        .setContentText(message)
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // Closing runs only after OK, so the server's
                                                // message is seen before the screen goes.
                                                close();
                                            }
                                        })
                                        .show();
                            } else {
                                // On a failed change the fields keep what was typed so it can be
                                // corrected.
                                FancyToast.makeText(getContext(), message,
                                        Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FancyToast.makeText(getContext(), "Something went wrong try again",
                                    Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoading(false);
                FancyToast.makeText(getContext(), "Something went wrong try again",
                        Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The same ids as the first request plus both passwords.
                Map<String, String> params = loginParams();
                params.put("old_password", oldPass);
                params.put("new_password", newPass);
                Log.d("@changepasswordParams", URLs.ROOT_URL + URLs.URL_CHANGEPASS);
                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Called on Volley's thread, so a Realm instance is opened there. A stored LoginPojo row must
     * exist.
     */
    private Map<String, String> loginParams() {
        // Opens its own Realm instance for this thread and closes it before returning; the three
        // ids are copied into the map first, since a managed LoginPojo can't be read once its
        // Realm is closed.
        Realm realm = Realm.getDefaultInstance();
        LoginPojo pojo = realm.where(LoginPojo.class).findFirst();
        Map<String, String> params = new HashMap<>();
        params.put("org_id", pojo.getOrg_id());
        params.put("com_id", pojo.getCom_id());
        params.put("emp_id", pojo.getId());
        realm.close();
        return params;
    }
}
