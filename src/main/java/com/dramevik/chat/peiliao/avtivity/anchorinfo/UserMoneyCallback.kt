/*
 * Parses an HTTP JSON response and, when its code counts as success, stores data.coin_ramin as the
 * user's coin balance.
 */
package com.dramevik.chat.peiliao.avtivity.anchorinfo

import com.dramevik.chat.funaction.HttpFunction
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.telmevik.web.handle.HttpBusinessCallback
import org.json.JSONException
import org.json.JSONObject

class UserMoneyCallback : HttpBusinessCallback() {
    override fun onSuccess(response: String) {
        super.onSuccess(response)
        try {
            val json = JSONObject(response)
            val code: String = json.optString("code")
            // The data field is read as a string and parsed again before the code is checked.
            // Malformed data throws before the check, and a missing coin_ramin gives NaN.
            val money: Double =
                JSONObject(json.optString("data")).optDouble("coin_ramin")
            if (HttpFunction.isSuccess(code)) {
                UserInfoMannager.setCoin(money)
            }
        } catch (e: JSONException) {
            // Parse failures are only logged, so the stored coin balance stays unchanged.
            e.printStackTrace()
        }
    }
}
