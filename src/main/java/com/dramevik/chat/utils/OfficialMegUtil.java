package com.dramevik.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramevik.chat.application.App;

/**
 * The count of official notices that arrived since the notice list was last read, kept across
 * starts, and the publish time of the newest notice read.
 */
public class OfficialMegUtil {

    private static final String FILE = "official_notice";
    private static final String KEY_UNREAD = "unread";
    private static final String KEY_READ_TIME = "readPubtime";

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void incrementUnread() {
        prefs().edit().putLong(KEY_UNREAD, getUnreadCount() + 1).apply();
    }

    /**
     * Clears the unread count; pubtime (seconds) is the newest notice seen, 0 while it is unknown.
     */
    public static void markRead(long pubtime) {
        SharedPreferences.Editor editor = prefs().edit().putLong(KEY_UNREAD, 0);
        if (pubtime > 0) {
            editor.putLong(KEY_READ_TIME, pubtime);
        }
        editor.apply();
    }

    public static long getUnreadCount() {
        return prefs().getLong(KEY_UNREAD, 0);
    }
}
