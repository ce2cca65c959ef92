/*
 * Runs LocationService under Robolectric's ServiceController with the very intent the app started
 * it with, then measures what reaches the server stub as the main looper's clock advances.
 * Starting meeting 901 sends one position right away. A simulated GPS fix is then sent only once
 * the five-minute interval has fully passed. Ending the meeting, or logging out, makes the app
 * stop the service; the helper destroys it and checks that ten more idle minutes add no positions.
 */
package com.valrivia.Hrfast.meetings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.valrivia.Hrfast.Location_Snd_Track.LocationService;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.attendance.MeetingsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

/** LocationService as the device runs it: created when the app starts it, destroyed when the app stops it. */
public class TrackingTest extends OutdoorTest {
    /**
     * Set by startMeeting and destroyed by assertStoppedAfter, so each test must call startMeeting
     * first.
     */
    private ServiceController<LocationService> service;

    /** Starts today's planned meeting from its row; the service the app starts is then run. */
    private void startMeeting() {
        openPage("asha", "Asha@123", "Planned Meetings", MeetingsFragment.class);
        view(row("Acme Motors"), R.id.start_meet_button).performClick();
        idle();
        press("Yes");
        Intent[] started = new Intent[1];
        waitFor("the tracking service", () -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        // The controller runs create and then onStartCommand with flags 0 and start id 1.
        service = Robolectric.buildService(LocationService.class, started[0]).create().startCommand(0, 1);
        // The first send happens as soon as the service starts, before any interval has elapsed.
        waitFor("the first position", () -> server.store().positions.size() == 1);
    }

    /** The app stopped the service: the device destroys it; ten more minutes send nothing. */
    private void assertStoppedAfter(int positions) throws InterruptedException {
        // This consumes the stop request the app issued; Robolectric does not destroy the service
        // on its own, hence the explicit destroy.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // The real 300 ms sleep gives any send running off the main looper time to land before the
        // count is compared.
        Thread.sleep(300);
        assertEquals(positions, server.store().positions.size());
    }

    @Test
    public void sendsThePositionEveryIntervalUntilTheMeetingEnds() throws Exception {
        startMeeting();
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(18.5912);
        moved.setLongitude(73.7389);
        moved.setTime(System.currentTimeMillis());
        // The fix is fed through the shadow LocationManager, so the next timed send reports these
        // coordinates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
        // the rule's capture_location is 5 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299));
        Thread.sleep(300);
        assertEquals(1, server.store().positions.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the next position", () -> server.store().positions.size() == 2);
        List<JSONObject> sent = server.store().positions;
        // The first record carries the employee id, meeting 901 and the starting position, not the
        // simulated fix.
        assertEquals("102|901|18.5204|73.8567", String.join("|", sent.get(0).optString("emp_id"), sent.get(0).optString("meeting_id"),
                sent.get(0).optString("latitude"), sent.get(0).optString("longitude")));
        assertEquals("18.5912|73.7389", sent.get(1).optString("latitude") + "|" + sent.get(1).optString("longitude"));

        view(row("Acme Motors"), R.id.end_meet_button).performClick();
        idle();
        press("Yes");
        waitFor("the meeting to end", () -> meeting("901").optString("meeting_status").equals("Ended"));
        // The count stays at two: the start send and the one interval send.
        assertStoppedAfter(2);
    }

    @Test
    public void loggingOutStopsTracking() throws Exception {
        startMeeting();
        click(main, R.id.logout);
        latestDialog().findViewById(R.id.yes).performClick();
        dropTheExit(main);
        // Logging out stops tracking before any interval passes, so only the start position was
        // sent.
        assertStoppedAfter(1);
    }
}
