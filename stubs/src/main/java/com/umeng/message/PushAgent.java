// Stand-in for com.umeng.message.PushAgent (Umeng push SDK, not served by any package registry).
// It registers with no push server, so no message ever reaches the service class it is given.
package com.umeng.message;

import android.app.Service;
import android.content.Context;

public class PushAgent {

    public static PushAgent getInstance(Context context) {
        return new PushAgent();
    }

    public void enable() {
    }

    public void setPushIntentServiceClass(Class<? extends Service> serviceClass) {
    }
}
