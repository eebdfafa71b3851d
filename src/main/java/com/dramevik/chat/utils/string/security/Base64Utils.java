package com.dramevik.chat.utils.string.security;

import android.util.Base64;

import java.util.regex.Pattern;

/**
 * Standard Base64 (with padding) of text payloads.
 */
public class Base64Utils {

    private static final Pattern BASE64 = Pattern.compile("(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?");

    /**
     * True for a non-empty text made of whole Base64 groups; e.g. "eyJ9" passes, "{}" does not.
     */
    public static boolean isBase64(String text) {
        return text != null && !text.trim().isEmpty() && BASE64.matcher(text.trim()).matches();
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
