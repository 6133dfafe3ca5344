// Stand-in for com.yalantis.phoenix.PullToRefreshView (Yalantis Phoenix pull-to-refresh library,
// not served by any package registry): a container whose content, when at its top, can be pulled
// down; released past the threshold it calls OnRefreshListener.onRefresh(). The Phoenix sun and
// city animation is left out.
package com.yalantis.phoenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullToRefreshView extends FrameLayout {

    // 下拉超过这个距离（dp）再松手才刷新
    private static final int DRAG_MAX_DISTANCE = 120;
    private static final float DRAG_RATE = .5f;

    private final int touchSlop;
    private final int totalDragDistance;
    private float initialMotionY;
    private boolean isBeingDragged;
    private boolean refreshing;
    private OnRefreshListener listener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        totalDragDistance = Math.round(DRAG_MAX_DISTANCE * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * While refreshing, pulls are ignored.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * A pull can start only when the content is at its top.
     */
    private boolean canPull() {
        return isEnabled() && !refreshing && getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = ev.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - initialMotionY > touchSlop) {
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pull = ev.getY() - initialMotionY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: follow the gesture if a pull can start.
                initialMotionY = ev.getY();
                isBeingDragged = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged && pull > touchSlop && canPull()) {
                    isBeingDragged = true;
                }
                if (isBeingDragged) {
                    // 内容跟着手指下移，最多移到阈值处
                    getChildAt(0).setTranslationY(Math.max(0, Math.min(pull * DRAG_RATE, totalDragDistance)));
                }
                return isBeingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isBeingDragged) {
                    return false;
                }
                isBeingDragged = false;
                getChildAt(0).setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pull * DRAG_RATE >= totalDragDistance) {
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
        }
        return isBeingDragged;
    }

    public interface OnRefreshListener {

        void onRefresh();
    }
}
