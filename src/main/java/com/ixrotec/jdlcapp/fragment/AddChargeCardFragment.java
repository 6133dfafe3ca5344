/*
 * Collects a bank card number, asks the server to create a charge order for it, then hands that
 * order to the mobile payer and reacts to the payment result. A click on the next button checks
 * the number's length and the network, disables the button and posts money and card_no.
 * CardPreBindCallback then stores the returned order in AppController.chargeOrder, re-enables the
 * button and calls payCardOrder. PayResultHandler reads the payer's message 1, adds the amount to
 * the balance on success and then posts the safe card binding for the same order number. The card
 * number lives in the static cardNo so the callback and the static handler can read it after the
 * click has returned.
 */
package com.ixrotec.jdlcapp.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.helper.BindSafeCardHelper;
import com.ixrotec.jdlcapp.helper.ChargePayOrderHelper;
import com.ixrotec.jdlcapp.model.ChargePayOrder;
import com.ixrotec.jdlcapp.pay.BaseHelper;
import com.ixrotec.jdlcapp.pay.MobileSecurePayer;
import com.ixrotec.jdlcapp.pay.PayOrderUtil;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加充值卡界面
 */
public class AddChargeCardFragment extends android.support.v4.app.Fragment implements View.OnClickListener, ResultCallback {

    private static final String TAG = Logger.tagFor(AddChargeCardFragment.class);
    private final String tag = "AddChargeCardFragment";
    /**
     * Static so that CardPreBindCallback and the static PayResultHandler, which holds no fragment
     * reference, can read the number typed at the last click; each new click overwrites it.
     */
    static String cardNo;
    Button nextButton;
    private ClearEditText cardNoInput;
    FragmentActivity activity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for toasts, dialogs and helpers; the cast throws ClassCastException if the host is
        // not a FragmentActivity.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_charge_card, container, false);
        nextButton = (Button) view.findViewById(R.id.btn_card_info_next_step);
        nextButton.setOnClickListener(this);
        cardNoInput = (ClearEditText) view.findViewById(R.id.et_card_no);

        return view;
    }


    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_card_info_next_step:
                cardNo = cardNoInput.getText().toString();
                // An empty field only shows a toast; the switch then reaches its break and no
                // request is sent.
                if (TextUtils.isEmpty(cardNo)) {
                    UiUtils.showToast(activity, "银行卡号不能为空");

                } else if (cardNo.length() < 16 || cardNo.length() > 20) {
                    // Accepted lengths are 16 to 20 characters inclusive, so 15 or 21 characters
                    // stop here and 16 goes on; only the length is checked, not the characters
                    // themselves.
                    UiUtils.showToast(activity, "请输入正确的银行卡号");
                    return;
                } else {
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        UiUtils.showToastById(activity, R.string.public_str_network_error);
                        return;
                    } else {
                        // Blocks repeated clicks while the order request is out;
                        // CardPreBindCallback makes the button clickable again on both success and
                        // error.
                        nextButton.setClickable(false);
                        ChargePayOrderHelper payHelper = new ChargePayOrderHelper(activity);
                        payHelper.setListener(new CardPreBindCallback(this));
                        Map<String, String> params = new HashMap<>();
                        // The amount sent is AppController.chargeAmount. PayResultHandler adds this
                        // same value to accountBalance when payment succeeds.
                        params.put("money", AppController.chargeAmount);
                        params.put("card_no", cardNo);

                        // The answer arrives in CardPreBindCallback, which continues with
                        // payCardOrder using the static cardNo.
                        payHelper.sendPost(ApiConstants.CREATE_ORDER_URL, params);
                    }

                }
                break;
        }
    }

    /**
     * Builds the first pre-card order from the user fields of AppController.chargeOrder, plus the
     * current charge amount and the given card number. AppController.chargeOrder must already have
     * been set by CardPreBindCallback. The order is turned into a JSON string and passed to the
     * payer, whose result goes to a new PayResultHandler; the boolean returned is what pay
     * returns.
     */
    boolean payCardOrder(String cardNo) {
        ChargePayOrder order = AppController.chargeOrder;
        String orderInfo = BaseHelper.toJSONString(PayOrderUtil.constructFirstPreCardPayOrder(order.user_info_name, order.payNo, order.user_info_no_id_card, order.user_info_uid, AppController.chargeAmount, cardNo, order.user_info_bind_phone, order.user_info_dt_register));
        MobileSecurePayer payer = new MobileSecurePayer();
        return payer.pay(orderInfo, new PayResultHandler(activity), 1, activity, false);
    }


    public void logInfo(String msg) {
        Logger.debug(TAG, msg + "   ");
    }

    @Override
    public void onSuccess(Object obj) {
        logInfo((String) obj);
    }

    @Override
    public void onError(String errCode, String errMsg) {
        Logger.debug(TAG, errMsg);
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

    /**
     * Holds only the activity; the order number and card number come from
     * AppController.chargeOrder and the outer static cardNo rather than from a fragment instance.
     */
    static class PayResultHandler extends Handler {
        Activity activity;

        public PayResultHandler(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {

            // The payer's result arrives as a JSON string in msg.obj; only message code 1 is
            // handled, and every other code goes straight on to the base handler.
            String result = (String) msg.obj;

            switch (msg.what) {
                case 1: {

                    JSONObject jsonObject = BaseHelper.string2JSON(result);
                    String retCode = jsonObject.optString("ret_code");
                    String retMsg = jsonObject.optString("ret_msg");
                    // Only "0000" with result_pay "SUCCESS" updates accountBalance. Any other
                    // result_pay under "0000" shows the message with its code.
                    if ("0000".equals(retCode)) {
                        //success
                        String payResult = jsonObject.optString("result_pay");
                        if ("SUCCESS".equalsIgnoreCase(payResult)) {
                            // For example, accountBalance "100.00" and chargeAmount "50" give 150.0,
                            // which formatAmountPlain then formats. Double.valueOf throws
                            // NumberFormatException if either string is empty or not numeric.
                            AppController.accountBalance = UiUtils.formatAmountPlain(Double.valueOf(AppController.accountBalance) + Double.valueOf(AppController.chargeAmount));

                            // Cleared once it has been added to the balance, so the amount of this
                            // charge is not counted again.
                            AppController.chargeAmount = "";

                            BaseHelper.showPayTipsDialog(activity, "充值成功", true);
                            // Binding runs only after a successful payment and uses the order
                            // number kept in AppController.chargeOrder.
                            submitCardBind();

                        } else {
                            BaseHelper.showPayTipsDialog(activity, retMsg + "\n状态码：" + retCode, false);

                        }

                    } else if ("2008".equals(retCode)) {
                        // Under 2008 only PROCESSING shows a dialog; any other result_pay value
                        // shows nothing at all.
                        String payResult = jsonObject.optString("result_pay");
                        if ("PROCESSING".equalsIgnoreCase(payResult)) {
                            BaseHelper.showPayTipsDialog(activity, retMsg + "\n状态码：" + retCode, false);

                        }
                    } else {
                        // Every other ret_code shows the server's message together with its code.
                        BaseHelper.showPayTipsDialog(activity, retMsg + "\n状态码：" + retCode, false);
                    }


                    break;
                }
                default:
                    break;
            }

            super.handleMessage(msg);

        }

        //绑定安全卡
        private void submitCardBind() {
            try {
                // Waits two seconds on the calling thread before sending the bind request; an
                // interruption skips the request and only prints the stack trace.
                Thread.sleep(2000);
                BindSafeCardHelper bindCardHelper = new BindSafeCardHelper(activity);
                // Results go to CardBindCallback, which shows its toasts through this handler's
                // activity.
                bindCardHelper.setListener(new CardBindCallback(this));
                Map<String, String> param = new HashMap<>();
                Logger.debug(TAG, AppController.chargeOrder.payNo);
                // The bind pairs the pay order number from the charge order with the same card
                // number that was used for the payment.
                param.put("no_order", AppController.chargeOrder.payNo);
                param.put("no_card", cardNo);
                bindCardHelper.sendPost(ApiConstants.BIND_SAFE_CARD_URL, param);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }


        }
    }


}
