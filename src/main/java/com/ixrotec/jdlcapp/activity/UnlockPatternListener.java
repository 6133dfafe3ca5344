/*
 * Reacts to pattern drawing on UnlockPatternActivity and checks a finished pattern against the
 * app's pattern manager. A match shows the correct state and leaves the lock screen. A miss marks
 * the pattern wrong, counts it if it has at least four cells and updates the tip. After a miss it
 * schedules either the delayed retry callback or, at five counted misses, the lockout runnable,
 * both after 2 seconds. Starting or clearing a pattern cancels a pending retry.
 */
package com.ixrotec.jdlcapp.activity;

import android.content.Intent;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.lockpattern.LockPatternView.PatternCell;
import com.ixrotec.jdlcapp.views.lockpattern.LockPatternView.DisplayMode;
import com.ixrotec.jdlcapp.views.lockpattern.LockPatternView.OnPatternListener;

import java.util.List;

class UnlockPatternListener implements OnPatternListener {
    final UnlockPatternActivity activity;
    UnlockPatternListener(UnlockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        // Without this, a retry queued after the last miss could still fire while a new pattern is
        // being drawn.
        activity.patternView.removeCallbacks(activity.retryRunnable);
        resetState();
    }

    @Override
    public void onPatternCleared() {
        activity.patternView.removeCallbacks(activity.retryRunnable);
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        if (null == pattern)
            return;
        if (AppController.getInstance().getPatternManager().verify(pattern)) {
            activity.patternView.setDisplayMode(DisplayMode.Correct);
            UiUtils.showToast(activity, activity.getString(R.string.unlock_success));

            int unlockTag = PrefsUtil.getInt("unlock_tag");
            // unlock_tag 1 closes only this screen and returns to the one left with Home. Otherwise
            // MainActivity is started before the stack is cleared, so the app still has a screen.
            if (unlockTag == 1) { // 如果是从home键过来的，不启动MainActivity
                Logger.debug("UNLOCK","FROM HOME");
                ActivityStack.getInstance().remove(activity);
            } else { // 否则需要新建MainActivity
                Logger.debug("UNLOCK","NOT FROM HOME");
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                ActivityStack.getInstance().finishAll();
            }

        } else {
            activity.patternView.setDisplayMode(DisplayMode.Wrong);
            // Patterns shorter than four cells only get a toast and do not count toward the
            // five-try limit.
            if (pattern.size() >= 4) {
                activity.errorCount++;
                // restValue is the number of tries left, so after the third miss 5 - 3 = 2 is
                // shown. At 0 the lockout toast also appears, and below 0 the tip is left
                // unchanged.
                int restValue = 5 - activity.errorCount;
                if (restValue >= 0) {
                    if (restValue == 0) {
                        UiUtils.showToast(activity, "您已5次输错密码，请30秒后再试");
                    }
                    activity.tipText.setText("密码错误，还可以再输入" + restValue + "次");
                    activity.tipText.startAnimation(activity.shakeAnimation);
                }
            } else {
                UiUtils.showToast(activity, "输入长度不够，请重试");
            }

            // At the limit the lockout starts through the handler instead of the usual retry
            // callback.
            if (activity.errorCount >= 5) {
                activity.handler.postDelayed(activity.lockoutRunnable, 2000);
            } else {
                activity.patternView.postDelayed(activity.retryRunnable, 2000);
            }
        }
    }

    private void resetState() {
    }
}
