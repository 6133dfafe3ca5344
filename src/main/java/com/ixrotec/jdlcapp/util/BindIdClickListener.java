/*
 * Handles taps on the confirm button of the dialog built by UiUtils.showBindIdDialog: it starts
 * BindIDActivity from the stored activity, applies the enter_from_right and exit_from_right
 * transition, then dismisses that dialog.
 */
package com.ixrotec.jdlcapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.BindIDActivity;

final class BindIdClickListener implements View.OnClickListener {

	BindIdClickListener(Activity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	final Activity activity;
	final Dialog dialog;
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity , BindIDActivity.class));
		activity.overridePendingTransition(R.anim.enter_from_right , R.anim.exit_from_right);
		dialog.dismiss();
	}
	
}
