/*
 * Closes the pay password dialog and turns the switch back on. closeAccepted is cleared first, so
 * InterestSwitchListener, fired by setChecked, does not send an on request.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener{
final BalanceInterestFragment fragment;
    final Dialog dialog;

    DialogCancelListener(BalanceInterestFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.closeAccepted = false;
        fragment.switchBox.setChecked(true);

    }
}
