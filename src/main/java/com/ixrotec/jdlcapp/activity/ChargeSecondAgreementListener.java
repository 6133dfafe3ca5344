/*
 * Opens the agreement screen for page 3 of the agreements, passing its address as the url extra
 * and 3 as the tag extra, through the charge activity.
 */
package com.ixrotec.jdlcapp.activity;

import android.content.Intent;
import android.view.View;

class ChargeSecondAgreementListener implements View.OnClickListener 
{
	final ChargeActivity activity;

	ChargeSecondAgreementListener(ChargeActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(activity, AgreementActivity.class);
		intent.putExtra("url", "https://m.finance-app.example/page/agreement/3");
		intent.putExtra("tag", 3);
		activity.startAgreement(intent);
	}
}
