/*
 * Builds the leave application form and submits it for the logged-in user. When the view is
 * created it posts the user's ids to the leave-data endpoint, stores the returned leave types in
 * Realm as AppLeavepojo rows, and fills the leave-type spinner from them, adding a "Long Leave"
 * entry when the server allows it. Listeners on the type, slot, from-date and day-count views
 * check each other and the server's past_leave and future_leave windows, work out the to date, and
 * clear dependent fields. The apply button runs ordered checks and then either posts a Volley form
 * or, for "SL" when med_req is "true", first takes a cropped image and sends a multipart upload.
 * Spinner positions map to Realm rows with an offset of one because position 0 is always a prompt;
 * the Realm opened in onCreateView is closed in onDestroyView.
 */
package com.valrivia.Hrfast.Leaves;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.FancyToast;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.DateUtilPojo;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Form views and server-supplied limits are held in fields so the many anonymous listeners below
 * can read and reset each other's state; most of the logic lives in those listeners rather than in
 * named methods.
 */
public class ApplyLeavesFragment extends Fragment {
    Spinner leave_type_cycle, slot_type_cycle;
    EditText date_from, date_to, num_days, remark, leave_balance;
    Context context;
    Realm realm;
    CardView apply, slotcard;

    /**
     * Created once with the time the fragment was built and only ever read, so the date picker
     * opens on that day each time, not on the last date picked.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Day count parsed from num_days on each valid edit; the from date is shifted by num - 1 days
     * to get the inclusive to date.
     */
    int num = 0;
    /**
     * From date as text that the to-date step parses with dd/MM/yyyy. It follows the picker only
     * when no attendance date was passed; otherwise it is fixed to that date once the view is
     * built.
     */
    String dt = "";
    /**
     * Optional "date" argument in dd-MMM-yyyy. When non-empty, the from date is prefilled and
     * locked, the picker never opens, switching leave type keeps the from date, and a successful
     * apply pops the back stack.
     */
    String attendance_date = null;
    /**
     * Bundle key under which newInstance stores the page number.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * First set from the stored LoginPojo at the end of onCreateView. The leave-data response is
     * delivered later on the main thread and overwrites it; "false" or "No" hides the leave-type
     * row.
     */
    String leaveApplicable;
    private NestedScrollView root;
    GifImageView spin_kit;
    TextView leave, leave_hide, slot_hide;
    /**
     * Day windows taken from the leave-data response. The from-date picker uses them as midnight
     * bounds, and the day-count watcher uses future_leave as the limit on the end date for Long
     * Leave.
     */
    int past_leave = 0, future_leave = 0;
    /**
     * Raw long_leaves string from the server; unless it is "false" or empty, "Long Leave" is
     * appended after the Realm leave types in the spinner.
     */
    private String longLeaves;
    /**
     * med_req from the server; the value "true" makes applying for the "SL" type go through the
     * image upload dialog.
     */
    private String medReq;
    private String leave_applicable;

    /**
     * Row holding the leave-type spinner. Its visibility decides whether the date picker enforces
     * the type selection and the past/future windows.
     */
    private LinearLayout llLeaveType;

    private int mPage;

    /**
     * Picked image held while the storage permission request is pending, so
     * onRequestPermissionsResult can start the crop once access is granted.
     */
    private Uri mCropImageUri;
    private ImageView uploadImage;
    /**
     * Preview and clear button inside the upload dialog. They are reassigned each time that dialog
     * is built, and onActivityResult writes the cropped image into them.
     */
    private ImageView image1, image_cancel1;
    private Uri tempUri;
    /**
     * Local file path of the cropped image; empty means no image. The Upload button refuses to
     * continue while it is empty, and applyLeave2 attaches a file only when it is not empty.
     */
    private String path;
    /**
     * Last picked from date, built from the picker's day, 1-based month and year.
     */
    private DateUtilPojo fromDatePojo, toDatePojo;

    /**
     * Puts the page number into the arguments. onCreate also reads a "date" argument that this
     * factory never sets, so a caller that wants a fixed date has to add that key to the arguments
     * itself.
     */
    public static ApplyLeavesFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        ApplyLeavesFragment fragment = new ApplyLeavesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, as newInstance provides. getString returns null for a missing
        // key, and every later check treats null the same as an empty string.
        attendance_date = getArguments().getString("date");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_leaves, container, false);

        // Activity context kept for dialogs, adapters, toasts and the Volley queue used by every
        // listener and request below.
        context = getActivity();
        // The upload service reads this namespace, so it has to be set before applyLeave2 creates
        // a MultipartUploadRequest.
        UploadService.NAMESPACE = "com.valrivia.Hrfast";
        UploadService.NAMESPACE = "com.valrivia.Hrfast";
        root = view.findViewById(R.id.rl_root);
        llLeaveType = view.findViewById(R.id.ll_leave_type);
        leave_type_cycle = view.findViewById(R.id.leave_type_cycle);
        slot_type_cycle = view.findViewById(R.id.slot_type_cycle);
        date_from = view.findViewById(R.id.fromdate);
        date_to = view.findViewById(R.id.todate);
        num_days = view.findViewById(R.id.num_days);
        leave_balance = view.findViewById(R.id.leave_balance);
        apply = view.findViewById(R.id.apply);
        uploadImage = view.findViewById(R.id.upload_image);
        // No image is chosen when the view is built, so the image-required path starts blocked.
        path = "";
        slotcard = view.findViewById(R.id.slotcard);
        remark = view.findViewById(R.id.remark);
        spin_kit = view.findViewById(R.id.spin_kit);
        leave = view.findViewById(R.id.leave);
        leave_hide = view.findViewById(R.id.leave_hide);
        slot_hide = view.findViewById(R.id.slot_hide);

        // Opened here and closed in onDestroyView. Listeners and loadData1's response read leave
        // rows through this instance, and the response stops early once it is closed.
        realm = Realm.getDefaultInstance();

        // Starts the asynchronous fetch of leave types and windows. The leave-type spinner has no
        // adapter, and so no entries, until the response arrives.
        loadData1(getActivity());
        // Slot choices shown before any leave type is picked; the leave-type listener later
        // replaces them according to each type's min_leave.
        List<String> slot = new ArrayList<>();
        slot.add("Select Slot Type");
        slot.add("Full Day");
        slot.add("Half Day");

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, slot);
        dataAdapter2.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        slot_type_cycle.setAdapter(dataAdapter2);

        // Picker callback. DatePicker months are 0-based, hence the +1. When the leave-type row is
        // shown, a type must already be selected and the date must fall inside the server window.
        // When the row is hidden, any date is accepted.
        final DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                fromDatePojo = new DateUtilPojo(dayOfMonth, monthOfYear + 1, year);
                if (llLeaveType.getVisibility() == View.VISIBLE) {
                    if (leave_type_cycle.getSelectedItemPosition() > 0) {

                        // Lower bound: today at midnight, minus past_leave days, plus one day. For
                        // example, with past_leave 3 the bound is two days before today at
                        // midnight, and the picked date must be strictly after it.
                        Calendar pastCal = Calendar.getInstance();
                        pastCal.set(Calendar.HOUR_OF_DAY, 0);
                        pastCal.set(Calendar.MINUTE, 0);
                        pastCal.set(Calendar.SECOND, 0);
                        pastCal.add(Calendar.DAY_OF_YEAR, -past_leave);
                        pastCal.add(Calendar.DATE, 1);

                        // Upper bound: today at midnight plus future_leave days. For example, with
                        // future_leave 5 the picked date must be strictly before midnight five
                        // days from today, so both bounds are exclusive.
                        Calendar futureCal = Calendar.getInstance();
                        futureCal.set(Calendar.HOUR_OF_DAY, 0);
                        futureCal.set(Calendar.MINUTE, 0);
                        futureCal.set(Calendar.SECOND, 0);
                        futureCal.add(Calendar.DAY_OF_YEAR, future_leave);

                        if (fromDatePojo.getCalendar().after(pastCal)) {
                            if (fromDatePojo.getCalendar().before(futureCal)) {
                                date_from.setText(fromDatePojo.getddMMYY());
                                // The picker opens only when there is no attendance date, so dt
                                // tracks the picked day here; the watcher reads dt to compute the
                                // to date.
                                if (attendance_date == null || attendance_date.length() == 0) {
                                    dt = fromDatePojo.getddMMYY();
                                }
                            } else {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText("Invalid Future Date")
                                        .setContentText("")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                                // The confirm button exists only after show() has built the
                                // dialog's layout, so it is restyled afterwards. Every
                                // SweetAlertDialog in this class follows this show-then-restyle
                                // order.
                                sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                            }
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("Invalid Past Date")
                                    .setContentText("")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                            sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));

                        }
                    } else {
                        // Without a type the date is not stored at all, because the windows are
                        // checked only once a type is chosen.
                        Toast.makeText(context, "Please select leave type..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    date_from.setText(fromDatePojo.getddMMYY());
                    if (attendance_date == null || attendance_date.length() == 0) {
                        dt = fromDatePojo.getddMMYY();
                    }
                }
            }
        };
        // With a fixed attendance date, the from field is prefilled by converting dd-MMM-yyyy
        // through DateUtilPojo. The watcher parses dt with dd/MM/yyyy, so getddMMYY must produce
        // text in that form for the to date to follow it.
        if (attendance_date != null && attendance_date.length() != 0) {
            Log.d("@date", new DateUtilPojo(attendance_date, "dd-MMM-yyyy").getddMMYY());
            date_from.setTextColor(Color.BLACK);
            date_from.setText(new DateUtilPojo(attendance_date, "dd-MMM-yyyy").getddMMYY());
            dt = new DateUtilPojo(attendance_date, "dd-MMM-yyyy").getddMMYY();

        }
        // The picker opens only when there is no fixed date. Clearing num_days sends the watcher
        // to its final branch, which also empties date_to, so the range is recomputed from the new
        // from date.
        date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attendance_date == null || attendance_date.length() == 0) {
                    new DatePickerDialog(context,R.style.datepicker, dateFrom, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    num_days.setText("");
                }
            }

        });

        // Runs on every change to num_days, including the programmatic clears in the dialogs
        // below. The checks come in order: slot chosen, from date present, non-zero count, then
        // the to-date computation and the limit checks.
        num_days.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // For a regular leave type with no slot chosen, any entered count is rejected, and
                // the count is cleared when OK is pressed. Long Leave is exempt because it has no
                // slot.
                if (leave_type_cycle.getSelectedItemPosition() > 0 && !leave_type_cycle.getSelectedItem().equals("Long Leave") && slot_type_cycle.getSelectedItemPosition() < 1 && !num_days.getText().toString().isEmpty()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("Please select slot type")
                            .setContentText("")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    num_days.setText("");
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                    sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));

                } else {
                    // A count entered before a from date is rejected; a from date is needed as the
                    // base for the to date.
                    if (date_from.getText().toString().isEmpty() && !num_days.getText().toString().isEmpty()) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText("Please select from date")
                                .setContentText("")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        num_days.setText("");
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                        sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                    } else {

                        // A count of "0" would make the to date one day before the from date, so
                        // the field is cleared with a toast instead.
                        if (num_days.getText().toString().equalsIgnoreCase("0")) {
                            num_days.setText("");
                            Toast.makeText(getContext(), "Invalid input", Toast.LENGTH_LONG).show();
                        } else {
                            if (!num_days.getText().toString().isEmpty() && !date_from.getText().toString().isEmpty()) {
                                num = Integer.parseInt(String.valueOf(num_days.getText()));
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                                Calendar cal = Calendar.getInstance();

                                // When dt is empty, cal keeps the current time, so the range
                                // counts from today. A parse failure is only logged and also
                                // leaves cal at now.
                                if (!dt.isEmpty()) {
                                    try {
                                        cal.setTime(dateFormat.parse(dt));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The range is inclusive. For example, 3 days starting on day 10
                                // of a month ends on day 12, and 1 day ends on the from date
                                // itself.
                                cal.add(Calendar.DATE, num - 1);
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");

                                // End-date limit used for Long Leave and the other cases without a
                                // balance check: now plus future_leave - 1 days, keeping the time
                                // of day. For example, future_leave 5 allows an end up to 4 days
                                // after today.
                                Calendar futureDate = Calendar.getInstance();
                                futureDate.add(Calendar.DATE, future_leave - 1);
                                Log.d("Calendar", cal.getTime().toString());
                                Log.d("Calendar", futureDate.getTime().toString());

                                // The to date is written before the limit checks. A failing check
                                // clears num_days on OK, which runs this watcher again and empties
                                // date_to.
                                date_to.setText(dateFormat1.format(cal.getTime()));
                                // Regular leave types with a balance shown are checked against
                                // their per-type long_leave limit and then their balance. Long
                                // Leave, or an empty balance, goes to the end-date check instead.
                                if (leave_type_cycle.getSelectedItemPosition() > 0 && !leave_type_cycle.getSelectedItem().equals("Long Leave") && !leave_balance.getText().toString().isEmpty()) {
                                    // Rows come back in the same findAll order that loadData1 used
                                    // to build the spinner, so the spinner position minus one for
                                    // the prompt is the row index.
                                    RealmResults<AppLeavepojo> appLeavepojo = realm.where(AppLeavepojo.class).findAll();
                                    // Per-type day limit, held in a local that hides the
                                    // longLeaves field. For example, with a limit of 3 and 4 days
                                    // entered, the user is told to choose Long Leave instead.
                                    int longLeaves = Integer.parseInt(appLeavepojo.get(leave_type_cycle.getSelectedItemPosition() - 1).getLong_leave());
                                    String name = appLeavepojo.get(leave_type_cycle.getSelectedItemPosition() - 1).getLeave_name();
                                    if (num > longLeaves) {
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                                        sweetAlertDialog.setTitleText("Please select long leave for " + name + " more than " + longLeaves + (longLeaves <= 1 ? " day" : " days"))
                                                .setContentText("")
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        num_days.setText("");
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                        sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                                    } else {
                                        // Compared as doubles so that half-day balances work. For
                                        // example, a balance of 1.5 rejects 2 days but accepts 1.
                                        if (Double.parseDouble(leave_balance.getText().toString()) < Double.parseDouble(num_days.getText().toString())) {
                                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                                            sweetAlertDialog.setTitleText("Number of days exceeding Leave Balance")
                                                    .setContentText("")
                                                    .setConfirmText("OK")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            num_days.setText("");
                                                            sDialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                            sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                                        }
                                    }
                                } else {
                                    // Rejects a Long Leave whose end day lies past now plus
                                    // future_leave - 1 days, comparing full timestamps.
                                    if (futureDate.before(cal)) {
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                                        sweetAlertDialog.setTitleText("Invalid Future Leave")
                                                .setContentText("")
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        num_days.setText("");
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                        sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                                    }
                                }
                            } else {
                                // Reached when the count is cleared, which keeps date_to from
                                // showing a stale end date.
                                date_to.setText("");
                            }
                        }
                    }
                }
            }
        });


        // Rebuilds balance and min_leave lists with a blank at index 0 so they line up with
        // spinner positions. Android also fires this for position 0 when loadData1 sets the
        // adapter, which disables the inputs until a real type is picked.
        leave_type_cycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ArrayList<String> balances = new ArrayList<>();
                ArrayList<String> min_leave = new ArrayList<>();
                RealmResults<AppLeavepojo> app_leave = realm.where(AppLeavepojo.class).findAll();
                balances.add("");
                min_leave.add("");
                for (AppLeavepojo appLeavepojo : app_leave) {
                    balances.add(appLeavepojo.getLeave_balance());
                    min_leave.add(appLeavepojo.getMin_leave());
                }
                if (leave_type_cycle.getSelectedItemPosition() == 0) {
                    date_from.setEnabled(false);
                    remark.setEnabled(false);
                    num_days.setEnabled(false);
                } else {
                    date_from.setEnabled(true);
                    remark.setEnabled(true);
                    num_days.setEnabled(true);
                }

                // Switching to a regular type clears the range and the count; the from date
                // survives only when it is fixed. Setting a new slot adapter also resets the slot
                // choice to the prompt.
                if (!leave_type_cycle.getSelectedItem().equals("Long Leave")) {
                    if (attendance_date == null || attendance_date.length() == 0) {
                        date_from.setText("");
                    }
                    date_to.setText("");
                    num_days.setText("");
                    List<String> slot = new ArrayList<>();
                    slot.add("Select Slot Type");
                    // Half Day is offered only when the type's min_leave text is exactly "0.5";
                    // any other value, such as "1", gives Full Day only.
                    if (min_leave.get(leave_type_cycle.getSelectedItemPosition()).equalsIgnoreCase("0.5")) {
                        slot.add("Full Day");
                        slot.add("Half Day");
                        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, slot);
                        dataAdapter2.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                        slot_type_cycle.setAdapter(dataAdapter2);
                    } else {
                        slot.add("Full Day");
                        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, slot);
                        dataAdapter2.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                        slot_type_cycle.setAdapter(dataAdapter2);
                    }
                    // Shows the selected row's balance. For example, position 2 reads balances[2],
                    // which is the second Realm row's leave_balance.
                    leave_balance.setText(balances.get(leave_type_cycle.getSelectedItemPosition()));
                    leave_hide.setVisibility(View.VISIBLE);
                    leave_balance.setVisibility(View.VISIBLE);
                    slot_hide.setVisibility(View.VISIBLE);
                    slotcard.setVisibility(View.VISIBLE);
                } else {

                    // Long Leave has no balance and no slot. The balance is forced to "0", which
                    // applyLeave still sends, and the balance and slot rows are hidden.
                    leave_balance.setText("0");
                    leave_hide.setVisibility(View.GONE);
                    leave_balance.setVisibility(View.GONE);
                    slot_hide.setVisibility(View.GONE);
                    slotcard.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Resets the slot to the prompt if Half Day is selected while Long Leave is the chosen
        // type; Half Day cannot be combined with Long Leave.
        slot_type_cycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (leave_type_cycle.getSelectedItemPosition() > 0 && leave_type_cycle.getSelectedItem().equals("Long Leave")) {
                    if (slot_type_cycle.getSelectedItem().equals("Half Day")) {
                        FancyToast.makeText(context, "Half Day Cannot be applied for Long Leave", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                        slot_type_cycle.setSelection(0);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Checks run in a fixed order and stop at the first failure: type, slot (skipped for Long
        // Leave), from date, count, the Long Leave minimum, then the remark. "SL" with med_req
        // "true" then takes the image path; every other case confirms and calls applyLeave.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (leave_type_cycle.getSelectedItemPosition() == 0) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("Please Select Leave Type")
                            .setContentText("")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    num_days.setText("");
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                    sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                } else {
                    if (slot_type_cycle.getSelectedItemPosition() == 0 && !leave_type_cycle.getSelectedItem().equals("Long Leave")) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText("Please Select Slot Type")
                                .setContentText("")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        num_days.setText("");
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                        sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));

                    } else {
                        if (date_from.getText().toString().isEmpty()) {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("Please Select From Date")
                                    .setContentText("")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            num_days.setText("");
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                            sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));

                        } else {
                            if (num_days.getText().toString().isEmpty()) {
                                // Only an inline error is shown here, with no dialog, so the other
                                // fields keep their values.
                                num_days.setError("Please Enter Number of Days");
                            } else {
                                // Long Leave needs at least 2 days, so a count of 1 is rejected.
                                if (leave_type_cycle.getSelectedItem().equals("Long Leave") && Integer.parseInt(num_days.getText().toString()) <= 1) {
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                                    sweetAlertDialog.setTitleText("Long leave cannot be applied for less than 2 days")
                                            .setContentText("")
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    num_days.setText("");
                                                    sDialog.dismiss();
                                                }
                                            })
                                            .show();
                                    sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));

                                } else {
                                    if (remark.getText().toString().isEmpty()) {
                                        remark.setError("Please Enter the remark");
                                    } else {
                                        // Only the spinner entry named exactly "SL" triggers the
                                        // image requirement, and only when the server sent med_req
                                        // "true".
                                        if (leave_type_cycle.getSelectedItem().equals("SL") && medReq.equalsIgnoreCase("true")) {

                                            // Inflated anew each time, so image1, image_cancel1
                                            // and their listeners point at this dialog; a
                                            // previously chosen path is still kept.
                                            final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upload_image, null);

                                            image_cancel1 = dialogView.findViewById(R.id.image_cancel1);
                                            image1 = dialogView.findViewById(R.id.image1);
                                            image1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    onSelectImageClick(dialogView);
                                                }
                                            });
                                            image_cancel1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Clearing the preview also empties path, which
                                                    // blocks the Upload button again until a new crop
                                                    // arrives.
                                                    image1.setImageDrawable(null);
                                                    path = "";
                                                    image_cancel1.setVisibility(View.GONE);
                                                }
                                            });
                                            // The positive listener is left empty and then
                                            // replaced after show(), because the dialog's buttons
                                            // exist only once it is shown.
                                            final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                                                    .setTitle("Upload Image")
                                                    .setView(dialogView)
                                                    .setPositiveButton("Upload", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .show();

                                            // Replaces the default handler so the dialog stays open until an image is chosen
                                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (path.isEmpty()) {
                                                        Toast.makeText(getContext(), "Please upload image to continue", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        alertDialog.dismiss();
                                                        // The image dialog closes first; uploadMultipart
                                                        // then asks for one more confirmation before
                                                        // sending.
                                                        uploadMultipart();
                                                    }
                                                }
                                            });
                                        } else {
                                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                                            sweetAlertDialog.setTitleText("Are you sure?");
                                            sweetAlertDialog.setContentText("Do you want to Apply for" + System.getProperty("line.separator") + "leave!");
                                            sweetAlertDialog.setConfirmText("Yes,apply for it!");
                                            sweetAlertDialog.setCustomImage(R.drawable.info);
                                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // leave_id gets "-1" at index 0 so that spinner
                                                    // positions index it directly; Long Leave has no
                                                    // Realm row and sends "0" as its type id.
                                                    ArrayList<String> leave_id = new ArrayList<>();
                                                    String[] id = new String[1];
                                                    RealmResults<AppLeavepojo> app_leave = realm.where(AppLeavepojo.class).findAll();
                                                    leave_id.add("-1");
                                                    for (AppLeavepojo result : app_leave) {
                                                        leave_id.add(result.getLeave_id());
                                                    }
                                                    if (!leave_type_cycle.getSelectedItem().equals("Long Leave")) {
                                                        id[0] = leave_id.get(leave_type_cycle.getSelectedItemPosition());
                                                        Log.d("@22222", id[0]);
                                                    } else {
                                                        id[0] = "0";
                                                    }

                                                    // The confirm dialog is passed on so applyLeave can
                                                    // turn it into the progress dialog and then the
                                                    // result dialog.
                                                    applyLeave(id[0], sDialog);
                                                }
                                            })
                                                    .show();
                                            sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        });
        // A stored LoginPojo row is required; Realm's findFirst returns null when there is none.
        LoginPojo pojo = realm.where(LoginPojo.class).findFirst();

        leaveApplicable = pojo.getLeave_applicable();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, callbacks still in flight see a closed Realm, which is why loadData1's
        // response checks isClosed first.
        realm.close();
    }

    /**
     * The chooser is started from the activity, so its result reaches this fragment's
     * onActivityResult only if the activity passes it on.
     */
    public void onSelectImageClick(View view) {
        CropImage.startPickImageActivity(getActivity());
    }

    /**
     * Handles two results from the cropper library in turn: first the image chooser, then the
     * crop. Each uses its own library request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only a picker result with RESULT_OK under the picker's request code leads to cropping.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Resolves the chooser's result to one Uri, whether it came from the camera or the
            // gallery.
            Uri imageUri = CropImage.getPickImageResultUri(getContext(), result);

            // Reading the picked image may need the storage permission first
            if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                // Request code 0; onRequestPermissionsResult does not check the code and relies on
                // mCropImageUri being set.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }
        // Also started from the activity, so this branch needs the same forwarding as the chooser
        // result.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult activityResult = CropImage.getActivityResult(result);
            // -1 is Activity.RESULT_OK. The cropped Uri becomes the preview and the upload path,
            // and this relies on the upload dialog having been built first so that image1 and
            // image_cancel1 are set.
            if (resultCode == -1) {
                uploadImage.setImageURI(activityResult.getUri());
                tempUri = activityResult.getUri();
                path = tempUri.getPath();
                image_cancel1.setVisibility(View.VISIBLE);
                image1.setImageURI(activityResult.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getContext(), "Cropping failed: " + activityResult.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void uploadMultipart() {
        // A second confirmation before the multipart send. The leave id is mapped the same way as
        // on the form path, without a Long Leave case, because only "SL" reaches this method.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetAlertDialog.setTitleText("Are you sure?");
        sweetAlertDialog.setContentText("Do you want to Apply for" + System.getProperty("line.separator") + "leave!");
        sweetAlertDialog.setConfirmText("Yes,apply for it!");
        sweetAlertDialog.setCustomImage(R.drawable.info);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                ArrayList<String> leave_id = new ArrayList<>();
                RealmResults<AppLeavepojo> app_leave = realm.where(AppLeavepojo.class).findAll();
                leave_id.add("-1");
                for (AppLeavepojo result : app_leave) {
                    leave_id.add(result.getLeave_id());
                }

                applyLeave2(leave_id.get(leave_type_cycle.getSelectedItemPosition()), sDialog);
            }
        })
                .show();
        sweetAlertDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. A denial, or an empty result such as a dismissed
        // permission prompt, shows the cancel toast and drops the picked image.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(getContext(), "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // Opens the cropper with guidelines and multi-touch; the result comes back under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(getActivity());
    }


    /**
     * Turns the confirm dialog into a progress dialog, posts the form, and reuses the same dialog
     * for the reply. Status "1" shows success and resets the form on OK, and status "0" shows the
     * server's message. Any other status, or a JSON error, is handled by the branches below.
     */
    public void applyLeave(final String id, final SweetAlertDialog sDialog) {
        sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        sDialog.setTitle("Applying");
        sDialog.setContentText("Please Wait.....");
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_APPLYLEAVE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@leaveresponse1", response);
                        spin_kit.setVisibility(View.GONE);

                        try {
                            JSONObject obj = new JSONObject(response);

                            String status = obj.getString("status");
                            if (status.equals("1")) {

                                sDialog.setTitleText("Applied!")
                                        .setContentText("Leaves has been applied!")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // Setting the type back to 0 fires the leave-type
                                                // listener, which disables the date, count and
                                                // remark inputs again.
                                                leave_type_cycle.setSelection(0);
                                                slot_type_cycle.setSelection(0);
                                                date_from.setText("");
                                                date_to.setText("");
                                                num_days.setText("");
                                                leave_balance.setText("");
                                                remark.setText("");
                                                sDialog.cancel();
                                            }

                                        })
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                sDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));

                                FancyToast.makeText(context, obj.getString("message"), Toast.LENGTH_LONG, FancyToast.INFO, false).show();

                                // When the screen was opened with a fixed attendance date, it
                                // closes itself after a successful apply.
                                if (attendance_date != null && attendance_date.length() != 0) {

                                    getFragmentManager().popBackStack();
                                }
                            } else if (status.equals("0")) {
                                sDialog.setTitleText(obj.getString("message"))
                                        .setContentText("")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sDialog.cancel();
                                            }

                                        })
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                sDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            sDialog.cancel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spin_kit.setVisibility(View.GONE);
                        sDialog.cancel();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this on its network thread, where the fragment's Realm cannot be
                // used, so a separate instance is opened here and closed before returning.
                Realm userRealm = Realm.getDefaultInstance();
                LoginPojo user = userRealm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", user.getId());
                params.put("com_id", user.getCom_id());
                params.put("loc_id", user.getLoc_id());
                params.put("org_id", user.getOrg_id());
                params.put("la_id", "");
                params.put("desig_id", user.getDesig());
                params.put("lt", id);
                // Converts the displayed dd/MM/yyyy dates to the server's format through
                // getYY_MM_dd; both fields must be filled, which the apply checks ensure.
                params.put("from", new DateUtilPojo(date_from.getText().toString(),"dd/MM/yyyy").getYY_MM_dd());
                params.put("to", new DateUtilPojo(date_to.getText().toString(),"dd/MM/yyyy").getYY_MM_dd());
                params.put("no_of_days", num_days.getText().toString());
                params.put("balance", leave_balance.getText().toString());
                // Sends the slot label lowercased, for example "full day". For Long Leave this is
                // whatever the hidden slot spinner still holds.
                params.put("slot", slot_type_cycle.getSelectedItem().toString().toLowerCase());
                params.put("remark", remark.getText().toString());

                Log.d("@loginparams", URLs.ROOT_URL + URLs.URL_APPLYLEAVE);
                Log.d("@loginparams", String.valueOf(params));
                Log.d("@params", params.toString());
                userRealm.close();
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Multipart version of applyLeave, used for image uploads. It sends the same fields plus the
     * cropped file under "image", with up to 2 retries and a progress notification. Exceptions
     * while building or starting the request are only logged.
     */
    public void applyLeave2(final String id, final SweetAlertDialog sDialog) {
        sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        sDialog.setTitle("Applying");
        sDialog.setContentText("Please Wait.....");
        try {
            // The upload service tracks each request by this id, so a fresh random one is used per
            // submission.
            String uploadId = UUID.randomUUID().toString();
            MultipartUploadRequest request = new MultipartUploadRequest(context, uploadId, URLs.ROOT_URL + URLs.URL_APPLYLEAVE);
            if (!path.isEmpty()) {
                request.addFileToUpload(path, "image");
            }

            // Unlike the Volley getParams, this runs on the calling thread, so the fragment's
            // Realm can be used.
            LoginPojo user = realm.where(LoginPojo.class).findFirst();
            request.addParameter("emp_id", user.getId().trim());
            request.addParameter("com_id", user.getCom_id());
            request.addParameter("loc_id", user.getLoc_id());
            request.addParameter("org_id", user.getOrg_id());
            request.addParameter("la_id", "");
            request.addParameter("desig_id", user.getDesig());
            request.addParameter("lt", id);
            request.addParameter("from", new DateUtilPojo(date_from.getText().toString(),"dd/MM/yyyy").getYY_MM_dd());
            request.addParameter("to", new DateUtilPojo(date_to.getText().toString(),"dd/MM/yyyy").getYY_MM_dd());
            request.addParameter("no_of_days", num_days.getText().toString());
            request.addParameter("balance", leave_balance.getText().toString());
            request.addParameter("slot", slot_type_cycle.getSelectedItem().toString().toLowerCase());
            request.addParameter("remark", remark.getText().toString());
            request.setNotificationConfig(new UploadNotificationConfig());
            request.setMaxRetries(2);
            request.setDelegate(new UploadStatusDelegate() {
                @Override
                public void onProgress(Context context, UploadInfo uploadInfo) {
                }

                @Override
                public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                    // Upload failures close the dialog with a toast; the form keeps its values for
                    // another attempt.
                    exception.printStackTrace();
                    Toast.makeText(context, "Upload Error", Toast.LENGTH_LONG).show();
                    sDialog.cancel();
                }

                @Override
                public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                    // The reply is handled like applyLeave's, with an extra toast when the status
                    // is neither "1" nor "0".
                    final String response = serverResponse.getBodyAsString();
                    Log.d("@leaveresponse1", response);
                    spin_kit.setVisibility(View.GONE);
                    try {
                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("status");
                        if (status.equals("1")) {
                            sDialog.setTitleText("Applied!")
                                    .setContentText("Leaves has been applied!")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            leave_type_cycle.setSelection(0);
                                            slot_type_cycle.setSelection(0);
                                            date_from.setText("");
                                            date_to.setText("");
                                            num_days.setText("");
                                            leave_balance.setText("");
                                            remark.setText("");
                                            sDialog.cancel();
                                        }

                                    })
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            sDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                            FancyToast.makeText(context, obj.getString("message"), Toast.LENGTH_LONG, FancyToast.INFO, false).show();
                            if (attendance_date != null && attendance_date.length() != 0) {

                                getFragmentManager().popBackStack();
                            }
                        } else if (status.equals("0")) {
                            sDialog.setTitleText(obj.getString("message"))
                                    .setContentText("")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sDialog.cancel();
                                        }

                                    })
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            sDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_with_border));
                        } else {
                            Toast.makeText(context, "json error", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        sDialog.cancel();
                    }
                }

                @Override
                public void onCancelled(Context context, UploadInfo uploadInfo) {
                }
            });
            request.startUpload();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the leave types and rules for the logged-in user. On status "1" with a usable
     * future_leave, it stores the windows, long-leave flag, applicability and med_req, replaces
     * the Realm leave rows, and rebuilds the leave-type spinner. Otherwise it only reveals the
     * root view.
     */
    public void loadData1(final FragmentActivity activity) {
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_APPLEAVEDATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spin_kit.setVisibility(View.GONE);
                        Log.d("@leaveresponse", response);
                        // The response can arrive after onDestroyView has closed the shared Realm;
                        // in that case it stops before touching any views or Realm data.
                        if (realm.isClosed()) return;
                        try {
                            JSONObject obj = new JSONObject(response);

                            String status = obj.getString("status");
                            // org.json returns the text "null" for a JSON null. A null
                            // future_leave therefore skips all setup and leaves the spinner
                            // without entries, so the inner check always passes when reached.
                            if (status.equals("1") && !obj.getString("future_leave").equalsIgnoreCase("null")) {
                                if (obj.getString("future_leave") != null && !obj.getString("future_leave").equalsIgnoreCase("null")) {
                                    future_leave = Integer.parseInt(obj.getString("future_leave"));
                                    past_leave = Integer.parseInt(obj.getString("past_leave"));
                                }
                                longLeaves = obj.getString("long_leaves");
                                leaveApplicable = obj.getString("leave_applicable");
                                medReq = obj.getString("med_req");
                                // Hiding the type row also makes the date picker accept any date
                                // without the window checks.
                                if (leaveApplicable.equalsIgnoreCase("false") || leaveApplicable.equalsIgnoreCase("No")) {
                                    llLeaveType.setVisibility(View.GONE);
                                    leave_balance.setVisibility(View.GONE);
                                    leave_hide.setVisibility(View.GONE);
                                } else {
                                    llLeaveType.setVisibility(View.VISIBLE);
                                    if (leave_type_cycle.getSelectedItemPosition() > 0 && !leave_type_cycle.getSelectedItem().toString().equalsIgnoreCase("Long Leave")) {
                                        leave_balance.setVisibility(View.VISIBLE);
                                        leave_hide.setVisibility(View.VISIBLE);
                                    }

                                }


                                root.setVisibility(View.VISIBLE);

                                // Rows are replaced before the spinner is rebuilt, so spinner
                                // positions match the fresh rows, which the other listeners index
                                // by position minus one.
                                saveLeave(obj.getJSONArray("Data"));
                                List<String> leaves = new ArrayList<>();
                                leaves.add("Select Leave Type");
                                RealmResults<AppLeavepojo> appLeavepojoList = realm.where(AppLeavepojo.class).findAll();
                                for (AppLeavepojo appLeavepojo : appLeavepojoList) {
                                    leaves.add(appLeavepojo.getLeave_name());
                                }
                                // Long Leave is always the last entry when present, after every
                                // Realm type, so it never clashes with a Realm row index.
                                if (!longLeaves.equalsIgnoreCase("false") && !longLeaves.isEmpty()) {
                                    leaves.add("Long Leave");
                                }
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, leaves);
                                dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                                // Setting the adapter selects position 0, which makes the
                                // leave-type listener run and disable the inputs.
                                leave_type_cycle.setAdapter(dataAdapter);

                            } else {
                                Log.d("@res", "true");
                                root.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException e) {
                            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    // Replaces every leave row in one transaction: a delete followed by an insert
                    // from the JSON array, so types missing from the response disappear. A throw
                    // in between leaves the transaction open.
                    private void saveLeave(JSONArray data) {
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        realm.delete(AppLeavepojo.class);
                        realm.createOrUpdateAllFromJson(AppLeavepojo.class, data);
                        realm.commitTransaction();
                        realm.refresh();
                        realm.close();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spin_kit.setVisibility(View.GONE);
                        error.printStackTrace();
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Same reason as in applyLeave: Volley builds the body on its own thread, so a
                // separate Realm is opened and closed here.
                Realm userRealm = Realm.getDefaultInstance();
                LoginPojo user = userRealm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", user.getId());
                params.put("com_id", user.getCom_id());
                params.put("loc_id", user.getLoc_id());
                params.put("org_id", user.getOrg_id());
                Log.d("@params", params.toString());
                Log.d("leave_url", URLs.ROOT_URL + URLs.URL_APPLEAVEDATA);
                Log.d("leave_params", String.valueOf(params));
                userRealm.close();
                return params;
            }
        };
        // The request goes onto the app-wide Volley queue; the callbacks above run later on the
        // main thread.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


}
