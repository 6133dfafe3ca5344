/*
 * Runnable for an ImageCycleView: while its dots is non-null, each run moves the pager one page
 * forward and, unless the view is paused, posts autoScrollTask on the view's handler again after
 * 3000 ms.
 */
package com.ixrotec.jdlcapp.views;

class ImageCycleAutoScroll implements Runnable {
    final ImageCycleView cycleView;

    ImageCycleAutoScroll(ImageCycleView cycleView) {
        this.cycleView = cycleView;
    }

    @Override
    public void run() {
        if (cycleView.dots != null) {
            cycleView.pager.setCurrentItem(cycleView.pager.getCurrentItem() + 1);
            if (!cycleView.paused) {
                cycleView.handler.postDelayed(cycleView.autoScrollTask, 3000);
            }
        }
    }
}
