/*
 * Cancel-button handler wired by UiUtils.showBindMobileDialog; a tap only dismisses the dialog
 * passed to its constructor.
 */
package com.ixrotec.jdlcapp.util;

import android.app.Dialog;
import android.view.View;

final class CancelBindMobileListener implements View.OnClickListener {

	CancelBindMobileListener(Dialog dialog){
		this.dialog = dialog;
	}
	
	final Dialog dialog;
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
