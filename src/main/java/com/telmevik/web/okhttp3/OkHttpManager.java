/*
 * Sends HTTP calls through one shared OkHttpClient and turns each outcome into either the response
 * body text or an error map. The client is built lazily on first use, with 30-second connect and
 * read timeouts plus whatever interceptor was set by then. requestCallback and requestBusiness
 * send a GET when actionCode is 0 and a form POST otherwise, request posts the map as JSON, and
 * the two upload methods send multipart forms, wrapped for progress reporting when a listener is
 * given. Only requestBusiness hops to the main thread before calling back; the others call back on
 * OkHttp's worker thread.
 */
package com.telmevik.web.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.telmevik.web.HttpManager;
import com.telmevik.web.callback.HttpCallback;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OkHttpManager
 */

@NBSInstrumented
public class OkHttpManager extends HttpManager {
    /**
     * Shared client, built once by getClient() and reused by every request method, so all calls
     * share its timeouts, interceptor and connection pool.
     */
    private OkHttpClient client;
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Added to the client only if set before the first getClient() call; a later change does not
     * reach the cached client.
     */
    private Interceptor interceptor;
    /**
     * Bound to the main looper, so deliverSuccess and deliverError run callbacks on the UI thread
     * whichever thread OkHttp answered on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copies the entries into a JSONObject and returns its JSON text; an entry with a null key or
     * a null value is skipped, so {a=1, b=null} becomes {"a":"1"}.
     */
    private String mapToJson(Map<String, String> stringMap) {
        JSONObject gsonStr = new JSONObject();
        boolean isException = false;
        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            try {
                gsonStr.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
                isException = true;
            }
            // After a failed put the loop stops, and only the entries added before it are
            // serialized.
            if (isException) {
                break;
            }
        }

        String res = NBSJSONObjectInstrumentation.toString(gsonStr);
        return res;
    }

    /**
     * Posts the success callback to the main thread; the null check on the callback runs there, at
     * delivery time.
     */
    private void deliverSuccess(final HttpCallback httpCallback, final String result) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (httpCallback != null) {
                        httpCallback.onSuccess(result);
                    }
                }
            });

        }
    }

    /**
     * Same as deliverSuccess, but carries the error map built in requestBusiness.
     */
    private void deliverError(final HttpCallback httpCallback, final Map<String, ?> error) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (httpCallback != null) {
                        httpCallback.onError(error);
                    }
                }
            });
        }
    }

    /**
     * 异步请求 从服务器获取 json格式的请求结果
     * 主要获取后台接口使用
     */
    @Override
    public void requestCallback(int actionCode, final String url, final Map<String, String> messageMap
            , final HttpCallback httpCallback) {
        // A null or empty url, or a null messageMap, ends the call silently: no request is sent
        // and no callback fires.
        if (url != null && !url.equals("")) {
            if (messageMap == null) {
                return;
            }
            // 创建okHttpClient对象   若没有特定配置，创建一个默认的
            OkHttpClient mOkHttpClient = getClient();
            // 创建一个Request
            Request request = null;
            // actionCode 0 means GET, and the URL returned by prepareUrl is requested as is; any
            // other code sends every map entry as a form field in a POST to url.
            if (actionCode == 0) {
                String sb = prepareUrl(0, url, messageMap);
                request = new Request.Builder().url(sb).build();
            } else {
                FormBody.Builder params = new FormBody.Builder();
                for (Map.Entry<String, String> param : messageMap.entrySet()) {
                    params.add(param.getKey(), param.getValue());
                }
                RequestBody formBody = params.build();
                prepareUrl(0, url, messageMap);

                request = new Request.Builder().url(url).post(formBody).build();


            }
            // 把我们的请求包装成Call类
            Call call = mOkHttpClient.newCall(request);
            // 调用Call的enqueue方法,内部实现了异步,所以不用我们手动开启异步,直接调用即可
            call.enqueue(new Callback() {
                // Transport failure, such as no connection, a timeout or a cancelled call, reaches
                // the callback directly on OkHttp's thread.
                @Override
                public void onFailure(Call call, IOException e) {
                    // Callers must cast the map's values: key_call holds the Call here but an
                    // Integer status code on HTTP errors, and key_exception holds the IOException
                    // here but the status message there.
                    Map<String, Object> errorMessage = new HashMap<>();
                    errorMessage.put("key_call", call);
                    errorMessage.put("key_exception", e);
                    Log.d("x.j:", "url:" + url + "KEY_EXCEPTION:" + e + "errorMsg:" + call.toString());
                    if (httpCallback != null) {
                        httpCallback.onError(errorMessage);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful covers statuses 200 to 299; any other status goes to the error
                    // branch, for example a 404 puts 404 under key_call and its reason text under
                    // key_exception.
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory and closes it, so this branch
                        // needs no explicit close.
                        String result = response.body().string();//不能调用两次，读的是stream
                        logMessage(url, result);
                        if (httpCallback != null) {
                            httpCallback.onSuccess(result);
                        }
                    } else {
                        Map<String, Object> errorMessage = new HashMap<>();
                        errorMessage.put("key_call", response.code());
                        errorMessage.put("key_exception", response.message());
                        logMessage("x.j:", "url:" + url);
                        logMessage("x.j:", "errorCode:" + response.code());
                        logMessage("x.j:", "errorMsg:" + response.message());
                        // Closed here because the error branch never reads the body.
                        response.close();
                        if (httpCallback != null) {
                            httpCallback.onError(errorMessage);
                        }
                    }
                }
            });
        }
    }

    /**
     * 异步请求 从服务器获取 json格式的请求结果
     * 主要获取后台接口使用，结果在主线程回调
     */
    @Override
    public void requestBusiness(int actionCode, final String url, final Map<String, String> messageMap
            , final HttpBusinessCallback businessCallback) {
        // Validation and request building match requestCallback; only the delivery of results
        // differs.
        if (url != null && !url.equals("")) {
            if (messageMap == null) {
                return;
            }
            // This builder is handed to getClient(builder), which leaves it untouched, so the
            // request is built exactly as created here.
            Request.Builder builder = new Request.Builder();
            // 创建okHttpClient对象   若没有特定配置，创建一个默认的
            OkHttpClient mOkHttpClient = getClient(builder);
            // 创建一个Request
            Request request = null;
            // GET with the URL from prepareUrl for actionCode 0, otherwise a form POST, as in
            // requestCallback.
            if (actionCode == 0) {
                String sb = prepareUrl(0, url, messageMap);
                request = builder.url(sb).build();
            } else {
                FormBody.Builder params = new FormBody.Builder();
                for (Map.Entry<String, String> param : messageMap.entrySet()) {
                    params.add(param.getKey(), param.getValue());
                }
                RequestBody formBody = params.build();
                prepareUrl(0, url, messageMap);

                request = builder.url(url).post(formBody).build();


            }
            // 把我们的请求包装成Call类
            Call call = mOkHttpClient.newCall(request);
            // 调用Call的enqueue方法,内部实现了异步,所以不用我们手动开启异步,直接调用即可
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Map<String, Object> errorMessage = new HashMap<>();
                    errorMessage.put("key_call", call);
                    errorMessage.put("key_exception", e);
                    logMessage("x.j:", "url:" + url + "==>KEY_EXCEPTION:" + e + "errorMsg:" + call.toString());
                    // Both outcomes go through deliverError or deliverSuccess, so the business
                    // callback runs on the main thread whenever it is called.
                    deliverError(businessCallback, errorMessage);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String result = response.body().string();//不能调用两次，读的是stream
                        logMessage(url, result);
                        deliverSuccess(businessCallback, result);
                    } else {
                        Map<String, Object> errorMessage = new HashMap<>();
                        errorMessage.put("key_call", response.code());
                        errorMessage.put("key_exception", response.message());
                        logMessage("x.j:", "url:" + url);
                        logMessage("x.j:", "errorCode:" + response.code());
                        logMessage("x.j:", "errorMsg:" + response.message());
                        response.close();
                        deliverError(businessCallback, errorMessage);

                    }
                }
            });
        }
    }

    @Override
    public String request(String url, Map<String, String> messageMap
            , HttpBusinessCallback businessCallback) {
        // Always a POST with the map as a JSON body; url and map are not checked here, and
        // messageMap must be non-null because mapToJson iterates it.
        Request.Builder builder = new Request.Builder();
        Request request = null;
        // 创建okHttpClient对象   若没有特定配置，创建一个默认的
        OkHttpClient mOkHttpClient = getClient(builder);

        String msgJson = mapToJson(messageMap);
        // The JSON text is both the POST body and the value returned to the caller.
        if (msgJson != null) {
            RequestBody jsonBody = RequestBody.create(JSON_MEDIA_TYPE, msgJson);
            request = builder.url(url).post(jsonBody).build();
            prepareUrl(0, url, messageMap);
        }

        // An exception thrown while creating or enqueuing the call is printed and swallowed; the
        // caller still gets the JSON text but no callback fires.
        try {
            Call call = mOkHttpClient.newCall(request);
            // These callbacks run on OkHttp's worker thread, not the main thread, so callers that
            // touch views must switch threads themselves.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Map<String, Object> errorMessage = new HashMap<>();
                    errorMessage.put("key_call", call);
                    errorMessage.put("key_exception", e);
                    if (businessCallback != null) {
                        businessCallback.onError(errorMessage);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        logMessage(url, result);
                        if (businessCallback != null) {
                            businessCallback.onSuccess(result);
                        }
                    } else {
                        Map<String, Object> errorMessage = new HashMap<>();
                        errorMessage.put("key_call", response.code());
                        errorMessage.put("key_exception", response.message());
                        logMessage("x.j:", "url:" + url);
                        logMessage("x.j:", "errorCode:" + response.code());
                        logMessage("x.j:", "errorMsg:" + response.message());
                        response.close();
                        if (businessCallback != null) {
                            businessCallback.onError(errorMessage);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the posted JSON, for example {"id":"7"} for a map holding id=7, whatever the
        // outcome, because the call has only been queued at this point.
        return msgJson;
    }


    @Override
    public void requestWithBody(String url, String fileKey, String filePath, Map<String, String> params
            , HttpBusinessCallback callback) {
        // Same upload with no progress listener, so the multipart body is posted unwrapped.
        uploadWithProgress(url, fileKey, filePath, params, null, callback);

    }

    /**
     * 上传文件，带进度
     */
    @Override
    public void uploadWithProgress(String url, String fileKey, String filePath, Map<String, String> params
            , UIProgressRequestListener progressRequestListener, final HttpBusinessCallback callback) {
        // The file is attached only if it exists and fileKey is non-empty; otherwise the form goes
        // out with the text fields alone.
        File file = null;
        file = new File(filePath);
        Request.Builder builder = new Request.Builder();
        OkHttpClient mOkHttpClient = getClient(builder);

        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        //添加form data
        requestBody.setType(MultipartBody.FORM);
        // params must be non-null; its entries become plain text parts placed before the file
        // part.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestBody.addFormDataPart(entry.getKey(), entry.getValue());
        }
        prepareUrl(0, url, params);

        //添加文件
        if (file != null && file.exists() && !("".equals(fileKey)) && fileKey != null) {
            // Part media type: "video" uses MP4_MEDIA_TYPE, "audio" uses AUDIO_MEDIA_TYPE, and any
            // other key falls back to getMediaType(file); the part is named by fileKey, with the
            // file's own name as its filename.
            if (fileKey.equals("video")) {
                requestBody.addFormDataPart(fileKey, file.getName(), RequestBody.create(MP4_MEDIA_TYPE, file));
            } else if (fileKey.equals("audio")) {
                requestBody.addFormDataPart(fileKey, file.getName(), RequestBody.create(AUDIO_MEDIA_TYPE, file));
            } else {
                requestBody.addFormDataPart(fileKey, file.getName(), RequestBody.create(getMediaType(file), file));
            }
        }
        MultipartBody requestPost = requestBody.build();
        Request request = null;
        // With a listener, the finished multipart body is wrapped in a ProgressRequestBody, so
        // each chunk written reports progress, which UIProgressRequestListener delivers on the
        // main thread; without one the plain body is posted.
        if (progressRequestListener != null) {

            ProgressRequestBody progressRequestBody = ProgressHelper.createProgressRequestBody(requestPost, progressRequestListener);
            request = builder.url(url).post(progressRequestBody).build();

        } else {
            request = builder.url(url).post(requestPost).build();
        }
        Call call = mOkHttpClient.newCall(request);

        // Unlike the request helpers, the upload callbacks log nothing and run on OkHttp's worker
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Map<String, Object> errorMessage = new HashMap<>();
                errorMessage.put("key_call", call);
                errorMessage.put("key_exception", e);
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();//不能调用两次，读的是stream
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    Map<String, Object> errorMessage = new HashMap<>();
                    errorMessage.put("key_call", response.code());
                    errorMessage.put("key_exception", response.message());
                    response.close();
                    if (callback != null) {
                        callback.onError(errorMessage);
                    }
                }
            }
        });

    }

    /**
     * 支持多文件上传
     * 多个文件对应同一个key，对应数组名字
     */

    @Override
    public void uploadFiles(String url, List<InputFile> files, Map<String, String> params,
                            UIProgressRequestListener progressRequestListener, final HttpBusinessCallback callback) {
        Request.Builder builder = new Request.Builder();
        OkHttpClient mOkHttpClient = getClient(builder);

        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        //添加form data
        requestBody.setType(MultipartBody.FORM);
        // params must be non-null; its text fields are added before any file parts.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestBody.addFormDataPart(entry.getKey(), entry.getValue());
        }
        prepareUrl(0, url, params);

        //添加文档
        if (files != null && !files.isEmpty()) {
            // Each InputFile's getFileName() is used as a path; an entry whose file is missing or
            // whose field name is empty is skipped without error.
            for (InputFile fileObj : files) {
                File file = new File(fileObj.getFileName());
                // Several files can share one array field: fieldName "photos" gives a part named
                // photos[] for each file, each with its own filename and media type.
                if (file.exists() && !TextUtils.isEmpty(fileObj.getFieldName())) {
                    //后台接口这边加空数组下标
                    requestBody.addFormDataPart(fileObj.getFieldName() + "[]", file.getName(),
                            RequestBody.create(fileObj.getMediaType(), file));
                }
            }
        }
        MultipartBody requestPost = requestBody.build();
        Request request = null;
        // Progress wrapping works as in uploadWithProgress.
        if (progressRequestListener != null) {

            ProgressRequestBody progressRequestBody = ProgressHelper.createProgressRequestBody(requestPost, progressRequestListener);
            request = builder.url(url).post(progressRequestBody).build();

        } else {
            request = builder.url(url).post(requestPost).build();
        }
        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Map<String, Object> errorMessage = new HashMap<>();
                errorMessage.put("key_call", call);
                errorMessage.put("key_exception", e);
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {

                    String result = response.body().string();//不能调用两次，读的是stream
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    Map<String, Object> errorMessage = new HashMap<>();
                    errorMessage.put("key_call", response.code());
                    errorMessage.put("key_exception", response.message());
                    response.close();
                    if (callback != null) {
                        callback.onError(errorMessage);
                    }
                }
            }
        });
    }


    /**
     * Builds the client on the first call and returns the cached instance on every later call.
     */
    private OkHttpClient getClient() {

        if (client == null) {
            // 创建okHttpClient对象   若没有特定配置，创建一个默认的
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            // The interceptor is read only here, at build time.
            if (interceptor != null) {
                builder.addInterceptor(interceptor);
            }

            OkHttpClient client = null;
            if (!(builder instanceof OkHttpClient.Builder)) {
                client = builder.build();
            } else {
                //使用Instrumentation进行一些okhttp自动生成代码
                client = NBSOkHttp3Instrumentation.builderInit((OkHttpClient.Builder) builder);
            }
            // Stored in the field, which the local of the same name shadows above, so every later
            // request reuses this client.
            this.client = client;
        }
        return this.client;
    }

    /**
     * Ignores the request builder and returns the shared client, so the builder reaches the
     * request exactly as the caller created it.
     */
    private OkHttpClient getClient(Request.Builder builder) {
        OkHttpClient retClient = getClient();
        return retClient;
    }


    /**
     * Takes effect only if called before the first request builds the client.
     */
    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

}
