/*
 * Drives the login, register, account-security, feedback and about screens under Robolectric
 * against the stub server reached through TestSupport. Each flow is checked by what it leaves
 * behind: toasts, stored preferences, the next screen started, and the server's own state. Most
 * tests first make a user directly on the server with newUser or logInAs, so the screen under test
 * starts from a known session. The static helpers are shared with AuthRulesTest. A click idles the
 * main looper after the tap, while type only sets text. SmsInbox replaces the system SMS provider
 * so the app's code reader can run.
 */
package com.ixrotec.jdlcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrotec.jdlcapp.activity.CreateLockPatternActivity;
import com.ixrotec.jdlcapp.activity.MainActivity;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.stubserver.StubServer;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.views.TitleLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, passwords, real name, mobile, feedback, log out and about us, on the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    /**
     * The password every helper-made user gets. Its eight characters sit inside the 6 to 32 the
     * login form allows.
     */
    static final String PW = "pass1234";
    /**
     * Counter behind fresh mobiles and emails. It is seeded from the clock, so runs likely start
     * at different numbers, and each incrementAndGet gives a new value within a run, even across
     * threads.
     */
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 10000000L * 10);

    @Test
    public void registerInThreeStepsFillsTheCodeFromTheSmsAndGoesOnToThePattern() throws Exception {
        String mobile = newMobile();
        SmsInbox inbox = Robolectric.setupContentProvider(SmsInbox.class, "sms");
        UserActivity user = open(10);
        type(user, R.id.et_register_user_name, mobile);
        type(user, R.id.et_register_pwd, PW);
        user.findViewById(R.id.btn_register).performClick();
        // The code arrives by SMS before the app hears back; only the newest unread one from the
        // sender for this SIM counts, and the older ones are marked read with it.
        while (TestSupport.server().lastSmsCode(mobile) == null) {
            // Polls with real sleeps rather than idling the looper, because what it waits on is
            // server state, not work posted in the app.
            Thread.sleep(10);
        }
        String code = TestSupport.server().lastSmsCode(mobile);
        // Three messages arrive: an older wrong code and the real code from one sender, and a code
        // from another sender. The wait below passes only when the field holds the real code and
        // both of that sender's messages are marked read.
        inbox.receive("106900000002", "您的注册验证码为222222，请勿泄露");
        inbox.receive("106900000002", "您的注册验证码为" + code + "，请勿泄露");
        inbox.receive("106900000001", "验证码 111111");
        View step2 = fragment(user, "register2");
        TestSupport.idleUntil(() -> text(step2, R.id.et_register_verify_code).equals(code) && inbox.unread("106900000002") == 0);
        Button resend = step2.findViewById(R.id.btn_register_get_code);
        // At 1.5 s into the countdown the resend button is off and shows the seconds left. Another
        // 60 s of looper time turns it back on.
        idleFor(1500);
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().endsWith(" 秒后重试"));
        idleFor(60000);
        assertTrue(resend.isEnabled());
        click(step2, R.id.btn_register2);
        View step3 = fragment(user, "register3");
        type(step3, R.id.et_register_invite_mobile, StubServer.SEED_MOBILE);
        click(step3, R.id.btn_register_confirm);
        TestSupport.idleUntil(() -> user.isFinishing());
        toast("注册成功");
        assertStarted(user, CreateLockPatternActivity.class);
        assertEquals(mobile, PrefsUtil.getString("bind_mobile"));
        // A null error from the more endpoint shows the stored key is a live session on the
        // server.
        assertNull(errorOf("more", PrefsUtil.getString("ak")));
    }

    @Test
    public void logInRefusesAWrongPasswordThenStoresTheSessionAndGoesOnToThePattern() throws Exception {
        String mobile = newUser();
        UserActivity user = open(9);
        // A wrong password leaves the screen open; the second try with PW is the one that finishes
        // it.
        logIn(user, mobile, "wrong123");
        awaitToast("用户名或密码错误");
        assertFalse(user.isFinishing());
        logIn(user, mobile, PW);
        TestSupport.idleUntil(() -> user.isFinishing());
        toast(user.getString(R.string.user_str_login_success));
        assertTrue(PrefsUtil.getBoolean("login", false));
        assertEquals(mobile, PrefsUtil.getString("account_name"));
        assertEquals(mobile, PrefsUtil.getString("bind_mobile"));
        assertNull(errorOf("more", PrefsUtil.getString("ak")));
        assertStarted(user, CreateLockPatternActivity.class);
    }

    @Test
    public void backFromTheOtherFormShowsTheFirstFormsTitleAgain() {
        UserActivity user = open(9);
        // The title bar's view ids are held as integer resources, so they are read at run time.
        int title = user.getResources().getInteger(R.integer.title_text_id);
        int right = user.getResources().getInteger(R.integer.right_button_id);
        // The right button switches to the register form. Back returns to the login title, and the
        // right button offers register again.
        click(user, right);
        assertEquals(user.getString(R.string.user_str_register), text(user, title));
        user.onBackPressed();
        assertEquals(user.getString(R.string.user_str_login), text(user, title));
        assertEquals(user.getString(R.string.user_str_register), text(user, right));
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() throws Exception {
        String mobile = newUser();
        UserActivity user = open(9);
        click(user, R.id.btn_forgot_pwd);
        View reset = fragment(user, "reset_pwd");
        type(reset, R.id.et_reset_pwd_mobile, mobile);
        click(reset, R.id.btn_reset_get_code);
        awaitToast("验证码已发送");
        type(reset, R.id.et_reset_pwd_verify_code, TestSupport.server().lastSmsCode(mobile));
        click(reset, R.id.btn_next_step);
        View nested = fragment(user, "reset_pwd_nested");
        type(nested, R.id.et_new_pwd, "newpass99");
        type(nested, R.id.et_new_pwd_repeat, "newpass99");
        click(nested, R.id.btn_reset_confirm);
        // An empty back stack shows the reset fragments were popped, leaving the login form.
        TestSupport.idleUntil(() -> user.getFragmentManager().getBackStackEntryCount() == 0);
        toast("修改成功");
        // The old password is now refused, and only the new one finishes the screen.
        logIn(user, mobile, PW);
        awaitToast("用户名或密码错误");
        logIn(user, mobile, "newpass99");
        TestSupport.idleUntil(() -> user.isFinishing());
        assertStarted(user, CreateLockPatternActivity.class);
    }

    @Test
    public void logOutFromTheMoreTabClearsTheSessionAndTheAccountTabAsksForLogin() throws Exception {
        String ak = logInAs(newUser());
        MainActivity main = moreTab();
        click(main, R.id.layout_more_log_out);
        // Confirms in the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout_confirm).performClick();
        awaitToast("您已退出登录");
        assertFalse(PrefsUtil.getBoolean("login", true));
        assertNull(PrefsUtil.getString("ak"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());
        // The old key now draws -2 from the server, so the session ended on the server too, not
        // only on the device.
        assertEquals("-2", errorOf("more", ak));
        // With no session, the third tab shows the login layout and starts the login screen with
        // tag 9.
        click(main, R.id.rb_third);
        TestSupport.idleUntil(() -> main.findViewById(R.id.account_progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());
        assertEquals(9, assertStarted(main, UserActivity.class).getIntExtra("tag", 0));
    }

    @Test
    public void realNameVerifiedShowsOnTheMoreTab() throws Exception {
        logInAs(newUser());
        MainActivity main = moreTab();
        Activity detail = detail(main, R.id.layout_more_bind_id);
        type(detail, R.id.et_bind_id_name, "王小明");
        type(detail, R.id.et_bind_id_no, "110108198506122012");
        click(detail, R.id.btn_bind_id);
        TestSupport.idleUntil(() -> detail.isFinishing());
        toast("认证成功");
        // Status 2 is what a passed verification stores.
        assertEquals(2, PrefsUtil.getInt("real_name_status"));
        returnFrom(main, detail);
        // The name is masked down to its last character. A second tap is then refused because
        // verified data cannot change.
        TestSupport.idleUntil(() -> text(main, R.id.tv_id_name).equals("**明"));
        click(main, R.id.layout_more_bind_id);
        toast("认证后的账号不能修改认证信息。如有特殊需要，请联系客服");
    }

    @Test
    public void bindMobileBySmsShowsOnTheMoreTab() throws Exception {
        // An email user starts with no bound mobile, and the pay password row refuses until one is
        // bound.
        String email = "u" + NEXT.incrementAndGet() + "@example.com", mobile = newMobile();
        TestSupport.server().addEmailUser(email, PW);
        logInAs(email);
        MainActivity main = moreTab();
        TestSupport.idleUntil(() -> text(main, R.id.tv_mobile_no).equals("未绑定"));
        click(main, R.id.layout_more_pay_pwd);
        toast("请先绑定您的手机号码");
        Activity detail = detail(main, R.id.layout_more_bind_mobile);
        type(detail, R.id.et_bind_mobile_no, mobile);
        click(detail, R.id.btn_bind_mobile_get_code);
        awaitToast("验证码已发送");
        type(detail, R.id.et_bind_mobile_verify_code, TestSupport.server().lastSmsCode(mobile));
        click(detail, R.id.btn_bind);
        TestSupport.idleUntil(() -> detail.isFinishing());
        toast("提交成功");
        returnFrom(main, detail);
        // Keeps the first three and last four of the 11 digits, so 15000000123 shows as
        // 150****0123.
        String masked = mobile.substring(0, 3) + "****" + mobile.substring(7);
        TestSupport.idleUntil(() -> text(main, R.id.tv_mobile_no).equals(masked));
        click(main, R.id.layout_more_bind_mobile);
        toast("已经绑定手机号，如需更换，请联系客服");
    }

    @Test
    public void changeLoginPassword() throws Exception {
        String mobile = newUser();
        logInAs(mobile);
        Activity detail = detail(moreTab(), R.id.layout_more_login_pwd);
        type(detail, R.id.et_modify_old_pwd, PW);
        type(detail, R.id.et_modify_new_pwd, "changed77");
        type(detail, R.id.et_modify_new_pwd_repeat, "changed77");
        click(detail, R.id.btn_modify_confirm);
        TestSupport.idleUntil(() -> detail.isFinishing());
        toast("修改成功");
        // Checks the change by logging in on the server directly: the new password gives no error
        // and the old one draws 1004.
        assertNull(errorOf("user/login", null, "username", mobile, "password", "changed77"));
        assertEquals("1004", errorOf("user/login", null, "username", mobile, "password", PW));
    }

    @Test
    public void resetPayPasswordBySms() throws Exception {
        SmsInbox inbox = Robolectric.setupContentProvider(SmsInbox.class, "sms");
        String mobile = newUser();
        logInAs(mobile);
        Activity detail = detail(moreTab(), R.id.layout_more_pay_pwd);
        // The pay password screen shows the bound number masked the same way as the more tab.
        assertEquals("短信已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "，请注意查收",
                text(detail, R.id.tv_modify_pay_pwd_mobile));
        click(detail, R.id.btn_modify_get_code);
        awaitToast("验证码已发送");
        String code = TestSupport.server().lastSmsCode(mobile);
        inbox.receive("106900000002", "验证码 222222");
        inbox.receive("106900000002", "您的验证码为" + code);
        // The code is taken from the later message, and both of that sender's messages are marked
        // read, as in registration.
        TestSupport.idleUntil(() -> text(detail, R.id.et_modify_pay_verify_code).equals(code) && inbox.unread("106900000002") == 0);
        type(detail, R.id.et_modify_pay_new_pwd, "654321");
        click(detail, R.id.btn_confirm);
        TestSupport.idleUntil(() -> detail.isFinishing());
        toast("修改成功");
        // The server itself confirms the new pay password under the stored key.
        assertNull(errorOf("user/verification/paypwd", PrefsUtil.getString("ak"), "pay_pwd", "654321"));
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        String mobile = newUser();
        logInAs(mobile);
        Activity detail = detail(moreTab(), R.id.layout_more_feedback);
        // Taking the size first means the check counts only this submission, whatever is already
        // stored.
        int before = TestSupport.server().feedbacks().size();
        click(detail, R.id.btn_submit);
        toast("反馈内容不能为空");
        type(detail, R.id.et_feedback_content, "希望增加更多短期项目");
        click(detail, R.id.btn_submit);
        TestSupport.idleUntil(() -> detail.isFinishing());
        toast("反馈意见已提交");
        assertEquals(before + 1, TestSupport.server().feedbacks().size());
        // The server stores feedback prefixed with the user's name and the platform.
        assertTrue(TestSupport.server().feedbacks().contains(mobile + " Android: 希望增加更多短期项目"));
    }

    @Test
    public void aboutUsShowsTheVersionAndThatItIsUpToDate() throws Exception {
        logInAs(newUser());
        Activity detail = detail(moreTab(), R.id.layout_more_about_us);
        assertTrue(text(detail, R.id.tv_about_us_version_name).startsWith("示例金融客户端\nv"));
        assertEquals("已经是最新版", text(detail, R.id.tv_version_info));
        click(detail, R.id.layout_version_update);
        toast("已经是最新版本");
    }

    /** The register screens' title bar: sizes in sp on a dense screen, black when no colour is given, a title set later. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void registerTitleBarShowsItsSizesColoursAndANewTitle() {
        // Only the left text size is given, as 15sp. At xhdpi one sp is 2 px, so the size is 30
        // px.
        TitleLayout bar = new TitleLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.leftTextSize, "15sp").build());
        assertEquals(30f, bar.getLeftButton().getTextSize(), 0.1f);
        // No title size is given here, so 36 px is the layout's own size, which is 18sp at this
        // density.
        assertEquals(36f, bar.getTitleTextView().getTextSize(), 0.1f);
        // Opaque black, 0xFF000000, is what shows where no colour attribute is set.
        assertEquals(0xFF000000, bar.getLeftButton().getCurrentTextColor());
        assertEquals(0xFF000000, bar.getTitleTextView().getCurrentTextColor());
        bar.setTitleText("注册");
        assertEquals("注册", bar.getTitleTextView().getText().toString());
    }

    // ---- support ----

    /** An SMS inbox with the columns SmsInboxLoader reads, in memory; it tells observers of changes as the system's does. */
    public static class SmsInbox extends ContentProvider {
        /**
         * A database created with a null path lives in memory, so each provider set up in onCreate
         * starts empty.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns are the ones the app's loader reads. receive marks an incoming message
            // with type 1 and read 0.
            db.execSQL("create table sms(_id integer primary key, address text, body text, type int, read int)");
            return true;
        }

        void receive(String from, String body) {
            ContentValues v = new ContentValues();
            v.put("address", from);
            v.put("body", body);
            v.put("type", 1);
            v.put("read", 0);
            db.insert("sms", null, v);
            // Notifying the inbox URI makes any cursor the app registered on it reload and see the
            // new message.
            getContext().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        }

        long unread(String from) {
            // Counts one sender's unread rows; the tests use it to see the app mark codes read.
            return DatabaseUtils.queryNumEntries(db, "sms", "read=0 and address=?", new String[] {from});
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            Cursor rows = db.query("sms", columns, where, args, null, null, order);
            // Ties the cursor to the requested URI, so the notifications sent from receive and
            // update reach the loaders that hold it.
            rows.setNotificationUri(getContext().getContentResolver(), uri);
            return rows;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            // Runs with the app's own where clause, which is how the app's mark-as-read reaches
            // the table.
            int count = db.update("sms", values, where, args);
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }

        /**
         * Only receive adds rows. Writes through the resolver are ignored: insert returns null and
         * delete reports 0.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    static String newMobile() {
        // Always 11 digits: "15" followed by the counter's last nine, zero padded. A counter of
        // 123 gives 15000000123.
        return "15" + String.format("%09d", NEXT.incrementAndGet() % 1000000000L);
    }

    /** A user registered through the server (password PW), logged out. */
    static String newUser() throws Exception {
        String mobile = newMobile();
        // Asks for a register code (type 0) so the server has one to check, then registers with
        // it. Neither error is checked here, so a failure only shows up later in the calling test.
        errorOf("sms-code/register", null, "phone", mobile, "type", "0");
        errorOf("user/register", null, "username", mobile, "password", PW,
                "captcha", TestSupport.server().lastSmsCode(mobile));
        return mobile;
    }

    /** Logs the user in on the server and stores the session as LoginFragment and LoginHelper do. */
    static String logInAs(String name) {
        // The server issues a fresh key for the name. Storing it with login true makes the app
        // behave as if it had just logged in.
        String ak = TestSupport.server().issueAk(name);
        PrefsUtil.putString("ak", ak);
        PrefsUtil.putBoolean("login", true);
        PrefsUtil.putString("account_name", name);
        // Only a name without @ is taken as a mobile and stored as bound; email users stay
        // unbound.
        if (name.indexOf('@') < 0) {
            PrefsUtil.putString("bind_mobile", name);
        }
        return ak;
    }

    /**
     * The server's error code (null on success) for a request sent as the app sends it: a GET
     * without params, else a form POST.
     */
    static String errorOf(String path, String ak, String... params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().getBaseUrl() + path).openConnection();
        // The key travels in an AK header.
        if (ak != null) {
            c.setRequestProperty("AK", ak);
        }
        // Params come as name/value pairs, with values URL-encoded and names sent as they are.
        // Turning on output makes the request a POST; with no params it stays a GET.
        if (params.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // The \A delimiter makes the first token the whole body. A result that is missing or JSON
        // null counts as failure, and the error's code is returned. A status the connection treats
        // as an error throws here instead.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            JSONObject answer = new JSONObject(in.useDelimiter("\\A").next());
            return answer.isNull("result") ? answer.getJSONObject("error").getString("code") : null;
        }
    }

    static UserActivity open(int tag) {
        // The tag picks the form: the tests use 9 for login and 10 for register.
        return Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("tag", tag)).setup().get();
    }

    static MainActivity moreTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rb_forth is the more tab.
        click(main, R.id.rb_forth);
        return main;
    }

    /** Taps a row of the more tab once its user info is in, and opens the screen it starts. */
    static Activity detail(MainActivity main, int row) throws Exception {
        // The bind-id row turns clickable once the user info is in. Clearing the started list
        // first makes the next entry the row's own screen.
        TestSupport.idleUntil(() -> main.findViewById(R.id.layout_more_bind_id).isClickable());
        shadowOf(main).clearNextStartedActivities();
        click(main, row);
        return TestSupport.open(shadowOf(main).getNextStartedActivity());
    }

    /** Hands the closed detail screen's result back to the more tab, as the system does. */
    static void returnFrom(MainActivity main, Activity detail) {
        // Rebuilds the intent that started the detail screen from its class and extras, and hands
        // the detail's result code, with no data, back to main.
        Intent started = new Intent(main, detail.getClass()).putExtras(detail.getIntent());
        shadowOf(main).receiveResult(started, shadowOf(detail).getResultCode(), null);
    }

    static void logIn(Activity user, String name, String password) {
        type(user, R.id.et_login_user_name, name);
        type(user, R.id.et_login_pwd, password);
        click(user, R.id.btn_login);
    }

    /** The view of the framework fragment under the tag, once it is resumed. */
    static View fragment(Activity user, String tag) throws Exception {
        // A fragment can be found by its tag before it is resumed. Waiting until it is resumed
        // means getView returns the form itself.
        TestSupport.idleUntil(() -> {
            Fragment f = user.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.isResumed();
        });
        return user.getFragmentManager().findFragmentByTag(tag).getView();
    }

    static void toast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    static void awaitToast(String expected) throws Exception {
        // For toasts that follow a server answer. toast() checks at once and suits the checks a
        // form makes on its own.
        TestSupport.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent assertStarted(Activity from, Class<?> type) {
        // Takes the next started activity off the queue, so each call checks a later start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    static void type(Object root, int id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    static void click(Object root, int id) {
        find(root, id).performClick();
        // Idling after the tap runs the work it posted, so the toast from a local check is there
        // when click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(Object root, int id) {
        // The root has to be an Activity or a View.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }
}
