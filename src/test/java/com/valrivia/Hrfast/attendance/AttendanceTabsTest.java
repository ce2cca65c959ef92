/*
 * Checks that the attendance screen's tabs depend on who signs in. Each test signs in through the
 * openAttendance helper of AttendanceScreens, then reads the tab titles and the fragments behind
 * them. The third test also drives the No Power page against the test server's store. It searches
 * one day, approves one employee's incomplete day, and checks that the store gained the closing
 * punch.
 */
package com.valrivia.Hrfast.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.NoElectricity.NoElectricityFragment;
import com.valrivia.Hrfast.R;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;


public class AttendanceTabsTest extends AttendanceScreens {

    @Test
    public void tabsFollowTheAttendanceTypeAndRights() {
        openAttendance("asha", "Asha@123");
        // The expected list is ordered, so the tab order is checked as well as the titles, and
        // Daily Punch is the page shown first.
        assertEquals(Arrays.asList("Daily Punch", "View My Attendance", "Apply", "View My Applications", "Punch Data"), tabs());
        assertTrue(page() instanceof DailyPunchFragment);
    }

    @Test
    public void withoutRightsAnEmployeeGetsTheRoleTabs() {
        openAttendance("meera", "Meera@123");
        assertEquals(Arrays.asList("View My Attendance", "Apply", "View My Applications", "Punch Data"), tabs());
        // Without rights this employee gets no Daily Punch tab, and the Punch Data tab is served
        // by the same AttendanceViewFragment class that serves the other date-range pages.
        assertTrue(tab("Punch Data") instanceof AttendanceViewFragment);
    }

    @Test
    public void noPowerOfAnHodWithoutRightsCompletesTheDay() {
        openAttendance("sunil", "Sunil@123");
        assertEquals(Arrays.asList("View My Attendance", "Apply", "View My Applications", "Team Attendance",
                "View Team Applications", "Punch Data", "No Power"), tabs());
        Fragment noPower = tab("No Power");
        assertTrue(noPower instanceof NoElectricityFragment);
        View page = noPower.getView();
        view(page, R.id.btn_search).performClick();
        // Searching before a From date is picked is refused with a toast.
        assertTrue(toast().contains("Please select From date"));

        // The store resolves the token to a concrete date, so the date picked and the store lookup
        // below refer to the same day.
        LocalDate day = server.store().resolve("@w-2");
        pickDate(view(page, R.id.date_from), day);
        view(page, R.id.btn_search).performClick();
        waitFor("the team's incomplete days", () -> textOf(page).contains("Neha Kulkarni"));
        RecyclerView rv = (RecyclerView) view(page, R.id.recycler_view);
        View neha = null;
        for (int i = 0; i < rv.getChildCount(); i++)
            if (allText(rv.getChildAt(i)).contains("Neha Kulkarni")) neha = rv.getChildAt(i);
        assertTrue(allText(neha).contains("09:07"));
        view(neha, R.id.approve_checkbox).performClick();
        view(page, R.id.approve).performClick();
        // Approving opens a confirmation dialog; idle lets it appear before latestDialog looks it
        // up.
        idle();
        latestDialog().findViewById(R.id.confirm_button).performClick();
        waitFor("the approval", () -> "Approved Succesfully\n".equals(toast()));

        List<JSONObject> punches = server.store().punches("106", day);
        // After approval the store holds two punches for employee 106 on that day, and the later
        // one closes the day at 18:00:00.
        assertEquals(2, punches.size());
        assertEquals("18:00:00", punches.get(1).optString("checkin_time"));
        waitFor("her day to leave the list", () -> !textOf(page).contains("Neha Kulkarni"));
    }
}
