/*
 * Exercises the comp-off pages under Leaves: applying for worked days in CO Apply, the applicant's
 * own list and the head's team list. Tests seed or read server.store().compoffs directly and sign
 * in as an applicant (asha, vikram) or the head (ravi). They reach rows through Screens.row and
 * find, which scroll the RecyclerView position by position until a row shows the wanted text. Two
 * tests run on a phone-sized screen, so the list shows only some of its rows at once. That lets
 * them check recycled row views against the adapter's own selection state.
 */
package com.valrivia.Hrfast.leaves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.ComoffLeave.ComoffApplyAdapter;
import com.valrivia.Hrfast.ComoffLeave.ComoffApplyPojo;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;

import hrserver.HrServer;
import hrserver.Store;

public class CompOffTest extends Screens {

    @Test
    public void coApplyChecksTheRulesAndSavesTheCompOff() {
        MainActivity main = signIn("asha", "Asha@123");
        View page = page(main, "CO Apply").getView();
        RecyclerView list = (RecyclerView) view(page, R.id.recycler_view);
        // worked is the date the store resolves for "@o-1"; its row must offer a Full comp-off.
        LocalDate worked = server.store().resolve("@o-1");
        View row = row(list, R.id.date, Store.fmt(worked, Store.DMMMY));
        assertEquals("Full", text(row, R.id.avilableco));
        // Pressing Apply with nothing ticked only gives a toast, and no dialog opens.
        view(page, R.id.apply).performClick();
        assertTrue(toast(), toast().contains("Please Select"));
        view(row, R.id.checkbox1).performClick();
        view(page, R.id.apply).performClick();
        idle();
        // With a row ticked, Apply opens a dialog form whose own apply view is held as card and
        // pressed several times.
        Dialog form = latestDialog();
        View card = view(form.getWindow().getDecorView(), R.id.apply);
        card.performClick();
        // The slot spinner starts unselected, so the first press only toasts.
        assertTrue(toast(), toast().contains("Please select slot type"));
        select((Spinner) view(form.getWindow().getDecorView(), R.id.spinner), "Full");
        // Using the worked day itself as the apply date passes the confirm step and is then
        // refused with the must-be-after message.
        pickDate(view(form.getWindow().getDecorView(), R.id.applydate), worked);
        card.performClick();
        idle();
        answer("Yes,apply for it!");
        answer("Apply date must be after the worked date");
        // A later date, resolved from "@w+1", is accepted and shows Applied!.
        LocalDate off = server.store().resolve("@w+1");
        pickDate(view(form.getWindow().getDecorView(), R.id.applydate), off);
        card.performClick();
        idle();
        answer("Yes,apply for it!");
        assertNotNull(screenText(), dialog("Applied!"));
        // The newest stored comp-off joins e_id 102, the worked and apply dates printed as ISO by
        // LocalDate, the Full slot and Pending.
        JSONObject co = server.store().compoffs.get(server.store().compoffs.size() - 1);
        assertEquals("102 " + worked + " " + off + " Full Pending", co.optString("e_id") + " " + co.optString("date") + " "
                + co.optString("co_apply_date") + " " + co.optString("slot") + " " + co.optString("final_status"));
        // The applied day drops out of CO Apply: find scrolls through every row and returns null.
        assertEquals(null, find(list, R.id.date, Store.fmt(worked, Store.DMMMY)));

        // a second apply, from the list reloaded after the first
        answer("Applied!");
        // A second worked day, resolved from "@o-2", is ticked and applied with a Half slot.
        LocalDate half = server.store().resolve("@o-2");
        view(row(list, R.id.date, Store.fmt(half, Store.DMMMY)), R.id.checkbox1).performClick();
        view(page, R.id.apply).performClick();
        idle();
        View second = latestDialog().getWindow().getDecorView();
        select((Spinner) view(second, R.id.spinner), "Half");
        pickDate(view(second, R.id.applydate), server.store().resolve("@w+2"));
        view(second, R.id.apply).performClick();
        idle();
        answer("Yes,apply for it!");
        assertNotNull(screenText(), dialog("Applied!"));
        // My CO Applications, loaded beside CO Apply before, reloads when its tab is tapped
        RecyclerView mine = (RecyclerView) view(tab(shown(R.id.activity_content), "My CO Applications").getView(), R.id.recycler_view);
        // row only has to find the first comp-off here; the second must show Half in its slot
        // column.
        row(mine, R.id.date, Store.fmt(worked, Store.DMMMY));
        assertEquals("Half", text(row(mine, R.id.date, Store.fmt(half, Store.DMMMY)), R.id.slot));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone-sized screen, so that the list shows more than one row
    public void coApplyShowsOnlyTheTickedRowAfterItsBoxWasReused() throws Exception {
        // Raising compoff_days to 90 and punching 09:00 and 18:00 on six more days (i from 3 to 8)
        // gives the list more rows than the screen shows.
        server.store().company.put("compoff_days", 90);
        JSONObject asha = server.store().emp("102");
        for (int i = 3; i <= 8; i++) {
            LocalDate off = server.store().resolve("@o-" + i);
            server.store().addPunch(asha, off, "09:00", "Phone", "");
            server.store().addPunch(asha, off, "18:00", "Phone", "");
        }
        MainActivity main = signIn("asha", "Asha@123");
        RecyclerView list = (RecyclerView) view(page(main, "CO Apply").getView(), R.id.recycler_view);
        // The ticked row's box is kept as a View; once the list scrolls, RecyclerView reuses that
        // view for another row.
        View box = view(row(list, R.id.date, Store.fmt(server.store().resolve("@o-8"), Store.DMMMY)), R.id.checkbox1);
        box.performClick();
        find(list, R.id.date, "no such date"); // scrolls to the last row: the ticked row's box now shows another row
        assertTrue(box.isAttachedToWindow());
        // ticked is the date the reused box now shows; clicking it ticks that row.
        String ticked = text((View) box.getParent(), R.id.date);
        box.performClick();
        // isChecked after the click proves the box was unchecked before, so the recycled view did
        // not carry the old tick.
        assertTrue(ticked, ((CheckBox) box).isChecked());
        List<ComoffApplyPojo> rows = ((ComoffApplyAdapter) list.getAdapter()).getEmployeeList();
        // Each position is scrolled into view in turn. Both the shown box and the pojo's
        // isSelected must be true only for the ticked date, and the date text is the failure
        // message.
        for (int i = 0; i < rows.size(); i++) {
            list.scrollToPosition(i);
            idle();
            View shown = list.findViewHolderForAdapterPosition(i).itemView;
            boolean expected = text(shown, R.id.date).equals(ticked);
            assertEquals(text(shown, R.id.date), expected, ((CheckBox) view(shown, R.id.checkbox1)).isChecked());
            assertEquals(text(shown, R.id.date), expected, rows.get(i).isSelected());
        }
    }

    @Test
    public void myCoApplicationsFilterByStatus() {
        MainActivity main = signIn("vikram", "Vikram@123");
        View page = page(main, "My CO Applications").getView();
        RecyclerView list = (RecyclerView) view(page, R.id.recycler_view);
        // vikram's comp-off for the "@o-3" day starts Pending, so choosing Approved leaves the
        // list empty with its empty-list text.
        View row = row(list, R.id.date, Store.fmt(server.store().resolve("@o-3"), Store.DMMMY));
        assertEquals("Pending", text(row, R.id.fnlstatus));
        select((Spinner) view(page, R.id.spr_select_status), "Approved");
        waitFor("the empty list", () -> screenText().contains("Nothing has been applied"));
    }

    @Test
    public void teamCoApplicationsApproveAndReject() {
        LocalDate worked = server.store().resolve("@o-1");
        // A pending comp-off 802 for asha (e_id 102) is added beside the store's own entry 801 for
        // Vikram, so ravi has two rows to decide.
        server.store().compoffs.add(HrServer.obj("chk_id", "802", "e_id", "102", "date", Store.fmt(worked, Store.ISO),
                "co_apply_date", Store.fmt(server.store().resolve("@w+1"), Store.ISO), "available_co", "Full", "slot", "Full",
                "comp_status", "PWO", "final_status", "Pending", "applied_date", Store.fmt(LocalDate.now(), Store.ISO),
                "remark", "", "approve_by", "", "approved_date", ""));
        MainActivity main = signIn("ravi", "Ravi@123");
        View page = page(main, "Team CO Applications").getView();
        RecyclerView list = (RecyclerView) view(page, R.id.recycler_view);
        // Approving Vikram's row must set entry 801 to Approved; rejecting Asha's row then sets
        // 802 to Rejected.
        view(row(list, R.id.employee_name, "Vikram Shah"), R.id.checkbox1).performClick();
        view(page, R.id.approve).performClick();
        idle();
        answer("Yes,approve it!");
        assertEquals("Approved", Store.find(server.store().compoffs, "chk_id", "801").optString("final_status"));
        view(row(list, R.id.employee_name, "Asha Patil"), R.id.checkbox1).performClick();
        view(page, R.id.reject).performClick();
        idle();
        answer("Yes,reject it!");
        assertEquals("Rejected", Store.find(server.store().compoffs, "chk_id", "802").optString("final_status"));
        // Filtering by Approved must still show Vikram's row with its new status.
        select((Spinner) view(page, R.id.spr_select_status), "Approved");
        assertEquals("Approved", text(row(list, R.id.employee_name, "Vikram Shah"), R.id.fnlstatus));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone-sized screen, so that the list shows more than one row
    public void teamCoApplicationsExpandRowsAfterTheTabIsTappedAgain() {
        for (int i = 0; i < 6; i++) {
            // Six pending comp-offs, chk_id 810 to 815, worked 10 to 15 days back, give the team
            // list more rows than the screen holds.
            server.store().compoffs.add(HrServer.obj("chk_id", "81" + i, "e_id", "102", "date", Store.fmt(LocalDate.now().minusDays(10 + i), Store.ISO),
                    "co_apply_date", Store.fmt(server.store().resolve("@w+1"), Store.ISO), "available_co", "Full", "slot", "Full", "comp_status", "PWO", "final_status", "Pending",
                    "applied_date", Store.fmt(LocalDate.now(), Store.ISO), "remark", "", "approve_by", "", "approved_date", ""));
        }
        MainActivity main = signIn("ravi", "Ravi@123");
        RecyclerView list = (RecyclerView) view(page(main, "Team CO Applications").getView(), R.id.recycler_view);
        // Leaving the tab and tapping it again reloads the page, so list is read again from the
        // tab's current view.
        find(list, R.id.employee_name, "no such name"); // scrolls to the last row
        tab(shown(R.id.activity_content), "My CO Applications");
        list = (RecyclerView) view(tab(shown(R.id.activity_content), "Team CO Applications").getView(), R.id.recycler_view);
        View first = row(list, R.id.employee_name, "Vikram Shah");
        // second is whichever of the first two children is not Vikram's row.
        View second = list.getChildAt(list.getChildAt(0) == first ? 1 : 0);
        second.performClick(); // rows start closed: this opens the second
        // Opening the first row after the second must close the second: only first's
        // expandableLayout1 stays VISIBLE, every other shown row is GONE.
        first.performClick();
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = list.getChildAt(i);
            assertEquals(shown == first ? View.VISIBLE : View.GONE, view(shown, R.id.expandableLayout1).getVisibility());
        }
    }
}
