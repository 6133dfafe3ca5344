/*
 * Moves the owner's progress bar forward on each 25 ms tick and sets the exact final value when
 * done.
 */
package com.ixrotec.jdlcapp.countdown;

import android.os.CountDownTimer;

class ProgressCountdownTimer extends CountDownTimer {
	final ProgressCountdown owner;
	
	ProgressCountdownTimer(ProgressCountdown owner,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The divisor must match ProgressCountdown's 25 ms step: near 1800 ms left with 72 steps,
		// 1800/25-1 = 71, so 1 step is shown.
		int stepsLeft = (int) (millisUntilFinished / 25 - 1);
		if (stepsLeft > 0) {
			int stepsDone = owner.totalSteps - stepsLeft;
			owner.progressBar.setProgress(stepsDone);//更新ProgressBar
		}
	}

	@Override
	public void onFinish() {
		owner.progressBar.setProgress(owner.finalValue);
	}
}
