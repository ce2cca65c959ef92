package com.valrivia.Hrfast.MeetingMain;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.attendance.MeetingsFragment;
import com.astuetz.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

/**
 * The outdoor tab: planned meetings and unplanned meetings in a ViewPager. The "name" argument
 * opens the tab with that exact title; any other value leaves the pager on the first tab.
 */
public class MeetingMain extends Fragment {

    String tittle = "";
    PagerSlidingTabStrip tabsStrip;
    private ViewPager viewPager;
    private SampleFragmentPagerAdapter adapter;

    public MeetingMain() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tittle = getArguments().getString("name", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting_main, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        adapter = new SampleFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Bound after setAdapter so the strip can read page titles from the pager's adapter.
        tabsStrip = view.findViewById(R.id.tabs);
        tabsStrip.setViewPager(viewPager);
        if (tittle != null && !tittle.isEmpty()) {
            int index = adapter.getPagePosition(tittle);
            if (index >= 0) {
                viewPager.setCurrentItem(index);
            }
        }
        return view;
    }

    /**
     * Both pages use the same request codes (1, 2, 10, 11, 12), so a result is handed only to the
     * page on screen, the one whose action asked for it. The pager marks that page alone as
     * menu-visible.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment.isMenuVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        private final List<String> list = Arrays.asList("Planned Meetings", "Unplanned Meetings");

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0)
                return MeetingsFragment.newInstance();
            else
                return UnplanedMeetFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        public int getPagePosition(String title) {
            return list.indexOf(title);
        }
    }
}
