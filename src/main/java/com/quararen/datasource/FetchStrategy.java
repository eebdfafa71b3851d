/*
 * Lists the choices for fetching data from the network or from the local cache, and in what order.
 */
package com.quararen.datasource;

public enum  FetchStrategy {
    /**
     * 僅net；
     */
    OnlyNet,
    Default,
    /**
     * 缓存快速显示，然后请求网络更新；
     */
    CacheQuickUi,
    /**
     * 总是使用本地缓存显示；
     */
    CacheAwaysIfNoNet,
    /**
     * 不能无默认缓存情况下，无网络情况，可用缓存优先显示，如果没有，反馈失败至UI。
     */
    CacheAvailableIfNoNet

}
