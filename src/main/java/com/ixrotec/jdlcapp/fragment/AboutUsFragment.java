/*
 * Shows the app version and whether an update is available, both read when the view is created,
 * and runs the update flow. Tapping the update row opens an update dialog only when the saved
 * can_update flag is set and the network is up. Its confirm button, through UpdateConfirmListener,
 * opens a download dialog and starts the download service with a DownloadReceiver. The receiver
 * moves the progress bar stored by showDownloadDialog, so that dialog must exist before results
 * arrive. At 100 percent it installs the downloaded file and, if that succeeds, clears stored data
 * and exits.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.util.ApkUtil;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ProgressBarDeterminate;

import java.io.File;

public class AboutUsFragment extends BaseFragment {
	private static final String TAG = Logger.tagFor(AboutUsFragment.class);
	
	/**
	 * Page name passed to the page start and end logging in onResume and onPause.
	 */
	private final String logTag = "AboutUsFragment";
	
	/**
	 * Set by showDownloadDialog and advanced by DownloadReceiver; null until a download dialog has
	 * been shown.
	 */
	private ProgressBarDeterminate progressBar;
	
	/**
	 * Kept so DownloadReceiver can dismiss it when progress reaches 100.
	 */
	private Dialog downloadDialog;
	
	@Override
	public void onSuccess(Object data) {
		// The data is cast to String, so any other type throws ClassCastException.
		onModifySuccess((String) data);
	}
	
	@Override
	public void onModifySuccess(String data) {

	}

	@Override
	public void onError(String code, String message) {

	}
	
	@Override
	public void onConfirmClick(View v) {
		// Only the update row reacts; other views passed here are ignored.
		if (v.getId() == R.id.layout_version_update) {
			boolean canUpdate = PrefsUtil.getBoolean(
					"can_update", false);
			if (canUpdate) {
				// The network is checked first because confirming the update dialog starts a
				// download.
				if (NetworkUtils.isNetworkAvailable(hostActivity)) {
					showUpdateDialog(getActivity());
				} else {
					UiUtils.showToastById(hostActivity,
							R.string.public_str_network_error);
				}
			} else {
				UiUtils.showToast(hostActivity, "已经是最新版本");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View content = inflater.inflate(R.layout.fragment_about_us, container, false);

		// bind
		View layoutUpdate = content.findViewById(R.id.layout_version_update);
		layoutUpdate.setOnClickListener(this);
		
		// display the version info
		// version name
		TextView versionName = (TextView)content.findViewById(R.id.tv_about_us_version_name);
		versionName.setText("示例金融客户端\n" + "v" + ApkUtil.getVersionName(hostActivity));
		// 获取更新信息
		TextView updateInfo = (TextView)content.findViewById(R.id.tv_version_info);
		// The label depends on the same can_update flag that onConfirmClick checks.
		if (PrefsUtil.getBoolean("can_update", false)) {
			updateInfo.setText("检查更新");
		} else {
			updateInfo.setText("已经是最新版");
		}
		return content;
	}



	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}


	/**
	 * 弹出更新提示
	 */
	public void showUpdateDialog(Context context) {
		// create the dialog
		final Dialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its content is set, so the custom layout set below replaces
		// the standard alert content.
		if (!dialog.isShowing())
			dialog.show();
		
		// A value of 1 makes the update mandatory: neither back nor touches outside close the
		// dialog.
		if (PrefsUtil.getInt("is_update_force") == 1) {
			// 不能被轻易关闭
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		
		// get the custom layout
		View updateDialog = LayoutInflater.from(context).inflate(
				R.layout.app_update_dialog, null);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is 90 percent of the screen, e.g. 972 px on a 1080 px wide screen.
		lp.width = (int) (UiUtils.getScreenWidth(context) * 0.9f);
		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(updateDialog);
		
		TextView updateInfo = (TextView) updateDialog.findViewById(R.id.tv_update_info);
		updateInfo.setText(AppController.updateDescription);
		
		// Buttons are looked up after setContentView, once the custom layout is in the dialog.
		View btnUpdate = dialog.findViewById(R.id.btn_update);
		btnUpdate.setOnClickListener(new UpdateConfirmListener(this, dialog, context));
		
		View btnAbort = dialog.findViewById(R.id.btn_abort);
		btnAbort.setOnClickListener(new UpdateDialogClickListener(this, dialog));
	}
	
	/**
	 * Always non-cancelable, since only the receiver closes it when the download completes.
	 */
	void showDownloadDialog(Context context) {
		// create the dialog
		downloadDialog = new AlertDialog.Builder(context).create();
		if (!downloadDialog.isShowing())
			downloadDialog.show();
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.setCancelable(false);
		// get the custom layout
		View downloadView = LayoutInflater.from(context).inflate(
				R.layout.app_download_dialog, null);
		WindowManager.LayoutParams lp = downloadDialog.getWindow().getAttributes();
		lp.width = (int) (UiUtils.getScreenWidth(context) * 0.9f);
		downloadDialog.getWindow().setAttributes(lp);
		downloadDialog.setContentView(downloadView);
		progressBar = (ProgressBarDeterminate) downloadDialog.findViewById(R.id.pb_downloading);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.logPageStart(logTag);
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.logPageEnd(logTag);
	}
	
	/**
	 * Inner class so it can reach the fragment's progress bar, dialog and host activity; results
	 * run on the handler given at construction.
	 */
	class DownloadReceiver extends ResultReceiver {

		public DownloadReceiver(Handler handler) {
			super(handler);
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			// 下载进度更新
			if (resultCode == 8344) {
				int percentage = resultData.getInt("progress");
				progressBar.setProgress(percentage);
				// At 100 percent the dialog closes and the file from the result is passed to the
				// installer.
				if (percentage == 100) {
					downloadDialog.dismiss();
					File file = (File) resultData.getSerializable("file");
					// Stored preferences and patterns are cleared and the app exits only when
					// installApk reports success.
					if (ApkUtil.installApk(hostActivity, file)) {
						// 更新前清除所有数据
						PrefsUtil.clearAll();
						AppController.getInstance().getPatternManager().clear();
						ApkUtil.exitApp(hostActivity, hostActivity.getPackageName());
					}
				}
			}
		}
	}
}
