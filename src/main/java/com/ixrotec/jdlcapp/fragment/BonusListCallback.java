/*
 * Receives the bonus record list for one BonusFragment and updates that fragment's fields directly
 * through package access. On success it hides the progress bar, shows the empty layout only for an
 * empty list and installs a new BonusAdapter over the list. On failure it shows the empty layout
 * with the no-data tip, shows the message, and sends codes "-2" and "-5" to login. The fragment's
 * views must already be bound by onCreateView.
 */
package com.ixrotec.jdlcapp.fragment;

import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.Bonus;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.List;

class BonusListCallback implements ResultCallback<List<Bonus>> {

    private final BonusFragment fragment;

    BonusListCallback(BonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Bonus> result) {
        fragment.progressBar.setVisibility(View.GONE);
        // result is dereferenced here, so a null list is not accepted; an empty one shows the
        // no-data layout and still gets an adapter with zero rows.
        if (result.size() == 0) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.emptyTips.setText(R.string.public_str_no_data_tips);
        } else {
            fragment.emptyLayout.setVisibility(View.GONE);
        }
        fragment.bonusItems = result;
        // A fresh adapter is set on every answer instead of notifying the old one, so the
        // RecyclerView rebinds from the new list.
        fragment.adapter = new BonusFragment.BonusAdapter(fragment.bonusItems);
        fragment.bonusList.setAdapter(fragment.adapter);
    }

    @Override
    public void onError(String errorCode, String message) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.emptyLayout.setVisibility(View.VISIBLE);
        fragment.emptyTips.setText(R.string.public_str_no_data_tips);
        fragment.progressBar.setVisibility(View.GONE);
        UiUtils.showToast(fragment.activity, message);
        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            fragment.showLoginPage();
        }

    }
}
