/*
 * PlansFragment attaches this scroll listener to its plan list. The listener keeps a reference to
 * that fragment and passes scroll-state changes on to the base RecyclerView listener.
 */
package com.ixrotec.jdlcapp.fragment;

import android.support.v7.widget.RecyclerView;

class PlansScrollListener extends RecyclerView.OnScrollListener {
    final PlansFragment fragment;

    PlansScrollListener(PlansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
