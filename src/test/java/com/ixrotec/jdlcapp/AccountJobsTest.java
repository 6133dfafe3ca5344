/*
 * Robolectric tests that drive MainActivity's account tab and the AccountDetailActivity pages it
 * opens. Each shown figure is checked against the same data fetched straight from the StubServer
 * through call. Before every test, logIn rewrites PrefsUtil to a logged-in seed user and
 * countRequests hooks a counter onto the app's Volley RequestQueue; the @After step waits until
 * that counter is back to zero. Timing-sensitive cases stop and restart the RequestQueue, or hold
 * a request through an event listener, to order the app's answers against page creation and
 * destruction.
 */
package com.ixrotec.jdlcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueue.RequestEvent;
import com.ixrotec.jdlcapp.activity.AccountDetailActivity;
import com.ixrotec.jdlcapp.activity.MainActivity;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.fragment.BalanceFragment;
import com.ixrotec.jdlcapp.fragment.BalanceInterestClosedFragment;
import com.ixrotec.jdlcapp.fragment.BalanceInterestFragment;
import com.ixrotec.jdlcapp.fragment.BonusFragment;
import com.ixrotec.jdlcapp.fragment.InvestFragment;
import com.ixrotec.jdlcapp.fragment.InviteFriendsFragment;
import com.ixrotec.jdlcapp.fragment.RedeemPlanFragment;
import com.ixrotec.jdlcapp.fragment.RemainPaymentFragment;
import com.ixrotec.jdlcapp.fragment.TotalRevenueFragment;
import com.ixrotec.jdlcapp.fragment.WithdrawBankCardFragment;
import com.ixrotec.jdlcapp.fragment.WithdrawingFragment;
import com.ixrotec.jdlcapp.stubserver.StubServer;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;
import com.umeng.socialize.controller.UMSocialService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account tab and its pages, as the seeded user sees them against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Session key of the current user, sent as the AK header by call. Tests that log in again or
     * as another user replace it.
     */
    private String ak;
    /**
     * Number of the app's Volley requests queued but not yet finished, kept by the listener that
     * countRequests installs for this test.
     */
    private AtomicInteger pending;

    @Before
    public void seedUserLoggedIn() {
        // logIn empties all preferences first, so no stored state carries over from an earlier
        // test.
        ak = logIn(StubServer.SEED_MOBILE);
        pending = countRequests();
    }

    /** A late answer to a test (for a key the next one retires) would log the next one out. */
    @After
    public void allAnswered() throws Exception {
        // Zero means every request queued since @Before has produced a REQUEST_FINISHED event.
        TestSupport.idleUntil(() -> pending.get() == 0);
    }

    @Test
    public void accountTabShowsLoginOrServerFiguresAndTilesOpenTheirPages() throws Exception {
        // With login false and no ak stored, the tab must show layout_login and, once clicked,
        // start an activity whose intent carries tag 9.
        PrefsUtil.putBoolean("login", false);
        PrefsUtil.putString("ak", null);
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        loggedOut.findViewById(R.id.rb_third).performClick();
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity below.
        TestSupport.idleUntil(() -> shadowOf(loggedOut).peekNextStartedActivity() != null);
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.layout_login).getVisibility());
        assertEquals(9, shadowOf(loggedOut).getNextStartedActivity().getIntExtra("tag", 0));

        // This fresh login comes before the second MainActivity is built, so that tab loads the
        // server's account figures.
        ak = logIn(StubServer.SEED_MOBILE);
        JSONObject account = call("GET", "account", ak, null).getJSONObject("result");
        MainActivity main = accountTab();
        assertEquals(View.GONE, main.findViewById(R.id.layout_login).getVisibility());
        // Each expected text comes from the same account response: repayment_nums inside 剩余…笔回款,
        // money amounts through UiUtils.formatMoney, and yesx_enabled shown as 未开启 for 0 and 已开启
        // for any other value. yesx_enabled is also expected as the stored balance_open.
        assertEquals("剩余" + account.getString("repayment_nums") + "笔回款", text(main, R.id.tv_account_remain_count));
        assertEquals(UiUtils.formatMoney(account.getDouble("account_balance")), text(main, R.id.tv_account_balance));
        assertEquals(UiUtils.formatMoney(account.getDouble("net_income")), text(main, R.id.tv_account_profits));
        assertEquals(account.getInt("yesx_enabled") == 0 ? "未开启" : "已开启", text(main, R.id.tv_account_balance_profits));
        assertEquals(account.getInt("yesx_enabled"), PrefsUtil.getInt("balance_open"));

        // Each row holds the tile's view id, the tag extra its click must send, the page title,
        // and the fragment class shown in the page. The redeem tile uses tag 12, so the tags are
        // not consecutive.
        Object[][] tiles = {
                {R.id.layout_account_invest, 0, "投资中", InvestFragment.class},
                {R.id.layout_account_withdraw, 1, "提现中资金", WithdrawingFragment.class},
                {R.id.layout_account_balance, 2, "账户余额", BalanceFragment.class},
                {R.id.layout_account_profits, 3, "累计收益", TotalRevenueFragment.class},
                {R.id.layout_account_bonus, 4, "红包管理", BonusFragment.class},
                {R.id.layout_account_remain_payment, 5, "剩余回款", RemainPaymentFragment.class},
                {R.id.layout_account_bank_card, 6, "提现银行卡", WithdrawBankCardFragment.class},
                {R.id.layout_account_balance_bonus, 7, "余额生息", BalanceInterestFragment.class},
                {R.id.layout_account_friends, 8, "邀请好友", InviteFriendsFragment.class},
                {R.id.layout_account_redeem, 12, "赎回项目", RedeemPlanFragment.class}};
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each tile is checked
            // against the intent from its own click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(tile[1], next.getIntExtra("tag", -1));
            AccountDetailActivity page = TestSupport.open(next);
            assertEquals(tile[2], ((ImageButtonTitle) page.findViewById(R.id.account_detail_title_layout))
                    .getTitleTextView().getText().toString());
            assertEquals(tile[3], page.getSupportFragmentManager().findFragmentById(R.id.account_detail_fragment_container).getClass());
        }
    }

    @Test
    public void loginAfterALoggedOutAccountTabReloadsItOnce() throws Exception {
        PrefsUtil.putBoolean("login", false);
        PrefsUtil.putString("ak", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_third).performClick();
        // Waiting for pending to reach zero keeps requests from the logged-out tab out of the
        // count started below.
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null && pending.get() == 0);
        ak = logIn(StubServer.SEED_MOBILE);
        AtomicInteger loads = new AtomicInteger();
        // Counts only queued requests whose URL equals ApiConstants.ACCOUNT_URL exactly; every
        // other event adds zero.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> loads.addAndGet(
                event == RequestEvent.REQUEST_QUEUED && request.getUrl().equals(ApiConstants.ACCOUNT_URL) ? 1 : 0));
        // The broadcast must make the tab fetch the account exactly once; a count of 0 or 2 fails
        // the assertion below.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(ApiConstants.LOGIN_BROADCAST_ACTION));
        TestSupport.idleUntil(() -> text(main, R.id.tv_account_remain_count).startsWith("剩余") && pending.get() == 0);
        assertEquals(1, loads.get());
    }

    @Test
    public void balancePageShowsTheBalanceAndTheServersRecords() throws Exception {
        MainActivity main = accountTab();
        main.findViewById(R.id.layout_account_balance).performClick();
        AccountDetailActivity page = TestSupport.open(shadowOf(main).getNextStartedActivity());
        // The first page of balance records, type_id 0, that the list is compared with.
        JSONObject bills = call("GET", "investor-bill", ak, "type_id=0&page=1").getJSONObject("result");
        RecyclerView list = page.findViewById(R.id.balance_list_view);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // A page holds at most ten rows: a total of 4 expects 4 items, and a total of 25 expects
        // 10.
        assertEquals(Math.min(10, bills.getInt("total")), list.getAdapter().getItemCount());
        JSONObject first = bills.getJSONArray("data").getJSONObject(0);
        assertEquals(first.getString("bill_type_name"), row(list, 0, R.id.tv_balance_type));
        assertEquals(first.getString("income_fee"), row(list, 0, R.id.tv_money));
        assertEquals("摘要：" + first.getString("summary"), row(list, 0, R.id.tv_balance_abs));
        assertEquals("余额：" + UiUtils.formatMoney(first.getDouble("balance_fee")) + "元", row(list, 0, R.id.tv_balance_count));
        // Advances the main looper by two seconds, so tasks scheduled within that time run before
        // the page's balance is compared with the tab's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(text(main, R.id.tv_account_balance), text(page, R.id.tv_balance));
        page.onBackPressed();
        // Leaving the page by back press must set RESULT_OK on it.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void balanceAndRemainingRepaymentsPageOnAfterAFailedNextPage() throws Exception {
        // A second page of each: eleven small investments, and a share of the seeded transfer.
        for (int i = 0; i < 11; i++) {
            call("POST", "loans/vote/3", ak, "money=100");
        }
        JSONArray sales = call("GET", "redeems", ak, null).getJSONObject("result").getJSONArray("data");
        // openTransfer returns an index into sales; the rid at that index names the transfer
        // bought into.
        call("POST", "redeems/vote/" + sales.getJSONObject(InvestJobsTest.openTransfer(sales)).getLong("rid"), ak, "money=100");
        // Each row holds the page tag, its list id, and the server path and query whose total
        // limits the second page.
        Object[][] pages = {{2, R.id.balance_list_view, "investor-bill", "type_id=0&page=1"},
                {5, R.id.remain_payment_list, "investor-reback", "type=0&page=1"}};
        for (Object[] p : pages) {
            int total = call("GET", (String) p[2], ak, (String) p[3]).getJSONObject("result").getInt("total");
            RecyclerView list = page((Integer) p[0]).findViewById((Integer) p[1]);
            TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10 && pending.get() == 0);
            // After spoilNextPage(false), the first scroll to the end must leave the list at ten
            // items. The second scroll must then load the next page and reach min(20, total): 20
            // for a total of 23, or 13 for a total of 13.
            TestSupport.server().spoilNextPage(false);
            TestSupport.scrollToEnd(list);
            TestSupport.idleUntil(() -> pending.get() == 0);
            assertEquals(10, list.getAdapter().getItemCount());
            TestSupport.scrollToEnd(list);
            TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == Math.min(20, total));
        }
    }

    @Test
    public void revenueRedPacketsAndRemainingRepaymentsShowTheServersFigures() throws Exception {
        // Expected texts use two decimals followed by 元, so an investor_income of 12.5 becomes
        // 12.50元.
        JSONObject funds = call("GET", "account/detail-funds", ak, null).getJSONObject("result");
        AccountDetailActivity revenue = page(3);
        TestSupport.idleUntil(() -> !text(revenue, R.id.tv_invest_num).isEmpty());
        assertEquals(String.format("%.2f元", funds.getDouble("investor_income")), text(revenue, R.id.tv_invest_num));
        assertEquals(String.format("%.2f元", funds.getDouble("other_income")), text(revenue, R.id.tv_other_num));

        JSONObject info = call("GET", "cashgift/info", ak, null).getJSONObject("result");
        // The hongbao records under result.data are compared by count and by the first row's
        // cash_type.
        JSONArray gifts = call("GET", "cashgift/recorder", ak, null).getJSONObject("result").getJSONObject("data").getJSONArray("hongbao");
        AccountDetailActivity bonus = page(4);
        RecyclerView giftList = bonus.findViewById(R.id.bonus_list_view);
        TestSupport.idleUntil(() -> giftList.getAdapter() != null && giftList.getChildCount() > 0
                && !text(bonus, R.id.tv_extra_invest).isEmpty());
        assertEquals(String.format("%.2f", info.getDouble("total_cashgift")), text(bonus, R.id.tv_account_bonus_total));
        // The locked amount is the total minus the unlocked part: 50 and 20 give 30.00.
        assertEquals(String.format("%.2f", info.getDouble("total_cashgift") - info.getDouble("total_unlocked")),
                text(bonus, R.id.tv_account_bonus_locked));
        assertEquals("还需投资" + UiUtils.formatMoney(info.getDouble("total_invest_to_unlock")) + "元", text(bonus, R.id.tv_extra_invest));
        assertEquals(gifts.length(), giftList.getAdapter().getItemCount());
        assertEquals(gifts.getJSONObject(0).getString("cash_type"), row(giftList, 0, R.id.tv_bonus_name));

        JSONObject due = call("GET", "investor-reback", ak, "type=0&page=1").getJSONObject("result");
        JSONObject next = due.getJSONArray("data").getJSONObject(0);
        AccountDetailActivity remain = page(5);
        RecyclerView dueList = remain.findViewById(R.id.remain_payment_list);
        TestSupport.idleUntil(() -> dueList.getChildCount() > 0);
        assertEquals(Math.min(10, due.getInt("total")), dueList.getAdapter().getItemCount());
        // The date shows only the first eleven characters of reback_date. The amount is capital
        // plus interest, so 1000 and 8.5 are formatted from 1008.5.
        assertEquals(next.getString("reback_date").substring(0, 11), row(dueList, 0, R.id.tv_pay_date));
        assertEquals(next.getString("description"), row(dueList, 0, R.id.tv_pay_content));
        assertEquals("金额" + UiUtils.formatMoney(next.getDouble("reback_capital") + next.getDouble("reback_interest")) + "元",
                row(dueList, 0, R.id.tv_pay_amount));
    }

    @Test
    public void balanceInterestTurnsOnAndOffWithThePayPassword() throws Exception {
        // Starts from a stored off state, so the first checkbox click turns interest on; in this
        // test that direction shows no pay-password dialog.
        PrefsUtil.putInt("balance_open", 0);
        AccountDetailActivity page = page(7);
        CheckBox box = page.findViewById(R.id.checkbox);
        box.performClick();
        TestSupport.idleUntil(() -> PrefsUtil.getInt("balance_open") == 1);
        assertEquals(1, call("GET", "account", ak, null).getJSONObject("result").getInt("yesx_enabled"));

        // The server's interest figures are read after settleDay, and a newly opened page must
        // show them.
        TestSupport.server().settleDay();
        JSONObject interest = call("GET", "balance-accounts", ak, null).getJSONObject("result");
        AccountDetailActivity again = page(7);
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
        // Waits until the total has moved past its empty and -- placeholders before comparing the
        // figures.
        TestSupport.idleUntil(() -> again.findViewById(R.id.tv_7_days_rpy) != null
                && !text(again, R.id.tv_total_interest).equals("--") && !text(again, R.id.tv_total_interest).isEmpty());
        assertEquals(interest.getString("qrnh"), text(again, R.id.tv_7_days_rpy));
        assertEquals(interest.getString("wfsy"), text(again, R.id.tv_per_10t_profits));
        assertEquals(String.format("%.2f", interest.getDouble("sum_interest_amount")), text(again, R.id.tv_total_interest));

        ((CheckBox) again.findViewById(R.id.checkbox)).performClick();
        // Turning interest off opens a dialog. The seed pay password plus confirm must produce the
        // 已关闭余额生息 toast, balance_open 0, server yesx_enabled 0 and the closed child fragment.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pay_pwd)).setText(StubServer.SEED_PAY_PASSWORD);
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        TestSupport.idleUntil(() -> "已关闭余额生息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, PrefsUtil.getInt("balance_open"));
        assertEquals(0, call("GET", "account", ak, null).getJSONObject("result").getInt("yesx_enabled"));
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.account_detail_fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.balance_container) instanceof BalanceInterestClosedFragment);
    }

    @Test
    public void balanceInterestCloseAnsweredAfterLeavingAndARefusedOpen() throws Exception {
        // Interest is turned on both on the server and in preferences, so the checkbox click below
        // asks to close it.
        call("PUT", "balance-accounts", ak, "status=on");
        PrefsUtil.putInt("balance_open", 1);
        // Built through ActivityController so the test can take the page through pause, stop and
        // destroy itself.
        ActivityController<AccountDetailActivity> shown = Robolectric.buildActivity(AccountDetailActivity.class,
                new Intent().putExtra("tag", 7)).setup();
        ((CheckBox) shown.get().findViewById(R.id.checkbox)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pay_pwd)).setText(StubServer.SEED_PAY_PASSWORD);
        // The close request waits until the user has left the page.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        AtomicBoolean held = new AtomicBoolean();
        // Stops the queue as the first PUT is queued. The listener stays registered, so
        // compareAndSet keeps any later PUT from stopping the queue again.
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestEvent.REQUEST_QUEUED && request.getMethod() == Request.Method.PUT && held.compareAndSet(false, true)) {
                queue.stop();
            }
        });
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        TestSupport.idleUntil(held::get);
        // The page is destroyed while the close request waits. After the queue restarts, that
        // request's answer must still set balance_open to 0.
        shown.pause().stop().destroy();
        queue.start();
        TestSupport.idleUntil(() -> PrefsUtil.getInt("balance_open") == 0);
        assertEquals(0, call("GET", "account", ak, null).getJSONObject("result").getInt("yesx_enabled"));

        // A user whom the server has not verified yet, though the app holds them verified.
        String mobile = freshMobile();
        // Registered without an inviter. logIn then stores real_name_status 2 locally, although
        // the server holds no such verification.
        register(mobile, null);
        logIn(mobile);
        PrefsUtil.putInt("balance_open", 0);
        AccountDetailActivity page = page(7);
        CheckBox box = page.findViewById(R.id.checkbox);
        box.performClick();
        // The refused open must show the 实名认证 toast, leave the box unchecked with balance_open at
        // 0, and keep the closed fragment in place.
        TestSupport.idleUntil(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()) && pending.get() == 0);
        assertFalse(box.isChecked());
        assertEquals(0, PrefsUtil.getInt("balance_open"));
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.account_detail_fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.balance_container) instanceof BalanceInterestClosedFragment);
    }

    @Test
    public void inviteShowsTheServersFiguresAndSharesThroughTheStandIn() throws Exception {
        // A new user is registered with the seed user as inviter before the summary is read.
        register(freshMobile(), StubServer.SEED_MOBILE);
        JSONObject summary = call("GET", "invite-info/summary", ak, null).getJSONObject("result");
        // The page drops an answer that comes before it is on screen, as the stand-in's can here:
        // the app's requests wait until then, as a real network's round trip would.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Stopping the queue while page(8) opens holds back the page's requests; the finally
        // restarts the queue even if opening throws.
        queue.stop();
        AccountDetailActivity page;
        try {
            page = page(8);
        } finally {
            queue.start();
        }
        // Each count is compared as the server's string, with no formatting applied.
        TestSupport.idleUntil(() -> text(page, R.id.tv_my_invite_count).equals(summary.getString("invited_friends")));
        assertEquals(summary.getString("invested_friends"), text(page, R.id.tv_invest_count));
        assertEquals(summary.getString("charged_friends"), text(page, R.id.tv_charge_count));
        assertEquals(summary.getString("total_cash_gift"), text(page, R.id.tv_total_bonus));
        assertEquals(summary.getString("total_award"), text(page, R.id.tv_total_rewards));
        page.findViewById(R.id.btn_account_invite).performClick();
        // With the share status at 40000, the invite button must toast 分享失败, and status 200 must
        // give 分享成功. The finally puts 40000 back for later tests.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        UMSocialService.setShareStatus(200);
        try {
            page.findViewById(R.id.btn_account_invite).performClick();
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        } finally {
            UMSocialService.setShareStatus(40000);
        }
    }

    // ---- helpers ----

    /** Logs the user in on the server and stores the session as LoginFragment and LoginHelper do. */
    static String logIn(String mobile) {
        // Clearing first drops whatever an earlier user or test stored; first_install false is
        // then set again.
        PrefsUtil.clearAll();
        PrefsUtil.putBoolean("first_install", false);
        // issueAk creates the session directly on the server; none of the app's own login requests
        // run.
        String ak = TestSupport.server().issueAk(mobile);
        PrefsUtil.putString("ak", ak);
        PrefsUtil.putBoolean("login", true);
        PrefsUtil.putString("account_name", mobile);
        PrefsUtil.putString("bind_mobile", mobile);
        PrefsUtil.putInt("real_name_status", 2);
        return ak;
    }

    /** Counts the app's requests not yet answered. */
    static AtomicInteger countRequests() {
        AtomicInteger pending = new AtomicInteger();
        // Each call adds another listener: +1 on REQUEST_QUEUED, -1 on REQUEST_FINISHED, and 0 for
        // any other event.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> pending.addAndGet(
                event == RequestEvent.REQUEST_QUEUED ? 1 : event == RequestEvent.REQUEST_FINISHED ? -1 : 0));
        return pending;
    }

    /** The 我的账户 tab once the server's figures are in. */
    static MainActivity accountTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_third).performClick();
        // Waits for the 剩余 prefix, which the first test ties to the server's repayment_nums.
        TestSupport.idleUntil(() -> main.findViewById(R.id.tv_account_remain_count) != null
                && text(main, R.id.tv_account_remain_count).startsWith("剩余"));
        return main;
    }

    /** The account page of a tag, as a tile of the account tab opens it. */
    static AccountDetailActivity page(int tag) throws Exception {
        // Uses the application context and only the tag extra, so no MainActivity is needed.
        return TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class).putExtra("tag", tag));
    }

    static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers wait for children first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static String freshMobile() {
        // Always eleven digits: a nextInt result of 4521 gives 13700004521.
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Registers a user on the server as Register3Fragment does; returns the AK. */
    static String register(String mobile, String invitor) throws Exception {
        // Requests a code, reads it back from the server with lastSmsCode, and submits it with
        // StubServer.SEED_PASSWORD. invitor_phone is sent only when invitor is not null.
        call("POST", "sms-code/register", null, "phone=" + mobile);
        String code = TestSupport.server().lastSmsCode(mobile);
        return call("POST", "user/register", null, "username=" + mobile + "&password=" + StubServer.SEED_PASSWORD
                + "&captcha=" + code + (invitor == null ? "" : "&invitor_phone=" + invitor))
                .getJSONObject("result").getString("AK");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A request of the test's own to the stand-in server (form is the query or the body). */
    static JSONObject call(String method, String path, String ak, String form) throws Exception {
        // GET sends form as the query string; every other method writes it as the UTF-8 request
        // body.
        boolean get = method.equals("GET");
        URL url = new URL(TestSupport.server().getBaseUrl() + path + (get && form != null ? "?" + form : ""));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        // With no ak the request is sent without an AK header, as in register's calls.
        if (ak != null) {
            c.setRequestProperty("AK", ak);
        }
        if (!get && form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The \\A delimiter makes Scanner return the whole response as one token. getInputStream
        // throws for HTTP error statuses, which fails the calling test.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
