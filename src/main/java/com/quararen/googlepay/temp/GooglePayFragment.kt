/*
 * Receives the result for request code 1001 and turns the returned purchase JSON into a PayResult
 * for the PayCallBack. If the result is RESULT_OK and the JSON parses, onSuccess is called. A JSON
 * failure reports onError(-1), and any other result code reports the intent's RESPONSE_CODE. The
 * fragment is retained across configuration changes, and its cache is emptied each time its view
 * is destroyed.
 */
package com.quararen.googlepay.temp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

@NBSInstrumented
class GooglePayFragment : Fragment() {
    private var callBack: PayCallBack? = null
    private var cache:HashMap<Any,Any>? = null
    companion object {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with another request code, or with null data, are ignored and no callback is
        // invoked.
        if (requestCode == 1001) {
            if (data != null) {
                // Falls back to 0 when the extra is absent, so a non-OK result without it reports
                // onError(0).
                val responseCode = data.getIntExtra("RESPONSE_CODE", 0)
                val purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA")
                val dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE")

                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Each getter below throws JSONException on a missing or mistyped key,
                        // which skips onSuccess and reports onError(-1).
                        val jo: JSONObject = NBSJSONObjectInstrumentation.init(purchaseData)
                        val sku = jo.getString("productId")
                        val orderId = jo.getString("orderId")
                        val packageName = jo.getString("packageName")
                        val purchaseTime = jo.getLong("purchaseTime")
                        val purchaseState = jo.getInt("purchaseState")
                        val developerPayload = jo.getString("developerPayload")
                        val token = jo.getString("purchaseToken")

                        val result = PayResult()
                        result.setMessage(developerPayload)
                        result.setOrderId(orderId)
                        result.setProductId(packageName)
                        result.setToken(sku)
                        result.setCode(purchaseState)
                        result.setData(token)

                        callBack?.onSuccess(result)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        callBack?.onError(-1)
                    }

                } else {
                    callBack?.onError(responseCode)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance, with its callBack and cache, alive when the activity is recreated,
        // for example on rotation.
        retainInstance = true

    }

    fun clearCache(){
        // Does nothing while cache is null.
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Because the instance is retained, this can run on rotation while the fragment itself
        // survives.
        clearCache()
    }

}
