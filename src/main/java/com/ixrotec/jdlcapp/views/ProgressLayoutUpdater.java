/*
 * Runnable posted by ProgressBarDeterminate.setAttributes that, when it later runs on the UI
 * thread, sets the fill view's height to the bar's current height and leaves its width unchanged.
 */
package com.ixrotec.jdlcapp.views;

import android.widget.RelativeLayout;

class ProgressLayoutUpdater implements Runnable {
    final ProgressBarDeterminate progressBar;

    ProgressLayoutUpdater(ProgressBarDeterminate progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)progressBar.progressFill.getLayoutParams();
        params.height = progressBar.getHeight();
        progressBar.progressFill.setLayoutParams(params);
    }
}
