/*
 * Dismisses the update dialog on click unless the stored "is_update_force" preference is 1. In
 * that case the dialog stays open and the click does nothing.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Dialog;
import android.view.View;

import com.ixrotec.jdlcapp.util.PrefsUtil;

class UpdateDialogClickListener implements View.OnClickListener {
    final AboutUsFragment fragment;
    final Dialog dialog;

    UpdateDialogClickListener(AboutUsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (PrefsUtil.getInt("is_update_force") != 1) {
            dialog.dismiss();
        }
    }
}
