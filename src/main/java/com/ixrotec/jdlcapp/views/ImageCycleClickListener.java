/*
 * Click listener that reports a tapped pager page to the adapter's listener as an image index plus
 * the clicked view.
 */
package com.ixrotec.jdlcapp.views;

import android.view.View;

class ImageCycleClickListener implements View.OnClickListener {
    final ImageCycleView.LoopPagerAdapter adapter;
    final int position;

    ImageCycleClickListener(ImageCycleView.LoopPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Position 7 with 3 images reports index 1; the image list must be non-empty, since % 0
        // throws ArithmeticException.
        adapter.listener.onItemClick(position % adapter.images.size(), v);
    }
}
