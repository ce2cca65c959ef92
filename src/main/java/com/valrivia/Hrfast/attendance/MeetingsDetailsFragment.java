/*
 * Shows one meeting's details and drives a start/end toggle on a single button whose label text is
 * the state that startMeeting reads. Each click first checks for audio-recording and
 * external-storage permission through EasyPermissions, and asks for both if either is missing.
 * With the label "Start Meeting", a duration dialog opens, and answering Yes switches the label to
 * "End Meeting" and reveals the notes field. Any other label sends the click to endMeeting.
 * onRequestPermissionsResult hands grant results back to EasyPermissions, which calls the
 * annotated startMeeting again once both permissions are granted.
 */
package com.valrivia.Hrfast.attendance;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.util.DateUtilPojo;

import java.io.File;
import java.util.Calendar;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MeetingsDetailsFragment extends Fragment {

    TextView txtTitle, txtDate, txtContact, txtContactDetails,txtTime,txtLocation,txtMeetingDetails;
    private LinearLayout llReschedule;
    private String meetingStatus;
    private String[] spinnerArray;
    Button edtStartMeeting;
    EditText edtNotes;
    private String meetingReasonCanceled,interestedIn;
    private DateUtilPojo dateUtilPojo;
    private FragmentActivity context;
    /**
     * Set by startMeeting and read by onCreateView to choose the first label and notes visibility,
     * so a view rebuilt on the same fragment instance comes back in the started state.
     */
    private boolean meetingStarted;
    private String meetingId;
    private int time;
    private Calendar calendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_meetings_details, container, false);
        // Kept as the host activity because the permission check in startMeeting needs a Context.
        context = getActivity();

        txtTitle =  view.findViewById(R.id.txt_title);
        txtDate =  view.findViewById(R.id.txt_date);
        txtContact =  view.findViewById(R.id.txt_contact);
        txtContactDetails =  view.findViewById(R.id.txt_contact_details);
        txtTime =  view.findViewById(R.id.txt_time);
        txtLocation =  view.findViewById(R.id.txt_location);
        txtMeetingDetails =  view.findViewById(R.id.txt_meeting_details);
        meetingReasonCanceled = "";
        llReschedule =  view.findViewById(R.id.ll_reschedule);
        edtStartMeeting =  view.findViewById(R.id.edt_start_meeting);
        edtNotes =  view.findViewById(R.id.edt_notes);


        edtStartMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMeeting();
            }
        });
        // The label strings set here must match the text startMeeting compares against, because
        // the label is what decides between starting and ending.
        if (meetingStarted) {
            edtNotes.setVisibility(View.VISIBLE);
            edtStartMeeting.setText("End Meeting");
        } else {
            edtNotes.setVisibility(View.GONE);
            edtStartMeeting.setText("Start Meeting");
        }
        // Statuses are held by display name; setStatusSpinner scans this array by case-insensitive
        // name, so the order here is the spinner position order.
        spinnerArray = new String[]{
                "Scheduled", "Rescheduled", "Follow Up", "Cancelled", "Completed"
        };
        // getDropDownView is overridden so the popup row for position 0 ("Scheduled") is greyed
        // out.
        ArrayAdapter adapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_item, spinnerArray) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);

                // The first entry cannot be picked from the drop down
                if (position == 0) {
                    mView.setEnabled(false);
                    // The empty listener takes the tap on that row, so the spinner's own
                    // item-click handling never sees it and the row cannot be chosen.
                    mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

                return mView;
            }

        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        meetingStatus = "";
        getArguments();
        time= 0;
        calendar= Calendar.getInstance();

        return view;
    }

    /**
     * EasyPermissions calls this method again with request code 12 once every permission asked for
     * under that code is granted, which is why it takes no arguments.
     */
    @AfterPermissionGranted(RC_RECORD_AUDIO_WRITE_STORAGE)
    private void startMeeting() {
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            // The comparison ignores case; any other text, such as "End Meeting", falls through to
            // endMeeting.
            if (edtStartMeeting.getText().toString().equalsIgnoreCase("Start Meeting")) {
                meetingStarted = true;
                LayoutInflater li = LayoutInflater.from(getContext());
                View promptsView = li.inflate(R.layout.dialog_meeting_duration, null);
                Spinner timeSlot = promptsView.findViewById(R.id.timeslots);
                // Preselects the third entry of the duration spinner, so the dialog layout's
                // spinner needs at least three entries.
                timeSlot.setSelection(2);
                new AlertDialog.Builder(getContext()
                        )
                        .setTitle("Start Meeting")
                        .setView(promptsView)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                edtNotes.setVisibility(View.VISIBLE);
                                edtStartMeeting.setText("End Meeting");
                                Toast.makeText(getContext(), "Meeting Started", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            } else {
                endMeeting();
            }

        } else {
            // The grant result comes back through onRequestPermissionsResult below, which is what
            // lets the annotated method run again.
            EasyPermissions.requestPermissions(this, "Allow App to function properly", RC_RECORD_AUDIO_WRITE_STORAGE, perms);
        }
    }
    /**
     * Builds a path to demo.wav at the root of external storage; new File only makes the path
     * object and creates nothing on disk.
     */
    private File file() {
        String filename = "demo.wav";
        return new File(Environment.getExternalStorageDirectory(), filename);
    }
    private static final int RC_RECORD_AUDIO_WRITE_STORAGE = 12;

    private void endMeeting() {
    }


    private void setStatusSpinner(String status) {
        for (int i = 0; i < spinnerArray.length; i++) {
            if (spinnerArray[i].equalsIgnoreCase(status)) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult (requestCode, permissions, grantResults);
        // Without this call EasyPermissions never learns the outcome, and startMeeting would not
        // be called again after a grant.
        EasyPermissions.onRequestPermissionsResult (requestCode, permissions, grantResults, this);
    }

}
