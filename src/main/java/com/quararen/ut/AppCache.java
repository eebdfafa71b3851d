package com.quararen.ut;

import android.content.Context;

import com.dramevik.chat.application.App;

/**
 * The application context for code that has none at hand. It is the one App holds.
 */
public class AppCache {

    public static Context getContext() {
        return App.getContext();
    }
}
