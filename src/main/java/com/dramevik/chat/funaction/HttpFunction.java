/*
 * Forwards HTTP work to one OkHttpManager, created with each HttpFunction and kept in httpManager,
 * so configuration calls (addInterceptor, addHeader, cancel) and request calls on the same
 * HttpFunction all reach the same manager object. Request methods pass url, params and callback
 * through unchanged. The upload variants are protected, so only subclasses or classes in this
 * package can call them. isSuccess is a standalone static check on a response code string.
 */
package com.dramevik.chat.funaction;

import com.telmevik.web.HttpManager;
import com.telmevik.web.callback.HttpCallback;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.telmevik.web.okhttp3.OkHttpManager;
import com.telmevik.web.okhttp3.UIProgressRequestListener;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 文件描述：网络请求类
 */
public  class HttpFunction  {


    /**
     * Only assigned here, so the cast to OkHttpManager in addInterceptor always succeeds.
     */
    private HttpManager httpManager = new OkHttpManager();

    public  void addInterceptor (Interceptor interceptor){
        ((OkHttpManager)httpManager).setInterceptor (interceptor);
    }


    /**
     * get and post differ only in the first argument to requestBusiness: 0 here, 1 in post.
     */
    public void get(String url,
                    Map<String, String> params, HttpBusinessCallback httpCallback){
        httpManager.requestBusiness (0, url, params,httpCallback);
    }


    public void post(String url,
                     Map<String, String> params, HttpBusinessCallback httpCallback){
        httpManager.requestBusiness (1, url,params, httpCallback);
    }


    /**
     * Unlike get and post, passes no leading numeric argument, only url, params and callback.
     */
    public void request(String url, Map<String, String> params, HttpBusinessCallback callback){
        httpManager.request(url, params, callback);
    }

    /**
     * 取消网络加载等待
     * @param cancelCode  取消类型
     * @param cancelTip    提示
     */
    public void cancel(int cancelCode,String cancelTip){
        httpManager.setErrorInfo (cancelCode,cancelTip);
    }

    /**
     * 添加新的请求头
     * @param key  头
     * @param value 值
     */
    public void addHeader(String key, String value){
        httpManager.setCredentials(key,value);
    }

    /**
     * 直接发请求
     * @param url  网址
     * @param params   参数
     * @param httpCallback   请求返回的回调
     */
    public void getDirect(String url,
                          Map<String, String> params, HttpBusinessCallback httpCallback){
        // The cast needs the callback object to also implement HttpCallback; any other
        // HttpBusinessCallback throws ClassCastException here, before the manager is called.
        httpManager.requestCallback(0,url, params,(HttpCallback) httpCallback);
    }


    protected void upload(String url,
                          String userToken, String devices,
                          Map<String, String> params, HttpBusinessCallback httpCallback) {
        httpManager.requestWithBody(url,userToken,devices,params, httpCallback);
    }
    protected void uploadWithProgress(String url,
                          String fileDir, String fileName,
                          Map<String, String> params,  UIProgressRequestListener progressRequestListener,
                                      HttpBusinessCallback httpCallback) {
        httpManager.uploadWithProgress(url,fileDir,fileName,params,progressRequestListener, httpCallback);
    }


    protected void uploadFiles(String url, List<HttpManager.InputFile>inputFileList,
                                            Map<String, String> params, UIProgressRequestListener progressRequestListener,
                                            HttpBusinessCallback httpCallback) {
        httpManager.uploadFiles(url,inputFileList,params,progressRequestListener, httpCallback);

    }


    /**
     * "200".equals(code) returns false for a null code instead of throwing, and the match is
     * exact: "200" passes, while " 200" or "201" fail.
     */
    public static  boolean isSuccess(String code){

        if ("200".equals(code)){
            return true;
        }else {
            return false;
        }

    }

}
