/*
 * Binds a list of attendance records to RecyclerView rows. The team flag, fixed at construction,
 * picks between the team row layout and the single-employee row layout. onCreateViewHolder
 * inflates that layout, ViewHolder looks up its text views once, and onBindViewHolder copies one
 * record into them, reformatting the date and cutting check-in and check-out times down to hour
 * and minute.
 */
package com.valrivia.Hrfast.attendance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.util.DateUtilPojo;

import java.util.List;
import java.util.Scanner;

public class AtendanceViewAdapter extends RecyclerView.Adapter<AtendanceViewAdapter.ViewHolder> {


    /**
     * Kept by reference from the constructor; read by position in onBindViewHolder and sized by
     * getItemCount.
     */
    List<AttendanceViewPojo> attendance;
    /**
     * Decides both the row layout and whether teamlate is filled.
     */
    Boolean team;
    public AtendanceViewAdapter(List<AttendanceViewPojo> attendance,boolean team) {
        this.attendance=attendance;
        this.team= team;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView;
        // Every row uses the same layout because team never changes. view_row need not contain
        // teamlate, which is only touched when team is true.
        if (team){
            itemView= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.team_attendance_row, parent, false);

        }else {
            itemView= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_row, parent, false);
        }



        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        AttendanceViewPojo attendanceViewPojo = attendance.get(position);
        // The record's date arrives as MM/dd/yyyy and is shown in the form getddMMMYY returns.
        DateUtilPojo date=new DateUtilPojo(attendanceViewPojo.getDate1(),"MM/dd/yyyy");

        holder.date.setText(date.getddMMMYY());
        holder.shift.setText(attendanceViewPojo.getShift());

        // Both branches below overwrite this raw value, with either the trimmed time or an empty
        // string.
        holder.punchin.setText(attendanceViewPojo.getCheck_in());

        // A non-empty time must hold at least one colon. For example "09:15:42" splits into
        // ["09","15","42"] and is shown as "09:15".
        if (!attendanceViewPojo.getCheck_in().equalsIgnoreCase("")){
            String[] checkTime = attendanceViewPojo.getCheck_in().split(":");
            String checkHour = checkTime[0];
            String checkmin = checkTime[1];
            holder.punchin.setText(checkHour+":"+checkmin);

        }else {
            holder.punchin.setText("");

        }


        // Same trimming as check-in, so "18:05:10" shows as "18:05".
        if (!attendanceViewPojo.getCheck_out().equalsIgnoreCase("")){
            String[] checkOuttime = attendanceViewPojo.getCheck_out().split(":");
            String checkOutHour = checkOuttime[0];
            String checkOutmin = checkOuttime[1];
            holder.punchout.setText(checkOutHour+":"+checkOutmin);

        }else {
            holder.punchout.setText("");

        }
        holder.status.setText(attendanceViewPojo.getCheckin_status());
        holder.workhours.setText(attendanceViewPojo.getTotal_hours());
        holder.ot.setText("");
        holder.delay.setText(attendanceViewPojo.getLate());
        holder.early.setText(attendanceViewPojo.getEarly());


        // latemarkcnt exists in both layouts; the team layout also repeats the count in teamlate.
        holder.latemarkcnt.setText(attendanceViewPojo.getLate_mark_count());
        if (team){
            holder.teamlate.setText(attendanceViewPojo.getLate_mark_count());

        }

        // Splits the applied type on "-", skips the first part and prints the second to standard
        // output. The label below still shows the whole value.
        Scanner s = new Scanner( attendanceViewPojo.getApplied_type() ).useDelimiter("-");
        if (s.hasNext() ) s.next();
        if (s.hasNext() ) System.out.println( s.next() );


        holder.appliedtype.setText(attendanceViewPojo.getApplied_type());


    }

    @Override
    public int getItemCount() {
        return attendance.size();
    }

    /**
     * Finds each view once per inflated row, so binding only sets text on recycled holders.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView date,shift,punchin,punchout,status,workhours,ot,delay,early,latemarkcnt,teamlate,appliedtype;

        public ViewHolder(View itemView) {
            super(itemView);

            date=itemView.findViewById(R.id.date);
            shift=itemView.findViewById(R.id.shift);
            punchin=itemView.findViewById(R.id.punchin);
            punchout=itemView.findViewById(R.id.punchout);

            status=itemView.findViewById(R.id.status);
            workhours=itemView.findViewById(R.id.workhours);
            ot=itemView.findViewById(R.id.ot);

            delay=itemView.findViewById(R.id.delay);
            early=itemView.findViewById(R.id.early);
            latemarkcnt=itemView.findViewById(R.id.latemarkcnt);

            teamlate=itemView.findViewById(R.id.teamlate);
            appliedtype=itemView.findViewById(R.id.appliedtype);

        }
    }
}
