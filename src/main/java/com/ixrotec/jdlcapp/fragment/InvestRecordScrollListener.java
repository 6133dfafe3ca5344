/*
 * Loads the next page of InvestRecordFragment when the list is scrolled to its last row.
 * onScrollStateChanged only calls the base class; the work is in onScrolled, which edits the
 * fragment's pageNo, loadingMore and adapter directly.
 */
package com.ixrotec.jdlcapp.fragment;

import android.support.v7.widget.RecyclerView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

/**
 * 滑动到列表底部时加载下一页
 */
class InvestRecordScrollListener extends RecyclerView.OnScrollListener {

    final InvestRecordFragment fragment;

    InvestRecordScrollListener(InvestRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    /**
     * Runs on each scroll step. The last visible row (even partly visible) must be the last
     * adapter item, and the motion must be mostly vertical: dy * dy > dx * dx, so dx 3 and dy 4
     * pass because 16 > 9.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        //判断状态
        if (!fragment.loadingMore && fragment.layoutManager.findLastVisibleItemPosition() == fragment.adapter.getItemCount()
                - 1 && dy * dy > dx * dx) {
            // Set before the page check. When no pages remain it stays true until the list is
            // reloaded, which stops repeated checks.
            fragment.loadingMore = true;
            if (fragment.pageNo < fragment.totalPages) {
                // Advanced before the request; with pageNo 1 and totalPages 3 this asks for page
                // 2.
                fragment.pageNo++;
                Logger.debug(InvestRecordFragment.TAG, "mPAGENO  " + fragment.pageNo);
                Project loadMoreItem = new Project();
                loadMoreItem.itemType = 1;
                // Footer placeholder with itemType 1. onSuccess removes it before appending.
                fragment.adapter.addProject(loadMoreItem);
                if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
                    fragment.loadRecords(fragment.planType, fragment.pageNo);
                } else {
                    UiUtils.showToast(fragment.activity,
                            fragment.getString(R.string.public_str_network_error));
                    // Offline, no callback will come, so the footer, the page step and the flag
                    // are undone here.
                    fragment.adapter.removeProject(fragment.adapter.getItemCount() - 1);
                    fragment.pageNo--;
                    fragment.loadingMore = false;
                }
            }
        }
    }
}
