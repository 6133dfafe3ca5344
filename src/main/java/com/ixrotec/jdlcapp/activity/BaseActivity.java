package com.ixrotec.jdlcapp.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.ActivityStack;

/**
 * Base of the app's activities. Clicks go to onViewClick. Each activity adds itself to ActivityStack
 * in its onCreate; onDestroy takes it out again.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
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
