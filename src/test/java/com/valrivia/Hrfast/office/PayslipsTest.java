/*
 * Opens the last of the three payslips, reads its earnings, deduction, reimbursement and total
 * tables, and checks how they add up, including the net pay shown on the list row. Saving writes a
 * one-page PDF under the app's Download/MSQUARE_Downloads folder and hides the save button.
 * Tapping first_text_view then sends an ACTION_VIEW intent for that file through the app's content
 * provider, granting read permission only.
 */
package com.valrivia.Hrfast.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.pdf.PdfReader;
import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.navigationDraweritems.PayslipsScreens.PaySlipListAdapter;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

public class PayslipsTest extends AppTest {

    /** The rows of a payslip table as "name=amount;". */
    private static String rows(View root, int table) {
        StringBuilder sb = new StringBuilder();
        ViewGroup t = (ViewGroup) view(root, table);
        for (int i = 0; i < t.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) t.getChildAt(i);
            sb.append(((TextView) row.getChildAt(0)).getText()).append('=').append(((TextView) row.getChildAt(1)).getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void theLatestPayslipItsTablesAndItsPdfOpenedThroughTheFileProvider() throws Exception {
        MainActivity main = signIn("ravi", "Ravi@123");
        click(main, R.id.payslips);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor("the payslips", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        // Position 2 is the last of the three rows, and the test takes it as the latest payslip.
        View latest = list.findViewHolderForAdapterPosition(2).itemView;
        // The month is taken from the row label, for example "<month> Payslip" gives "<month>",
        // and the detail screen is expected to repeat it.
        String month = text(latest, R.id.month_name).replace(" Payslip", "");
        latest.performClick();
        idle();
        View root = shown(R.id.activity_content1).getView();
        waitFor("the payslip", () -> view(root, R.id.mainScreen).getVisibility() == View.VISIBLE);
        assertEquals(month + " Payslip", text(root, R.id.toolbar_tittle));
        assertEquals("Payslip for the month of " + month, text(root, R.id.month));

        // earnings pro rata to the payable days, fixed deductions and reimbursements; each table ends with its total
        String earnings = rows(root, R.id.earning_table);
        // The earning amounts are not fixed, because they depend on the payable days; only their
        // order and their digits-only form are pinned.
        assertTrue(earnings, earnings.matches("Basic=\\d+;HRA=\\d+;Conveyance=\\d+;Special Allowance=\\d+;Total Earnings=\\d+;"));
        long gross = 0;
        // Adds up every row that is not the total: Basic 15000, HRA 6000, Conveyance 1600 and
        // Special Allowance 2400 would give a gross of 25000.
        for (String r : earnings.split(";")) if (!r.startsWith("Total")) gross += Long.parseLong(r.split("=")[1]);
        assertTrue(earnings, earnings.endsWith("Total Earnings=" + gross + ";"));
        assertEquals("PF=1800;Professional Tax=200;Total Deductions=2000;", rows(root, R.id.deduction_table));
        assertEquals("Fuel=2500;Total Reimbursement=2500;", rows(root, R.id.reimbursment_table));
        // Net pay is gross minus the 2000 of deductions plus the 2500 reimbursement, so a gross of
        // 25000 gives a net of 25500.
        long net = gross - 2000 + 2500;
        assertEquals("Gross Earnings=" + gross + ";Net Pay=" + net + ";", rows(root, R.id.total_table));
        // The list row shows the same net, passed through the adapter's rupeeFormat and prefixed
        // with "Rs ".
        assertEquals("Rs " + PaySlipListAdapter.rupeeFormat(String.valueOf(net)), text(latest, R.id.net_salary));

        view(root, R.id.toolbar_edit).performClick();
        // The main looper's clock is moved 5100 ms ahead so the save completes before the folder
        // is listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        File[] pdfs = new File(main.getExternalFilesDir("Download"), "MSQUARE_Downloads").listFiles();
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].getName(), pdfs[0].getName().startsWith(month + " Payslip_"));
        assertEquals(1, new PdfReader(pdfs[0].getPath()).getNumberOfPages());
        // After saving, the save button is gone, so the same payslip cannot be saved a second time
        // from this screen.
        assertEquals(View.GONE, view(root, R.id.toolbar_edit).getVisibility());

        click(main, R.id.first_text_view);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The URI rebuilt from scheme, authority and path must point at the saved file under the
        // provider's payslips path.
        assertEquals("content://com.valrivia.Hrfast.provider/payslips/" + pdfs[0].getName(),
                open.getData().getScheme() + "://" + open.getData().getAuthority() + open.getData().getPath());
        // The flags must equal read grant exactly, so any extra flag fails the test.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.getFlags());
    }
}
