/*
 * A single-use network callback tied to a host lifecycle. It parses the response JSON into
 * HttpResponse<T> using the runtime type dataClazz, then on the main thread calls onSuccess when
 * code is 200 and data is non-null, onEmpty when code is 200 and data is null, and onError for any
 * other code or a parse failure. Every outcome ends with onCancel and a release that nulls all
 * callbacks. Creating the monitor registers it as a lifecycle observer. When the owner reaches
 * ON_DESTROY, the monitor marks itself destroyed and drops its callbacks, so no callback reaches a
 * dead host.
 */
package com.dramevik.chat.peiliao.http

import android.accounts.NetworkErrorException
import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.text.TextUtils
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.quararen.ut.AppCache
import com.dramevik.chat.peiliao.model.HttpResponse
import com.telmevik.web.handle.HttpBusinessCallback
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.lang.reflect.Type
import java.net.UnknownHostException

/**
 * 绑定生命周期的网络请求回调
 *
 * 这里提供了 4 种回调：成功、失败（服务器请求成功，但是返回的业务代码错误）、
 * 结束，以及空数据
 *
 */
class HttpMonitor<T>(

        owner: LifecycleOwner? = null,
        /**
         * 这里要根据 HttpResponse<T> 泛型中的真正类型才能解析数据
         */
        private val dataClazz: Type,

        /**
         * 成功之后执行的逻辑
         */
        private var onSuccess: ((T) -> Unit)?,

        /**
         * 出错后执行的逻辑
         */
        private var onError: ((Map<String, Any?>?) -> Unit)? = null,

        /**
         * 请求结束后的回调
         */
        private var onCancel: ((Unit) -> Unit)? = null,

        /**
         * 空数据的回调
         */
        private var onEmpty: ((Unit) -> Unit)? = null
) : HttpBusinessCallback(), LifecycleObserver {

    private var mockResponse = ""

    private var owner: LifecycleOwner? = owner

    init {
        // 设置感知 Activity 和 Fragment 的生命周期
        this.owner?.lifecycle?.addObserver(this)
    }

    fun getDataType(): Type {
        return dataClazz
    }


    fun getOnEmpty(): ((Unit) -> Unit)? {
        return onEmpty
    }

    fun getOnError(): ((Map<String, Any?>?) -> Unit)? {
        return onError
    }

    fun getOnSuccess(): ((T) -> Unit)? {
        return onSuccess
    }

    // 工具
    companion object {

        /**
         * 获取错误信息
         */
        fun getErrorMessage(map: Map<String, Any?>?): String? {
            // The business message is preferred. Otherwise an UnknownHostException or
            // NetworkErrorException under key_exception gives the localized net_error string, and
            // anything else gives null. For example, {KEY_BUSINESS_ERROR: "", key_exception:
            // UnknownHostException} yields net_error. The business value must be a String or null
            // for the cast to succeed.
            val msg: String? = if (map != null) {
                val msgObj = map["KEY_BUSINESS_ERROR"]
                if (!TextUtils.isEmpty(msgObj as String?)) {
                    msgObj
                } else {
                    val exception = map["key_exception"]
                    if (exception is UnknownHostException || exception is NetworkErrorException) {
                        AppCache.getContext().getString(com.dramevik.chat.R.string.net_error) // 网络错误
                    } else {
                        null
                    }
                }
            } else {
                null
            }
            return msg
        }
    }

    /**
     * onCancel must run before releaseCallbacks, because releaseCallbacks nulls it; swapping the
     * two calls would mean onCancel never runs.
     */
    private fun cancelAndRelease() {
        // 回调结束
        onCancel?.invoke(Unit)
        releaseCallbacks()
    }

    /**
     * Removing the observer and nulling owner leaves the monitor with no reference to the host.
     */
    private fun releaseCallbacks() {
        // 解除生命周期监听并释放所有回调
        owner?.lifecycle?.removeObserver(this)
        owner = null
        onSuccess = null
        onError = null
        onCancel = null
        onEmpty = null
    }

    // 是否已销毁
    private var destroyed: Boolean = false

    fun isDestroyed(): Boolean {
        return destroyed
    }

    // 宿主销毁时释放回调
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // destroyed is set before releasing, so later onError or onSuccess calls return early and
        // blocks already posted by switchThread are skipped.
        destroyed = true
        releaseCallbacks()
    }

    // 切换到主线程执行，已销毁则不执行
    @SuppressLint("CheckResult")
    private fun switchThread(block: () -> Unit) {
        // The destroyed check runs when the block is delivered on the main thread, not when it is
        // posted. The subscription is not kept, so it cannot be disposed.
        Observable.just(Unit)
                .observeOn(AndroidSchedulers.mainThread()) //指定后面有关UI的操作在主线程进行消费
                .subscribe(Consumer {
                    if (!isDestroyed()) {
                        block()
                    }
                }, Consumer<Throwable> {
                    it.printStackTrace()
                })
    }

    override fun onError(map: Map<String, *>?) {
        // 已销毁则不再回调
        if (destroyed) {
            return
        }
        // 在主线程回调错误，然后结束
        switchThread {
            onError?.invoke(map)
            cancelAndRelease()
        }
    }

    @SuppressLint("CheckResult")
    override fun onSuccess(response: String) {
        // 已销毁则直接退出
        if (destroyed) {
            return
        }

        var json = response
        // A non-empty mockResponse replaces the real response body.
        if (!TextUtils.isEmpty(mockResponse)) {
            json = mockResponse
        }
        // There is no subscribeOn, so parsing runs on the thread that called onSuccess; only
        // delivery moves to the main thread.
        Observable.create(ObservableOnSubscribe<HttpResponse<T>> { emitter ->


            // 解析用到的类型 HttpResponse<T>
            val httpResponseType = ParameterizedTypeImpl(arrayOf(dataClazz), HttpResponse::class.java, HttpResponse::class.java)

            var httpResponse = HttpResponse<T>()
            try {
                    httpResponse = NBSGsonInstrumentation.fromJson(Gson(), json, httpResponseType) as HttpResponse<T>

            } catch (e: Exception) {
                // 解析失败时按错误处理
                e.printStackTrace()
                // A parse failure goes to the error consumer below, which passes the exception
                // message to onError as KEY_BUSINESS_ERROR.
                emitter.onError(e)
                return@ObservableOnSubscribe
            }

            // 发布解析完成事件
            emitter.onNext(httpResponse)
            emitter.onComplete()
        }).observeOn(AndroidSchedulers.mainThread()) //指定后面有关UI的操作在主线程进行消费
                .subscribe(Consumer { httpResponse: HttpResponse<T> ->
                    if (httpResponse.code == 200) {
                        if (httpResponse.data == null) {
                            onEmpty?.invoke(Unit)
                        } else {
                            onSuccess?.invoke(httpResponse.data!!)
                        }
                    } else {
                        // For example, code 500 with message "x" produces {KEY_BUSINESS_ERROR:
                        // "x", key_call: "500"}.
                        val map: HashMap<String, Any?> = HashMap()
                        map["KEY_BUSINESS_ERROR"] = httpResponse.message
                        map["key_call"] = httpResponse.code.toString()
                        // 回调错误
                        onError?.invoke(map)
                    }
                    // This consumer does not check destroyed. After ON_DESTROY, however, every
                    // callback is already null, so the ?.invoke calls do nothing.
                    cancelAndRelease()

                }, Consumer<Throwable> {
                    it.printStackTrace()
                    val map: HashMap<String, Any?> = HashMap()
                    map["KEY_BUSINESS_ERROR"] = it.message
                    onError?.invoke(map)
                    cancelAndRelease()

                })
    }

}
