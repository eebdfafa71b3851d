package com.faceunity.utils;

import android.os.Environment;

import java.io.File;

public class Constant {

    /**
     * Folder on the device's storage where effect bundles are kept as files. An item path under it
     * is read from the file system; any other path is read from the app's assets.
     */
    public static final String PATH_ASSETS = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "FaceUnity" + File.separator;
}
