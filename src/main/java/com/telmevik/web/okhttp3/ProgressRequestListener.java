package com.telmevik.web.okhttp3;

/**
 * 上传文件监听接口
 */

public interface ProgressRequestListener {
    /**
     * 上传进度
     * @param currentBytes
     * @param contentLength
     * @param done
     */
    void onProgress(long currentBytes, long contentLength, boolean done);
}
