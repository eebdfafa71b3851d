package com.dramevik.chat.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the request fields: the MD5 of the fields sorted by key as "k=v" pairs joined with "&",
 * followed by the login token (empty before login). The server rebuilds it from what it receives.
 */
public class Md5 {

    private static String signKey = "";

    public static void setSignKey(String key) {
        signKey = key == null ? "" : key;
    }

    public static String signParams(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return com.dramevik.chat.utils.string.security.Md5.md5Hex(text.append(signKey).toString());
    }
}
