/*
 * Reads the installed version from PackageManager and hands a downloaded apk to the system
 * installer after checking that the archive's package name is this app's. The exit helpers
 * delegate to ActivityStack.exitApp, which finishes every tracked activity and then kills the
 * process.
 */
package com.ixrotec.jdlcapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 安装包相关：版本号、安装下载好的apk、退出应用
 */
public class ApkUtil {

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks only for the basic PackageInfo, which is enough for versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 自身的包名总能找到
            throw new IllegalStateException(e);
        }
    }

    /**
     * 校验下载的apk是本应用的安装包，是则打开系统安装界面。返回true表示安装界面已打开，
     * 调用方随后清除数据并退出应用。
     */
    public static boolean installApk(Context context, File file) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        // getPackageArchiveInfo gives null for a file that does not parse as an apk. A parsed apk
        // of another package is refused too, and both cases return false without starting
        // anything.
        if (info == null || !context.getPackageName().equals(info.packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static boolean verifyApk(Context context, File file) {
        return installApk(context, file);
    }

    // 关闭所有Activity并结束进程
    public static void killApp(Context context, String packageName) {
        ActivityStack.getInstance().exitApp(context);
    }

    public static void exitApp(Context context, String packageName) {
        killApp(context, packageName);
    }
}
