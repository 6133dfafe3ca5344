/*
 * Application subclass that makes its single instance reachable through getInstance once onCreate
 * has run, and that owns the networking objects, which are built lazily. The Volley request queue
 * is created on first use. The image loader is built on top of that same queue with a bitmap LRU
 * cache. Static fields hold values shared between screens, and onCreate also sets up the lock
 * pattern manager and the LeakCanary ref watcher.
 */
package com.ixrotec.jdlcapp.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ixrotec.jdlcapp.model.ChargePayOrder;
import com.ixrotec.jdlcapp.request.BitmapLruCache;
import com.ixrotec.jdlcapp.views.lockpattern.LockPatternManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    public static String updateUrl;
    public static ChargePayOrder chargeOrder;
    public static String chargeAmount;
    public static String withdrawingAmount;
    public static String updateDescription;
    public static String accountBalance;
    private static AppController instance;
    public RefWatcher refWatcher;
    private ImageLoader imageLoader;
    private LockPatternManager patternManager;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned first so that getInstance returns this object from here on. Before
        // onCreate runs, the static field is still null.
        AppController.instance = this;
        this.patternManager = new LockPatternManager(this);
        this.refWatcher = LeakCanary.install(this);
    }

    public LockPatternManager getPatternManager() {
        return this.patternManager;
    }

    public static synchronized AppController getInstance() {
        return AppController.instance;
    }

    public RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        }
        return this.requestQueue;
    }

    public ImageLoader getImageLoader() {
        // This call is made for its side effect: requestQueue is read directly below and must be
        // non-null before the loader wraps it.
        this.getRequestQueue();
        if (this.imageLoader == null) {
            this.imageLoader = new ImageLoader(this.requestQueue, new BitmapLruCache());
        }
        return this.imageLoader;
    }

    public <T> void addToRequestQueue(final Request<T> request, final String tag) {
        // A null or empty tag falls back to TAG, so requests added without a tag can all be
        // cancelled together with cancelAll(TAG).
        request.setTag(TextUtils.isEmpty(tag) ? AppController.TAG : tag);
        this.getRequestQueue().add(request);
    }

    public void cancelAll(final Object tag) {
        // The queue is only created lazily, so when nothing has been queued yet there is nothing
        // to cancel.
        if (this.requestQueue != null) {
            this.requestQueue.cancelAll(tag);
        }
    }

    public String getChannel() {
        String channel = "";
        try {
            // Returns "" if the package lookup fails and null if the manifest has no such key.
            channel = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }
}
