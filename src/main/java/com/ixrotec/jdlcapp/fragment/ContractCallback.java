/*
 * Handles the result of the contract-link request started from InvestDetailFragment. Either
 * outcome hides that fragment's progress bar and re-enables its contract and commitment rows. On
 * success it opens the returned URL in any viewer app with a slide-in animation; on failure it
 * shows the message as a toast. It reads the fragment's package-private progressBar and activity
 * fields directly, so both must be set before the request returns.
 */
package com.ixrotec.jdlcapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.UiUtils;

class ContractCallback implements ResultCallback<String> {
    final InvestDetailFragment fragment;

    ContractCallback(InvestDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String downloadUrl) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.setButtonsClickable(true);
        Logger.debug(InvestDetailFragment.TAG, "download_url" + downloadUrl);
        Intent intentDocument = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        intentDocument.addCategory(Intent.CATEGORY_BROWSABLE);
        intentDocument.addCategory(Intent.CATEGORY_DEFAULT);
        fragment.startActivity(intentDocument);
        fragment.activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
    }

    @Override
    public void onError(String errorCode, String message) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.setButtonsClickable(true);
        UiUtils.showToast(fragment.activity, message);
    }

}
