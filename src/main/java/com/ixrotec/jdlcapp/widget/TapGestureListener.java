/*
 * Gesture callback for RecyclerItemClickListener. Its only override answers true on a single tap
 * up, so the detector's onTouchEvent reports that tap.
 */
package com.ixrotec.jdlcapp.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemClickListener owner;

    TapGestureListener(final RecyclerItemClickListener listener) {
        super();
        this.owner = listener;
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent motionEvent) {
        return true;
    }
}
