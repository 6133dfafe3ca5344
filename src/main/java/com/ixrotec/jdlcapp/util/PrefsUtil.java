/*
 * Stores app settings in the default SharedPreferences of the application context, which is
 * fetched once and cached in a static field. Every write commits synchronously on the calling
 * thread. The getters fall back to null for strings, 0 for numbers, or the caller's default for
 * booleans.
 */
package com.ixrotec.jdlcapp.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixrotec.jdlcapp.app.AppController;

/**
 * 存储数据的工具类
 *
 */
public class PrefsUtil {

    private static SharedPreferences preferences;

    // Preferences
    public static final String FIRST_INSTALL_KEY = "first_install";

    public static final String LOGIN_KEY = "login";

    public static final String UNLOCK_TAG_KEY = "unlock_tag";

    public static final String ACCOUNT_NAME_KEY = "account_name";

    public static final String AK_KEY = "ak";

    public static final String BALANCE_OPEN_KEY = "balance_open";

    public static final String BIND_ID_KEY = "bind_id";

    public static final String BIND_MOBILE_KEY = "bind_mobile";

    public static final String REAL_NAME_STATUS_KEY = "real_name_status";

    public static final String IS_INFO_READ_KEY = "is_info_read";

    public static final String CAN_UPDATE_KEY = "can_update";

    public static final String IS_UPDATE_FORCE_KEY = "is_update_force";

    public static final String IS_OTHER_LOGIN_KEY = "is_other_login";

    /**
     * 创建preference，如果已经存在则会直接返回该preference
     */
    private static synchronized SharedPreferences getPreferences() {
        // Synchronization stops two threads from both creating the cache on first use.
        // AppController.getInstance() must return a non-null context by the time this first runs.
        if (preferences == null) {
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(AppController.getInstance());
        }
        return preferences;
    }

    public static void printAll() {
        System.out.println(getPreferences().getAll());
    }

    public static void clearAll() {
        // Removes every stored entry, including all the keys listed above.
        getPreferences().edit().clear().commit();
    }

    public static void putString(final String key, final String value) {
        // commit blocks until the write finishes, and its boolean result is discarded, so a failed
        // write goes unreported.
        getPreferences().edit().putString(key, value).commit();
    }

    public static String getString(final String key) {
        return getPreferences().getString(key, null);
    }

    public static void putInt(final String key, final int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static int getInt(final String key) {
        // A missing key and a stored 0 both return 0. Reading a key that was stored under a
        // different type throws ClassCastException.
        return getPreferences().getInt(key, 0);
    }

    public static void putBoolean(final String key, final Boolean value) {
        // The boxed Boolean is unboxed here, so a null value throws NullPointerException.
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static void putLong(final String key, final long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    public static long getLong(final String key) {
        return getPreferences().getLong(key, 0);
    }

    public static boolean getBoolean(final String key,
                                      final boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void remove(final String key) {
        getPreferences().edit().remove(key).commit();
    }
}
