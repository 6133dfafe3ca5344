package com.ixrotec.jdlcapp.util;

import com.ixrotec.jdlcapp.ApiConstants;

public class ApiUrls {

    public static String buildUrl(String path) {
        if (ApiConstants.DEBUG_MODE) {
            return "http://" + "10.10.1.10" + ":" + "8077" + "/" + path;
        } else {
            return "https://v2.app.wealthco.example/" + path;
        }
    }
}
