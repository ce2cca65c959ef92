/*
 * Lists attendance applications in a RecyclerView in one of two modes fixed when the adapter is
 * built. check true shows the user's own applications in myapplication_row; false shows team
 * applications in teamapplication_row, with checkboxes for approval. Selection lives both in each
 * pojo's selected flag and in the static empid and w_id collections on TeamApplicationFragment,
 * which selectAll1, unselectAll1 and the checkbox listener update together. filter rebuilds
 * filterList from teamApplications using a spinner's text and then redraws every row.
 */
package com.valrivia.Hrfast.attendance;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.util.DateUtilPojo;

import java.util.ArrayList;
import java.util.List;

public class TeamApplicationAdapter extends RecyclerView.Adapter<TeamApplicationAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> categoriesVals;
    List<TeamApplicationPojo> teamApplications;
    List<TeamApplicationPojo> filterList;
    Boolean isSelectedAll = false;
    /**
     * Mode flag, assigned from a primitive in the constructor so it is non-null whenever it is
     * unboxed in the if tests.
     */
    Boolean check;
    // The fragment's own approve and reject buttons, whose cards each bound row shows or hides.
    Button approve, reject;


    /**
     * teamApplications is kept as passed in and is the source for filtering and select-all. Rows are
     * drawn from filterList, which starts as a copy holding every item.
     */
    public TeamApplicationAdapter(List<TeamApplicationPojo> teamApplications, Context mContext,boolean check1, Button approve, Button reject) {
        this.teamApplications = teamApplications;
        this.approve = approve;
        this.reject = reject;
        filterList = new ArrayList<>();
        filterList.addAll(this.teamApplications);
        this.mContext = mContext;
        this.check = check1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout is chosen per adapter and not per viewType, so all rows share one layout for
        // the adapter's whole life.
        Log.d("Check", check.toString());
        if (check){
            View view;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myapplication_row, viewGroup, false);
            return new ViewHolder(view);
        }
        else {
            View view;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teamapplication_row, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Marks every item in teamApplications, including ones hidden by the current filter, and
     * appends each item's empid and w_id to the fragment's collections; whether repeated ids are
     * kept depends on those collections' type.
     */
    public void selectAll1() {
        for (TeamApplicationPojo d : teamApplications) {
            d.setSelected(true);
        }
        for (int i=0;i<teamApplications.size();i++){
            TeamApplicationPojo sp = teamApplications.get(i);
            TeamApplicationFragment.empid.add(sp.getEmpid());
            TeamApplicationFragment.w_id.add(sp.getW_id());

        }
        notifyDataSetChanged();
    }

    /**
     * Clears the fragment's id collections entirely, not just the ids of the rows currently shown.
     */
    public void unselectAll1() {
        for (TeamApplicationPojo d : teamApplications) {
            d.setSelected(false);

        }
        TeamApplicationFragment.empid.clear();
        TeamApplicationFragment.w_id.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // The position indexes the filtered list, not teamApplications.
        final TeamApplicationPojo sp = filterList.get(i);

        // These views are null-checked because findViewById returns null for ids that a row's
        // layout lacks, so these fields may be missing from one of the two layouts. Views used
        // below without a check must exist in both.
        if (null != viewHolder.check_in) {
            viewHolder.check_in.setText(sp.getCheck_in());
        }
        if (null != viewHolder.check_out) {
            viewHolder.check_out.setText(sp.getCheck_out());
        }
        if (null != viewHolder.check_in_loc) {
            viewHolder.check_in_loc.setText(sp.getPunchin_loc());
        }
        if (null != viewHolder.check_out_loc) {
            viewHolder.check_out_loc.setText(sp.getPunchout_loc());
        }
        if (null != viewHolder.actual_status) {
            viewHolder.actual_status.setText(sp.getCheckin_status());
        }

        if (check){

            // In own mode the employee_id and employee_name views show check-in and check-out
            // times, cut to hours and minutes: "09:15:00" shows as "09:15". A non-empty time must
            // contain a colon.
            if (sp.getCheck_in() != null && !sp.getCheck_in().equalsIgnoreCase("")) {
                String str1 = sp.getCheck_in();
                String[] str2 = str1.split(":");
                String part1 = str2[0];
                String part2 = str2[1];
                viewHolder.employee_id.setText(part1 + ":" + part2);
            }
            else{
                viewHolder.employee_id.setText("");
            }
            if (sp.getCheck_out() != null && !sp.getCheck_out().equalsIgnoreCase("")) {
            String str1 = sp.getCheck_out();
            String[] str2 = str1.split(":");
            String part1 = str2[0];
            String part2 = str2[1];
            viewHolder.employee_name.setText(part1 + ":" + part2);
            }
            else{
                viewHolder.employee_name.setText("");
            }
            viewHolder.remark.setText(sp.getRemarks());
            viewHolder.time.setText(sp.getApplied_time());
            viewHolder.ofdate.setText(sp.getApproved_date());
            viewHolder.applied_date.setText(sp.getApplied_date());
            // getCheckin_status must be non-null here, since toUpperCase is called on it.
            viewHolder.status.setText(sp.getCheckin_status().toUpperCase());
            viewHolder.approved_date.setText(sp.getApp_status());
            viewHolder.type.setText(sp.getApplied_type());
            viewHolder.approved_by.setText(sp.getApproved_by());
            // date1 is read as MM/dd/yyyy and shown in DateUtilPojo's ddMMMYY form.
            DateUtilPojo dateUtilPojo = new DateUtilPojo(sp.getDate1(), "MM/dd/yyyy");
            viewHolder.date.setText(dateUtilPojo.getddMMMYY());

        }
        else{


            // In team mode these views show the applicant's id, name, company and the application
            // fields.
            viewHolder.employee_id.setText(sp.getEmpid());
            viewHolder.employee_name.setText((sp.getEmp_name()));
            viewHolder.companyname.setText(sp.getCom_name());
            viewHolder.remark.setText(sp.getRemark());
            viewHolder.time.setText(sp.getTime());
            viewHolder.ofdate.setText(sp.getDate());
            viewHolder.applied_date.setText(sp.getApplied_date());
            // getApp_status must be non-null; it is upper-cased here and compared just below.
            viewHolder.status.setText(sp.getApp_status().toUpperCase());
            viewHolder.approved_date.setText(sp.getApproved_date());
            viewHolder.type.setText(sp.getType());
            viewHolder.approved_by.setText(sp.getApprove_by());
            // This branch runs only when check is false, so the checkbox ends up visible.
            if (check){
                viewHolder.approve_checkbox1.setVisibility(View.INVISIBLE);}
            else {
                viewHolder.approve_checkbox1.setVisibility(View.VISIBLE);}

            Log.d("TeamApp", sp.getApp_status());
            // Every bound row sets the visibility of the fragment's approve and reject cards, so
            // the status of the last row bound wins. Both views' parents must be CardView, or the
            // casts throw. Statuses other than Approved or Rejected (ignoring case) show both
            // cards.
            if (sp.getApp_status().equalsIgnoreCase("Approved")) {
                ((CardView) approve.getParent()).setVisibility(View.GONE);
                ((CardView) reject.getParent()).setVisibility(View.VISIBLE);
            }
            else if (sp.getApp_status().equalsIgnoreCase("Rejected")) {
                ((CardView) approve.getParent()).setVisibility(View.VISIBLE);
                ((CardView) reject.getParent()).setVisibility(View.GONE);
            }
            else{
                ((CardView) approve.getParent()).setVisibility(View.VISIBLE);
                ((CardView) reject.getParent()).setVisibility(View.VISIBLE);
            }



            // The checkbox state is restored from the pojo on every bind because holders are
            // recycled. The tag carries the row's pojo so the listener can reach it.
            viewHolder.approve_checkbox1.setChecked(filterList.get(i).isSelected());
            viewHolder.approve_checkbox1.setTag(filterList.get(i));
            viewHolder.approve_checkbox1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb= (CheckBox) v;
                    TeamApplicationPojo data= (TeamApplicationPojo) cb.getTag();
                    // Updates the selected flag on the tagged pojo and on the filterList item at
                    // the bound position.
                    data.setSelected(cb.isChecked());
                    filterList.get(i).setSelected(cb.isChecked());
                    // Ticking adds this row's empid and w_id to the fragment's collections;
                    // unticking removes them by value.
                    if (cb.isChecked())
                    {
                        TeamApplicationFragment.empid.add(sp.getEmpid());
                        TeamApplicationFragment.w_id.add(sp.getW_id());
                    }
                    else
                    {
                        TeamApplicationFragment.empid.remove(sp.getEmpid());
                        TeamApplicationFragment.w_id.remove(sp.getW_id());
                    }

                }
            });


        }

    }
    @Override
    public int getItemCount() {
        // A null filterList counts as zero rows.
        return filterList != null ? filterList.size() : 0;
    }
    /**
     * The exact texts "Select Employee" and "Select Status" count as placeholders and restore
     * every item. Any other text is matched as a case-insensitive substring: against app_status in
     * own mode, and against the employee name or app_status in team mode, so "app" matches
     * "Approved". The fields compared must be non-null.
     */
    public void filter(String charSequence) {
        filterList.clear();
        if (charSequence.equals("Select Employee")||charSequence.equals("Select Status")){
            filterList.addAll(teamApplications);
        }
        else {
            for (TeamApplicationPojo mm : teamApplications) {
                if (check){
                    if (mm.getApp_status().toLowerCase().contains(charSequence.toLowerCase())) {
                        filterList.add(mm);
                    }
                }

                else {
                    if (mm.getEmp_name().toLowerCase().contains(charSequence.toLowerCase()) || (mm.getApp_status().toLowerCase().contains(charSequence.toLowerCase()))) {
                        filterList.add(mm);

                    }
                }

            }
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the full, unfiltered list, including items that the current filter hides.
     */
    public List<TeamApplicationPojo> getEmployeeList() {
        return teamApplications;
    }
    /**
     * Holds every view id used by either layout; ids missing from the inflated layout leave their
     * field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView p_root;
        TextView employee_id, employee_name, remark, time, ofdate, applied_date, status, approved_date, type, approved_by,
                date,check_out,check_in,check_out_loc,check_in_loc,actual_status,companyname;
        CheckBox approve_checkbox1;

        public ViewHolder(View view) {
            super(view);


            employee_id = view.findViewById(R.id.employee_id);
            companyname = view.findViewById(R.id.companyname);
            employee_name = view.findViewById(R.id.employee_name);
            remark = view.findViewById(R.id.remark);
            time = view.findViewById(R.id.time);
            ofdate = view.findViewById(R.id.ofdate);
            applied_date = view.findViewById(R.id.applied_date);
            status = view.findViewById(R.id.status);
            approved_date = view.findViewById(R.id.approved_date);
            type = view.findViewById(R.id.type);
            approved_by = view.findViewById(R.id.approved_by);
            approve_checkbox1 = view.findViewById(R.id.checkbox1);
            date = view.findViewById(R.id.date);
            check_in = view.findViewById(R.id.check_in);
            check_out = view.findViewById(R.id.check_out);
            check_in_loc = view.findViewById(R.id.check_in_loc);
            check_out_loc = view.findViewById(R.id.check_out_loc);
            actual_status = view.findViewById(R.id.actual_status);

        }
    }
}
