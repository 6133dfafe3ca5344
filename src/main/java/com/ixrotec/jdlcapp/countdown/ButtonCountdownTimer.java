/*
 * Drives the button held by ButtonCountdown, reading its button and context fields directly. Ticks
 * while seconds remain keep it disabled with a countdown label; the last tick and onFinish restore
 * the get-code text.
 */
package com.ixrotec.jdlcapp.countdown;

import android.os.CountDownTimer;

import com.ixrotec.jdlcapp.R;

/** 验证码 倒计时 实现 **/
class ButtonCountdownTimer extends CountDownTimer {
	final ButtonCountdown owner;
	
	ButtonCountdownTimer(ButtonCountdown owner,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The extra millisecond makes the first tick see about 60000 ms, so 60000/1000-1 = 59 is
		// shown; below 2000 ms the result is 0 and the button is re-enabled before onFinish.
		int secondLeft = (int) (millisUntilFinished / 1000 - 1);
		if (secondLeft > 0) {
			owner.button.setEnabled(false);
			owner.button.setText(secondLeft + " 秒后重试");
		} else {
			// 允许点击
			owner.button.setEnabled(true);
			owner.button.setText(owner.context.getString(R.string.user_str_btn_text_get_code));
		}
	}

	@Override
	public void onFinish() {
		owner.button.setEnabled(true);
		owner.button.setText(owner.context.getString(R.string.user_str_btn_text_get_code));
	}
}
