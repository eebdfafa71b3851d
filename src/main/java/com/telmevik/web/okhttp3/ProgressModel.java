/*
 * Immutable, serializable snapshot of upload progress: the bytes sent so far, the total length and
 * a done flag. UIProgressRequestListener carries it as the Message payload from the writing thread
 * to its main-thread handler, which unpacks the three values again.
 */
package com.telmevik.web.okhttp3;

import java.io.Serializable;

/**
 * ProgressModel
 */
public class ProgressModel implements Serializable {
    private long currentBytes;
    private long contentLength;
    private boolean done;

    public ProgressModel(long currentBytes, long contentLength,boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public String toString() {
        return "ProgressModel{" +
                "currentBytes=" + currentBytes +
                ", contentLength=" + contentLength +
                ", done=" + done +
                '}';
    }
}
