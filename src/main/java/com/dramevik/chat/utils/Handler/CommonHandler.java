package com.dramevik.chat.utils.Handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A handler that passes its messages to its target's doHandler. The target is held weakly, so a
 * screen that is gone is not kept alive by pending messages; their messages are dropped.
 */
public class CommonHandler<T extends CommonDoHandler> extends Handler {

    private final WeakReference<T> target;

    /**
     * Runs on the main thread.
     */
    public CommonHandler(T target) {
        this(target, Looper.getMainLooper());
    }

    public CommonHandler(T target, Looper looper) {
        super(looper);
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T t = target.get();
        if (t != null) {
            t.doHandler(msg);
        }
    }
}
