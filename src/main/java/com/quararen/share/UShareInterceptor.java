package com.quararen.share;

/**
 * Attached to a UShareEntity; no hook is defined on it yet.
 */
public interface UShareInterceptor {
}
