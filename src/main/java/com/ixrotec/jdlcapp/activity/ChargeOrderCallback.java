package com.ixrotec.jdlcapp.activity;

import android.view.View;

import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.model.ChargePayOrder;
import com.ixrotec.jdlcapp.pay.BaseHelper;
import com.ixrotec.jdlcapp.util.UiUtils;

class ChargeOrderCallback implements ResultCallback<ChargePayOrder> 
{
	final ChargeActivity activity;
	final String amount;

	ChargeOrderCallback(ChargeActivity activity, String amount) 
	{
		this.activity = activity;
		this.amount = amount;
	}

	@Override
	public void onSuccess(ChargePayOrder t)
	{
		// The order is stored in AppController before pay runs, so it is already set during pay.
		AppController.chargeOrder = t;
		activity.pay(t, amount);
		// The button is re-enabled only after pay returns.
		activity.nextButton.setClickable(true);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onError(String code, String detail) 
	{
		activity.nextButton.setClickable(true);
		activity.progressBar.setVisibility(View.GONE);
		// Codes -2 and -5 open the user center instead of showing a toast.
		if(code.equals("-2") || code.equals("-5"))
		{
			activity.openUserCenter();
		}
		// Code 13005 shows a tips dialog saying the security card was already added.
		else if(code.equals("13005"))
		{
			BaseHelper.showPayTipsDialog(activity, "您已添加过安全卡,不能重复添加", true);
		}
		else
		{
			UiUtils.showToast(activity, detail);
		}
	}
}
