/*
 * Pins the outputs of PhoneUtils' checks and masks, DateUtil's countdown text and date parsing,
 * and ActivityStack's finishing of the top activity or of every activity it holds.
 */
package com.ixrotec.jdlcapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void phoneChecksAndMasks() {
        assertTrue(PhoneUtils.isValidMobile("13800000000"));
        assertFalse(PhoneUtils.isValidMobile("23800000000"));
        assertFalse(PhoneUtils.isValidMobile("1380000000"));
        assertFalse(PhoneUtils.isValidMobile(""));
        assertTrue(PhoneUtils.isEmail("a.b@example.com"));
        assertFalse(PhoneUtils.isEmail("13800000000"));
        assertTrue(PhoneUtils.isValidIdCard("11010119900307123X"));
        assertFalse(PhoneUtils.isValidIdCard("1101011990030712"));
        assertEquals("138****5678", PhoneUtils.formatMobile("13812345678"));
        assertEquals("a****@example.com", PhoneUtils.hideAccountName("abcde@example.com"));
        assertEquals("**丰", PhoneUtils.formatName("张三丰"));
        // A name that is already masked comes back unchanged.
        assertEquals("**丰", PhoneUtils.formatName("**丰"));
    }

    @Test
    public void countdownKeepsWholeHoursAndParsedDatesKeepTheirTime() throws Exception {
        // 26 * 3600 is 93600 seconds, one day and two hours, shown as 1天2小时; 30 seconds gives 即将结束
        // instead.
        assertEquals("1天2小时", DateUtil.formatCountdown(26 * 3600, 0, 50));
        assertEquals("即将结束", DateUtil.formatCountdown(30, 0, 50));
        String time = "2012-09-01T17:55:30+0800";
        // The expected Date comes from SimpleDateFormat with the Z pattern, so both sides must
        // honour the +0800 offset and keep 17:55:30.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(time), DateUtil.getInstance().parseAnyFormat(time));
    }

    @Test
    public void activityStackFinishesTopOrAll() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        Activity third = Robolectric.buildActivity(Activity.class).create().get();
        ActivityStack stack = ActivityStack.getInstance();
        // The stack is a shared singleton, so it is emptied first of anything an earlier test left
        // in it.
        stack.finishAll();
        stack.add(first);
        stack.push(second);
        stack.addActivity(third);

        // add, push and addActivity all put onto the same stack, so popCurrent is expected to
        // finish only the last one added.
        stack.popCurrent();
        assertTrue(third.isFinishing());
        assertFalse(second.isFinishing());

        stack.finishAll();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
