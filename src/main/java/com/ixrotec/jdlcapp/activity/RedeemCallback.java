/*
 * Receives the result of a redeem request for RedeemActivity. Both paths hide the progress bar and
 * make the redeem button clickable again. On success it shows a toast and closes the screen with
 * RESULT_OK. On error it shows the server's message as a toast.
 */
package com.ixrotec.jdlcapp.activity;

import android.app.Activity;
import android.view.View;

import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.UiUtils;

class RedeemCallback implements ResultCallback<String> {
    final RedeemActivity activity;

    RedeemCallback(final RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String result) {
        activity.progressBar.setVisibility(View.GONE);
        activity.redeemButton.setClickable(true);
        UiUtils.showToast(activity, "\u8d4e\u56de\u6210\u529f");
        // RESULT_OK is set before onBackPressed so that the calling screen receives it when this
        // one closes.
        activity.setResult(Activity.RESULT_OK);
        activity.onBackPressed();
    }

    @Override
    public void onError(final String code, final String message) {
        activity.progressBar.setVisibility(View.GONE);
        activity.redeemButton.setClickable(true);
        UiUtils.showToast(activity, message);
    }
}
