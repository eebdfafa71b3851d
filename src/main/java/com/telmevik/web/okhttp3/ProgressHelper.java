/*
 * Factory that wraps a request body in a ProgressRequestBody reporting its writes to the given
 * listener.
 */
package com.telmevik.web.okhttp3;

import okhttp3.RequestBody;

/**
 * ProgressHelper
 */

public class ProgressHelper {

    public static ProgressRequestBody createProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
        return new ProgressRequestBody(body, listener);
    }
}
