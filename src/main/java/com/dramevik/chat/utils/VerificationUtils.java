package com.dramevik.chat.utils;

import android.text.TextUtils;

/**
 * Checks of what users type in.
 */
public class VerificationUtils {

    /**
     * A phone number without its country code: 7 to 15 digits (the international limit is 15).
     */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("\\d{7,15}");
    }
}
