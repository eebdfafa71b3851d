package com.quararen.ut;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One preferences file, by name. Writes are applied in the background.
 */
public class SpUtil {

    private static final Map<String, SpUtil> instances = new HashMap<>();

    private final SharedPreferences preferences;

    private SpUtil(String name) {
        preferences = AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance(String name) {
        SpUtil instance = instances.get(name);
        if (instance == null) {
            instance = new SpUtil(name);
            instances.put(name, instance);
        }
        return instance;
    }

    /**
     * "" when the key was never written.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
