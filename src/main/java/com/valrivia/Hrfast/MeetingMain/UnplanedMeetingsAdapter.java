/*
 * Binds a list of meeting records to RecyclerView rows and sends row actions back to the owning
 * fragment. Each bind fills the row's text from the record and shows optional sections only when
 * their value is non-empty. Button state is then set in two steps: a day comparison disables
 * starting and ending for meetings dated after today, and the meeting status can then override
 * that result. The start, end and update clicks call into the fragment with the record's id, while
 * the call and mail icons launch phone and email intents directly. Two package-manager helpers
 * check installed apps for the mock-location permission and share only the context with the list
 * binding.
 */
package com.valrivia.Hrfast.MeetingMain;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UnplanedMeetingsAdapter extends RecyclerView.Adapter<UnplanedMeetingsAdapter.ViewHolder> {

    /**
     * The adapter holds this backing list by reference, and getItemCount and onBindViewHolder read
     * it directly. The owner must call a notify method after changing it before the rows reflect
     * the change.
     */
    List<MeetingsPojo1> meetingsPojos;
    Context context;
    /**
     * Receives the dialog requests from the update, start and end buttons.
     */
    UnplanedMeetFragment meetingsFragment;

    public UnplanedMeetingsAdapter(Context context, List<MeetingsPojo1> meetingsPojos, UnplanedMeetFragment meetingsFragment) {
        this.context = context;
        this.meetingsPojos = meetingsPojos;
        this.meetingsFragment = meetingsFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot set to false, so the RecyclerView itself adds the row while
        // layout params still come from the parent.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_meetings1, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MeetingsPojo1 pojo = meetingsPojos.get(position);

        holder.txt_start_loc.setText(pojo.getStart_location());
        holder.txt_end_loc.setText(pojo.getEnd_location());
        holder.txt_cmpny_name.setText(pojo.getClient_com());
        // The start button is hidden on every row of this list. The later enable, colour and
        // click-listener code still runs on it.
        holder.start_meet_button.setVisibility(View.GONE);

        // A null contact person, or the placeholder "No Name" in any letter case, leaves the name
        // view as the layout set it.
        if (pojo.getContact_person() != null) {
            if (!pojo.getContact_person().equalsIgnoreCase("No Name")) {
                holder.txt_contact_person.setText(pojo.getContact_person());
            }
        }
        // Shows the date as dd-MMM-yyyy. If date_time does not parse, the helper returns null and
        // setText receives null.
        holder.meet_date.setText(parseDateToddMMyyyy(pojo.getDate_time()));
        holder.meet_time.setText(pojo.getTime());

        // The sender and purpose sections are made visible only when their value is non-null and
        // non-empty.
        if(pojo.getSend_emp_name()!=null && !pojo.getSend_emp_name().isEmpty()){
            holder.send_by_layout.setVisibility(View.VISIBLE);
            holder.send_emp_name.setText(pojo.getSend_emp_name());
        }

        if(pojo.getPurpose_visit()!=null && !pojo.getPurpose_visit().isEmpty()){
            holder.visit_layout.setVisibility(View.VISIBLE);
            holder.purpose_visit.setText(pojo.getPurpose_visit());
        }

        holder.update_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purpose, sender and both locations are read back from the row's views, while
                // meeting id, date and time come from the record.
                meetingsFragment.showUpdateMeetingDialog(pojo.getMeeting_id(), pojo.getDate_time(), pojo.getTime(), holder.purpose_visit.getText().toString(), holder.send_emp_name.getText().toString(),holder.txt_start_loc.getText().toString(),holder.txt_end_loc.getText().toString());
            }
        });

        // Email and phone are read without a null check, and an empty string hides the matching
        // icon.
        if (pojo.getEmail().isEmpty()) {
            holder.mail_image.setVisibility(View.GONE);
        }
        if (pojo.getContact().isEmpty()) {
            holder.call_image.setVisibility(View.GONE);
        }

        // Meetings on a later day than today cannot be started or ended yet.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd h:mm a").format(Calendar.getInstance().getTime());

        String date_time = pojo.getDate_time();

        // A date-only pattern reads just the leading yyyy-MM-dd of each string and ignores the
        // trailing time text. Both values therefore become midnight of their day, and the
        // comparison is by calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(currentDate);
            Date date2 = sdf.parse(date_time);

            Log.e("Current date", String.valueOf(date1));
            Log.e("Future date", String.valueOf(date2));

            // This is greater than zero only when the meeting day is after today; a meeting dated
            // today or earlier leaves the buttons untouched here. For example, a meeting dated
            // tomorrow disables both buttons, but a "Started" status below re-enables the end
            // button.
            if(date2.compareTo(date1)>0){
                System.out.println("date2 is Greater than my date1");
                holder.start_meet_button.setClickable(false);
                holder.start_meet_button.setEnabled(false);
                holder.start_meet_button.setBackgroundResource(R.drawable.round_grey_border);
                holder.start_meet_button.setTextColor(context.getResources().getColor(R.color.graylight));

                holder.end_meet_button.setClickable(false);
                holder.end_meet_button.setEnabled(false);


            }
        } catch (ParseException e1) {
            // An unparseable date only prints the stack trace, so the button state then depends on
            // the status checks alone.
            e1.printStackTrace();
        }


        holder.call_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pojo.getContact()));

                // Without the CALL_PHONE permission the click does nothing: no call is placed and
                // no permission is requested.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                v.getContext().startActivity(intent);
            }
        });

        holder.mail_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a mailto address targets apps that handle email, and the
                // chooser lets the user pick one each time.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + pojo.getEmail()));
                v.getContext().startActivity(Intent.createChooser(intent, "Send Mail"));

            }
        });

        // This check runs after the date check, so the status wins. "Started" greys the start
        // button and enables and highlights the end button, "Ended" disables and greys both, and
        // any other status keeps the earlier state.
        if (pojo.getMeeting_status().equalsIgnoreCase("Started")) {
            holder.end_meet_button.setClickable(true);
            holder.end_meet_button.setEnabled(true);

            holder.start_meet_button.setBackgroundResource(R.drawable.round_grey_border);
            holder.start_meet_button.setTextColor(context.getResources().getColor(R.color.graylight));

            holder.end_meet_button.setBackgroundResource(R.drawable.round_grey_border_active);
            holder.end_meet_button.setTextColor(context.getResources().getColor(R.color.white));

        } else if (pojo.getMeeting_status().equalsIgnoreCase("Ended")) {
            holder.start_meet_button.setClickable(false);
            holder.start_meet_button.setEnabled(false);

            holder.end_meet_button.setClickable(false);
            holder.end_meet_button.setEnabled(false);

            holder.start_meet_button.setBackgroundResource(R.drawable.round_grey_border);
            holder.start_meet_button.setTextColor(context.getResources().getColor(R.color.graylight));

            holder.end_meet_button.setBackgroundResource(R.drawable.round_grey_border);
            holder.end_meet_button.setTextColor(context.getResources().getColor(R.color.graylight));
        }

        holder.start_meet_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. The fragment receives it together
                // with the meeting id and the action name "start" or "end".
                meetingsFragment.showAdapterDialog(context, "start", position, pojo.getMeeting_id());
            }
        });

        holder.end_meet_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meetingsFragment.showAdapterDialog(context, "end", position, pojo.getMeeting_id());
            }
        });
    }

    // True if some installed non-system app other than this one requests the mock location permission.
    public boolean isMockLocationEnabled() {
        boolean isMockLocation = false;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // The scan continues through all packages even after a match, because break only leaves
        // the inner permission loop. Once the flag is set, it never goes back to false.
        for (ApplicationInfo applicationInfo : packages) {
            try {
                // A package that cannot be looked up here throws NameNotFoundException, which is
                // logged and skipped.
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
                String[] requestedPermissions = packageInfo.requestedPermissions;

                if (requestedPermissions != null) {
                    for (String requestedPermission : requestedPermissions) {
                        // An app counts only if it requests ACCESS_MOCK_LOCATION, is not this app,
                        // and its APK is not under a system app directory.
                        if (requestedPermission.equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName()) && !isSystemPreloaded(applicationInfo.packageName)) {
                            isMockLocation = true;
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Got exception ", e.getMessage());
            }
        }
        return isMockLocation;
    }

    /**
     * Returns true when the package's APK lives under /system/app/ or /system/priv-app/. A null
     * name throws IllegalArgumentException, and an unknown package is logged and reported as
     * false.
     */
    public boolean isSystemPreloaded(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        if (packageName == null) {
            throw new IllegalArgumentException("Package name cannot be null");
        }
        try {
            final ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return info.sourceDir.startsWith("/system/app/")
                    || info.sourceDir.startsWith("/system/priv-app/");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Error", e.getMessage());
        }

        return false;
    }

    @Override
    public int getItemCount() {
        return meetingsPojos.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it change what the adapter
     * shows once the adapter is notified.
     */
    public List<MeetingsPojo1> getEmployeeList() {
        return meetingsPojos;
    }


    /**
     * Looks up each row view once, when the holder is created, so every bind reuses these
     * references instead of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView post, meeting_desc, location, status, txt_time, txt_start_loc, txt_end_loc, txt_cmpny_name, txt_contact_person, start_meet_button, end_meet_button, update_meeting;
        ImageView call_image, mail_image;
        TextView meet_date, meet_time;
        LinearLayout send_by_layout,visit_layout;
        TextView send_emp_name,purpose_visit;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            txt_start_loc = itemLayoutView.findViewById(R.id.txt_start_loc);
            txt_end_loc = itemLayoutView.findViewById(R.id.txt_end_loc);
            txt_cmpny_name = itemLayoutView.findViewById(R.id.txt_cmpny_name);
            txt_contact_person = itemLayoutView.findViewById(R.id.txt_contact_person);
            start_meet_button = itemLayoutView.findViewById(R.id.start_meet_button);
            end_meet_button = itemLayoutView.findViewById(R.id.end_meet_button);
            update_meeting = itemLayoutView.findViewById(R.id.update_meeting);
            call_image = itemLayoutView.findViewById(R.id.call_image);
            mail_image = itemLayoutView.findViewById(R.id.mail_image);
            meet_date = itemLayoutView.findViewById(R.id.meet_date);
            meet_time = itemLayoutView.findViewById(R.id.meet_time);
            send_by_layout = itemLayoutView.findViewById(R.id.send_by_layout);
            visit_layout = itemLayoutView.findViewById(R.id.visit_layout);
            send_emp_name = itemLayoutView.findViewById(R.id.send_emp_name);
            purpose_visit= itemLayoutView.findViewById(R.id.purpose_visit);

        }
    }

    /**
     * Reformats a yyyy-MM-dd string as dd-MMM-yyyy, with the month as a short name in the default
     * locale. Text after the date is ignored, and input that does not parse yields null.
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

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id, so ids follow positions rather than particular
        // meetings.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type. The RecyclerView then reuses a holder only for a
        // position with the same type, so it creates a new holder for every distinct position.
        return position;
    }
}
