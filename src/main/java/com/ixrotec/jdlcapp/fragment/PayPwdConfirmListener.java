/*
 * Handles the confirm button of the pay password dialog. A null result from validation leaves the
 * dialog open for another try; a valid password dismisses it and starts the server check through
 * verifyPayPassword.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class PayPwdConfirmListener implements View.OnClickListener {
final BalanceInterestFragment fragment;
   final EditText passwordInput;
    final Activity activity;
    final Dialog dialog;

    PayPwdConfirmListener(BalanceInterestFragment fragment, EditText passwordInput, Activity activity, Dialog dialog) {
        this.fragment = fragment;
        this.passwordInput = passwordInput;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // validatePayPassword has already shown its own toast whenever it returns null.
        String validatedPassword=fragment.validatePayPassword(passwordInput, activity);
        if(validatedPassword!=null){
        dialog.dismiss();
        fragment.verifyPayPassword(validatedPassword,dialog,activity);
            }
    }
}
