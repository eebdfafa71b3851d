package com.dramevik.chat.utils.Gilde;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dramevik.chat.application.App;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of Glide's image cache (the "image_catch" folder set up by
 * GlideConfiguration, plus the memory cache).
 */
public class GlideCatchUtil {

    private static final String CACHE_DIR = "image_catch";

    private static class Holder {
        private static final GlideCatchUtil instance = new GlideCatchUtil();
    }

    public static GlideCatchUtil getInstance() {
        return Holder.instance;
    }

    /**
     * Clears the memory cache at once (call on the main thread) and the disk cache on a
     * background thread.
     */
    public void clearCache() {
        final Context context = App.getContext();
        Glide.get(context).clearMemory();
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    /**
     * The disk cache's size with two decimals and a unit, e.g. "0.00B" or "1.50MB". It walks the
     * folder, so call it off the main thread.
     */
    public String getCacheSize() {
        double size = folderSize(new File(App.getContext().getCacheDir(), CACHE_DIR));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
