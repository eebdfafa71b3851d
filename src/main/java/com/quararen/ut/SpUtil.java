/*
 * getInstance returns a new holder each time, but an instance keeps only the file name, so
 * instances made with the same name read and write the same file. Each call looks up the
 * application context through AppCache when it runs; reads and writes go through
 * SharedPreferencesTool.
 */
package com.quararen.ut;

import android.content.Context;

import com.dramevik.chat.utils.SharedPreferencesTool;

/**
 * One preferences file, by name, read and written through SharedPreferencesTool.
 */
public class SpUtil {

    private final String name;

    private SpUtil(String name) {
        this.name = name;
    }

    public static SpUtil getInstance(String name) {
        return new SpUtil(name);
    }

    /**
     * "" when the key was never written.
     */
    public String getString(String key) {
        return SharedPreferencesTool.getString(AppCache.getContext(), name, key);
    }

    public void putString(String key, String value) {
        SharedPreferencesTool.putString(AppCache.getContext(), name, key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return SharedPreferencesTool.getBoolean(AppCache.getContext(), name, key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferencesTool.putBoolean(AppCache.getContext(), name, key, value);
    }

    public void clear() {
        // Opens the file directly in private mode; apply changes the in-memory copy at once and
        // writes it to disk later.
        AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
