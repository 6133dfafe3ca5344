/*
 * Answers connectivity questions from ConnectivityManager's active network. No active network, or
 * one that is not connected, counts as None; Wi-Fi counts as Wifi; and every other connected type,
 * such as Ethernet, counts as Mobile.
 */
package com.ixrotec.jdlcapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    public enum NetworkType {
        Wifi, Mobile, None
    }

    // 判断当前是否有可用的网络连接
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    // 获取当前的网络类型
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.None;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.Wifi;
        }
        return NetworkType.Mobile;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no default network, which both callers treat as no
        // connection.
        return manager.getActiveNetworkInfo();
    }
}
