/*
 * Closes the invest confirmation dialog without starting the investment.
 */
package com.ixrotec.jdlcapp.activity;

import android.view.View;

class InvestDismissClickListener implements View.OnClickListener 
{
	final InvestActivity activity;

	InvestDismissClickListener(InvestActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		activity.confirmDialog.dismiss();
	}
}
