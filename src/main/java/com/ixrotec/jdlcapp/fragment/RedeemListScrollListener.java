package com.ixrotec.jdlcapp.fragment;

import android.support.v7.widget.RecyclerView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

/**
 * Loads the next redeem page when the list is scrolled to its last item.
 */
class RedeemListScrollListener extends RecyclerView.OnScrollListener {
    final RedeemListFragment redeemList;

    RedeemListScrollListener(RedeemListFragment redeemList) {
        this.redeemList = redeemList;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This fires only when the last visible position equals the last adapter index and the
        // scroll is more vertical than horizontal. For example, dx 3 and dy 5 give 25 > 9, which
        // qualifies.
        if (!redeemList.loadingMore && redeemList.layoutManager.findLastVisibleItemPosition() == redeemList.adapter.getItemCount() - 1
                && dy * dy > dx * dx) {
            redeemList.loadingMore = true;
            // With currentPage 1 and totalPages 3, the next page requested is 2.
            if (redeemList.currentPage < redeemList.totalPages) {
                redeemList.currentPage++;
                Logger.debug(RedeemListFragment.TAG, "page no  " + redeemList.currentPage);
                // placeholder item shown while the next page loads
                Project project = new Project();
                project.itemType = 1;
                // This placeholder stays last until onSuccess or onError removes it. With no network
                // it is removed at once, and the page step and loadingMore are undone.
                redeemList.adapter.addProject(project);
                if (NetworkUtils.isNetworkAvailable(redeemList.activity)) {
                    redeemList.loadPage(redeemList.position, redeemList.currentPage);
                } else {
                    UiUtils.showToast(redeemList.activity, redeemList.getString(R.string.public_str_network_error));
                    redeemList.adapter.removeProject(redeemList.adapter.getItemCount() - 1);
                    redeemList.currentPage--;
                    redeemList.loadingMore = false;
                }
            }
        }
    }
}
