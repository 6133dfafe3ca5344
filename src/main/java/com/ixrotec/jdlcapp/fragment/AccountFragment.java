/*
 * Shows the signed-in user's account summary and sends taps on its tiles to other screens. Once
 * the host activity exists, onActivityCreated builds an AccountInfoHelper with this fragment as
 * listener and requests the account URL. onSuccess fills the counters and text and stores the
 * balance and withdrawal amount in AppController for other screens. onError turns the tiles back
 * on and, for codes -2 or -5, sends the user to login. A local login broadcast caught by
 * LoginReceiver hides the login panel and reloads, and so does a screen opened with REQUEST_CODE
 * that returns RESULT_OK.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.AccountDetailActivity;
import com.ixrotec.jdlcapp.activity.ChargeActivity;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.helper.AccountInfoHelper;
import com.ixrotec.jdlcapp.model.AccountInfo;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.CountTextView;
import com.umeng.analytics.MobclickAgent;

public class AccountFragment extends BaseFragment2 implements View.OnClickListener,
        ResultCallback<AccountInfo> {

    private Button chargeButton;

    private static final String TAG = AccountFragment.class.getSimpleName();
    /**
     * Shared by the charge screen and the detail screens, so a RESULT_OK from either one reloads
     * the summary in onActivityResult.
     */
    private static final int REQUEST_CODE = 1001;

    private final String logTag = "AccountFragment";

    private AccountInfoHelper presenter;

    private CountTextView totalAssetsText,
            investingText, withdrawText;

    private TextView balanceText,
            profitsText, remainCountText, balanceProfitsText;

    private View investLayout, withdrawLayout, balanceLayout,
            profitsLayout, bonusLayout, remainPaymentLayout,
            redeemLayout, bankCardLayout, balanceBonusLayout,
            friendsLayout; // 投资中，可提现，余额，总收益，奖励，待回款

    private boolean canInvest, canRecharge;

    // 0,1,2,3,4,5
    // 投资中，可提现，余额，总收益，奖励，待回款
    // 6 银行卡, 7 余额生息 ,8 好友邀请 ,9,10 登录注册
    private int clickedTag;

    private ProgressBar progressBar;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    /**
     * Login prompt panel. It is shown when the saved "login" flag is false or after a -2/-5 error,
     * and LoginReceiver hides it.
     */
    private View loginLayout;

    public AccountFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account, container, false);
        loginLayout = rootView.findViewById(R.id.layout_login);
        // Without a saved login flag, the panel is shown and the receiver is registered, so a
        // later login broadcast can hide it and load the account.
        if (!PrefsUtil.getBoolean("login", false)) {
            loginLayout.setVisibility(View.VISIBLE);
            registerLoginReceiver();
        }
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.account_progress_bar);
        rootView.findViewById(R.id.btn_login).setOnClickListener(this);
        rootView.findViewById(R.id.btn_register).setOnClickListener(this);
        totalAssetsText = (CountTextView) rootView.findViewById(R.id.tv_account_total_assets);
        investingText = (CountTextView) rootView.findViewById(R.id.tv_account_investing_money);
        withdrawText = (CountTextView) rootView.findViewById(R.id.tv_account_withdraw_money);
        balanceText = (TextView) rootView.findViewById(R.id.tv_account_balance);
        profitsText = (TextView) rootView.findViewById(R.id.tv_account_profits);
        remainCountText = (TextView) rootView.findViewById(R.id.tv_account_remain_count);
        balanceProfitsText = (TextView) rootView.findViewById(R.id.tv_account_balance_profits);

        investLayout = rootView.findViewById(R.id.layout_account_invest);
        withdrawLayout = rootView.findViewById(R.id.layout_account_withdraw);
        balanceLayout = rootView.findViewById(R.id.layout_account_balance);
        profitsLayout = rootView.findViewById(R.id.layout_account_profits);
        bonusLayout = rootView.findViewById(R.id.layout_account_bonus);
        remainPaymentLayout = rootView.findViewById(R.id.layout_account_remain_payment);
        redeemLayout = rootView.findViewById(R.id.layout_account_redeem);
        bankCardLayout = rootView.findViewById(R.id.layout_account_bank_card);
        balanceBonusLayout = rootView.findViewById(R.id.layout_account_balance_bonus);
        friendsLayout = rootView.findViewById(R.id.layout_account_friends);
        investLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
        balanceBonusLayout.setOnClickListener(this);
        remainPaymentLayout.setOnClickListener(this);
        redeemLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        profitsLayout.setOnClickListener(this);
        bonusLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        // The charge button lives in the host activity's layout, not in this fragment's view, so
        // it must already be inflated there; activity is set in onAttach, which runs before
        // onCreateView.
        chargeButton = (Button) activity.findViewById(R.id.btn_main_charge);
        chargeButton.setOnClickListener(this);
    }

    private LoginReceiver receiver;
    private LocalBroadcastManager broadcastManager;

    private void registerLoginReceiver() {
        // One receiver serves every later call (a login error after the login panel, a view made
        // again) until onDetach unregisters it.
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter("com.ixrotec.jdlcapp.LOGINBROADCAST");
        receiver = new LoginReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here, so any loadAccountInfo call depends on onActivityCreated
        // having run first.
        presenter = new AccountInfoHelper(activity);
        presenter.setListener(this);
        // The spinner stays up until onSuccess or onError hides it.
        progressBar.setVisibility(View.VISIBLE);
        loadAccountInfo();
    }

    /**
     * The tiles stay unclickable while the request runs; onSuccess and onError both turn them
     * back on.
     */
    private void loadAccountInfo() {
        presenter.sendGet(ApiConstants.ACCOUNT_URL, null);
        setButtonsClickable(false);
    }

    @Override
    public void onClick(View view) {
        // Each view id maps to a tag: 11 for charge, 10 for register, 9 for login, 12 for redeem,
        // and the rest as listed at clickedTag. An id not in the list leaves clickedTag as it was.
        switch (view.getId()) {
            case R.id.btn_main_charge:
                clickedTag = 11;
                break;
            case R.id.btn_register:
                clickedTag = 10;
                break;
            case R.id.btn_login:
                clickedTag = 9;
                break;
            case R.id.layout_account_balance_bonus:
                clickedTag = 7;
                break;
            case R.id.layout_account_bank_card:
                // The bank card tile needs a non-empty bound mobile number, and it stops when
                // UiUtils.checkRealNameAllowed returns true; either case leaves without
                // navigating.
                if (TextUtils.isEmpty(PrefsUtil.getString("bind_mobile"))) {
                    UiUtils.showBindMobileDialog(activity);
                    return;
                }
                if (UiUtils.checkRealNameAllowed(activity))
                    return;
                clickedTag = 6;
                break;
            case R.id.layout_account_balance:
                clickedTag = 2;
                break;
            case R.id.layout_account_bonus:
                clickedTag = 4;
                break;
            case R.id.layout_account_friends:
                clickedTag = 8;
                break;
            case R.id.layout_account_invest:
                clickedTag = 0;
                break;
            case R.id.layout_account_profits:
                clickedTag = 3;
                break;
            case R.id.layout_account_redeem:
                clickedTag = 12;
                break;
            case R.id.layout_account_remain_payment:
                clickedTag = 5;
                break;
            case R.id.layout_account_withdraw:
                clickedTag = 1;
                break;
            default:
                break;
        }
        // Charge logs its analytics event first, then repeats the bound-mobile and real-name
        // checks, so the event is counted even when a check stops the tap.
        if (clickedTag == 11) {
            MobclickAgent.onEvent(activity, "btnAccountCharge");
            if (TextUtils.isEmpty(PrefsUtil.getString("bind_mobile"))) {
                UiUtils.showBindMobileDialog(activity);
                return;
            }
            if (UiUtils.checkRealNameAllowed(activity))
                return;
            Intent intent = new Intent(activity, ChargeActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
            activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
        } else if (clickedTag == 9 || clickedTag == 10) {
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("tag", clickedTag);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
        } else {
            Intent intent = new Intent(activity, AccountDetailActivity.class);
            intent.putExtra("tag", clickedTag);
            startActivityForResult(intent, REQUEST_CODE);
            activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult" + requestCode + "  " + resultCode);
        // Reload only when a screen opened with REQUEST_CODE finished with RESULT_OK.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // If no presenter exists yet, one is created here before the reload is sent.
            if (presenter == null) {
                presenter = new AccountInfoHelper(activity);
            }
            loadAccountInfo();
        }
    }

    @Override
    public void onSuccess(AccountInfo data) {
        try {
            // The spinner and tiles are restored first, so they recover even if a later parse
            // throws.
            progressBar.setVisibility(View.GONE);
            setButtonsClickable(true);

            // These are stored before any parsing, so they survive a malformed number below.
            // BalanceFragment parses accountBalance as the balance.
            AppController.accountBalance = data.account_balance;
            AppController.withdrawingAmount = data.withdrawal_fee;

            // Each amount is parsed with Double.valueOf. A null or non-numeric value throws, the
            // catch prints it, and every field set after that point keeps its old value.
            totalAssetsText.animateNumber(Double.valueOf(data.property_total));
            investingText.animateNumber(Double.valueOf(data.investing_fee));
            withdrawText.animateNumber(Double.valueOf(data.withdrawal_fee));
            balanceText.setText(UiUtils.formatMoney(Double.valueOf(data.account_balance)));
            canInvest = data.riskFlags.canInvest;
            canRecharge = data.riskFlags.canRecharge;
            profitsText.setText(UiUtils.formatMoney(Double.valueOf(data.net_income)));
            remainCountText.setText("剩余" + data.repayment_nums + "笔回款");
            // yesx_enabled 0 means off; any other value means on.
            if (data.yesx_enabled == 0) {
                balanceProfitsText.setText("未开启");
            } else {
                balanceProfitsText.setText("已开启");
            }
            // The switch value is persisted under "balance_open" as the raw integer, not the
            // on/off text.
            PrefsUtil.putInt("balance_open",
                    data.yesx_enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Covers the charge button and the ten tiles; the login and register buttons are not touched
     * here.
     */
    private void setButtonsClickable(boolean clickable) {
        chargeButton.setClickable(clickable);
        investLayout.setClickable(clickable);
        withdrawLayout.setClickable(clickable);
        balanceLayout.setClickable(clickable);
        profitsLayout.setClickable(clickable);
        bonusLayout.setClickable(clickable);
        remainPaymentLayout.setClickable(clickable);
        redeemLayout.setClickable(clickable);
        bankCardLayout.setClickable(clickable);
        balanceBonusLayout.setClickable(clickable);
        friendsLayout.setClickable(clickable);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        setButtonsClickable(true);
        progressBar.setVisibility(View.GONE);
        // Codes -2 and -5 show the login panel, clear the session and open login through
        // showLoginPage, and register the receiver so that a finished login reloads the account.
        // Other codes only restore the UI.
        if (errorCode.equals("-2")
                || errorCode.equals("-5")) {
            loginLayout.setVisibility(View.VISIBLE);
            showLoginPage();
            registerLoginReceiver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are logged under the same logTag so the two can be paired.
        Logger.logPageStart(logTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(logTag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The receiver exists only if registerLoginReceiver ran; otherwise there is nothing to
        // unregister.
        if (receiver != null && broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a match, it hides the login panel and shows the spinner and the activity's charge
            // button, then reloads; onSuccess or onError turns the spinner off again.
            if (intent.getAction().equals("com.ixrotec.jdlcapp.LOGINBROADCAST")) {
                loginLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.btn_main_charge).setVisibility(View.VISIBLE);
                loadAccountInfo();
            }
        }
    }
}
