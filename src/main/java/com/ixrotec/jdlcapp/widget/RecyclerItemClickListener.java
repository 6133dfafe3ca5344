/*
 * Detects single taps on RecyclerView items and reports the tapped child view and its position to
 * an OnItemClickListener. Each intercepted touch event is fed to a gesture detector whose tap
 * listener answers true on single tap up. That true turns the touch into an item click.
 */
package com.ixrotec.jdlcapp.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public RecyclerItemClickListener(final Context context, final OnItemClickListener listener) {
        this.gestureDetector = new GestureDetector(context, new TapGestureListener(this));
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, final MotionEvent motionEvent) {
        final View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        boolean handled = false;
        // The detector only sees the event when a child lies under the touch point and a listener
        // is set. Returning true on the tap intercepts the gesture from the RecyclerView.
        if (childView != null && this.listener != null && this.gestureDetector.onTouchEvent(motionEvent)) {
            this.listener.onItemClick(childView, recyclerView.getChildPosition(childView));
            handled = true;
        }
        return handled;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(final RecyclerView recyclerView, final MotionEvent motionEvent) {
    }

    public interface OnItemClickListener {
        void onItemClick(final View view, final int position);
    }
}
