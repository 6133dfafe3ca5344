/*
 * On a successful withdrawal it resets the controls, moves the entered amount from the shared
 * account balance to the withdrawing amount in AppController, clears the input, flags the balance
 * as changed and goes back. Errors only reset the controls and show the detail.
 */
package com.ixrotec.jdlcapp.activity;

import android.view.View;

import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.UiUtils;

class WithdrawRequestCallback implements ResultCallback<String> 
{
	final WithdrawActivity activity;

	WithdrawRequestCallback(WithdrawActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(String t) 
	{
		activity.submitButton.setClickable(true);
		activity.progressBar.setVisibility(View.GONE);
		UiUtils.showToast(activity, "提现成功");
		// E.g. a balance of 500 and amountText 120 leave 380, while a withdrawing amount of 0
		// becomes 120, each formatted by formatAmountPlain; non-numeric text makes Double.valueOf
		// throw.
		AppController.accountBalance = UiUtils.formatAmountPlain(Double.valueOf(AppController.accountBalance)
			- Double.valueOf(activity.amountText));
		AppController.withdrawingAmount = UiUtils.formatAmountPlain(Double.valueOf(AppController.withdrawingAmount)
				+ Double.valueOf(activity.amountText));
		activity.amountInput.setText("");
		activity.balanceChanged = true;
		activity.onBackPressed();
	}

	@Override
	public void onError(String code, String detail)
	{
		activity.submitButton.setClickable(true);
		activity.progressBar.setVisibility(View.GONE);
		UiUtils.showToast(activity, detail);
	}
}
