package com.ixrotec.jdlcapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.service.DownloadIntentService;

class MainUpdateDownloadListener implements View.OnClickListener 
{
	final MainActivity activity;
	final Dialog dialog;
	final Context context;

	MainUpdateDownloadListener(MainActivity activity, Dialog dialog, Context context) 
	{
		this.activity = activity;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) 
	{
		// updateUrl is used as the download URL. When it is empty, the click does nothing and the
		// dialog stays open.
		String url = AppController.updateUrl;
		if (!TextUtils.isEmpty(url)) 
		{
			dialog.dismiss();
			activity.showDownloadDialog(context);
			// The Handler is created here, so it binds to the click's thread.
			DownloadIntentService.start(context, url, activity.new DownloadReceiver(new Handler()));
		}
	}
}
