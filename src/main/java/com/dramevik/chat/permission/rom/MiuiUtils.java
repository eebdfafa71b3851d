/*
 * Checks and requests MIUI's floating-window permission: the check is the shared overlay test, and
 * the request opens MIUI's permission editor, falling back to the app's settings page.
 */
package com.dramevik.chat.permission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on MIUI (Xiaomi).
 */
public class MiuiUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkFloatWindowOp(context);
    }

    /**
     * MIUI's permission editor for this app.
     */
    public static void applyPermission(Context context) {
        RomUtils.openPermissionScreen(context, new Intent("miui.intent.action.APP_PERM_EDITOR")
                .putExtra("extra_pkgname", context.getPackageName()));
    }
}
