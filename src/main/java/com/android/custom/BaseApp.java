/*
 * Publishes the running Application through a static field. It also tracks each created activity
 * until that activity is destroyed, using lifecycle callbacks registered in onCreate.
 */
package com.android.custom;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object, reachable from anywhere; keeps the activities that are open.
 */
public class BaseApp extends Application {
    /**
     * Null until onCreate has run.
     */
    private static BaseApp app;

    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed, in creation order.
     * Only these lifecycle callbacks change it, and they run on the main thread.
     */
    protected final List<Activity> activities = new ArrayList<>();

    public static BaseApp getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            // The remaining callbacks are required by the interface and do nothing.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
