package com.telmevik.web.handle;

/**
 * 业务事件通用处理类
 */
public abstract class WebBusinessHandler {
    /**
     * onSuccess 请求成功时执行的方法
     *
     * @param result -json
     */
    public abstract void onSuccess(String result);

    /**
     * onFailure 请求失败
     */
    public abstract void onFailure();
}
