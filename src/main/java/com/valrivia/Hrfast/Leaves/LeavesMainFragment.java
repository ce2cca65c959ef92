/*
 * Shows the leave screens as swipeable tabs under a tab strip, and picks the set of tabs from the
 * signed-in user's role and stored rights. onCreate reads an optional "name" argument as the tab
 * to open. onCreateView reads the first stored login record from Realm and the "rights" string
 * list from TinyDB, maps each known right to a tab title, and chooses one of three pager adapters.
 * The chosen adapter is also kept in the adapter field, so that after the pager is attached to the
 * strip its getPagePosition can turn the requested title into a page index. Activity results are
 * passed on to the child fragments so the tab pages can react to them.
 */
package com.valrivia.Hrfast.Leaves;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valrivia.Hrfast.ComoffLeave.ComApplicationFragment;
import com.valrivia.Hrfast.ComoffLeave.ComApplyLeavesFragment;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.TinyDB;
import com.astuetz.PagerSlidingTabStrip;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeavesMainFragment extends Fragment {

    /**
     * Defaults to "Leaves", which is in no adapter's title list. Without a "name" argument,
     * getPagePosition therefore returns -1 and the pager stays on its first page.
     */
    String tittle="Leaves";
        PagerSlidingTabStrip tabsStrip;
    private ViewPager viewPager;
    /**
     * Used only for title lookups in onCreateView. The pager gets its own instance of the same
     * adapter class built from the same titles, so both instances report the same positions.
     */
    private MyAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The title must match an adapter entry exactly, because getPagePosition uses
            // List.indexOf, which is case-sensitive.
            tittle = getArguments().getString("name");  // Retrieve passed title
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leaves_main, container, false);
        viewPager = rootView.findViewById(R.id.viewPager);
        Realm realm = Realm.getDefaultInstance();
        // loginPojo is read here, before realm.close below, because a Realm-managed object can't
        // be accessed once its Realm is closed.
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
        TinyDB tinyDB = new TinyDB(getContext().getApplicationContext());
        // The list holds raw right keys. Keys that are not among the six matched below are
        // ignored, and a repeated key adds the same tab title twice.
        List<String> list = tinyDB.getListString("rights");

        // Tab titles the user has rights for
        ArrayList<String> uniquelist = new ArrayList<>();

        if (list.size()>0){
        for (String string : list) {
            // Matching ignores case, and titles are added in the order the rights are stored,
            // which becomes the tab order. For example, the rights [my_leave_application,
            // leave_apply] give the tabs My Leave, Apply Leave, Leave Card.
            if (string.equalsIgnoreCase("leave_apply")) {
                uniquelist.add("Apply Leave");
            } else if (string.equalsIgnoreCase("my_leave_application")) {
                uniquelist.add("My Leave");
            } else if (string.equalsIgnoreCase("view_leave_team_application")) {
                uniquelist.add("Team Leave Application");
            } else if (string.equalsIgnoreCase("compofleave_apply")) {
                uniquelist.add("CO Apply");
            } else if (string.equalsIgnoreCase("view_compofleave_application")) {
                uniquelist.add("My CO Applications");
            } else if (string.equalsIgnoreCase("view_compofleave_team_application")) {
                uniquelist.add("Team CO Applications");
            }
        }
            }

         // HOD roles get tabs built from their rights, or all six tabs if no right matched. Every
         // other role gets the fixed four-tab set with no team tabs. Each set ends with the leave card.
         if (loginPojo.getRole_type().equals("HOD") || loginPojo.getRole_type().equals("Default_HOD")) {

             if(uniquelist.size()>0){
            // Leave Card is appended only in this branch, after the matched titles; the two fixed
            // adapters already end with it.
            uniquelist.add("Leave Card");
            adapter = new SampleFragmentPagerAdapter2(getChildFragmentManager(), uniquelist);
            viewPager.setAdapter(new SampleFragmentPagerAdapter2(getChildFragmentManager(), uniquelist));


        }else {
        adapter = new SampleFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
        }}

        else {
            adapter = new SampleFragmentPagerAdapter1(getChildFragmentManager());
            viewPager.setAdapter(new SampleFragmentPagerAdapter1(getChildFragmentManager()));
        }

        realm.close();
        // The strip reads its tab titles from the pager's adapter, so the adapter has to be set on
        // the pager before setViewPager is called.
        tabsStrip = rootView.findViewById(R.id.tabs);
        tabsStrip.setViewPager(viewPager);

        if (!tittle.isEmpty()) {
            // For example, a non-HOD user opened with the title "CO Apply" gets index 2 from
            // SampleFragmentPagerAdapter1, so the pager opens on the third tab.
            int index = adapter.getPagePosition(tittle);
            Log.d("LeavesMainFragment", "Title received: '" + tittle + "', Position: " + index);
            if (index >= 0) {
                viewPager.setCurrentItem(index);
            } else {
                Log.e("LeavesMainFragment", "Title not found in adapter list: '" + tittle + "'");
            }
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the result to the fragments within the PagerAdapter
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Lets onCreateView look up a page index from a tab title, whichever of the three adapters was
     * chosen. Every implementation returns List.indexOf, so -1 means there was no exact match.
     */
    public interface MyAdapter {
        int getPagePosition(String title);
    }

    /**
     * All six tabs and the leave card, used for HOD roles whose rights matched none of the known keys.
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter implements MyAdapter {

        /**
         * The list order is the tab order, and getItem maps each title to its page by name, not by
         * position.
         */
        private final List<String> list = Arrays.asList("Apply Leave", "My Leave" , "Team Leave Application", "CO Apply" , "My CO Applications" , "Team CO Applications", "Leave Card");

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Team CO Applications has no case of its own, so it reaches the final else and gets
            // ComApplicationFragment.newInstance(3).
            if (list.get(position).equalsIgnoreCase("Apply Leave"))
                return ApplyLeavesFragment.newInstance(1);
            else if (list.get(position).equalsIgnoreCase("My Leave"))
                return LeaveApplicationFragment.newInstance(2);
            else if (list.get(position).equalsIgnoreCase("Team Leave Application"))
                return LeaveApplicationFragment.newInstance(3);
            else if (list.get(position).equalsIgnoreCase("CO Apply"))
                return ComApplyLeavesFragment.newInstance(1);
            else if (list.get(position).equalsIgnoreCase("My CO Applications"))
                return ComApplicationFragment.newInstance(2);
            else if (list.get(position).equalsIgnoreCase("Leave Card"))
                return LeaveCardFragment.newInstance(7);
            else
                return ComApplicationFragment.newInstance(3);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        @Override
        public int getPagePosition(String title) {
            return list.indexOf(title);
        }
    }


    /**
     * Four tabs and the leave card for non-HOD roles, leaving out both team tabs.
     */
    public class SampleFragmentPagerAdapter1 extends FragmentPagerAdapter implements MyAdapter {

        /**
         * Positions are 0 Apply Leave, 1 My Leave, 2 CO Apply, 3 My CO Applications, 4 Leave Card.
         */
        private final List<String> list = Arrays.asList("Apply Leave", "My Leave" , "CO Apply" , "My CO Applications", "Leave Card");

        public SampleFragmentPagerAdapter1(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // My CO Applications reaches the final else and gets
            // ComApplicationFragment.newInstance(2). Leave Card here is created with 5, where both
            // HOD adapters pass 7.
            if (list.get(position).equalsIgnoreCase("Apply Leave"))
                return ApplyLeavesFragment.newInstance(1);
            else if (list.get(position).equalsIgnoreCase("My Leave"))
                return LeaveApplicationFragment.newInstance(2);
            else if (list.get(position).equalsIgnoreCase("CO Apply"))
                return ComApplyLeavesFragment.newInstance(1);
            else if (list.get(position).equalsIgnoreCase("Leave Card"))
                return LeaveCardFragment.newInstance(5);
            else
                return ComApplicationFragment.newInstance(2);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        @Override
        public int getPagePosition(String title) {
            return list.indexOf(title);
        }
    }

    /**
     * Builds its tabs from the caller's list, which it keeps by reference rather than copying. Any
     * change to that list after construction changes the titles and the page count.
     */
    public class SampleFragmentPagerAdapter2 extends FragmentPagerAdapter implements MyAdapter {

        private final List<String> list;

        /**
         * Each entry should be one of the seven titles handled in getItem. Anything else is served
         * as ComApplicationFragment.newInstance(3).
         */
        public SampleFragmentPagerAdapter2(FragmentManager fm,List<String> string ) {
            super(fm);
            this.list=string;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The title-to-page mapping is the same as in SampleFragmentPagerAdapter, so a title
            // opens the same page whichever HOD adapter shows it.
            if (list.get(position).equalsIgnoreCase("Apply Leave"))
                return ApplyLeavesFragment.newInstance(1);
            else if (list.get(position).equalsIgnoreCase("My Leave"))
                return LeaveApplicationFragment.newInstance(2);
            else if (list.get(position).equalsIgnoreCase("Team Leave Application"))
                return LeaveApplicationFragment.newInstance(3);
            else if (list.get(position).equalsIgnoreCase("CO Apply"))
                return ComApplyLeavesFragment.newInstance(1);
            else if (list.get(position).equalsIgnoreCase("My CO Applications"))
                return ComApplicationFragment.newInstance(2);
            else if (list.get(position).equalsIgnoreCase("Leave Card"))
                return LeaveCardFragment.newInstance(7);
            else
                return ComApplicationFragment.newInstance(3);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        @Override
        public int getPagePosition(String title) {
            return list.indexOf(title);
        }
    }
}
