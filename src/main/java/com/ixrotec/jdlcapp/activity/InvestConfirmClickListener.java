/*
 * Closes the invest confirmation dialog, then either shows a network-error toast or, when a
 * network is available, starts the investment on the activity.
 */
package com.ixrotec.jdlcapp.activity;

import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

class InvestConfirmClickListener implements View.OnClickListener 
{
	final InvestActivity activity;

	InvestConfirmClickListener(InvestActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		// Dismissed first, so the dialog closes even when no network is found.
		activity.confirmDialog.dismiss();

		if (!NetworkUtils.isNetworkAvailable(activity)) 
		{
			UiUtils.showToast(activity, activity.getString(R.string.public_str_network_error));
		} 
		else 
		{
			activity.invest();
		}
	}
}
