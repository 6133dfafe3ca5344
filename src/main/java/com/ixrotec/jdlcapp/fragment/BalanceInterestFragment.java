/*
 * Hosts the balance interest switch and swaps a child page between the open and closed views. The
 * saved pref balance_open picks the first switch state and page; after that InterestSwitchListener
 * drives changes. Turning on sends "on" at once, while turning off asks for the pay password,
 * verifies it and only then sends "off". pendingState, closeAccepted and checkAllowed are shared
 * with the listener, the dialog listeners and the callbacks, so code that resets the switch can
 * keep the listener from sending a request or opening the dialog again. The server's answer
 * reaches onSuccess or onError, which either store the pref or roll the switch back.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.helper.BalanceSwitchHelper;
import com.ixrotec.jdlcapp.helper.VerifyPayPwdHelper;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class BalanceInterestFragment extends BaseFragment2 implements View.OnClickListener, ResultCallback {
    static final String TAG= Logger.tagFor(BalanceInterestFragment.class);

    private final String tag="BalanceInterestFragment";

    CheckBox switchBox;
    /**
     * The state last requested, 1 for on and 0 for off; the listener sets it before each request,
     * and the callbacks read it to know which change succeeded or failed.
     */
    int pendingState;
    /**
     * When closeAccepted is false, the listener skips the on request as the switch is re-checked
     * after a cancelled or failed close; only onStatusSaved sets it back after a close succeeds.
     * When checkAllowed is false, the listener skips the close dialog as the switch is unchecked
     * after a refused or failed open; it becomes true again whenever the listener's open checks
     * pass.
     */
    boolean closeAccepted = true, checkAllowed = true;
    ProgressBar progressBar;
    private BalanceSwitchHelper balanceRequest;

    public static BalanceInterestFragment newInstance(){
        return new BalanceInterestFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance_interest, container, false);
        switchBox= (CheckBox) view.findViewById(R.id.checkbox);
        progressBar=(ProgressBar) view.findViewById(R.id.balance_progress_bar);
        balanceRequest=new BalanceSwitchHelper(activity);
        balanceRequest.setListener(this);
        // A pref value of 0 shows the closed page, and any other value shows the open page.
        if(PrefsUtil.getInt("balance_open")==0){
            switchBox.setChecked(false);
            getChildFragmentManager().beginTransaction().replace(R.id.balance_container, BalanceInterestClosedFragment.newInstance()).commit();

        }else {
           switchBox.setChecked(true);
           getChildFragmentManager().beginTransaction().replace(R.id.balance_container, BalanceInterestOpenFragment.newInstance()).commit();

       }
        // Attached only after setChecked above, so setting the first state does not reach the
        // listener or send a request.
        switchBox.setOnCheckedChangeListener(new InterestSwitchListener(this));
        switchBox.setOnClickListener(this);
        return view;
    }

    // 开启关闭余额生息
    void submitInterestStatus(String status) {
        // Offline, only a toast is shown; pendingState and the switch stay as they are.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            UiUtils.showToastById(activity, R.string.public_str_network_error);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("status", status);
            // The answer goes to onSuccess or onError through the listener set in onCreateView.
            balanceRequest.sendPut(ApiConstants.BALANCE_ACCOUNTS_URL, params);
        }
    }

    /**
     * Opens a dialog asking for the pay password. Confirm goes through PayPwdConfirmListener,
     * which validates and verifies the password; cancel goes through DialogCancelListener, which
     * puts the switch back on.
     */
    void showCloseDialog(final Activity activity) {

        final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
        dialog.show();
        View view = LayoutInflater.from(activity).inflate(R.layout.close_interest_dialog, null);
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // For example, a 1080-pixel-wide screen gives an 864-pixel dialog; the cast drops any
        // fraction.
        params.width = (int) (UiUtils.getScreenWidth(activity) * 0.8f);
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        final EditText passwordInput = (EditText) dialog.findViewById(R.id.et_pay_pwd);
        final View confirmButton = dialog.findViewById(R.id.btn_dialog_confirm);
        confirmButton.setOnClickListener(new PayPwdConfirmListener(this, passwordInput, activity, dialog));
        View cancel = dialog.findViewById(R.id.btn_dialog_cancel);
        cancel.setOnClickListener(new DialogCancelListener(this,dialog));
    }


    /**
     * Returns the password only when it is 6 to 32 characters long and the network is up.
     * Otherwise it shows one toast and returns null, which keeps the dialog open in
     * PayPwdConfirmListener; five characters, for example, give the length toast and null.
     */
    String validatePayPassword(EditText input, Activity activity) {
        String payPwd = input.getText().toString();
        String result=null;
        if (TextUtils.isEmpty(payPwd)) {
            UiUtils.showToast(activity, "请输入支付密码");

        } else {
            if (payPwd.length() < 6 || payPwd.length() > 32) {
                UiUtils.showToast(activity, "支付密码为6~32位,请重新输入");
            } else {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    UiUtils.showToastById(activity, R.string.public_str_network_error);
                } else {
                   result=payPwd;
                }
            }
        }
        return result;
    }


    /**
     * Shows the progress bar and posts the password; PayPwdCallback hides it again and either
     * sends "off" or re-checks the switch.
     */
    void verifyPayPassword(String payPwd,Dialog dialog,Activity activity) {
        progressBar.setVisibility(View.VISIBLE);
        VerifyPayPwdHelper payPwdHelper = new VerifyPayPwdHelper(this.activity);
        payPwdHelper.setListener(new PayPwdCallback(this,activity));
        Map<String, String> pwdParams = new HashMap<>();
        pwdParams.put("pay_pwd", payPwd);
        payPwdHelper.sendPost(ApiConstants.VERIFY_PAY_PWD_URL, pwdParams);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast to String and the requested change is treated as done.
        onStatusSaved((String) response);
    }

    @Override
    public void onError(String errCode, String errMsg) {

        // The toast is shown only while an activity reference is held.
        if (activity != null) {
            UiUtils.showToast(activity, errMsg);
        }

        // A failed close clears closeAccepted before re-checking, so the listener restores "on"
        // without sending "on" again. A failed "on" clears checkAllowed before unchecking, so the
        // listener restores "off" without the close dialog, and the closed page shows again; the
        // pref is left as it was.
        if (pendingState == 0) {
            closeAccepted = false;
            switchBox.setChecked(true);
        } else {
            checkAllowed = false;
            switchBox.setChecked(false);
            // Same isAdded check as in onStatusSaved; commitAllowingStateLoss lets the swap go
            // through even after the state was saved.
            if (isAdded()) {
                getChildFragmentManager().beginTransaction().replace(R.id.balance_container, BalanceInterestClosedFragment.newInstance()).commitAllowingStateLoss();
            }
        }
    }
    /**
     * Stores the requested state as the pref that onCreateView reads next time. For an open
     * nothing else happens, since the listener already showed the open page. For a close it also
     * sets closeAccepted back, shows a toast and swaps in the closed page.
     */
    public void onStatusSaved(String response) {
        PrefsUtil.putInt("balance_open", pendingState);


        if (pendingState == 0) {
            closeAccepted = true;

            if (activity != null) {
                UiUtils.showToast(activity, "已关闭余额生息");
            }

            // The answer may come after the user has left (the fragment is no longer added) or
            // after the state was saved; a view made later shows the page from the pref.
            if (isAdded()) {
                getChildFragmentManager().beginTransaction().replace(R.id.balance_container, BalanceInterestClosedFragment.newInstance()).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(tag);
    }

}
