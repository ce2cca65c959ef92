/*
 * Checks the employee's My Attendance summary screen against the server's reply for the current
 * cycle. It then adds a pending OD for today to the store and checks that Refresh raises the
 * application total by one.
 */
package com.valrivia.Hrfast.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import hrserver.Store;

public class MyAttendanceSummaryTest extends AppTest {
    @Test
    public void theCurrentCycleCountsFillTheirFieldsAndRefresh() throws Exception {
        MainActivity main = signIn("asha", "Asha@123");
        click(main, R.id.card_my_attendance_data);
        View root = shown(R.id.activity_content).getView();
        waitFor("the counts", () -> !text(root, R.id.my_tlt_application).isEmpty());
        List<LocalDate[]> cycles = server.store().cycles(server.store().emp("102"));
        // The last cycle in the store's list is the current one, the cycle the screen shows first.
        LocalDate[] current = cycles.get(cycles.size() - 1);
        assertEquals("For " + Store.fmt(current[0], "MMMM yyyy"), text(root, R.id.txt_my_attendance_cycle));
        String[] request = {"emp_id", "102", "start_date", Store.fmt(current[0], Store.ISO), "end_date", Store.fmt(current[1], Store.ISO)};
        // The POST sends the same employee and cycle dates the screen asks for, so every field
        // should equal the reply.
        Replies.assertMyAttendance(root, Replies.post(URLs.ROOT_URL + URLs.URL_DASHBOARD_MYDATA, request).getJSONArray("Data").getJSONObject(0));

        // an OD asked for today is counted after a refresh
        String total = text(root, R.id.my_tlt_application);
        // The first seeded application is copied through toString, so the seed stays unchanged.
        // The copy is then made Asha's pending OD for today, inside the current cycle.
        JSONObject od = new JSONObject(server.store().attApps.get(0).toString()).put("emp_id", "102").put("type", "OD")
                .put("date", Store.fmt(server.store().today(), Store.ISO)).put("status", "Pending");
        server.store().attApps.add(od);
        view(root, R.id.btn_refresh).performClick();
        // Waiting for the total to change shows that the refresh reply has been applied.
        waitFor("the refreshed counts", () -> !text(root, R.id.my_tlt_application).equals(total));
        Replies.assertMyAttendance(root, Replies.post(URLs.ROOT_URL + URLs.URL_DASHBOARD_MYDATA, request).getJSONArray("Data").getJSONObject(0));
        // Exactly one more application is counted than before the refresh.
        assertEquals(Integer.parseInt(total) + 1, Integer.parseInt(text(root, R.id.my_tlt_application)));
    }
}
