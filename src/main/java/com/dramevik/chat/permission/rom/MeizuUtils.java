package com.dramevik.chat.permission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on Flyme (Meizu).
 */
public class MeizuUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkFloatWindowOp(context);
    }

    /**
     * Flyme's app security page for this app.
     */
    public static void applyPermission(Context context) {
        RomUtils.openPermissionScreen(context, new Intent("com.meizu.safe.security.SHOW_APPSEC")
                .putExtra("packageName", context.getPackageName()));
    }
}
