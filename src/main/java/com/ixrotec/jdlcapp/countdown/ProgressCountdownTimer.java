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
		int secondLeft = (int) (millisUntilFinished / 25 - 1);
		if (secondLeft > 0) {
			int passedSeconds = owner.totalSeconds - secondLeft;
			owner.progressBar.setProgress((float) passedSeconds);//更新ProgressBar
		}
	}

	@Override
	public void onFinish() {
		owner.progressBar.setProgress(owner.finalValue);
	}
}
