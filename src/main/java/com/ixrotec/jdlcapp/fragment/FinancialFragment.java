/*
 * Shows a two-page ViewPager with a TabPageIndicator, titled "理财项目" and "债权转让", where each page is
 * a PlansFragment built with index 0 or 1. onCreateView binds the pager and the indicator, and
 * onActivityCreated attaches the adapter and links the indicator starting on page 0. When
 * MainActivity.selectedTab is 1, the adapter's instantiateItem swaps each page for a new
 * PlansFragment, so the list is rebuilt instead of reused.
 */
package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.MainActivity;
import com.ixrotec.jdlcapp.util.Logger;
import com.viewpagerindicator.TabPageIndicator;

public class FinancialFragment extends Fragment {

    private static final String TAG = FinancialFragment.class.getSimpleName();

    private final String pageName = "FinancialFragment";

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    public static FinancialFragment newInstance() {
        return new FinancialFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_financial, container, false);
        tabIndicator = (TabPageIndicator)view.findViewById(R.id.id_indicator);
        viewPager = (ViewPager)view.findViewById(R.id.id_pager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is given the activity's support FragmentManager, not this fragment's child
        // manager, so the page fragments live at activity level.
        FinancialPagerAdapter adapter = new FinancialPagerAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(pageName);
    }

    public class FinancialPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        /**
         * The array's order sets both the page count and each page's index: position 0 gets title
         * "理财项目" and PlansFragment.newInstance(0).
         */
        private String[] titles = new String[]{"理财项目", "债权转让"};

        private FragmentManager fragmentManager;

        public FinancialPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // The modulo keeps the index inside the titles array; with two titles, position 3
            // would map to 1.
            return PlansFragment.newInstance(position % titles.length);
        }

        // POSITION_NONE: every page counts as changed and is rebuilt
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class either finds the fragment already stored under this position's tag or
            // builds one through getItem; that tag is kept so the replacement can take its place.
            Fragment fragment = (Fragment)super.instantiateItem(container, position);
            String tag = fragment.getTag();

            // Only while MainActivity.selectedTab is 1, the fragment from super is removed and a
            // new PlansFragment is added under the same tag in the same container, so the page
            // starts over with fresh state. In any other case the fragment from super is returned
            // unchanged.
            if (MainActivity.selectedTab == 1) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                fragment = PlansFragment.newInstance(position % titles.length);
                ft.add(container.getId(), fragment, tag);
                ft.attach(fragment);
                ft.commit();
            }
            return fragment;
        }
    }

}
