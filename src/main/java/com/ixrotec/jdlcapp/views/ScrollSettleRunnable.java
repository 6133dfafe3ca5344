package com.ixrotec.jdlcapp.views;

class ScrollSettleRunnable implements Runnable {
    final LazyViewPager pager;

    ScrollSettleRunnable(LazyViewPager pager) {
        this.pager = pager;
    }

    public void run() {
        // 0 = idle scroll state
        pager.setScrollState(0);
        // Pages are repopulated only after the scroll state is back to idle.
        pager.populate();
    }
}
