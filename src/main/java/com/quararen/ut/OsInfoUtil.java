package com.quararen.ut;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class OsInfoUtil {

    private static final List<String> CUSTOM_ROM_MAKERS = Arrays.asList("xiaomi", "huawei", "honor", "meizu", "oppo", "vivo");

    /**
     * True on makers whose system replaces the stock one (MIUI, EMUI, Flyme, ColorOS, Funtouch).
     */
    public static boolean isCustomRom() {
        return CUSTOM_ROM_MAKERS.contains(String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT));
    }
}
