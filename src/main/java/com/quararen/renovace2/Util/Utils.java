package com.quararen.renovace2.Util;

import android.net.Uri;
import android.text.TextUtils;

public class Utils {

    /**
     * The last path segment of a URL, without query or fragment; "download" when it has none.
     */
    public static String getFileName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "download" : name;
    }
}
