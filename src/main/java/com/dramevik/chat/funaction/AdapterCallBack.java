package com.dramevik.chat.funaction;

/**
 * 文件描述：适配器的回调
 */

public interface AdapterCallBack {

    /**
     * 回调结果
     * @param str  结果内容
     */
    void onResult(String str);

}
