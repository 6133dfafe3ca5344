/*
 * Confirm button of UnlockPatternActivity's forget dialog: it opens the user screen, then
 * dismisses the dialog, and any exception is printed and swallowed.
 */
package com.ixrotec.jdlcapp.activity;

import android.view.View;

class ConfirmDialogClickListener implements android.view.View.OnClickListener {
    final UnlockPatternActivity activity;

    ConfirmDialogClickListener(UnlockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.gotoUserActivity();
            activity.forgetDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
