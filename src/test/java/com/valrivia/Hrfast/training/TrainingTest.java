/*
 * Exercises two manager screens as the ravi account, through the helpers of Screens. One test
 * assigns a training to chosen team members; the other moves a team member to another department
 * and designation. Each form is submitted repeatedly, with one missing input filled at a time, so
 * every validation message is checked in the order the form checks them. Success is confirmed
 * through the confirmation dialog and a toast. The test server's store is then read to check what
 * the app actually sent.
 */
package com.valrivia.Hrfast.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.More.MoreFragment;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.Training.TrainingFragment;
import com.valrivia.Hrfast.leaves.Screens;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

public class TrainingTest extends Screens {

    @Test
    public void assignTrainingToChosenTeamMembers() {
        MainActivity main = signIn("ravi", "Ravi@123");
        click(main, R.id.more);
        waitFor("the More screen", () -> shown(R.id.activity_content) instanceof MoreFragment);
        // The training entry must be visible on the More screen for this account before it is
        // clicked.
        assertTrue(view(main.getWindow().getDecorView(), R.id.training).isShown());
        click(main, R.id.training);
        settle();
        View screen = shown(R.id.activity_content1).getView();
        RecyclerView list = (RecyclerView) view(screen, R.id.recycler_view);
        click(main, R.id.select_all);
        // Select-all and unselect-all are checked on all three listed members. The approve press
        // after unselecting proves that the app refuses with a toast when no one is ticked.
        assertTrue(ticked(list, "Asha Patil") && ticked(list, "Vikram Shah") && ticked(list, "Meera Joshi"));
        click(main, R.id.unselect_all);
        assertTrue(!ticked(list, "Asha Patil") && !ticked(list, "Vikram Shah") && !ticked(list, "Meera Joshi"));
        click(main, R.id.approve);
        assertTrue(toast(), toast().contains("Please select the checkbox"));
        // Ticks two of the three members by clicking their own checkboxes, which leaves Vikram
        // Shah out.
        view(row(list, R.id.employee_name, "Asha Patil"), R.id.checkbox1).performClick();
        view(row(list, R.id.employee_name, "Meera Joshi"), R.id.checkbox1).performClick();
        click(main, R.id.approve);
        View form = latestDialog().getWindow().getDecorView();
        // The from date is taken relative to today, so the later assertion can use the same value.
        // The to date is one day after it.
        LocalDate from = LocalDate.now().plusDays(5);
        // Each submit before a field is filled must name that field's warning. The order of these
        // steps therefore follows the order in which the form checks its inputs.
        submit(form, "Please select From date");
        pickDate(view(form, R.id.fromdate), from);
        submit(form, "Please select To date");
        pickDate(view(form, R.id.todate), from.plusDays(1));
        view(form, R.id.submit).performClick();
        // The training type field reports that it is empty through the EditText error, not a
        // toast, so it is checked with getError.
        assertEquals("This field cannot be empty", ((TextView) view(form, R.id.traintype)).getError().toString());
        type(form, R.id.traintype, "Product");
        type(form, R.id.trainplace, "Pune HQ");
        type(form, R.id.topic, "Sales pitch");
        submit(form, "Please select Start Time");
        // The hour 10 and minute 5 must come back as 10:05 in the stored start_time, as the loop
        // below checks.
        pickTime(view(form, R.id.strttime), 10, 5);
        submit(form, "Please select End Time");
        pickTime(view(form, R.id.endtime), 13, 0);
        view(form, R.id.submit).performClick();
        // The final submit opens a confirmation dialog, and only answering its approve button
        // leads to the success toast.
        idle();
        answer("Yes,approve it!");
        assertTrue(toast(), toast().contains("Approved Succesfully"));
        List<JSONObject> trainings = server.store().trainings;
        // Three stored trainings means one was already in the store and each of the two ticked
        // members added one.
        assertEquals(3, trainings.size());
        // subList(1, 3) covers indices 1 and 2, the two new trainings, which must carry the same
        // type, topic, dates and times. Dates print as yyyy-MM-dd through LocalDate.toString.
        for (JSONObject t : trainings.subList(1, 3)) {
            assertEquals("Product Sales pitch " + from + " " + from.plusDays(1) + " 10:05 13:00", t.optString("type") + " "
                    + t.optString("topic") + " " + t.optString("start_date") + " " + t.optString("end_date") + " "
                    + t.optString("start_time") + " " + t.optString("end_time"));
        }
        // Fixes the stored order: emp_id 104 comes before 102, so this line fails if the app sends
        // the two requests in the other order.
        assertEquals("104 102", trainings.get(1).optString("emp_id") + " " + trainings.get(2).optString("emp_id"));
    }

    @Test
    public void teamDetailsMovesAnEmployeeAndShowsIt() {
        MainActivity main = signIn("ravi", "Ravi@123");
        // The team details entry must already be visible on the home screen for the manager
        // account.
        assertEquals(View.VISIBLE, view(main.getWindow().getDecorView(), R.id.teamdetails).getVisibility());
        click(main, R.id.teamdetails);
        settle();
        // Team details opens a TrainingFragment in the same container that the training screen
        // used.
        assertTrue(shown(R.id.activity_content1) instanceof TrainingFragment);
        RecyclerView list = (RecyclerView) view(shown(R.id.activity_content1).getView(), R.id.recycler_view);
        View row = row(list, R.id.employee_name, "Vikram Shah");
        // Checks the starting department and designation, so the later values are proven to come
        // from the edit.
        assertEquals("Operations Operations Executive", text(row, R.id.depart) + " " + text(row, R.id.designation));
        view(row, R.id.edit).performClick();
        settle();
        Dialog edit = latestDialog();
        View dialog = edit.getWindow().getDecorView();
        // Apply is pressed three times: with nothing chosen, with only the department chosen, and
        // with both. Each earlier press must show the toast for the missing choice.
        view(dialog, R.id.apply).performClick();
        assertEquals("Please Select new Department", toast());
        select((Spinner) view(dialog, R.id.spinner_department), "Sales");
        view(dialog, R.id.apply).performClick();
        assertEquals("Please Select new Designation", toast());
        select((Spinner) view(dialog, R.id.spinner_designation), "Senior Sales Executive");
        view(dialog, R.id.apply).performClick();
        idle();
        answer("Yes,approve it!");
        assertEquals("Designation updated successfully", toast());
        // A successful update must also close the edit dialog.
        assertTrue(!edit.isShowing());
        // The list reloads asynchronously. The row is looked up again on each poll because the old
        // row view may be rebound to another employee.
        waitFor("the list reloaded", () -> text(row(list, R.id.employee_name, "Vikram Shah"), R.id.designation).equals("Senior Sales Executive"));
        // The row is found again here too, rather than reusing the view captured before the edit.
        assertEquals("Sales", text(row(list, R.id.employee_name, "Vikram Shah"), R.id.depart));
    }

    /**
     * True if the checkbox is checked in the row whose employee_name shows the given name.
     */
    boolean ticked(RecyclerView list, String employee) {
        return ((CheckBox) view(row(list, R.id.employee_name, employee), R.id.checkbox1)).isChecked();
    }

    /** Presses the form's submit and checks the warning it shows. */
    void submit(View form, String warning) {
        view(form, R.id.submit).performClick();
        assertTrue(toast(), toast().contains(warning));
    }
}
