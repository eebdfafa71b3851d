package com.quararen.ut.constans;

import android.content.Context;

import com.quararen.ut.AppCache;

import java.io.File;

/**
 * The app's own folders, each with a trailing separator so a file name can follow directly. They
 * are on external storage where it is mounted, else in internal storage.
 */
public class FileConstants {

    /** Temporary files: covers, copies, camera shots, crops and compressed images. */
    public static final String CACHE_DIR = dir(cacheRoot(AppCache.getContext()));

    /** Media the user is about to publish. */
    public static final String MEDIA_DIR = dir(new File(filesRoot(AppCache.getContext()), "media"));

    private static File cacheRoot(Context context) {
        File external = context.getExternalCacheDir();
        return external != null ? external : context.getCacheDir();
    }

    private static File filesRoot(Context context) {
        File external = context.getExternalFilesDir(null);
        return external != null ? external : context.getFilesDir();
    }

    private static String dir(File folder) {
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }
}
