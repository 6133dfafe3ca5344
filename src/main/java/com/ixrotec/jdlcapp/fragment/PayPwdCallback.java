/*
 * Handles the pay password check made before closing balance interest. A correct password hides
 * the progress bar and sends "off" through the fragment. Any error hides the bar, re-checks the
 * switch, and shows a toast for codes 1006 and 1009 only.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.view.View;

import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.UiUtils;

class PayPwdCallback implements ResultCallback<String> {
    final BalanceInterestFragment fragment;
   final Activity activity;

    PayPwdCallback(BalanceInterestFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.submitInterestStatus("off");

    }

    @Override
    public void onError(String errCode, String errMsg) {
        Logger.debug(BalanceInterestFragment.TAG, "ERROR CODE " + errCode);
        fragment.progressBar.setVisibility(View.GONE);
        // closeAccepted is not cleared here, unlike in DialogCancelListener, so while it is true
        // the listener shows the open page and sends on again.
        fragment.switchBox.setChecked(true);
        if (errCode.equals("1006")) {
            UiUtils.showToast(activity, "支付密码不正确");

        }
        if (errCode.equals("1009")) {
            UiUtils.showToast(activity, "您已多次输入错误支付密码，请稍后再试");

        }
    }
}
