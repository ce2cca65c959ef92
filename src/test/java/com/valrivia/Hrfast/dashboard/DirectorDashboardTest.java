/*
 * Tests the team dashboard that an HOD opens from the home screen card. The host helper opens it
 * and waits for three sections to show text. The row helper fetches from the server, through
 * Replies.post, the record a section shows, and assertShown compares each view's text, with its
 * label stripped, against that record. The tests cover the counts for each section and cycle, each
 * section's refresh icon, the drill-down lists opened in the second container activity_content1,
 * and where Back lands from the screens that dashboard boxes open.
 */
package com.valrivia.Hrfast.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.Dashboard.DashBoardFragment;
import com.valrivia.Hrfast.Dashboard.DashBordSubFragment;
import com.valrivia.Hrfast.Dashboard.DeviceStatusFragment;
import com.valrivia.Hrfast.Dashboard.NewDashBoardFragment;
import com.valrivia.Hrfast.Leaves.LeavesMainFragment;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.attendance.AttendanceFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import hrserver.Store;

/** The team dashboard, opened from its card on the home screen. */
public class DirectorDashboardTest extends AppTest {

    private View host(MainActivity main) {
        click(main, R.id.card_team_dashboard);
        assertTrue(shown(R.id.activity_content) instanceof DashBoardFragment);
        View root = shown(R.id.activity_content).getView();
        // Three fields from different sections are awaited, since one section having text does not
        // show that the others have loaded.
        waitFor("the dashboard", () -> !text(root, R.id.my_tlt_application).isEmpty()
                && !text(root, R.id.dflt_late_app).isEmpty() && !text(root, R.id.device_active).isEmpty());
        return root;
    }

    private static JSONObject row(String path, String... kv) throws Exception {
        // Only the first row of the reply's Data array is used, as each section shows a single
        // record.
        return Replies.post(URLs.ROOT_URL + path, kv).getJSONArray("Data").getJSONObject(0);
    }

    /** Each pair: the view id name and the key of the reply row it shows. */
    private static void assertShown(View root, JSONObject row, String... idKey) throws Exception {
        // idKey alternates view id name and reply key, so the loop steps by two and each key
        // doubles as the assertion message.
        for (int i = 0; i < idKey.length; i += 2) {
            // The regex drops a leading word label and dash, so "EC - 4" compares as "4", while
            // text with no label is compared unchanged.
            assertEquals(idKey[i + 1], row.getString(idKey[i + 1]), Replies.text(root, idKey[i]).replaceFirst("^[A-Za-z]+ *- ?", ""));
        }
    }

    private void refresh(View root, int icon) {
        view(root, icon).performClick();
        // The toast alone is not enough: the icon's animation must also be cleared, which marks
        // the section as finished reloading.
        waitFor("the refreshed section", () -> toast() != null && toast().contains("Refreshed Succesfully")
                && view(root, icon).getAnimation() == null);
    }

    @Test
    public void eachSectionShowsTheServersCountsForTheChosenCycle() throws Exception {
        MainActivity main = signIn("ravi", "Ravi@123");
        View root = host(main);
        // The cycles of employee 101 are read from the store. The spinner holds one entry per
        // cycle, and the last cycle is the current one whose dates the screen requested first.
        List<LocalDate[]> cycles = server.store().cycles(server.store().emp("101"));
        Spinner spinner = (Spinner) view(root, R.id.spr_select_cycle);
        assertEquals(cycles.size(), spinner.getCount());
        LocalDate[] c = cycles.get(cycles.size() - 1);
        Replies.assertMyAttendance(root, row(URLs.URL_DASHBOARD_MYDATA, "emp_id", "101",
                "start_date", Store.fmt(c[0], Store.ISO), "end_date", Store.fmt(c[1], Store.ISO)));
        assertShown(root, row(URLs.URL_DASHBOARD_DEFAULT, "emp_id", "101"),
                "dflt_singlepunch", "Single Punch", "dflt_late_app", "late Application");
        // Two active devices and one inactive, matching the device lists opened in the drill-down
        // test.
        assertEquals("2 1", text(root, R.id.device_active) + " " + text(root, R.id.device_inactive));
        assertEquals(View.VISIBLE, view(root, R.id.crd_device_status).getVisibility());

        refresh(root, R.id.refresh_icon);
        assertShown(root, row(URLs.URL_DASHBOARD_TEAM, "emp_id", "101"), "tlt_employee", "Total Employee",
                "tlt_present", "Total Present", "tlt_absent", "Total Absent", "tlt_leaves", "Total Leaves",
                "tlt_latecomers", "Total Late comers", "tlt_left", "Total Left", "tlt_application", "Total All Applications",
                "tlt_forgot", "Total Forgot Punch", "tlt_od", "Total OD", "tlt_late_early", "Total Late Early",
                "tlt_leaves_rec", "Total Leaves Emp", "tlt_compoff", "Comp off Emp", "all_pending", "All Applications Pending",
                "frgt_pending", "Forgot Punch Pending", "od_approved", "OD Approved", "lterly_rejected", "Late Early Rejected",
                "lv_pending", "Leaves Pending", "cmoff_pending", "Comp off Pending");
        assertEquals("3", text(root, R.id.tlt_employee));
        refresh(root, R.id.refresh_celebrate);
        assertShown(root, row(URLs.URL_DASHBOARD_CELEBRATION, "loc_id", "1"), "birtday_text", "Birthdays",
                "wrk_aniversary_text", "Work Anniversary", "joinee_text", "New Joinee");
        refresh(root, R.id.refresh_team_move);
        assertShown(root, row(URLs.URL_DASHBOARD_TEAMMOVE, "emp_id", "101"), "new_joinee", "New Joinee",
                "transfers", "Transfers", "promotions", "Promotion", "exit", "Exit Emp");

        // an earlier cycle, whose day count differs from the current one's
        String days = text(root, R.id.my_tlt_days);
        // This picks the first cycle whose start month has a different length from the days now
        // shown, so a change in my_tlt_days proves the new cycle arrived. For example, if 31 days
        // are shown and the first cycles start in 31-day and 30-day months, i stops at the 30-day
        // one.
        int i = 0;
        while (cycles.get(i)[0].lengthOfMonth() == Integer.parseInt(days)) i++;
        c = cycles.get(i);
        spinner.setSelection(i);
        // The spinner being enabled again, together with a changed total, means the reply for the
        // chosen cycle has been applied.
        waitFor("the earlier cycle", () -> spinner.isEnabled() && !text(root, R.id.my_tlt_days).equals(days));
        Replies.assertMyAttendance(root, row(URLs.URL_DASHBOARD_MYDATA, "emp_id", "101",
                "start_date", Store.fmt(c[0], Store.ISO), "end_date", Store.fmt(c[1], Store.ISO)));
    }

    private View drill(View root, int card, String title) {
        view(root, card).performClick();
        idle();
        // Drill-down lists open in activity_content1, the second container, while the dashboard
        // stays in activity_content.
        View list = shown(R.id.activity_content1).getView();
        assertEquals(title, text(list, R.id.tittle));
        // The spin_kit loader hides once the list's request has finished, whether or not it
        // returned rows.
        waitFor(title, () -> view(list, R.id.spin_kit).getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void itsDrillDownListsAndTheDeviceList() throws Exception {
        MainActivity main = signIn("ravi", "Ravi@123");
        View root = host(main);
        View list = drill(root, R.id.crd_work_anneversary, "Work Anniversary List");
        assertTrue(shown(R.id.activity_content1) instanceof DashBordSubFragment);
        String row = allText(((RecyclerView) view(list, R.id.recycler_view)).getChildAt(0));
        // The first row of the Work Anniversary list is Ravi Kumar, with his years of service.
        assertTrue(row, row.contains("Ravi Kumar") && row.contains("Total Years") && row.contains("6"));
        main.onBackPressed();
        list = drill(root, R.id.crd_exits, "Exit List");
        // The Exit list comes back empty, so its noData view is shown instead of rows.
        assertEquals(View.VISIBLE, view(list, R.id.noData).getVisibility());
        main.onBackPressed();

        list = drill(root, R.id.device_inactive_card, "Device Status List");
        assertTrue(shown(R.id.activity_content1) instanceof DeviceStatusFragment);
        // The inactive card lists one device and the active card lists two, one name per line.
        assertEquals("Mumbai Reception\n", allText(view(list, R.id.recycler_view)));
        main.onBackPressed();
        list = drill(root, R.id.device_active_card, "Device Status List");
        assertEquals("Main Gate\nWarehouse Door\n", allText(view(list, R.id.recycler_view)));
    }

    @Test
    public void backFromABoxsScreenGoesToTheHomeTab() {
        MainActivity main = signIn("ravi", "Ravi@123");
        view(host(main), R.id.my_tlt_days_card).performClick();
        settle();
        assertTrue(shown(R.id.activity_content) instanceof AttendanceFragment);
        main.onBackPressed();
        settle();
        assertTrue(shown(R.id.activity_content) instanceof NewDashBoardFragment);
        // One child in the container means the attendance screen was replaced by the home screen,
        // not stacked under it.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.activity_content)).getChildCount());
        // The bottom navigation is back on its dashboard item as well.
        assertEquals(R.id.dashboard, ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).getSelectedItemId());
        // The comp-off box clicks no tab: Back from its list takes the path Back from a home
        // card's screen takes, with one screen in the container.
        view(host(main), R.id.my_cmpoff_card).performClick();
        settle();
        assertTrue(shown(R.id.activity_content) instanceof LeavesMainFragment);
        main.onBackPressed();
        settle();
        // The container again holds a single screen after Back from the leaves screen.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.activity_content)).getChildCount());
    }
}
