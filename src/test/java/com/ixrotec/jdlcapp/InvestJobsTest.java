/*
 * Robolectric tests of investing, my investments and redeeming. They run against the StubServer
 * from TestSupport.server(). Before each test, logIn clears the preferences, gets an access key
 * for the mobile from the server and stores it with the login, bound-mobile and real-name flags.
 * The same key, kept in the static ak, goes with every get and call. A test can therefore read the
 * server's balance, open amounts and records before and after a UI action and compare the figures.
 * The static helpers are package-visible, and InvestRulesTest reuses logIn, detail, loaded,
 * redeem, boughtHolding, dialogOpens, get, call and text.
 */
package com.ixrotec.jdlcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrotec.jdlcapp.activity.AccountDetailActivity;
import com.ixrotec.jdlcapp.activity.BindIDActivity;
import com.ixrotec.jdlcapp.activity.BindMobileActivity;
import com.ixrotec.jdlcapp.activity.InvestActivity;
import com.ixrotec.jdlcapp.activity.InvestRecordDetailActivity;
import com.ixrotec.jdlcapp.activity.MainActivity;
import com.ixrotec.jdlcapp.activity.PlanDetailActivity;
import com.ixrotec.jdlcapp.activity.PlanInfoActivity;
import com.ixrotec.jdlcapp.activity.RedeemActivity;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.adapter.InvestRecordAdapter;
import com.ixrotec.jdlcapp.fragment.InvestRecordFragment;
import com.ixrotec.jdlcapp.fragment.PlansFragment;
import com.ixrotec.jdlcapp.fragment.RedeemListFragment;
import com.ixrotec.jdlcapp.stubserver.StubServer;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.umeng.socialize.controller.UMSocialService;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Invest (from the detail screen and from a list row), my investments and their detail, redeem,
 * and the redeem projects list, with the seeded user against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestJobsTest {

    /** The access key of the logged-in user, sent by the test's own requests. */
    static String ak;

    /**
     * Each test starts as the seeded user, so server-side changes from earlier tests (smaller
     * balance, new records) remain; the tests compare against values read at their start.
     */
    @Before
    public void loggedIn() {
        logIn(StubServer.SEED_MOBILE);
    }

    /** Logs the user in as LoginFragment and LoginHelper leave it (verified, mobile bound). */
    static void logIn(String mobile) {
        // ak is held both in the static field, for the test's own requests, and in preferences,
        // for the app. real_name_status 2 is the value checkGates treats as passed; 0 brings up
        // the BindIDActivity dialog.
        PrefsUtil.clearAll();
        ak = TestSupport.server().issueAk(mobile);
        PrefsUtil.putString("ak", ak);
        PrefsUtil.putBoolean("login", true);
        PrefsUtil.putString("bind_mobile", mobile);
        PrefsUtil.putInt("real_name_status", 2);
    }

    @Test
    public void investInLoanFromDetailThenShare() throws Exception {
        // Balance, open amount and gift count are read before any UI action, so the checks
        // afterwards hold however many earlier tests already invested.
        double balance = get("account").getDouble("account_balance");
        int open = get("loans/2").getInt("unfinished");
        int gifts = gifts();
        PlanDetailActivity detail = detail(2);
        // checkGates ends with login true, bind_mobile set and real_name_status 2, so the next
        // click reaches InvestActivity.
        checkGates(detail, detail.findViewById(R.id.btn_invest));
        detail.findViewById(R.id.btn_invest).performClick();
        InvestActivity invest = TestSupport.open(shadowOf(detail).getNextStartedActivity());
        investAndConfirm(invest, "1000");
        // The first investment in the loan gets the share panel; a reported share earns the reward.
        TestSupport.idleUntil(() -> invest.findViewById(R.id.invest_share_container).isShown());
        // Both the balance and the loan's unfinished amount must drop by exactly the 1000
        // invested; 0.001 allows for double rounding.
        assertEquals(balance - 1000, get("account").getDouble("account_balance"), 0.001);
        assertEquals(open - 1000, get("loans/2").getInt("unfinished"));
        // Share status 200 is set just for the share click and set to 40000 right after. The
        // reward must then show up as one more entry in the gift list.
        UMSocialService.setShareStatus(200);
        invest.findViewById(R.id.btn_invest_share).performClick();
        UMSocialService.setShareStatus(40000);
        TestSupport.idleUntil(() -> gifts() == gifts + 1);
        assertTrue(invest.isFinishing());
        // The next one gets "投资成功" and closes with RESULT_OK; the detail reloads.
        shadowOf(detail).receiveResult(new Intent(detail, InvestActivity.class), shadowOf(invest).getResultCode(), null);
        detail.findViewById(R.id.btn_invest).performClick();
        InvestActivity again = TestSupport.open(shadowOf(detail).getNextStartedActivity());
        investAndConfirm(again, "2000");
        TestSupport.idleUntil(again::isFinishing);
        assertEquals("投资成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // The plan's investor list (PlanInfoActivity, InvestListFragment) shows it first.
        TestSupport.idleUntil(() -> detail.findViewById(R.id.layout_invest_list).isClickable());
        detail.findViewById(R.id.layout_invest_list).performClick();
        PlanInfoActivity investors = TestSupport.open(shadowOf(detail).getNextStartedActivity());
        RecyclerView list = investors.findViewById(R.id.rv_invest_list);
        // The 2000 investment just made must be the first row, with its amount shown to two
        // decimals.
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        assertEquals("2000.00", text(list.getChildAt(0), R.id.tv_invest_fee));
    }

    @Test
    public void investInTransferFromListRow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = plans(main).findViewById(R.id.list_view);
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        JSONArray rows = get("redeems").getJSONArray("data");
        // Row index, rid and open amount are taken from the server's list before investing, so the
        // drop of 1000 can be checked on that same transfer.
        int at = openTransfer(rows);
        long rid = rows.getJSONObject(at).getLong("rid");
        int open = rows.getJSONObject(at).getInt("money_unfinish");
        double balance = get("account").getDouble("account_balance");
        // A view holder exists only for a laid-out row, so the row is scrolled into view and the
        // looper idled before findViewHolderForAdapterPosition.
        list.scrollToPosition(at);
        shadowOf(Looper.getMainLooper()).idle();
        View button = list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.progress_layout);
        checkGates(main, button);
        button.performClick();
        InvestActivity invest = TestSupport.open(shadowOf(main).getNextStartedActivity());
        investAndConfirm(invest, "1000");
        // 10 months left at 9.0%, interest paid monthly: 10 * 1000 * 0.0075
        assertEquals("预期收益：75.00 元", text(invest, R.id.tv_future_profits));
        // The server's unfinished amount for this transfer must drop by the 1000 invested.
        TestSupport.idleUntil(() -> get("redeems/" + rid).getInt("unfinished") == open - 1000);
        assertEquals(balance - 1000, get("account").getDouble("account_balance"), 0.001);
        // Either the share panel or a finishing screen is accepted, because which one appears
        // depends on whether this user had already invested in this transfer.
        TestSupport.idleUntil(() -> invest.findViewById(R.id.invest_share_container).isShown() || invest.isFinishing());
    }

    @Test
    public void myInvestmentsAndDetail() throws Exception {
        AccountDetailActivity account = Robolectric.buildActivity(AccountDetailActivity.class,
                new Intent().putExtra("tag", 0)).setup().get();
        ViewPager pager = account.findViewById(R.id.id_pager);
        // Tabs 正在回款, 正在投标 and 已还清 ask for status 2, 1 and 3.
        for (int tab = 2; tab >= 0; tab--) {
            pager.setCurrentItem(tab);
            int rows = get("projects-relation/invest-record?status=" + new int[]{2, 1, 3}[tab]).getInt("total");
            awaitRows(page(account, InvestRecordFragment.class, "arg_plan_type", tab), R.id.invest_record_list, rows);
        }
        // The first project of status 2 is expected to be row 0 of tab 0, the row that tap opens.
        JSONObject first = get("projects-relation/invest-record?status=2").getJSONArray("projects").getJSONObject(0);
        tap(page(account, InvestRecordFragment.class, "arg_plan_type", 0).findViewById(R.id.invest_record_list));
        Intent opened = shadowOf(account).getNextStartedActivity();
        // The detail is opened with status 2, the status of the tab it came from.
        assertEquals(2, opened.getIntExtra("status", 0));
        InvestRecordDetailActivity detail = TestSupport.open(opened);
        String ipid = String.valueOf(first.getLong("ipid"));
        RecyclerView plan = detail.findViewById(R.id.payment_list_view);
        // The repayment list must show as many rows as the server's reback data has periods for
        // this ipid and pid.
        int periods = get("projects-relation/reback/" + ipid + "?pid=" + first.getLong("pid")).getJSONArray("data").length();
        TestSupport.idleUntil(() -> plan.getAdapter().getItemCount() == periods);
        // The redeem button is shown exactly when the record's can_redeem is 1.
        assertEquals(first.getInt("can_redeem") == 1, detail.findViewById(R.id.btn_redeem).isShown());
        detail.findViewById(R.id.layout_detail_contract).performClick();
        TestSupport.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The contract row opens an intent whose data is the download link the agreement endpoint
        // gives for this agreement_type and ipid.
        assertEquals(get("agreement?type=" + first.getInt("agreement_type") + "&id=" + ipid).getString("download_link"),
                shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.btn_redeem).performClick();
        // The redeem intent names RedeemActivity and carries the ipid as a String extra.
        Intent redeem = shadowOf(detail).getNextStartedActivity();
        assertEquals(RedeemActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals(ipid, redeem.getStringExtra("ipid"));
    }

    @Test
    public void myInvestmentsPageOnAfterAFailedOrEmptyPageAndReloadFromTheFirst() throws Exception {
        // Eleven more bids: 正在投标 has a second page.
        for (int i = 0; i < 11; i++) {
            call("POST", "loans/vote/3", "money=100");
        }
        JSONObject bidding = get("projects-relation/invest-record?status=1");
        // The test waits for pending to return to 0 before it checks the rows, so no page request
        // is still in flight.
        AtomicInteger pending = AccountJobsTest.countRequests();
        AccountDetailActivity account = Robolectric.buildActivity(AccountDetailActivity.class,
                new Intent().putExtra("tag", 0)).setup().get();
        ((ViewPager) account.findViewById(R.id.id_pager)).setCurrentItem(1);
        View page = page(account, InvestRecordFragment.class, "arg_plan_type", 1);
        awaitRows(page, R.id.invest_record_list, bidding.getInt("total"));
        RecyclerView list = page.findViewById(R.id.invest_record_list);
        // A failed next page keeps the rows, and the next scroll asks for it again.
        TestSupport.server().spoilNextPage(false);
        // spoilNextPage(false) spoils the next page request, so this scroll must leave the 10 rows
        // in place.
        TestSupport.scrollToEnd(list);
        TestSupport.idleUntil(() -> pending.get() == 0);
        assertEquals(10, list.getAdapter().getItemCount());
        TestSupport.scrollToEnd(list);
        // Pages hold 10 rows, so the second page brings the count to at most 20. For example, a
        // total of 14 gives 14 and a total of 25 gives 20.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == Math.min(20, bidding.getInt("total")));

        // Back from a detail with a change: the list starts again from the first page.
        tap(list);
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivity(), Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> pending.get() == 0);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(bidding.getJSONArray("projects").getJSONObject(0).getLong("ipid"),
                ((InvestRecordAdapter) list.getAdapter()).getProject(0).ipid);

        // A next page that comes back empty (the list shrank meanwhile) keeps the rows too.
        TestSupport.server().spoilNextPage(true);
        TestSupport.scrollToEnd(list);
        TestSupport.idleUntil(() -> pending.get() == 0);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void redeemAnInvestment() throws Exception {
        // A freshly bought holding gives each redeem test an investment that can be redeemed and
        // is not yet on sale.
        long ipid = boughtHolding();
        JSONObject base = get("loans-relation/redeem/base?ipid=" + ipid);
        int redeeming = get("account/redeem-record?status=1").getInt("total");
        RedeemActivity redeem = redeem(ipid);
        // The screen is compared with String.valueOf of the server's numbers: the doubles keep
        // their decimal point (1000 shows as "1000.0"), while process_fee is read as an int.
        assertEquals(String.valueOf(base.getDouble("capital")), text(redeem, R.id.tv_capital));
        assertEquals(String.valueOf(base.getDouble("transfer_fee")), text(redeem, R.id.tv_transfer_fee));
        assertEquals(String.valueOf(base.getInt("process_fee")), text(redeem, R.id.tv_process_fee));
        assertEquals(String.valueOf(base.getDouble("redeem_money")), text(redeem, R.id.tv_redeem_fee));
        // The price is the highest one allowed; the agreement box, the price and the seeded pay
        // password are filled in before the redeem click.
        String price = String.valueOf(base.getInt("max_transferFee"));
        ((CheckBox) redeem.findViewById(R.id.checkbox_info)).setChecked(true);
        ((EditText) redeem.findViewById(R.id.et_transfer_fee)).setText(price);
        ((EditText) redeem.findViewById(R.id.et_pay_pwd)).setText(StubServer.SEED_PAY_PASSWORD);
        redeem.findViewById(R.id.btn_redeem).performClick();
        TestSupport.idleUntil(redeem::isFinishing);
        assertEquals("赎回成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(redeem).getResultCode());
        JSONObject record = get("account/redeem-record?status=1");
        assertEquals(redeeming + 1, record.getInt("total"));
        // The newest redeeming record, at index 0, must carry the price that was entered.
        assertEquals(price, record.getJSONArray("data").getJSONObject(0).getString("transfer_fee"));
    }

    @Test
    public void redeemProjectsList() throws Exception {
        // A holding put on sale and bought in full by the seeded 李四, so 已经赎回 has a row of ours.
        long ipid = boughtHolding();
        // The holding is put on sale at the server's transfer_fee through the API, and the rid of
        // the sale is kept.
        int price = get("loans-relation/redeem/base?ipid=" + ipid).getInt("transfer_fee");
        long rid = call("POST", "loans-relation/redeem/" + ipid, "money=" + price + "&pay_pwd=" + StubServer.SEED_PAY_PASSWORD)
                .getJSONObject("result").getLong("rid");
        // call sends the static ak, so the key is switched to another user's for the purchase and
        // then switched back.
        String mine = ak;
        ak = TestSupport.server().issueAk("13900000000");
        call("POST", "redeems/vote/" + rid, "money=" + price);
        ak = mine;
        AccountDetailActivity account = Robolectric.buildActivity(AccountDetailActivity.class,
                new Intent().putExtra("tag", 12)).setup().get();
        ViewPager pager = account.findViewById(R.id.id_pager);
        for (int tab = 1; tab >= 0; tab--) {
            pager.setCurrentItem(tab);
            // Tab 0 is compared with status 1 and tab 1 with status 2.
            int rows = get("account/redeem-record?status=" + (tab + 1)).getInt("total");
            awaitRows(page(account, RedeemListFragment.class, "arg_position", tab), R.id.redeem_list, rows);
        }
        View row = ((RecyclerView) page(account, RedeemListFragment.class, "arg_position", 1).findViewById(R.id.redeem_list)).getChildAt(0);
        // The first row of tab 1 must show the transfer price inside the 出让金额…元 text and a date
        // ending in 成功赎回.
        assertEquals("出让金额" + price + "元", text(row, R.id.tv_transfer_fee));
        assertTrue(text(row, R.id.tv_redeem_date).endsWith("成功赎回"));
    }

    /** The loan's detail screen, loaded. */
    static PlanDetailActivity detail(long pid) throws Exception {
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class,
                new Intent().putExtra("pid", pid).putExtra("plan_type", 0)).setup().get();
        // The invest button becoming clickable is taken as the sign that the detail has loaded.
        TestSupport.idleUntil(detail.findViewById(R.id.btn_invest)::isClickable);
        return detail;
    }

    /** Waits for the invest screen's figures from the server. */
    static void loaded(InvestActivity invest) throws Exception {
        // The loading progress bar turning GONE is taken as the sign that the server's figures
        // have arrived.
        TestSupport.idleUntil(() -> invest.findViewById(R.id.loaded_progress_bar).getVisibility() == View.GONE);
    }

    /** Types the amount on the invest screen and confirms it in the dialog. */
    static void investAndConfirm(InvestActivity invest, String amount) throws Exception {
        loaded(invest);
        ((EditText) invest.findViewById(R.id.et_invest_amount)).setText(amount);
        invest.findViewById(R.id.btn_confirm_invest).performClick();
        // The confirm click opens a dialog; the investment is made only after its
        // btn_invest_confirm is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_invest_confirm).performClick();
    }

    /** Not logged in opens login; no bound mobile and no real name open their dialogs' screens. */
    static void checkGates(Activity host, View button) {
        // With login false, the click must start UserActivity with tag 9.
        PrefsUtil.putBoolean("login", false);
        button.performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(9, login.getIntExtra("tag", 0));
        PrefsUtil.putBoolean("login", true);
        // Each gate is put back before the next is tried, so every click fails on exactly one
        // gate, and all three are passed again on return.
        PrefsUtil.putString("bind_mobile", "");
        button.performClick();
        assertEquals(BindMobileActivity.class.getName(), dialogOpens(host));
        PrefsUtil.putString("bind_mobile", StubServer.SEED_MOBILE);
        PrefsUtil.putInt("real_name_status", 0);
        button.performClick();
        assertEquals(BindIDActivity.class.getName(), dialogOpens(host));
        PrefsUtil.putInt("real_name_status", 2);
    }

    /** The activity the confirm button of the latest dialog starts. */
    static String dialogOpens(Activity host) {
        // getNextStartedActivity also takes the intent out of the queue, so a later check sees
        // only newer starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    /** The transfers tab (债权转让) of the 理财 list. */
    static View plans(MainActivity main) {
        // The transfers tab is the PlansFragment whose arg_plan_type is 1.
        return page(main, PlansFragment.class, "arg_plan_type", 1);
    }

    /** The view of the added fragment of the given type whose tab argument is tab. */
    static View page(FragmentActivity host, Class<?> type, String arg, int tab) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            // The first fragment that matches the type, is added and has the argument is returned.
            // A page the ViewPager has not created yet fails with an AssertionError.
            if (type.isInstance(f) && f.isAdded() && f.getArguments().getInt(arg) == tab) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + tab);
    }

    /** Waits for a tab's first page of rows (10 at most), or for its no-data tip. */
    static void awaitRows(View page, int listId, int rows) throws Exception {
        RecyclerView list = page.findViewById(listId);
        // The expected count is capped at 10. For example, 0 rows means 0 items with the no-data
        // tip shown, and 14 rows means 10 items with the tip hidden.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == Math.min(rows, 10)
                && page.findViewById(R.id.layout_no_data).isShown() == (rows == 0));
    }

    /** A tap on the first row, as RecyclerItemClickListener sees one. */
    static void tap(RecyclerView list) {
        View v = list.getChildAt(0);
        // Touches at the centre of the first child, with UP 50 ms after DOWN. The looper is then
        // idled so the resulting click and activity start have happened when tap returns.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The redeem screen for an investment, with the server's figures loaded. */
    static RedeemActivity redeem(long ipid) throws Exception {
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class,
                new Intent().putExtra("ipid", String.valueOf(ipid))).setup().get();
        // The redeem screen counts as loaded when its progress bar is GONE.
        TestSupport.idleUntil(() -> redeem.findViewById(R.id.redeem_progress_bar).getVisibility() == View.GONE);
        return redeem;
    }

    /** The seeded transfer: the one with most still on sale (the tests sell small holdings). */
    static int openTransfer(JSONArray rows) throws Exception {
        int at = 0;
        for (int i = 0; i < rows.length(); i++) {
            // A strict greater-than keeps the earlier row on a tie. For example, money_unfinish
            // values of 500, 2000 and 2000 give index 1.
            at = rows.getJSONObject(i).getInt("money_unfinish") > rows.getJSONObject(at).getInt("money_unfinish") ? i : at;
        }
        return at;
    }

    /** A new redeemable holding of the logged-in user: 1000 yuan of the seeded transfer. */
    static long boughtHolding() throws Exception {
        JSONArray rows = get("redeems").getJSONArray("data");
        long rid = rows.getJSONObject(openTransfer(rows)).getLong("rid");
        // The purchase's result carries the ipid of the new holding.
        return call("POST", "redeems/vote/" + rid, "money=1000").getJSONObject("result").getLong("ipid");
    }

    static int gifts() throws Exception {
        // The number of gifts is the length of the hongbao array.
        return get("cashgift/recorder").getJSONObject("data").getJSONArray("hongbao").length();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The server's result for a GET with the logged-in user's access key. */
    static JSONObject get(String path) throws Exception {
        // Returns only the result object of the reply; call returns the whole reply.
        return call("GET", path, null).getJSONObject("result");
    }

    /** The server's whole answer; a form makes it a POST. */
    static JSONObject call(String method, String path, String form) throws Exception {
        // The method is set as given, and only a non-null form gets a request body. An HTTP error
        // status makes getInputStream throw, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("AK", ak);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter reads the whole body as one token, which is then parsed as JSON.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }
}
