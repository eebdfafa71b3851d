// Stand-in for Umeng share/auth (com.umeng.socialize): an image to share.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }
}
