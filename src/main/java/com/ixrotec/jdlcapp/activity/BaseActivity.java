package com.ixrotec.jdlcapp.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.HomeWatcher;
import com.ixrotec.jdlcapp.util.PrefsUtil;

/**
 * Base of the app's activities. Clicks go to onViewClick. Each activity adds itself to ActivityStack
 * in its onCreate; onDestroy takes it out again. While an activity is in front it watches the Home
 * key: a logged-in user who leaves with Home must draw the pattern again on return.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, HomeWatcher.OnHomePressListener {

    private final HomeWatcher homeWatcher = new HomeWatcher(this);

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeWatcher.setOnHomePressListener(this);
        homeWatcher.startWatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        homeWatcher.stopWatch();
    }

    /**
     * 按Home键离开时打开解锁页面，unlock_tag为1表示从home键过来，解锁后回到原页面
     */
    @Override
    public void onHomePressed() {
        if (PrefsUtil.getBoolean("login", false)) {
            PrefsUtil.putInt("unlock_tag", 1);
            startActivity(new Intent(this, UnlockPatternActivity.class));
        }
    }

    @Override
    public void onRecentAppsPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    /**
     * 打开新页面，从右侧滑入
     */
    public void openActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
    }

    public void openPage(Intent intent) {
        openActivity(intent);
    }

    public void startActivityWithAnimation(Intent intent) {
        openActivity(intent);
    }

    public void startAgreement(Intent intent) {
        openActivity(intent);
    }

    /**
     * 关闭当前页面，带返回动画
     */
    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_left);
    }

    public void closePage() {
        closeActivity();
    }

    public void goBack() {
        closeActivity();
    }

    public void finishWithAnimation() {
        closeActivity();
    }

    public void exitPage() {
        closeActivity();
    }

    public void finishActivity() {
        closeActivity();
    }

    public void finishDetail() {
        closeActivity();
    }
}
