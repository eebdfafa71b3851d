package com.quararen.logger;

import android.util.Log;

import com.dramevik.chat.application.App;
import com.dramevik.chat.utils.DebugLogs;

/**
 * Debug logging, under the app's tag or one the caller names. Like DebugLogs, it writes only in
 * debug builds.
 */
public class LogUtil {

    public static void log(String message) {
        DebugLogs.debug(message);
    }

    public static void log(String tag, String message) {
        if (App.isDebug) {
            Log.d(tag, String.valueOf(message));
        }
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
            log(tag, message);
        }
    }
}
