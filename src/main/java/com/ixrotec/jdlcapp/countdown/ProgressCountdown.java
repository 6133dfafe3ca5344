/*
 * Animates a LinCircleProgressBar from zero up to a given percent when run, one step per 25 ms
 * through ProgressCountdownTimer, which reads the bar, step count and final value fields. cancel
 * stops a started animation.
 */
package com.ixrotec.jdlcapp.countdown;

import android.content.Context;
import android.os.CountDownTimer;

import com.ixrotec.jdlcapp.views.LinCircleProgressBar;

public class ProgressCountdown implements java.lang.Runnable {
	@SuppressWarnings("unused")
	private static final String TAG = "LinCountdownWorker";

	private Context context;
	LinCircleProgressBar progressBar;
	private CountDownTimer timer;
	int totalSteps;
	float finalValue;
	private long durationMs;

	public ProgressCountdown(Context context, LinCircleProgressBar progressBar, float percent) {
		// The fraction is dropped for steps: 72.5 gives 72 steps over 1800 ms, and onFinish then
		// sets the exact 72.5.
		this.totalSteps = (int)percent;
		this.finalValue = percent;
		this.durationMs = totalSteps * 25;
		this.context = context;
		this.progressBar = progressBar;
	}

	@Override
	public void run() {
		timer = new ProgressCountdownTimer(this, durationMs + 1, 25).start();
	}

	public void cancel() {
		if (timer != null)
			timer.cancel();
	}
}
