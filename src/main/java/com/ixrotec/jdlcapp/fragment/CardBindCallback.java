/*
 * Receives the answer to the safe card bind request sent by PayResultHandler and shows a toast
 * through the handler's activity either way; on success it also stores true under is_info_read in
 * the prefs.
 */
package com.ixrotec.jdlcapp.fragment;

import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;

class CardBindCallback implements ResultCallback<String> {
    final AddChargeCardFragment.PayResultHandler handler;

    CardBindCallback(AddChargeCardFragment.PayResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(String obj) {
        UiUtils.showToast(handler.activity, "安全卡绑定成功");
        PrefsUtil.putBoolean("is_info_read", true);

    }

    @Override
    public void onError(String errCode, String errMsg) {
        UiUtils.showToast(handler.activity, errMsg);
    }
}
