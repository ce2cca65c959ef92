/*
 * Checks the HOD's pending-applications summary. It first refills the store's leave, comp-off and
 * attendance application lists with pending records dated today. After signing in as an HOD, it
 * checks the counts shown and that three of the summary's cards open team tabs. A second test
 * breaks the summary's route and checks that the loader still stops.
 */
package com.valrivia.Hrfast.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.Leaves.LeavesMainFragment;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.attendance.AttendanceFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import hrserver.Store;

public class PendingApplicationsSummaryTest extends AppTest {

    /** n copies of the record, pending, dated today, in place of the list's seed entries. */
    private void pending(List<JSONObject> list, int n, String... kv) throws Exception {
        // The list's first record serves as the template, so the list must hold at least one seed.
        // After clearing, it holds exactly n copies, or none when n is 0.
        JSONObject model = list.get(0);
        list.clear();
        String today = Store.fmt(server.store().today(), Store.ISO);
        for (int i = 0; i < n; i++) {
            // Each copy is built from the template's text, so the copies are independent objects.
            JSONObject o = new JSONObject(model.toString());
            for (String k : new String[]{"date", "from", "to", "app_date", "applied_date", "co_apply_date"}) {
                // Only the date fields a record already has are set to today, which places every
                // copy in the current cycle.
                if (o.has(k)) o.put(k, today);
            }
            // The key and value pairs override fields last, for example marking each copy Pending.
            for (int j = 0; j < kv.length; j += 2) o.put(kv[j], kv[j + 1]);
            list.add(o);
        }
    }

    private void opens(MainActivity main, int card, Class<? extends Fragment> screen, String tab) {
        // The card is looked up in the summary screen's own view, and Back at the end returns to
        // that screen for the next call.
        view(shown(R.id.activity_content).getView(), card).performClick();
        idle();
        Fragment f = shown(R.id.activity_content);
        assertEquals(screen, f.getClass());
        ViewPager pager = (ViewPager) view(f.getView(), R.id.viewPager);
        assertEquals(tab, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        main.onBackPressed();
        idle();
    }

    @Test
    public void theTeamsPendingCountsAndTheirCardsOpenTheTeamTabs() throws Exception {
        Store s = server.store();
        pending(s.leaves, 4, "final_status", "Pending");
        pending(s.compoffs, 5, "final_status", "Pending");
        // Three pending Forgot Punch records, then one OD and two Late/Early copies of them, so
        // every attendance application is pending and dated today.
        pending(s.attApps, 3, "type", "Forgot Punch", "status", "Pending");
        s.attApps.add(new JSONObject(s.attApps.get(0).toString()).put("type", "OD"));
        for (int i = 0; i < 2; i++) s.attApps.add(new JSONObject(s.attApps.get(0).toString()).put("type", "Late/Early"));
        MainActivity main = signIn("ravi", "Ravi@123");
        click(main, R.id.card_pending_applications_summary);
        View root = shown(R.id.activity_content).getView();
        waitFor("the counts", () -> !text(root, R.id.my_pay_days).isEmpty());
        assertEquals("For " + Store.fmt(s.today(), "MMMM yyyy"), text(root, R.id.txt_pending_apps_cycle));
        // The counts 1 to 5 are all distinct, so each field's number shows which kind of
        // application it holds.
        assertEquals("1 2 3 4 5", text(root, R.id.my_tlt_days) + " " + text(root, R.id.my_tlt_present) + " "
                + text(root, R.id.my_tlt_absent) + " " + text(root, R.id.my_leaves) + " " + text(root, R.id.my_pay_days));

        opens(main, R.id.my_tlt_days_card, AttendanceFragment.class, "View Team Applications");
        opens(main, R.id.my_card_leaves, LeavesMainFragment.class, "Team Leave Application");
        opens(main, R.id.my_card_paydays, LeavesMainFragment.class, "Team CO Applications");
    }

    @Test
    public void aFailedCountRequestStopsTheSpinner() throws Exception {
        // The summary's route fails from here on, so its count request gets an error.
        breakRoute("json/pending_applications_summary");
        MainActivity main = signIn("ravi", "Ravi@123");
        click(main, R.id.card_pending_applications_summary);
        View root = shown(R.id.activity_content).getView();
        // The loader must hide even when the count request fails.
        waitFor("the spinner to stop", () -> view(root, R.id.spin_kit).getVisibility() == View.GONE);
    }
}
