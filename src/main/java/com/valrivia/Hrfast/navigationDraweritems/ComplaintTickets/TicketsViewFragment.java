/*
 * Loads the employee's tickets into a RecyclerView and offers a dialog for raising one. loadData
 * posts the login ids, deserializes the Data array with Ason and swaps in a fresh adapter, or
 * shows a message in the search text view instead. The add dialog fills its type spinner through
 * loadTypes, which appends to the very list the spinner's adapter wraps, and on submit
 * insertTicket posts the form; a status "1" reply dismisses the dialog and calls loadData again.
 * Every request builds its parameters through loginParams when Volley sends it.
 */
package com.valrivia.Hrfast.navigationDraweritems.ComplaintTickets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.FancyToast;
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

/**
 * The employee's tickets (URL_TICKET_LIST) and raising a new one: its types come from
 * URL_TICKET_SPINNER and it is sent to URL_INSERT_TICKET, after which the list reloads. The drawer
 * adds this screen without a back-stack entry, so the back arrow removes it itself.
 */
public class TicketsViewFragment extends Fragment {

    private RecyclerView recyclerView;
    GifImageView spin_kit;
    TextView search;
    CardView add_ticket;
    /**
     * Set to the hosting activity in onCreateView; the dialogs, adapters and request queue all use
     * it, and a Dialog needs an activity context to show.
     */
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tickets_view, container, false);
        context = getActivity();
        Toolbar toolbar = view.findViewById(R.id.base_toolbar1);
        TextView tv = view.findViewById(R.id.toolbar_tittle);
        tv.setText("Tickets");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left2);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal uses the same fragment manager that added the screen, with no back stack
                // to pop.
                getFragmentManager().beginTransaction().remove(TicketsViewFragment.this).commit();
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view);
        spin_kit = view.findViewById(R.id.spin_kit);
        search = view.findViewById(R.id.search);
        add_ticket = view.findViewById(R.id.add_ticket);

        // An empty adapter is attached at once so the list has one before the first reply arrives;
        // loadData replaces it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new TicketRecycleAdapter(new ArrayList<TicketPojo>(), context));

        add_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
        // Runs on every view creation, so returning to this screen fetches the list again.
        loadData();
        return view;
    }

    /**
     * Status "1" with entries shows them in the server's order; an empty list or any other status
     * shows "No Record Found".
     */
    public void loadData() {
        // The list and the message view are both hidden while a request is in flight, so an old
        // result doesn't stay visible under the spinner.
        recyclerView.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_TICKET_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@ticket_list_response", response);
                        spin_kit.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Data is read only for status "1", so a reply with another status may
                            // omit it without causing a JSONException.
                            JSONArray jsonArray = status.equals("1") ? jsonObject.getJSONArray("Data") : null;
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Ason maps each object's keys onto TicketPojo's same-named
                                // fields; the array is re-parsed from its string form.
                                List<TicketPojo> result = Ason.deserializeList(new AsonArray(jsonArray.toString()), TicketPojo.class);
                                // A new adapter replaces the old one rather than updating it, so
                                // each load shows exactly the server's current list.
                                recyclerView.setAdapter(new TicketRecycleAdapter(result, context));
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                search.setText("No Record Found");
                                search.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or lacks status, or lacks a Data array
                            // under status "1", shows the error text.
                            e.printStackTrace();
                            search.setText("Something went wrong try again");
                            search.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spin_kit.setVisibility(View.GONE);
                search.setText("Something went wrong try again");
                search.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built on Volley's thread at send time, from the stored login row.
                Map<String, String> params = loginParams();
                Log.d("@ticketListParams", String.valueOf(params));
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Position 0 of the type spinner is a placeholder until the types arrive, and submitting with
     * it is refused.
     */
    private void showAddDialog() {
        // Each tap builds a new dialog with fresh fields and a fresh type list, so types are
        // fetched again each time it opens.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ticket_add_dialog);
        // Widens the dialog to the full screen width; its height follows its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        final Spinner spinner = dialog.findViewById(R.id.spinner_type);
        final EditText edt_issue = dialog.findViewById(R.id.edt_issue);
        final EditText edt_message = dialog.findViewById(R.id.edt_message);
        CardView submit = dialog.findViewById(R.id.submit);

        // types is the adapter's backing list, so loadTypes can append to it and
        // notifyDataSetChanged makes the new entries appear.
        final List<String> types = new ArrayList<>();
        types.add("Select Issue Type");
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, types);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        loadTypes(types, dataAdapter);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test is <= 0 rather than == 0 so an unset selection (position -1) is refused
                // as well; if the types never load, only the placeholder exists and every submit
                // stops here.
                if (spinner.getSelectedItemPosition() <= 0) {
                    FancyToast.makeText(context, "Please select issue type", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    return;
                }
                // Issue and message are trimmed, so text made only of spaces counts as empty; the
                // trimmed text is what is sent.
                if (edt_issue.getText().toString().trim().isEmpty()) {
                    edt_issue.setError("Please enter issue");
                    return;
                }
                if (edt_message.getText().toString().trim().isEmpty()) {
                    edt_message.setError("Please enter message");
                    return;
                }
                // The spinner's visible text is sent as issue_type, so the server gets back the
                // same issue_type string it listed.
                insertTicket(spinner.getSelectedItem().toString(), edt_issue.getText().toString().trim(),
                        edt_message.getText().toString().trim(), dialog);
            }
        });
    }

    /**
     * Appends each Data[i].issue_type of a status "1" reply to the spinner's list.
     */
    private void loadTypes(final List<String> types, final ArrayAdapter<String> dataAdapter) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_TICKET_SPINNER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@ticket_types_response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any other status, a failed parse or a network error leaves only the
                            // placeholder, with nothing shown to the user.
                            if (jsonObject.getString("status").equals("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    types.add(jsonArray.getJSONObject(i).getString("issue_type"));
                                }
                                // Needed because the list was changed outside the adapter; without
                                // it the spinner keeps showing only the placeholder.
                                dataAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Only the login ids are sent; the types don't depend on anything typed in the
                // form.
                return loginParams();
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Status "1" closes the form, shows the server's msg as a success and reloads the list; any
     * other status shows the msg as an error and keeps the form open.
     */
    private void insertTicket(final String issueType, final String issue, final String message, final Dialog dialog) {
        // The progress dialog can't be cancelled, so it stays up until a reply changes or cancels
        // it.
        final SweetAlertDialog sDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        sDialog.setTitleText("Raising Ticket");
        sDialog.setContentText("Please Wait.....");
        sDialog.setCancelable(false);
        sDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_INSERT_TICKET,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@insert_ticket_response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            if (jsonObject.getString("status").equals("1")) {
                                // Only the form is closed here; the same progress dialog is turned
                                // into the success alert instead of opening a new one.
                                dialog.dismiss();
                                // A null confirm listener leaves OK with SweetAlertDialog's
                                // default action of dismissing the alert.
                                sDialog.setTitleText("Ticket Raised")
                                        .setContentText(msg)
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                // Reloads so the new ticket appears; the list hides and the
                                // loading GIF shows while it runs.
                                loadData();
                            } else {
                                // On failure msg becomes the title and the form dialog stays open
                                // underneath with its text, so it can be submitted again.
                                sDialog.setTitleText(msg)
                                        .setContentText("")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that can't be parsed just closes the progress dialog, with
                            // no message and the form still open.
                            sDialog.cancel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sDialog.cancel();
                FancyToast.makeText(context, "Something went wrong try again", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The form values are added to the login ids; they were captured as final
                // parameters, so later edits in the still-open form don't change this request.
                Map<String, String> params = loginParams();
                params.put("issue_type", issueType);
                params.put("issue", issue);
                params.put("message", message);
                Log.d("@insertTicketParams", String.valueOf(params));
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Called on Volley's thread, so a Realm instance is opened there. A stored LoginPojo row must
     * exist.
     */
    private Map<String, String> loginParams() {
        // Opens a Realm for Volley's thread and closes it before returning; the ids are copied
        // into the map first because a managed LoginPojo can't be read after close, and this map
        // carries loc_id as well as the org, company and employee ids.
        Realm realm = Realm.getDefaultInstance();
        LoginPojo pojo = realm.where(LoginPojo.class).findFirst();
        Map<String, String> params = new HashMap<>();
        params.put("org_id", pojo.getOrg_id());
        params.put("com_id", pojo.getCom_id());
        params.put("loc_id", pojo.getLoc_id());
        params.put("emp_id", pojo.getId());
        realm.close();
        return params;
    }
}
