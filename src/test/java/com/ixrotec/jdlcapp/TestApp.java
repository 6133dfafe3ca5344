package com.ixrotec.jdlcapp;

import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.util.PrefsUtil;

import org.robolectric.util.ReflectionHelpers;

/**
 * The manifest's application, with the stand-in server up and the app pointed at it (the JVM
 * property jdlc.api.base) before any of its code builds a URL. robolectric.properties names it.
 * Each test starts as a new process would: no receivers, cached preferences or pending answers of
 * an earlier test.
 */
public class TestApp extends AppController {
    private static RequestQueue earlierQueue;

    @Override
    public void onCreate() {
        System.setProperty("jdlc.api.base", TestSupport.server().getBaseUrl());
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(PrefsUtil.class, "preferences", null);
        if (earlierQueue != null) {
            earlierQueue.cancelAll(request -> true);
        }
        super.onCreate();
        earlierQueue = getRequestQueue();
    }
}
