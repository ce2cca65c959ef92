/*
 * Shows a list of complaint tickets in a RecyclerView, one inflated ticket_list_row per
 * TicketPojo. onCreateViewHolder inflates a row and ViewHolder caches its TextViews once.
 * onBindViewHolder then copies the ticket at that position into those views, passing date strings
 * through parseDateToddMMyyyy. The constructor keeps a reference to the caller's list and reads it
 * on each bind and count, so after changing that list the caller must call the adapter's notify
 * methods.
 */
package com.valrivia.Hrfast.navigationDraweritems.ComplaintTickets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.login.LoginPojo;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TicketRecycleAdapter extends RecyclerView.Adapter<TicketRecycleAdapter.ViewHolder> {

    /**
     * Held as given, not copied, and read directly by getItemCount and onBindViewHolder.
     */
    private List<TicketPojo> ticketPojos;
    Context context;

    public TicketRecycleAdapter(List<TicketPojo> ticketPojos, Context context) {

        this.ticketPojos = ticketPojos;

        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_list_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //Use the provided View Holder on the onCreateViewHolder method to populate the current row on the RecyclerView

        TicketPojo ticketPojo = ticketPojos.get(position);

        // Opens the default Realm to read the first stored LoginPojo and closes it again within
        // this bind, so no Realm instance outlives the call.
        Realm realm = Realm.getDefaultInstance();
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
        loginPojo.getRole_type();
        realm.close();

        // The employee name row is always hidden
        holder.user_name.setVisibility(View.GONE);


        // Shows the name followed by the trimmed employee id in the form "name ( id ) ", even
        // though the line above keeps this view hidden.
        holder.user_name.setText(ticketPojo.getEmp_name()+ " ( " +ticketPojo.getEmp_id().trim()+" ) ");
        holder.issue.setText(ticketPojo.getIssue());
        holder.issue_type.setText(ticketPojo.getIssue_type());
        holder.issue_message.setText(ticketPojo.getMessage());

        // Each date string goes through the converter below, so text that cannot be parsed leaves
        // null as the view's text.
        holder.issue_date.setText( parseDateToddMMyyyy(ticketPojo.getIssue_date()));

        holder.raised_dAt.setText( parseDateToddMMyyyy(ticketPojo.getCreated_date()));
        holder.solved_dAt.setText( parseDateToddMMyyyy(ticketPojo.getCreated_date()));

        // Times and the turnaround value are shown exactly as received, without formatting.
        holder.raised_time.setText(ticketPojo.getStart_time());
        holder.solved_time.setText(ticketPojo.getEnd_time());
        holder.tat.setText(ticketPojo.getDiff_time());

    }

    @Override
    public int getItemCount() {
        //Return the number of items on the List

        return ticketPojos.size();
    }


    //View Holder Class to assign the items to View Holder

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView user_name, issue, status,issue_type,issue_date,raised_dAt,solved_dAt,tat;
        TextView raised_time,solved_time,issue_message;


        /**
         * Looks up each row view once per inflated row, so binding does not repeat findViewById
         * calls.
         */
        public ViewHolder(View view) {
            super(view);

            user_name = view.findViewById(R.id.user_name);
            issue = view.findViewById(R.id.issue);
            status = view.findViewById(R.id.status);
            issue_type = view.findViewById(R.id.issue_type);
            issue_message = view.findViewById(R.id.issue_message);
            issue_date = view.findViewById(R.id.issue_date);
            raised_dAt = view.findViewById(R.id.raised_dAt);
            solved_dAt = view.findViewById(R.id.solved_dAt);
            raised_time = view.findViewById(R.id.raised_time);
            solved_time = view.findViewById(R.id.solved_time);
            tat = view.findViewById(R.id.tat);
        }
    }

    /**
     * Converts a yyyy-MM-dd string to dd-MMM-yyyy, where MMM is the default locale's short month
     * name. New formatters are built on each call. On ParseException the stack trace is printed
     * and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd-MMM-yyyy";
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        // SimpleDateFormat.parse(String) reads from the start and need not consume the whole
        // string, so trailing text such as a time after the date is ignored.
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);//dd-MMM-yyyy
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

}
