package com.ixrotec.jdlcapp.fragment;

import android.support.v7.widget.RecyclerView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.RecordInfo;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

/**
 * Loads the next page when the list is scrolled to its end.
 */
class BalanceScrollListener extends RecyclerView.OnScrollListener {
    final BalanceFragment balanceFragment;

    BalanceScrollListener(BalanceFragment balanceFragment) {
        this.balanceFragment = balanceFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Fires on mostly vertical movement (dx 3, dy 10 gives 9 < 100) when the last visible position
        // equals the last adapter index and no load is pending.
        if (!balanceFragment.loadingMore && dx * dx < dy * dy &&
                balanceFragment.layoutManager.findLastVisibleItemPosition() ==
                        balanceFragment.adapter.getItemCount() - 1) {
            // This is set even when no page is left. Once page reaches totalPages, further scrolls
            // do nothing until a filter change or a refresh clears it.
            balanceFragment.loadingMore = true;
            balanceFragment.refreshing = false;
            if (balanceFragment.page < balanceFragment.totalPages) {
                balanceFragment.page++;
                // status 1 marks a footer row; onSuccess removes the last item before
                // appending.
                RecordInfo info = new RecordInfo();
                info.status = 1;
                balanceFragment.adapter.addItem(info);
                if (NetworkUtils.isNetworkAvailable(balanceFragment.activity))
                    balanceFragment.requestList(balanceFragment.typeId,
                            balanceFragment.page,
                            balanceFragment.startTime,
                            balanceFragment.endTime);
                else {
                    UiUtils.showToast(balanceFragment.activity, balanceFragment.getString(R.string.public_str_network_error));
                    // Without a network, remove the footer and the page step again and allow
                    // another attempt on the next scroll.
                    balanceFragment.adapter.removeItem(balanceFragment.adapter.getItemCount() - 1);
                    balanceFragment.page--;
                    balanceFragment.loadingMore = false;
                }
            }
        }

    }
}
