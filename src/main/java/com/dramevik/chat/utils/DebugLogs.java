package com.dramevik.chat.utils;

import android.util.Log;

import com.dramevik.chat.application.App;

/**
 * App log under one tag. Debug and info lines are written only in debug builds; errors always.
 */
public class DebugLogs {

    private static final String TAG = "chat";

    public static void debug(String msg) {
        if (App.isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (App.isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
