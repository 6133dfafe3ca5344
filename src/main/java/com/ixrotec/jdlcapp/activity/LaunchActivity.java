/*
 * Splash screen that configures UMeng analytics, requests version info when the network is
 * available (showing a toast otherwise), and after a one-second delay runs LaunchGuideRunnable on
 * the first launch or LaunchRouteRunnable on later ones. The version request and the delay run
 * independently, so routing goes ahead whether or not the reply has arrived. onSuccess records in
 * PrefsUtil and AppController whether an update exists, and onError does nothing.
 */
package com.ixrotec.jdlcapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.helper.CheckVersionHelper;
import com.ixrotec.jdlcapp.model.VersionInfo;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.ApkUtil;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;

public class LaunchActivity extends BaseActivity implements ResultCallback<VersionInfo> {

    private final static String TAG = LaunchActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        ActivityStack.getInstance().push(this);
        configureUmeng();

        if (NetworkUtils.isNetworkAvailable(this)) {
            loadVersionInfo();
        } else {
            UiUtils.showToastById(this, R.string.public_str_network_error);
        }

        // first_install defaults to true and is set to false before the guide is scheduled, so
        // only a launch with no stored flag shows the guide.
        if (PrefsUtil.getBoolean("first_install", true)) {

            PrefsUtil.putBoolean("first_install", Boolean.valueOf(false));
            // The Handler is created on the main thread and runs the runnable there after 1000 ms.
            new Handler().postDelayed(new LaunchGuideRunnable(this), 1000);
        } else {

            new Handler().postDelayed(new LaunchRouteRunnable(this), 1000);
        }
    }

    private void configureUmeng() {

        Logger.info(TAG, "umengConfigure");
        // Turns off UMeng's automatic activity duration tracking.
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
        com.umeng.analytics.AnalyticsConfig.enableEncrypt(false);
        com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);
    }

    private void loadVersionInfo() {

        CheckVersionHelper helper = new CheckVersionHelper(this);
        helper.setListener(this);
        helper.sendGet(ApiConstants.VERSION_URL, null);
    }

    @Override
    public void onViewClick(View view) {
    }

    @Override
    public void onSuccess(VersionInfo info) {

        // For example, a server iNo of 12 against an installed code of 11 sets can_update to true
        // and stores the URL, description and force flag; 11 or lower sets it to false and leaves
        // the AppController fields unchanged.
        int serverVersionCode = info.iNo;
        // Only a strictly higher server version code (iNo) sets can_update. is_update_force is
        // written only in that case.
        if (serverVersionCode > ApkUtil.getVersionCode(this)) {
            PrefsUtil.putBoolean("can_update", Boolean.valueOf(true));
            AppController.updateUrl = info.url;
            AppController.updateDescription = info.description;
            PrefsUtil.putInt("is_update_force", info.force);
        } else {
            PrefsUtil.putBoolean("can_update", Boolean.valueOf(false));
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
    }

    @Override
    protected void onResume() {

        super.onResume();
        Logger.logPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logPageEnd(this.getClass().getName());
    }
}
