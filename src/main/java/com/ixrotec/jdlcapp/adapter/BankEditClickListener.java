/*
 * Toggles a safe card row between view mode and edit mode on each click of its edit button,
 * tracking the mode in the flag array it shares with the bind that created it. Entering edit mode
 * makes the city and branch inputs focusable, focuses city and turns the button into a text label.
 * Leaving edit mode restores the icon. Then, if both fields are filled and the network is up, it
 * posts the card id with the new values, shows the adapter's progress bar and disables the button
 * until SaveBankCallback re-enables it.
 */
package com.ixrotec.jdlcapp.adapter;

import android.text.TextUtils;
import android.view.View;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.helper.EditSafeCardHelper;
import com.ixrotec.jdlcapp.model.BankInfo;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

class BankEditClickListener implements View.OnClickListener {

    /**
     * adapter and holder are also read by SaveBankCallback when the post returns.
     */
    final BankCardAdapter adapter;
    /**
     * Element 0 is true while the row is in edit mode. It is the same array created in
     * bindSafeBankItem.
     */
    final boolean[] editingFlag;
    final BankCardAdapter.SafeBankHolder holder;
    final BankInfo bank;

    BankEditClickListener(BankCardAdapter adapter, boolean[] editingFlag, BankCardAdapter.SafeBankHolder holder, BankInfo bank) {
        this.adapter = adapter;
        this.editingFlag = editingFlag;
        this.holder = holder;
        this.bank = bank;
    }

    @Override
    public void onClick(View v) {
        if (!editingFlag[0]) {
            // enable editing of the inputs
            holder.bankBranchInput.setFocusable(true);
            holder.bankCityInput.setFocusable(true);
            holder.bankBranchInput.setFocusableInTouchMode(true);
            holder.bankCityInput.setFocusableInTouchMode(true);
            // Focus can only be requested after the inputs were made focusable just above, so this
            // order is needed.
            holder.bankCityInput.requestFocus();
            holder.editButton.setText("保存");
            // Resource 0 removes the icon background so only the text label shows.
            holder.editButton.setBackgroundResource(0);
            editingFlag[0] = true;
        } else {
            holder.bankBranchInput.setFocusable(false);
            holder.bankCityInput.setFocusable(false);
            holder.bankCityInput.setFocusableInTouchMode(false);
            holder.bankBranchInput.setFocusableInTouchMode(false);
            holder.editButton.setText("");
            holder.editButton.setBackgroundResource(R.drawable.icon_edit);
            // The flag returns to false before validation, so an empty field or no network still
            // leaves the row in view mode.
            editingFlag[0] = false;

            // send post to server
            EditSafeCardHelper editSafeCardHelper = new EditSafeCardHelper(adapter.context);
            editSafeCardHelper.setListener(new SaveBankCallback(this));
            String bankCity = holder.bankCityInput.getText().toString();
            String bankBranch = holder.bankBranchInput.getText().toString();

            // Checks run in order (empty city, empty branch, no network), and only the first one
            // that fails shows a toast. TextUtils.isEmpty treats only null or "" as empty, so
            // spaces pass.
            if (TextUtils.isEmpty(bankCity)) {
                UiUtils.showToast(adapter.context, "您输入的城市名为空");
            } else if (TextUtils.isEmpty(bankBranch)) {
                UiUtils.showToast(adapter.context, "您输入的支行名为空");
            } else if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                UiUtils.showToastById(adapter.context, R.string.public_str_network_error);
            } else {
                Map<String, String> params = new HashMap<>();
                // The id is sent as text: a numeric id of 42 becomes "42".
                params.put("id", String.valueOf(bank.id));
                params.put("bank_city", bankCity);
                params.put("bank_branch", bankBranch);
                params.put("bank_card_type_id", bank.bankCardType);
                // Always sent as the default card. bank_card_type_id is bankCardType as it stands.
                params.put("is_default", "1");
                editSafeCardHelper.sendPost(ApiConstants.BANKCARD_EDIT_URL, params);

                // The bar stays visible until SaveBankCallback hides it in onSuccess or onError.
                adapter.progressBar.setVisibility(View.VISIBLE);

                // Disabling the button blocks another toggle or post while this request is
                // pending.
                holder.editButton.setClickable(false);
            }
        }
    }
}
