/*
 * Checks MainActivity's shell around its two fragment containers: the bottom tabs and the drawer.
 * Each bottom tab must show its fragment with a matching "name" argument. Which tabs and drawer
 * items appear depends on the signed-in user's rights. The tests also cover drawer navigation back
 * to home, and back press returning to the dashboard before asking to exit. They check that the
 * connectivity banner follows broadcast network changes, and that the update check run at start
 * shows a dialog only when the server reports a newer version.
 */
package com.valrivia.Hrfast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valrivia.Hrfast.Dashboard.NewDashBoardFragment;
import com.valrivia.Hrfast.Leaves.LeavesMainFragment;
import com.valrivia.Hrfast.MeetingMain.MeetingMain;
import com.valrivia.Hrfast.More.MoreFragment;
import com.valrivia.Hrfast.Training.TrainingFragment;
import com.valrivia.Hrfast.attendance.AttendanceFragment;
import com.valrivia.Hrfast.navigationDraweritems.ChangePasswordFragment;
import com.valrivia.Hrfast.navigationDraweritems.ComplaintTickets.TicketsViewFragment;
import com.valrivia.Hrfast.navigationDraweritems.PayslipsScreens.PaySlipListFragment;
import com.valrivia.Hrfast.util.VolleySingleton;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ShellTest extends AppTest {

    /**
     * findItem gives null for an item removed from the menu, which the rights tests rely on.
     */
    private static Menu tabs(MainActivity main) {
        return ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).getMenu();
    }

    @Test
    public void eachTabOpensItsScreenWithItsName() {
        MainActivity main = signIn("ravi", "Ravi@123");
        // Rows are tab id, fragment class and expected "name" argument; Dashboard is last, so each
        // tab is reached from a different screen.
        Object[][] expected = {{R.id.action_view, AttendanceFragment.class, "Attendance"},
                {R.id.leaves, LeavesMainFragment.class, "Leaves"}, {R.id.outdoor, MeetingMain.class, "Outdoor"},
                {R.id.more, MoreFragment.class, "More"}, {R.id.dashboard, NewDashBoardFragment.class, "Dashboard"}};
        for (Object[] tab : expected) {
            click(main, (int) tab[0]);
            Fragment shown = shown(R.id.activity_content);
            assertEquals(tab[1], shown.getClass());
            assertEquals(tab[2], shown.getArguments().getString("name"));
        }
    }

    @Test
    public void anEmployeeWithTrackingRightsGetsOutdoorAndMoreButNoTeamDetails() {
        MainActivity asha = signIn("asha", "Asha@123"); // od_late Yes, "traking", Letters
        assertNotNull(tabs(asha).findItem(R.id.outdoor));
        assertNotNull(tabs(asha).findItem(R.id.more));
        // Asha gets the two extra tabs yet the drawer's team-details item stays hidden.
        assertEquals(View.GONE, asha.findViewById(R.id.teamdetails).getVisibility());
    }

    @Test
    public void anEmployeeWithoutRightsGetsNeitherOutdoorNorMore() {
        MainActivity meera = signIn("meera", "Meera@123");
        // Null, not merely hidden: the items are removed from the menu for a user without those
        // rights.
        assertNull(tabs(meera).findItem(R.id.outdoor));
        assertNull(tabs(meera).findItem(R.id.more));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity main = signIn("ravi", "Ravi@123");
        click(main, R.id.img_logo); // opens the drawer
        assertEquals(View.VISIBLE, main.findViewById(R.id.teamdetails).getVisibility()); // HOD
        // Drawer screens open in activity_content1, a container separate from the bottom tabs'
        // activity_content.
        Object[][] items = {{R.id.changepassword, ChangePasswordFragment.class}, {R.id.teamdetails, TrainingFragment.class},
                {R.id.payslips, PaySlipListFragment.class}, {R.id.image_view, TicketsViewFragment.class}};
        for (Object[] item : items) {
            click(main, (int) item[0]);
            assertEquals(item[1], shown(R.id.activity_content1).getClass());
        }
        // Moving to Leaves first makes Home actually switch back to the dashboard and reselect its
        // tab.
        click(main, R.id.leaves);
        click(main, R.id.home);
        assertTrue(shown(R.id.activity_content) instanceof NewDashBoardFragment);
        assertEquals(R.id.dashboard, ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).getSelectedItemId());
    }

    @Test
    public void backGoesToTheDashboardThenAsksToExit() {
        MainActivity main = signIn("vikram", "Vikram@123");
        click(main, R.id.leaves);
        // The first back from a non-dashboard tab goes to the dashboard; idle lets that fragment
        // change finish.
        main.onBackPressed();
        idle();
        assertTrue(shown(R.id.activity_content) instanceof NewDashBoardFragment);
        // A second back while on the dashboard shows the exit confirmation instead.
        main.onBackPressed();
        Dialog exit = latestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.yes).performClick();
        // Yes leaves by starting the launcher's home screen and dismisses the dialog.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(exit.isShowing());
    }

    @Test
    public void connectivityBannerFollowsTheNetwork() {
        MainActivity main = signIn("vikram", "Vikram@123");
        View banner = main.findViewById(R.id.tv_check_connection);
        // Going offline shows the banner with "No Connection".
        network(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("No Connection", text(banner, R.id.tv_check_connection));
        network(true);
        assertEquals("Back Online", text(banner, R.id.tv_check_connection));
        // "Back Online" stays up for a while and the banner then hides; three seconds of
        // main-looper time covers that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theUpdateCheckAtStartShowsTheDialogOnlyForANewerVersion() throws Exception {
        List<String> answered = new ArrayList<>();
        // Records the URL of each finished request, so the test can wait for the update check's
        // reply before judging the dialog's absence.
        VolleySingleton.getInstance(app).getRequestQueue().addRequestFinishedListener(r -> answered.add(r.getUrl()));
        signIn("vikram", "Vikram@123");
        // The stored latest version equals the installed one here, so no dialog may appear.
        waitFor("the update check", () -> answered.contains(URLs.ROOT_URL + URLs.URL_UPDATE_CHECK));
        assertFalse(screenText().contains("Update Required"));
        // Raising the server's latest version above the installed 10.43.0 makes the next start's
        // check find an update.
        server.store().company.put("latest_version", "10.44.0");
        // The check runs at start, so the app is started again.
        launch(); // the next start
        waitFor("the update dialog", () -> screenText().contains("Update Required"));
        assertTrue(screenText().contains("Current Version: 10.43.0\nLatest Version: 10.44.0"));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the download URL built from the server base and the new
        // version's APK name.
        assertEquals(server.baseUrl() + "download/Hrfast-10.44.0.apk", shadowOf(app).getNextStartedActivity().getDataString());
    }

    private void network(boolean up) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // ShadowNetworkInfo arguments: detailed state, Wi-Fi type, subtype 0, available, and
        // connected only when up.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, up));
        // Receivers learn of the change only from this broadcast; setting the shadow alone updates
        // nothing on screen.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }
}
