/*
 * Turns progress reports from any thread into onProgressUpdate calls on the main thread.
 * onProgress packs the three values into a ProgressModel and sends it as a what=1 message to a
 * Handler on the main looper, which unpacks it and calls the subclass.
 */
package com.telmevik.web.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * UIProgressRequestListener
 */

public abstract class UIProgressRequestListener implements ProgressRequestListener{
    private final Handler uiHandler;

    public UIProgressRequestListener() {
        // The handler is tied to the main looper explicitly, so the listener can be constructed on
        // any thread.
        uiHandler = new UIHandler(Looper.getMainLooper(), this);
    }

    @Override
    public void onProgress(long currentBytes, long contentLength, boolean done) {
        // Message.obtain takes a message from Android's pool instead of allocating a new one for
        // each chunk.
        Message message = Message.obtain();
        message.obj = new ProgressModel(currentBytes, contentLength, done);
        message.what = 1;
        uiHandler.sendMessage(message);
    }

    public abstract void onProgressUpdate(long currentBytes, long contentLength, boolean done);

    private static class UIHandler extends Handler {
        /**
         * Weak, so queued messages do not keep the listener alive; updates that arrive after it is
         * collected are dropped.
         */
        private final WeakReference<UIProgressRequestListener> listenerRef;

        public UIHandler(Looper looper, UIProgressRequestListener listener) {
            super(looper);
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UIProgressRequestListener listener = listenerRef.get();
                    if (listener != null) {
                        ProgressModel progressModel = (ProgressModel)msg.obj;
                        listener.onProgressUpdate(progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                    }
                    break;
                default:
                    // Other what codes fall through to Handler's default handling.
                    super.handleMessage(msg);
            }
        }
    }
}
