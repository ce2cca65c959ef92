/*
 * Shows one row per payslip with its date range, month title and net amount, and opens a
 * PaySlipDetailsFragment for the tapped row. The list is held by reference as given and read on
 * each bind. rupeeFormat is a static helper that turns a plain digit string into comma-grouped
 * text for the amount column.
 */
package com.valrivia.Hrfast.navigationDraweritems.PayslipsScreens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.util.DateUtilPojo;

import java.util.List;

public class PaySlipListAdapter extends RecyclerView.Adapter<PaySlipListAdapter.ViewHolder> {

    List<PaySlipListPojo> paySlipListPojos;
    Context context;

    /**
     * The list is stored without copying, so later changes to it by the caller reach the rows only
     * after a notify call or a new adapter.
     */
    public PaySlipListAdapter(List<PaySlipListPojo> paySlipListPojos,Context context){
        this.paySlipListPojos=paySlipListPojos;
        this.context=context;
    }
    @Override
    public PaySlipListAdapter.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        itemView = inflater.inflate(R.layout.paysliplist_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PaySlipListAdapter.ViewHolder holder,int position) {
        final PaySlipListPojo pojo =paySlipListPojos.get(position);

        String date = pojo.getDate();
        String process_date = pojo.getProcess_date();

        // Both strings are parsed with the yyyy-MM-dd pattern and reformatted by getddMMYY, then
        // joined with " - " to form the period label.
        DateUtilPojo dt1 = new DateUtilPojo(date,"yyyy-MM-dd");
        DateUtilPojo dt2 = new DateUtilPojo(process_date,"yyyy-MM-dd");

        String first_date = dt1.getddMMYY();
        String second_date = dt2.getddMMYY();

        String fd_sd = first_date+" - "+second_date;
        holder.dates.setText(fd_sd);
        holder.month_name.setText(pojo.getMonth_name()+" Payslip");
        // When the amount is null or empty, the row's amount text is left blank.
        holder.net_salary.setText("");
        // The blank set above also matters because holders are reused: without it a row with no
        // amount would keep the figure of the row previously bound to it.
        if (pojo.getEmp_final_net_payment() != null){
            if (!pojo.getEmp_final_net_payment().isEmpty()){
                String net_sal = rupeeFormat(pojo.getEmp_final_net_payment());
                net_sal =  "Rs " + net_sal;
                holder.net_salary.setText(net_sal);
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the row view's context is an AppCompatActivity, which holds
                // when the RecyclerView was inflated inside one.
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();

                Fragment myFragment = new PaySlipDetailsFragment();
                Bundle bundle = new Bundle();
                // The details screen receives the month name and the raw date strings from the
                // pojo, not the reformatted text shown in this row.
                bundle.putString("tittle",pojo.getMonth_name());
                bundle.putString("fdate",pojo.getDate());
                bundle.putString("tdate",pojo.getProcess_date());
                myFragment.setArguments(bundle);
                // Replacing the content container and adding to the back stack lets Back return to
                // the list, whose fragment refetches in onResume.
                fragmentTransaction.replace(R.id.activity_content1, myFragment);
                fragmentTransaction.addToBackStack("PaySlipDetailsFragment");
                fragmentTransaction.commit();
            }
        });
    }

    // Groups digits Indian style: last digit kept apart, the rest in pairs separated by commas
    public static String rupeeFormat(String value){

        // Commas already present are stripped first; the value must then have at least one
        // character, since charAt(length - 1) is read without a check. Example 1234567: last digit
        // 7 is set aside, len starts at 5, and walking left a comma goes in after every second
        // digit unless i is 0, building 12,34,56, so the result is 12,34,567. A single digit such
        // as 5 skips the loop and comes back as 5.
        value = value.replace(",", "");

        char lastDigit = value.charAt(value.length() - 1);
        String result = "";
        int len = value.length() - 1-1;
        int nDigits = 0;




        for (int i = len; i >= 0; i--)
        {
            result = value.charAt(i) + result;
            nDigits++;
            // The i > 0 test stops a leading comma: for 12345 the pair 12 ends at i = 0, giving
            // 12,34 plus 5, which is 12,345.
            if (((nDigits % 2) == 0) && (i > 0))
            {

                result = "," + result;
            }
        }

        return (result + lastDigit);
    }



    @Override
    public int getItemCount() {
        return paySlipListPojos.size();
    }



    /**
     * Looks the three text views up once per inflated row, so onBindViewHolder only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView dates,month_name,net_salary;

        public ViewHolder (View itemView) {
            super(itemView);
            dates = itemView.findViewById(R.id.dates);
            month_name = itemView.findViewById(R.id.month_name);
            net_salary = itemView.findViewById(R.id.net_salary);
        }
    }
}
