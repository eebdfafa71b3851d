/*
 * Passes HTTP results on to a WebBusinessHandler: a success string goes to its onSuccess, an error
 * map to its onFailure, with the map's "key_call" and "key_exception" entries logged; nothing
 * happens while no handler is held.
 */
package com.telmevik.web.handle;

import android.util.Log;

import com.telmevik.web.callback.HttpCallback;

import java.util.Map;

/**
 * 处理http回调的父类
 * 这个类主要用来处理对应的message，并分发消息
 */

public class HttpBusinessCallback implements HttpCallback {
    private WebBusinessHandler handler;

    @Override
    public void onError(Map<String, ?> errorMap) {
        if (handler != null) {
            handler.onFailure();
            Log.e("x.j", "--errorMap code->" + errorMap.get("key_call") + "msg:" + errorMap.get("key_exception"));
        }
    }

    @Override
    public void onSuccess(String result) {
        if (handler != null) {
            handler.onSuccess(result);
        }
    }
}
