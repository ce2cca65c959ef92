package com.valrivia.Hrfast.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class AttendanceTabsTest extends AttendanceScreens {

    @Test
    public void tabsFollowTheAttendanceTypeAndRights() {
        openAttendance("asha", "Asha@123");
        assertEquals(Arrays.asList("Daily Punch", "View My Attendance", "Apply", "View My Applications", "Punch Data"), tabs());
        assertTrue(page() instanceof DailyPunchFragment);
    }
}
