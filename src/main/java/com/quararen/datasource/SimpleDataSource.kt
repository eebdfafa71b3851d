/*
 * Turns a lambda into a data source by using it as requestRemote. Note that the constructor takes
 * fetchStrategy before key, which is the reverse of AbsDataSource.
 */
package com.quararen.datasource

import com.quararen.datasource.cache.LocalCacheProvide
import io.reactivex.Observable

class SimpleDataSource<R> constructor(
    cacheProvide: LocalCacheProvide<R>?,//本地缓存
    fetchStrategy: FetchStrategy,
    key: String,//每个数据来源现对应的Key
    private var remoteQuest: (() -> Observable<R>)//远程请求
) : AbsDataSource<R>(cacheProvide, key, fetchStrategy) {

    override fun requestRemote(): Observable<R> {
        // The lambda runs again on each remote request, so it should build a new Observable each
        // time.
        return remoteQuest()
    }
}
