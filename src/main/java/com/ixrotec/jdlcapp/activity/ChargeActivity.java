/*
 * Lets the user enter a charge amount and pay it with a bound bank card. onCreate asks the server
 * for the card, and the answer comes back to onSuccess or onError, which fill the card view, set
 * bankCardId and store the "is_info_read" flag. The next step checks the amount, stores it in
 * AppController.chargeAmount and reads that flag. Without a card the user goes to
 * ChargeFirstActivity. With one, an order is posted through ChargePayOrderHelper with a
 * ChargeOrderCallback. pay turns an order into JSON for MobileSecurePayer, and PayResultHandler
 * reads the payment result and shows a dialog.
 */
package com.ixrotec.jdlcapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.helper.ChargeBankCardHelper;
import com.ixrotec.jdlcapp.helper.ChargePayOrderHelper;
import com.ixrotec.jdlcapp.model.BankInfo;
import com.ixrotec.jdlcapp.model.ChargePayOrder;
import com.ixrotec.jdlcapp.pay.BaseHelper;
import com.ixrotec.jdlcapp.pay.MobileSecurePayer;
import com.ixrotec.jdlcapp.pay.PayOrderUtil;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;
import com.ixrotec.jdlcapp.views.LButtonRTextTitle;
import com.ixrotec.jdlcapp.widget.ListenerSpan;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChargeActivity extends BaseActivity implements ResultCallback<BankInfo> {
    Button nextButton;
    ProgressBar progressBar;
    private View bankCardLayout;

    /**
     * The text here is read and checked by the next step; a ChargeAmountWatcher is attached to it
     * in onCreate.
     */
    private ClearEditText amountInput;
    // 银行卡ID
    private String bankCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        ActivityStack.getInstance().add(this);
        progressBar = (ProgressBar) findViewById(R.id.pb_load);
        bankCardLayout = findViewById(R.id.charge_bank_card_layout);
        LButtonRTextTitle chargeTitle = (LButtonRTextTitle) findViewById(R.id.charge_title_layout);
        // Both title buttons get their ids from integer resources and send clicks to this
        // activity, and onViewClick picks its action by view id.
        chargeTitle.getLeftButton().setId(getResources().getInteger(R.integer.left_button_id));
        chargeTitle.getLeftButton().setOnClickListener(this);
        chargeTitle.getRightButton().setId(getResources().getInteger(R.integer.right_button_id));
        chargeTitle.getRightButton().setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_charge_next_step);
        nextButton.setOnClickListener(this);
        amountInput = (ClearEditText) findViewById(R.id.et_charge_count);
        amountInput.addTextChangedListener(new ChargeAmountWatcher(this));

        TextView agreementView = (TextView) findViewById(R.id.tv_charge_agreement);
        // This movement method makes the text view pass taps to any clickable spans set on its
        // text.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        String agreementText = getResources().getString(R.string.charge_str_charge_agreement);
        SpannableString agreementSpans = new SpannableString(agreementText);
        ListenerSpan firstAgreementSpan = new ListenerSpan(new ChargeAgreementListener(this));
        ListenerSpan secondAgreementSpan = new ListenerSpan(new ChargeSecondAgreementListener(this));
        // The spans use fixed character offsets, and the end offset is exclusive. Indexes 2 to 16
        // go to the first listener, and 18 to the end go to the second; the character at index 17
        // stays plain. The string needs at least 18 characters, and the offsets must change if its
        // wording changes.
        agreementSpans.setSpan(firstAgreementSpan, 2, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementSpans.setSpan(secondAgreementSpan, 18, agreementSpans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan firstFgSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
        agreementSpans.setSpan(firstFgSpan, 2, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan secondFgSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
        agreementSpans.setSpan(secondFgSpan, 18, agreementSpans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(agreementSpans);

        ChargeBankCardHelper helper = new ChargeBankCardHelper(this);
        helper.setListener(this);
        // With no network nothing is fetched, the next button stays clickable, and "is_info_read"
        // keeps whatever value an earlier run stored.
        if (NetworkUtils.isNetworkAvailable(this)) {
            helper.sendGet(ApiConstants.FETCH_SAFE_CARD_URL, null);
            // Next step stays blocked until onSuccess or onError answers the card fetch; both
            // re-enable it and hide the progress bar.
            nextButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            UiUtils.showToastById(this, R.string.public_str_network_error);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case 100:
                closePage();
                break;
            case 101:
                // Opens AgreementActivity, passing a page url and a tag of 4 as extras.
                Intent limitInfoIntent = new Intent(this, AgreementActivity.class);
                limitInfoIntent.putExtra("url", "https://m.finance-app.example/page/agreement/4");
                limitInfoIntent.putExtra("tag", 4);
                openPage(limitInfoIntent);
                break;
            // 下一步
            case R.id.btn_charge_next_step:
                // The button is disabled while the step runs, and each early return below enables
                // it again so the user can retry.
                nextButton.setClickable(false);
                String amount = amountInput.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    UiUtils.showToast(this, "请输入充值金额");
                    nextButton.setClickable(true);
                    return;
                }
                // Amounts below 0.01 are refused. For example, "0" and "0.001" both get the
                // zero-amount toast.
                if (Double.valueOf(amount) < 0.01) {
                    UiUtils.showToast(this, "充值金额不能为0");
                    nextButton.setClickable(true);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    UiUtils.showToastById(this, R.string.public_str_network_error);
                    nextButton.setClickable(true);
                    return;
                }
                // The typed amount is kept in AppController.chargeAmount. PayResultHandler adds it
                // to AppController.accountBalance on a successful payment.
                AppController.chargeAmount = amount;
                // The flag is written by onSuccess: true only when a card came back. Without it
                // the user is sent to ChargeFirstActivity instead of creating an order.
                boolean hasCard = PrefsUtil.getBoolean("is_info_read", false);
                if (!hasCard) {
                    nextButton.setClickable(true);
                    Intent intent = new Intent(this, ChargeFirstActivity.class);
                    // Request code 101 is checked in onActivityResult. If ChargeFirstActivity
                    // returns RESULT_OK, this page closes too.
                    startActivityForResult(intent, 101);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                    return;
                } else {
                    // On this path the next button is left unclickable, and the progress bar shows
                    // while the order request runs. ChargeOrderCallback is given the amount along
                    // with the order response.
                    progressBar.setVisibility(View.VISIBLE);
                    ChargePayOrderHelper helper = new ChargePayOrderHelper(this);
                    helper.setListener(new ChargeOrderCallback(this, amount));
                    Map<String, String> params = new HashMap<>();
                    params.put("money", amount);
                    params.put("card_no", "");
                    helper.sendPost(ApiConstants.CREATE_ORDER_URL, params);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes RESULT_OK up to whoever started this page before closing it, so a success reached
        // through ChargeFirstActivity travels back one more level.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            closePage();
        }
    }

    /**
     * Returns false and shows a toast, without calling the payer, while bankCardId is empty.
     * bankCardId is only set by onSuccess with a non-null card. The payment result comes back to
     * PayResultHandler as message what 1.
     */
    public boolean pay(ChargePayOrder chargePayOrder, String amount) {
        boolean isOk = true;
        if (TextUtils.isEmpty(bankCardId)) {
            UiUtils.showToast(this, "下单失败,请稍后重试");
            isOk = false;
        } else {
            // The name, pay number, id number, uid, bind phone and register time come from the
            // server order. Only the amount and bankCardId come from this page.
            String jsonStr = BaseHelper.toJSONString(PayOrderUtil.constructPreCardPayOrder(
                    chargePayOrder.user_info_name, chargePayOrder.payNo, chargePayOrder.user_info_no_id_card,
                    chargePayOrder.user_info_uid, amount, bankCardId, chargePayOrder.user_info_bind_phone,
                    chargePayOrder.user_info_dt_register));
            MobileSecurePayer payer = new MobileSecurePayer();
            // The result of pay is whatever the payer returns here.
            isOk = payer.pay(jsonStr, new PayResultHandler(this), 1, this, false);
        }
        return isOk;
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    public void onSuccess(BankInfo bankInfo) {
        nextButton.setClickable(true);
        progressBar.setVisibility(View.GONE);
        // A null answer means no bound card. The flag is cleared so the next step opens
        // ChargeFirstActivity, and the card layout stays hidden.
        if (bankInfo == null) {
            PrefsUtil.putBoolean("is_info_read", false);
        } else {
            PrefsUtil.putBoolean("is_info_read", true);
            bankCardLayout.setVisibility(View.VISIBLE);
            bankCardId = bankInfo.bankNoAgree;
            // The drawable name is built from bankCode in lower case, e.g. "XY" looks up
            // "icon_bank_xy".
            int bankLogoId = UiUtils.getDrawableId("icon_bank_" + bankInfo.bankCode.toLowerCase());
            ImageView bankLogo = (ImageView) bankCardLayout.findViewById(R.id.iv_bank_logo);
            TextView bankName = (TextView) bankCardLayout.findViewById(R.id.tv_bank_name);
            TextView bankCardNo = (TextView) bankCardLayout.findViewById(R.id.tv_card_no);
            bankLogo.setImageResource(bankLogoId);
            // Only the value of bankCardNum is shown in clear, after the fixed masked prefix.
            StringBuilder bankCardNoBuilder = new StringBuilder("**** **** **** ");
            bankCardNoBuilder.append(bankInfo.bankCardNum);
            bankName.setText(bankInfo.bankName);
            bankCardNo.setText(bankCardNoBuilder.toString());
        }
    }

    @Override
    public void onError(String code, String error) {
        nextButton.setClickable(true);
        progressBar.setVisibility(View.GONE);
        // Codes "-2" and "-5" clear the session and open the user page. Any other code only shows
        // the server's message as a toast.
        if (code.equals("-2")
                || code.equals("-5")) {
            openUserCenter();
        } else {
            UiUtils.showToast(this, error);
        }
    }

    public void openUserCenter() {
        // The session is cleared before UserActivity is opened with tag 9.
        UiUtils.clearUserSession();
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("tag", 9);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
    }

    /**
     * Static nested Handler that keeps only the activity it was given and uses it as the parent of
     * the result dialogs.
     */
    static class PayResultHandler extends Handler {
        private Activity activity;

        public PayResultHandler(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            String payResult;
            payResult = (String) msg.obj;
            // Only what 1, the code pay passes to the payer, is read. Other messages go straight
            // to the base handler.
            switch (msg.what) {
                case 1: {
                    resolvePayResult(payResult);
                    break;
                }
            }
            super.handleMessage(msg);
        }

        public void resolvePayResult(String payResult) {
            JSONObject objContent = BaseHelper.string2JSON(payResult);
            String retCode = objContent.optString("ret_code");
            String retMsg = objContent.optString("ret_msg");
            // Only "0000" with result_pay SUCCESS counts as paid. The amount is then added to
            // accountBalance, e.g. "100" + "50" gives 150.0 before formatAmountPlain. chargeAmount is
            // then cleared, so the next step must set it again before another success.
            if ("0000".equals(retCode)) {
                String resultPay = objContent.optString("result_pay");
                if ("SUCCESS".equalsIgnoreCase(resultPay)) {
                    AppController.accountBalance = UiUtils.formatAmountPlain(Double.valueOf(AppController.accountBalance).doubleValue() + Double.valueOf(AppController.chargeAmount).doubleValue());
                    AppController.chargeAmount = "";
                    BaseHelper.showPayTipsDialog(this.activity, "充值成功", true);
                } else {
                    BaseHelper.showPayTipsDialog(this.activity, retMsg + "\n状态码：" + retCode, false);
                }
            } else if ("2008".equals(retCode)) {
                String resultPay = objContent.optString("result_pay");
                if ("PROCESSING".equalsIgnoreCase(resultPay)) {
                    BaseHelper.showPayTipsDialog(this.activity, retMsg + "\n状态码：" + retCode, false);
                }
            } else {
                BaseHelper.showPayTipsDialog(this.activity, retMsg + "\n状态码：" + retCode, false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket each time this page is visible for
        // Logger.
        Logger.logPageStart(ChargeActivity.class.getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logPageEnd(ChargeActivity.class.getName());
    }
}
