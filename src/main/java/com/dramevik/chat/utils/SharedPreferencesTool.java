/*
 * Each call opens the named file in private mode and reads or writes one key. Writes use apply(),
 * so they reach disk asynchronously, but a read straight after sees the new value. Lists are kept
 * as a JSON array string.
 */
package com.dramevik.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Values kept in named preference files: the file is the second argument, the key the third.
 */
public class SharedPreferencesTool {

    private static final String CALL_FILE = "call";
    private static final String KEY_PEER_BUSY_TIME = "peerBusyTime";

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key) {
        // A missing key reads as "", not null.
        return prefs(context, file).getString(key, "");
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    /**
     * The list stored under the key, or null when none is stored.
     */
    public static List<String> getStringList(Context context, String file, String key) {
        // The null default tells "never stored" apart from an empty list, which is stored as "[]"
        // and reads back empty.
        String json = prefs(context, file).getString(key, null);
        if (json == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Malformed stored text counts as no list; items read before the error are dropped.
            return null;
        }
        return list;
    }

    public static void putStringList(Context context, String file, String key, List<String> list) {
        prefs(context, file).edit().putString(key, new JSONArray(list).toString()).apply();
    }

    /**
     * Records when the called user last answered busy.
     */
    public static void onPeerBusy(Context context) {
        // Wall-clock milliseconds in the "call" file, overwriting the earlier time.
        prefs(context, CALL_FILE).edit().putLong(KEY_PEER_BUSY_TIME, System.currentTimeMillis()).apply();
    }
}
