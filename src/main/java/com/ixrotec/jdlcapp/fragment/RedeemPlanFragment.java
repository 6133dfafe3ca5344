/*
 * Shows a two-tab pager of redemption lists, one tab per title, with a tab indicator bound to the
 * pager. onCreateView only looks up the two views, and onViewCreated attaches the adapter once
 * both exist. The indicator is bound last and starts on the first tab. onResume and onPause
 * bracket the visible period with page start and end logging under a fixed page name.
 */
package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.Logger;
import com.viewpagerindicator.TabPageIndicator;

public class RedeemPlanFragment extends BaseFragment2 {

    private static final String TAG = Logger.tagFor(RedeemPlanFragment.class);

    private TabPageIndicator tabIndicator;

    private ViewPager viewPager;

    public static RedeemPlanFragment newInstance() {
        return new RedeemPlanFragment();
    }

    public RedeemPlanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_redeem_plan, container, false);
        tabIndicator = (TabPageIndicator) ret.findViewById(R.id.id_indicator);
        viewPager = (ViewPager) ret.findViewById(R.id.id_pager);

        return ret;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter uses the activity's support fragment manager rather than this fragment's
        // child manager, so the page fragments are registered with the hosting activity.
        RedeemPlanPagerAdapter pagerAdapter = new RedeemPlanPagerAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Must come after setAdapter, because the indicator builds its tabs from the pager's
        // adapter.
        tabIndicator.setViewPager(viewPager, 0);
    }


    private final String pageName = "RedeemPlanFragment";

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

    public class RedeemPlanPagerAdapter extends FragmentPagerAdapter {

        private String[] titles = {"正在赎回", "已经赎回"};

        private FragmentManager fragmentManager;

        public RedeemPlanPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // The modulo keeps the index within the two titles: position 0 gives list type 0 and
            // position 1 gives type 1.
            return RedeemListFragment.newInstance(position % titles.length);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: every page counts as changed and is recreated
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


    }
}
