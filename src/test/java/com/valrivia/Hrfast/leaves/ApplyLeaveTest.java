/*
 * Drives the Apply Leave form through the signed-in app and checks what reaches the test server's
 * store. Each test signs in as asha and fills spinners, dates and text fields. It then reads back
 * the newest entry of server.store().leaves once the success dialog shows. The two sick-leave
 * tests share sickLeaveWithCertificate, which goes through the upload dialog and
 * attachCertificate. There the chooser and cropper results are handed back to the main activity by
 * hand. The attendance test reaches the same form from a ticked attendance row, so the from date
 * arrives already filled.
 */
package com.valrivia.Hrfast.leaves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.attendance.AttendanceFragment;
import com.theartofdev.edmodo.cropper.CropImage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import hrserver.Store;

/**
 * Screens supplies the page, row, select and answer helpers; signIn, server and the waiting
 * helpers come from AppTest above it.
 */
public class ApplyLeaveTest extends Screens {

    /**
     * Walks the form's checks in the order it raises them: leave type, slot type, from date, past
     * date, CL length and remark, then the confirm dialog.
     */
    @Test
    public void applyLeaveChecksTheFormAndSendsIt() {
        MainActivity main = signIn("asha", "Asha@123");
        View form = page(main, "Apply Leave").getView();
        Spinner type = (Spinner) view(form, R.id.leave_type_cycle);
        // The type spinner fills asynchronously, so the test waits for its five entries; select
        // would otherwise throw "not offered".
        waitFor("the leave types", () -> type.getCount() == 5);
        apply(form, "Please Select Leave Type");
        select(type, "CL");
        // Choosing CL fills the balance field, which must read "5".
        assertEquals("5", text(form, R.id.leave_balance));
        apply(form, "Please Select Slot Type");
        select((Spinner) view(form, R.id.slot_type_cycle), "Half Day");
        apply(form, "Please Select From Date");
        // day is two days ahead, so day.minusDays(22) is 20 days back and is refused as a past
        // date.
        LocalDate day = LocalDate.now().plusDays(2);
        pickDate(view(form, R.id.fromdate), day.minusDays(22));
        answer("Invalid Past Date");
        pickDate(view(form, R.id.fromdate), day);
        // Four days of CL trips the long-leave rule; one day is accepted, and the to date then
        // equals the from date.
        type(form, R.id.num_days, "4");
        answer("Please select long leave for CL more than 3 days");
        type(form, R.id.num_days, "1");
        assertEquals(text(form, R.id.fromdate), text(form, R.id.todate));
        view(form, R.id.apply).performClick();
        // A missing remark is reported as the field's inline error rather than a dialog, so
        // apply(), which expects a dialog, is not used here.
        assertEquals("Please Enter the remark", ((TextView) view(form, R.id.remark)).getError().toString());
        type(form, R.id.remark, "Bank work");
        // apply() leaves a message starting with "Do you" open, so answer confirms it.
        apply(form, "Do you want to Apply for");
        answer("Yes,apply for it!");
        waitFor("the answer", () -> dialog("Leaves has been applied!") != null);
        // The newest stored leave is the one just sent; the expected string joins e_id 102 (asha),
        // the ISO from date, the lower-case slot and Pending.
        JSONObject leave = server.store().leaves.get(server.store().leaves.size() - 1);
        assertEquals("102 " + day + " half day Pending", leave.optString("e_id") + " " + leave.optString("from") + " "
                + leave.optString("slot") + " " + leave.optString("final_status"));
        answer("Leaves has been applied!");
        // My Leave, loaded beside Apply Leave before the apply, reloads when its tab is tapped
        View mine = tab(shown(R.id.activity_content), "My Leave").getView();
        // row waits until the reloaded list shows a row with this remark.
        row((RecyclerView) view(mine, R.id.recycler_view), R.id.remarks, "Bank work");
    }

    /**
     * Native graphics mode makes Robolectric decode and draw bitmaps for real, which the cropped
     * certificate depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sickLeaveSendsTheCroppedCertificate() throws Exception {
        MainActivity main = signIn("asha", "Asha@123");
        View form = page(main, "Apply Leave").getView();
        // Three days ahead keeps the date in the future; "3" is the lt the store records after SL
        // was chosen.
        LocalDate day = LocalDate.now().plusDays(3);
        JSONObject leave = sickLeaveWithCertificate(main, form, day);
        assertEquals("3 " + day, leave.optString("lt") + " " + leave.optString("from"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leaveApplyFromAnAttendanceRowKeepsItsDayAndTakesTheCertificate() throws Exception {
        MainActivity main = signIn("asha", "Asha@123");
        // The row for this resolved day is the one that offers Leave Apply once ticked.
        LocalDate absent = server.store().resolve("@w-3");
        click(main, R.id.action_view);
        waitFor("the attendance tabs", () -> shown(R.id.activity_content) instanceof AttendanceFragment);
        RecyclerView days = (RecyclerView) view(tab(shown(R.id.activity_content), "Apply").getView(), R.id.recycler_view);
        View row = row(days, R.id.date, Store.fmt(absent, Store.DMMMY));
        // Ticking the row's box relabels its third button; idle lets that update run before the
        // label is read.
        view(row, R.id.checkbox1).performClick();
        idle();
        assertEquals("Leave Apply", text(row, R.id.thirdbutton));
        view(row, R.id.thirdbutton).performClick();
        settle();
        View form = shown(R.id.activity_content).getView();
        // The form opens with the row's day in DMY form as its from date, so the helper gets null
        // and keeps that date.
        assertEquals(Store.fmt(absent, Store.DMY), text(form, R.id.fromdate));
        JSONObject leave = sickLeaveWithCertificate(main, form, null);
        assertEquals("3 " + absent, leave.optString("lt") + " " + leave.optString("from"));
        // After the apply, the content is back on the attendance tabs; the screen text is the
        // failure message.
        assertTrue(screenText(), shown(R.id.activity_content) instanceof AttendanceFragment);
    }

    /** Fills a day's SL (from the day given, if any), attaches a cropped certificate when asked and sends it. */
    JSONObject sickLeaveWithCertificate(MainActivity main, View form, LocalDate from) throws Exception {
        select((Spinner) view(form, R.id.leave_type_cycle), "SL");
        select((Spinner) view(form, R.id.slot_type_cycle), "Full Day");
        if (from != null) {
            pickDate(view(form, R.id.fromdate), from);
        }
        type(form, R.id.num_days, "1");
        type(form, R.id.remark, "Fever");
        view(form, R.id.apply).performClick();
        idle();
        // The upload dialog is taken as the latest shown dialog once idle has let it open.
        AlertDialog upload = (AlertDialog) latestDialog();
        upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please upload image to continue", toast());
        attachCertificate(main, upload);
        upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        answer("Yes,apply for it!");
        waitFor("the answer", () -> dialog("Leaves has been applied!") != null);
        JSONObject leave = server.store().leaves.get(server.store().leaves.size() - 1);
        // image_bytes above zero shows the cropped file went out with the leave; the whole stored
        // leave is the failure message.
        assertTrue(leave.toString(), leave.optInt("image_bytes") > 0);
        return leave;
    }

    /** Picks an image file in the chooser the upload dialog opens and crops it in the cropper. */
    void attachCertificate(MainActivity main, AlertDialog upload) throws Exception {
        // Tapping the dialog's image view starts the chooser for a result, whose request code must
        // be the cropper library's chooser code.
        view(upload.getWindow().getDecorView(), R.id.image1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE, pick.requestCode);
        // A 60 by 40 RGB PNG, all black as a new BufferedImage is, is written to the app's files
        // dir as the picked image.
        File png = new File(app.getFilesDir(), "certificate.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        // Handing back an OK result with the file's Uri makes the app open the cropper, which
        // follow() returns.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Activity crop = follow();
        // The Crop button is found by its label among the touchable views, and each match is
        // clicked.
        for (View v : crop.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().equals("Crop")) {
                v.performClick();
            }
        }
        // The crop activity's own result code and intent go back to main, as the system would
        // deliver them.
        shadowOf(main).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // current is set back to main so that later helpers act on the main screen again.
        current = main;
        idle();
    }

    /** Presses Apply and checks the dialog it opens. */
    void apply(View form, String expected) {
        // Any expected message except the confirm prompt is closed with OK, so the form is ready
        // for the next step.
        view(form, R.id.apply).performClick();
        idle();
        // screenText is passed as the failure message so that a failed check shows what was on
        // screen.
        assertTrue(screenText(), screenText().contains(expected));
        if (!expected.startsWith("Do you")) {
            answer("OK");
        }
    }

}
