// Stand-in for com.umeng.socialize.controller.UMServiceFactory (Umeng social share SDK, not served
// by any package registry).
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
