// Stand-in for com.umeng.analytics.AnalyticsConfig (Umeng analytics SDK, not served by any package
// registry). Nothing is sent, so there is nothing to encrypt: the call is a no-op.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enabled) {
    }
}
