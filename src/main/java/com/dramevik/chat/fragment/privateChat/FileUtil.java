/*
 * Builds file paths under one base directory chosen once when the class loads. That directory is
 * the app's external cache directory when external storage is mounted, and otherwise its internal
 * files directory.
 */
package com.dramevik.chat.fragment.privateChat;

import android.os.Environment;
import android.util.Log;

import com.dramevik.chat.application.App;

import java.io.File;

/**
 * 文件读取和存储工具类
 */

public class FileUtil {

    private static File baseDir;
    private static String SEPARATOR = "/";
    static {
        baseDir = isExternalStorageMounted() ? App.getContext().getExternalCacheDir() : App.getContext().getFilesDir();
    }

    /**
     * 路径解析
     */
    public static String resolvePath(String name){
        // Joins with a slash, so resolvePath("a.amr") gives the base path plus "/a.amr". A later
        // change in mount state does not move the base.
        return baseDir.getAbsolutePath() + SEPARATOR + name;
    }

    /**
     * 判断sdcard可用
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            Log.e("FileUtil", "ExternalStorage not mounted");
            return false;
        }
    }
}
