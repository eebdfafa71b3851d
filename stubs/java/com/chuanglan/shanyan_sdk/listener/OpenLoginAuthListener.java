// Stand-in for the Shanyan one-key login SDK: OpenLoginAuthListener.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void onOpenResult(int code, String result);
}
