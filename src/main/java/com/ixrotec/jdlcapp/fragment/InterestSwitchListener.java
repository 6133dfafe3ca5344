/*
 * Reacts to every change of the balance interest switch, including the changes the fragment makes
 * itself. Turning on is allowed only when the stored real name status is 2 and a mobile number is
 * bound; otherwise the switch is unchecked again with a toast or a dialog. Turning off records
 * pendingState 0 and opens the pay password dialog, unless checkAllowed was cleared by a refused
 * or failed open.
 */
package com.ixrotec.jdlcapp.fragment;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;

class InterestSwitchListener implements CompoundButton.OnCheckedChangeListener{
    final BalanceInterestFragment fragment;

    InterestSwitchListener(BalanceInterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            int status = PrefsUtil.getInt("real_name_status");//实名状态 -1认证次数超限，1认证中，2认证通过
            // Status 1 and -1 only show a toast; any value other than 2, 1 or -1 opens the bind id
            // dialog.
            if (status != 2) {

                if (status == 1) {
                    UiUtils.showToast(fragment.activity, "实名认证审核中,认证通过后方可开启余额生息");
                    fragment.switchBox.setChecked(false);
                } else if (status == -1) {
                    UiUtils.showToast(fragment.activity, "认证次数超限,请联系客服");

                    fragment.switchBox.setChecked(false);
                } else {
                    UiUtils.showBindIdDialog(fragment.activity);
                    // Cleared before unchecking, so the nested call with isChecked false skips the
                    // close dialog.
                    fragment.checkAllowed = false;
                    fragment.switchBox.setChecked(false);
                }

            } else {
                String bindMobile = PrefsUtil.getString("bind_mobile");
                if (TextUtils.isEmpty(bindMobile)) {
                    UiUtils.showBindMobileDialog(fragment.activity);
                    fragment.checkAllowed = false;
                    fragment.switchBox.setChecked(false);
                } else {
                    fragment.checkAllowed = true;
                    // False after a cancelled or failed close, so restoring the switch neither
                    // sends on nor changes the page or pendingState.
                    if (fragment.closeAccepted) {
                        // The open page shows before the request; onError swaps back to the closed
                        // page if the request fails.
                        fragment.getChildFragmentManager().beginTransaction().replace(R.id.balance_container, BalanceInterestOpenFragment.newInstance()).commit();
                        fragment.pendingState = 1;
                        // Offline, only a toast is shown and nothing is sent.
                        if (!NetworkUtils.isNetworkAvailable(fragment.activity)) {
                            UiUtils.showToastById(fragment.activity, R.string.public_str_network_error);
                        } else {
                            fragment.submitInterestStatus("on");
                        }
                    }

                }
            }
        } else {
            // Set before the dialog opens, so onStatusSaved and onError treat the answer as a
            // close.
            fragment.pendingState = 0;
            if(fragment.checkAllowed){
                fragment.showCloseDialog(fragment.activity);

            }

        }

    }
}
