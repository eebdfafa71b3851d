package com.quararen.renovace2.request.download;

/**
 * Download callbacks. onError can arrive on OkHttp's background callback thread, not on the thread
 * that started the download.
 */
public interface DownloadListener {
    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载进度监听
     *
     * @param bytesRead       已读字节数
     * @param contentLength   总字节额度
     * @param done            是否读取完毕？
     */
    void onProgress(long bytesRead, long contentLength, boolean done);

    /**
     * 下载失败
     *
     * @param throwable
     */
    void onError(Throwable throwable);


}
