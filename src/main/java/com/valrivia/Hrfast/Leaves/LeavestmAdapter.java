/*
 * Binds leave applications to RecyclerView rows in one of two modes, chosen by the check flag.
 * With check true, each row shows the employee name and the application status, plus a selection
 * checkbox. With check false, it shows the name and the final status, and the checkbox is hidden.
 * Selection is kept in two places at once: the selected flag on each Leaveteampojo, and the static
 * empid and la_id lists on LeaveApplicationFragment. The checkbox listener, selectAll1 and
 * unselectAll1 update both. filter rebuilds the visible list from the full list by matching text,
 * and binding in status mode also changes the visibility of two cards owned by the calling screen.
 */
package com.valrivia.Hrfast.Leaves;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;

import java.util.ArrayList;
import java.util.List;

public class LeavestmAdapter extends RecyclerView.Adapter<LeavestmAdapter.ViewHolder> {
    private ArrayList<String> categoriesVals;
    private Context mContext;
    List<Leaveteampojo> leaveApplications;
    /**
     * filterList is the visible subset and leaveApplications is the full list, held by reference.
     * Positions in onBindViewHolder refer to filterList.
     */
    List<Leaveteampojo> filterList;
    Boolean isSelectedAll = false;

    /**
     * Set once by the constructor. True selects the status mode with checkboxes; false selects the
     * mode that shows the name and final status and has no checkbox.
     */
    Boolean check;
    // The fragment's own approve and reject cards, which each bound row shows or hides.
    CardView apply_card, reject_card;

    /**
     * Looks up every row view once, when the row is inflated, so binding only has to set text,
     * state and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        CheckBox approve_checkbox1;
        TextView apply_date;
        TextView employee_name;
        TextView leave_type;
        TextView leave_balance;
        TextView numofdays;
         TextView remarks;
         TextView hod_name;
        TextView fnlstatus;
        CardView p_root;
        TextView stdate;

        TextView fromdate;
        TextView todate;

        public ViewHolder(View view) {
            super(view);
            approve_checkbox1 = view.findViewById(R.id.checkbox1);
            apply_date = view.findViewById(R.id.apply_date);
            employee_name = view.findViewById(R.id.employee_name);
            leave_type = view.findViewById(R.id.leave_type);
            leave_balance = view.findViewById(R.id.leave_balance);
            numofdays = view.findViewById(R.id.numofdays);
            remarks = view.findViewById(R.id.remarks);
           hod_name = view.findViewById(R.id.hod_name);
            fnlstatus = view.findViewById(R.id.fnlstatus);
         stdate = view.findViewById(R.id.stdate);

            p_root = view.findViewById(R.id.p_root);
            fromdate = view.findViewById(R.id.fromdate);
            todate = view.findViewById(R.id.todate);


        }
    }


    @Override
    public LeavestmAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leaveapp_row, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Marks every item in the full list, not only the filtered ones, and adds each item's employee
     * id and application id to the fragment's lists. The la_id check stops an item that was
     * already ticked from being added twice. For example, with items A and B where A was ticked
     * earlier, only B's ids are added.
     */
    public void selectAll1() {
        for (Leaveteampojo leaveteampojo : leaveApplications) {
            leaveteampojo.setSelected(true);
        }
        for (int i = 0; i < leaveApplications.size(); i++) {
            Leaveteampojo getLeaveTypeModel = leaveApplications.get(i);
            if (LeaveApplicationFragment.la_id.contains(getLeaveTypeModel.getLa_id())) {
                continue;
            }
            LeaveApplicationFragment.empid.add(getLeaveTypeModel.getE_id());
            LeaveApplicationFragment.la_id.add(getLeaveTypeModel.getLa_id());

        }
        notifyDataSetChanged();
    }

    /**
     * Clears both static lists completely, not just the ids that came from this adapter, and then
     * redraws every row.
     */
    public void unselectAll1() {
        for (Leaveteampojo leaveteampojo : leaveApplications) {
            leaveteampojo.setSelected(false);
        }
        LeaveApplicationFragment.empid.clear();
        LeaveApplicationFragment.la_id.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position indexes filterList, so after a call to filter the same position can refer to a
        // different item.
        final Leaveteampojo pojo =  filterList.get(position);

        holder.apply_date.setText(pojo.getApp_date());

        if(pojo.getLeave_type()!=null){
            holder.leave_type.setText(pojo.getLeave_type());
        }else {
            holder.leave_type.setText("Long Leave");

        }

        holder.numofdays.setText(pojo.getNo_of_days());
        holder.remarks.setText(pojo.getRemark());
        holder.hod_name.setText(pojo.getApprove_by());
        holder.stdate.setText(pojo.getApproved_date());
        holder.fromdate.setText(pojo.getFrom_date());
        holder.todate.setText(pojo.getTo_date());
        // balance1 decides whether to show, but the text shown is leave_balance. When balance1 is
        // null or empty, the view is cleared.
        if (pojo.getBalance1() != null && !(pojo.getBalance1().isEmpty())) {
            holder.leave_balance.setText(pojo.getLeave_balance());
        } else {
            holder.leave_balance.setText("");
        }
        if (check) {
            holder.employee_name.setText(pojo.getEmp_name());
            holder.fnlstatus.setText(pojo.getApp_status());
            holder.approve_checkbox1.setVisibility(View.VISIBLE);
            // The fragment's apply and reject cards follow the status of the most recently
            // bound row. Approved hides apply, Rejected hides reject, and any other non-empty
            // status shows both.
            if (pojo.getApp_status() != null) {
                if(!(pojo.getApp_status().isEmpty())) {
                    if (pojo.getApp_status().equalsIgnoreCase("Approved")) {
                        apply_card.setVisibility(View.GONE);
                        reject_card.setVisibility(View.VISIBLE);
                    } else if (pojo.getApp_status().equalsIgnoreCase("Rejected")) {
                        reject_card.setVisibility(View.GONE);
                        apply_card.setVisibility(View.VISIBLE);
                    } else {
                        reject_card.setVisibility(View.VISIBLE);
                        apply_card.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            holder.employee_name.setText(pojo.getName());
            holder.fnlstatus.setText(pojo.getFinal_status());
            // INVISIBLE keeps the checkbox's space in the layout, unlike GONE, so the row layout
            // is the same in both modes.
            holder.approve_checkbox1.setVisibility(View.INVISIBLE);
        }

        // Recycled rows get their checked state reset from the item on every bind; otherwise a
        // reused checkbox would still show the previous item's tick.
        holder.approve_checkbox1.setChecked(filterList.get(position).isSelected());
        holder.approve_checkbox1.setTag(filterList.get(position));

        // Each bind replaces the previous listener, so a recycled checkbox only ever acts on the
        // item bound to it last.
        holder.approve_checkbox1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                Leaveteampojo getLeaveTypeModel = (Leaveteampojo) checkBox.getTag();
                getLeaveTypeModel.setSelected(checkBox.isChecked());
                filterList.get(position).setSelected(checkBox.isChecked());
               if (checkBox.isChecked()) {
                    // Ticking adds the ids to the static lists. Unticking removes one matching
                    // occurrence of each with List.remove(Object), which compares by equals.
                    LeaveApplicationFragment.empid.add(pojo.getE_id());
                    LeaveApplicationFragment.la_id.add(pojo.getLa_id());
                } else {
                    LeaveApplicationFragment.empid.remove(pojo.getE_id());
                    LeaveApplicationFragment.la_id.remove(pojo.getLa_id());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the visible subset, not the full list.
        return filterList != null ? filterList.size() : 0;
    }

    /**
     * The list is kept by reference as the full list. The two card views are stored so that
     * onBindViewHolder can change their visibility in status mode.
     */
    public LeavestmAdapter(List<Leaveteampojo> list, Context context, boolean check, CardView apply_card, CardView reject_card) {
        this.leaveApplications = list;
        this.apply_card = apply_card;
        this.reject_card = reject_card;
        // filter() clears and refills only this copy, so leaveApplications keeps every item.
        filterList = new ArrayList<>();
        filterList.addAll(leaveApplications);
        this.mContext = context;
        this.check = check;


    }

    /**
     * Rebuilds filterList from leaveApplications and redraws. "Select Status" keeps items whose
     * application status contains "pending", in any case. Any other text keeps items whose
     * employee name or application status contains that text, ignoring case; for example, "app"
     * keeps an item whose status is Approved.
     */
    public void filter(String text) {
        filterList.clear();
        if (text.equals("Select Employee")) {
            filterList.addAll(leaveApplications);
        }
        if (text.equals("Select Status")) {
           for (Leaveteampojo leaveteampojo : leaveApplications) {
                if (leaveteampojo.getApp_status().toLowerCase().contains("Pending".toLowerCase())) {
                    filterList.add(leaveteampojo);
                }
            }
        }else {
            for (Leaveteampojo leaveteampojo : leaveApplications) {
                if (leaveteampojo.getEmp_name().toLowerCase().contains(text.toLowerCase())||leaveteampojo.getApp_status().toLowerCase().contains(text.toLowerCase())) {
                    filterList.add(leaveteampojo);
                }
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Returns the full list, as the same reference the adapter holds, so selection flags read from
     * it include items that filter has hidden.
     */
    public List<Leaveteampojo> getEmployeeList() {
        return leaveApplications;
    }
}
