/*
 * Lets the user transfer out the investment named by the intent extra "ipid". Each onResume
 * fetches the figures through RedeemBalanceHelper, with this activity as its callback. Until
 * onSuccess or onError answers, the submit button is disabled and the progress bar shows, and
 * onSuccess stores the minimum and maximum amounts that the submit checks use. Tapping submit
 * checks the agreement box, the amount range and the pay password in that order. submitRedeem then
 * posts money and pay_pwd through RedeemHelper, whose answer goes to a RedeemCallback instead.
 */
package com.ixrotec.jdlcapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.helper.RedeemBalanceHelper;
import com.ixrotec.jdlcapp.helper.RedeemHelper;
import com.ixrotec.jdlcapp.model.RedeemInfo;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;

import java.util.HashMap;
import java.util.Map;

public class RedeemActivity extends BaseActivity implements ResultCallback<RedeemInfo> {
    ProgressBar progressBar;
    private TextView capitalText;
    private TextView incomeText;
    //转让费用
    TextView transferFeeText;
    private TextView processFeeText;
    TextView redeemFeeText;
    TextView balanceText;
    private CheckBox agreeCheckBox;
    private ClearEditText transferAmountInput;
    private ClearEditText payPasswordInput;
    Button redeemButton;

    /**
     * The last figures from onSuccess, kept as doubles and shown through String.valueOf.
     */
    double capital;
    double income;
    double redeemFee;
    double accountBalance;
    /**
     * Lower bound for the typed amount, taken from the response's transferFee. It stays 0.0 until
     * a fetch succeeds.
     */
    private double minRedeemAmount;
    /**
     * Upper bound for the typed amount, taken from maxTransferFee. It stays 0.0 until a fetch
     * succeeds.
     */
    private double maxRedeemAmount;

    /**
     * Goes into both the fetch URL and the submit URL.
     */
    private String investId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_payment);
        ActivityStack.getInstance().addActivity(this);

        // Read here so onResume and submitRedeem can build their URLs from it.
        investId = getIntent().getStringExtra("ipid");

        ImageButtonTitle titleLayout = (ImageButtonTitle) findViewById(R.id.redeem_title_layout);
        titleLayout.getLeftButton().setId(getResources().getInteger(R.integer.left_button_id));
        titleLayout.getLeftButton().setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.redeem_progress_bar);

        capitalText = (TextView) findViewById(R.id.tv_capital);
        incomeText = (TextView) findViewById(R.id.tv_income);
        transferFeeText = (TextView) findViewById(R.id.tv_transfer_fee);
        processFeeText = (TextView) findViewById(R.id.tv_process_fee);
        redeemFeeText = (TextView) findViewById(R.id.tv_redeem_fee);
        balanceText = (TextView) findViewById(R.id.tv_account_balance);
        transferAmountInput = (ClearEditText) findViewById(R.id.et_transfer_fee);
        payPasswordInput = (ClearEditText) findViewById(R.id.et_pay_pwd);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_info);

        redeemButton = (Button) findViewById(R.id.btn_redeem);
        redeemButton.setOnClickListener(this);
        TextView agreementLink = (TextView) findViewById(R.id.tv_redeem_agreement);
        agreementLink.setOnClickListener(this);

        // The watcher gets this activity, so it can reach its fields and views.
        transferAmountInput.addTextChangedListener(new RedeemAmountWatcher(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new helper on every resume, so coming back to the page fetches fresh figures.
        RedeemBalanceHelper helper = new RedeemBalanceHelper(this);
        helper.setListener(this);
        // The id is formatted into RELATION_REDEEM_BASE_URL here, while submitRedeem appends it to
        // RELATION_REDEEM_URL.
        String redeemUrl = String.format(ApiConstants.RELATION_REDEEM_BASE_URL, investId);
        Logger.debug("RedeemActivity", redeemUrl);
        helper.sendGet(redeemUrl, null);
        // Submit stays blocked until onSuccess or onError turns it back on.
        redeemButton.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; finishWithAnimation alone closes the page.
        finishWithAnimation();
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            // left title button, id taken from R.integer.left_button_id
            case 100:
                // Goes through onBackPressed so both exits share the animated finish.
                onBackPressed();
                break;
            case R.id.tv_redeem_agreement:
                Intent intent = new Intent(this, AgreementActivity.class);
                // Opens the agreement page with this URL and tag 5.
                String url = "https://m.app.example/page/agreement/5";
                intent.putExtra("url", url);
                intent.putExtra("tag", 5);
                startActivityWithAnimation(intent);
                break;
            case R.id.btn_redeem:
                // Each failed check shows a toast and returns without sending anything.
                if (!agreeCheckBox.isChecked()) {
                    UiUtils.showToast(this, "请先同意《示例平台债权转让协议》");
                    return;
                }
                String transferFeeStr = transferAmountInput.getText().toString();
                // A lone point is no amount yet, and Double.valueOf would throw on it.
                if (TextUtils.isEmpty(transferFeeStr) || transferFeeStr.equals(".")) {
                    UiUtils.showToast(this, "请输入出让金额");
                    return;
                }
                // With minRedeemAmount 100.0, the input "50" stops here. The input "100" passes,
                // because the test is strictly less than.
                if (Double.valueOf(transferFeeStr) < minRedeemAmount) {
                    UiUtils.showToast(this, "出让金额不能小于最小出让金" + minRedeemAmount + "元");
                    return;
                }
                // With maxRedeemAmount 5000.0, the input "5000" passes and "5000.01" stops here.
                if (Double.valueOf(transferFeeStr) > maxRedeemAmount) {
                    UiUtils.showToast(this, "出让金额不能超出最大出让金" + maxRedeemAmount + "元");
                    return;
                }
                String payPwd = payPasswordInput.getText().toString();
                if (TextUtils.isEmpty(payPwd)) {
                    UiUtils.showToast(this, "请输入支付密码");
                    return;
                }
                // Only the length is checked, so any six or more characters are sent as typed.
                if (payPwd.length() < 6) {
                    UiUtils.showToast(this, "支付密码至少为6位,请重新输入");
                    return;
                }
                this.submitRedeem(transferFeeStr, payPwd);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the amount string exactly as typed, not the parsed double.
     */
    private void submitRedeem(String fee, String pwd) {
        RedeemHelper redeemHelper = new RedeemHelper(this);
        // The post reports to a RedeemCallback built with this activity, not to onSuccess or
        // onError below.
        redeemHelper.setListener(new RedeemCallback(this));
        Map<String, String> params = new HashMap<>();
        params.put("money", fee);
        params.put("pay_pwd", pwd);
        String url = ApiConstants.RELATION_REDEEM_URL + investId;
        redeemHelper.sendPost(url, params);
        // Blocks further taps while the post is out.
        progressBar.setVisibility(View.VISIBLE);
        redeemButton.setClickable(false);
    }

    @Override
    public void onSuccess(RedeemInfo data) {
        redeemButton.setClickable(true);
        progressBar.setVisibility(View.GONE);
        capital = data.capital;
        income = data.investmentIncome;
        // The response's transferFee becomes both the minimum amount and the value in the
        // transfer-fee field.
        minRedeemAmount = data.transferFee;
        redeemFee = data.redeemMoney;
        accountBalance = data.balanceAmount;
        maxRedeemAmount = data.maxTransferFee;

        capitalText.setText(String.valueOf(capital));
        incomeText.setText(String.valueOf(income));
        transferFeeText.setText(String.valueOf(minRedeemAmount));
        redeemFeeText.setText(String.valueOf(redeemFee));
        balanceText.setText(String.valueOf(accountBalance));
        processFeeText.setText(String.valueOf(data.processFee));
    }

    @Override
    public void onError(String code, String desc) {
        redeemButton.setClickable(true);
        progressBar.setVisibility(View.GONE);
    }

}
