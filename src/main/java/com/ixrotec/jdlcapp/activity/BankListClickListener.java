/*
 * Handles a tap in BindWithdrawCardActivity's bank list dialog by copying the row's bank name and
 * code onto the activity, showing the name and closing the dialog.
 */
package com.ixrotec.jdlcapp.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class BankListClickListener implements AdapterView.OnItemClickListener
{
    final BindWithdrawCardActivity activity;

    BankListClickListener(BindWithdrawCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Each adapter row must be a string map that holds name and code keys.
        Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
        activity.selectedBankName = item.get("name");
        activity.bankCardTypeId = item.get("code");

        activity.bankNameView.setText(activity.selectedBankName);
        activity.chooseBankDialog.dismiss();
    }
}
