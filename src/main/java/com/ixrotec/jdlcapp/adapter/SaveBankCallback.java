/*
 * Ends a save started by BankEditClickListener. Whether the post succeeds or fails, it hides the
 * adapter's progress bar, shows a toast and makes the row's edit button clickable again. The toast
 * is a fixed success text on success, or the server's message on error.
 */
package com.ixrotec.jdlcapp.adapter;

import android.view.View;

import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.UiUtils;

class SaveBankCallback implements ResultCallback<String> {

    final BankEditClickListener editListener;

    SaveBankCallback(BankEditClickListener editListener) {
        this.editListener = editListener;
    }

    @Override
    public void onSuccess(String result) {
        editListener.adapter.progressBar.setVisibility(View.GONE);
        UiUtils.showToast(editListener.adapter.context, "保存成功");
        editListener.holder.editButton.setClickable(true);
    }

    @Override
    public void onError(String code, String message) {
        editListener.adapter.progressBar.setVisibility(View.GONE);
        UiUtils.showToast(editListener.adapter.context, message);
        editListener.holder.editButton.setClickable(true);
    }
}
