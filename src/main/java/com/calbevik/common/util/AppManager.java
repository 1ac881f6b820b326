package com.calbevik.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open screens. BaseActivity adds each screen when it is created and removes it when
 * it is destroyed.
 */
public class AppManager {
    /**
     * Created on first use without locking, so call getInstance from the main thread only.
     */
    private static AppManager instance;
    /**
     * Holds strong references, so a screen that is never removed stays in memory.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** Finishes every open screen, which closes the app. */
    public void appExit() {
        // A copy, because each finished screen removes itself from the stack when destroyed.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The stack is cleared at once, even before the finished screens are destroyed.
        activityStack.clear();
    }
}
