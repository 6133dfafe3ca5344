/*
 * Keeps one pattern at a time under a single key. verify encodes the candidate the same way as
 * save and compares the two strings, so two patterns match only when they visit the same cells in
 * the same order. parsePattern reverses serializePattern for any string of the digits 0 to 8.
 */
package com.ixrotec.jdlcapp.views.lockpattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的保存、校验与清除。图案序列化为字符串（每个点一位数字 row*3+column）存在 SharedPreferences 中
 */
public class LockPatternManager {

    private static final String LOCK_PATTERN_KEY = "lock_pattern";

    private final SharedPreferences preferences;

    public LockPatternManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 字符串转为手势图案
     */
    public static List<LockPatternView.PatternCell> parsePattern(String serialized) {
        List<LockPatternView.PatternCell> result = new ArrayList<LockPatternView.PatternCell>();
        for (int i = 0; i < serialized.length(); i++) {
            // Each digit maps back to a cell: '7' gives index 7, row 7/3 = 2, column 7%3 = 1. Any
            // character outside '0' to '8' lands outside the cell table and throws
            // ArrayIndexOutOfBoundsException.
            int index = serialized.charAt(i) - '0';
            result.add(LockPatternView.PatternCell.of(index / 3, index % 3));
        }
        return result;
    }

    /**
     * 手势图案转为字符串
     */
    public static String serializePattern(List<LockPatternView.PatternCell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.PatternCell cell : pattern) {
            builder.append(cell.getRow() * 3 + cell.getColumn());
        }
        return builder.toString();
    }

    /**
     * 保存手势密码
     */
    public void save(List<LockPatternView.PatternCell> pattern) {
        // commit writes synchronously and replaces any earlier pattern stored under the key.
        preferences.edit().putString(LOCK_PATTERN_KEY, serializePattern(pattern)).commit();
    }

    /**
     * 校验手势密码，未保存过手势时返回false
     */
    public boolean verify(List<LockPatternView.PatternCell> pattern) {
        // equals is called on the serialized candidate, so the null default from an empty store
        // compares unequal without a separate null check.
        return serializePattern(pattern).equals(preferences.getString(LOCK_PATTERN_KEY, null));
    }

    /**
     * 清除手势密码
     */
    public void clear() {
        preferences.edit().remove(LOCK_PATTERN_KEY).commit();
    }

    public void reset() {
        clear();
    }
}
