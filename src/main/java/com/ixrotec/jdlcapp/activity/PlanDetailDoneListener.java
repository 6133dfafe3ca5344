/*
 * Done button of a dialog on the plan detail screen: closes the dialog, sets RESULT_OK as the
 * activity result, then finishes the detail screen.
 */
package com.ixrotec.jdlcapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class PlanDetailDoneListener implements View.OnClickListener 
{
	final PlanDetailActivity activity;
	final Dialog dialog;

	PlanDetailDoneListener(PlanDetailActivity activity, Dialog dialog) 
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) 
	{
		dialog.dismiss();
		activity.setResult(Activity.RESULT_OK);
		activity.finishDetail();
	}
}
