/*
 * Shows each device name in one of two cards per row. A device whose device_status is 0 goes to
 * card2 through text2, and any other status goes to card1 through text1. getItemCount treats a
 * null list as empty.
 */
package com.valrivia.Hrfast.Dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;

import java.util.List;

public class DeviceStatusAdapter extends RecyclerView.Adapter<DeviceStatusAdapter.ViewHolder> {
    private final Context context;

    public DeviceStatusAdapter(List<DeviceStatus> items,Context context) {
        this.items = items;
        this.context = context;
    }

    private List<DeviceStatus> items;

    @Override
    public DeviceStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_device_status, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceStatusAdapter.ViewHolder holder, final int position) {
        // Binding only makes one card visible and never hides the other. Keeping holders out of
        // reuse stops a row that showed card1 from later also showing card2.
        holder.setIsRecyclable(false);
        final DeviceStatus current = items.get(position);
        // Only the text 0 selects card2, so a status of 1 or any other string selects card1.
        if (current.device_status.equalsIgnoreCase("0")) {
            holder.text2.setText(current.device_name);
            holder.card2.setVisibility(View.VISIBLE);
        } else {
            holder.text1.setText(current.device_name);
            holder.card1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text1,text2 ;
        CardView card1,card2;


        public ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            card1 = itemView.findViewById(R.id.card1);
            card2 = itemView.findViewById(R.id.card2);
        }
    }
}
