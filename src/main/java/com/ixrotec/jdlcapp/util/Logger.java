/*
 * Wraps android.util.Log. Debug output appears when DEBUG_MODE is on or the tag is enabled for
 * DEBUG, verbose calls do nothing, and info, warn and error always log. The tag helpers add a
 * prefix and keep tags within Android's length limit. The page methods forward screen start and
 * end events to Umeng's MobclickAgent for every page except two fragment classes.
 */
package com.ixrotec.jdlcapp.util;

import android.util.Log;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.fragment.BalanceInterestFragment;
import com.ixrotec.jdlcapp.fragment.InvestRecordFragment;

/**
 * @described Logger class.Logging utility for Android apps
 */
public class Logger {
    // Constants
    private static final String LOG_PREFIX = "Phoenix_";

    private static final int MAX_TAG_LENGTH = 23;  // Android的日志TAG最长不能超过23个字符

    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();  // 日志前缀长度

    //  允许外部调用生成静态TAG
    public static String tagWithPrefix(String tag) {
        // The 8-character prefix leaves room for 15 characters, and a longer tag is cut to 14. So
        // a 20-character tag becomes a 22-character result, while a tag of exactly 15 is kept
        // whole and gives 23.
        if (tag.length() > MAX_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + tag.substring(0, MAX_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }
        return LOG_PREFIX + tag;
    }

    public static String tagFor(Class cls) {
        // Uses the simple class name, so classes with the same simple name in different packages
        // share a tag.
        return tagWithPrefix(cls.getSimpleName());
    }


    /**
     * 调试信息。方便查错的有用信息。
     * Log.isLoggable(tag,int level)方法中，level参数有以下取值：
     * Log.VERBOSE、Log.DEBUG、Log.ERROR、Log.INFO、Log.WARNING
     */
    public static void debug(String tag, String message) {
        // Outside debug mode the message appears only if the tag's log level has been raised on
        // the device.
        if (ApiConstants.DEBUG_MODE || Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void debug(String tag, String message, Throwable cause) {
        if (ApiConstants.DEBUG_MODE || Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message, cause);
        }
    }


    /**
     * 详细信息。当前不输出。
     */
    public static void verbose(String tag, String message) {
    }

    public static void verbose(String tag, String message, Throwable cause) {
    }


    /**
     * 应用运行过程中的基本信息，如应用的整个运转过程等。
     */
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String tag, String message, Throwable cause) {
        Log.i(tag, message, cause);
    }


    /**
     * 检查到的非正常情况，程序仍然可以执行下去。
     */
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }


    /**
     * 影响程序执行的错误信息。
     */
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }

    private Logger() {
    }

    public static void logPageStart(String pageName) {
        // pageName is compared with fully qualified class names, so only callers that pass
        // getName() for these two fragments are excluded. Start and end share the same test, which
        // keeps the Umeng start and end calls paired.
        if (!InvestRecordFragment.class.getName().equals(pageName) && !BalanceInterestFragment.class.getName().equals(pageName)) {
            info("UMENG", pageName + "**********pageStart");
            com.umeng.analytics.MobclickAgent.onPageStart(pageName);
        }
    }

    public static void logPageEnd(String pageName) {
        if (!InvestRecordFragment.class.getName().equals(pageName) && !BalanceInterestFragment.class.getName().equals(pageName)) {
            info("UMENG", pageName + "---------------------pageEnd");
            com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
        }
    }
}
