/*
 * RecyclerView adapter that owns its own list of DailyPunchPojo and inflates a row_dailypunches
 * view for each item. The list starts empty and is filled through the live list that
 * getEmployeeList returns.
 */
package com.valrivia.Hrfast.attendance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;

import java.util.ArrayList;
import java.util.List;

public class DailyPunchAdapter extends RecyclerView.Adapter<DailyPunchAdapter.ViewHolder> {

    /**
     * Starts empty; the adapter never replaces it, so the reference returned by getEmployeeList
     * stays valid.
     */
    List<DailyPunchPojo> pojos = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dailypunches, parent, false);
        return new ViewHolder(v);
    }

    /**
     * The position must be within the list, or List.remove throws; the removal notice is sent
     * before a full refresh.
     */
    public void removeItem(int position) {
        pojos.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

    }

    @Override
    public int getItemCount() {
        return pojos.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller that changes it must also notify the
     * adapter.
     */
    public List<DailyPunchPojo> getEmployeeList() {
        return pojos;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView employee_id, client, employee_name, description, contact, location;
        CheckBox approve_checkbox;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
