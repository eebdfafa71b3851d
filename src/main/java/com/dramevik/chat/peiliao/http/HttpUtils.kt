/*
 * Turns an error map into text for the user. getErrorMessage follows the same steps as
 * HttpMonitor.getErrorMessage but returns "" where that returns null. showToast shows any
 * non-empty message as a short Toast, and handleError is a shorthand for showToast.
 */
package com.dramevik.chat.peiliao.http

import android.accounts.NetworkErrorException
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.quararen.ut.AppCache
import com.dramevik.chat.R
import java.net.UnknownHostException

/**
 * 以 Toast 显示错误信息
 */
fun Map<String, Any?>.showToast(context: Context) {
    // getErrorMessage never returns null; an empty result shows no toast.
    val errorMessage: String = getErrorMessage()
    if (!TextUtils.isEmpty(errorMessage)) {
        val toast = Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT)
        toast.show()
    }
}

fun handleError(context: Context, map: Map<String, Any?>) {
    map.showToast(context)
}

/**
 * 获取错误信息
 */
fun Map<String, Any?>.getErrorMessage(): String {
    val msg = get("KEY_BUSINESS_ERROR") as String?
    return if (!TextUtils.isEmpty(msg)) {
        // TextUtils.isEmpty treats null as empty, so msg is non-null in this branch.
        msg!!
    } else {
        val exception = get("key_exception")
        if (exception is UnknownHostException || exception is NetworkErrorException) {
            AppCache.getContext().getString(R.string.net_error)
        } else {
            ""
        }
    }
}
