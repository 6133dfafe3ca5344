/*
 * Wraps a Umeng UMSocialService. Callers set the share text through shareToAll or sharePlanDetail,
 * then open the platform panel with shareToPlatforms, whose listener receives the post result;
 * emptyConfig clears the text between shares.
 */
package com.ixrotec.jdlcapp.util;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 友盟分享：设置分享内容，打开分享面板
 */
public class ShareHelper {

    // 清空上次设置的分享内容
    public static void emptyConfig(UMSocialService service) {
        service.setShareContent(null);
    }

    // QQ的AppId和AppKey不在应用中，不配置QQ平台
    public static void initQqSso(Activity activity) {
    }

    // 各平台的AppKey不在应用中，没有平台可配置；监听器在打开分享面板时传入
    public static void configureShareSdks(Activity activity, UMSocialService service,
            SocializeListeners.SnsPostListener listener) {
    }

    // 项目详情的分享文字已带链接；没有文字时只分享链接
    public static void sharePlanDetail(Activity activity, UMSocialService service, String text, String url) {
        shareToAll(activity, service, text != null ? text : url);
    }

    // 设置分享到各平台的内容
    public static void shareToAll(Activity activity, UMSocialService service, String content) {
        // The same text goes to every platform; nothing here tailors it per platform.
        service.setShareContent(content);
    }

    // 打开分享面板，结果回调给listener
    public static void shareToPlatforms(UMSocialService service, Activity activity,
            SocializeListeners.SnsPostListener listener) {
        service.openShare(activity, listener);
    }
}
