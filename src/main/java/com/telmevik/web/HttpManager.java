package com.telmevik.web;

import android.util.Log;

import com.telmevik.web.callback.HttpCallback;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.telmevik.web.okhttp3.UIProgressRequestListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Base for HTTP clients: subclasses perform the requests, while this class builds GET URLs, logs
 * and picks upload media types.
 */
public abstract class HttpManager {
    /**
     * MediaType
     */
    public final static MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png; charset=utf-8");
    public final static MediaType JPEG_MEDIA_TYPE = MediaType.parse("image/jpeg; charset=utf-8");
    public final static MediaType MP4_MEDIA_TYPE = MediaType.parse("video/mp4; charset=utf-8");
    public final static MediaType AUDIO_MEDIA_TYPE = MediaType.parse("audio/mp4; charset=utf-8");

    /**
     * Set only through setErrorInfo; it starts at zero and errorMessage starts empty.
     */
    protected int errorCode;
    protected boolean logEnabled = true;
    protected final String logTag = HttpManager.class.getName() + "x.j";
    protected String errorMessage = "";
    protected String userName = "";
    protected String password = "";

    public void setErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public void setCredentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /**
     * @param method  0 GET
     * @param url     the url of request
     * @param headers query数据
     * @return 拼接上query后的真实url
     */
    protected String prepareUrl(int method, String url, Map<String, String> headers) {
        //是否需要预处理
        if (method == 0 && headers != null) {
            // Only GET (method 0) with a non-null map gets a query; a non-null empty map still
            // appends a bare "?".
            StringBuilder sb = new StringBuilder(url);
            sb.append("?").append(buildQueryString(headers));
            url = sb.toString();
        }
        // Every prepared URL is logged while logging is enabled, including any query values.
        logMessage(logTag, url);
        return url;
    }

    /**
     * @return eg: id=12&uid=2343&query=haha
     */
    private String buildQueryString(Map<String, String> params) {
        // Null or empty params yield an empty string, not null.
        if (params == null || params.isEmpty())
            return "";
        StringBuilder querybuf = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys and values are URL-encoded and appended in the map's iteration order.
            querybuf.append(encodeQueryPart(String.valueOf(entry.getKey()))).append('=')
                    .append(encodeQueryPart(String.valueOf(entry.getValue()))).append('&');
        }
        String query = querybuf.toString();
        // Drops the trailing '&': {id=12, uid=2343} builds "id=12&uid=2343&" and returns
        // "id=12&uid=2343".
        return query.substring(0, query.length() - 1);
    }

    private static String encodeQueryPart(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    protected void logMessage(String methodName, String logMessage) {
        if (logEnabled) {
            // The tag becomes logTag + "---" + methodName; prepareUrl passes logTag itself, so its
            // tag contains the prefix twice.
            Log.d(logTag + "---" + methodName, logMessage);
        }
    }

    public HttpManager() {
    }

    public static MediaType getMediaType(File file) {
        return getMediaType(file.getPath());
    }

    public static MediaType getMediaType(String filename) {
        // The suffix test is case-sensitive; any path not ending in lowercase "png" is typed as
        // JPEG.
        if (filename.endsWith("png")) {
            return PNG_MEDIA_TYPE;
        }
        return JPEG_MEDIA_TYPE;
    }

    /**
     * HTTP请求
     *
     * @param method   0:GET
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 回调结果
     */
    public abstract void requestCallback(int method, String url, Map<String, String> params, HttpCallback callback);

    /**
     * HTTP请求，自动处理可能发生的错误
     *
     * @param method   0:GET
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 回调结果
     */
    public abstract void requestBusiness(int method, String url, Map<String, String> params, HttpBusinessCallback callback);

    /**
     * post请求，参数为body的方式
     *
     * @param url      请求地址
     * @param body     请求的Body内容
     * @param mimeType body的内容的类型
     * @param params   请求参数
     * @param callback 回调结果
     */
    public abstract void requestWithBody(String url, String body, String mimeType, Map<String, String> params, HttpBusinessCallback callback);


    /**
     * 上传文件，并且显示上传进度
     *
     * @param url      请求地址
     * @param filePath 文件路径
     * @param params   请求参数
     * @param listener 上传监听
     * @param callback 回调结果
     */
    public abstract void uploadWithProgress(String url, String fieldName, String filePath, Map<String, String> params, UIProgressRequestListener listener, HttpBusinessCallback callback);

    /**
     * 同时上传多个文件，并且显示上传进度
     *
     * @param url      请求地址
     * @param files    需要上传的文件集合
     * @param params   请求参数
     * @param listener 上传监听
     * @param callback 回调结果
     */
    public abstract void uploadFiles(String url, List<InputFile> files, Map<String, String> params, UIProgressRequestListener listener, HttpBusinessCallback callback);


    /**
     * Describes one file for uploadFiles: the form field name, the file name and its media type.
     */
    public static class InputFile {
        private String fieldName;
        private String fileName;
        private MediaType mediaType;

        public InputFile(String fieldName, String fileName, MediaType mediaType) {
            this.fieldName = fieldName;
            this.fileName = fileName;
            this.mediaType = mediaType;
        }

        public String getFieldName() {
            return fieldName;
        }

        public MediaType getMediaType() {
            return mediaType;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /**
     * @param url     请求地址,get
     * @param headers 请求参数
     */
    public String request(String url, Map<String, String> headers, HttpBusinessCallback callback) {
        return null;
    }

}
