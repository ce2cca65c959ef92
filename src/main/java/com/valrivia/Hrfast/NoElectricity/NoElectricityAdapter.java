/*
 * Shows a list of NoElectricityPojo rows in a RecyclerView, each with date, shift, check-in time
 * cut to hours and minutes, status, employee id, name and an approval checkbox. A row's tick state
 * is kept in its pojo's selected flag. Each tick or untick also adds or removes that employee id
 * in NoElectricityFragment's static empid list, which the fragment reads when it sends approvals.
 * selectAll and unselectAll change every flag and the shared list together, then redraw all rows.
 */
package com.valrivia.Hrfast.NoElectricity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.util.DateUtilPojo;

import java.util.List;

public class NoElectricityAdapter extends RecyclerView.Adapter<NoElectricityAdapter.ViewHolder> {


    /**
     * The list is stored by reference, so removeItem, getEmployeeList and selection flags all act
     * on the same list object the caller passed in.
     */
    List<NoElectricityPojo> noElectricityPojos;
    Boolean isSelectedAll=false;
    public NoElectricityAdapter(List<NoElectricityPojo> noElectricityPojos) {
        this.noElectricityPojos = noElectricityPojos;

    }

    /**
     * Looks up each row's views once when the row is inflated, so later binds of a recycled row
     * reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date,shift,checkin,status,employee_id,employee_name;
        CheckBox approve_checkbox;
        public ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            shift = view.findViewById(R.id.shift);
            checkin = view.findViewById(R.id.check_in);
            status = view.findViewById(R.id.status);
            employee_id = view.findViewById(R.id.employee_id);
            employee_name = view.findViewById(R.id.employee_name);
            approve_checkbox=view.findViewById(R.id.approve_checkbox);
        }
    }

    @Override
    public NoElectricityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.noelectricity_row, parent, false);

        return new NoElectricityAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NoElectricityAdapter.ViewHolder holder, final int position) {
        final NoElectricityPojo pojo = noElectricityPojos.get(position);

        // The stored date is parsed with the "MM/dd/yyyy" pattern and displayed through getddMMYY.
        DateUtilPojo dateUtilPojo = new DateUtilPojo(pojo.getDate1(),"MM/dd/yyyy");
        holder.date.setText(dateUtilPojo.getddMMYY());
        holder.shift.setText(pojo.getShift());

        // Show only hours and minutes of the check-in time
        String[] checkin;
        // A value such as "09:15:30" splits into ["09","15","30"] and is shown as "09:15". An
        // empty check-in sets blank text so a recycled row does not keep the previous row's time.
        if(!pojo.getCheck_in().isEmpty()) {
            checkin = pojo.getCheck_in().split(":");
            holder.checkin.setText(checkin[0]+":" + checkin[1]);
        }
        else{
            holder.checkin.setText("");
        }

        holder.status.setText(pojo.getCheckin_status());
        holder.employee_id.setText(pojo.getEmp_UserId());
        holder.employee_name.setText(pojo.getEmp_name());

        // The checked state is set from the pojo on every bind because rows are recycled. The tag
        // carries the bound pojo so the click handler updates that row.
        holder.approve_checkbox.setChecked(noElectricityPojos.get(position).isSelected());
        holder.approve_checkbox.setTag(noElectricityPojos.get(position));
        // A click listener is used rather than a checked-change listener, so the setChecked call
        // above does not fire it during binding.
        holder.approve_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;

                NoElectricityPojo pojo = (NoElectricityPojo) cb.getTag();
                pojo.setSelected(cb.isChecked());
                noElectricityPojos.get(position).setSelected(cb.isChecked());

                // Ticking appends the id to the shared list. Unticking removes the first equal
                // entry, as ArrayList.remove(Object) does.
                if(cb.isChecked())
                {
                    NoElectricityFragment.empid.add(pojo.getEmp_UserId());
                }
                else if(cb.isChecked()==false )
                {
                    NoElectricityFragment.empid.remove(pojo.getEmp_UserId());
                }

            }
        });



    }

    public void removeItem(int position) {
        noElectricityPojos.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return noElectricityPojos.size();
    }

    public List<NoElectricityPojo> getEmployeeList() {
        return noElectricityPojos;
    }

    /**
     * Flags every row, appends each row's id to the shared list, then redraws so every checkbox
     * shows ticked.
     */
    public void selectAll() {
        for (NoElectricityPojo noElectricityPojo : noElectricityPojos) {
            noElectricityPojo.setSelected(true);
        }

        for(int i=0;i<noElectricityPojos.size();i++)
        {
            NoElectricityPojo pojo = noElectricityPojos.get(i);

            NoElectricityFragment.empid.add(pojo.getEmp_UserId());
        }
        notifyDataSetChanged();
    }
    /**
     * Clears every flag and empties the whole shared id list, then redraws.
     */
    public void unselectAll() {
        for (NoElectricityPojo noElectricityPojo : noElectricityPojos) {
            noElectricityPojo.setSelected(false);
        }
        NoElectricityFragment.empid.clear();
        notifyDataSetChanged();
    }



}
