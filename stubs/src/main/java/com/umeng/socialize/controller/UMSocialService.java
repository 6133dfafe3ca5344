// Stand-in for com.umeng.socialize.controller.UMSocialService (Umeng social share SDK, not served
// by any package registry). It opens no platform: a share is reported to the listener as not
// shared (status 40000), unless a test has set the status to 200.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

    // 回调给监听器的状态码，200 为分享成功
    private static int shareStatus = 40000;

    private final SocializeEntity entity = new SocializeEntity();

    /**
     * Only tests call this, e.g. with 200 to see the success path.
     */
    public static void setShareStatus(int status) {
        shareStatus = status;
    }

    /**
     * Nothing is sent, so the content is not kept.
     */
    public void setShareContent(String content) {
    }

    /**
     * Opens no share panel: no platform is chosen, so the listener gets a null platform.
     */
    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(null, shareStatus, entity);
    }
}
