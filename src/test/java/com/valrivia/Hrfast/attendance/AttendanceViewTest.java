/*
 * Tests the three date-range pages of the attendance screen: View My Attendance, Team Attendance
 * and Punch Data. The open helper signs in, takes the named tab's page, and waits until the From
 * field shows the first of the store's current month, so the page has set its default range. The
 * search helper picks both dates and taps Search. Each test then reads the rendered rows as text
 * and compares them with the store's punches for a resolved day.
 */
package com.valrivia.Hrfast.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.valrivia.Hrfast.R;

import org.junit.Test;

import java.time.LocalDate;

import hrserver.Store;

/** View My Attendance, Team Attendance and Punch Data: one page class over the chosen dates. */
public class AttendanceViewTest extends AttendanceScreens {

    private View open(String user, String password, String title) {
        openAttendance(user, password);
        View page = tab(title).getView();
        // Formatting with Store.DMMMY gives the text the date field displays, so a plain string
        // comparison works.
        String first = Store.fmt(server.store().today().withDayOfMonth(1), Store.DMMMY);
        waitFor("the current cycle in the date fields", () -> text(page, R.id.date_from).equals(first));
        return page;
    }

    private void search(View page, LocalDate from, LocalDate to) {
        pickDate(view(page, R.id.date_from), from);
        pickDate(view(page, R.id.date_to), to);
        view(page, R.id.btn_search).performClick();
        // The click only starts the request, so callers still wait for the "Showing" text before
        // reading rows.
        idle();
    }

    @Test
    public void myAttendanceOverTheCycleAndOverChosenDays() {
        View page = open("asha", "Asha@123", "View My Attendance");
        // On an employee's own attendance the employee chooser card is hidden.
        assertEquals(View.GONE, view(page, R.id.crd_selectemployee).getVisibility());
        view(page, R.id.btn_search).performClick();
        // Searching with the default range lists one entry per day from the first of the month to
        // today, so on the 17th the page shows "Showing 17 entries".
        int days = server.store().today().getDayOfMonth();
        waitFor("the cycle's days", () -> textOf(page).contains("Showing " + days + " entries"));

        LocalDate day = server.store().resolve("@w-6");
        search(page, day, day);
        waitFor("the one day", () -> textOf(page).contains("Showing 1 entries"));
        String row = textOf(page);
        assertTrue(row, row.contains(Store.fmt(day, Store.DMMMY)) && row.contains("09:52") && row.contains("18:10")
                && row.contains("Late/Early (Approved)"));
    }

    @Test
    public void teamAttendanceOfTheChosenEmployee() {
        View page = open("ravi", "Ravi@123", "Team Attendance");
        Spinner who = (Spinner) view(page, R.id.spr_select_employee);
        view(page, R.id.btn_search).performClick();
        // Searching before an employee is chosen is refused with this toast.
        assertEquals("Please select employee\n", toast());
        // The HOD's own name must never appear among the employees he can choose.
        for (int i = 0; i < who.getAdapter().getCount(); i++) assertFalse(who.getAdapter().getItem(i).equals("Ravi Kumar"));

        choose(who, "Vikram Shah");
        LocalDate day = server.store().resolve("@w-1");
        search(page, day, day);
        waitFor("his day", () -> textOf(page).contains("Showing 1 entries"));
        String row = textOf(page);
        assertTrue(row, row.contains("08:58") && row.contains("16:10") && row.contains("HP,HA"));
    }

    @Test
    public void punchDataOfTheEmployeeHerself() {
        View page = open("asha", "Asha@123", "Punch Data");
        LocalDate day = server.store().resolve("@w-2");
        search(page, day, day);
        waitFor("her punch", () -> textOf(page).contains("Showing 1 entries"));
        String rows = textOf(page);
        // The row shows the day, the punch time and the latitude,longitude pair stored with the
        // punch.
        assertTrue(rows, rows.contains(Store.fmt(day, Store.DMMMY)) && rows.contains("09:03") && rows.contains("18.5204,73.8567"));
    }

    @Test
    public void punchDataOfTheEmployeeTheHodChooses() {
        View page = open("ravi", "Ravi@123", "Punch Data");
        // For an HOD the Punch Data page adds the employee chooser, and the rows shown are those
        // of the chosen employee.
        choose((Spinner) view(page, R.id.spr_select_employee), "Vikram Shah");
        LocalDate day = server.store().resolve("@w-1");
        search(page, day, day);
        // Punch Data lists each punch on its own row, so his in and out punches give two entries,
        // where Team Attendance shows the same day as one row.
        waitFor("his punches", () -> textOf(page).contains("Showing 2 entries"));
        String rows = textOf(page);
        assertTrue(rows, rows.contains("08:58") && rows.contains("16:10") && rows.contains("0.0,0.0"));
    }
}
