/*
 * Keeps one process-wide stack of live activities so that every open screen can be finished in one
 * call; screens add themselves when created and remove themselves when destroyed.
 */
package com.infrastructure.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {

    private static AppManager mInstance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager sharedInstance() {
        if (mInstance == null) {
            mInstance = new AppManager();
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    // 结束所有Activity
    public void finishAllActivity() {
        // Loops over a copy so that a removeActivity call reached while finishing cannot change
        // the stack mid-iteration; clear afterwards empties it, and a later remove of an absent
        // activity does nothing.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
