/*
 * Counts down the lockout on UnlockPatternActivity, which it reaches through the holder: each tick
 * shows the seconds left, and finishing re-enables the pattern view and resets the error count.
 */
package com.ixrotec.jdlcapp.activity;

import android.os.CountDownTimer;

class PatternRetryTimer extends CountDownTimer
{
    final PatternCountdownRunnable holder;

    PatternRetryTimer(PatternCountdownRunnable holder, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // One second is subtracted, so with 29500 ms left 29 - 1 = 28 is shown; below 2000 ms the
        // result is 0 or less and the drawing prompt returns.
        int seconds = (int) (millisUntilFinished / 1000) - 1;
        if (seconds > 0)
        {
            holder.activity.tipText.setText(seconds + " 秒后重试");
        }
        else {
            holder.activity.tipText.setText("请绘制手势密码");
            holder.activity.tipText.setTextColor(UnlockPatternActivity.WHITE_COLOR);
        }
    }

    @Override
    public void onFinish()
    {
        holder.activity.patternView.setEnabled(true);
        holder.activity.errorCount = 0;
    }
}
