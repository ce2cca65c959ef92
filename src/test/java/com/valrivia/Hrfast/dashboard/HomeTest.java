/*
 * Checks the home screen for two roles: the welcome text and employee id, which cards are visible,
 * and that each card opens AttendanceFragment or LeavesMainFragment with the matching tab already
 * selected in its ViewPager. The opens helper taps a card, reads the title of the pager's current
 * page, then taps the home item, so each call starts again from the home screen.
 */
package com.valrivia.Hrfast.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.Leaves.LeavesMainFragment;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.attendance.AttendanceFragment;

import org.junit.Test;

public class HomeTest extends AppTest {

    /** Taps the home card, checks the screen and tab it opens, then goes home again through the drawer. */
    private void opens(MainActivity main, int card, Class<? extends Fragment> screen, String tab) {
        click(main, card);
        // settle lets the fragment transaction and the pager's page selection finish before they
        // are read.
        settle();
        Fragment f = shown(R.id.activity_content);
        assertEquals(screen, f.getClass());
        ViewPager pager = (ViewPager) view(f.getView(), R.id.viewPager);
        // Reading the current page's title checks the tab the card selected, not just which screen
        // class opened.
        assertEquals(tab, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // Going home here lets the next card be found on the home screen.
        click(main, R.id.home);
        settle();
    }

    private static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void anHodSeesTheTeamCardsAndNoDailyPunch() {
        MainActivity main = signIn("ravi", "Ravi@123");
        // Ravi is employee 101 and an HOD.
        assertEquals("Welcome Ravi Kumar", text(main.getWindow().getDecorView(), R.id.txt_welcome));
        assertEquals("Your Employee Id is 101", text(main.getWindow().getDecorView(), R.id.txt_employee_id));
        // For him the Daily Punch card is hidden, while every team card is shown.
        assertEquals(View.GONE, visibility(main, R.id.card_daily_punch));
        for (int card : new int[]{R.id.card_pending_applications_summary, R.id.card_team_attendance,
                R.id.card_team_view_applications, R.id.card_team_applications, R.id.card_team_co_applications,
                R.id.card_team_dashboard}) {
            assertEquals(View.VISIBLE, visibility(main, card));
        }
        // Six attendance cards and six leave or CO cards follow, each selecting its own tab.
        opens(main, R.id.card_view_attendance, AttendanceFragment.class, "View My Attendance");
        opens(main, R.id.card_apply, AttendanceFragment.class, "Apply");
        opens(main, R.id.card_view_applications, AttendanceFragment.class, "View My Applications");
        opens(main, R.id.card_punch_data, AttendanceFragment.class, "Punch Data");
        opens(main, R.id.card_team_attendance, AttendanceFragment.class, "Team Attendance");
        opens(main, R.id.card_team_view_applications, AttendanceFragment.class, "View Team Applications");
        opens(main, R.id.card_apply_leaves, LeavesMainFragment.class, "Apply Leave");
        opens(main, R.id.card_my_applications, LeavesMainFragment.class, "My Leave");
        opens(main, R.id.card_team_applications, LeavesMainFragment.class, "Team Leave Application");
        opens(main, R.id.card_apply_co, LeavesMainFragment.class, "CO Apply");
        opens(main, R.id.card_my_co_applications, LeavesMainFragment.class, "My CO Applications");
        opens(main, R.id.card_team_co_applications, LeavesMainFragment.class, "Team CO Applications");
    }

    @Test
    public void aNonBioMetricEmployeeSeesDailyPunchAndNoTeamCards() {
        // Asha is employee 102, who has no team.
        MainActivity main = signIn("asha", "Asha@123");
        assertEquals("Welcome Asha Patil", text(main.getWindow().getDecorView(), R.id.txt_welcome));
        assertEquals("Your Employee Id is 102", text(main.getWindow().getDecorView(), R.id.txt_employee_id));
        for (int card : new int[]{R.id.card_pending_applications_summary, R.id.card_team_attendance,
                R.id.card_team_view_applications, R.id.card_team_applications, R.id.card_team_co_applications,
                R.id.card_team_dashboard}) {
            // For her every team card is hidden, the reverse of the HOD case.
            assertEquals(View.GONE, visibility(main, card));
        }
        assertEquals(View.VISIBLE, visibility(main, R.id.card_daily_punch));
        // Her Daily Punch card opens the attendance screen on the Daily Punch tab.
        opens(main, R.id.card_daily_punch, AttendanceFragment.class, "Daily Punch");
        opens(main, R.id.card_view_attendance, AttendanceFragment.class, "View My Attendance");
        opens(main, R.id.card_my_co_applications, LeavesMainFragment.class, "My CO Applications");
    }
}
