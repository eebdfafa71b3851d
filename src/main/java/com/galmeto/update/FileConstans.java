package com.galmeto.update;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where update packages are downloaded.
 */
public class FileConstans {

    /**
     * The app's download folder, with a trailing separator; in internal storage when no external
     * storage is mounted.
     */
    public String getPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
