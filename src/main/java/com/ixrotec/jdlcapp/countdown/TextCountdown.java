/*
 * Wraps a CountDownTimer that runs for the given remaining time plus one millisecond in one-second
 * ticks through TextCountdownTimer; run starts it, and cancel stops a started timer and does
 * nothing before run.
 */
package com.ixrotec.jdlcapp.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 
 * 倒计时
 *
 */
public class TextCountdown implements Runnable {
	private long durationMs;
	private Context context;
	private CountDownTimer timer;
	private TextView textView;

	public TextCountdown(Context context, long remainMs, TextView textView) {
		this.context = context;
		durationMs = remainMs;
		this.textView = textView;
	}

	@Override
	public void run() {
		timer = new TextCountdownTimer(this, durationMs + 1, 1000).start();
	}

	public void cancel() {
		if (timer != null)
			timer.cancel();
	}
}
