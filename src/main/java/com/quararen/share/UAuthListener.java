/*
 * Auth callback: ULoginBean on success, or an error code and message.
 */
package com.quararen.share;

public interface UAuthListener {

    void onSuccess(ULoginBean loginBean);

    void onError(int code, String error);

}
