/*
 * Shows comp-off applications as collapsible rows, each with an approve checkbox, and narrows them
 * by employee name or status. The constructor copies every row into filterList; filter later
 * rebuilds it from compoffApplications, which stays whole. Selection is kept twice and must stay
 * in step: each row's selected flag drives its checkbox, while ComApplicationFragment.empid holds
 * the chosen ids for the fragment's bulk actions. Binding also sets the fragment's approve and
 * reject cards and records each row layout so that only one row is open at a time.
 */
package com.valrivia.Hrfast.ComoffLeave;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists compoff applications. Rows are drawn from filterList, a filtered view of compoffApplications.
 * Ticked rows are tracked by chk_id in the static ComApplicationFragment.empid.
 */
public class ComofftmAdapter extends RecyclerView.Adapter<ComofftmAdapter.ViewHolder> {
    /**
     * Holds the full, unfiltered rows, kept by reference to the caller's list.
     */
    List<Comofftmpojo> compoffApplications;
    private Context mContext;
    private ArrayList<String> categoriesVals;
    List<Comofftmpojo> filterList;
    /**
     * Collects every row layout bound so far, so that a tap can collapse all the others.
     */
    private List<ExpandableRelativeLayout> layouts;
    Boolean isSelectedAll = false;
    /**
     * Fixed at construction, it shows or hides the checkbox on every row.
     */
    Boolean check;
    // The fragment's own approve and reject cards, which each bound row shows or hides.
    CardView apply_card, reject_card;

    public ComofftmAdapter(List<Comofftmpojo> cmlPojos, Context mContext, boolean isSeleAll, CardView apply_card, CardView reject_card) {
        this.compoffApplications = cmlPojos;
        this.apply_card = apply_card;
        this.reject_card = reject_card;
        filterList = new ArrayList<>();
        // filterList is a separate list, so filter can clear it without touching
        // compoffApplications.
        this.filterList.addAll(compoffApplications);
        this.mContext = mContext;
        this.check = isSeleAll;
        layouts = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comoffleaveapp_row, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    /**
     * Acts only on the shown rows whose checkbox is enabled. It appends their chk_id to empid
     * without clearing empid first.
     */
    public void selectAll1() {
        for (Comofftmpojo contact : filterList) {
            if (contact.isChecked()) {
                contact.setSelected(true);
            }
        }
        for (int i = 0; i < filterList.size(); i++) {
            Comofftmpojo comofftmpojo = filterList.get(i);
            if (comofftmpojo.isChecked()) {
                ComApplicationFragment.empid.add(comofftmpojo.getChk_id());
            }
        }
        notifyDataSetChanged();
    }

    public void unselectAll1() {
        // Clears the flag on every row, including rows hidden by the filter, and then empties
        // empid as a whole.
        for (Comofftmpojo contact : compoffApplications) {
            contact.setSelected(false);
        }
        ComApplicationFragment.empid.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions index filterList, so they refer to the filtered rows, not the full list.
        final Comofftmpojo pojo = filterList.get(position);
        holder.apply_date.setText(pojo.getApplied_date());
        Log.d("@name", pojo.getEmp_name());
        holder.employee_name.setText(pojo.getEmp_name());
        holder.date.setText(pojo.getDate());
        holder.status.setText(pojo.getComp_status());
        holder.coapplydate.setText(pojo.getCo_apply_date());
        holder.approvedate.setText(pojo.getApproved_date());
        holder.punchin.setText(pojo.getPunch_in());
        holder.punchout.setText(pojo.getPunch_out());
        holder.remarks.setText(pojo.getRemark());
        holder.hod_name.setText(pojo.getApprove_by());
        holder.slot.setText(pojo.getSlot());
        holder.fnlstatus.setText(pojo.getFinal_status());
        holder.stdate.setText(pojo.getApproved_date());
        holder.availco.setText(pojo.getAvailable_co());
        holder.workhours.setText(pojo.getWork_hours());
        Log.d("@check", String.valueOf(check));
        if (check) {
            holder.approve_checkbox1.setVisibility(View.VISIBLE);
        } else {
            holder.approve_checkbox1.setVisibility(View.INVISIBLE);
        }
        // Show the approve/reject actions that fit the row's final status
        if (pojo.getFinal_status() == null || pojo.getFinal_status().isEmpty()) {
        } else {
            // For example, "Approved" leaves only the reject card, "Rejected" leaves only the
            // approve card, and any other text shows both. The cards sit outside the row, so the
            // last row bound with a non-empty status decides their state.
            if (pojo.getFinal_status().equalsIgnoreCase("Approved")) {
                apply_card.setVisibility(View.GONE);
                reject_card.setVisibility(View.VISIBLE);
            } else if (pojo.getFinal_status().equalsIgnoreCase("Rejected")) {
                apply_card.setVisibility(View.VISIBLE);
                reject_card.setVisibility(View.GONE);
            } else {
                apply_card.setVisibility(View.VISIBLE);
                reject_card.setVisibility(View.VISIBLE);
            }
        }
        // setChecked does not fire an OnClickListener, so restoring a recycled row's tick here
        // never changes empid; only a real tap does.
        holder.approve_checkbox1.setChecked(filterList.get(position).isSelected());
        // The tag carries the row object into the click handler.
        holder.approve_checkbox1.setTag(filterList.get(position));
        holder.approve_checkbox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                Comofftmpojo contact = (Comofftmpojo) cb.getTag();

                contact.setSelected(cb.isChecked());
                filterList.get(position).setSelected(cb.isChecked());
                if (cb.isChecked()) {
                    // Ticking adds the row's chk_id to empid, and unticking removes it again.
                    ComApplicationFragment.empid.add(pojo.getChk_id());

                } else {
                    ComApplicationFragment.empid.remove(pojo.getChk_id());
                }

            }
        });

        // The row's checked flag decides whether its checkbox can be tapped, and selectAll1 uses
        // the same flag.
        if (pojo.isChecked()) {
            holder.approve_checkbox1.setEnabled(true);
        } else {
            holder.approve_checkbox1.setEnabled(false);
        }
        // Each row view's layout is kept once, in whatever order the rows are bound.
        if (!layouts.contains(holder.expandableLayout1)) {
            layouts.add(holder.expandableLayout1);
        }
        // Every bind starts the row collapsed, so a recycled view never shows the previous row's
        // details open.
        holder.expandableLayout1.setExpanded(false);
        // Expanding one row collapses all others
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.expandableLayout1.toggle();
                // Every layout but the tapped row's own is collapsed.
                for (int i = 0; i < layouts.size(); i++) {
                    if (layouts.get(i) != holder.expandableLayout1) {
                        layouts.get(i).setExpanded(false);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return filterList != null ? filterList.size() : 0;
    }

    public void filter(String filterText) {
        // Only the shown list is cleared, and the source list is left as it was.
        filterList.clear();
        // "Select Employee" puts every row back.
        if (filterText.equals("Select Employee")) {
            filterList.addAll(compoffApplications);
        }
        if (filterText.equals("Select Status")) {
            // "Select Status" keeps only rows whose final status contains "pending", ignoring
            // case.
            for (Comofftmpojo comofftmpojo : compoffApplications) {
                if (comofftmpojo.getFinal_status() != null && comofftmpojo.getFinal_status().toLowerCase().contains("Pending".toLowerCase())) {
                    filterList.add(comofftmpojo);
                }
            }
        } else {
            // Keeps rows whose name or final status contains the text, ignoring case. For example,
            // "ram" matches the name "Ram Kumar", and "approved" matches the status "Approved".
            for (Comofftmpojo comofftmpojo : compoffApplications) {
                if (comofftmpojo.getEmp_name().toLowerCase().contains(filterText.toLowerCase()) || (comofftmpojo.getFinal_status() != null && comofftmpojo.getFinal_status().toLowerCase().contains(filterText.toLowerCase()))) {
                    filterList.add(comofftmpojo);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the full list, not the filtered rows that are on screen.
     */
    public List<Comofftmpojo> getEmployeeList() {
        return compoffApplications;
    }

    /**
     * Looks up each row view once, when the holder is made, so that binding does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox approve_checkbox1;
        TextView apply_date, employee_name, date, status, coapplydate, approvedate, punchin,
                punchout, remarks, hod_name, slot, fnlstatus, stdate, availco, workhours, showless;
        LinearLayout expandableButton1;
        ExpandableRelativeLayout expandableLayout1;

        public ViewHolder(View itemView) {
            super(itemView);
            approve_checkbox1 = itemView.findViewById(R.id.checkbox1);
            apply_date = itemView.findViewById(R.id.apply_date);
            employee_name = itemView.findViewById(R.id.employee_name);
            date = itemView.findViewById(R.id.date);
            status = itemView.findViewById(R.id.status);
            coapplydate = itemView.findViewById(R.id.coapplydate);
            approvedate = itemView.findViewById(R.id.approvedate);
            punchin = itemView.findViewById(R.id.punchin);
            punchout = itemView.findViewById(R.id.punchout);
            remarks = itemView.findViewById(R.id.remarks);
            hod_name = itemView.findViewById(R.id.hod_name);
            slot = itemView.findViewById(R.id.slot);
            fnlstatus = itemView.findViewById(R.id.fnlstatus);
            stdate = itemView.findViewById(R.id.stdate);
            availco = itemView.findViewById(R.id.availco);
            workhours = itemView.findViewById(R.id.workhours);
            expandableButton1 = itemView.findViewById(R.id.expandableButton1);
            expandableLayout1 = itemView.findViewById(R.id.expandableLayout1);
            showless = itemView.findViewById(R.id.showless);
        }
    }
}
