/*
 * Serves values of type R from a remote request, which subclasses supply through requestRemote,
 * and from an optional LocalCacheProvide that returns a (value, isFresh) pair. fetch picks a
 * FetchStrategy and joins remoteRequest and localRequest with concat. Most strategies add
 * firstElement, so the first source that emits wins and a source that completes empty passes
 * control to the next one. remoteRequest writes each item it receives to the cache before emitting
 * it. Its flag chooses whether a remote error reaches the subscriber or turns into a plain
 * completion, so that a cache fallback can run.
 */
package com.quararen.datasource

import com.quararen.datasource.cache.LocalCacheProvide
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 数据来源：
 * 1、网络请求
 * 2、本地缓存
 *
 */
abstract class AbsDataSource<R> constructor(
    private var cache: LocalCacheProvide<R>?, //本地缓存
    private val key: String,//每个数据来源现对应的Key
    private val fetchStrategy: FetchStrategy
) {

    /**
     * Set by localRequest to the last cache pair it read, including pairs that are stale or hold a
     * null value.
     */
    private var lastResult: Pair<R?, Boolean>? = null

    /**
     * 按fetchStrategy获取数据
     *
     * onlyRemoteQuest为true 表示远程数据获取失败时回调onError
     * false 表示只调用onComplete方法，远程获取失败不调用onError
     */
    fun fetch(): Observable<R> {
        // The when covers every FetchStrategy, and each branch returns.
        when (fetchStrategy) {
            FetchStrategy.OnlyNet -> {//只走远程请求
                return remoteRequest(true)
            }
            FetchStrategy.Default -> {//先读不过期的缓存，没有再走远程请求
                // The remote source is subscribed only if the local source completes without a
                // fresh value, so a fresh cache hit makes no network call.
                return Observable.concat(this.localRequest(false), this.remoteRequest(true)).firstElement().toObservable()
            }
            FetchStrategy.CacheQuickUi -> {
                // This read happens when fetch is called, not when the result is subscribed to.
                val cacheResult = cache?.getCache(key)
                //缓存的有数据且不过期
                if (cacheResult != null && cacheResult.second) {
                    return localRequest(false)
                } else if (cacheResult?.first != null && !cacheResult.second) {//缓存有数据且过期
                    // There is no firstElement here, so the subscriber gets the stale value first
                    // and then any remote values, which can be two items or more.
                    return Observable.concat(Observable.just<R>(cacheResult.first), this.remoteRequest(true))
                } else {//缓存没有数据
                    // Also taken when no cache provider was given.
                    return remoteRequest(true)
                }
            }
            FetchStrategy.CacheAwaysIfNoNet -> {//远程请求，请求失败，读本地优先，无论过期不过期
                // A remote failure becomes an empty completion, so concat falls through to the
                // cached value whatever its age. A remote success ends the stream after its first
                // item.
                return Observable.concat(this.remoteRequest(false), this.localRequest(true)).firstElement().toObservable()
            }
            FetchStrategy.CacheAvailableIfNoNet -> {//远程请求，请求失败，读本地不过期缓存
                // Same as above, but the fallback emits only a cache value that is still fresh.
                return Observable.concat(this.remoteRequest(false), this.localRequest(false)).firstElement().toObservable()
            }

        }
    }

    /**
     * 远程获取数据，并缓存的缓存中
     */
    private fun remoteRequest(onlyRemoteQuest: Boolean): Observable<R> {
        // Observable.create is lazy, so every subscription calls requestRemote again.
        return Observable.create(ObservableOnSubscribe<R> { emitter ->
            requestRemote().map { t -> saveToCache(t); t }.subscribe(object : Observer<R> {
                override fun onNext(r: R) {
                    // Null items are dropped, because RxJava 2 emitters reject null.
                    if (r != null) {
                        emitter.onNext(r)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Handing over the inner Disposable makes a downstream dispose cancel the
                    // remote request.
                    emitter.setDisposable(d)

                }

                override fun onError(e: Throwable) {
                    if (onlyRemoteQuest) {
                        emitter.onError(e)
                    } else {
                        emitter.onComplete()
                    }
                }

                override fun onComplete() {
                    emitter.onComplete()
                }
            })
        })
    }

    /**
     * Subclasses return the network Observable, and its items get cached by remoteRequest.
     */
    abstract fun requestRemote(): Observable<R>

    /**
     * 读取缓存，anyAge为true时包括过期的
     */
    private fun localRequest(anyAge: Boolean): Observable<R> {
        return Observable.create(ObservableOnSubscribe<R> { emitter ->
            val it = cache?.getCache(key)
            it?.let { result ->
                lastResult = result
                result.first?.let {
                    if (anyAge) {
                        emitter.onNext(it)
                    } else if (result.second) {
                        emitter.onNext(it)
                    }
                }
            }
            // The emitter always completes, even with no value, which lets concat move on to the
            // next source.
            emitter.onComplete()
        })
    }

    private fun saveToCache(it: R) {
        cache?.putCache(it, key)
    }


    fun getKey(): String = key
}
