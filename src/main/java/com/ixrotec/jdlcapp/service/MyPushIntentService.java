/*
 * Runs once per push message on the IntentService thread. It picks the target screen, copies every
 * extra of the message into the launch Intent, and posts a notification whose tap launches that
 * Intent in a new task.
 */
package com.ixrotec.jdlcapp.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.PlanDetailActivity;
import com.ixrotec.jdlcapp.activity.WebViewActivity;

/**
 * 推送消息服务，MainActivity把它交给PushAgent。消息的title和text是通知的标题和内容；
 * 带url的消息点开网页，否则按pid和plan_type点开产品详情，两者都带from="notify"。
 */
public class MyPushIntentService extends IntentService {

    /**
     * Static, so it counts up for the life of the process and starts again from 1 after the
     * process is recreated.
     */
    private static int notifyId = 0;  //每条消息一个通知

    public MyPushIntentService() {
        super("MyPushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Class<?> page = intent.hasExtra("url") ? WebViewActivity.class : PlanDetailActivity.class;
        Intent open = new Intent(this, page).putExtras(intent).putExtra("from", "notify")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifyId++;
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("text"))
                .setContentIntent(PendingIntent.getActivity(this, notifyId, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(notifyId, notification);
    }
}
