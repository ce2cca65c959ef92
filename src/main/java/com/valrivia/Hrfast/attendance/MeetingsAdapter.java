/*
 * Shows a list of MeetingsPojo rows and controls the start and end buttons of each row. Each row
 * is first limited by the meeting date: a date after today disables both buttons. It is then
 * limited by meeting_status; because this check runs second, it overrides the date check. Clicks
 * on start and end go back to MeetingsFragment.showAdapterDialog along with the row position and
 * meeting id. Phone and mail icons launch the dialer or a mail chooser. Separately, the adapter
 * can scan installed packages for other, non-preloaded apps that request the mock-location
 * permission.
 */
package com.valrivia.Hrfast.attendance;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeetingsAdapter extends RecyclerView.Adapter<MeetingsAdapter.ViewHolder> {

    Context context;
    /**
     * Stored as given and read directly, so changes made by the caller through this reference show
     * up on the next bind.
     */
    List<MeetingsPojo> meetingsPojos;
    /**
     * Receives the start and end actions; the adapter does not change meeting state itself.
     */
    MeetingsFragment meetingsFragment;

    public MeetingsAdapter(Context context, List<MeetingsPojo> meetingsPojos, MeetingsFragment meetingsFragment) {
        this.context = context;
        this.meetingsPojos = meetingsPojos;
        this.meetingsFragment = meetingsFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_meetings, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MeetingsPojo pojo = meetingsPojos.get(position);
        holder.txt_start_loc.setText(pojo.getStart_location());
        holder.txt_end_loc.setText(pojo.getEnd_location());
        holder.txt_cmpny_name.setText(pojo.getClient_com());
        holder.txt_contact_person.setText(pojo.getContact_person());
        // Turns a yyyy-MM-dd value into dd-MMM-yyyy, with the month as an abbreviated name; if
        // parsing fails, the text becomes null.
        holder.meet_date.setText(parseDateToddMMyyyy(pojo.getDate_time()));
        holder.meet_time.setText(pojo.getTime());


        // getEmail and getContact must not return null; an empty string hides that row's icon.
        if(pojo.getEmail().isEmpty()){
            holder.mail_image.setVisibility(View.GONE);
        }
        if(pojo.getContact().isEmpty()){
            holder.call_image.setVisibility(View.GONE);
        }


        // The current time is formatted with a clock part, but the date-only parser below reads
        // from the start and ignores the rest of the text, so date1 becomes midnight today.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd h:mm a").format(Calendar.getInstance().getTime());
        String date_time = pojo.getDate_time();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = dateFormat.parse(currentDate);
            // The same parse keeps only the leading yyyy-MM-dd of date_time and drops any time
            // that follows it.
            Date date2 = dateFormat.parse(date_time);
            Log.e("Current date",String.valueOf(date1));
            Log.e("Future date",String.valueOf(date2));


            // Only a strictly later day disables the buttons; a meeting on today's date keeps them
            // enabled. The end button is disabled without changing its appearance.
            if (date2.compareTo(date1)>0) {
                System.out.println("date2 is Greater than my date1");
                holder.start_meet_button.setClickable(false);
                holder.start_meet_button.setEnabled(false);
                holder.start_meet_button.setBackgroundResource(R.drawable.round_grey_border);
                holder.start_meet_button.setTextColor(context.getResources().getColor(R.color.graylight));

                holder.end_meet_button.setClickable(false);
                holder.end_meet_button.setEnabled(false);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        holder.call_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls directly with ACTION_CALL; if CALL_PHONE is not granted, the click returns
                // without calling and without asking for the permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+pojo.getContact()));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                v.getContext().startActivity(intent);
            }
        });

        holder.mail_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mailto URI carries only the address, and the chooser lets the user pick
                // which mail app to use.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + pojo.getEmail()));
                v.getContext().startActivity(Intent.createChooser(emailIntent, "Send Mail"));  }
        });

        // Runs after the date check, so "Started" re-enables the end button even for a meeting
        // dated in the future; statuses other than "Started" and "Ended" keep whatever the date
        // check set.
        if(pojo.getMeeting_status().equalsIgnoreCase("Started")){
            holder.start_meet_button.setClickable(false);
            holder.start_meet_button.setEnabled(false);

            holder.end_meet_button.setClickable(true);
            holder.end_meet_button.setEnabled(true);

            holder.start_meet_button.setBackgroundResource(R.drawable.round_grey_border);
            holder.start_meet_button.setTextColor(context.getResources().getColor(R.color.graylight));

            holder.end_meet_button.setBackgroundResource(R.drawable.round_grey_border_active);
            holder.end_meet_button.setTextColor(context.getResources().getColor(R.color.white));

        }else if(pojo.getMeeting_status().equalsIgnoreCase("Ended")) {
            holder.start_meet_button.setClickable(false);
            holder.start_meet_button.setEnabled(false);
            holder.end_meet_button.setClickable(false);
            holder.end_meet_button.setEnabled(false);
            holder.update_meeting.setClickable(false);
            holder.update_meeting.setEnabled(false);

            holder.start_meet_button.setBackgroundResource(R.drawable.round_grey_border);
            holder.start_meet_button.setTextColor(context.getResources().getColor(R.color.graylight));

            holder.end_meet_button.setBackgroundResource(R.drawable.round_grey_border);
            holder.end_meet_button.setTextColor(context.getResources().getColor(R.color.graylight));

            holder.update_meeting.setBackgroundResource(R.drawable.round_grey_border);
            holder.update_meeting.setTextColor(context.getResources().getColor(R.color.graylight));


        }



        // The position is captured at bind time and sent with the action word "start" or "end" and
        // the meeting id.
        holder.start_meet_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meetingsFragment.showAdapterDialog(context,"start",position,pojo.getMeeting_id());
            }
        });

        holder.end_meet_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meetingsFragment.showAdapterDialog(context,"end",position,pojo.getMeeting_id());
            }
        });
    }

    /**
     * Gets each installed package's requested permissions and returns true if any app other than
     * this one, and not preloaded under a system folder, requests ACCESS_MOCK_LOCATION. A package
     * that cannot be looked up is logged and skipped.
     */
    public boolean isMockLocationEnabled() {

        boolean isMockLocation = false;
        final PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> packages =
                packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);

                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;

                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName()) &&
                                !(isSystemPreloaded(applicationInfo.packageName))) {
                            isMockLocation = true;
                            // Leaves only the inner permission loop; the outer loop still checks
                            // the remaining packages, but the result stays true.
                            break; }
                    } } } catch (PackageManager.NameNotFoundException e) {
                                       Log.e("Got exception ", e.getMessage()); } }

        return isMockLocation;
    }

    /**
     * Counts a package as preloaded when its APK path starts with /system/app/ or
     * /system/priv-app/. A null name throws, and an unknown package gives false.
     */
    public boolean isSystemPreloaded(String packgageName){
        final PackageManager packageManager = context.getPackageManager();
        boolean isPreloaded = false;
        if(packgageName == null) {
            throw new IllegalArgumentException("Package name cannot be null");
        } else {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packgageName, 0);
                isPreloaded = applicationInfo.sourceDir.startsWith("/system/app/") || applicationInfo.sourceDir.startsWith("/system/priv-app/");
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Error", e.getMessage());
            }
            return isPreloaded;
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type, so a view holder is reused only for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return meetingsPojos.size();
    }

    /**
     * Returns the same list the adapter displays, not a copy.
     */
    public List<MeetingsPojo> getEmployeeList() {
        return meetingsPojos;
    }

    /**
     * The input must start with yyyy-MM-dd; on a parse failure the error is printed and null is
     * returned.
     */
    public String parseDateToddMMyyyy(String time) {

        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }





    /**
     * Looks up the row's views once when the holder is created, so onBindViewHolder only sets
     * their values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_time;
        TextView status;
        TextView post;
        TextView location;
        TextView meeting_desc;

        TextView txt_start_loc;
        TextView txt_end_loc;
        TextView txt_cmpny_name;
        TextView txt_contact_person;
        TextView meet_date;
        TextView meet_time;

        TextView start_meet_button;
        TextView end_meet_button;
        TextView update_meeting;
        ImageView call_image;
        ImageView mail_image;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_start_loc = itemView.findViewById(R.id.txt_start_loc);
            txt_end_loc = itemView.findViewById(R.id.txt_end_loc);
            txt_cmpny_name = itemView.findViewById(R.id.txt_cmpny_name);
            txt_contact_person = itemView.findViewById(R.id.txt_contact_person);
            start_meet_button = itemView.findViewById(R.id.start_meet_button);
            end_meet_button = itemView.findViewById(R.id.end_meet_button);
            update_meeting = itemView.findViewById(R.id.update_meeting);
            call_image = itemView.findViewById(R.id.call_image);
            mail_image = itemView.findViewById(R.id.mail_image);
            meet_date = itemView.findViewById(R.id.meet_date);
            meet_time = itemView.findViewById(R.id.meet_time);



        }
    }

}
