package com.valrivia.Hrfast.leaves;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.Leaves.LeavesMainFragment;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;

import org.robolectric.shadows.ShadowDialog;


/** What the leave and training tests do on screen: tabs, list rows, spinners, pickers and dialogs. */
public abstract class Screens extends AppTest {
    /** Opens the Leaves tab and the page with this title; returns the page's fragment. */
    protected Fragment page(MainActivity main, String title) {
        click(main, R.id.leaves);
        waitFor("the leaves tabs", () -> shown(R.id.activity_content) instanceof LeavesMainFragment);
        return tab(shown(R.id.activity_content), title);
    }

    /** Scrolls the shown list to the row whose view id shows this text; returns the row, or null. */
    protected View find(RecyclerView list, int id, String shows) {
        for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && text(h.itemView, id).equals(shows)) {
                return h.itemView;
            }
        }
        return null;
    }

    /** Waits for the list to show a row whose view id shows this text; returns the row. */
    protected View row(RecyclerView list, int id, String shows) {
        waitFor("a row showing " + shows, () -> find(list, id, shows) != null);
        return find(list, id, shows);
    }

    protected void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i, false); // as a tap in its list: Robolectric's setSelection(int) also reports it at once
                idle();
                settle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    protected static void type(View root, int id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    /** The showing dialog with this text, or null. */
    protected static Dialog dialog(String shows) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && allText(d.getWindow().getDecorView()).contains(shows)) {
                return d;
            }
        }
        return null;
    }

    /** Presses the confirm button of the showing SweetAlert dialog with this text. */
    protected void answer(String shows) {
        assertNotNull("no dialog shows " + shows + "\n" + screenText(), dialog(shows));
        view(dialog(shows).getWindow().getDecorView(), R.id.confirm_button).performClick();
        idle();
        settle();
    }
}
