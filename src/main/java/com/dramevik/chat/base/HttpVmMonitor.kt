/*
 * Parses a raw HTTP response string into a typed HttpResponse and delivers the result to optional
 * callbacks on the Android main thread. onSuccess sends a code of 200 to successCallback and sends
 * any other code, or a parse failure, to errorCallback as a map. finishCallback runs after either
 * outcome. onError passes an already built map through the same main-thread hop.
 */
package com.dramevik.chat.base

import android.annotation.SuppressLint
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.google.gson.Gson
import com.dramevik.chat.peiliao.model.HttpResponse
import com.telmevik.web.handle.HttpBusinessCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.reflect.Type
import java.util.HashMap

open class HttpVmMonitor<T>(
    val dataClazz: Type,
    val successCallback: ((T) -> Unit)? = null,
    val errorCallback: ((Map<String, *>?) -> Unit)? = null,
    val finishCallback: ((Unit) -> Unit)? = null
) : HttpBusinessCallback() {
    /** Data of one class, which is T. */
    constructor(
        dataClazz: Class<T>,
        successCallback: ((T) -> Unit)? = null,
        errorCallback: ((Map<String, *>?) -> Unit)? = null,
        finishCallback: ((Unit) -> Unit)? = null
    ) : this(dataClazz as Type, successCallback, errorCallback, finishCallback)

    companion object {
        // Builds the type List<clazz> so a list payload can be given as dataClazz; for example,
        // listType(User::class.java) makes onSuccess parse the body as HttpResponse<List<User>>.
        fun listType(clazz: Class<*>): Type =
            ParameterizedTypeImpl(arrayOf<Type>(clazz), List::class.java, List::class.java)
    }

    @SuppressLint("CheckResult")
    private fun switchThread(function:() -> Unit) {
        // Observing one emitted value on the main thread only serves to run function there; an
        // exception thrown by function is printed, not rethrown.
        Observable.just(Unit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                function()
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    override fun onSuccess(response: String) {
        // Without subscribeOn, the Gson parsing inside create runs on the thread that called
        // onSuccess; only the callbacks below move to the main thread.
        Observable.create<HttpResponse<T>> {
            val type = ParameterizedTypeImpl(
                arrayOf<Type>(dataClazz),
                HttpResponse::class.java,
                HttpResponse::class.java
            )
            val gson = Gson()
            var httpResponse = HttpResponse<T>()
            try {
                httpResponse = gson.fromJson<HttpResponse<T>>(response, type)
            } catch (e: Exception) {
                // An unparsable body is passed on as an error
                e.printStackTrace()
                it.onError(e)
                return@create
            }
            it.onNext(httpResponse)
            it.onComplete()
        }.observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                finishCallback?.invoke(Unit)
            }
            .subscribe({ httpResponse ->
                if (httpResponse.code == 200) {
                    successCallback?.invoke(httpResponse.data)
                } else {
                    // A non-200 code is still a parsed reply: the map carries the server message,
                    // and the code as a string, so 401 is stored as "401" under key_call.
                    val map = HashMap<String, Any?>()
                    map["KEY_BUSINESS_ERROR"] = httpResponse.message
                    map["key_call"] = httpResponse.code.toString()
                    errorCallback?.invoke(map)
                }
            }, {
                it.printStackTrace()
                // Parse failures arrive here with only KEY_BUSINESS_ERROR set, from the exception
                // message, and no key_call entry.
                val map = HashMap<String, Any?>()
                map["KEY_BUSINESS_ERROR"] = it.message
                errorCallback?.invoke(map)
            })
    }

    override fun onError(map: Map<String, *>?) {
        switchThread {
            errorCallback?.invoke(map)
            finishCallback?.invoke(Unit)
        }
    }
}
