/*
 * Checks the Leave Card page's totals and its per-month list, for asha as an employee and for ravi
 * as a head.
 */
package com.valrivia.Hrfast.leaves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.Leaves.LeaveCardFragment;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import hrserver.HrServer;

public class LeaveCardTest extends Screens {

    @Test
    public void leaveCardShowsBalancesAndTheMonthsLeaves() {
        // The first workday of this month gets an approved one-day leave of lt 1 for asha, which
        // the month's row must count as 1.
        LocalDate day = LocalDate.now().withDayOfMonth(1);
        while (!server.store().isWorkday(day)) {
            day = day.plusDays(1);
        }
        server.store().leaves.add(HrServer.obj("la_id", "505", "e_id", "102", "lt", "1", "from", day.toString(), "to", day.toString(),
                "no_of_days", "1", "slot", "full day", "remark", "Trip", "final_status", "Approved", "app_date", day.toString(),
                "approve_by", "101", "approved_date", day.toString()));
        MainActivity main = signIn("asha", "Asha@123");
        Fragment tab = page(main, "Leave Card");
        assertTrue(tab instanceof LeaveCardFragment);
        View card = tab.getView();
        // The card must read 13 total and 12 available for asha.
        assertEquals("13 12", text(card, R.id.totalpl) + " " + text(card, R.id.availpl));
        View month = row((RecyclerView) view(card, R.id.recycler_view), R.id.month, day.format(DateTimeFormatter.ofPattern("MMMM yyyy")));
        assertEquals("1", text(month, R.id.availpl));
    }

    @Test
    public void headsWhoseRightsBuildTheTabsHaveTheLeaveCardToo() {
        MainActivity main = signIn("ravi", "Ravi@123");
        Fragment tab = page(main, "Leave Card");
        assertTrue(tab instanceof LeaveCardFragment);
        // ravi also reaches the card, and it shows 14 available.
        assertEquals("14", text(tab.getView(), R.id.availpl));
    }
}
