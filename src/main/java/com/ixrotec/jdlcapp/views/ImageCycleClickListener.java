package com.ixrotec.jdlcapp.views;

import android.view.View;

class ImageCycleClickListener implements View.OnClickListener {
    final ImageCycleView.LoopPagerAdapter holder;
    final int position;

    ImageCycleClickListener(ImageCycleView.LoopPagerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A looping pager gives positions beyond the image count, and modulo maps them back. For
        // example, 7 with 3 images gives 1.
        holder.listener.onItemClick(position % holder.images.size(), v);
    }
}
