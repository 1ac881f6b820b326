/*
 * Counts how many of the application's activities are between onStart and onStop, and reports only
 * the transitions across zero. register stores the listener before hooking the lifecycle
 * callbacks, so no callback fires before a listener exists. The count and listener are shared by
 * all activities of the app.
 */
package com.calbevik.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the front or goes to the back by counting started activities:
 * the first start calls onFront, the stop that leaves none started calls onBack.
 */
public class AppFrontBackHelper {
    private OnAppStatusListener listener;
    /**
     * Example: A starts (1, onFront), A opens B so B starts (2), then A stops (1), nothing
     * reported; B stops (0, onBack). Android starts the new screen before stopping the old one,
     * which keeps a screen switch from reaching zero.
     */
    private int startedCount = 0;

    public void register(Application application, OnAppStatusListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            // Only the step from 0 to 1 reports; later starts only raise the count.
            if (startedCount == 1) {
                listener.onFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // Only the step from 1 to 0 reports.
            if (startedCount == 0) {
                listener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
