/*
 * Downloads one URL to a file with OkHttp, reporting start, progress and errors through a
 * DownloadListener. download builds a client whose network interceptor hands each response body,
 * together with the listener, to ProgressResponseBody. It then enqueues the request and, on a
 * successful status, streams the body into the file chosen by writeResponseToFile. observeProgress
 * turns the same listener calls into an RxJava Observable of (bytesRead, contentLength) pairs. The
 * url and savePath fields are shared across calls, and an empty savePath is filled in by the first
 * write and then reused.
 */
package com.quararen.renovace2.request.download;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.quararen.renovace2.Util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

@NBSInstrumented
public class DownloadRequest {

    private String url;
    private String savePath;

    /**
     * savePath may be null or empty here; the file location is then derived from the URL at write
     * time.
     */
    public DownloadRequest(String url, String savePath) {
        this.url = url;
        setSavePath(savePath);
    }
    /**
     * A new client is built for each download so the interceptor captures that call's listener. As
     * a network interceptor it wraps the body of each response actually received from the network.
     * Failed connections are retried, and connecting gives up after 5000 ms, that is 5 seconds.
     */
    private OkHttpClient buildClient(final DownloadListener listener) {
        OkHttpClient.Builder builder =  new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    //用带进度回调的ProgressResponseBody包装响应体
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), listener))
                                .build();
                    }
                }).retryOnConnectionFailure(true) // 重试
                .connectTimeout(5000, TimeUnit.MILLISECONDS);
        return  !(builder instanceof OkHttpClient.Builder)? builder.build() : NBSOkHttp3Instrumentation.builderInit(builder);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public DownloadRequest setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /**
     * 将应答流写入到文件
     *
     * @param response
     * @throws IOException
     */
    private File writeResponseToFile(Response response) throws IOException {

        // Falls back to the external storage root joined with the file name taken from the URL,
        // and writes that path back to savePath so later calls reuse it.
        if (TextUtils.isEmpty(savePath)) {
            String requestFilename = Utils.getFileName(url);
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + requestFilename;

        }

        ResponseBody body = response.body();
        File file = new File(savePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // Deleting and recreating the file means the new download replaces any earlier content
        // rather than appending to it.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();

        BufferedSource source = body.source();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            // Copies in 4096-byte chunks until read returns no more bytes; for example, a
            // 10000-byte body takes reads of 4096, 4096 and 1808.
            byte[] bytes = new byte[4096];
            int readByte = 0;
            while ((readByte = source.read(bytes, 0, bytes.length)) > 0) {
                fos.write(bytes, 0, readByte);
            }
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
            body.close();
        }
        return file;
    }

    /**
     * 普通的下载方式
     */
    public void download(final DownloadListener listener) {


        //构建下载
        OkHttpClient client = buildClient(listener);
        //发起下载的请求
        Request request = new Request.Builder()
                .url(url).build();

        //异步方式
        Call call = client.newCall(request);
        // onStart is called before enqueue, so it precedes any progress or error callback on the
        // other thread.
        if (listener != null) {
            listener.onStart();
        }
        // These callbacks run on OkHttp's worker threads, not on the thread that called download.
        call.enqueue(new Callback() {



            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null)
                    listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Non-2xx responses are closed without writing a file and reported as an
                // IOException carrying the status; for example, a 404 yields "Unexpected HTTP
                // status 404".
                if (!response.isSuccessful()) {
                    int code = response.code();
                    response.close();
                    if (listener != null)
                        listener.onError(new IOException("Unexpected HTTP status " + code));
                    return;
                }
                try {
                    // The returned File is not passed on, since DownloadListener has no success
                    // callback.
                    writeResponseToFile(response);

                } catch (IOException e) {
                    if (listener != null)
                        listener.onError(e);
                }
            }
        });
    }


    /**
     * 监听下载过程
     *
     * @return
     */

    public Observable<Pair<Long, Long>> observeProgress() {
        // Each subscription starts its own download, because subscribe runs once per subscriber.
        return Observable.create(new ObservableOnSubscribe<Pair<Long, Long>>() {
            @Override
            public void subscribe(final ObservableEmitter<Pair<Long, Long>> observableEmitter) throws Exception {
                download(new DownloadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength, boolean done) {
                        if (observableEmitter != null) {
                            observableEmitter.onNext(new Pair<>(bytesRead, contentLength));

                            // The done flag ends the stream, so subscribers receive onComplete
                            // right after the last pair.
                            if (done) {
                                //如果下载完成，完成事件流
                                observableEmitter.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network failures, bad HTTP statuses and file write errors all arrive
                        // here and terminate the stream.
                        if (observableEmitter != null) {
                            observableEmitter.onError(throwable);
                        }
                    }
                });
            }
        });
    }

}
