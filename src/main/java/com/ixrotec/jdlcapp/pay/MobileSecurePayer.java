/*
 * Stand-in for the card-payment SDK's MobileSecurePayer, which is not available to this build. It
 * opens no payment screen and takes no money: every pay call is answered "not paid" through the
 * Handler it is given, as message what (1 from both callers) with obj
 *   {"ret_code":"9999","ret_msg":"支付功能暂不可用"}
 * Both pay result handlers (ChargeActivity, AddChargeCardFragment) treat any ret_code other than
 * "0000" and "2008" as a failure and show the tips dialog "支付功能暂不可用\n状态码：9999".
 * Only a test may set another answer, through setAnswer.
 */
package com.ixrotec.jdlcapp.pay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

    private static final String NOT_PAID = "{\"ret_code\":\"9999\",\"ret_msg\":\"支付功能暂不可用\"}";

    private static String answer = NOT_PAID;

    /**
     * For tests only: the JSON answer of the next pay calls, e.g.
     * {"ret_code":"0000","ret_msg":"","result_pay":"SUCCESS"}; null restores the not-paid answer.
     */
    public static void setAnswer(String json) {
        answer = json != null ? json : NOT_PAID;
    }

    // 发起支付；结果通过handler以消息what返回。返回true表示支付已发起
    public boolean pay(String orderJson, Handler handler, int what, Activity activity, boolean isTestServer) {
        handler.obtainMessage(what, answer).sendToTarget();
        return true;
    }
}
