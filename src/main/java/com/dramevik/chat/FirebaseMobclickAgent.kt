/*
 * Sends login, user id and purchase data to Firebase Analytics, and each call looks up the
 * FirebaseAnalytics instance again from the application context held by App.
 */
package com.dramevik.chat

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.dramevik.chat.application.App

object FirebaseMobclickAgent{
    /**
     * 登录事件统计
     */
    fun logLogin(uid: String) {
        uid?.let {
            var bundle=Bundle()
            bundle.putString(FirebaseAnalytics.Param.METHOD,uid)
                    FirebaseAnalytics.getInstance(App.getContext()).logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
        }
    }

    fun setUserId(uid: String){
        FirebaseAnalytics.getInstance(App.getContext()).setUserId(uid)
    }

    fun logPurchase(uid: String,orderid: String,amount: Double) {
        val bundle = Bundle()
        bundle.putString("uid", uid)
        // The amount becomes the standard value parameter, and its currency is always reported as
        // USD; uid and order_id are added under custom keys.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
        bundle.putString("order_id", orderid)
        FirebaseAnalytics.getInstance(App.getContext()).logEvent("purchase", bundle)
    }
}
