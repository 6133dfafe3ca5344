/*
 * Click handler that only dismisses UnlockPatternActivity's forget dialog and leaves the lock
 * screen as it was.
 */
package com.ixrotec.jdlcapp.activity;

import android.view.View;

class DismissDialogClickListener implements android.view.View.OnClickListener {
    final UnlockPatternActivity activity;

    DismissDialogClickListener(UnlockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forgetDialog.dismiss();
    }
}
