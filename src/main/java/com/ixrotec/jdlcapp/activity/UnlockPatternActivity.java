/*
 * Gesture-unlock screen, built as a plain Activity instead of on BaseActivity. The pattern view
 * reports to an UnlockPatternListener built with this activity, and the runnables and dialog click
 * listeners are built with it too, with the package-private fields within their reach. The back
 * key does nothing, so the page is left through the forget dialog or the other-account link. The
 * other-account link clears the session, opens the login page and finishes the registered pages.
 * It also reports page start and end to analytics, and every resource lookup resets the
 * configuration to defaults.
 */
package com.ixrotec.jdlcapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.lockpattern.LockPatternView;

/**
 * 手势密码解锁页面
 */

public class UnlockPatternActivity extends Activity implements View.OnClickListener {

    private static final String TAG = UnlockPatternActivity.class.getSimpleName();
    /**
     * Forget-dialog height in dp; showForgetDialog turns it into pixels.
     */
    private static final int DIALOG_HEIGHT = 200;

    static final int WHITE_COLOR = Color.parseColor("#ffffff");
    private static final int RED_COLOR = Color.parseColor("#ff0000");
    LockPatternView patternView;
    TextView tipText;
    Animation shakeAnimation;
    Dialog forgetDialog;
    /**
     * Starts at 0 for each new instance of the page.
     */
    int errorCount = 0;

    /**
     * Stays null until a countdown is started; onDestroy cancels it only if set.
     */
    CountDownTimer countDownTimer = null;

    Runnable lockoutRunnable = new PatternCountdownRunnable(this);

    /**
     * Built with the activity on the main thread, so anything posted to it runs there.
     */
    Handler handler = new Handler();
    Runnable retryRunnable = new ClearPatternTask(this);
    protected LockPatternView.OnPatternListener patternListener = new UnlockPatternListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockpattern_unlock);
        ActivityStack.getInstance().addActivity(this);
        findViewById(R.id.gesture_unlock_forget).setOnClickListener(this);
        findViewById(R.id.gesture_unlock_other_account).setOnClickListener(this);
        TextView account = (TextView) findViewById(R.id.gesture_unlock_account_name);
        patternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        patternView.setOnPatternListener(patternListener);
        patternView.setTactileFeedbackEnabled(true);
        tipText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        // The saved account name is masked before it is shown: as a phone number when it looks
        // like one, otherwise as a general name. An empty value leaves the label as the layout set
        // it.
        String phone = PrefsUtil.getString("account_name");
        if (!TextUtils.isEmpty(phone)) {
            if (PhoneUtils.isPhoneNumber(phone)) {
                account.setText(PhoneUtils.hidePhoneNumber(phone));
            } else {
                account.setText(PhoneUtils.hideAccountName(phone));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        Logger.logPageStart(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {   //关闭页面时及时取消计时器
            countDownTimer.cancel();
        }
    }

    /**
     * 禁止返回
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gesture_unlock_forget:
                //忘记手势密码
                showForgetDialog();
                break;
            case R.id.gesture_unlock_other_account:
                //使用其他账号
                try {
                    gotoUserActivity();
                    ActivityStack.getInstance().finishAllActivities();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /** 手势密码忘记弹出对话框 */
    private void showForgetDialog() {
        forgetDialog = new Dialog(this, R.style.MyDialogStyle);
        // The dialog is shown before its window size is set and its content view attached.
        forgetDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.forget_lockpattern_dialog, null);
        WindowManager.LayoutParams params = forgetDialog.getWindow().getAttributes();
        // 90 percent of the screen width, so 1080 px gives 972 px. The height is 200 dp turned
        // into pixels.
        params.width = (int) (UiUtils.getScreenWidth(this) * 0.9f);
        params.height = UiUtils.contextDpToPixels(this, DIALOG_HEIGHT);
        forgetDialog.getWindow().setAttributes(params);
        forgetDialog.setContentView(view);
        // Both buttons get listeners built with this activity, so the dialog field is in their
        // reach.
        forgetDialog.findViewById(R.id.btn_lock_confirm).setOnClickListener(new ConfirmDialogClickListener(this));
        // 取消
        forgetDialog.findViewById(R.id.btn_lock_cancel).setOnClickListener(new DismissDialogClickListener(this));
    }

    /** 跳转到登录页面 */
    final void gotoUserActivity() throws Exception {
        // The session is cleared before the login page opens. Tag 9 is not 10, so UserActivity
        // shows its login form.
        UiUtils.clearUserSession();
        Intent userIntent = new Intent(UnlockPatternActivity.this, UserActivity.class);
        userIntent.putExtra("tag", 9);// 登陆
        startActivity(userIntent);
        // Login slides in from the bottom instead of using the default transition.
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        Logger.logPageEnd(getClass().getName());
    }

    @Override
    public Resources getResources() {
        // Each lookup resets the shared Resources to a default configuration, with fontScale 1.0,
        // so this page's text ignores the system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
