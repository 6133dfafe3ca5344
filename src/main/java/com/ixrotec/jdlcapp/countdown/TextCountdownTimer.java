/*
 * One-second timer for TextCountdown: each tick computes the remaining whole seconds less one,
 * such as 4 for 5000 ms, and neither callback updates anything.
 */
package com.ixrotec.jdlcapp.countdown;

import android.os.CountDownTimer;

/**
 * 
 * 倒计时
 *
 */
class TextCountdownTimer extends CountDownTimer {
	final TextCountdown owner;
	
	TextCountdownTimer(TextCountdown owner,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		int secondLeft = (int) (millisUntilFinished / 1000 - 1);
		if (secondLeft > 0) {
		}
	}
	
	@Override
	public void onFinish() {
	}
}
