/*
 * Touch listener for an ImageCycleView that calls scheduleNext when a finger lifts and
 * cancelScroll for every other touch action.
 */
package com.ixrotec.jdlcapp.views;

import android.view.MotionEvent;
import android.view.View;

class ImageCycleTouchListener implements View.OnTouchListener {
    final ImageCycleView cycleView;

    ImageCycleTouchListener(ImageCycleView cycleView) {
        this.cycleView = cycleView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                cycleView.scheduleNext();
                break;

            default:
                cycleView.cancelScroll();
                break;
        }
        // Returning false leaves the event unconsumed, so the view keeps its own touch handling.
        return false;
    }
}
