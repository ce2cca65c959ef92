package com.valrivia.Hrfast.dashboard;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.Leaves.AppLeavepojo;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.display.DisplayFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import hrserver.Store;
import io.realm.Realm;

/** Nothing in the app opens DisplayFragment: it is hosted in MainActivity's content container. */
public class DisplayTest extends AppTest {
    private static final String[] FIELDS = {"txt_emp_name", "emp_name", "txt_emp_code", "id", "txt_total_days", "emp_total_days",
            "txt_present_days", "emp_present_days", "txt_absent_days", "emp_absent_days", "txt_week_off", "emp_week_off",
            "txt_public_holidays", "emp_public_holiday", "txt_pl", "PL", "txt_cl", "CL", "txt_sl", "SL", "txt_co", "CO",
            "txt_late_mark", "emp_latemark_deduction", "txt_total_payable", "emp_actual_payable"};

    /** The list shows one card: the server's summary of the employee over the cycle. */
    private void assertSummary(RecyclerView list, String empId, LocalDate[] cycle) throws Exception {
        JSONArray rows = Replies.post(URLs.ROOT_URL + URLs.URL_LOAD_ATTENDANCE, "emp_id", empId,
                "mnth", Store.fmt(cycle[0], Store.US), "year", Store.fmt(cycle[1], Store.US)).getJSONArray("Data");
        JSONObject row = null;
        for (int i = 0; i < rows.length(); i++) if (rows.getJSONObject(i).getString("id").equals(empId)) row = rows.getJSONObject(i);
        assertEquals(1, list.getAdapter().getItemCount());
        for (int i = 0; i < FIELDS.length; i += 2) {
            assertEquals(FIELDS[i + 1], row.getString(FIELDS[i + 1]), Replies.text(list.getChildAt(0), FIELDS[i]));
        }
    }

    private static String shownDays(RecyclerView list) {
        return list.getChildCount() == 0 ? "" : Replies.text(list.getChildAt(0), "txt_total_days");
    }

    @Test
    public void theCycleSummaryByCycleAndByTeamMember() throws Exception {
        MainActivity main = signIn("ravi", "Ravi@123");
        main.getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, new DisplayFragment()).commit();
        idle();
        View root = shown(R.id.activity_content).getView();
        RecyclerView list = (RecyclerView) view(root, R.id.recycler_view);
        waitFor("the summary", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0
                && Realm.getDefaultInstance().where(AppLeavepojo.class).findAll().size() == 3);
        List<LocalDate[]> cycles = server.store().cycles(server.store().emp("101"));
        assertSummary(list, "101", cycles.get(cycles.size() - 1));

        // the user picks an earlier cycle, whose day count differs from the current one's
        String days = shownDays(list);
        int i = 0;
        while (cycles.get(i)[0].lengthOfMonth() == Integer.parseInt(days)) i++;
        Spinner cycle = (Spinner) view(root, R.id.spr_select_cycle);
        long now = SystemClock.uptimeMillis();
        cycle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cycle.setSelection(i);
        waitFor("the earlier cycle", () -> !shownDays(list).isEmpty() && !shownDays(list).equals(days));
        assertSummary(list, "101", cycles.get(i));

        // an HOD picks a team member
        Spinner employee = (Spinner) view(root, R.id.spr_select_employee);
        int asha = 0;
        while (!"Asha Patil".equals(employee.getItemAtPosition(asha))) asha++;
        employee.setSelection(asha);
        LocalDate[] chosen = cycles.get(i);
        waitFor("Asha's summary", () -> list.getChildCount() > 0
                && "Asha Patil".equals(Replies.text(list.getChildAt(0), "txt_emp_name")));
        assertSummary(list, "102", chosen);
    }
}
