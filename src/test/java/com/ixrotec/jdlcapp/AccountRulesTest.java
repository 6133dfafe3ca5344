/*
 * Runs the account detail screens under Robolectric against the stub server and checks two rules:
 * how the ledger's type and time filters combine, and the pay password check that guards turning
 * off the interest switch. Each test makes a verified user with the server helpers shared from
 * AccountJobsTest and then drives the real views. A counter of requests still on their way is set
 * before each test and drained after it, so one test's answers cannot reach the next.
 */
package com.ixrotec.jdlcapp;

import static com.ixrotec.jdlcapp.AccountJobsTest.call;
import static com.ixrotec.jdlcapp.AccountJobsTest.page;
import static com.ixrotec.jdlcapp.AccountJobsTest.row;
import static com.ixrotec.jdlcapp.AccountJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixrotec.jdlcapp.activity.AccountDetailActivity;
import com.ixrotec.jdlcapp.stubserver.StubServer;
import com.ixrotec.jdlcapp.util.PrefsUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the account pages rest on: the ledger filters and the pay password check. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Requests still unanswered, as counted by AccountJobsTest. Both close and allAnswered wait
     * for it to reach zero.
     */
    private AtomicInteger pending;

    @Before
    public void countRequests() {
        pending = AccountJobsTest.countRequests();
    }

    @After
    public void allAnswered() throws Exception {
        // Draining here keeps a late answer from landing in the next test's screens or toasts.
        TestSupport.idleUntil(() -> pending.get() == 0);
    }

    @Test
    public void ledgerFiltersPickTheTypeByPositionKeepEachOtherAndTheBlankTypeResets() throws Exception {
        String ak = verifiedUser();
        // A confirmed 2000 top-up and then a 1000 investment in loan 2 give the ledger exactly two
        // rows, read back as investment then top-up.
        JSONObject order = call("POST", "mobile/create-order", ak, "money=2000&card_no=622202" + AccountJobsTest.freshMobile());
        TestSupport.server().confirmCharge(order.getJSONObject("result").getString("no_order"));
        call("POST", "loans/vote/2", ak, "money=1000");
        AccountDetailActivity page = page(2);
        RecyclerView list = page.findViewById(R.id.balance_list_view);
        assertEquals(Arrays.asList("投资", "充值"), types(page, list));

        // Entries are picked by adapter position. Position 2 selects the top-up type and position
        // 11 the blank type that shows all types again. The time filter at position 1 narrows
        // further while the chosen type stays.
        pick(page, R.id.rb_type, 2);
        assertEquals("充值", text(page, R.id.rb_type));
        assertEquals(Arrays.asList("充值"), types(page, list));
        pick(page, R.id.rb_time, 1);
        assertEquals("近一星期", text(page, R.id.rb_time));
        assertEquals(Arrays.asList("充值"), types(page, list));
        pick(page, R.id.rb_type, 11);
        assertEquals("全部类型", text(page, R.id.rb_type));
        assertEquals(Arrays.asList("投资", "充值"), types(page, list));
    }

    @Test
    public void closingInterestChecksThePayPasswordAndLocksAfterFiveMisses() throws Exception {
        String ak = verifiedUser();
        PrefsUtil.putInt("balance_open", 1);
        AccountDetailActivity page = page(7);
        CheckBox box = page.findViewById(R.id.checkbox);

        // The checks run in order: empty, too short, then wrong on the server. Four misses (miss 1
        // to 4) each leave the switch on. The fifth locks the check, and after that even the
        // seed's right password is refused, so the server flag and the stored preference both stay
        // 1.
        assertEquals("请输入支付密码", close(box, ""));
        assertEquals("支付密码为6~32位,请重新输入", close(box, "12345"));
        for (int miss = 1; miss < 5; miss++) {
            assertEquals("支付密码不正确", close(box, "654321"));
            assertTrue(box.isChecked());
        }
        assertEquals("您已多次输入错误支付密码，请稍后再试", close(box, "654321"));
        assertEquals("您已多次输入错误支付密码，请稍后再试", close(box, StubServer.SEED_PASSWORD));
        assertTrue(box.isChecked());
        JSONObject account = call("GET", "account", ak, null).getJSONObject("result");
        assertEquals(1, account.getInt("yesx_enabled"));
        assertEquals(1, PrefsUtil.getInt("balance_open"));
    }

    /** Turns the switch off, enters the pay password and confirms; returns the toast it ends with. */
    private String close(CheckBox box, String password) throws Exception {
        // Only a checked box opens the password dialog when clicked. A refused attempt leaves it
        // checked, so each call clicks it again.
        if (box.isChecked()) {
            box.performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pay_pwd)).setText(password);
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // Waiting for the answer makes the latest toast the one this attempt caused.
        TestSupport.idleUntil(() -> pending.get() == 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the ledger's answer and lays it out; returns the rows' types. */
    private static List<String> types(AccountDetailActivity page, RecyclerView list) throws Exception {
        TestSupport.idleUntil(() -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // The progress bar goes away before the rows are bound. Idling another 100 ms lets the
        // list lay them out so row() can read each one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> types = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(row(list, i, R.id.tv_balance_type));
        }
        return types;
    }

    /** Opens a filter's popup and taps its entry at position. */
    private static void pick(AccountDetailActivity page, int filter, int position) {
        page.findViewById(filter).performClick();
        // Idling runs the click so the popup exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = popup.getContentView().findViewById(R.id.list_view);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A new user, registered, logged in and verified by real name (a valid, unused ID card number). */
    private static String verifiedUser() throws Exception {
        String mobile = AccountJobsTest.freshMobile();
        AccountJobsTest.register(mobile, null);
        String ak = AccountJobsTest.logIn(mobile);
        // This makes seventeen digits: eleven fixed ones, then one from 1 to 9, two from 01 to 28
        // and three from 000 to 999, so repeated runs likely differ.
        String id = String.format("44030519850%d%02d%03d", 1 + (int) (Math.random() * 9), 1 + (int) (Math.random() * 28),
                (int) (Math.random() * 1000));
        // Each of the 17 digits is weighted, and the sum mod 11 picks the last character from
        // "10X98765432". For example, a remainder of 0 gives 1 and a remainder of 2 gives X.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        call("POST", "user/authenticate", ak, "real_name=%E7%8E%8B%E4%BA%94&real_time=1&card_id=" + id + "10X98765432".charAt(sum % 11));
        return ak;
    }
}
