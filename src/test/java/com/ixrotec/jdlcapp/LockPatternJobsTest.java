/*
 * Drives the lock-pattern screens under Robolectric. Each test starts from the logged-in
 * preferences that loggedIn() writes, then saves or draws a pattern and checks the header or tip
 * text, toasts, preferences and the next started activity. draw() turns a digit string into one
 * touch gesture on a LockPatternView. save() and verify() reach, through AppController, the same
 * pattern manager the screens use. The main looper runs paused, so draw() and pressHome() idle it
 * before assertions, and idleFor() moves its clock through the lockout countdown.
 */
package com.ixrotec.jdlcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ixrotec.jdlcapp.activity.CreateLockPatternActivity;
import com.ixrotec.jdlcapp.activity.LaunchActivity;
import com.ixrotec.jdlcapp.activity.MainActivity;
import com.ixrotec.jdlcapp.activity.UnlockPatternActivity;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.views.lockpattern.LockPatternManager;
import com.ixrotec.jdlcapp.views.lockpattern.LockPatternView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating the lock pattern, unlocking with it, and the lock after a return from Home. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternJobsTest {

    /**
     * Cells 0, 1, 2 and 5 in the row*3+column numbering of draw(): the top row, then the right
     * cell of the middle row. Four cells are accepted where three are refused in the first test.
     */
    private static final String PATTERN = "0125";

    /** A logged-in user, as LoginFragment leaves one, and no other saved state. */
    @Before
    public void loggedIn() {
        // Clearing first keeps values saved by an earlier test out of this one; the keys after it
        // are the session a login leaves.
        PrefsUtil.clearAll();
        PrefsUtil.putBoolean("first_install", false);
        PrefsUtil.putString("ak", "token");
        PrefsUtil.putBoolean("login", true);
        PrefsUtil.putString("account_name", "13800138000");
    }

    @Test
    public void createAsksTwiceRefusesShortAndMismatchThenSaves() {
        PrefsUtil.putBoolean("is_other_login", true);
        CreateLockPatternActivity create = Robolectric.buildActivity(CreateLockPatternActivity.class).setup().get();
        TextView header = create.findViewById(R.id.gesturepwd_create_text);
        // Three cells are one short of what the create screen accepts, so the header shows the
        // retry message and the first drawing is not taken.
        draw(create, R.id.gesturepwd_create_lockview, "012");
        assertEquals("至少需连接4个点，请重试", header.getText().toString());
        draw(create, R.id.gesturepwd_create_lockview, PATTERN);
        assertEquals(create.getString(R.string.lockpattern_need_to_confirm), header.getText().toString());
        // A different second drawing is refused and nothing is saved, yet the first choice is
        // kept: drawing PATTERN once more below completes the confirmation.
        draw(create, R.id.gesturepwd_create_lockview, "0124");
        assertEquals(create.getString(R.string.lockpattern_need_to_unlock_wrong), header.getText().toString());
        assertFalse(verify(PATTERN));
        draw(create, R.id.gesturepwd_create_lockview, PATTERN);
        assertTrue(verify(PATTERN));
        // Saving leaves the login flag set and moves on to the main screen.
        assertTrue(PrefsUtil.getBoolean("login", false));
        assertStarted(create, MainActivity.class);
        assertTrue(create.isFinishing());
    }

    @Test
    public void launchUnlocksWithRightPatternAndCountsWrongOnes() throws Exception {
        save(PATTERN);
        // With a pattern saved, launch leads to the unlock screen rather than straight to the main
        // one.
        Activity unlock = StartTest.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        assertEquals(UnlockPatternActivity.class, unlock.getClass());
        TextView tip = unlock.findViewById(R.id.gesturepwd_unlock_text);
        // One wrong drawing of valid length leaves four tries.
        draw(unlock, R.id.gesturepwd_unlock_lockview, "0124");
        assertEquals("密码错误，还可以再输入4次", tip.getText().toString());
        // Two cells are refused with a toast and do not count as a try, so the tip still reads
        // four.
        draw(unlock, R.id.gesturepwd_unlock_lockview, "01");
        assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("密码错误，还可以再输入4次", tip.getText().toString());
        draw(unlock, R.id.gesturepwd_unlock_lockview, PATTERN);
        assertEquals(unlock.getString(R.string.unlock_success), ShadowToast.getTextOfLatestToast());
        assertStarted(unlock, MainActivity.class);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void fiveWrongLockForThirtySeconds() {
        save(PATTERN);
        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class).setup().get();
        TextView tip = unlock.findViewById(R.id.gesturepwd_unlock_text);
        // Five wrong drawings in a row use up the tries and start the 30-second lockout.
        for (int i = 0; i < 5; i++) {
            draw(unlock, R.id.gesturepwd_unlock_lockview, "0124");
        }
        assertEquals("您已5次输错密码，请30秒后再试", ShadowToast.getTextOfLatestToast());
        // Two seconds in, the countdown tip has moved to 29 seconds.
        idleFor(2000);
        assertEquals("29 秒后重试", tip.getText().toString());
        // While locked, even the right pattern starts nothing.
        draw(unlock, R.id.gesturepwd_unlock_lockview, PATTERN);
        assertNull(shadowOf(unlock).getNextStartedActivity());
        // Past the 30 seconds the prompt returns and the right pattern opens the main screen
        // again.
        idleFor(30000);
        assertEquals("请绘制手势密码", tip.getText().toString());
        draw(unlock, R.id.gesturepwd_unlock_lockview, PATTERN);
        assertStarted(unlock, MainActivity.class);
    }

    @Test
    public void forgotAndOtherAccountClearTheSessionAndOpenLogin() {
        save(PATTERN);
        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class).setup().get();
        // Forgot asks in a dialog first; its confirm button clears the session and the pattern and
        // opens UserActivity with tag 9.
        unlock.findViewById(R.id.gesture_unlock_forget).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_lock_confirm).performClick();
        assertEquals(9, assertStarted(unlock, UserActivity.class).getIntExtra("tag", 0));
        assertFalse(PrefsUtil.getBoolean("login", true));
        assertFalse(verify(PATTERN));

        // The first half cleared the login and the pattern, so both are set again before trying
        // the other-account link, which opens no dialog.
        loggedIn();
        save(PATTERN);
        unlock = Robolectric.buildActivity(UnlockPatternActivity.class).setup().get();
        unlock.findViewById(R.id.gesture_unlock_other_account).performClick();
        assertEquals(9, assertStarted(unlock, UserActivity.class).getIntExtra("tag", 0));
        assertFalse(PrefsUtil.getBoolean("login", true));
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void homeLocksALoggedInUserAndUnlockReturnsToTheScreenLeft() throws Exception {
        save(PATTERN);
        // The flag is off while the main screen is set up and for the first Home press, which must
        // start nothing.
        PrefsUtil.putBoolean("login", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Drops whatever the main screen started while being set up, so the next checks see only
        // what Home starts.
        shadowOf(main).clearNextStartedActivities();
        pressHome(main);
        assertNull(shadowOf(main).getNextStartedActivity());

        PrefsUtil.putBoolean("login", true);
        pressHome(main);
        Intent next = assertStarted(main, UnlockPatternActivity.class);
        // Pausing and stopping main puts it in the background before the unlock screen opens from
        // the captured intent.
        controller.pause().stop();
        Activity unlock = TestSupport.open(next);
        draw(unlock, R.id.gesturepwd_unlock_lockview, PATTERN);
        // Unlocking after Home only finishes the unlock screen and starts nothing, which leaves
        // the still-open main screen on top.
        assertTrue(unlock.isFinishing());
        assertNull(shadowOf(unlock).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /** The system's broadcast when the Home key is pressed. */
    private static void pressHome(Activity activity) {
        // Sends the broadcast the system sends for Home, then idles so it is delivered before the
        // caller looks at started activities.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idleFor(0);
    }

    /** Draws the cells (digits row*3+column) with touch events over their centres. */
    private static void draw(Activity activity, int viewId, String cells) {
        // Runs pending main-looper work before the view is looked up and its size read.
        idleFor(0);
        LockPatternView view = activity.findViewById(viewId);
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        // One event more than there are cells: DOWN on the first cell, MOVE over each later one,
        // and UP at the last position, since x and y keep their last values. For "01" that is DOWN
        // at cell 0, MOVE at cell 1, UP at cell 1; an empty string sends only a DOWN at 0,0.
        for (int i = 0; i <= cells.length(); i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < cells.length() ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            if (i < cells.length()) {
                int cell = cells.charAt(i) - '0';
                // Cell centres in thirds of the view: cell 5 is column 2, row 1, so x =
                // 2.5*width/3 and y = 1.5*height/3. Every event carries the same timestamp.
                x = (cell % 3 + 0.5f) * view.getWidth() / 3;
                y = (cell / 3 + 0.5f) * view.getHeight() / 3;
            }
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        }
        // Idles after the UP so the text, toast or activity start the gesture causes is in place
        // before the caller asserts.
        idleFor(0);
    }

    private static Intent assertStarted(Activity activity, Class<?> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each start is
        // asserted once. If nothing was started it returns null and the next line fails with a
        // NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void save(String pattern) {
        // Parses the digit string with the manager's own parser and saves through the manager the
        // screens read.
        AppController.getInstance().getPatternManager().save(LockPatternManager.parsePattern(pattern));
    }

    private static boolean verify(String pattern) {
        return AppController.getInstance().getPatternManager().verify(LockPatternManager.parsePattern(pattern));
    }

    private static void idleFor(long millis) {
        // The main looper is paused, so this advances its clock by millis and runs every task due
        // by then; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
