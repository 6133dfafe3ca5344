/*
 * Reports Home and recent-apps key presses by listening for the close-system-dialogs broadcast.
 * startWatch registers an inner receiver on the given context; it reads the broadcast's "reason"
 * extra and calls the listener for the "homekey" and "recentapps" reasons. stopWatch must follow a
 * matching startWatch, because unregistering a receiver that is not registered throws
 * IllegalArgumentException.
 */
package com.ixrotec.jdlcapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * @description 检测Home键的广播类
 */
public class HomeWatcher {
    static final String TAG = "HomeWatcher";
    private Context context;
    private IntentFilter filter;
    private OnHomePressListener listener;
    private HomeKeyReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
        receiver = new HomeKeyReceiver();
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    //设置监听
    public void setOnHomePressListener(OnHomePressListener listener) {
        // The receiver reads this field when a broadcast arrives, so the listener can be set or
        // replaced before or after startWatch. With none set, broadcasts are logged and then
        // ignored.
        this.listener = listener;
    }

    //开始监听，注册广播
    public void startWatch() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    //停止监听，注销广播
    public void stopWatch() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    //回调接口
    public interface OnHomePressListener {
        public void onHomePressed();
        public void onRecentAppsPressed();
    }

    class HomeKeyReceiver extends BroadcastReceiver {

        final String reasonKey = "reason";

        final String globalActionsReason = "globalactions";

        final String recentAppsReason = "recentapps";

        final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // Broadcasts without a reason extra are skipped, and any other reason value,
                // "globalactions" included, reaches no callback.
                if (reason != null) {
                    Logger.debug(TAG, "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        if (reason.equals(homeKeyReason)) { //short home key
                            listener.onHomePressed();
                        } else if (reason.equals(recentAppsReason)) {        //long home key show :recent apps dialog
                            listener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }
}
