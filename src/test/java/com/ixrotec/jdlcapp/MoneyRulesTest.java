/*
 * Checks the input rules of the recharge and withdraw screens and how both pay screens react to
 * each kind of payer answer, reusing MoneyJobsTest's helpers for users, cards, server calls and
 * dialog tips. reset() clears the preferences and the payer answer before each test. pay() sets an
 * answer, taps a pay button and returns the tip of any new dialog. assertBranches() runs the same
 * answers against the first-recharge card page and the later recharge screen.
 */
package com.ixrotec.jdlcapp;

import static com.ixrotec.jdlcapp.MoneyJobsTest.api;
import static com.ixrotec.jdlcapp.MoneyJobsTest.card;
import static com.ixrotec.jdlcapp.MoneyJobsTest.text;
import static com.ixrotec.jdlcapp.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrotec.jdlcapp.activity.ChargeActivity;
import com.ixrotec.jdlcapp.activity.WithdrawActivity;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.pay.MobileSecurePayer;
import com.ixrotec.jdlcapp.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The amount checks of recharge and withdraw, and the pay result branches of both pay screens. */
@RunWith(RobolectricTestRunner.class)
public class MoneyRulesTest {

    @Before
    public void reset() {
        PrefsUtil.clearAll();
        MobileSecurePayer.setAnswer(null);
    }

    @Test
    public void rechargeRefusesEmptyAndZeroAndKeepsTwoDecimals() throws Exception {
        MoneyJobsTest.newUser();
        ChargeActivity charge = MoneyJobsTest.chargeScreen();
        TextView amount = charge.findViewById(R.id.et_charge_count);
        View next = charge.findViewById(R.id.btn_charge_next_step);
        // An empty amount is refused with a toast before anything is sent.
        next.performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // The field keeps at most two decimals, so 0.001 is cut to 0.00, which then counts as
        // zero.
        amount.setText("0.001");
        assertEquals("0.00", amount.getText().toString());
        next.performClick();
        assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());
        // A leading dot is not accepted, so the field ends empty.
        amount.setText(".5");
        assertEquals("", amount.getText().toString());
        // None of these inputs opened the first-recharge screen.
        assertNull(shadowOf(charge).getNextStartedActivity());
    }

    @Test
    public void withdrawChecksAmountAgainstBalanceAndThePayPassword() throws Exception {
        String ak = MoneyJobsTest.fundedUserWithCard();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        idleUntil(() -> withdraw.findViewById(R.id.withdraw_progress_bar).getVisibility() == View.GONE);
        View submit = withdraw.findViewById(R.id.btn_withdraw_submit);
        // Submitting before a card is chosen fails first.
        submit.performClick();
        assertEquals("请选择您要提现的银行卡", ShadowToast.getTextOfLatestToast());
        withdraw.findViewById(R.id.layout_choose_bank).performClick();
        MoneyJobsTest.pick(0);
        // Each row is amount, pay password and the expected toast. 200.01 exceeds the 200.00
        // balance, and a 5-character password is below the 6 to 32 range.
        String[][] cases = {{"", "", "请输入提现金额"}, {"0", "", "提现金额金额不能为0"},
                {"200.01", "", "提现金额超出账户余额，请重新输入"}, {"200", "", "支付密码不能为空"},
                {"200", "12345", "支付密码的长度为6~32位,请重新输入"}};
        for (String[] c : cases) {
            text(withdraw, R.id.et_withdraw_count, c[0]);
            text(withdraw, R.id.et_withdraw_pwd, c[1]);
            submit.performClick();
            // The assert message names the failing case as amount/password.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // A wrong pay password is refused by the server; nothing is withdrawn
        text(withdraw, R.id.et_withdraw_pwd, "wrong-password");
        submit.performClick();
        // Waits for the submit button to be clickable again before reading the server's refusal.
        idleUntil(submit::isClickable);
        assertEquals("支付密码不正确", ShadowToast.getTextOfLatestToast());
        // Both balances stay at 200.00.
        assertEquals("200.00", MoneyJobsTest.balance(ak));
        assertEquals("200.00", AppController.accountBalance);
    }

    @Test
    public void payResultsOtherThanPaidShowTheCodeOrNothing() throws Exception {
        String ak = MoneyJobsTest.newUser();
        // The first recharge's card screen, then the later recharge screen with the bound card
        ChargeActivity charge = MoneyJobsTest.chargeScreen();
        text(charge, R.id.et_charge_count, "10");
        charge.findViewById(R.id.btn_charge_next_step).performClick();
        Activity first = TestSupport.open(shadowOf(charge).getNextStartedActivity());
        ((CheckBox) first.findViewById(R.id.checkbox_info)).setChecked(true);
        first.findViewById(R.id.btn_safe_info_next_step).performClick();
        idleUntil(() -> first.findViewById(R.id.et_card_no) != null);
        text(first, R.id.et_card_no, card("1"));
        // Runs every answer on the first-recharge card page.
        assertBranches(first.findViewById(R.id.btn_card_info_next_step));
        // Binding a safe card through the API makes the next charge screen the later-recharge one.
        String no = MoneyJobsTest.order(ak, "1", card("1"));
        api(ak, "POST", "mobile/bind-safe-card", "no_order", no, "no_card", card("1"));
        ChargeActivity later = MoneyJobsTest.chargeScreen();
        text(later, R.id.et_charge_count, "10");
        assertBranches(later.findViewById(R.id.btn_charge_next_step));
        // No answer counted as paid, so the cached balance stays 0.00.
        assertEquals("0.00", AppController.accountBalance);
    }

    private static void assertBranches(View next) throws Exception {
        // The tip is message, line break, then code; a 0000 code with FAILURE is still shown as a
        // failure.
        assertEquals("订单已关闭\n状态码：0000", pay(next, "{\"ret_code\":\"0000\",\"ret_msg\":\"订单已关闭\",\"result_pay\":\"FAILURE\"}"));
        assertEquals("处理中\n状态码：2008", pay(next, "{\"ret_code\":\"2008\",\"ret_msg\":\"处理中\",\"result_pay\":\"PROCESSING\"}"));
        // Code 2008 with SUCCESS opens no new dialog.
        assertNull(pay(next, "{\"ret_code\":\"2008\",\"ret_msg\":\"处理中\",\"result_pay\":\"SUCCESS\"}"));
        assertEquals("用户取消\n状态码：1006", pay(next, "{\"ret_code\":\"1006\",\"ret_msg\":\"用户取消\",\"result_pay\":\"SUCCESS\"}"));
        // An answer that is not JSON shows the line with an empty message and code.
        assertEquals("\n状态码：", pay(next, "not json"));
    }

    /** Pays with the payer's given answer; the tip then shown, or null for none. */
    private static String pay(View next, String answer) throws Exception {
        // Kept to tell a new dialog from one left by an earlier payment.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        MobileSecurePayer.setAnswer(answer);
        next.performClick();
        // The button is clickable again once the payment attempt has ended.
        idleUntil(next::isClickable);
        // The same dialog object means none was shown this time, which is returned as null.
        return ShadowAlertDialog.getLatestAlertDialog() == before ? null : MoneyJobsTest.tip();
    }
}
