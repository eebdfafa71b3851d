/*
 * Reports a payment either as a PayResult or as an error code.
 */
package com.quararen.googlepay.temp;

public interface PayCallBack {
    public void onSuccess(PayResult response);
    public void onError(int code);
}
