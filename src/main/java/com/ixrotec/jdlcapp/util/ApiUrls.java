/*
 * Builds request URLs by appending the path to a base picked in this order: the jdlc.api.base
 * property, then the debug base when DEBUG_MODE is on, then the fixed production host.
 */
package com.ixrotec.jdlcapp.util;

import com.ixrotec.jdlcapp.ApiConstants;

public class ApiUrls {

    public static String buildUrl(String path) {
        // JVM 系统属性 jdlc.api.base（以 '/' 结尾）指向本机的服务器，代替下面两个固定主机
        String base = System.getProperty("jdlc.api.base");
        if (base != null) {
            return base + path;
        }
        if (ApiConstants.DEBUG_MODE) {
            return ApiConstants.DEBUG_BASE_URL + path;
        } else {
            return "https://v2.app.wealthco.example/" + path;
        }
    }
}
