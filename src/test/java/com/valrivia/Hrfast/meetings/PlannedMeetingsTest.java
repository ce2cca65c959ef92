/*
 * Drives the Planned Meetings page as the user "asha" and checks its results against the server
 * stub's store. The first test filters the list by date range and checks that only today's meeting
 * can be started. The second fills the add form one refused field at a time, then checks the
 * stored record. The last two start meeting 901: once with the rule-check route broken, and once
 * through tracking, a photo-gated end and the next-plan sheet. Each test opens the page itself,
 * and the later steps of a test depend on the server state left by its earlier steps.
 */
package com.valrivia.Hrfast.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valrivia.Hrfast.Location_Snd_Track.LocationService;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.attendance.MeetingsFragment;

import hrserver.HrServer;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The OutdoorTest base supplies the page, row, dialog, picker and toast helpers, along with the
 * server stub and the app.
 */
public class PlannedMeetingsTest extends OutdoorTest {
    /**
     * This is read once when the test instance is built, so every date a test picks or expects
     * comes from the same day.
     */
    private final LocalDate today = LocalDate.now();

    private void open() {
        openPage("asha", "Asha@123", "Planned Meetings", MeetingsFragment.class);
    }

    @Test
    public void listsTheMeetingsOfTheChosenDates() {
        open();
        // The list row shows its date as dd-MMM-yyyy, while the date fields hold dd/MM/yyyy (see
        // the check on date_from below).
        assertTrue(allText(row("Acme Motors")).contains(today.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy"))));
        assertFalse(allText(page).contains("Blue Orbit Foods"));

        // Only the from-date moves here, so the to-date keeps its default and ends up earlier than
        // the from-date, which is why the search is refused.
        pickDate(view(page, R.id.date_from), today.plusDays(2));
        view(page, R.id.btn_search).performClick();
        assertEquals("To Date should be greater then from Date", toast().trim());

        pickDate(view(page, R.id.date_from), today.minusDays(1));
        pickDate(view(page, R.id.date_to), today.plusDays(2));
        // The picked date comes back in the field as day/month/year, so yesterday's date is
        // expected as dd/MM/yyyy.
        assertEquals(today.minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(page, R.id.date_from));
        view(page, R.id.btn_search).performClick();
        waitForList();
        // yesterday's ended meeting and one two days ahead: neither can be started
        assertFalse(view(row("Sunrise Textiles"), R.id.start_meet_button).isEnabled());
        assertFalse(view(row("Blue Orbit Foods"), R.id.start_meet_button).isEnabled());
        // Only today's scheduled meeting keeps its start button enabled.
        assertTrue(view(row("Acme Motors"), R.id.start_meet_button).isEnabled());
    }

    @Test
    public void schedulesAMeetingWithItsPlacesDateAndTime() {
        open();
        view(page, R.id.add_meeting).performClick();
        idle();
        // The add form is the newest dialog, and its fields are looked up inside the dialog's
        // window decor rather than on the page.
        Dialog add = latestDialog();
        View form = add.getWindow().getDecorView();
        EditText company = (EditText) view(form, R.id.edt_client_name), person = (EditText) view(form, R.id.edt_contact_person),
                phone = (EditText) view(form, R.id.edt_contact), mail = (EditText) view(form, R.id.edt_email);
        // Each refusal is checked with every earlier field already valid, so that the form's first
        // failing check is the one under test.
        refused(form, company, "Please enter Company Name");
        company.setText("Kumar Traders");
        person.setText("R2 D2");
        refused(form, person, "Special characters and numbers are not allowed");
        person.setText("Suresh Kumar");
        phone.setText("12345");
        refused(form, phone, "Please enter valid contact number");
        phone.setText("9822000042");
        mail.setText("suresh@");
        refused(form, mail, "Please enter valid Email Id");
        mail.setText("suresh@kumar.example");
        tap(form, "Add");
        // Once all four text fields pass, the missing start place is reported as a toast rather
        // than as a field error.
        assertEquals("Please select Start Location", toast().trim());

        view(form, R.id.btn_meeting_location).performClick();
        pickPlace("Valrivia Demo Works", "14 MG Road, Pune", 18.5204, 73.8567);
        tap(form, "Add");
        assertEquals("Please select End Location", toast().trim());
        view(form, R.id.btn_meeting_location2).performClick();
        pickPlace("Kumar Traders", "Pimpri, Pune", 18.6279, 73.8009);

        pickDate(view(form, R.id.edt_date), today.plusDays(1));
        view(form, R.id.edt_time).performClick();
        idle();
        // The time field opens a TimePickerDialog; setting 15:45 and pressing its positive button
        // writes the time back into the form.
        TimePickerDialog time = (TimePickerDialog) latestDialog();
        time.updateTime(15, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        tap(form, "Add");
        press("Yes");
        waitFor("the new meeting", () -> toast() != null && toast().contains("Meeting added successfully"));
        // The new meeting is taken to be the last one the stub stored.
        JSONObject m = server.store().meetings.get(server.store().meetings.size() - 1);
        // The 24-hour pick of 15:45 is stored as "03:45 PM", and the date is stored in ISO form
        // through LocalDate.toString. Each place is stored as "name, address" in the location
        // fields and as "lat,lng" in the destination fields.
        assertEquals("Kumar Traders|Suresh Kumar|9822000042|suresh@kumar.example|" + today.plusDays(1) + "|03:45 PM|"
                        + "Valrivia Demo Works, 14 MG Road, Pune|Kumar Traders, Pimpri, Pune|18.5204,73.8567|18.6279,73.8009|Scheduled",
                String.join("|", m.optString("client_com"), m.optString("contact_person"), m.optString("contact"), m.optString("email"),
                        m.optString("date_time"), m.optString("time"), m.optString("start_location"), m.optString("end_location"),
                        m.optString("start_destination"), m.optString("end_destination"), m.optString("meeting_status")));
    }

    /**
     * Taps Add and compares the field's error text. String.valueOf turns a missing error into
     * "null", so an unflagged field fails on a text mismatch.
     */
    private void refused(View form, EditText field, String error) {
        tap(form, "Add");
        assertEquals(error, String.valueOf(field.getError()));
    }

    @Test
    public void aStartWhoseTrackingRulesFailSaysSo() throws Exception {
        // The rule-check route fails, yet the meeting still reaches Started; the user is told of
        // the failure and no tracking service is started.
        breakRoute("json/meeting_rule_check");
        open();
        view(row("Acme Motors"), R.id.start_meet_button).performClick();
        idle();
        press("Yes");
        waitFor("the meeting to start", () -> meeting("901").optString("meeting_status").equals("Started"));
        waitFor("the failure to be told", () -> "Something went wrong please try again".equals(toast()));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void startingTracksTheMeetingAndEndingItWithAPhotoAsksWhereNext() throws Exception {
        // Setting the company tracking rule's image entry to YES before the page opens makes
        // ending the meeting ask for a photo.
        HrServer.put(server.store().company.optJSONObject("tracking_rule"), "image", "YES");
        open();
        view(row("Acme Motors"), R.id.start_meet_button).performClick();
        idle();
        press("Yes");
        waitFor("the meeting to start", () -> meeting("901").optString("meeting_status").equals("Started"));
        // A one-element array lets the lambda hand back the intent it polled, because
        // getNextStartedService consumes the intent it returns.
        Intent[] started = new Intent[1];
        waitFor("the tracking service", () -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(LocationService.class.getName(), started[0].getComponent().getClassName());
        waitFor("End to be offered", () -> view(row("Acme Motors"), R.id.end_meet_button).isEnabled()
                && !view(row("Acme Motors"), R.id.start_meet_button).isEnabled());

        view(row("Acme Motors"), R.id.end_meet_button).performClick();
        idle();
        View photo = latestDialog().getWindow().getDecorView();
        view(photo, R.id.save).performClick();
        // Saving with no image attached is refused; the remove1 control only becomes visible once
        // a photo is attached.
        assertEquals("Please add image to end meeting", toast().trim());
        view(photo, R.id.card_image).performClick();
        takePhoto();
        assertEquals(View.VISIBLE, view(photo, R.id.remove1).getVisibility());
        view(photo, R.id.save).performClick();
        waitFor("the meeting to end", () -> meeting("901").optString("meeting_status").equals("Ended"));
        // Ending the meeting stops the same LocationService that starting it launched.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The next-plan sheet is a static field on MeetingsFragment, so it is read from the class
        // rather than from the page.
        waitFor("the next-plan sheet", () -> MeetingsFragment.mBottomSheetDialog.isShowing());
        View sheet = MeetingsFragment.mBottomSheetDialog.getWindow().getDecorView();
        view(sheet, R.id.submit).performClick();
        // The sheet requires an activity choice first, and the office choice then requires a
        // picked office place before it submits.
        assertEquals("Please select any one activity", toast().trim());
        view(sheet, R.id.office).performClick();
        view(sheet, R.id.submit).performClick();
        assertEquals("Please select your office location", toast().trim());
        view(sheet, R.id.office_marker).performClick();
        pickPlace("Valrivia Demo Works", "14 MG Road, Pune", 18.5204, 73.8567);
        view(sheet, R.id.submit).performClick();
        waitFor("the next plan", () -> meeting("901").has("next_plan") && screenText().contains("Submitted Successfully"));
        JSONObject m = meeting("901");
        // Back to Office stores the picked place's "name, address" as next_address and its
        // "lat,lng" as next_parameters.
        assertEquals("Back to Office|Valrivia Demo Works, 14 MG Road, Pune|18.5204,73.8567",
                m.optString("next_plan") + "|" + m.optString("next_address") + "|" + m.optString("next_parameters"));
    }
}
