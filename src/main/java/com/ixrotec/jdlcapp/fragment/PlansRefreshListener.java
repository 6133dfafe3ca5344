/*
 * Forwards each pull-to-refresh gesture to the fragment's loadPlans, which checks the network and
 * reloads the current plan list.
 */
package com.ixrotec.jdlcapp.fragment;

import com.yalantis.phoenix.PullToRefreshView;

class PlansRefreshListener implements PullToRefreshView.OnRefreshListener {
    final PlansFragment fragment;

    PlansRefreshListener(PlansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadPlans();
    }
}
