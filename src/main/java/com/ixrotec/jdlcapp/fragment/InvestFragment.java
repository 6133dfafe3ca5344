/*
 * Hosts a three-page ViewPager of InvestRecordFragment pages, one per fixed title, with a
 * TabPageIndicator bound to it. onCreateView finds both views, and onActivityCreated attaches the
 * adapter and then binds the indicator at page 0. Each time the pager instantiates a page, the
 * adapter swaps the fragment it would reuse for a new InvestRecordFragment.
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
import com.ixrotec.jdlcapp.util.Logger;
import com.viewpagerindicator.TabPageIndicator;

public class InvestFragment extends Fragment {

    public static InvestFragment newInstance() {
        return new InvestFragment();

    }

    private static final String TAG = InvestFragment.class.getSimpleName();
    private final String logTag = "InvestFragment";
    private ViewPager viewPager;

    private TabPageIndicator tabIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invest, container, false);
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.id_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.id_pager);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter gets the activity's fragment manager rather than the child one, so the page
        // fragments are added to the activity.
        InvestPagerAdapter pagerAdapter = new InvestPagerAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // With three pages and two kept offscreen, every page stays alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(2);

        tabIndicator.setViewPager(viewPager, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logPageStart(logTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(logTag);
    }

    public class InvestPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private String[] pageTitles = new String[] { "正在回款", "正在投标", "已还清" };
        private FragmentManager fragmentManager;

        public InvestPagerAdapter(FragmentManager fmanager) {
            super(fmanager);
            fragmentManager = fmanager;
        }

        @Override
        public Fragment getItem(int position) {
            // position modulo 3 maps any position to a title index; since getCount is 3, this is
            // the position itself.
            return InvestRecordFragment.newInstance(position % pageTitles.length);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every item as stale, so notifyDataSetChanged makes the pager
            // rebuild all pages.
            return POSITION_NONE;
        }

        /**
         * This method returns the title of the tab according to the position.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position % pageTitles.length];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        /**
         * Takes the fragment the base adapter found or created, then in one transaction removes it
         * and adds a new InvestRecordFragment in the same container under the same tag. Each
         * instantiation therefore yields a fresh page, and keeping the tag lets
         * FragmentPagerAdapter find that page again later.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String tag = fragment.getTag();

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            Logger.debug(TAG, "position :" + position % pageTitles.length);
            InvestRecordFragment recordFragment = InvestRecordFragment.newInstance(position % pageTitles.length);
            ft.add(container.getId(), recordFragment, tag);
            ft.attach(recordFragment);
            ft.commit();
            return recordFragment;
        }
    }

}
