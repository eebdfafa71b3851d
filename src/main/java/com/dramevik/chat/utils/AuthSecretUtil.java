package com.dramevik.chat.utils;

import com.dramevik.chat.utils.string.security.Md5;

/**
 * Signs the query of the message socket with the login token.
 */
public class AuthSecretUtil {

    /**
     * The MD5 hex of the query followed by the token.
     */
    public static String sign(String param, String token) {
        return Md5.md5Hex(param + (token == null ? "" : token));
    }
}
