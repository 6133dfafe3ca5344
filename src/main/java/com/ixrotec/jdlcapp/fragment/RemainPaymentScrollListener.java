/*
 * Asks for the next page when the last row of the list becomes visible, working directly on the
 * fragment's shared paging fields.
 */
package com.ixrotec.jdlcapp.fragment;

import android.support.v7.widget.RecyclerView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.OrderRecord;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

class RemainPaymentScrollListener extends RecyclerView.OnScrollListener {
	final RemainPaymentFragment parent;

	RemainPaymentScrollListener(RemainPaymentFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);

	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// loadingMore is set before anything else, so later scroll events do nothing until a
		// callback clears it. Once currentPage reaches totalPages, no request is made to clear it,
		// and further scrolls stay inert.
		if (!parent.loadingMore
				&& (parent.layoutManager.findLastVisibleItemPosition() == parent.adapter
						.getItemCount() - 1)) {
			parent.loadingMore = true;
			if (parent.currentPage < parent.totalPages) {
				// Example: currentPage 2 of totalPages 5 becomes 3, a placeholder row is added,
				// and then page 3 is loaded.
				parent.currentPage++;
				// placeholder item shown while the next page loads
				OrderRecord record = new OrderRecord();
				record.status = 1;
				parent.adapter.addItem(record);
				if (NetworkUtils.isNetworkAvailable(parent.getActivity())) {
					parent.loadPage(parent.currentPage);
				} else {
					UiUtils.showToast(parent.getActivity(),
							parent.getString(R.string.public_str_network_error));
					// Without network the three steps are undone, so the next scroll to the end
					// tries again.
					parent.adapter.removeItem(parent.adapter
							.getItemCount() - 1);
					parent.currentPage--;
					parent.loadingMore = false;
				}
			}
		}
	}

}
