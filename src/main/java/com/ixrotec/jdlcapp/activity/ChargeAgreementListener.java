/*
 * Opens the agreement screen for page 2 of the agreements, passing its address as the url extra
 * and 2 as the tag extra, through the charge activity.
 */
package com.ixrotec.jdlcapp.activity;

import android.content.Intent;
import android.view.View;

class ChargeAgreementListener implements View.OnClickListener 
{
	final ChargeActivity activity;

	ChargeAgreementListener(ChargeActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, AgreementActivity.class);
		intent.putExtra("url", "https://m.finance-app.example/page/agreement/2");
		intent.putExtra("tag", 2);
		activity.startAgreement(intent);
	}
}
