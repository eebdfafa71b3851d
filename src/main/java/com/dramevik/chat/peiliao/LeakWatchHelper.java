/*
 * Singleton that installs LeakCanary leak watching for the application. It skips the separate
 * process LeakCanary uses for heap analysis.
 */
package com.dramevik.chat.peiliao;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class LeakWatchHelper {

    private static LeakWatchHelper instance;

    private RefWatcher refWatcher = null;

    private LeakWatchHelper(){}

    public static LeakWatchHelper getInstance() {

        // The instance is created lazily without locking.
        if (instance == null) {
            instance = new LeakWatchHelper();
        }

        return instance;
    }

    public void init(Application application) {
        if (LeakCanary.isInAnalyzerProcess(application)) {
            return;
        }

        // Keeps the RefWatcher that LeakCanary returns; it stays null if init returned early in
        // the analyzer process.
        refWatcher = LeakCanary.install(application);
    }

}
