/*
 * Shows a list of LeaveCardPojo as rows inflated from leave_card_row in a RecyclerView. The
 * adapter holds the caller's list by reference. Both getItemCount and onBindViewHolder read it on
 * every call, so the row count and row contents come from the same list. Each row shows the month
 * and the pl, cl and sl values from the c-prefixed and a-prefixed getters.
 */
package com.valrivia.Hrfast.Leaves;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;

import java.util.List;

public class LeaveCard_Adapter extends RecyclerView.Adapter<LeaveCard_Adapter.ViewHolder> {

    List<LeaveCardPojo> leaveCardPojos;

    public LeaveCard_Adapter(List<LeaveCardPojo> leaveCardPojos) {
        this.leaveCardPojos = leaveCardPojos;
    }

    @Override
    public LeaveCard_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot lets RecyclerView add the row itself while the row still
        // takes layout params from the parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leave_card_row, parent, false);
        return new LeaveCard_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LeaveCard_Adapter.ViewHolder holder, int position) {


        // Position is always below getItemCount, which reads the same list, so get stays in range.
        LeaveCardPojo leaveCardPojo = leaveCardPojos.get(position);
        // Text goes in exactly as stored; a null value shows as empty text in a TextView.
        holder.creditpl.setText(leaveCardPojo.getCleavepl());
        holder.creditcl.setText(leaveCardPojo.getCleavecl());
        holder.creditsl.setText(leaveCardPojo.getCleavesl());
        holder.availpl.setText(leaveCardPojo.getAlevepl());
        holder.availcl.setText(leaveCardPojo.getAlevecl());
        holder.availsl.setText(leaveCardPojo.getAlevesl());
        holder.month.setText(leaveCardPojo.getMonth());


    }

    @Override
    public int getItemCount() {
        return leaveCardPojos.size();
    }


    /**
     * Finds each row's views once when the row is inflated, so rebinding a recycled row reuses
     * these references instead of searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView creditpl, creditcl, creditsl,
                availpl, availcl, availsl, month;
        LinearLayout avail_card_pl, avail_card_cl, avail_card_sl;

        public ViewHolder(View itemView) {
            super(itemView);

            creditpl = itemView.findViewById(R.id.creditpl);
            creditcl = itemView.findViewById(R.id.creditcl);
            creditsl = itemView.findViewById(R.id.creditsl);
            availpl = itemView.findViewById(R.id.availpl);
            availcl = itemView.findViewById(R.id.availcl);
            availsl = itemView.findViewById(R.id.availsl);
            month = itemView.findViewById(R.id.month);
            avail_card_pl = itemView.findViewById(R.id.avail_card_pl);
            avail_card_cl = itemView.findViewById(R.id.avail_card_cl);
            avail_card_sl = itemView.findViewById(R.id.avail_card_sl);


        }
    }
}
