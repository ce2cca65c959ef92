/*
 * Drives the employee ticket screen against the test server. It signs in as asha and checks that
 * the two existing tickets are listed, with the fuel claim on top. It then raises a third ticket
 * through the add-ticket dialog, first proving that a missing issue type is refused. Finally it
 * checks the new row and the server's stored copy.
 */
package com.valrivia.Hrfast.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;

import org.json.JSONObject;
import org.junit.Test;

public class TicketsTest extends AppTest {
    @Test
    public void theEmployeesTicketsAndRaisingOneWithItsType() {
        MainActivity main = signIn("asha", "Asha@123");
        click(main, R.id.image_view);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Waiting also for a laid-out child keeps getChildAt(0) from returning null while the
        // adapter count is already right.
        waitFor("the tickets", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        String top = allText(list.getChildAt(0));
        assertTrue(top, top.contains("Fuel reimbursement\nPayroll\nLast month's fuel claim is not in the payslip"));

        click(main, R.id.add_ticket);
        Dialog form = latestDialog();
        Spinner type = form.findViewById(R.id.spinner_type);
        // The spinner's types arrive asynchronously, so all five entries must be present before a
        // selection index can be set.
        waitFor("the ticket types", () -> type.getAdapter().getCount() == 5);
        form.findViewById(R.id.submit).performClick();
        assertTrue(toast(), toast().contains("Please select issue type"));
        // Position 3 must be the IT Support type, as the row check and the stored-ticket check
        // below expect.
        type.setSelection(3);
        ((EditText) form.findViewById(R.id.edt_issue)).setText("VPN access");
        ((EditText) form.findViewById(R.id.edt_message)).setText("Cannot reach the VPN from home");
        form.findViewById(R.id.submit).performClick();
        waitFor("the new ticket", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        assertTrue(screenText(), screenText().contains("Ticket Raised"));
        // Reads the row bound to adapter position 0, where the new ticket must appear. The first
        // child view is not used, because after an insert the child order need not match adapter
        // positions.
        top = allText(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(top, top.startsWith("VPN access\nIT Support\nCannot reach the VPN from home\n"));
        // The newest stored ticket is the last in the server's list, and it must carry emp_id 102
        // for the signed-in employee.
        JSONObject stored = server.store().tickets.get(server.store().tickets.size() - 1);
        assertEquals("102 IT Support Open", stored.optString("emp_id") + " " + stored.optString("issue_type") + " " + stored.optString("status"));
    }
}
