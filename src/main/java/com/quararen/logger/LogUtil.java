package com.quararen.logger;

import android.util.Log;

/**
 * Debug logging, under a default tag or one the caller names.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "LogUtil";

    public static void log(String message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * A printer that writes under the given tag.
     */
    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void d(String message) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
