/*
 * Feeds push messages to MyFirebaseMessagingService as the receive intent and inspects the results
 * through Robolectric's notification manager shadow. A message with an image becomes the big
 * notification and one without becomes the small one. Each must sit on a channel the app
 * registered, with an immutable tap intent. Tapping routes MainActivity to the tab and sub-page
 * that the message type names. The bell and the notification screen both reset the stored count
 * and clear posted notifications.
 */
package com.valrivia.Hrfast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valrivia.Hrfast.Leaves.LeavesMainFragment;
import com.valrivia.Hrfast.Notifications.NotificationActivity;
import com.valrivia.Hrfast.attendance.AttendanceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class NotificationTest extends AppTest {

    /**
     * Read through shadowOf to count and fetch the posted notifications and their channels.
     */
    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hands a data message to the app's receiver, as the push service does. */
    private void deliver(String type, String image) {
        // The message text carries HTML bold around the type; "type" is the extra that decides
        // where a tap leads.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "hrfast")
                .putExtra("title", "New application").putExtra("message", "A <b>" + type + "</b> waits").putExtra("type", type);
        // Only messages given an image URL take the big-notification path.
        if (image != null) {
            push.putExtra("image", image);
        }
        // A fresh service instance per message; handleIntent runs the same path a real delivery
        // takes.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(push);
        // Lets main-looper work posted by the service, such as the badge update, run before the
        // asserts.
        idle();
    }

    @Test
    public void messagesArePostedOnAChannelWithAnImmutableTapAndCountedOnTheBell() {
        MainActivity main = signIn("vikram", "Vikram@123");
        // The image is served by the test server, so fetching the picture can succeed.
        deliver("Leave", server.baseUrl() + "uploads/Valrivia-Demo-Works/logo.png");
        deliver("attendance_leave", null);
        // Two posted notifications: the big and small IDs differ, so the second message does not
        // replace the first.
        assertEquals(2, shadowOf(manager()).size());
        Notification big = shadowOf(manager()).getNotification(MyNotificationManager.ID_BIG_NOTIFICATION);
        assertNotNull("the picture fetched from the url", big.extras.get(Notification.EXTRA_PICTURE));
        Notification small = shadowOf(manager()).getNotification(MyNotificationManager.ID_SMALL_NOTIFICATION);
        for (Notification n : new Notification[]{big, small}) {
            assertTrue("on a channel the app created", n.getChannelId() != null && manager().getNotificationChannel(n.getChannelId()) != null);
            assertTrue(shadowOf(n.contentIntent).isImmutable());
        }
        // The small notification's tap carries the message type as "change_frag", which
        // MainActivity reads to pick a tab.
        assertEquals("attendance_leave", shadowOf(small.contentIntent).getSavedIntent().getStringExtra("change_frag"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the badge poll
        // Two delivered messages give a badge count of "2".
        assertEquals("2", text(main.findViewById(R.id.notification_number), R.id.notification_number));
    }

    @Test
    public void tappingANotificationOpensTheTabItsTypeNames() throws Exception {
        signIn("ravi", "Ravi@123");
        // Each row holds: message type, expected selected bottom tab, expected fragment class,
        // expected "name" argument of that fragment.
        Object[][] routes = {
                {"Team OD Application", R.id.action_view, AttendanceFragment.class, "View Team Applications"},
                {"Team Forget Punch Application", R.id.action_view, AttendanceFragment.class, "View Team Applications"},
                {"Team Late Early Application", R.id.action_view, AttendanceFragment.class, "View Team Applications"},
                {"Team Wrong Shift Application", R.id.action_view, AttendanceFragment.class, "View Team Applications"},
                {"Team Leave Application", R.id.leaves, LeavesMainFragment.class, "Team Leave Application"},
                {"Team Compoff Application", R.id.leaves, LeavesMainFragment.class, "Team CO Applications"},
                {"Leave", R.id.leaves, LeavesMainFragment.class, "My Leave"},
                {"CO", R.id.leaves, LeavesMainFragment.class, "My CO Applications"},
                {"attendance_leave", R.id.action_view, AttendanceFragment.class, "View My Applications"}};
        for (Object[] r : routes) {
            deliver((String) r[0], null);
            // No image is passed, so each message lands under the small ID and replaces the
            // previous one.
            shadowOf(manager()).getNotification(MyNotificationManager.ID_SMALL_NOTIFICATION).contentIntent.send();
            assertTrue(follow() instanceof MainActivity);
            Fragment shown = shown(R.id.activity_content);
            String value = (String) r[0];
            // The type is the assertion message, so a failure names the route that broke.
            assertEquals(value, r[2], shown.getClass());
            assertEquals(value, r[3], shown.getArguments().getString("name"));
            assertEquals(value, r[1], ((BottomNavigationView) current.findViewById(R.id.bottom_nav)).getSelectedItemId());
        }
    }

    @Test
    public void bellAndNotificationScreenClearTheBadgeAndNotifications() {
        MainActivity main = signIn("vikram", "Vikram@123");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Three messages, two of them the same type: the count adds per message, not per type,
        // giving "3".
        deliver("Leave", null);
        deliver("CO", null);
        deliver("Leave", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the badge poll
        View badge = main.findViewById(R.id.notification_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", text(badge, R.id.notification_number));
        click(main, R.id.notifications_image);
        // -1 as default tells a missing key apart from a count reset to 0.
        assertEquals(0, prefs.getInt("count_key", -1));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, shadowOf(manager()).size());
        deliver("Leave", null); // arrives before the notification screen opens: the screen clears it too
        // Opening the notification screen clears again, so the message delivered after the bell
        // tap is gone too.
        assertTrue(follow() instanceof NotificationActivity);
        assertTrue(screenText().contains("Notifications"));
        assertEquals(0, prefs.getInt("count_key", -1));
        assertEquals(0, shadowOf(manager()).size());
    }
}
