/*
 * Validates and masks user input with regular expressions. The check methods reject null or empty
 * strings first, and the alias methods each forward to one of the core checks or masks.
 */
package com.ixrotec.jdlcapp.util;

import android.text.TextUtils;

/**
 * 手机号、邮箱、身份证号的校验，以及手机号、账号、姓名的掩码显示
 */
public class PhoneUtils {

    // 大陆手机号：1开头的11位数字
    public static boolean isValidMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
    }

    public static boolean isValidPhone(String phone) {
        return isValidMobile(phone);
    }

    public static boolean isMobile(String mobile) {
        return isValidMobile(mobile);
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidMobile(phone);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    // 15位或18位身份证号，18位的最后一位可以是X
    public static boolean isValidIdCard(String idNo) {
        // Only the length and the characters are checked, not the check digit.
        return !TextUtils.isEmpty(idNo) && idNo.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    // 手机号中间四位显示为*，如 138****5678
    public static String formatMobile(String mobile) {
        // Only a run of 11 digits is masked; a shorter input comes back unchanged.
        return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String maskPhone(String phone) {
        return formatMobile(phone);
    }

    public static String hidePhoneNumber(String phone) {
        return formatMobile(phone);
    }

    // 邮箱账号@前只显示第一个字符，如 a**@example.com
    public static String hideAccountName(String name) {
        return name.replaceAll("(?<=.)[^@](?=[^@]*@)", "*");
    }

    // 姓名只显示最后一个字，如 **丰；已经掩码的值不会再变。未存姓名(null)时原样返回
    public static String formatName(String name) {
        return name == null ? null : name.replaceAll(".(?=.)", "*");
    }

    public static String maskIdNo(String name) {
        return formatName(name);
    }

    public static String formatIdNumber(String name) {
        return formatName(name);
    }

    public static String formatHolderName(String name) {
        return formatName(name);
    }
}
