/*
 * Shared video-room view model that turns three callback sources into LiveData updates and
 * call-ending actions: the Agora RTC event handler, the call-signalling listener and the chat-room
 * listener. The RTC handler reports the first decoded remote frame, which starts accounting only
 * once. It also reports a peer dropping offline, which arms a 90-second timeout that the
 * signalling callbacks can re-arm. joinChannel registers the chat-room listener, and endCall
 * clears it and cancels any pending timeout, so room messages are handled only between those two
 * calls. Subclasses hook in through startAccounting and onTimeout.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.vm

import com.dramevik.chat.peiliao.http.showToast
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.Log

import com.quararen.idialog.BaseDialogFragment
import com.dramevik.chat.R
import com.dramevik.chat.base.HttpVmMonitor
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.ChatLineModel
import com.dramevik.chat.model.GiftAnimationModel
import com.dramevik.chat.peiliao.dialog.CommonTipDialog
import com.dramevik.chat.peiliao.ext.showAsToast
import com.dramevik.chat.peiliao.mgr.SimplePeilIml
import com.dramevik.chat.peiliao.mgr.TCChatRoomMgr
import com.dramevik.chat.peiliao.mgr.TCPeiLiaoListener
import com.dramevik.chat.peiliao.mgr.TCPeiLiaoMgr
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.quararen.json.JsonUtil
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMUserProfile

import io.agora.rtc.IRtcEngineEventHandler

/**
 * 承载了公共的逻辑，以及公共的参数
 */
abstract class AbsVideoRoomVm(application: Application, bundle: Bundle) :
    AbsRoomViewModel(application, bundle) {
    /**
     * Set with value rather than postValue from onCustomMessage, and LiveData only accepts
     * setValue on the main thread.
     */
    val publicChatTextLiveDate by lazy {
        MutableLiveData<ChatLineModel>()
    }

    val giftSendedLiveData by lazy {
        MutableLiveData<GiftAnimationModel>()
    }

    /**
     * Set to false when a 269 message names the current user.
     */
    val pushStreamLiveData by lazy {
        MutableLiveData<Boolean>()
    }


    val showBeautyLayoutLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    val toZoomWindowLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Updated with the requested state only after the follow or unfollow request succeeds.
     */
    val followPeerUserLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 声网回调
     */
    override val rtcEventHandler: IRtcEngineEventHandler =
        object : IRtcEngineEventHandler() {

            // Belongs to this handler instance, so accounting can start at most once for the
            // lifetime of this view model.
            private var firstFrameDecoded = false

            override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
                Log.d("koufei", "onFirstRemoteVideoDecoded")
                // Posted on every decode, before the guard, so observers hear about each decoded
                // remote stream. postValue works from any thread.
                onRemoteViewOk.postValue(uid)
                if (firstFrameDecoded)
                    return
                firstFrameDecoded = true
                isRemoteViewReady = true
                //只有首次解码成功 才会开始计费

                onStartAccountingLiveData.postValue(Unit)
                startAccounting()


            }


            override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {

                onJoinChannelSuccess.postValue(uid)
                Log.d("room", "声网回  onJoinChannelSuccess  调${uid}")
            }

            override fun onUserJoined(uid: Int, elapsed: Int) {
                Log.d("room", "onUserJoined")
            }

            override fun onUserOffline(uid: Int, reason: Int) {
                super.onUserOffline(uid, reason)
                // Once the call has ended, offline events are ignored, so no timeout dialog can
                // appear.
                if (isEnded) {
                    return
                }
                // Only reason 1 arms the timeout. The isPeerOffline check means repeated drops do
                // not restart the running countdown.
                if (reason == 1) {
                    if (!isPeerOffline) {
                        scheduleTimeout()
                        //90秒内未回来，超时挂断
                    }
                    isPeerOffline = true
                }

            }

        }
    /**
     * 陪聊信令回调
     */
    override val peiliaoListener: TCPeiLiaoListener = object : SimplePeilIml() {


        // Every override in this listener returns true. Both in-room cases end the call with
        // declined set to false.
        override fun isBusyUserInRoom(id: String?, roomId: String?): Boolean {
            var string = getApplication<Application>().getString(R.string.call_tip_anchor_hang_up)
            showAsToast(string)
            endCall(false)
            return true
        }

        override fun isOnlineUserInRoom(id: String?, roomId: String?): Boolean {
            showToast(R.string.call_tip_chat_over)
            endCall(false)
            return true
        }

        // Rejoins through the chat-room manager with the peer's uid and leaves the timeout
        // untouched.
        override fun isOnlineUser(id: String?): Boolean {

            TCChatRoomMgr.getInstance().reloginAndJoin(peerUserInfo.profile.uid)

            return true
        }

        override fun isOnline(): Boolean {
            // This reschedules rather than cancels, giving another full 90 seconds from now.
            // isPeerOffline stays true.
            if (isPeerOffline) {//90秒内未回来，超时挂断
                scheduleTimeout()
            }
            return true
        }

    }
    /**
     * 聊天室回调
     */
    private val mTCChatRoomListener = object : TCChatRoomMgr.TCChatRoomListener {
        override fun onCustomMessage(
            msgId: Int,
            content: String?,
            user: TIMUserProfile?,
            groupId: String?
        ) {
            // Every message id is parsed as ChatLineModel, including gifts, whose content is
            // parsed a second time as GiftAnimationModel.
            val message =
                JsonUtil.fromJson(content, ChatLineModel::class.java)
            when (msgId) {
                260 -> {//文字消息
                    publicChatTextLiveDate.value = message
                }
                257 -> {//礼物消息
                    val heartModel: GiftAnimationModel? =
                        JsonUtil.fromJson(content, GiftAnimationModel::class.java)
                    // A gift that fails to parse is dropped. The sender id comes from the IM
                    // profile, not from the payload.
                    if (heartModel != null) {
                        heartModel.uid = user?.identifier
                        giftSendedLiveData.value = heartModel
                    }
                }
                269 -> {//超管被关闭

                    // Streaming stops at once. The non-cancelable dialog appears only when a
                    // fragment manager is available, and on confirm it ends the call as declined
                    // with the close-room text.
                    if (message.userId == UserInfoMannager.getUid()) {
                        pushStreamLiveData.value = (false)
                        fragmentManagerProvider?.invoke()?.let { fm ->
                        CommonTipDialog.TipBuild().apply {
                            setTitle(getApplication<Application>().getString((R.string.dialog_title_tips)))
                            setMessage(getApplication<Application>().getString((R.string.superManager_closeLive)))
                            setCancelable(false)
                            setListener(object : BaseDialogFragment.BaseDialogListener {
                                override fun onConfirm(dialog: DialogFragment, any: Any) {
                                    super.onConfirm(dialog, any)
                                    endCall(true, getApplication<Application>().getString(R.string.manager_close_room))

                                }
                            })
                        }.build().showDialog(fm)
                        }

                    }

                }
                else -> {

                }
            }
        }

        override fun onJoinResult(
            code: Int,
            groupId: String?,
            msg: String?
        ) {
            Log.d("room", "onJoinGroupCallback $code$groupId")
        }

        override fun onGroupDelete(groupId: String?) {

        }

        override fun onSystemMessage(content: String?) {

        }

        override fun onConnectStatus(code: Int) {

        }

        override fun onSendResult(code: Int, msg: TIMMessage?) {
        }

        override fun onError4(code: Int, msg: String?) {
            Log.d("room", "onCreateGroup")
            // Code 0 starts the call by signalling the peer. Any other code only shows a toast and
            // leaves the call as it is.
            if (code == 0) {//创建聊天房成功后，发信令开始通话
                TCPeiLiaoMgr.getInstance().sendStartMessage(peerUserInfo.profile.uid)
            } else {
                showToast(R.string.call_tip_create_room_error)
            }
        }


    }

    /**
     * 超时90s，如果对方不回来的话，主动挂断
     */
    private var isPeerOffline = false

    /**
     * Removing the task first keeps at most one timeout pending, so each call restarts the 90 000
     * ms countdown instead of stacking a second one.
     */
    fun scheduleTimeout() {
        handler.removeCallbacks(timeoutTask)
        handler.postDelayed(timeoutTask, 90 * 1000)
    }

    /**
     * Hook that runs before the timeout dialog is shown; empty by default.
     */
    open fun onTimeout() {

    }


    /**
     * Without a fragment manager, onTimeout still runs, but no dialog appears and the call is not
     * ended here.
     */
    private val timeoutTask = Runnable {
        if (isEnded) return@Runnable
        onTimeout()
        fragmentManagerProvider?.invoke()?.let {
            CommonTipDialog.TipBuild()
                .apply {
                    setTitle(getString2(R.string.net_error))
                    setMessage(getApplication<Application>().getString(R.string.tip_call_error_other))
                    setCancelable(false)
                    setListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onConfirm(dialog: DialogFragment, any: Any) {
                            super.onConfirm(dialog, any)
                            endCall(false)
                        }
                    })
                }.build().showDialog(it)
        }
    }


    /**
     * Both directions share one callback. Success stores the new flag on peerUserInfo and
     * publishes it; failure shows the error's toast when one is given.
     */
    fun follow(isFollow: Boolean) {
        val fcall = HttpVmMonitor<Any>(Any::class.java, {
            peerUserInfo.setIs_follow(isFollow)
            followPeerUserLiveData.value = isFollow
        }, {
            it?.let {
                it.showToast(getApplication())
            }
        })
        if (isFollow) {
            HttpAction.getInstance()
                .followUser(
                    UserInfoMannager.getUid(),
                    peerUserInfo.profile.uid,
                    fcall
                )
        } else {
            HttpAction.getInstance()
                .unfollowUser(
                    UserInfoMannager.getUid(),
                    peerUserInfo.profile.uid,
                    fcall
                )
        }

    }

    /**
     * The listener is set after the base join, so room messages reach this view model only from
     * then on.
     */
    override fun joinChannel() {
        super.joinChannel()
        TCChatRoomMgr.getInstance().setListener(mTCChatRoomListener)
    }

    /**
     * Base teardown runs first, then the timeout is cancelled and the listener cleared, so no
     * dialog or room message arrives after the end.
     */
    override fun endCall(declined: Boolean, msg: String) {
        super.endCall(declined, msg)
        handler.removeCallbacks(timeoutTask)
        TCChatRoomMgr.getInstance().clearListener()
    }

    /**
     * Called once, on the first decoded remote frame; empty here.
     */
    open fun startAccounting(){}

    companion object
}
