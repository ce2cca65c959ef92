/*
 * Exercises the two application lists of the attendance section. In the user's own list, choosing
 * a pay cycle and then a status decides which rows show. In the team list, pending entries are
 * added straight into the server store, and the approver ticks rows and approves or rejects them
 * through a two-step confirm dialog. The store and the Approved filter then show the outcome.
 * Helpers always look the current page up again, because choosing a tab or filter can rebuild its
 * view.
 */
package com.valrivia.Hrfast.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import hrserver.HrServer;
import hrserver.Store;

/** View My Applications and View Team Applications: the status and cycle filters, approving and rejecting. */
public class ApplicationsTest extends AttendanceScreens {

    /** The pager's page as shown now (choosing its tab may give it a new view). */
    private View shownPage() {
        // Fetched on each call; a view kept from earlier could be detached after the pager rebuilt
        // the page.
        return page().getView();
    }

    private String cycleOf(LocalDate d) {
        // Gives the cycle spinner's entry text: full month name and four-digit year of the given
        // day.
        return Store.fmt(d, "MMMM yyyy");
    }

    @Test
    public void myApplicationsByStatus() {
        openAttendance("asha", "Asha@123");
        tab("View My Applications");
        LocalDate day = server.store().resolve("@w-6");
        // The cycle spinner has no adapter until the cycles have arrived, so choosing earlier
        // would find nothing.
        waitFor("the cycles", () -> ((Spinner) view(shownPage(), R.id.spr_select_cycle1)).getAdapter() != null);
        settle();
        choose((Spinner) view(shownPage(), R.id.spr_select_cycle1), cycleOf(day));
        settle();
        choose((Spinner) view(shownPage(), R.id.spr_select_status), "Approved");
        waitFor("her approved application", () -> textOf(shownPage()).contains("Traffic"));
        String rows = textOf(shownPage());
        // A matching row must show the day in the store's DMMMY format, the type and the status.
        assertTrue(rows, rows.contains(Store.fmt(day, Store.DMMMY)) && rows.contains("Late/Early") && rows.contains("Approved"));

        choose((Spinner) view(shownPage(), R.id.spr_select_status), "Pending");
        // Switching to Pending shows the list's empty message in place of rows.
        waitFor("no pending application", () -> textOf(shownPage()).contains("No applications in Pending.."));
        assertFalse(textOf(shownPage()).contains("Traffic"));
    }

    /** A pending application of a team member, applied today (so in the current cycle). */
    private void pending(String wid, String emp, String ago, String type, String remark) {
        Store s = server.store();
        // Written straight into the store's list, so the app sees it on its next fetch; approve_by
        // and approved_date stay empty until a decision.
        s.attApps.add(HrServer.obj("w_id", wid, "emp_id", emp, "date", Store.fmt(s.resolve(ago), Store.ISO), "type", type,
                "from_time", "10:00", "to_time", "17:00", "remark", remark, "status", "Pending",
                "applied_date", Store.fmt(s.today(), Store.ISO), "applied_time", "10:00", "approve_by", "", "approved_date", ""));
    }

    /** The shown row with this remark, scrolled into view; null when the list doesn't hold it. */
    private View row(String remark) {
        RecyclerView rv = (RecyclerView) view(shownPage(), R.id.recycler_view);
        // A hidden list means no rows, so null keeps the waiting callers polling.
        if (rv.getVisibility() != View.VISIBLE) return null;
        // Searched in the adapter's data rather than on screen, since rows outside the viewport
        // have no bound view.
        List<TeamApplicationPojo> rows = ((TeamApplicationAdapter) rv.getAdapter()).getEmployeeList();
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).getRemark().equals(remark)) {
                // Up to ten rounds of scrolling plus a 20 ms frame each, until the row at that
                // position is bound.
                for (int frame = 0; frame < 10 && rv.findViewHolderForAdapterPosition(i) == null; frame++) {
                    rv.scrollToPosition(i);
                    textOf(rv);
                }
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        return null;
    }

    /** Taps Approve or Reject, confirms, and waits for the result. */
    private void decide(int button, String result) {
        // The first confirm_button tap sends the decision; the same dialog then shows the result,
        // and a second tap closes it.
        view(shownPage(), button).performClick();
        idle();
        Dialog confirm = latestDialog();
        confirm.findViewById(R.id.confirm_button).performClick();
        waitFor(result, () -> allText(confirm.getWindow().getDecorView()).contains(result));
        confirm.findViewById(R.id.confirm_button).performClick();
        idle();
    }

    @Test
    public void teamApplicationsApprovedAndRejected() {
        pending("7101", "103", "@w-1", "Late/Early", "Left for the bank");
        pending("7102", "102", "@w-3", "OD", "Client visit at Hinjewadi");
        openCard("ravi", "Ravi@123", R.id.card_team_view_applications);
        assertEquals("View Team Applications", tabs().get(AttendanceFragment.viewPager.getCurrentItem()));
        assertTrue(page() instanceof TeamApplicationFragment);
        waitFor("the team's pending applications", () -> row("Left for the bank") != null);
        // Approving with nothing ticked is refused with a toast and sends nothing.
        view(shownPage(), R.id.approve).performClick();
        assertTrue(toast().contains("Please Select the checkbox"));

        settle();
        view(row("Left for the bank"), R.id.checkbox1).performClick();
        decide(R.id.approve, "Approved!");
        // After approving, the Pending list reloads without that entry while the other remains.
        waitFor("the approved one to leave Pending", () -> row("Left for the bank") == null && row("Client visit at Hinjewadi") != null);
        settle();
        view(row("Client visit at Hinjewadi"), R.id.checkbox1).performClick();
        decide(R.id.reject, "Rejected!");
        waitFor("the rejected one to leave Pending", () -> row("Client visit at Hinjewadi") == null && textOf(shownPage()).contains("Showing 1 entries"));

        JSONObject approved = Store.find(server.store().attApps, "w_id", "7101");
        assertEquals("Approved", approved.optString("status"));
        // The approver is stored by employee id; the Approved row later shows the matching name,
        // Ravi Kumar.
        assertEquals("101", approved.optString("approve_by"));
        assertEquals("Rejected", Store.find(server.store().attApps, "w_id", "7102").optString("status"));
        settle();
        // Switching the status filter to Approved brings back the decided entry with its approver.
        choose((Spinner) view(shownPage(), R.id.spr_select_status), "Approved");
        waitFor("the approved application", () -> row("Left for the bank") != null);
        String approvedRow = allText(row("Left for the bank"));
        assertTrue(approvedRow, approvedRow.contains("Vikram Shah") && approvedRow.contains("APPROVED") && approvedRow.contains("Ravi Kumar"));
    }
}
