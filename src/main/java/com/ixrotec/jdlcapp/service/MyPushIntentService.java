package com.ixrotec.jdlcapp.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * 推送消息服务，MainActivity把它交给PushAgent。The push SDK is a stand-in that never delivers a
 * message, and nothing in the app shows what a message should do, so it handles none.
 */
public class MyPushIntentService extends IntentService {

    public MyPushIntentService() {
        super("MyPushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
