package com.valrivia.Hrfast.display;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.login.LoginPojo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows shown come only from attendanceCopy. Adapter positions index into attendanceCopy, not into
 * the full attendance results.
 */
public class DisplayAdapter extends RecyclerView.Adapter<DisplayAdapter.ViewHolder> {
    // attendance holds all the records that are fed into the adapter
    RealmResults<DisplayPojo> attendance = Realm.getDefaultInstance().where(DisplayPojo.class).findAll();

    // attendanceCopy is a shallow copy of attendance that is modified when filtering
    List<DisplayPojo> attendanceCopy = new ArrayList<>();

    // constructor that initializes with an initial filter
    public DisplayAdapter(String filter) {
        // Field initializers run after super() and before the filter call below, so attendance is
        // already loaded when the first filter runs.
        super();
        // filter to records whose name or id contain the substring
        filter(filter);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the row layout from xml when needed
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.card_attendance2, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, which is attendanceCopy's size.
        DisplayPojo displayPojo = attendanceCopy.get(position);
        holder.bindViews(displayPojo);
    }

    //Bind views to the recycler view
    public class ViewHolder extends RecyclerView.ViewHolder {
        // member variables
        private TextView txtsl , txtcl, txtpl, txtco, txtweekoff, txtpublicholidays, txtpresentdays, txttotalpayable, txtlatemark, txtabsentdays, txttotaldays, txtempname, txtempcode;
        View parent,child;

        public ViewHolder(View itemView) {
            super(itemView);
            txtsl = itemView.findViewById(R.id.txt_sl);
            txtcl = itemView.findViewById(R.id.txt_cl);
            txtpl = itemView.findViewById(R.id.txt_pl);
            txtco = itemView.findViewById(R.id.txt_co);
            txtweekoff = itemView.findViewById(R.id.txt_week_off);
            txtpublicholidays = itemView.findViewById(R.id.txt_public_holidays);
            txtpresentdays = itemView.findViewById(R.id.txt_present_days);
            txttotalpayable = itemView.findViewById(R.id.txt_total_payable);
            txtlatemark = itemView.findViewById(R.id.txt_late_mark);
            txtabsentdays = itemView.findViewById(R.id.txt_absent_days);
            txttotaldays = itemView.findViewById(R.id.txt_total_days);
            txtempname = itemView.findViewById(R.id.txt_emp_name);
            txtempcode = itemView.findViewById(R.id.txt_emp_code);
        }
        public void bindViews(DisplayPojo displayPojo) {
            txtsl.setText(displayPojo.getSL());
            txtcl.setText(displayPojo.getCL());
            txtpl.setText(displayPojo.getPL());
            txtco.setText(displayPojo.getCO());
            txtweekoff.setText(displayPojo.getEmp_week_off());
            txtpublicholidays.setText(displayPojo.getEmp_public_holiday());
            txtpresentdays.setText(displayPojo.getEmp_present_days());
            txttotalpayable.setText(displayPojo.getEmp_actual_payable());
            txtlatemark.setText(displayPojo.getEmp_latemark_deduction());
            txtabsentdays.setText(displayPojo.getEmp_absent_days());
            txttotaldays.setText(displayPojo.getEmp_total_days());
            txtempname.setText(displayPojo.getEmp_name());
            txtempcode.setText(displayPojo.getId());
        }
    }

    // filter the data - only include records whose name or id contain the given substring
    public void filter(String query) {
        // query must not be null. Lowercasing it here and each name and id below makes the match
        // case-insensitive.
        query = query.toLowerCase();
        // reset the copy
        attendanceCopy = new ArrayList<>();

        // An empty query does not show every row. It shows only rows whose name equals the
        // logged-in employee's name, ignoring case, and a stored LoginPojo is required.
        if (query.length() == 0) {
            // if the query is blank, then include only the logged-in employee's records
            Realm realm = Realm.getDefaultInstance();
            LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
            for (DisplayPojo approle : attendance) {
                if (approle.getEmp_name().equalsIgnoreCase(loginPojo.getEmp_name())) {
                    attendanceCopy.add(approle);
                }
            }
            // Closes only the instance opened above. The instance behind attendance stays open.
            realm.close();
        } else {
            // if the query exists, then filter
            for (DisplayPojo approle : attendance) {
                // Substring match on either field. For example, query "ra" keeps a row named
                // "Ravi" and a row whose id is "RA12".
                if (approle.getEmp_name().toLowerCase().contains(query) || approle.getId().toLowerCase().contains(query)) {
                    attendanceCopy.add(approle);
                }
            }
        }
        // Full refresh, because the list was rebuilt rather than edited item by item.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return attendanceCopy.size();
    }
}
