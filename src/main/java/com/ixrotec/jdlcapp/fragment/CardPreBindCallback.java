/*
 * Receives the charge order created after the card number is entered and starts the payment with
 * it. On success the order is stored in AppController.chargeOrder before payCardOrder runs,
 * because payCardOrder reads it from there. On error, code 13005 shows a dialog saying the safe
 * card was already added, and other codes show a toast. Both paths make the next button clickable
 * again.
 */
package com.ixrotec.jdlcapp.fragment;

import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.model.ChargePayOrder;
import com.ixrotec.jdlcapp.pay.BaseHelper;
import com.ixrotec.jdlcapp.util.UiUtils;

class CardPreBindCallback implements ResultCallback<ChargePayOrder> {
    final AddChargeCardFragment fragment;

    CardPreBindCallback(AddChargeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ChargePayOrder order) {
        AppController.chargeOrder = order;
        fragment.nextButton.setClickable(true);
        fragment.payCardOrder(AddChargeCardFragment.cardNo);

    }

    @Override
    public void onError(String errCode, String errMsg) {
        if (errCode.equals("13005")) {
            BaseHelper.showPayTipsDialog(fragment.activity, "您已添加过安全卡,不能重复添加", true);
        } else {
            if (fragment.activity != null)
                UiUtils.showToast(fragment.activity, errMsg);
        }
        fragment.nextButton.setClickable(true);
    }
}
