package com.ixrotec.jdlcapp;

import static com.ixrotec.jdlcapp.InvestJobsTest.call;
import static com.ixrotec.jdlcapp.InvestJobsTest.get;
import static com.ixrotec.jdlcapp.InvestJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ixrotec.jdlcapp.activity.BindIDActivity;
import com.ixrotec.jdlcapp.activity.InvestActivity;
import com.ixrotec.jdlcapp.activity.PlanDetailActivity;
import com.ixrotec.jdlcapp.activity.RedeemActivity;
import com.ixrotec.jdlcapp.stubserver.StubServer;
import com.ixrotec.jdlcapp.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The invest amount checks, the expected profit per repay type, and the redeem checks and fees. */
@RunWith(RobolectricTestRunner.class)
public class InvestRulesTest {

    @Before
    public void loggedIn() {
        InvestJobsTest.logIn(StubServer.SEED_MOBILE);
    }

    @Test
    public void investAmountChecks() throws Exception {
        InvestActivity invest = invest(2).get();
        assertEquals("请输入投资金额", confirm(invest, ""));
        int open = get("loans/2").getInt("unfinished");
        assertEquals("投资金额超出项目余额，请重新输入", confirm(invest, String.valueOf(open + 1)));
        assertEquals("超出可投金额", text(invest, R.id.tv_future_profits));
        assertEquals("投资金额最少为：1000 元", confirm(invest, "999"));
        // More than the balance passes the screen; the server refuses it.
        double balance = get("account").getDouble("account_balance");
        confirm(invest, String.valueOf((long) balance + 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_invest_confirm).performClick();
        TestSupport.idleUntil(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(balance, get("account").getDouble("account_balance"), 0.001);

        // A new user: the server's invest flag asks for the real name first, then a balance
        // below the minimum investment asks for a charge.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        call("POST", "sms-code/register", "phone=" + phone);
        InvestJobsTest.ak = call("POST", "user/register", "username=" + phone + "&password=abc123456&captcha="
                + TestSupport.server().lastSmsCode(phone)).getJSONObject("result").getString("AK");
        PrefsUtil.putString("ak", InvestJobsTest.ak);
        PrefsUtil.putString("bind_mobile", phone);
        PrefsUtil.putInt("real_name_status", 1);
        ActivityController<InvestActivity> controller = invest(2);
        confirm(controller.get(), "1000");
        assertEquals(BindIDActivity.class.getName(), InvestJobsTest.dialogOpens(controller.get()));
        call("POST", "user/authenticate", "real_name=王五&card_id=440304199211118768");
        controller.pause().resume();
        assertEquals("账户余额不足请先充值", confirm(controller.get(), "1000"));
    }

    @Test
    public void expectedProfitPerRepayType() throws Exception {
        // Loan 2: 10.8% for 12 months, interest paid monthly (repay type 2): 12 * 1000 * 0.009
        InvestActivity months = invest(2).get();
        ((EditText) months.findViewById(R.id.et_invest_amount)).setText("1000");
        assertEquals("预期收益：108.00 元", text(months, R.id.tv_future_profits));
        // Equal monthly instalments (type 1), 12% for 12 months: 12 payments of 888.49 on 10000
        assertEquals("661.85", months.calcSimpleProfit(12, 12, 1, 10000));
        assertEquals("1200.00", months.calcSimpleProfit(12, 12, 3, 10000));
        // The same for a transfer with 12 months and no days left
        assertEquals("661.85", months.calcCompoundProfit(12, 12, 0, 1, 10000));
        // Loan 3: 8.0% for 30 days, paid at the end (type 3): interest by the day
        InvestActivity days = invest(3).get();
        ((EditText) days.findViewById(R.id.et_invest_amount)).setText("1000");
        assertEquals("预期收益：6.58 元", text(days, R.id.tv_future_profits));
        // A lone point is no amount yet: the profit shown stays.
        ((EditText) days.findViewById(R.id.et_invest_amount)).setText(".");
        assertEquals("预期收益：6.58 元", text(days, R.id.tv_future_profits));
        ((EditText) days.findViewById(R.id.et_invest_amount)).setText("");
        assertEquals("预期收益：0元", text(days, R.id.tv_future_profits));
    }

    @Test
    public void redeemChecksAndFees() throws Exception {
        long ipid = InvestJobsTest.boughtHolding();
        JSONObject base = get("loans-relation/redeem/base?ipid=" + ipid);
        double capital = base.getDouble("capital") + base.getDouble("investment_income");
        int min = base.getInt("transfer_fee"), max = base.getInt("max_transferFee");
        int redeeming = get("account/redeem-record?status=1").getInt("total");
        RedeemActivity redeem = InvestJobsTest.redeem(ipid);
        // The server's discount is the one the screen computes for the minimum price.
        assertEquals(String.valueOf(capital - min), text(redeem, R.id.tv_redeem_fee));
        assertEquals("请先同意《示例平台债权转让协议》", redeem(redeem, "", ""));
        ((CheckBox) redeem.findViewById(R.id.checkbox_info)).setChecked(true);
        assertEquals("请输入出让金额", redeem(redeem, "", ""));
        assertEquals("请输入出让金额", redeem(redeem, ".", ""));
        assertEquals("出让金额不能小于最小出让金" + (double) min + "元", redeem(redeem, String.valueOf(min - 1), ""));
        assertEquals("出让金额不能超出最大出让金" + (double) max + "元", redeem(redeem, String.valueOf(max + 1), ""));
        assertEquals("请输入支付密码", redeem(redeem, String.valueOf(max), ""));
        assertEquals("支付密码至少为6位,请重新输入", redeem(redeem, String.valueOf(max), "12345"));
        // Typing previews the discount and the balance after the transfer, from the loaded figures.
        assertEquals(String.valueOf(capital - max), text(redeem, R.id.tv_redeem_fee));
        assertEquals(String.valueOf(base.getDouble("balance_amount") + max), text(redeem, R.id.tv_account_balance));
        redeem(redeem, String.valueOf(min), "654321");
        TestSupport.idleUntil(() -> "支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(redeeming, get("account/redeem-record?status=1").getInt("total"));
    }

    /** The invest screen for a loan, opened from its detail screen and loaded. */
    private static ActivityController<InvestActivity> invest(long pid) throws Exception {
        PlanDetailActivity detail = InvestJobsTest.detail(pid);
        detail.findViewById(R.id.btn_invest).performClick();
        ActivityController<InvestActivity> controller = Robolectric.buildActivity(InvestActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        InvestJobsTest.loaded(controller.get());
        return controller;
    }

    /** Presses 确认投资 with the amount; returns the toast it gives. */
    private static String confirm(InvestActivity invest, String amount) throws Exception {
        InvestJobsTest.loaded(invest);
        ShadowToast.reset();
        ((EditText) invest.findViewById(R.id.et_invest_amount)).setText(amount);
        invest.findViewById(R.id.btn_confirm_invest).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Presses 确认转让 with the price and pay password; returns the toast it gives. */
    private static String redeem(RedeemActivity redeem, String price, String password) {
        ShadowToast.reset();
        ((EditText) redeem.findViewById(R.id.et_transfer_fee)).setText(price);
        ((EditText) redeem.findViewById(R.id.et_pay_pwd)).setText(password);
        redeem.findViewById(R.id.btn_redeem).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
