package com.valrivia.Hrfast.attendance;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;

import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The attendance section as a user reaches it: the bottom tab "Attendance", then a tab of its strip.
 * On a phone-sized screen, so that the lists under the headers have room for their rows.
 */
@Config(qualifiers = "w360dp-h800dp")
abstract class AttendanceScreens extends AppTest {

    /** Signs in and taps the bottom navigation's Attendance item. */
    protected AttendanceFragment openAttendance(String user, String password) {
        MainActivity main = signIn(user, password);
        click(main, R.id.action_view);
        waitFor("the attendance section", () -> shown(R.id.activity_content) instanceof AttendanceFragment);
        return (AttendanceFragment) shown(R.id.activity_content);
    }

    /** Signs in and taps a dashboard card that names an attendance tab. */
    protected AttendanceFragment openCard(String user, String password, int card) {
        MainActivity main = signIn(user, password);
        waitFor("the dashboard card", () -> main.findViewById(card) != null && main.findViewById(card).isShown());
        click(main, card);
        waitFor("the attendance section", () -> shown(R.id.activity_content) instanceof AttendanceFragment);
        return (AttendanceFragment) shown(R.id.activity_content);
    }

    /** The texts of a view tree after a frame has passed (lists lay out their rows on a frame). */
    protected String textOf(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return allText(v);
    }

    /** Selects the spinner's entry with this text, as choosing it from the spinner's list does. */
    protected void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i).toString().equals(item)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        throw new AssertionError("no " + item + " in the spinner");
    }

    /** The titles of the tab strip, in order. */
    protected List<String> tabs() {
        PagerAdapter a = AttendanceFragment.viewPager.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) out.add(String.valueOf(a.getPageTitle(i)));
        return out;
    }

    /** Taps the tab with this title in the strip and returns the page it shows. */
    protected Fragment tab(String title) {
        return tab(shown(R.id.activity_content), title);
    }

    /** The page the pager shows now. */
    protected Fragment page() {
        Fragment host = shown(R.id.activity_content);
        int pos = AttendanceFragment.viewPager.getCurrentItem();
        Fragment f = host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pos);
        assertNotNull("no page at " + pos, f);
        return f;
    }
}
