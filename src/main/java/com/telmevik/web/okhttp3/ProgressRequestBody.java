/*
 * Wraps another RequestBody, passing its length and content type through unchanged, and while
 * writing routes the bytes through a ForwardingSink that counts them and reports written, total
 * and done to a ProgressRequestListener after each chunk.
 */
package com.telmevik.web.okhttp3;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * ProgressRequestBody
 * OKIO okio.Sink，okio.BufferedSink，okio.ForwardingSink，okio.Buffer，okio.Okio
 */

public class ProgressRequestBody extends RequestBody {
    private final RequestBody  body;
    private final ProgressRequestListener listener;

    public ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        // Delegated so the Content-Length sent matches the wrapped body.
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * Each write wraps the sink it is given in a new counting sink. flush pushes the last buffered
     * bytes through the counter to sink.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        body.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    /**
     * 包装sink，写入时回调上传进度
     */
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long         bytesWritten = 0L;
            long         totalBytes   = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Forwards first, so a chunk is counted only after the write succeeds; listener
                // must be non-null.
                super.write(source, byteCount);
                // The total is fetched lazily on the first chunk. For a 10000-byte body written as
                // 8192 then 1808 bytes, the reports are (8192, 10000, false) and then (10000,
                // 10000, true).
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }
        };
    }

}
