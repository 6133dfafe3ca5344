/*
 * Handles the update dialog's confirm button: when an update URL is known it closes the dialog,
 * opens the download dialog and starts DownloadIntentService with a receiver bound to the
 * fragment.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.service.DownloadIntentService;

class UpdateConfirmListener implements View.OnClickListener {
	final AboutUsFragment fragment;
	final Dialog dialog;
	final Context context;
	UpdateConfirmListener(AboutUsFragment fragment,
			Dialog dialog, Context context) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		String newVersion = AppController.updateUrl;
		// With an empty URL the click does nothing and the dialog stays open.
		if (!TextUtils.isEmpty(newVersion)) {
			dialog.dismiss();
			// The download dialog comes first so the receiver finds a progress bar; new Handler()
			// uses the clicking thread's looper for results.
			fragment.showDownloadDialog(context);
			DownloadIntentService.start(
					context,
					newVersion,
					fragment.new DownloadReceiver(
							new Handler()));
		}
	}
}
