/*
 * Starts a 60-second countdown for a button when run: ButtonCountdownTimer disables it and shows
 * the seconds left each second, then re-enables it. cancel stops a started timer and does nothing
 * before run.
 */
package com.ixrotec.jdlcapp.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/** 验证码 倒计时 实现 **/
public class ButtonCountdown implements java.lang.Runnable {
	private static final long COUNTDOWN_MS = 60000;
	Context context;
	Button button;
	private CountDownTimer timer;

	public ButtonCountdown(Context context, Button button) {
		this.context = context;
		this.button = button;
	}

	@Override
	public void run() {
		timer = new ButtonCountdownTimer(this, COUNTDOWN_MS + 1, 1000).start();
	}

	public void cancel() {
		if (timer != null)
			timer.cancel();
	}
}
