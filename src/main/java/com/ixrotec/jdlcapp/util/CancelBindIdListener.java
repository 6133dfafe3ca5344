/*
 * Cancel-button handler for the dialog from UiUtils.showBindIdDialog; a tap only dismisses the
 * dialog it holds.
 */
package com.ixrotec.jdlcapp.util;

import android.app.Dialog;
import android.view.View;

final class CancelBindIdListener implements View.OnClickListener {
	
	CancelBindIdListener(Dialog dialog){
		this.dialog = dialog;
	}
	
	final Dialog dialog;
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
