/*
 * Holds one shared stack of the app's activities. Each BaseActivity pushes itself as it is
 * created, and finishActivity finishes and drops the newest one.
 */
package com.dorraria.woordee;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's activities in the order they were created.
 */
public class AppManager {
    private static AppManager instance;
    /**
     * The top of the stack is always the activity added last. Only finishActivity removes anything
     * from it.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Finishes the activity that was added last and forgets it.
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}
