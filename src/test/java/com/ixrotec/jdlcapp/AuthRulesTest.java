/*
 * Checks the refusals behind the auth and account-security forms under Robolectric. These cover
 * each local field check with its toast, the server's refusals, the session-end codes -2 and -5,
 * the real-name attempt limit, and answers that arrive late or belong to a request other than the
 * one on screen. Screens are built directly with an intent tag, and AuthJobsTest's helpers do the
 * typing, tapping, toast checks and server calls. Because click idles the looper, a local check's
 * toast can be asserted at once. Server outcomes are waited for with awaitToast or idleUntil.
 */
package com.ixrotec.jdlcapp;

import static com.ixrotec.jdlcapp.AuthJobsTest.PW;
import static com.ixrotec.jdlcapp.AuthJobsTest.assertStarted;
import static com.ixrotec.jdlcapp.AuthJobsTest.awaitToast;
import static com.ixrotec.jdlcapp.AuthJobsTest.click;
import static com.ixrotec.jdlcapp.AuthJobsTest.fragment;
import static com.ixrotec.jdlcapp.AuthJobsTest.logIn;
import static com.ixrotec.jdlcapp.AuthJobsTest.logInAs;
import static com.ixrotec.jdlcapp.AuthJobsTest.newUser;
import static com.ixrotec.jdlcapp.AuthJobsTest.text;
import static com.ixrotec.jdlcapp.AuthJobsTest.toast;
import static com.ixrotec.jdlcapp.AuthJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixrotec.jdlcapp.activity.CreateLockPatternActivity;
import com.ixrotec.jdlcapp.activity.MainActivity;
import com.ixrotec.jdlcapp.activity.MoreDetailActivity;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.stubserver.StubServer;
import com.ixrotec.jdlcapp.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The checks on each form, the session-end codes -2 and -5, the real-name limit, and late or crossed answers. */
@RunWith(RobolectricTestRunner.class)
public class AuthRulesTest {

    @Test
    public void loginRefusesEmptyShortAndMalformedNamesAndTakesAnEmail() throws Exception {
        UserActivity user = AuthJobsTest.open(9);
        // The checks run in order: both fields empty, a short password, then a name that is
        // neither an email nor a mobile. An email user is let through.
        logIn(user, "", "");
        toast("用户名或密码为空");
        logIn(user, StubServer.SEED_MOBILE, "12345");
        toast("密码长度为6~32位,请重新输入");
        logIn(user, "zhangsan", PW);
        toast(user.getString(R.string.user_str_verify_email_or_mobile));
        String email = "e" + System.nanoTime() + "@example.com";
        TestSupport.server().addEmailUser(email, PW);
        logIn(user, email, PW);
        TestSupport.idleUntil(() -> user.isFinishing());
        assertStarted(user, CreateLockPatternActivity.class);
    }

    @Test
    public void registerStepsCheckTheirFieldsAndTheServerRefusesAKnownNumberAndAWrongCode() throws Exception {
        UserActivity user = AuthJobsTest.open(10);
        click(user, R.id.btn_register);
        toast("用户名或密码为空");
        // Ten digits fails the mobile check, and a good number with a five-character password
        // fails the length check. The seed's number passes both and is refused only by the server.
        register(user, "1380000000", PW);
        toast("您输入的手机号码格式不正确");
        register(user, "13812345678", "12345");
        toast("密码不能少于6位");
        register(user, StubServer.SEED_MOBILE, PW);
        awaitToast("该手机号已注册");
        register(user, AuthJobsTest.newMobile(), PW);
        View step2 = fragment(user, "register2");
        click(step2, R.id.btn_register2);
        toast("验证码不能为空");
        // Any non-empty code passes step 2 locally. The server checks it only at the final submit,
        // which is why step 3 is still reached.
        type(step2, R.id.et_register_verify_code, "abcdef");
        click(step2, R.id.btn_register2);
        View step3 = fragment(user, "register3");
        click(step3, R.id.btn_register_confirm);
        toast("请输入邀请人手机号码");
        // The title's right button submits without an inviter.
        step3.findViewById(user.getResources().getInteger(R.integer.right_button_id)).performClick();
        // The refused code keeps the user on the register screen.
        awaitToast("验证码错误");
        assertFalse(user.isFinishing());
    }

    @Test
    public void forgotPasswordChecksNumberCodeAndNewPassword() throws Exception {
        UserActivity user = AuthJobsTest.open(9);
        click(user, R.id.btn_forgot_pwd);
        View reset = fragment(user, "reset_pwd");
        click(reset, R.id.btn_reset_get_code);
        toast("手机号码不能为空");
        // A number starting with 2 fails the mobile check.
        type(reset, R.id.et_reset_pwd_mobile, "23800000000");
        click(reset, R.id.btn_reset_get_code);
        toast(user.getString(R.string.user_str_verify_mobile));
        click(reset, R.id.btn_next_step);
        toast("验证码不能为空");
        type(reset, R.id.et_reset_pwd_mobile, newUser());
        // A real user with a made-up code still reaches the new-password step. The wrong code only
        // shows once the new password passes all its local checks.
        type(reset, R.id.et_reset_pwd_verify_code, "abcdef");
        click(reset, R.id.btn_next_step);
        View nested = fragment(user, "reset_pwd_nested");
        submitNewPassword(nested, "", "");
        toast("密码不能为空");
        submitNewPassword(nested, "12345", "12345");
        toast("密码长度不能少于6位");
        submitNewPassword(nested, "newpass1", "newpass2");
        toast("两次密码输入不一致");
        submitNewPassword(nested, "newpass1", "newpass1");
        awaitToast("验证码错误");
    }

    @Test
    public void accountSecurityFormsCheckTheirFields() throws Exception {
        logInAs(newUser());
        // The tags used for MoreDetailActivity here are 0 real name, 1 mobile, 2 login password, 3
        // pay password and 4 feedback.
        Activity id = detail(0);
        click(id, R.id.btn_bind_id);
        toast(id.getString(R.string.user_str_real_name_not_null));
        type(id, R.id.et_bind_id_name, "王小明");
        click(id, R.id.btn_bind_id);
        toast(id.getString(R.string.user_str_id_no_not_null));
        // Seventeen digits, one short, fails the ID check before any request is sent.
        type(id, R.id.et_bind_id_no, "11010119900307123");
        click(id, R.id.btn_bind_id);
        toast(id.getString(R.string.user_str_id_no_invalid));

        Activity mobile = detail(1);
        type(mobile, R.id.et_bind_mobile_no, "1390000");
        click(mobile, R.id.btn_bind_mobile_get_code);
        toast(mobile.getString(R.string.user_str_verify_mobile));
        click(mobile, R.id.btn_bind);
        toast("验证码不能为空");

        Activity login = detail(2);
        click(login, R.id.btn_modify_confirm);
        toast(login.getString(R.string.more_str_old_pwd_empty));
        // Only the server checks the old password, so a wrong one gets past the form to the
        // new-password checks.
        type(login, R.id.et_modify_old_pwd, "wrong99");
        click(login, R.id.btn_modify_confirm);
        toast(login.getString(R.string.more_str_new_pwd_empty));
        // Mismatch is checked before length: 12345 against an empty repeat draws the mismatch
        // toast, and the short-length toast comes only once both fields match.
        type(login, R.id.et_modify_new_pwd, "12345");
        click(login, R.id.btn_modify_confirm);
        toast(login.getString(R.string.more_str_pwd_not_match));
        type(login, R.id.et_modify_new_pwd_repeat, "12345");
        click(login, R.id.btn_modify_confirm);
        toast(login.getString(R.string.more_str_pwd_length_short));
        type(login, R.id.et_modify_new_pwd, "123456");
        type(login, R.id.et_modify_new_pwd_repeat, "123456");
        click(login, R.id.btn_modify_confirm);
        awaitToast("原密码不正确");
        assertFalse(login.isFinishing());

        Activity pay = detail(3);
        click(pay, R.id.btn_confirm);
        toast("验证码不能为空");
        // The pay form checks that a code is present, then that a password is present and long
        // enough, before the server is asked.
        type(pay, R.id.et_modify_pay_verify_code, "123456");
        click(pay, R.id.btn_confirm);
        toast("密码不能为空");
        type(pay, R.id.et_modify_pay_new_pwd, "12345");
        click(pay, R.id.btn_confirm);
        toast("密码长度不能少于6位");
    }

    @Test
    public void codesMinus2AndMinus5EndTheSessionAndOpenLogin() throws Exception {
        // -2: a key the server does not know, on the more tab's user info.
        PrefsUtil.putString("ak", "unknown");
        PrefsUtil.putBoolean("login", true);
        MainActivity main = AuthJobsTest.moreTab();
        // The login flag turning false shows the app took the -2 as the end of the session.
        TestSupport.idleUntil(() -> !PrefsUtil.getBoolean("login", true));
        assertEquals(9, assertStarted(main, UserActivity.class).getIntExtra("tag", 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());

        // -2 without a key, on real name's answer (its own handler).
        PrefsUtil.putBoolean("login", true);
        // No key is stored after the first part, and the flag is set again so the real-name
        // screen's own -2 handling has something to clear.
        Activity id = detail(0);
        type(id, R.id.et_bind_id_name, "王小明");
        // This number is valid in form, so the request is actually sent.
        type(id, R.id.et_bind_id_no, "110101199003071233");
        click(id, R.id.btn_bind_id);
        TestSupport.idleUntil(() -> !PrefsUtil.getBoolean("login", true));
        assertEquals(9, assertStarted(id, UserActivity.class).getIntExtra("tag", 0));

        // -5: the user logged in again elsewhere, on feedback's answer (the base form's handler).
        String mobile = newUser();
        logInAs(mobile);
        Activity feedback = detail(4);
        // A second key for the same user makes the stored key stale, so feedback's answer is -5.
        TestSupport.server().issueAk(mobile);
        type(feedback, R.id.et_feedback_content, "你好");
        click(feedback, R.id.btn_submit);
        TestSupport.idleUntil(() -> !PrefsUtil.getBoolean("login", true));
        toast("您的账号已在其他设备登录");
        assertNull(PrefsUtil.getString("ak"));
        assertEquals(9, assertStarted(feedback, UserActivity.class).getIntExtra("tag", 0));
    }

    @Test
    public void secondFailedRealNameUsesUpTheAttempts() throws Exception {
        logInAs(newUser());
        Activity id = detail(0);
        // Right form, wrong check digit: only the server refuses it.
        type(id, R.id.et_bind_id_name, "王小明");
        type(id, R.id.et_bind_id_no, "110101199003071234");
        click(id, R.id.btn_bind_id);
        awaitToast("认证失败");
        // The first refusal stores status 3 and leaves the form open. The second uses up the
        // attempts, stores -1 and closes the form.
        assertEquals(3, PrefsUtil.getInt("real_name_status"));
        assertFalse(id.isFinishing());
        click(id, R.id.btn_bind_id);
        TestSupport.idleUntil(() -> id.isFinishing());
        toast("认证次数超限,请联系客服400-0000-000");
        assertEquals(-1, PrefsUtil.getInt("real_name_status"));

        MainActivity main = AuthJobsTest.moreTab();
        TestSupport.idleUntil(() -> text(main, R.id.tv_id_name).equals("认证超限"));
        // With status -1 the more tab refuses the row with a toast and starts nothing.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.layout_more_bind_id);
        toast("认证次数超限，请联系客服");
        assertNull(shadowOf(main).getNextStartedActivity());

        // Where the screen is still reached, the server's 1015 marks the limit.
        PrefsUtil.putInt("real_name_status", 0);
        // Status 0 lets the screen open again, and the server's 1015 answer sets -1 once more.
        Activity again = detail(0);
        type(again, R.id.et_bind_id_name, "王小明");
        type(again, R.id.et_bind_id_no, "110101199003071234");
        click(again, R.id.btn_bind_id);
        TestSupport.idleUntil(() -> PrefsUtil.getInt("real_name_status") == -1);
        toast("实名认证次数已用完");
    }

    @Test
    public void aCodesAnswerIsNoBindOrPasswordChangeAndAChangesAnswerIsNoCode() throws Exception {
        String user = newUser();
        logInAs(user);
        // Bind, then confirm, tapped with no code while the code is on its way.
        Activity mobile = detail(1);
        type(mobile, R.id.et_bind_mobile_no, AuthJobsTest.newMobile());
        // The code request is sent with performClick, which does not idle, and then bind is tapped
        // with click, which does, so the two run together. The code's answer must not count as a
        // bind, so the stored mobile stays the user's own.
        mobile.findViewById(R.id.btn_bind_mobile_get_code).performClick();
        click(mobile, R.id.btn_bind);
        awaitToast("验证码已发送");
        assertFalse(mobile.isFinishing());
        assertEquals(user, PrefsUtil.getString("bind_mobile"));
        Activity pay = detail(3);
        // The same crossing of a code request and a submit, on the pay password screen.
        pay.findViewById(R.id.btn_modify_get_code).performClick();
        click(pay, R.id.btn_confirm);
        awaitToast("验证码已发送");
        assertFalse(pay.isFinishing());
        // A code asked for once the server has changed the password, before the change's answer.
        type(pay, R.id.et_modify_pay_verify_code, TestSupport.server().lastSmsCode(user));
        type(pay, R.id.et_modify_pay_new_pwd, "654321");
        // Confirm is sent without idling. The server is then polled, up to 500 tries of 10 ms,
        // until the new pay password verifies there.
        pay.findViewById(R.id.btn_confirm).performClick();
        String ak = PrefsUtil.getString("ak");
        for (int i = 0; i < 500 && AuthJobsTest.errorOf("user/verification/paypwd", ak, "pay_pwd", "654321") != null; i++) {
            Thread.sleep(10);
        }
        // The code is requested only now, so its answer comes after the change's. The screen still
        // finishes, and showedToast matches any toast shown, not only the latest.
        click(pay, R.id.btn_modify_get_code);
        TestSupport.idleUntil(() -> pay.isFinishing());
        assertTrue(ShadowToast.showedToast("修改成功"));
    }

    @Test
    public void aLoginAnsweredAfterTheScreenIsLeftStoresNoSession() throws Exception {
        String mobile = newUser();
        ActivityController<UserActivity> screen = Robolectric.buildActivity(UserActivity.class,
                new Intent().putExtra("tag", 9)).setup();
        type(screen.get(), R.id.et_login_user_name, mobile);
        type(screen.get(), R.id.et_login_pwd, PW);
        screen.get().findViewById(R.id.btn_login).performClick();
        // The screen is destroyed before the server answers.
        screen.pause().stop().destroy();
        // LoginHelper stores the number just before it hands the answer on.
        TestSupport.idleUntil(() -> mobile.equals(PrefsUtil.getString("bind_mobile")));
        // The stored bind_mobile proves the answer arrived, and login still false shows a
        // destroyed screen stores no session.
        assertFalse(PrefsUtil.getBoolean("login", false));
    }

    private static Activity detail(int tag) {
        // Built straight from the intent, without going through the more tab.
        return Robolectric.buildActivity(MoreDetailActivity.class, new Intent().putExtra("tag", tag)).setup().get();
    }

    private static void register(Activity user, String mobile, String password) {
        type(user, R.id.et_register_user_name, mobile);
        type(user, R.id.et_register_pwd, password);
        click(user, R.id.btn_register);
    }

    private static void submitNewPassword(View nested, String password, String repeat) {
        type(nested, R.id.et_new_pwd, password);
        type(nested, R.id.et_new_pwd_repeat, repeat);
        click(nested, R.id.btn_reset_confirm);
    }

}
