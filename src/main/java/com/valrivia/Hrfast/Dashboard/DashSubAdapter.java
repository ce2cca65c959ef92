/*
 * Binds a list of DashSubPojo rows to dash_sub_row views for the dashboard drill-down list. The
 * list passed in is kept as given, and getItemCount reads its size, so the adapter shows whatever
 * that list holds when the RecyclerView asks.
 */
package com.valrivia.Hrfast.Dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;

import java.util.List;

public class DashSubAdapter extends RecyclerView.Adapter<DashSubAdapter.ViewHolder> {

    List<DashSubPojo> subPojos;

    public DashSubAdapter(List<DashSubPojo> subPojos) {
        this.subPojos = subPojos;
    }

    @NonNull
    @Override
    public DashSubAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dash_sub_row, parent, false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DashSubAdapter.ViewHolder holder, int position) {

        DashSubPojo dashSubPojo=subPojos.get(position);

        holder.employee_id.setText(dashSubPojo.getId());
        holder.employee_name.setText(dashSubPojo.getEmp_name());
        holder.locationname.setText(dashSubPojo.getLoc_name());
        holder.report.setText(dashSubPojo.getReporting_to());
        holder.designation.setText(dashSubPojo.getDesignation_type());

        // When tot_years is present, the report field shows it under a Total Years label,
        // overwriting the reporting_to text set above. Otherwise the label goes back to the
        // layout's own text, which a reused holder may have lost to an earlier Total Years row.
        if (dashSubPojo.getTot_years() !=null){
            holder.report_txt.setText("Total Years");
            holder.report.setText(dashSubPojo.getTot_years());

        } else {
            holder.report_txt.setText(holder.report_label);
        }
    }

    @Override
    public int getItemCount() {
        return subPojos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

         TextView employee_id, employee_name, locationname, report,designation,report_txt;
         /**
          * This is the label text read from the layout once, when the holder is created. It is
          * kept so binding can restore it after the label was changed to Total Years.
          */
         CharSequence report_label;

        public ViewHolder(View itemView) {
            super(itemView);

            employee_id = itemView.findViewById(R.id.employee_id);
            employee_name = itemView.findViewById(R.id.employee_name);
            locationname = itemView.findViewById(R.id.locationname);
            report = itemView.findViewById(R.id.report);
            report_txt = itemView.findViewById(R.id.report_txt);
            report_label = report_txt.getText();
            designation = itemView.findViewById(R.id.designation);
        }
    }
}
