/*
 * Anchor-side room view model. After the base join it looks up the anchor's AV room id over HTTP
 * and creates a chat group with it. When the call ends, it deletes the group for the channel and
 * quits the room, and on a decline with text it signals that text to the peer.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.vm

import android.app.Application
import android.os.Bundle
import android.text.TextUtils

import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.peiliao.mgr.TCChatRoomMgr
import com.dramevik.chat.peiliao.mgr.TCPeiLiaoMgr
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.telmevik.web.handle.HttpBusinessCallback

import org.json.JSONException
import org.json.JSONObject

class AnchorVchatRoomVm(application: Application, bundle: Bundle) :
    AbsVideoRoomVm(application, bundle) {

    private fun getAvroom() {

        // The data field is read as a string and parsed as JSON again. An empty avRoomId or a
        // parse failure skips group creation without any message to the user.
        HttpAction.getInstance().requestUserById(
            AppConfig.AVROOM_URL,
            UserInfoMannager.getUid(), object : HttpBusinessCallback() {
                override fun onSuccess(response: String?) {
                    super.onSuccess(response)

                    response?.let {

                        try {
                            val jsonObject = JSONObject(response)
                            val dataJson = JSONObject(jsonObject.optString("data"))
                            val avRoomId = dataJson.optString("avRoomId")
                            if (!TextUtils.isEmpty(avRoomId)) {
                                TCChatRoomMgr.getInstance().createGroup2(avRoomId, UserInfoMannager.getUid())
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }

                }

            })
    }

    override fun endCall(declined: Boolean, msg: String) {
        super.endCall(declined, msg)

        // Runs after the base teardown. The decline message is sent only when declined is true and
        // msg is non-empty.
        TCChatRoomMgr.getInstance().deleteGroup2(channelName)

        TCChatRoomMgr.getInstance().quitRoom(false)
        if (declined && !TextUtils.isEmpty(msg)) {
            TCPeiLiaoMgr.getInstance().sendDeclineMessage(peerUserInfo.profile.uid, msg)
        }
    }

    override fun joinChannel() {
        super.joinChannel()
        getAvroom()

    }
}
