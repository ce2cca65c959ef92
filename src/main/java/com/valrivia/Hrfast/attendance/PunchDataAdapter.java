/*
 * Fills a RecyclerView with a mixed list of date headers and punch rows. getItemViewType returns
 * each item's own getType, onCreateViewHolder inflates the matching layout for that type, and
 * onBindViewHolder casts the item at that position to the matching subclass. An item reporting
 * TYPE_DATE must be a PunchDateItemPunch, and one reporting TYPE_GENERAL a PunchGeneralItemPunch,
 * or the cast throws. The list is held by reference, so a caller that changes it must then notify
 * the adapter.
 */
package com.valrivia.Hrfast.attendance;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;

import java.util.ArrayList;
import java.util.List;

public class PunchDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The empty default is replaced by the constructor with the caller's own list, so the two
     * share the same object.
     */
    List<PunchListItem> consolidatedList = new ArrayList<>();

    public PunchDataAdapter(Context mContext, List<PunchListItem> consolidatedList) {
        this.consolidatedList = consolidatedList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For a type that is neither constant this stays null and null is returned, so items must
        // report only TYPE_DATE or TYPE_GENERAL.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case PunchListItem.TYPE_DATE:

                View general = inflater.inflate(R.layout.itemsh, parent, false);
                viewHolder = new DateViewHolder(general);
                break;
            case PunchListItem.TYPE_GENERAL:

                View general1 = inflater.inflate(R.layout.items, parent, false);
                viewHolder = new GeneralViewHolder(general1);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case PunchListItem.TYPE_DATE:
                // The cast relies on the item at this position having reported TYPE_DATE through
                // getItemViewType.
                PunchDateItemPunch punchDateItemPunchPunch = (PunchDateItemPunch) consolidatedList.get(position);
                DateViewHolder dateViewHolder = (DateViewHolder) holder;
                dateViewHolder.txtTitle.setText(punchDateItemPunchPunch.getDate());
                Log.d("@data", String.valueOf(punchDateItemPunchPunch.getDate()));
                break;
            case PunchListItem.TYPE_GENERAL:
                PunchGeneralItemPunch punchGeneralItemPunch = (PunchGeneralItemPunch) consolidatedList.get(position);
                GeneralViewHolder generalViewHolder = (GeneralViewHolder) holder;
                // The name must be non-null. When it is non-empty it must hold at least one colon,
                // and only the first two colon-separated fields are kept: "08:45:12" shows as
                // "08:45".
                if (!punchGeneralItemPunch.getPunchDataPojo().getName().equalsIgnoreCase("")) {
                    String str1 = punchGeneralItemPunch.getPunchDataPojo().getName();
                    String[] str2 = str1.split(":");
                    String part1 = str2[0];
                    String part2 = str2[1];
                    generalViewHolder.txtTitle.setText(part1 + ":" + part2);
                }
                else{
                    // Clearing the text matters because a recycled holder would otherwise keep the
                    // previous row's title.
                    generalViewHolder.txtTitle.setText("");
                }
                generalViewHolder.deviceid.setText(punchGeneralItemPunch.getPunchDataPojo().getDevice_id());
                Log.d("@data", String.valueOf(punchGeneralItemPunch.getPunchDataPojo().getDevice_id()));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return consolidatedList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items rather than throwing.
        return consolidatedList != null ? consolidatedList.size() : 0;
    }



    /**
     * Holder for date-header rows, bound to txt1 in the itemsh layout.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtTitle;


        public DateViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txt1);


        }
    }

    /**
     * Holder for punch rows: txt shows the trimmed name and deviceid shows the device id, both
     * from the items layout.
     */
    class GeneralViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtTitle;
        TextView deviceid;

        public GeneralViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt);
            deviceid = itemView.findViewById(R.id.deviceid);



        }
    }
}
