/*
 * Cancel button of the update dialog: it closes the dialog unless the stored is_update_force value
 * is 1, in which case the click does nothing.
 */
package com.ixrotec.jdlcapp.activity;

import android.app.Dialog;
import android.view.View;

import com.ixrotec.jdlcapp.util.PrefsUtil;

class MainUpdateCancelListener implements View.OnClickListener 
{
	final MainActivity activity;
	final Dialog dialog;

	MainUpdateCancelListener(MainActivity activity, Dialog dialog) 
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) 
	{
		if (PrefsUtil.getInt("is_update_force") != 1)
		{
			dialog.dismiss();
		}
	}
}
