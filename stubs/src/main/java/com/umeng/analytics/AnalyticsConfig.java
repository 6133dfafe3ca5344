// Stand-in for com.umeng.analytics.AnalyticsConfig (Umeng analytics SDK 5.x; the registry serves only
// 6.x, whose AnalyticsConfig has no public enableEncrypt). Nothing is sent, so there is nothing to
// encrypt: the call is a no-op.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enabled) {
    }
}
