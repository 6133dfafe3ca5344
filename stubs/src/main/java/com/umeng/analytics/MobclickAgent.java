// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK 5.x; the registry serves only
// 6.x, com.umeng.analytics:analytics, which has no updateOnlineConfig). It sends nothing anywhere:
// every call is a no-op.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
