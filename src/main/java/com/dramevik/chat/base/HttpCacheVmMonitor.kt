package com.dramevik.chat.base

import com.quararen.datasource.FetchStrategy
import com.quararen.datasource.SimpleDataSource
import com.quararen.datasource.cache.LocalCacheProvide
import com.dramevik.chat.peiliao.http.getErrorMessage
import com.telmevik.web.HttpException
import com.telmevik.web.handle.HttpBusinessCallback
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.lang.reflect.Type

abstract class HttpCacheVmMonitor<T>(private val clazz: Type,provide: LocalCacheProvide<T>?, fetchStrategy: FetchStrategy, key:String) {

    private lateinit var emitter: ObservableEmitter<T>
    /**
     * emitter is set only when observable is subscribed. Each subscription replaces it, and
     * request callbacks firing earlier would hit an uninitialized lateinit.
     */
    private var observable = Observable.create(ObservableOnSubscribe<T>{
        emitter=it
    })

    fun getClazz():Type{
        return clazz
    }

    private var dataSource:SimpleDataSource<T>

    abstract fun request(callback: HttpBusinessCallback)

    fun getData(): Observable<T> {
        return dataSource.fetch()
    }

    init {
        // Each fetch starts request and returns the same observable. Data goes to onNext, and
        // failures become an HttpException built from "key_call" and the error message, each empty
        // when missing.
        dataSource=SimpleDataSource(provide, fetchStrategy, key) {
            request(HttpVmMonitor<T>(getClazz(),
                    {
                        emitter.onNext(it)
                    },
                    {code:Map<String,*>?->
                        val key= code?.get("key_call")?.toString() ?:""
                        val msg= code?.getErrorMessage() ?:""
                        emitter.onError(HttpException(key,msg))
                    },
                    {
                        emitter.onComplete()
                    })
            )
            observable
        }
    }
}
