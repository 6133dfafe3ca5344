/*
 * Shows a full-screen guide of four images in a ViewPager, with a row of indicator dots. On each
 * page change the dot of the current page is enabled and the previous one disabled. On the last
 * page the dots are hidden and a start button animates in. Clicking that button opens MainActivity
 * and removes this page from ActivityStack.
 */
package com.ixrotec.jdlcapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * The length of this array sets the page count, the number of indicators read from the layout,
     * and which index counts as the last page.
     */
    private static final int[] guideImages = {R.drawable.guidepage_1, R.drawable.guidepage_2,
            R.drawable.guidepage_3, R.drawable.guidepage_4};
    private ViewPager viewPager;
    private ImageView[] indicators;
    private ImageButton startButton;
    // 当前显示页的index
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
        setContentView(R.layout.activity_guide);
        startButton = (ImageButton) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        ArrayList<View> pageViews = new ArrayList<View>();
        // One ImageView per image, built once and kept for the adapter.
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(guideImages[i]);
            pageViews.add(imageView);
        }
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        viewPager.setAdapter(new GuidePagerAdapter(pageViews));
        viewPager.setOnPageChangeListener(this);
        initIndicators();
    }

    private void initIndicators() {
        LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
        indicators = new ImageView[guideImages.length];
        // Indicators are the layout's children taken by index, so the indicator layout needs at
        // least as many children as there are guide images. Only page 0's dot starts enabled.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            indicators[i].setEnabled(false);
            indicators[i].setTag(i);
        }
        this.currentPage = 0;
        indicators[currentPage].setEnabled(true);
    }


    private void setIndicatorsVisible(boolean visible) {
        for (int i = 0; i < indicators.length; i++) {
            // The indicators are read again from the same layout children on each call, so the
            // array keeps the same views.
            LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            if (!visible) {
                indicators[i].setVisibility(View.GONE);
            } else {
                indicators[i].setVisibility(View.VISIBLE);
            }
        }
    }

    private void goToPage(int page) {
        // Pages outside 0 to 3 are ignored rather than passed to the pager.
        if (page >= 0 && page < guideImages.length) {
            viewPager.setCurrentItem(page);
        }
    }

    private void selectPage(int page) {
        if (page >= 0 && page <= guideImages.length - 1) {
            // Selecting the current page again changes nothing. A swipe from 0 to 1 enables dot 1
            // and disables dot 0.
            if (currentPage != page) {
                indicators[page].setEnabled(true);
                indicators[currentPage].setEnabled(false);
                this.currentPage = page;
            }
        }
    }

    /**
     * Serves the prebuilt views. instantiateItem returns the view itself, which is why
     * isViewFromObject can compare by identity. destroyItem removes the same view so it can be
     * added again later.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private ArrayList<View> pages;

        public GuidePagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onViewClick(View v) {
        // Only the start button registers this listener here. Its click opens MainActivity and
        // takes this page off ActivityStack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        ActivityStack.getInstance().remove(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position :当前页面，及你点击滑动的页面
        // positionOffset:当前页面偏移的百分比
        // positionOffsetPixels:当前页面偏移的像素位置

    }

    @Override
    public void onPageSelected(int position) {
        // position : 当前选中的页面
        selectPage(position);
        // With four images the last index is 3, so only position 3 shows the start button and
        // hides the dots. Moving back to any earlier page hides the button and shows the dots
        // again.
        if (position == guideImages.length - 1) {
            startButton.setVisibility(View.VISIBLE);
            Animation myAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_start_button_in);
            //执行动画
            startButton.setAnimation(myAnimation);
            setIndicatorsVisible(false);
        } else {
            setIndicatorsVisible(true);
            startButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 当滑动状态改变时调用
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logPageEnd(getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logPageStart(getClass().getName());
    }
}
