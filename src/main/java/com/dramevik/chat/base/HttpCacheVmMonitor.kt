/*
 * Turns a callback-based HTTP request into a SimpleDataSource, which serves data from a local
 * cache or the network according to a FetchStrategy and a cache key. A subclass implements request
 * and receives an HttpVmMonitor. That monitor's success, error and completion lambdas feed an
 * RxJava emitter, and getData exposes the result as an observable.
 */
package com.dramevik.chat.base

import com.quararen.datasource.FetchStrategy
import com.quararen.datasource.SimpleDataSource
import com.quararen.datasource.cache.LocalCacheProvide
import com.dramevik.chat.peiliao.http.getErrorMessage
import com.telmevik.web.HttpException
import com.telmevik.web.handle.HttpBusinessCallback
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.lang.reflect.Type

abstract class HttpCacheVmMonitor<T>(private val clazz: Type,provide: LocalCacheProvide<T>?, fetchStrategy: FetchStrategy, key:String) {

    fun getClazz():Type{
        return clazz
    }

    /**
     * This is assigned in the init block below, which runs once the constructor parameters are
     * available.
     */
    private var dataSource:SimpleDataSource<T>

    /**
     * The emitter terminates only through the error or completion lambdas, so a request that calls
     * neither leaves its observable open.
     */
    abstract fun request(callback: HttpBusinessCallback)

    fun getData(): Observable<T> {
        return dataSource.fetch()
    }

    init {
        // Each fetch returns its own observable, which starts request when subscribed. Data goes to onNext, and
        // failures become an HttpException built from "key_call" and the error message, each empty
        // when missing.
        dataSource=SimpleDataSource(provide, fetchStrategy, key) {
            Observable.create(ObservableOnSubscribe<T>{ fetchEmitter ->
                request(HttpVmMonitor<T>(getClazz(),
                        {
                            fetchEmitter.onNext(it)
                        },
                        {code:Map<String,Any?>?->
                            val key= code?.get("key_call")?.toString() ?:""
                            val msg= code?.getErrorMessage() ?:""
                            fetchEmitter.onError(HttpException(key,msg))
                        },
                        {
                            fetchEmitter.onComplete()
                        })
                )
            })
        }
    }
}
