package com.quararen.share;

/**
 * Share result. UShare reports a missing platform app through onError.
 */
public interface UShareListener {

    void onStart(Platform platform);

    void onCancel(Platform platform);

    void onResult(Platform platform);

    void onError(Platform platform, Throwable t);
}
