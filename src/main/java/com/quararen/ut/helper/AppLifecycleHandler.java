package com.quararen.ut.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows every activity of the app once the Application registers it: which ones exist, oldest
 * first, and whether any is started (the app is in the foreground).
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static final AppLifecycleHandler instance = new AppLifecycleHandler();

    private final List<Activity> activities = new ArrayList<>();
    private int startedCount = 0;

    public static AppLifecycleHandler getInstance() {
        return instance;
    }

    /**
     * A copy, so the caller may hold it while activities come and go.
     */
    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public synchronized boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
