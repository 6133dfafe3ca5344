/*
 * Handles the reply to an investment order. A reply of "ok" hides the share area, shows a success
 * toast and leaves the screen; any other non-empty text is passed as share content, showing the
 * share area, hiding the confirm button and opening sharing to all platforms.
 */
package com.ixrotec.jdlcapp.activity;

import android.text.TextUtils;
import android.view.View;

import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.ShareHelper;
import com.ixrotec.jdlcapp.util.UiUtils;

class InvestOrderCallback implements ResultCallback<String> 
{
	final InvestActivity activity;

	InvestOrderCallback(InvestActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(String t) 
	{
		activity.progressBar.setVisibility(View.GONE);
		activity.confirmButton.setClickable(true);
		// An empty or null reply leaves the screen in place, with only progress hidden and the
		// confirm button clickable again.
		if (!TextUtils.isEmpty(t)) 
		{
			if (t.equals("ok")) 
			{
				activity.shareContainer.setVisibility(View.GONE);
				UiUtils.showToast(activity, "投资成功");
				activity.onBackPressed();
			} 
			else 
			{
				activity.shareContainer.setVisibility(View.VISIBLE);
				activity.confirmButton.setVisibility(View.GONE);
				ShareHelper.shareToAll(activity, activity.shareService, t);
			}
		}
	}

	@Override
	public void onError(String code, String detail) 
	{
		activity.progressBar.setVisibility(View.GONE);
		activity.confirmButton.setClickable(true);
		activity.shareContainer.setVisibility(View.GONE);
		
		UiUtils.showToast(activity, "投资成功");
		activity.onBackPressed();
	}
}
