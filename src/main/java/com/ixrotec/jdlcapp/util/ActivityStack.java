/*
 * Keeps one process-wide stack of open activities so that screens can be finished together.
 * Entries are pushed from each activity's onCreate and removed from BaseActivity.onDestroy. remove
 * both drops the entry and calls finish unless the activity reports itself destroyed, and the
 * finishing helpers all go through remove.
 */
package com.ixrotec.jdlcapp.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 活动堆栈，管理所有打开的Activity
 * Activities add themselves in onCreate; BaseActivity takes them out in onDestroy.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final Stack<Activity> activities = new Stack<Activity>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    // 将Activity压入堆栈
    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    public void add(Activity activity) {
        addActivity(activity);
    }

    public void push(Activity activity) {
        addActivity(activity);
    }

    /**
     * 移出堆栈并关闭该Activity。An activity that is already destroyed (BaseActivity.onDestroy) is
     * only taken out.
     */
    public void remove(Activity activity) {
        // Stack.remove drops only the first matching entry, so an activity pushed twice needs two
        // removes.
        activities.remove(activity);
        if (!activity.isDestroyed()) {
            activity.finish();
        }
    }

    // 关闭栈顶的Activity
    public void finishCurrentActivity() {
        if (!activities.isEmpty()) {
            remove(activities.peek());
        }
    }

    public void popCurrent() {
        finishCurrentActivity();
    }

    // 关闭堆栈中所有的Activity
    public void finishAll() {
        // Each pass removes the peeked top entry, so the loop ends once the stack is empty.
        while (!activities.isEmpty()) {
            remove(activities.peek());
        }
    }

    public void finishAllActivities() {
        finishAll();
    }

    // 关闭所有Activity并结束进程
    public void exitApp(Context context) {
        finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
