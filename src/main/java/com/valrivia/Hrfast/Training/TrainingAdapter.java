/*
 * Shows one card per employee row and keeps the shared TrainingFragment.empid list in step with
 * each row's checkbox. When the mode string is "teamdetails", the checkbox is hidden and an edit
 * icon opens a dialog for choosing a new department and designation. loadDep fills the department
 * spinner from the server, picking a department posts for its designations, and confirming posts
 * update, which on success dismisses the dialog and asks TrainingFragment to reload. Both spinners
 * carry a placeholder at position 0, so spinner position p maps to index p-1 of the matching id
 * list. The org, location and company ids sent with each request come from the first LoginPojo
 * stored in the default Realm.
 */
package com.valrivia.Hrfast.Training;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.navigationDraweritems.TeamDetailsPojo;
import com.valrivia.Hrfast.util.VolleySingleton;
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

public class TrainingAdapter extends RecyclerView.Adapter<TrainingAdapter.ViewHolder> {
    /**
     * Backing rows; each row's selected flag is the source of truth for its checkbox when the row
     * is bound again.
     */
    List<TrainingPojo> trainingPojos;
    Boolean isSelectedAll = false;
    int selected = 0;
    /**
     * Mode string taken from the constructor's home argument; only the value "teamdetails" changes
     * how rows are drawn.
     */
    String frag;
    /**
     * Holds the most recently opened edit dialog, shared by all rows, so that update can dismiss
     * it after a successful save.
     */
    Dialog dialog;
    /**
     * Reassigned each time an edit dialog opens; loadDep's response installs its adapter on
     * whichever spinner this field holds when the reply arrives.
     */
    Spinner spinner_department;
    /**
     * Department ids in server order with no placeholder, so the department at spinner position p
     * has its id at index p-1.
     */
    ArrayList<String> departmentid;
    /**
     * Starts as the constructor's context and is replaced by the RecyclerView's context once a row
     * is inflated; dialogs, toasts and request queues all use it.
     */
    Context context;

    public TrainingAdapter(List<TrainingPojo> trainingPojos, String home, Context context) {
        this.trainingPojos = trainingPojos;
        frag = home;
        this.context = context;
    }
    @Override
    public TrainingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contactView = inflater.inflate(R.layout.training_row, parent, false);
        // Overwrites the stored context with the parent's, so later dialogs are built on the
        // context the list is shown in.
        context = parent.getContext();

        return new TrainingAdapter.ViewHolder(contactView);
    }

    /**
     * Sets every row's flag, then appends every row id to empid in list order, then redraws so all
     * checkboxes show as checked.
     */
    public void selectAll1() {
        for (TrainingPojo pojo : trainingPojos) {
            pojo.setSelected(true);
        }
        for (int i = 0; i < trainingPojos.size(); i++
        ) {
            TrainingPojo pojo = trainingPojos.get(i);
            TrainingFragment.empid.add(pojo.getId());
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every row's flag and empties the whole shared id list, not only the ids of this
     * adapter's rows.
     */
    public void unselectAll1() {
        for (TrainingPojo pojo : trainingPojos) {
            pojo.setSelected(false);
        }
        TrainingFragment.empid.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TrainingAdapter.ViewHolder holder, int position) {
        final TrainingPojo pojo = trainingPojos.get(position);
        holder.designation.setText(pojo.getDesignation_type());
        holder.depart.setText(pojo.getDep_name());
        holder.locationname.setText(pojo.getLoc_name());
        holder.employee_id.setText(pojo.getId());
        holder.employee_name.setText(pojo.getEmp_name());
        holder.companyname.setText(pojo.getCom_name());
        // The number shown is the 1-based adapter position, so the third row shows "3".
        holder.employe_num.setText(String.valueOf(holder.getAdapterPosition()+1));
        // Visibility is changed only in "teamdetails" mode; in any other mode the row keeps the
        // layout's own visibility for the checkbox and edit icon.
        if (frag.equals("teamdetails")) {
            holder.approve_checkbox1.setVisibility(View.GONE);
            holder.edit.setVisibility(View.VISIBLE);
        }

        // Restores the checked state from the row model, so a recycled view does not keep the
        // previous row's tick.
        holder.approve_checkbox1.setChecked(trainingPojos.get(position).isSelected());
        // The tag carries the row model, so the click handler updates the row this view was bound
        // to.
        holder.approve_checkbox1.setTag(trainingPojos.get(position));
        holder.approve_checkbox1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                TrainingPojo pojo = (TrainingPojo) cb.getTag();
                pojo.setSelected(cb.isChecked());
                trainingPojos.get(position).setSelected(cb.isChecked());
                // Checking adds the row id to the shared empid list and unchecking removes it, so
                // the list follows the taps one by one.
                if (cb.isChecked()){
                    TrainingFragment.empid.add(pojo.getId());
                }else {
                    TrainingFragment.empid.remove(pojo.getId());
                }
            }});
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and stores it in the shared field, replacing any
                // earlier one.
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.edit_userdata);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                // Clears the blur-behind flag and centres the window; the next call stretches it
                // to full width with height fitted to its content.
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                dialogWindow.setAttributes(layoutParams);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();

                ImageView close = dialog.findViewById(R.id.close);
                TextView name=dialog.findViewById(R.id.employee_name);
                TextView size=dialog.findViewById(R.id.employee_id);
                TextView hrp=dialog.findViewById(R.id.cu_department);
                TextView qty=dialog.findViewById(R.id.cu_designation);
                spinner_department= dialog.findViewById(R.id.spinner_department);
                Spinner spinner_designation= dialog.findViewById(R.id.spinner_designation);
                // This card is the submit button; its click handler checks both spinners before
                // asking for confirmation.
                CardView cancel=dialog.findViewById(R.id.apply);
                GifImageView spin_kit = dialog.findViewById(R.id.spin_kit);

                name.setText(pojo.getEmp_name());
                size.setText(pojo.getId());
                hrp.setText(pojo.getDep_name());
                qty.setText(pojo.getDesignation_type());
                // The TeamDetailsPojo query is used only for its size in the log line, read before
                // the Realm is closed.
                Realm realm = Realm.getDefaultInstance();
                List<TeamDetailsPojo> teamDetailsPojos =
                        realm.where(TeamDetailsPojo.class).findAll();
                List<String>department=new ArrayList<>();
                // A fresh id list for each dialog; loadDep clears it and fills it when the
                // department reply arrives.
                departmentid = new ArrayList<>();
                Log.d("@2323",String.valueOf(teamDetailsPojos.size()));
                realm.close();
                // Asynchronous: the department spinner stays empty until the server replies.
                loadDep(department,departmentid);
                ArrayList<String>designation=new ArrayList<>();
                ArrayList<String>designationid=new ArrayList<>();

                // Position 0 resets the designation spinner to the placeholder alone; any other
                // position fetches the designations of that department.
                spinner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Selecting position 2 makes getParams send departmentid.get(1), the
                        // second department the server returned.
                        if (spinner_department.getSelectedItemPosition()!=0) {
                            spin_kit.setVisibility(View.VISIBLE);
                            // Both lists are emptied before the request, and again before a
                            // response fills them, so one department's designations never mix
                            // with another's.
                            designation.clear();
                            designationid.clear();
                            StringRequest stringRequest1 = new StringRequest(StringRequest.Method.POST, URLs.ROOT_URL + URLs.URL_GETDESIGNATION, new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("@response", response);
                                    JSONArray jsonArray = null;
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        jsonArray = jsonObject.getJSONArray("desig");
                                        // The loader is hidden once the reply parses; if the reply
                                        // has no "desig" array, the catch block hides it and shows
                                        // a toast instead.
                                        spin_kit.setVisibility(View.GONE);
                                        // An empty array leaves both lists cleared and the
                                        // designation spinner on its previous adapter.
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            designation.clear();
                                            designationid.clear();
                                            // placeholder at index 0, so spinner positions are ids offset by one
                                            designation.add("Select New Designation");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                designation.add(jsonObject1.getString("designation_type"));
                                                designationid.add(jsonObject1.getString("designation_id"));
                                            }
                                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, designation);
                                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            spinner_designation.setAdapter(arrayAdapter);
                                            // This redraws the employee rows, not the spinner; the
                                            // spinner is refreshed by the adapter set just above.
                                            notifyDataSetChanged();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        spin_kit.setVisibility(View.GONE);
                                        Toast.makeText(context, "Designations not available", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    spin_kit.setVisibility(View.GONE);
                                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Realm realm = Realm.getDefaultInstance();
                                    LoginPojo loginPojo = realm.copyFromRealm(realm.where(LoginPojo.class).findFirst());
                                    realm.close();
                                    Map<String, String> params = new HashMap<>();
                                    params.put("org_id", loginPojo.getOrg_id());
                                    params.put("loc_id", loginPojo.getLoc_id());
                                    params.put("com_id", loginPojo.getCom_id());
                                    // The department id is read from the current selection at send
                                    // time, minus one for the placeholder.
                                    params.put("dep_id", String.valueOf(departmentid.get(spinner_department.getSelectedItemPosition()-1)));
                                    Log.d("@params", params.toString());
                                    return params;
                                }
                            };
                            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest1);
                        }else if (spinner_department.getSelectedItemPosition()==0){
                            designation.clear();
                            designationid.clear();
                            designation.add("Select New Designation");
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, designation);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_designation.setAdapter(arrayAdapter);
                            notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks run in order: the department must be past its placeholder, then
                        // the designation, and only then does the confirmation alert appear.
                        if (spinner_department.getSelectedItemPosition()==0) {
                            Toast.makeText(context, "Please Select new Department", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (spinner_designation.getSelectedItemPosition()==0) {
                            Toast.makeText(context, "Please Select new Designation", Toast.LENGTH_SHORT).show();
                        } else {
                                SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                                pDialog.setTitleText("Are you sure?");
                                pDialog.setContentText("Do you want to submit information!")
                                        .setConfirmText("Yes,approve it!");
                                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.setTitleText("Submitted!")
                                                .setContentText("Submited Succesfully!")
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(null)
                                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                        sDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                                        // Positions minus one give the ids, so designation
                                        // position 3 sends designationid.get(2) and department
                                        // position 1 sends departmentid.get(0).
                                        update(pojo.getId(),designationid.get(spinner_designation.getSelectedItemPosition()-1),
                                                departmentid.get(spinner_department.getSelectedItemPosition()-1));
                                    }
                                }).show();
                            pDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.rounded_rectangle_with_border));

                        }
                    }
                });

                // Closing only dismisses the dialog; nothing is sent to the server.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }


                });

            }
        });

    }
    /**
     * Clears both lists, then posts the org, location and company ids. On reply, the placeholder
     * goes in first and names and ids are added in parallel, so department index i+1 pairs with id
     * index i.
     */
    public void loadDep(final List<String>department, final ArrayList<String> departmentid){
        department.clear();
        departmentid.clear();
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, URLs.ROOT_URL + URLs.URL_GETDEPARTMET, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("@response", response);
                JSONArray jsonArray = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("dept");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        department.add("Select New Department");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            department.add(jsonObject1.getString("dep_name"));
                            departmentid.add(jsonObject1.getString("dep_id"));

                        }
                    }
                    // The adapter is installed even when the array is empty, leaving a spinner
                    // with no entries; a parse failure installs nothing.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, department);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_department.setAdapter(arrayAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors show their message and leave the spinner unset.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo= realm.copyFromRealm(realm.where(LoginPojo.class).findFirst());
                realm.close();

                Map<String, String> params = new HashMap<>();
                params.put("org_id", loginPojo.getOrg_id());
                params.put("loc_id", loginPojo.getLoc_id());
                params.put("com_id", loginPojo.getCom_id());

                Log.d("@params", params.toString());

                return params;
            }
        };

        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }
    public void loaddesig(String desig) {
    }
    /**
     * Posts the employee id, designation id, department id and org id. A status of "1" shows the
     * server's message, dismisses the current dialog and reloads the TrainingFragment found
     * through its static recyclerView.
     */
    public void update(final String e_id, final String desig_id, final String dep_id){
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, URLs.ROOT_URL + URLs.URL_UPDATEDESIGNATION, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("@response",response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Any other status, or a reply that is not valid JSON, shows "Data not
                    // Updated" and leaves the dialog open.
                    if (jsonObject.getString("status").equals("1")) {
                        String success = jsonObject.getString("msg");
                        Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        ((TrainingFragment) FragmentManager.findFragment(TrainingFragment.recyclerView)).loadData("teamdetails");
                    }else {
                        Toast.makeText(context, "Data not Updated", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Data not Updated", Toast.LENGTH_LONG).show();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Only org_id is taken from the stored login; the other three values come from the
                // dialog's selections.
                Realm realm = Realm.getDefaultInstance();
                LoginPojo loginPojo = realm.copyFromRealm(realm.where(LoginPojo.class).findFirst());
                realm.close();
                Map<String, String> params = new HashMap<>();
                params.put("id", e_id);
                params.put("desig", desig_id);
                params.put("depart", dep_id);
                params.put("org_id", loginPojo.getOrg_id());
                Log.d("@params", params.toString());
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }
    @Override
    public int getItemCount() {
        return trainingPojos.size();
    }

    /**
     * Returns the adapter's own list object, so changes made through it show up in the rows after
     * a notify call.
     */
    public List<TrainingPojo> getEmployeeList() {
        return trainingPojos;
    }

    /**
     * Looks up each row view once when a row is inflated, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView employee_id, employee_name,companyname, locationname, depart, designation,employe_num;
        ImageView edit;
        CheckBox approve_checkbox1;
        CardView p_root;
        public ViewHolder(View itemView) {
            super(itemView);
            employee_id = itemView.findViewById(R.id.employee_id);
            employee_name = itemView.findViewById(R.id.employee_name);
            approve_checkbox1 = itemView.findViewById(R.id.checkbox1);
            companyname = itemView.findViewById(R.id.companyname);
            locationname=itemView.findViewById(R.id.locationname);
            depart = itemView.findViewById(R.id.depart);
            designation = itemView.findViewById(R.id.designation);
            p_root = itemView.findViewById(R.id.p_root);
            edit=itemView.findViewById(R.id.edit);
            employe_num = itemView.findViewById(R.id.employe_num);
        }
    }
}
