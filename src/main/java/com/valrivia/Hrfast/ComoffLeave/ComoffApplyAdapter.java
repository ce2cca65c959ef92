/*
 * Binds ComoffApplyPojo rows to list items, each with a checkbox, and stores each tick in that
 * row's selected flag. Ticking a row unticks the previously ticked one, so one row is selected at
 * a time. The fragment reads the flags through getEmployeeList, which returns this adapter's own
 * list, and the adapter empties the fragment's static empid whenever the selection changes.
 */
package com.valrivia.Hrfast.ComoffLeave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;

import java.util.List;

public class ComoffApplyAdapter extends RecyclerView.Adapter<ComoffApplyAdapter.ViewHolder>{


    Context context;
    private boolean onBind;
    /**
     * Static, so this state is shared by every adapter instance; the constructor forgets the box
     * and the ticked ids of the previous list, so the new one built on each reload starts with none.
     */
    private static  CheckBox lastChecked;
    /**
     * Position whose flag is cleared when another row is ticked; it is consulted only while
     * lastChecked is non-null.
     */
    private static int lastCheckedPos = 0;
    private int selectedPosition = -1;
    private RecyclerView mRecyclerList = null;


    List<ComoffApplyPojo> compoffs;

    public ComoffApplyAdapter(List<ComoffApplyPojo> compoffs, Context context) {
        this.compoffs = compoffs;
        this.context = context;
        lastChecked = null;
        ComApplyLeavesFragment.empid.clear();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView date,empname,status,punchin,punchout,workhours,avilableco;
        CardView p_root;
        CheckBox approve_checkbox1;

        public ViewHolder(View itemView) {
            super(itemView);
            approve_checkbox1 = itemView.findViewById(R.id.checkbox1);

            date =itemView.findViewById(R.id.date);
            empname =itemView.findViewById(R.id.empname);
            status =itemView.findViewById(R.id.status);
            punchin =itemView.findViewById(R.id.punchin);
            punchout =itemView.findViewById(R.id.punchout);
            workhours =itemView.findViewById(R.id.workhours);
            avilableco =itemView.findViewById(R.id.avilableco);


        }
    }
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comoff_apply_row, parent, false);
        return new ViewHolder(view);
    }
    public void onBindViewHolder(final ComoffApplyAdapter.ViewHolder holder, final int position) {

        final ComoffApplyPojo trainingPojo = compoffs.get(position);


        holder.date.setText(trainingPojo.getDate());
        holder.empname.setText(trainingPojo.getName());
        holder.status.setText(trainingPojo.getStatus());
        holder.punchin.setText(trainingPojo.getCheckin());
        holder.punchout.setText(trainingPojo.getCheckout());
        holder.workhours.setText(trainingPojo.getTotal_hours());
        holder.avilableco.setText(trainingPojo.getAvailable_comp());

        // Holders are recycled, so the box is always set from the model flag rather than kept from
        // the row it showed before.
        holder.approve_checkbox1.setChecked(compoffs.get(position).isSelected());

        // The tag holds the position at bind time and is read back in the click handler; it stays
        // correct only while rows are not inserted or removed.
        holder.approve_checkbox1.setTag(new Integer(position));
        // When row 0 is rebound already ticked, it is recorded again as the last tick so a later
        // tick elsewhere still clears it.
        if(position==0&&compoffs.get(0).isSelected()&&holder.approve_checkbox1
                .isChecked()){
            lastChecked=holder.approve_checkbox1;
            lastCheckedPos=0;
        }


        // A CheckBox toggles before its click listener runs, so isChecked below is the new state.
        holder.approve_checkbox1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox  clickedCheckBox = (CheckBox) view;
                int clickedPos=((Integer)clickedCheckBox.getTag()).intValue();

                if(clickedCheckBox.isChecked()){


                    // Enforces single selection. The previous row's model flag is cleared and that
                    // row rebound, as its box may now show another row, and empid is emptied for
                    // the fragment to rebuild from the model flags.
                    if (lastChecked != null) {
                        compoffs.get(lastCheckedPos).setSelected(false);
                        notifyItemChanged(lastCheckedPos);
                        ComApplyLeavesFragment.empid.clear();


                    }

                    // Example: with row 2 ticked, ticking row 5 clears row 2's flag, rebinds row 2
                    // unticked, and leaves lastCheckedPos at 5 with only row 5 flagged.
                    lastChecked = clickedCheckBox;
                    lastCheckedPos=clickedPos;
                    compoffs.get(clickedPos).setSelected(true);

                }
                else{
                    // Unticking leaves no row selected, so the next tick has nothing to clear.
                    lastChecked=null;
                    compoffs.get(clickedPos).setSelected(clickedCheckBox.isChecked());
                    ComApplyLeavesFragment.empid.clear();
                }


            }

        });

    }

    public int getItemCount() {
        return compoffs.size();
    }

    /**
     * Returns the live list that the click handlers mutate, so callers see the current selected
     * flags.
     */
    public List<ComoffApplyPojo> getEmployeeList() {
        return compoffs;
    }
}
