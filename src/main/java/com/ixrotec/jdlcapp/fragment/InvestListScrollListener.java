/*
 * Loads the next page of InvestListFragment when the user scrolls to the end. It works through the
 * fragment's package-private fields: it appends a footer item with viewType 1, calls loadPage with
 * currentPage + 1 and sets loadingMore, which the fragment's callbacks later clear.
 */
package com.ixrotec.jdlcapp.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixrotec.jdlcapp.model.InvestInfo;
import com.ixrotec.jdlcapp.util.NetworkUtils;

/**
 * 滑动到列表底部时加载下一页
 */
class InvestListScrollListener extends RecyclerView.OnScrollListener {

    final InvestListFragment fragment;
    final LinearLayoutManager layoutManager;

    InvestListScrollListener(InvestListFragment fragment, LinearLayoutManager layoutManager) {

        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Runs for every state except idle, so the check happens while dragging or settling.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            // Only a fully visible last row counts; with 15 rows, the check passes when position
            // 14 is completely on screen.
            int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPos == fragment.adapter.getItemCount() - 1) {
                //列表尾部，判断是否需要去服务器取数据
                if (!fragment.loadingMore && fragment.currentPage < fragment.totalPages) {
                    // Offline, nothing is added, so a later scroll can try again.
                    if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
                        InvestInfo loadMoreItem = new InvestInfo();
                        loadMoreItem.viewType = 1;
                        fragment.adapter.addItem(loadMoreItem);
                        fragment.loadPage(fragment.currentPage + 1);
                        // The flag blocks further requests until onSuccess or onError clears it.
                        fragment.loadingMore = true;
                    }
                }
            }
        }
    }
}
