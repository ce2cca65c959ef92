/*
 * Checks that signing in sets a wake-up alarm for 01:05 within the next day that starts
 * BackgroundRefreshService, then changes the user's mobile number on the server, runs the service
 * with the alarm's own intent and waits until the login cache in TinyDB holds the new number.
 */
package com.valrivia.Hrfast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.valrivia.Hrfast.util.TinyDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class BackgroundRefreshTest extends AppTest {

    @Test
    public void loginSchedulesTheDailyRefreshWhichStoresChangedData() throws Exception {
        signIn("asha", "Asha@123");
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Only the hour and minute are fixed here; the next check bounds the day to at most one
        // day ahead.
        assertEquals("01:05", String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(wait > 0 && wait <= TimeUnit.DAYS.toMillis(1));
        assertTrue(shadowOf(alarm.operation).isService());
        Intent refresh = shadowOf(alarm.operation).getSavedIntent();

        server.store().byUsername("asha").put("emp_mobile", "9811111102"); // the data changes on the server
        TinyDB db = new TinyDB(app);
        Robolectric.buildService(BackgroundRefreshService.class, refresh).create().startCommand(0, 1);
        // A missing key reads as "", so the condition stays false until the service writes the
        // cache.
        waitFor("the refreshed login cache", () -> db.getString("login_cache_user_data").contains("9811111102"));
    }
}
