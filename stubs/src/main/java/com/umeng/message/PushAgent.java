// Stand-in for com.umeng.message.PushAgent (Umeng push SDK, not served by any package registry).
// It registers with no push server. It keeps the service class that the app gives it, and a test
// plays the push server with deliver(message): the class is started with the message as its
// extras, as the SDK hands a message to it.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushAgent {

    private static PushAgent instance;
    private final Context context;
    private Class<? extends Service> serviceClass;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent for the application, as the SDK keeps. */
    public static synchronized PushAgent getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new PushAgent(application);
        }
        return instance;
    }

    public void enable() {
    }

    public void setPushIntentServiceClass(Class<? extends Service> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /** Plays the push server: starts the registered service class with the message. */
    public void deliver(Bundle message) {
        context.startService(new Intent(context, serviceClass).putExtras(message));
    }
}
