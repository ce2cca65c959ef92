/*
 * Drives the Daily Punch page through a punch in and a punch out. The punch helper walks the two
 * dialogs each punch raises, and when asked it feeds a GPS fix to Robolectric's LocationManager
 * shadow between them. Each test then checks the button states, the heading text and the punches
 * that the test server stored for the signed-in employee today. One test punches with the default
 * locale switched to Arabic (Egypt) and checks that the punch is still stored.
 */
package com.valrivia.Hrfast.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.valrivia.Hrfast.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Locale;

public class DailyPunchTest extends AttendanceScreens {

    /** Taps a punch button, confirms, gives a GPS fix when asked, and closes the success dialog. */
    private void punch(View page, int button, boolean gps) {
        // The steps run in a fixed order: button, confirmation dialog, optional location fix,
        // success dialog. Each idle lets what the previous step posted run before the next dialog
        // is looked up.
        view(page, button).performClick();
        idle();
        waitFor("the confirmation", () -> screenText().contains("Are You Sure?"));
        latestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        // The fix is sent only after the confirmation, the point at which the page asks for a
        // location.
        if (gps) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(18.5211);
            fix.setLongitude(73.8502);
            // Stamping the fix with the current time makes it a fresh reading.
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }
        waitFor("the punch to be stored", () -> screenText().contains("Successfully!"));
        latestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
    }

    @Test
    public void ashaPunchesInThenOutWithHerLocation() {
        openAttendance("asha", "Asha@123");
        View page = page().getView();
        // Punch in opens once the page has loaded today's state, and punch out stays disabled
        // until there is a punch in.
        waitFor("punch in to open", () -> view(page, R.id.punchin).isEnabled());
        assertFalse(view(page, R.id.punchout).isEnabled());
        assertEquals("Click PUNCH HERE button to mark Attendance", text(page, R.id.head_text));

        punch(page, R.id.punchin, true);
        waitFor("punch out to open", () -> view(page, R.id.punchout).isEnabled());
        // The heading changes with each step of the day: before any punch, after punch in, and
        // after punch out.
        assertEquals("PUNCH OUT to mark OD", text(page, R.id.head_text));
        punch(page, R.id.punchout, true);
        waitFor("both punches listed", () -> textOf(page).contains("Showing 2 entries"));

        // Asha is employee 102. Her second punch carries the simulated fix as "latitude,longitude"
        // in the device_name field, and the same text appears in the list.
        List<JSONObject> stored = server.store().punches("102", server.store().today());
        assertEquals(2, stored.size());
        assertEquals("18.5211,73.8502", stored.get(1).optString("device_name"));
        assertTrue(textOf(page).contains("18.5211,73.8502"));
        assertEquals("OD is applied for today's Date", text(page, R.id.head_text));
    }

    @Test
    public void vikramPunchesInThenOutFromHisAddress() {
        openAttendance("vikram", "Vikram@123");
        View page = page().getView();
        waitFor("punch in to open", () -> view(page, R.id.punchin).isEnabled());
        punch(page, R.id.punchin, false);
        waitFor("punch out to open", () -> view(page, R.id.punchout).isEnabled());
        assertFalse(view(page, R.id.punchin).isEnabled());
        punch(page, R.id.punchout, false);
        waitFor("both punches listed", () -> textOf(page).contains("Showing 2 entries"));

        List<JSONObject> stored = server.store().punches("103", server.store().today());
        assertEquals(2, stored.size());
        // Without a GPS fix, the store keeps the address the request came from, which is the
        // loopback address in this test setup.
        assertEquals("127.0.0.1", stored.get(0).optString("ip"));
        // Once both punches are used, punch out is disabled again, as punch in already was after
        // the first punch.
        assertFalse(view(page, R.id.punchout).isEnabled());
    }

    @Test
    public void aPunchFromAPhoneSetToArabicIsStored() {
        openAttendance("vikram", "Vikram@123");
        View page = page().getView();
        waitFor("punch in to open", () -> view(page, R.id.punchin).isEnabled());
        // The saved locale is restored in finally, so a failing punch cannot leave Arabic-Indic
        // digits in effect for later tests.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG")); // its dates and times are written in Arabic-Indic digits
        try {
            punch(page, R.id.punchin, false);
        } finally {
            Locale.setDefault(before);
        }
        // One stored punch shows that the request's dates and times, written under this locale,
        // were still accepted.
        assertEquals(1, server.store().punches("103", server.store().today()).size());
    }

}
