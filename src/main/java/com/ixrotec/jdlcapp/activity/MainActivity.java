/*
 * Hosts the app's four-tab main screen: on creation it turns on push delivery, registers itself in
 * the activity stack, offers an update dialog when updates are allowed and the network is Wi-Fi,
 * and shows the financial tab by default. Tab changes go through showTab, which swaps the fragment
 * in main_content, sets the title and records the index in the static selectedTab. The update
 * dialog's buttons are handled by separate listener classes. showDownloadDialog sets up the dialog
 * and progress bar fields that DownloadReceiver later drives until the downloaded APK is verified.
 * Back presses exit only when two come within two seconds.
 */
package com.ixrotec.jdlcapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.fragment.AccountFragment;
import com.ixrotec.jdlcapp.fragment.FinancialFragment;
import com.ixrotec.jdlcapp.fragment.FirstPageFragment;
import com.ixrotec.jdlcapp.fragment.MoreFragment;
import com.ixrotec.jdlcapp.service.MyPushIntentService;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.ApkUtil;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ProgressBarDeterminate;
import com.umeng.message.PushAgent;

import java.io.File;

public class MainActivity extends BaseActivity  {
    private static final String logTag = Logger.tagFor(MainActivity.class);
    /**
     * Static, so the index of the last tab picked (0 to 3) is shared by every instance and
     * outlives this activity; back presses reset it to 0.
     */
    public static int selectedTab;
    /**
     * Time of the previous back press in milliseconds. It starts at 0, so the first press always
     * falls outside the two-second window.
     */
    private long lastBackPressTime;
    private TextView titleView;
    private Button chargeButton;  //充值按钮
    private ProgressBarDeterminate downloadProgress;  //下载对话框中的下载进度条
    private Dialog downloadDialog;   //自动更新时显示的下载对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Push delivery is turned on at every creation, with MyPushIntentService set as the class
        // that handles incoming messages.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);

        // 将该Activity添加到活动堆栈中
        ActivityStack.getInstance().addActivity(this);

        // 仅当允许更新、网络可用且网络是wifi时显示更新对话框
        if (PrefsUtil.getBoolean("can_update", false) &&
                NetworkUtils.isNetworkAvailable(this) &&
                NetworkUtils.getNetworkType(this).equals(NetworkUtils.NetworkType.Wifi)) {
            showUpdateDialog(MainActivity.this);
        }

        titleView = (TextView) findViewById(R.id.tv_main_title);
        chargeButton = (Button) findViewById(R.id.btn_main_charge);
        // The charge button starts hidden; only the account tab can show it, and only while the
        // stored login flag is set.
        chargeButton.setVisibility(View.GONE);
        // On recreation the fragment manager restores the previous fragment, so the default is set
        // only on a first start; otherwise a fresh FinancialFragment would replace the restored
        // one.
        if (savedInstanceState == null) {
            // 默认显示理财 fragment
            getSupportFragmentManager().
                    beginTransaction().
                    replace(R.id.main_content, FinancialFragment.newInstance()).
                    commit();
            chargeButton.setVisibility(View.GONE);
            titleView.setText("理财");
        }

        RadioGroup tabgroup = (RadioGroup) findViewById(R.id.tab_rg);
        tabgroup.setOnCheckedChangeListener(new MainCheckedChangeListener(this));
    }

    /**
     * Maps a checked radio button id to its fragment, title and tab index, then replaces
     * main_content. Each call builds a new fragment instance rather than reusing one, and only the
     * four tab ids are handled.
     */
    void showTab(int checkedId) {
        Fragment tabFragment = null;
        String title = null;
        switch (checkedId) {
            case R.id.rb_first:
                tabFragment = FirstPageFragment.newInstance();
                chargeButton.setVisibility(View.GONE);
                title = "发现";
                selectedTab = 0;
                break;
            case R.id.rb_second:
                tabFragment = FinancialFragment.newInstance();
                chargeButton.setVisibility(View.GONE);
                title = "理财";
                selectedTab = 1;
                break;
            case R.id.rb_third:
                tabFragment = AccountFragment.newInstance();
                // The charge button follows the stored login flag as it is at the moment this tab
                // is chosen.
                if (PrefsUtil.getBoolean("login", false)) {
                    chargeButton.setVisibility(View.VISIBLE);
                } else {
                    chargeButton.setVisibility(View.GONE);
                }
                title = "我的账户";
                selectedTab = 2;
                break;
            case R.id.rb_forth:
                tabFragment = MoreFragment.newInstance();
                chargeButton.setVisibility(View.GONE);
                title = "更多";
                selectedTab = 3;
                break;
        }
        titleView.setText(title);
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.main_content, tabFragment).
                commit();
    }

    @Override
    public void onViewClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Resets the shared tab index before deciding whether to exit, so it is 0 even when the
        // press only shows the toast.
        selectedTab = 0;
        exitOnDoubleBack();
    }

    private void exitOnDoubleBack() {
        // A press at 10000 ms followed by one at 11500 ms (1500 apart) exits the app. If the
        // second comes at 12500 ms (2500 apart), the toast shows again and the window restarts
        // from that press.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            UiUtils.showToast(this, getString(R.string.toast_exit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            ActivityStack.getInstance().exitApp(this);
        }
    }

    /**
     * 显示自动更新对话框
     */
    public void showUpdateDialog(Context context) {
        // The dialog is shown before setContentView because AlertDialog installs its own layout on
        // first show, which would replace a view set earlier.
        Dialog update = new AlertDialog.Builder(context).create();
        if(!update.isShowing()){
            update.show();
        }
        // 强制更新不可取消
        if (PrefsUtil.getInt("is_update_force") == 1) {
            // When the stored force flag equals 1, neither the back key nor an outside touch
            // dismisses the dialog, leaving only its two buttons.
            update.setCancelable(false);
            update.setCanceledOnTouchOutside(false);
        }
        View updateView = LayoutInflater.from(context).inflate(R.layout.app_update_dialog, null);
        //设置Dialog的宽度为屏幕的90%
        WindowManager.LayoutParams params = update.getWindow().getAttributes();
        // Width is 90% of the screen width from UiUtils, truncated to int: a 1080 px screen gives
        // 972.
        params.width = (int)(UiUtils.getScreenWidth(context) * 0.90F);
        update.getWindow().setAttributes(params);
        update.setContentView(updateView);
        TextView updateContent = (TextView) updateView.findViewById(R.id.tv_update_info);
        // Shows whatever AppController.updateDescription holds at this moment.
        updateContent.setText(AppController.updateDescription);

        // 选择下载
        update.findViewById(R.id.btn_update).setOnClickListener(new MainUpdateDownloadListener(this,update,context));

        // 放弃
        update.findViewById(R.id.btn_abort).setOnClickListener(new MainUpdateCancelListener(this, update));
    }

    /**
     * 显示下载对话框
     */
    void showDownloadDialog(Context context){
        // Replaces the downloadDialog field on each call, and DownloadReceiver dismisses whichever
        // dialog the field holds when progress reaches 100. Cancel and outside touch are disabled,
        // so in this class the receiver's dismiss is what closes it.
        downloadDialog = new AlertDialog.Builder(context).create();
        if(!downloadDialog.isShowing()){
            downloadDialog.show();
        }
        // 此dialog不可点击dialog周围取消
        downloadDialog.setCanceledOnTouchOutside(false);
        // 此dialog不可被关闭
        downloadDialog.setCancelable(false);
        View updateView = LayoutInflater.from(context).inflate(R.layout.app_download_dialog, null);
        //设置Dialog的宽度为屏幕的90%。
        WindowManager.LayoutParams params = downloadDialog.getWindow().getAttributes();
        params.width = (int)(UiUtils.getScreenWidth(context) * 0.90F);
        downloadDialog.getWindow().setAttributes(params);
        downloadDialog.setContentView(updateView);
        // Kept in a field because DownloadReceiver updates it; a result arriving before this
        // method runs would find it null.
        downloadProgress = (ProgressBarDeterminate) downloadDialog.findViewById(R.id.pb_downloading);
    }

    /**
     * 接收程序更新下载过程
     * 使用了 resultReceiver
     */
    class DownloadReceiver extends ResultReceiver{

        /**
         * The handler passed in decides which thread onReceiveResult runs on. Since the results
         * update views, it has to be a main-thread handler.
         */
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only result code 8344 is acted on; other codes are ignored. Each such bundle needs
            // an int under progress, and the one carrying 100 also needs the downloaded File under
            // file.
            if (resultCode == 8344) {
                int progress = resultData.getInt("progress"); //获取进度
                downloadProgress.setProgress(progress);
                if (progress == 100) {
                    downloadDialog.dismiss();
                    File file = (File) resultData.getSerializable("file"); //获取下载好的文件
                    // Only a verified APK goes further: stored preferences and the pattern manager
                    // are cleared, then the process is ended through ApkUtil. An unverified file
                    // leaves the app running with the dialog already gone.
                    boolean isVerified = ApkUtil.verifyApk(MainActivity.this,file);
                    if(isVerified){
                        PrefsUtil.clearAll();
                        AppController.getInstance().getPatternManager().clear();
                        ApkUtil.killApp(MainActivity.this, getPackageName());
                    }
                }
            }
        }
    }
}
