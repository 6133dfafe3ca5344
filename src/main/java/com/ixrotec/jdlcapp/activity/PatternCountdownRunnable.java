/*
 * Runnable that clears the activity's pattern view, disables it, and starts a PatternRetryTimer
 * with 30001 and 1000, keeping the returned timer on the activity.
 */
package com.ixrotec.jdlcapp.activity;

class PatternCountdownRunnable implements Runnable {
    final UnlockPatternActivity activity;

    PatternCountdownRunnable(final UnlockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.patternView.clearPattern();
        this.activity.patternView.setEnabled(false);
        this.activity.countDownTimer = new PatternRetryTimer(this, 30001L, 1000L).start();
    }
}
