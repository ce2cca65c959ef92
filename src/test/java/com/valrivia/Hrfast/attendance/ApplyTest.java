/*
 * Exercises the Apply tab, which lists the days whose attendance needs a correction. Ticking a row
 * enables its buttons, and a button opens the Forgot Punch, Late/Early or OD form held in the
 * fragment's static dialog. Each form's checks are walked in the order it reports them before a
 * valid entry is submitted through the confirm dialog. The saved record is then read back from the
 * server store and the row must show Pending. Two tests compare whether the OD button shows for a
 * user without the od_late right, depending on whether they are a new joinee.
 */
package com.valrivia.Hrfast.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import hrserver.HrServer;
import hrserver.Store;

/** The Apply tab: the days that need a correction, and the applications made from a row. */
public class ApplyTest extends AttendanceScreens {

    /**
     * The Apply page's view, set by openApply and searched by the row helpers.
     */
    private View list;

    private void openApply(String user, String password) {
        openAttendance(user, password);
        list = tab("Apply").getView();
        // "entries" appears once the list's summary is shown, meaning the days have loaded.
        waitFor("the days to correct", () -> textOf(list).contains("entries"));
        settle();
    }

    /** The row of that day, scrolled into view. */
    private View row(LocalDate day) {
        List<AttendanceApplyPojo> days = AttendanceApplyFragment.mAdapter.getEmployeeList();
        int pos = -1;
        // Rows are matched by the day in DMMMY format; when several match, the last one found is
        // used.
        for (int i = 0; i < days.size(); i++) if (days.get(i).getDate().equals(Store.fmt(day, Store.DMMMY))) pos = i;
        assertTrue("no row for " + day, pos >= 0);
        RecyclerView rv = (RecyclerView) view(list, R.id.recycler_view);
        // Scrolling plus a frame makes the recycler bind a holder for that position.
        rv.scrollToPosition(pos);
        textOf(rv);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Ticks the day's row and taps the action button; the rule check then opens the form. */
    private Dialog action(LocalDate day, int button) {
        View row = row(day);
        // The checkbox must be ticked first; the action buttons act on the ticked row.
        view(row, R.id.checkbox1).performClick();
        view(row, button).performClick();
        // The form is the fragment's static dialog, opened only after the rule check finishes.
        waitFor("the form", () -> AttendanceApplyFragment.dialog != null && AttendanceApplyFragment.dialog.isShowing());
        return AttendanceApplyFragment.dialog;
    }

    /** Taps Apply on the form and answers the confirmation; returns the reply shown. */
    private String submit(Dialog form) {
        view(form.getWindow().getDecorView(), R.id.apply).performClick();
        idle();
        // A complete form goes on to a confirmation dialog; an incomplete one only shows a toast.
        waitFor("the confirmation", () -> screenText().contains("Do you want to apply for attendance!"));
        Dialog confirm = latestDialog();
        confirm.findViewById(R.id.confirm_button).performClick();
        // The confirmation shows "Please Wait" until the reply arrives and then shows the reply in
        // its place.
        waitFor("the reply", () -> !allText(confirm.getWindow().getDecorView()).contains("Please Wait"));
        return allText(confirm.getWindow().getDecorView());
    }

    /** Taps Apply on the form and returns the warning it gives. */
    private String refused(Dialog form) {
        // An incomplete form raises a toast and no dialog, so the latest toast is the warning.
        view(form.getWindow().getDecorView(), R.id.apply).performClick();
        idle();
        return toast();
    }

    @Test
    public void forgotPunchForADayWithOnePunch() {
        openApply("asha", "Asha@123");
        // The day that already carries her approved application cannot be ticked.
        assertFalse(view(row(server.store().resolve("@w-6")), R.id.checkbox1).isEnabled());
        LocalDate day = server.store().resolve("@w-2");
        View row = row(day);
        assertEquals("EC", text(row, R.id.status));

        Dialog form = action(day, R.id.firstbutton);
        View f = form.getWindow().getDecorView();
        // The form checks in this order: time, then In or Out, then remark; each step fills in one
        // field.
        assertTrue(refused(form).contains("Please select the PunchIn or Punchout  time"));
        pickTime(view(form.getWindow().getDecorView(), R.id.punchdata), 8, 0);
        assertTrue(refused(form).contains("Please select In or Out"));
        choose((Spinner) view(f, R.id.spinner), "Out");
        assertTrue(refused(form).contains("Please Select Remark"));
        choose((Spinner) view(f, R.id.spinner_remark), "Forgot to punch");

        // The form accepts Out at 08:00, but the server refuses it because the time is not after
        // 09:03.
        assertTrue(submit(form).contains("Punch Out time must be after 09:03"));
        pickTime(view(form.getWindow().getDecorView(), R.id.punchdata), 18, 30);
        assertTrue(submit(form).contains("Applied!"));
        JSONObject app = server.store().attApp(server.store().emp("102"), day, "Forgot Punch");
        // 18:30 chosen on the form is stored with seconds, as "18:30:00".
        assertEquals("18:30:00", app.optString("time"));
        assertEquals("Forgot to punch", app.optString("remark"));
        waitFor("the row to show the application", () -> text(row(day), R.id.appstatus).equals("Pending"));
        // Once applied, the day's checkbox is disabled, so it cannot be applied for twice.
        assertFalse(view(row(day), R.id.checkbox1).isEnabled());

        View mine = tab("View My Applications").getView();
        waitFor("the application in View My Applications", () -> textOf(mine).contains("Forgot to punch"));
    }

    /** Taps the radio button with this text. */
    private static void radio(View form, String text) {
        RadioGroup group = (RadioGroup) view(form, R.id.lateearlytype);
        // Clicks each button whose label matches; with no match nothing is clicked.
        for (int i = 0; i < group.getChildCount(); i++)
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(text)) group.getChildAt(i).performClick();
    }

    @Test
    public void lateEarlyWithTheFixedRemarksOfOrg24() {
        // Setting org_id to 24 in the store makes this organisation use the fixed remark list.
        HrServer.put(server.store().company, "org_id", "24");
        openApply("asha", "Asha@123");
        LocalDate day = server.store().resolve("@w-1");
        assertEquals("00:41", text(row(day), R.id.delay));
        Dialog form = action(day, R.id.secondbutton);
        View f = form.getWindow().getDecorView();
        // The form fills in the shift's start and end times.
        assertEquals("09:00", text(f, R.id.fromtime));
        assertEquals("18:00", text(f, R.id.totime));

        assertTrue(refused(form).contains("Please Select the Late early type"));
        radio(f, "Late-OD");
        assertTrue(refused(form).contains("Please Select Remark"));
        choose((Spinner) view(f, R.id.spinner), "Visit");
        // "Visit" needs a further detail choice, so "Training" is chosen next; it requires two
        // text fields instead.
        assertTrue(refused(form).contains("Please Select Remark Details"));
        choose((Spinner) view(f, R.id.spinner), "Training");
        refused(form);
        // Missing text fields are reported as errors on the fields themselves, not as a toast.
        assertEquals("Please fill the required feild", String.valueOf(((EditText) view(f, R.id.first)).getError()));
        ((EditText) view(f, R.id.first)).setText("Pune HQ");
        refused(form);
        assertEquals("Please fill the required feild", String.valueOf(((EditText) view(f, R.id.second)).getError()));
        ((EditText) view(f, R.id.second)).setText("Safety Course");

        assertTrue(submit(form).contains("Applied!"));
        JSONObject app = server.store().attApp(server.store().emp("102"), day, "Late/Early");
        // Choosing Late-OD stores "late", and the shift start is sent as from_time.
        assertEquals("late", app.optString("late"));
        assertEquals("09:00", app.optString("from_time"));
        assertEquals("Training", app.optString("remark"));
        assertEquals("Safety Course", app.optString("nameoftraining"));
        // The course name goes into nameoftraining and tname stays empty.
        assertEquals("", app.optString("tname"));
        waitFor("the row to show the application", () -> text(row(day), R.id.appstatus).equals("Pending"));
    }

    @Test
    public void odForADayWithoutPunches() {
        openApply("asha", "Asha@123");
        LocalDate day = server.store().resolve("@w-3");
        // "A" marks a day without punches.
        assertEquals("A", text(row(day), R.id.status));
        Dialog form = action(day, R.id.secondbutton);
        View f = form.getWindow().getDecorView();

        assertTrue(refused(form).contains("Please Select From Time"));
        pickTime(view(form.getWindow().getDecorView(), R.id.fromtime), 18, 0);
        assertTrue(refused(form).contains("Please Select To Time"));
        // From 18:00 to 10:00 passes the form's checks; only the server refuses the reversed
        // order.
        pickTime(view(form.getWindow().getDecorView(), R.id.totime), 10, 0);
        assertTrue(refused(form).contains("Please Select Remark"));
        choose((Spinner) view(f, R.id.spinner), "Client Visit");
        assertTrue(submit(form).contains("From time must be before To time"));

        pickTime(view(form.getWindow().getDecorView(), R.id.fromtime), 9, 30);
        pickTime(view(form.getWindow().getDecorView(), R.id.totime), 17, 0);
        assertTrue(submit(form).contains("Applied!"));
        JSONObject app = server.store().attApp(server.store().emp("102"), day, "OD");
        // The picked time is stored without a leading zero, "9:30", unlike the seconds-padded
        // Forgot Punch time.
        assertEquals("9:30", app.optString("from_time"));
        assertEquals("Client Visit", app.optString("remark"));

        View mine = tab("View My Applications").getView();
        waitFor("the OD in View My Applications", () -> textOf(mine).contains("Client Visit"));
    }

    @Test
    public void withoutTheOdLateRightAnOldHandGetsNoOdButton() {
        // Vikram has no od_late right and is not a new joinee, so the OD button is hidden.
        assertEquals(View.GONE, odButtonOfTwoDaysAgo("vikram", "Vikram@123"));
    }

    @Test
    public void aNewJoineeGetsTheOdButtonWithoutTheOdLateRight() {
        // Meera lacks the right too, but as a new joinee gets the OD button.
        assertEquals(View.VISIBLE, odButtonOfTwoDaysAgo("meera", "Meera@123"));
    }

    private int odButtonOfTwoDaysAgo(String user, String password) {
        openApply(user, password);
        View row = row(server.store().resolve("@w-2"));
        view(row, R.id.checkbox1).performClick();
        // The third button shows for both users whatever their rights.
        assertEquals(View.VISIBLE, view(row, R.id.thirdbutton).getVisibility());
        // Visibility is read from the second button's parent container, which is what gets hidden.
        return ((View) view(row, R.id.secondbutton).getParent()).getVisibility();
    }

    @Test
    public void anOdsRemarkFieldsAreStoredUnderTheChosenRemark() {
        openApply("asha", "Asha@123");
        LocalDate day = server.store().resolve("@w-3");
        Dialog form = action(day, R.id.secondbutton);
        View f = form.getWindow().getDecorView();
        pickTime(view(f, R.id.fromtime), 9, 30);
        pickTime(view(f, R.id.totime), 17, 0);
        choose((Spinner) view(f, R.id.spinner), "Training"); // third in this org's list, not the fixed list's tenth
        ((EditText) view(f, R.id.first)).setText("Pune HQ");
        ((EditText) view(f, R.id.second)).setText("Safety Course");
        assertTrue(submit(form).contains("Applied!"));
        JSONObject app = server.store().attApp(server.store().emp("102"), day, "OD");
        // The first text field is stored as location1 and the second as nameoftraining, under
        // Training; customername stays empty.
        assertEquals("Pune HQ Safety Course", app.optString("location1") + " " + app.optString("nameoftraining"));
        assertEquals("", app.optString("customername"));
    }

}
