package com.dramevik.chat.permission.rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Which maker's system the phone runs, from Build, and the floating-window checks and settings
 * screens that the ROM helpers share.
 */
public class RomUtils {

    /**
     * AppOpsManager's op number for drawing over other apps.
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean isMiuiRom() {
        return "xiaomi".equals(manufacturer());
    }

    public static boolean isMeizuRom() {
        return "meizu".equals(manufacturer()) || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.US).contains("flyme"));
    }

    public static boolean isHuaweiRom() {
        return "huawei".equals(manufacturer());
    }

    public static boolean is360Rom() {
        String maker = manufacturer();
        return maker.contains("qiku") || maker.contains("360");
    }

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
    }

    /**
     * From API 23 the system's overlay setting; before, the app-ops entry for floating windows.
     * When the entry cannot be read, the permission counts as granted.
     */
    static boolean checkFloatWindowOp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                return (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName())
                        == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    /**
     * Opens the maker's permission screen; where the phone has none, the app's settings page.
     */
    static void openPermissionScreen(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
