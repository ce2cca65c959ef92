/*
 * Builds the attendance screen as a set of swipeable tabs. When its view is created, it reads the
 * first stored LoginPojo from Realm and the "rights" string list from TinyDB, then turns them into
 * an ordered list of tab titles. If that list is non-empty, SampleFragmentPagerAdapter maps each
 * title to a child fragment; otherwise SampleFragmentPagerAdapter2 builds its own titles from the
 * attendance type and role. Both adapters implement MyAdapter, so the fragment can open on the tab
 * named by its "name" argument. The tab strip shows each title through getPageTitle.
 */
package com.valrivia.Hrfast.attendance;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valrivia.Hrfast.NoElectricity.NoElectricityFragment;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.TinyDB;
import com.astuetz.PagerSlidingTabStrip;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttendanceFragment extends Fragment {

    /**
     * Tab title to open first, taken from the "name" argument; an empty value keeps the pager on
     * its first page.
     */
    String tittle = "";
    PagerSlidingTabStrip tabsStrip;
    /**
     * Used only to look up the start position in onCreateView; it is a separate instance from the
     * adapter actually set on the pager.
     */
    private MyAdapter adapter;
    /**
     * Static, so every instance shares one pager and other classes can reach it; each onCreateView
     * call replaces it with the newest view's pager.
     */
    public static ViewPager viewPager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tittle = getArguments().getString("name", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attendance_view2, container, false);
        viewPager = view.findViewById(R.id.viewPager);

        // findFirst returns the first stored login record, and modal is dereferenced below, so a
        // LoginPojo must already be stored when this view is built.
        Realm realm = Realm.getDefaultInstance();
        LoginPojo modal = realm.where(LoginPojo.class)
                .findFirst();
        TinyDB tinyDB = new TinyDB(getContext().getApplicationContext());
        List<String> rightsList = tinyDB.getListString("rights");


        List<String> list = new ArrayList<>();

        // Daily Punch is added only for the "Non Bio Metric" attendance type (any letter case),
        // and it is always the first tab when present.
        if (modal.getAttendance_type().equalsIgnoreCase("Non Bio Metric")) {
            list.add("Daily Punch");
        }

        // Each recognised right appends one tab in the order the rights are stored, unknown rights
        // are skipped, and a repeated right adds a duplicate tab; e.g. "Non Bio Metric" with
        // rights ["team_attendance","view_attendance"] gives ["Daily Punch","Team
        // Attendance","View My Attendance"].
        if(rightsList.size()>0) {
        for(String right : rightsList) {
            if(right.equalsIgnoreCase("view_attendance")) {
                list.add("View My Attendance");
            } else if(right.equalsIgnoreCase("attendance_apply")) {
                list.add("Apply");
            } else if(right.equalsIgnoreCase("view_myattendance_applications")) {
                list.add("View My Applications");
            } else if(right.equalsIgnoreCase("team_attendance")) {
                list.add("Team Attendance");
            } else if(right.equalsIgnoreCase("view_attendance_team_application")) {
                list.add("View Team Applications");
            } else if(right.equalsIgnoreCase("attendance_punchdata")) {
                list.add("Punch Data");
            }
        }
        }


        Log.d("@adapter","Role: "+modal.getRole_type()+" Attendance Type: "+modal.getAttendance_type()+" Od Late: "+modal.getOd_late());
        // Closed only after the last read of modal, because a Realm-managed object can no longer
        // be read once its Realm is closed.
        realm.close();

        // A non-empty list comes from the attendance type or rights, so the rights-based adapter
        // is used; an empty list falls back to the role-based adapter.
        if(list.size()>0){
            Log.d("@adapterD","adapterD");
            // Both instances share the same list, so positions from adapter.getPagePosition match
            // the tabs of the adapter set on the pager.
            adapter = new SampleFragmentPagerAdapter(getChildFragmentManager(), list);
            viewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager(), list));
        }else {
            Log.d("@adapter","adapter2");
            // Each fallback instance builds its own list from the same stored record in its
            // constructor, so the lookup instance and the pager's instance produce the same title
            // order.
            adapter = new SampleFragmentPagerAdapter2(getChildFragmentManager());
            viewPager.setAdapter(new SampleFragmentPagerAdapter2(getChildFragmentManager()));
        }
        tabsStrip = view.findViewById(R.id.tabs);
        // setViewPager reads titles from the pager's adapter, so it must run after setAdapter.
        tabsStrip.setViewPager(viewPager);
        if (!tittle.isEmpty()){
            // The lookup is exact and case-sensitive, unlike the equalsIgnoreCase checks used
            // elsewhere, and a title that is not in the list gives -1.
            viewPager.setCurrentItem(adapter.getPagePosition(tittle));
        }
        return view;
    }

    /**
     * Pages come from the title list passed in, one page per entry, in list order.
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter implements MyAdapter{

        private final List<String> list;

        public SampleFragmentPagerAdapter(FragmentManager fm,List<String> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * The title decides which fragment is created and which number is passed to it; any title
         * not matched, such as "Punch Data", falls through to
         * AttendanceViewFragment.newInstance(6).
         */
        @Override
        public Fragment getItem(int position) {
            if (list.get(position).equalsIgnoreCase("Daily Punch"))
                return DailyPunchFragment.newInstance();
            else if (list.get(position).equalsIgnoreCase("View My Applications"))
                return TeamApplicationFragment.newInstance(3);
            else if (list.get(position).equalsIgnoreCase("View Team Applications"))
                return TeamApplicationFragment.newInstance(5);
            else if (list.get(position).equalsIgnoreCase("Apply"))
                return AttendanceApplyFragment.newInstance(2);
            else if(list.get(position).equalsIgnoreCase("View My Attendance")){
                return  AttendanceViewFragment.newInstance(1);
            }
            else if(list.get(position).equalsIgnoreCase("Team Attendance")){
                return  AttendanceViewFragment.newInstance(4);
            }else{
                return  AttendanceViewFragment.newInstance(6);

            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        @Override
        public int getPagePosition(String title) {
            // Returns -1 when the exact title is absent.
            return list.indexOf(title);
        }
    }

    /**
     * Fallback adapter that reads the login record from Realm itself and derives its titles only
     * from attendance type and role.
     */
    public class SampleFragmentPagerAdapter2 extends FragmentPagerAdapter implements MyAdapter {

        private final List<String> list = new ArrayList<>();

        public SampleFragmentPagerAdapter2(FragmentManager fm) {
            super(fm);
            Realm realm = Realm.getDefaultInstance();
            LoginPojo modal = realm.where(LoginPojo.class)
                    .findFirst();

            if (modal.getAttendance_type().equalsIgnoreCase("Non Bio Metric")) {
                list.add("Daily Punch");
            }
            // Role matching is exact and case-sensitive; "HOD" or "Default_HOD" adds 7 titles and
            // any other role adds 4, so a non-HOD "Non Bio Metric" user gets 5 tabs.
            if (modal.getRole_type().equals("HOD") || modal.getRole_type().equals("Default_HOD")) {
                // "No Power" opens NoElectricityFragment (see getItem).
                list.addAll(Arrays.asList("View My Attendance", "Apply", "View My Applications", "Team Attendance", "View Team Applications", "Punch Data","No Power"));
            } else {
                list.addAll(Arrays.asList("View My Attendance", "Apply", "View My Applications", "Punch Data"));
            }
            realm.close();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Same title-to-fragment mapping as the rights-based adapter, plus "No Power", which only
         * this adapter can list.
         */
        @Override
        public Fragment getItem(int position) {
            if (list.get(position).equalsIgnoreCase("Daily Punch"))
                return DailyPunchFragment.newInstance();
            else if (list.get(position).equalsIgnoreCase("View My Applications"))
                return TeamApplicationFragment.newInstance(3);
            else if (list.get(position).equalsIgnoreCase("View Team Applications"))
                return TeamApplicationFragment.newInstance(5);
            else if (list.get(position).equalsIgnoreCase("Apply"))
                return AttendanceApplyFragment.newInstance(2);
            else if(list.get(position).equalsIgnoreCase("View My Attendance")){
                return  AttendanceViewFragment.newInstance(1);
            }
            else if(list.get(position).equalsIgnoreCase("Team Attendance")){
                return  AttendanceViewFragment.newInstance(4);
            }
            else if(list.get(position).equalsIgnoreCase("No Power")){
                return  NoElectricityFragment.newInstance();
            }else{
                return  AttendanceViewFragment.newInstance(6);

            }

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
     * Lets onCreateView ask either adapter for the position of a tab by its title.
     */
    public interface MyAdapter {
        public int getPagePosition(String details);
    }
}
