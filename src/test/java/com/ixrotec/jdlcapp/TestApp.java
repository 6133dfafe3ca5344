package com.ixrotec.jdlcapp;

import com.ixrotec.jdlcapp.app.AppController;

/**
 * The manifest's application, with the stand-in server up and the app pointed at it (the JVM
 * property jdlc.api.base) before any of its code builds a URL. robolectric.properties names it.
 */
public class TestApp extends AppController {
    @Override
    public void onCreate() {
        System.setProperty("jdlc.api.base", TestSupport.server().getBaseUrl());
        super.onCreate();
    }
}
