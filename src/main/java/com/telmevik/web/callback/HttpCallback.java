package com.telmevik.web.callback;

import java.util.Map;

/**
 * The result of one HTTP request: the body on success, or an error map whose "key_call" and
 * "key_exception" entries describe the failure.
 */
public interface HttpCallback {

    void onError(Map<String, ?> errorMap);

    void onSuccess(String result);
}
