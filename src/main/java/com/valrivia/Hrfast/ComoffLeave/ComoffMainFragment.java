/*
 * Builds the comp-off leave screen as swipeable tabs, one per page of a ViewPager with a
 * PagerSlidingTabStrip above it. onCreate reads the "name" argument into tittle, and onCreateView
 * later uses it to pick the starting tab. onCreateView reads the role from the first LoginPojo in
 * Realm and the rights list from TinyDB, then chooses one of three FragmentPagerAdapter variants.
 * Every variant implements MyAdapter, so the fragment can turn a tab title into an index without
 * knowing which variant it chose.
 */
package com.valrivia.Hrfast.ComoffLeave;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.TinyDB;
import com.astuetz.PagerSlidingTabStrip;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComoffMainFragment extends Fragment {

    private MyAdapter adapter;
    PagerSlidingTabStrip tabsStrip;
    /**
     * The default "Compoff" is in no title list, so getPagePosition returns -1 for it and
     * ViewPager clamps that to the first tab.
     */
    String tittle = "Compoff";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString returns null when the bundle has no "name", and the null check before
            // setCurrentItem then skips the jump.
            tittle = getArguments().getString("name");
        }
    }

    public ComoffMainFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaves_main, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        Realm realm = Realm.getDefaultInstance();
        LoginPojo loginPojo = realm.where(LoginPojo.class).findFirst();
        TinyDB tinyDB = new TinyDB(getContext().getApplicationContext());
        List<String> rights = tinyDB.getListString("rights");
        List<String> rightspos = new ArrayList<>();

        // Build the tab list from the rights granted to the user
        if (rights.size() > 0) {
            // Each known right adds one tab title, in the order the rights are stored, and unknown
            // rights are ignored. For example, ["view_compofleave_application",
            // "compofleave_apply"] gives the tabs "My CO Applications" and then "CO Apply".
            for (int i = 0; rights.size() > i; i++) {
                if (rights.get(i).equalsIgnoreCase("compofleave_apply")) {
                    rightspos.add("CO Apply");
                } else if (rights.get(i).equalsIgnoreCase("view_compofleave_application")) {
                    rightspos.add("My CO Applications");
                } else if (rights.get(i).equalsIgnoreCase("view_compofleave_team_application")) {
                    rightspos.add("Team CO Applications");
                }
            }
        }

        // The comparison is case-sensitive, and only these two role values get rights-based or
        // three-tab paging.
        if (loginPojo.getRole_type().equals("HOD") || loginPojo.getRole_type().equals("Default_HOD")) {
            if (rightspos.size() > 0) {
                // The adapter kept in the field is a separate instance from the one handed to the
                // ViewPager, but both are built from the same titles, so the index it reports
                // matches the pager.
                adapter = new SampleFragmentPagerAdapter2(getChildFragmentManager(), rightspos);
                viewPager.setAdapter(new SampleFragmentPagerAdapter2(getChildFragmentManager(), rightspos));
            } else {
                adapter = new SampleFragmentPagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
            }

        } else {
            adapter = new SampleFragmentPagerAdapter1(getChildFragmentManager());
            viewPager.setAdapter(new SampleFragmentPagerAdapter1(getChildFragmentManager()));
        }
        // The role is already read, and loginPojo is not used after this point.
        realm.close();
        tabsStrip = view.findViewById(R.id.tabs);
        tabsStrip.setViewPager(viewPager);

        if(tittle != null && !tittle.isEmpty()){
            // For example, "My CO Applications" maps to index 1 in both fixed lists.
            viewPager.setCurrentItem(adapter.getPagePosition(tittle));
        }

        return view;

    }


    /**
     * Has three fixed tabs, used when an HOD has no matching rights.
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter implements MyAdapter {
        private final List<String> list = Arrays.asList(new String[]{"CO Apply", "My CO Applications",
                "Team CO Applications"});

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 opens the apply form, and every other page opens the application list with
            // its page number plus one, so page 2 gets 3.
            if (position == 0) {
                return ComApplyLeavesFragment.newInstance(position + 1);
            } else {
                return ComApplicationFragment.newInstance(position + 1);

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
     * Has two fixed tabs for non-HOD roles and uses the same position-to-number mapping as the
     * three-tab variant.
     */
    public class SampleFragmentPagerAdapter1 extends FragmentPagerAdapter implements MyAdapter {
        private final List<String> list1 = Arrays.asList(new String[]{"CO Apply", "My CO Applications"});

        public SampleFragmentPagerAdapter1(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return ComApplyLeavesFragment.newInstance(position + 1);
            } else {
                return ComApplicationFragment.newInstance(position + 1);

            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list1.get(position);
        }

        @Override
        public int getPagePosition(String title) {
            return list1.indexOf(title);
        }
    }

    /**
     * Builds its tabs from the rights-derived titles. The fragment is chosen by title, not
     * position, so each kind keeps its own number whatever the order.
     */
    public class SampleFragmentPagerAdapter2 extends FragmentPagerAdapter implements MyAdapter {
        private final List<String> list;

        public SampleFragmentPagerAdapter2(FragmentManager fm, List<String> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // For example, ["Team CO Applications", "CO Apply"] gives newInstance(3) at position 0
            // and newInstance(1) at position 1.
            if (list.get(position).equalsIgnoreCase("CO Apply")) {
                return ComApplyLeavesFragment.newInstance(1);
            } else if (list.get(position).equalsIgnoreCase("My CO Applications")) {
                return ComApplicationFragment.newInstance(2);

            } else {
                return ComApplicationFragment.newInstance(3);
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
     * Lets onCreateView find a tab's index by title from whichever adapter variant it built.
     */
    public interface MyAdapter {
        int getPagePosition(String title);
    }
}
