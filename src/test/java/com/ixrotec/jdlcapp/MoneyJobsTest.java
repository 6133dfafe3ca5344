/*
 * Runs the money screens against the test server from TestSupport.server(). Each test registers a
 * fresh user through api() and writes the preferences and AppController balances a logged-in user
 * has. It then drives ChargeActivity, WithdrawActivity or AccountDetailActivity and checks toasts,
 * dialog tips and balances on both the app and the server. MobileSecurePayer.setAnswer() decides
 * what the payment step returns. The static mobile field is set by newUser() and read by card(),
 * so card numbers are only valid after newUser() has run; MoneyRulesTest reuses these helpers.
 */
package com.ixrotec.jdlcapp;

import static com.ixrotec.jdlcapp.TestSupport.idleUntil;
import static com.ixrotec.jdlcapp.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotec.jdlcapp.activity.AccountDetailActivity;
import com.ixrotec.jdlcapp.activity.ChargeActivity;
import com.ixrotec.jdlcapp.activity.WithdrawActivity;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.pay.MobileSecurePayer;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.PhoneUtils;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge (first and later), withdraw, withdrawals in progress and bank cards, each for a new user. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * A payer answer with code 0000 and result SUCCESS, the pair the pay screens treat as paid;
     * MoneyRulesTest covers the other answers.
     */
    static final String PAID = "{\"ret_code\":\"0000\",\"ret_msg\":\"\",\"result_pay\":\"SUCCESS\"}";
    static final String PASSWORD = "abc12345";
    /**
     * Set by newUser() and read by each later card() call, so a test's cards all belong to its
     * newest user.
     */
    static String mobile;

    @Before
    public void reset() {
        PrefsUtil.clearAll();
        // With no answer set, paying shows the tip with code 9999, which the tests rely on before
        // setting PAID.
        MobileSecurePayer.setAnswer(null);
    }

    @Test
    public void firstRechargeAddsTheCardAndBindsItOncePaid() throws Exception {
        String ak = newUser();
        ChargeActivity charge = chargeScreen();
        text(charge, R.id.et_charge_count, "100");
        charge.findViewById(R.id.btn_charge_next_step).performClick();
        // With no safe card bound yet, next step opens the first-recharge screen instead of
        // paying.
        Activity first = TestSupport.open(shadowOf(charge).getNextStartedActivity());
        first.findViewById(R.id.btn_safe_info_next_step).performClick();
        // The agreement checkbox must be ticked before the card page loads.
        assertEquals("请先勾选同意示例平台协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) first.findViewById(R.id.checkbox_info)).setChecked(true);
        first.findViewById(R.id.btn_safe_info_next_step).performClick();
        // The card page appears only after that, so the card field is looked up once it exists.
        idleUntil(() -> first.findViewById(R.id.et_card_no) != null);
        text(first, R.id.et_card_no, card("1"));
        View next = first.findViewById(R.id.btn_card_info_next_step);
        next.performClick();
        // The first try has no payer answer, so the pay step fails and nothing is charged.
        idleUntil(() -> "支付功能暂不可用\n状态码：9999".equals(tip()));
        MobileSecurePayer.setAnswer(PAID);
        next.performClick();
        idleUntil(() -> "充值成功".equals(tip()));
        // The app shows the new balance right away, while the server keeps 0.00 until the charge
        // is confirmed with the pay number the app kept.
        assertEquals("100.00", AppController.accountBalance);
        // The safe card is bound after the paid charge; the server credits it once the provider confirms
        idleUntil(() -> PrefsUtil.getBoolean("is_info_read", false));
        assertEquals("安全卡绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", balance(ak));
        server().confirmCharge(AppController.chargeOrder.payNo);
        assertEquals("100.00", balance(ak));
        // The server stores the safe card and returns its last four digits,
        // card("1").substring(12).
        assertEquals(card("1").substring(12), api(ak, "GET", "mobile/fetch-safe-card")
                .getJSONObject("result").getString("card_no"));
    }

    @Test
    public void laterRechargePaysWithTheBoundCard() throws Exception {
        String ak = newUser();
        // Binding through the API with a fresh order makes this user's recharge go straight to
        // payment with the bound card.
        String no = order(ak, "1", card("1"));
        api(ak, "POST", "mobile/bind-safe-card", "no_order", no, "no_card", card("1"));
        ChargeActivity charge = chargeScreen();
        // Only the last four digits of the bound card follow the masked groups.
        assertEquals("**** **** **** " + card("1").substring(12),
                ((TextView) charge.findViewById(R.id.tv_card_no)).getText().toString());
        text(charge, R.id.et_charge_count, "50");
        charge.findViewById(R.id.btn_charge_next_step).performClick();
        idleUntil(() -> "支付功能暂不可用\n状态码：9999".equals(tip()));
        MobileSecurePayer.setAnswer(PAID);
        charge.findViewById(R.id.btn_charge_next_step).performClick();
        idleUntil(() -> "充值成功".equals(tip()));
        assertEquals("50.00", AppController.accountBalance);
        server().confirmCharge(AppController.chargeOrder.payNo);
        assertEquals("50.00", balance(ak));
    }

    @Test
    public void withdrawToAChosenCardLowersTheBalance() throws Exception {
        String ak = fundedUserWithCard();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // The screen loads the user's cards first; the progress bar going away marks that load as
        // done.
        idleUntil(() -> withdraw.findViewById(R.id.withdraw_progress_bar).getVisibility() == View.GONE);
        withdraw.findViewById(R.id.layout_choose_bank).performClick();
        // Row 0 is the one withdraw card that fundedUserWithCard() added.
        pick(0);
        assertEquals("中国工商银行(" + card("2").substring(12) + ")",
                ((TextView) withdraw.findViewById(R.id.tv_bank_name)).getText().toString());
        text(withdraw, R.id.et_withdraw_count, "80");
        text(withdraw, R.id.et_withdraw_pwd, PASSWORD);
        withdraw.findViewById(R.id.btn_withdraw_submit).performClick();
        idleUntil(withdraw::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        // 200.00 less 80.00 leaves 120.00, and the 80.00 shows as the amount being withdrawn. The
        // server balance matches with no separate confirm.
        assertEquals("120.00", AppController.accountBalance);
        assertEquals("80.00", AppController.withdrawingAmount);
        assertEquals("120.00", balance(ak));
    }

    @Test
    public void withdrawalsInProgressAreListed() throws Exception {
        String ak = fundedUserWithCard();
        // The server's first card is the withdraw card just added; the withdraw request takes its
        // id.
        String cardId = api(ak, "GET", "bankcards").getJSONArray("result").getJSONObject(0).getString("id");
        api(ak, "POST", "secure/withdraw", "money", "80", "card_id", cardId, "pay_pwd", PASSWORD);
        // Tag 1 opens the detail screen on the withdrawing list.
        Activity detail = detail(1);
        RecyclerView list = detail.findViewById(R.id.list_withdrawing);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("80.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_withdraw_count)).getText().toString());
    }

    @Test
    public void bankCardsListAddAndEditTheSafeCard() throws Exception {
        String ak = newUser();
        AccountDetailActivity detail = detail(6);
        // Tag 6 opens the bank card list; a new user has none, so the empty tip shows.
        idleUntil(() -> "没有提现银行卡".equals(((TextView) detail.findViewById(R.id.tv_no_data_tips)).getText().toString()));
        ((ImageButtonTitle) detail.findViewById(R.id.account_detail_title_layout)).getRightButton().performClick();
        // The right title button starts the bind screen; its intent is kept to hand back the
        // result.
        Intent bindIntent = shadowOf(detail).getNextStartedActivity();
        Activity bind = TestSupport.open(bindIntent);
        text(bind, R.id.et_bind_bank_no, card("2"));
        bind.findViewById(R.id.btn_bind_submit).performClick();
        // Submitting without a chosen bank is refused before any request.
        assertEquals("请您选择银行", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.layout_choose_bank).performClick();
        pick(1);
        text(bind, R.id.et_bind_bank_city, "北京");
        text(bind, R.id.et_bind_bank_branch, "海淀支行");
        bind.findViewById(R.id.btn_bind_submit).performClick();
        idleUntil(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The host turns the result into the bind broadcast, which reloads the list
        shadowOf(detail).receiveResult(bindIntent, Activity.RESULT_OK, null);
        RecyclerView list = detail.findViewById(R.id.withdraw_bank_card_list);
        idleUntil(() -> list.getChildCount() == 1);
        TextView no = list.getChildAt(0).findViewById(R.id.tv_bank_no);
        // The list masks the middle digits: 16 digits show as the first four, eight stars, then
        // the last four.
        assertEquals(card("2").substring(0, 4) + "********" + card("2").substring(12), no.getText().toString());

        // The safe card (bound by a first charge) comes first, with city and branch to fill in
        String order = order(ak, "1", card("1"));
        api(ak, "POST", "mobile/bind-safe-card", "no_order", order, "no_card", card("1"));
        AccountDetailActivity again = detail(6);
        RecyclerView safe = again.findViewById(R.id.withdraw_bank_card_list);
        // Two rows now: the safe card and the withdraw card bound above.
        idleUntil(() -> safe.getChildCount() == 2);
        View row = safe.getChildAt(0);
        // The first tv_edit click opens the row's city and branch for editing, and the second
        // saves them.
        row.findViewById(R.id.tv_edit).performClick();
        ((TextView) row.findViewById(R.id.et_bank_location)).setText("上海");
        ((TextView) row.findViewById(R.id.et_bank_branch)).setText("浦东支行");
        row.findViewById(R.id.tv_edit).performClick();
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's first card is the safe card, now with the typed city and branch.
        JSONObject saved = api(ak, "GET", "bankcards").getJSONArray("result").getJSONObject(0);
        assertEquals("上海 浦东支行", saved.getString("bank_city") + " " + saved.getString("bank_branch"));
        // With a safe card bound, the add button in the title is hidden.
        assertEquals(View.GONE, ((ImageButtonTitle) again.findViewById(R.id.account_detail_title_layout))
                .getRightButton().getVisibility());
    }

    // ---- shared with MoneyRulesTest ----

    /** The charge screen, once it has asked for the safe card. */
    static ChargeActivity chargeScreen() throws Exception {
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        // The screen asks the server for the safe card on start; pb_load going away marks the
        // answer as shown.
        idleUntil(() -> charge.findViewById(R.id.pb_load).getVisibility() == View.GONE);
        return charge;
    }

    static void text(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The message of the latest dialog, or null. */
    static String tip() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a dialog with no message into the text "null" rather than null.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** A new user, registered and verified, logged in as LoginFragment leaves one, with the balance
     * that AccountFragment stores; returns the AK. */
    static String newUser() throws Exception {
        // 137 plus the last eight digits of nanoTime/1000 gives an 11-digit number that changes
        // from call to call.
        mobile = String.format("137%08d", System.nanoTime() / 1000 % 100000000);
        // Registration needs an SMS code; the test reads the last one the server sent to this
        // number.
        api(null, "POST", "sms-code/register", "phone", mobile);
        String ak = api(null, "POST", "user/register", "username", mobile, "password", PASSWORD,
                "captcha", server().lastSmsCode(mobile)).getJSONObject("result").getString("AK");
        // A 17-digit ID body: 11, the 11-digit mobile, then 0000.
        String id = "11" + mobile + "0000";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weights are 2^(17-i) mod 11, so the first digit weighs 131072 mod 11 = 7 and the
            // last weighs 2. The check character is picked from the string below by sum mod 11,
            // giving the 18-character ID that authenticate accepts.
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        api(ak, "POST", "user/authenticate", "real_name", "王五", "card_id", id + "10X98765432".charAt(sum % 11));
        PrefsUtil.putBoolean("first_install", false);
        PrefsUtil.putString("ak", ak);
        PrefsUtil.putBoolean("login", true);
        PrefsUtil.putInt("real_name_status", 2);
        PrefsUtil.putString("bind_id", PhoneUtils.formatName("王五"));
        PrefsUtil.putString("bind_mobile", mobile);
        // The app's cached balance starts from the server's, 0.00 for a new user, with nothing
        // being withdrawn.
        AppController.accountBalance = balance(ak);
        AppController.withdrawingAmount = "0.00";
        return ak;
    }

    /** A new user with 200.00 charged and an ICBC withdraw card (no safe card). */
    static String fundedUserWithCard() throws Exception {
        String ak = newUser();
        // Confirming the order on the server credits 200 without using the pay screens.
        server().confirmCharge(order(ak, "200", card("1")));
        api(ak, "POST", "bankcards/add", "bank_card_num", card("2"), "bank_city", "北京",
                "bank_branch", "海淀支行", "bank_card_type_id", "2", "is_uniq", "0");
        // Refreshes the cached balance to 200.00 after the server credit.
        AppController.accountBalance = balance(ak);
        return ak;
    }

    /** Card n of the newest user (16 digits, its own). */
    static String card(String n) {
        // For a one-digit n that is 2 + 1 + 11 + 2 = 16 digits, and substring(12) is the last
        // four: the mobile's last two digits, then 00.
        return "62" + n + mobile + "00";
    }

    static String order(String ak, String money, String cardNo) throws Exception {
        // Creates a charge order on the server and returns its number, which binding and
        // confirming need.
        return api(ak, "POST", "mobile/create-order", "money", money, "card_no", cardNo)
                .getJSONObject("result").getString("no_order");
    }

    static String balance(String ak) throws Exception {
        return api(ak, "GET", "account").getJSONObject("result").getString("account_balance");
    }

    static AccountDetailActivity detail(int tag) {
        // The tag extra picks which list the detail screen shows; these tests use 1 and 6.
        Intent i = new Intent(AppController.getInstance(), AccountDetailActivity.class).putExtra("tag", tag);
        return Robolectric.buildActivity(AccountDetailActivity.class, i).setup().get();
    }

    /** Taps row n of the bank picker dialog. */
    static void pick(int n) {
        ListView banks = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_bank);
        // Position and id are both n; no row view is passed.
        banks.performItemClick(null, n, n);
    }

    /** A request to the stand-in server as the app makes it (form body, AK header); the whole answer. */
    static JSONObject api(String ak, String method, String path, String... kv) throws Exception {
        // Pairs are joined as a URL-encoded form: ("phone", m) gives phone=m, with & before each
        // later pair. An odd count of strings throws ArrayIndexOutOfBoundsException.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server().getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // Calls made before registration have no AK and send no header.
        if (ak != null) {
            c.setRequestProperty("AK", ak);
        }
        // Only POST writes the body; for GET any pairs are built but not sent.
        if (method.equals("POST")) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // The \A delimiter reads the whole body as one token. An HTTP error status makes
        // getInputStream throw instead.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            JSONObject answer = new JSONObject(in.useDelimiter("\\A").next());
            // isNull is true when error is missing or JSON null, so any error value fails the test
            // with the whole answer as its message.
            assertTrue(answer.toString(), answer.isNull("error"));
            return answer;
        }
    }
}
