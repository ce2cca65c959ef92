/*
 * Covers the Unplanned Meetings page as the user "asha": listing, the sender suggestions, logging
 * a new visit, ending a visit with a photo, and updating one. Visit 904 is dated before today, so
 * the tests that use it widen the search to start from yesterday first. Logging a visit checks
 * both missing-place toasts from a single tap, then the stored record, the start and stop of the
 * tracking service, and the next-plan sheet's home choice, which is filled from default shared
 * preferences. The test that ends visit 904 sets its Started status and the image flag directly,
 * without going through the start flow.
 */
package com.valrivia.Hrfast.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.valrivia.Hrfast.Location_Snd_Track.LocationService;
import com.valrivia.Hrfast.MeetingMain.UnplanedMeetFragment;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.util.TinyDB;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class UnplannedVisitsTest extends OutdoorTest {

    private void open() {
        openPage("asha", "Asha@123", "Unplanned Meetings", UnplanedMeetFragment.class);
    }

    /**
     * Only the from-date changes; the search then waits for the list, which is needed before any
     * row lookup.
     */
    private void searchFromYesterday() {
        pickDate(view(page, R.id.date_from), LocalDate.now().minusDays(1));
        view(page, R.id.btn_search).performClick();
        waitForList();
    }

    @Test
    public void listsVisitsWithTheirSenderAndSuggestsSenders() {
        open();
        // The page's initial range holds no visits, so the empty message shows until the search is
        // widened.
        assertTrue(allText(page).contains("No Meetings Found For Selected Date"));
        searchFromYesterday();
        assertTrue(allText(row("Collect cheque")).contains("Ravi Kumar"));

        view(page, R.id.add_meeting).performClick();
        idle();
        // The sender field is an AutoCompleteTextView; its adapter holds every suggestion,
        // whatever has been typed.
        ListAdapter names = ((AutoCompleteTextView) view(latestDialog().getWindow().getDecorView(), R.id.sent_by_name)).getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < names.getCount(); i++) {
            shown.add(names.getItem(i));
        }
        // The suggestions are compared in the adapter's order, so a change in order fails the test
        // as surely as a change in names.
        assertEquals("[Anita Desai, Ravi Kumar, Vikram Shah, Meera Joshi, Sunil Rao, Neha Kulkarni]", shown.toString());
    }

    @Test
    public void loggingAVisitStartsTrackingAndEndingItAsksWhereNext() {
        // where home is, as an earlier pick in this sheet stored it
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("home_address", "Home, Aundh, Pune")
                .putString("home_location", "18.5590,73.8075").apply();
        open();
        view(page, R.id.add_meeting).performClick();
        idle();
        Dialog add = latestDialog();
        View form = add.getWindow().getDecorView();
        // Clearing earlier toasts means getShownToasts holds only what this one tap produced.
        ShadowToast.reset();
        tap(form, "Add");
        List<String> warned = new ArrayList<>();
        for (Toast t : shadowOf(app).getShownToasts()) {
            warned.add(allText(t.getView()).trim());
        }
        // A single tap on the unplanned form reports both missing places, in start-then-end order.
        assertEquals("[Please select Start Location, Please select End Location]", warned.toString());

        view(form, R.id.btn_meeting_location).performClick();
        pickPlace("Valrivia Demo Works", "14 MG Road, Pune", 18.5204, 73.8567);
        view(form, R.id.btn_meeting_location2).performClick();
        pickPlace("Kumar Traders", "Pimpri, Pune", 18.6279, 73.8009);
        ((EditText) view(form, R.id.purpose_edt_txt)).setText("Deliver samples");
        ((EditText) view(form, R.id.sent_by_name)).setText("Ravi Kumar");
        tap(form, "Add");
        press("Yes");

        // A holder array lets the lambda pass out the record it found; the later waits poll this
        // held object rather than looking it up again.
        JSONObject[] visit = new JSONObject[1];
        waitFor("the visit to start", () -> {
            JSONObject last = server.store().meetings.get(server.store().meetings.size() - 1);
            visit[0] = last;
            return last.optString("purpose_visit").equals("Deliver samples") && last.optString("meeting_status").equals("Started");
        });
        // The type is "unplanned", the date is today in ISO form, the start place is stored as
        // "name, address", and the end destination as "lat,lng".
        assertEquals("unplanned|Ravi Kumar|" + LocalDate.now() + "|Valrivia Demo Works, 14 MG Road, Pune|18.6279,73.8009",
                String.join("|", visit[0].optString("type"), visit[0].optString("send_emp_name"), visit[0].optString("date_time"),
                        visit[0].optString("start_location"), visit[0].optString("end_destination")));
        // This only checks that some service was started, not which class it was.
        waitFor("the tracking service", () -> shadowOf(app).getNextStartedService() != null);

        view(row("Deliver samples"), R.id.end_meet_button).performClick();
        idle();
        press("Yes");
        waitFor("the visit to end", () -> visit[0].optString("meeting_status").equals("Ended"));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        waitFor("the next-plan sheet", () -> UnplanedMeetFragment.mBottomSheetDialog.isShowing());
        View sheet = UnplanedMeetFragment.mBottomSheetDialog.getWindow().getDecorView();
        view(sheet, R.id.another_meeting).performClick();
        view(sheet, R.id.submit).performClick();
        idle();
        // Choosing another meeting opens a new dialog titled Add Meeting, separate from the sheet;
        // the test checks it is not the sheet itself.
        assertTrue(latestDialog() != UnplanedMeetFragment.mBottomSheetDialog && allText(latestDialog().getWindow().getDecorView()).contains("Add Meeting"));
        press("Cancel");
        view(sheet, R.id.home).performClick();
        // The home choice fills its field from the home_address preference set at the top of this
        // test.
        assertEquals("Home, Aundh, Pune", text(sheet, R.id.home_edittext));
        view(sheet, R.id.submit).performClick();
        waitFor("the next plan", () -> visit[0].has("next_plan") && screenText().contains("Submitted Successfully"));
        // next_parameters carries the home_location preference unchanged.
        assertEquals("Back to Home|Home, Aundh, Pune|18.5590,73.8075",
                visit[0].optString("next_plan") + "|" + visit[0].optString("next_address") + "|" + visit[0].optString("next_parameters"));
    }

    @Test
    public void endingAVisitWithAPhotoEndsIt() throws Exception {
        // The visit is marked Started straight in the stub's store, so the page offers End without
        // a start flow.
        meeting("904").put("meeting_status", "Started");
        new TinyDB(app).putString("loc_image", "YES"); // as the tracking rules at the visit's start stored it
        open();
        searchFromYesterday();
        view(row("Collect cheque"), R.id.end_meet_button).performClick();
        idle();
        View photo = latestDialog().getWindow().getDecorView();
        view(photo, R.id.card_image).performClick();
        takePhoto();
        view(photo, R.id.save).performClick();
        waitFor("the visit to end", () -> meeting("904").optString("meeting_status").equals("Ended"));
    }

    @Test
    public void updatesAVisitsPurposeAndSender() {
        open();
        searchFromYesterday();
        view(row("Collect cheque"), R.id.update_meeting).performClick();
        idle();
        View form = latestDialog().getWindow().getDecorView();
        // The update form opens with the visit's place already filled in as "name, address".
        assertEquals("Sunrise Textiles, Bhosari, Pune", text(form, R.id.edt_meeting_address));
        ((EditText) view(form, R.id.purpose_edt_txt)).setText("Collect cheque and invoice");
        ((EditText) view(form, R.id.sent_by_name)).setText("Vikram Shah");
        tap(form, "Update");
        press("Yes");
        // Waiting on the sender is enough, since the purpose and the list row are checked only
        // after it has changed.
        waitFor("the update", () -> meeting("904").optString("send_emp_name").equals("Vikram Shah"));
        assertEquals("Collect cheque and invoice", meeting("904").optString("purpose_visit"));
        assertTrue(allText(row("Collect cheque and invoice")).contains("Vikram Shah"));
    }
}
