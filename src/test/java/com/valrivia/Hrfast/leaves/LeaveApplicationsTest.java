/*
 * Checks the two leave-application lists: asha's My Leave, filtered by cycle and status, and
 * ravi's Team Leave Application, where ticked rows are approved or rejected. Results are read both
 * from the rows shown and from server.store().leaves by la_id. decide ticks a row, presses a
 * button and confirms.
 */
package com.valrivia.Hrfast.leaves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;

import org.junit.Test;

import java.time.format.DateTimeFormatter;

import hrserver.Store;

public class LeaveApplicationsTest extends Screens {

    @Test
    public void myLeaveListsACyclesApplicationsByStatus() {
        MainActivity main = signIn("asha", "Asha@123");
        View page = page(main, "My Leave").getView();
        Spinner cycle = (Spinner) view(page, R.id.spr_select_cycle1);
        waitFor("the cycles", () -> cycle.getCount() > 0);
        // The cycle spinner names months as "MMMM yyyy", so the wanted cycle is built from the
        // month of stored leave 501's from date.
        String month = Store.date(Store.find(server.store().leaves, "la_id", "501"), "from").format(DateTimeFormatter.ofPattern("MMMM yyyy"));
        select(cycle, month);
        select((Spinner) view(page, R.id.spr_select_status), "Approved");
        RecyclerView list = (RecyclerView) view(page, R.id.recycler_view);
        View row = row(list, R.id.remarks, "Family function");
        // The row must join asha's name, Approved, CL and Ravi Kumar as the head.
        assertEquals("Asha Patil Approved CL Ravi Kumar", text(row, R.id.employee_name) + " " + text(row, R.id.fnlstatus) + " "
                + text(row, R.id.leave_type) + " " + text(row, R.id.hod_name));
        select((Spinner) view(page, R.id.spr_select_status), "Rejected");
        waitFor("the empty status", () -> screenText().contains("No applications in Rejected.. \nCheck in Pending or Approved"));
    }

    @Test
    public void teamLeaveApprovesAndRejectsTickedApplications() {
        MainActivity main = signIn("ravi", "Ravi@123");
        View page = page(main, "Team Leave Application").getView();
        RecyclerView list = (RecyclerView) view(page, R.id.recycler_view);
        // Two team entries show at first; after approving 504 the list reloads to one.
        waitFor("the team's applications", () -> text(page, R.id.entries_count).equals("Showing 2 entries"));
        view(page, R.id.approve).performClick();
        // Approve with nothing ticked only toasts.
        assertTrue(toast(), toast().contains("Please Select the checkbox"));
        decide(page, list, "Vikram Shah", R.id.approve, "Yes,approve it!");
        waitFor("the approval", () -> Store.find(server.store().leaves, "la_id", "504").optString("final_status").equals("Approved"));
        waitFor("the reload", () -> text(page, R.id.entries_count).equals("Showing 1 entries"));
        decide(page, list, "Asha Patil", R.id.reject, "Yes,reject it!");
        waitFor("the rejection", () -> Store.find(server.store().leaves, "la_id", "502").optString("final_status").equals("Rejected"));
        select((Spinner) view(page, R.id.spr_select_status), "Approved");
        assertEquals("Approved", text(row(list, R.id.employee_name, "Vikram Shah"), R.id.fnlstatus));
    }

    /** Ticks the employee's row, then presses the button and confirms. */
    void decide(View page, RecyclerView list, String employee, int button, String confirm) {
        view(row(list, R.id.employee_name, employee), R.id.checkbox1).performClick();
        view(page, button).performClick();
        idle();
        answer(confirm);
    }
}
