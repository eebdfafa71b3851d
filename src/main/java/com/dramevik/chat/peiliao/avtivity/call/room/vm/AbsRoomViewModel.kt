/*
 * Runs one side of a paid one-to-one call room. It reads the peer, role and flags from the launch
 * Bundle, fetches the peer profile if none was passed, then either checks the call with the server
 * or fires canDealPeiLiaoLiveData at once. On the isCaller side, startCall sends an IM invite and
 * arms two timeouts. imListener reacts to the peer's replies; answering or accepting leads to
 * joinChannel, which joins the RTC channel and starts a 30-second repeating sendChatStop. All
 * delayed work shares one Handler, results reach the screen through LiveData, and endCall,
 * releaseRoom and onCleared undo the setup.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.vm

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.quararen.datasource.FetchStrategy
import com.dramevik.chat.R
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.base.BaseViewModel
import com.dramevik.chat.base.HttpVmMonitor
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.PeiliaoCheckModel
import com.dramevik.chat.model.WebTransportModel
import com.dramevik.chat.peiliao.avtivity.call.room.rtc.RtcEngineManager
import com.dramevik.chat.peiliao.ext.showAsToast
import com.dramevik.chat.peiliao.http.showToast
import com.dramevik.chat.peiliao.mgr.BaseImCall
import com.dramevik.chat.peiliao.mgr.RoomManager
import com.dramevik.chat.peiliao.mgr.SimplePeilIml
import com.dramevik.chat.peiliao.mgr.TCPeiLiaoListener
import com.dramevik.chat.peiliao.mgr.TCPeiLiaoMgr
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.AcceptBean
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.utils.SharedPreferencesTool
import com.telmevik.web.handle.HttpBusinessCallback
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Subclasses supply the RTC and IM listeners that joinChannel attaches, and may override
 * joinChannel and endCall.
 */
abstract class AbsRoomViewModel(application: Application, data: Bundle) : BaseViewModel(application, data) {
    /**
     * Read from the "isActive" Bundle key; when true, the profile step is followed by
     * requestPeiliaoCheck instead of signalling canDealPeiLiaoLiveData directly.
     */
    var isActive = false
        private set
    /**
     * Set by endCall and never cleared, so endCall's teardown runs at most once and both invite
     * timeouts return early afterwards.
     */
    var isEnded = false
        private set
    /**
     * Equal to isSpecialUser; it chooses the channel name and the trailing 0/1 digit of the local
     * RTC uid.
     */
    var isCaller = false
        private set
    var isRemoteViewReady = false

    var callState = 0

    var peerUserInfo: AnchorInfo = AnchorInfo()
        private set
    var channelName: String = ""//频道名称
        private set

    var peerId: String = ""
        private set
    var flag: String = ""
        private set

    //公众号
    var pubId: String = ""
        private set

    /**
     * Created on the constructing thread's looper; every delayed runnable is posted here, and
     * releaseRoom removes them all.
     */
    val handler = Handler()

    private var anchorInfoDisposable: Disposable? = null

    val onJoinChannelSuccess by lazy { MutableLiveData<Int>() }
    val onRemoteViewOk by lazy { MutableLiveData<Int>() }

    /**
     * 通话结束
     */
    val chatCallEndLiveData by lazy { MutableLiveData<Boolean>() }

    val onStartAccountingLiveData by lazy { MutableLiveData<Unit>() }

    val startPeiliaoLiveData by lazy { MutableLiveData<Unit>() }

    /**
     * 开始实际处理通话的逻辑，判断是否允许拨打或者接听 或者开始操作
     */
    val canDealPeiLiaoLiveData by lazy { MutableLiveData<Unit>() }

    /**
     * 是否允许使用体验券
     */
    var canUseExp = false

    /**
     * Runs once immediately from startHeartbeat, then reposts itself every 30000 ms until
     * releaseRoom removes it.
     */
    private val heartRun: Runnable by lazy {
        object : Runnable {
            override fun run() {
                TCPeiLiaoMgr.getInstance().sendChatStop(peerUserInfo.profile.uid)
                handler.postDelayed(heartRun, 30000)
            }
        }
    }

    /**
     * Posted 25 s after joinChannel; if callState is still 0 by then, the call ends with the
     * failure message.
     */
    private val callFailRunnable = object : Runnable {
        override fun run() {
            //判断通话是否建立
            if (callState == 0) {
                endCall(true, getString2(R.string.called_get_fail))
            }
        }
    }

    /**
     * 拨打方
     * 通话超时
     */
    private val activeCallRunCallTimeOut: Runnable by lazy {
        // Caller-side 60 s limit, armed when the invite is sent. It is cancelled when the peer
        // joins, hangs up, or joinChannel runs.
        object : Runnable {
            override fun run() {
                if (isEnded) return

                val tip = getApplication<Application>().getString(R.string.anchor_not_online)
                tip.showAsToast()
                TCPeiLiaoMgr.getInstance().sendCallEnd(peerId)
                sendCallStatus(if (UserInfoMannager.instance.isSpecialUser()) "2003" else "1003")
                finishedActivityLiveData.value = Unit
            }
        }
    }

    /**
     * 拨打方专属
     * 对方不在线
     */
    private val activeCallRunNotInitRunnable: Runnable by lazy {
        // Caller-side acknowledgement limit: 15 s, or 30 s for special users. isAvailable cancels
        // it once the receiver confirms the invite arrived.
        object : Runnable {
            override fun run() {
                if (isEnded) return
                val tip = getApplication<Application>().getString(R.string.anchor_not_online)
                tip.showAsToast()
                TCPeiLiaoMgr.getInstance().sendCallEnd(peerId)
                sendCallStatus(if (UserInfoMannager.instance.isSpecialUser()) "2003" else "1003")
                finishedActivityLiveData.value = Unit
            }
        }
    }

    /**
     * Registered in initFromBundle and unregistered in joinChannel and releaseRoom, so it only
     * reacts during the ringing phase. Every override returns true.
     */
    private val imListener = object : SimplePeilIml() {
        // The peer entered the room: fid becomes the flag, and joinChannel also cancels the
        // acknowledgement timeout.
        override fun isOnlineUserInRoomWith(peerId: String, fid: String, peerNickName: String): Boolean {
            handler.removeCallbacks(activeCallRunCallTimeOut)
            flag = fid
            startPeiliaoLiveData.value = Unit
            joinChannel()
            return true
        }

        // Closes the screen and records the busy event through SharedPreferencesTool.
        override fun isBusyUser(peerId: String): Boolean {
            finishedActivityLiveData.value = Unit
            SharedPreferencesTool.onPeerBusy(getApplication())
            return true
        }

        override fun isAvailableUserInRoom(peerId: String, msg: String): Boolean {
            //对方挂断
            handler.removeCallbacks(activeCallRunCallTimeOut)
            handler.removeCallbacks(activeCallRunNotInitRunnable)
            ("${getApplication<Application>().getString(R.string.tip_hang_up_already)}$msg").showAsToast()
            finishedActivityLiveData.value = Unit
            return true
        }

        override fun isAvailable(): Boolean {
            //接收方已收到
            handler.removeCallbacks(activeCallRunNotInitRunnable)
            return true
        }
    }

    /**
     * Runs inside the constructor, so canDealPeiLiaoLiveData may be set before the view observes;
     * LiveData keeps that value and delivers it once an observer becomes active.
     */
    init {
        initFromBundle(data)
        RoomManager.setInRoom(true)
    }

    abstract val rtcEventHandler: IRtcEngineEventHandler

    abstract val peiliaoListener: TCPeiLiaoListener

    /**
     * 校验是否可以发起通话
     */
    private fun requestPeiliaoCheck() {
        // On success, canUseExp is stored and the call proceeds. A "key_call" of "401" sends a
        // non-special user to the recharge page and closes the screen, while a special user
        // proceeds anyway. Any other error shows a toast and closes. The final callback hides the
        // loading state.
        loadingCallback?.invoke(true)
        val callback = HttpVmMonitor(
                PeiliaoCheckModel::class.java, {
            canUseExp = it.isCanUseExp
            canDealPeiLiaoLiveData.value = Unit
        }, { t ->
            if (t?.get("key_call") == "401") {
                //余额不足则开始充值
                if (!UserInfoMannager.instance.isSpecialUser()) {
                    getApplication<Application>().getString(R.string.tip_recharge_please).showAsToast()
                    val model = WebTransportModel()
                    model.url = AppConfig.RECHARGE_URL
                    model.title = getApplication<Application>().getString(R.string.title_str_recharge)
                    model.auid = peerId
                    webCallback?.invoke(model)
                    finishedActivityLiveData.value = Unit
                } else {
                    canDealPeiLiaoLiveData.value = Unit
                }
            } else {
                t?.showToast(getApplication())
                finishedActivityLiveData.value = Unit
            }
        }, {
            loadingCallback?.invoke(false)
        })

        // The two uid arguments swap on isSpecialUser, so the pair keeps a fixed role order
        // whichever side is local; sendCallStatus uses the same ordering.
        HttpAction.getInstance().callAnchor(
                if (UserInfoMannager.instance.isSpecialUser()) peerId else UserInfoMannager.instance.getUid(),
                if (UserInfoMannager.instance.isSpecialUser()) UserInfoMannager.instance.getUid() else peerId, UserInfoMannager.instance.isSpecialUser(), callback)
    }

    /**
     * 开始发心跳
     */
    private fun startHeartbeat() {
        heartRun.run()
    }

    /**
     * 拨打者 发起拨打
     */
    fun startCall() {
        // 获取主播信息
        HttpAction.getInstance().startCall(peerId, null)

        //发送接口通知主播
        TCPeiLiaoMgr.getInstance().sendCallInvite(peerId, UserInfoMannager.instance.isSpecialUser(), pubId, object : BaseImCall() {
            // Both timeouts start only after the invite is delivered. For a special user, the
            // acknowledgement check fires at 30 s and the overall limit at 60 s.
            override fun onSuccess(any: Any) {
                handler.postDelayed(activeCallRunCallTimeOut, 60000)
                handler.postDelayed(activeCallRunNotInitRunnable, if (UserInfoMannager.instance.isSpecialUser()) 30000L else 15000L)
            }

            override fun onError(error: String?) {
                // Posting through handler runs the toast and the LiveData setValue on the
                // handler's looper thread.
                handler.post {
                    error?.showAsToast()
                    finishedActivityLiveData.value = Unit
                }
            }
        })
    }

    /**
     * 接听者 接收功能
     */
    fun acceptPeiliao() {
        // Special users skip this check. Example: 5 coins against a price of 10 rejects over IM,
        // reports "2007", opens recharge and closes the screen.
        if (!UserInfoMannager.instance.isSpecialUser()
                && UserInfoMannager.instance.getCoin() < peerUserInfo.profile.price) {
            //余额不足则开始充值
            getApplication<Application>().getString(R.string.tip_balance_not_enough_recharge_please).showAsToast()
            TCPeiLiaoMgr.getInstance().sendRejectMessage(peerId, "", !UserInfoMannager.instance.isSpecialUser())
            sendAcceptCall("2007", null)
            val model = WebTransportModel()
            model.url = AppConfig.RECHARGE_URL
            model.title = getApplication<Application>().getString(R.string.title_recharge)
            model.auid = peerId
            webCallback?.invoke(model)
            finishedActivityLiveData.value = Unit
            return
        }

        // The flag returned by the accept report is sent to the peer over IM, and the channel is
        // joined only after that send succeeds. An IM failure only shows a toast, and the screen
        // stays open.
        loadingCallback?.invoke(true)
        //接听成功
        sendAcceptCall("2", HttpVmMonitor(
                AcceptBean.DataBean::class.java, {
            flag = it.flag.toString()

            TCPeiLiaoMgr.getInstance().sendFlagMessageWithCallback(peerId, flag, object : BaseImCall() {
                override fun onSuccess(any: Any) {
                    startPeiliaoLiveData.value = Unit
                    joinChannel()
                }

                override fun onError(error: String?) {
                    error?.showAsToast()
                }
            })

        }, {
            it?.showToast(getApplication())
        }, {
            loadingCallback?.invoke(false)
        }
        ))
    }

    /**
     * 释放资源
     */
    fun releaseRoom() {
        // Ends the call first if needed, then detaches both IM listeners and the RTC handler and
        // removes every posted runnable. A second call finds isEnded set and only repeats the
        // removals.
        if(!isEnded){
            endCall(true)
        }
        TCPeiLiaoMgr.getInstance().registerListener(peiliaoListener, false)
        handler.removeCallbacks(heartRun)
        handler.removeCallbacks(callFailRunnable)
        RtcEngineManager.instance.removeListener(rtcEventHandler)
        handler.removeCallbacks(activeCallRunCallTimeOut)
        handler.removeCallbacks(activeCallRunNotInitRunnable)
        TCPeiLiaoMgr.getInstance().registerListener(imListener, false)
    }

    /**
     * The ringing-phase listener and timeouts are dropped before joining, and rtcEventHandler is
     * added before joinChannel so join events reach it. After the listener swap, callFailRunnable
     * is armed for 25 s.
     */
    open fun joinChannel() {
        handler.removeCallbacks(activeCallRunCallTimeOut)
        handler.removeCallbacks(activeCallRunNotInitRunnable)
        TCPeiLiaoMgr.getInstance().registerListener(imListener, false)

        RtcEngineManager.instance.createTextureSource()
        RtcEngineManager.instance.addListener(rtcEventHandler)
        //频道名后加 0/1 作为本端 uid
        val uid = Integer.valueOf("$channelName${(if (isCaller) "0" else "1")}")
        RtcEngineManager.instance.joinChannel(channelName, uid)

        startHeartbeat()

        TCPeiLiaoMgr.getInstance().registerListener(peiliaoListener, true)

        //超时触发
        handler.postDelayed(callFailRunnable, 25000) // 25 sec
    }

    /**
     * Clears the in-room marker and disposes any pending profile request before releasing the
     * room.
     */
    override fun onCleared() {
        super.onCleared()
        RoomManager.setInRoom(false)
        anchorInfoDisposable?.dispose()
        releaseRoom()
    }

    /**
     * Reports a role-dependent status code, closes the screen and sends the IM call-end to the
     * peer.
     */
    fun cancelCall() {
        sendCallStatus(if (UserInfoMannager.instance.isSpecialUser()) "2004" else "1004")
        finishedActivityLiveData.value = Unit
        TCPeiLiaoMgr.getInstance().sendCallEnd(peerId)
    }

    @SuppressLint("CheckResult")
    private fun loadAnchorInfo(anchorId: String) {
        loadingCallback?.invoke(true)

        // The result is observed on the main thread, so the LiveData writes in the callbacks are
        // allowed. Success repeats initFromBundle's branching with the fetched profile; failure
        // shows the error, hides loading and closes.
        anchorInfoDisposable = HttpAction.getInstance().getProfileHomePage(anchorId, null, FetchStrategy.Default, 2 * 60 * 60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    peerUserInfo = it
                    channelName = if (isCaller) UserInfoMannager.instance.getUid() else peerUserInfo.profile.uid
                    if (isActive) {
                        requestPeiliaoCheck()
                    } else {
                        canDealPeiLiaoLiveData.value = Unit
                    }
                }, Consumer { t: Throwable? ->
                    t?.message?.showAsToast()
                    loadingCallback?.invoke(false)
                    finishedActivityLiveData.value = Unit
                }, Action {
                    loadingCallback?.invoke(false)
                })
    }


    /**
     * Fire-and-forget report: the null callback means its result is not observed.
     */
    private fun sendCallStatus(status: String) {
        HttpAction.getInstance().reportCallStatus(if (UserInfoMannager.instance.isSpecialUser()) peerId else UserInfoMannager.instance.getUid(), if (UserInfoMannager.instance.isSpecialUser()) UserInfoMannager.instance.getUid() else peerId, status, pubId, UserInfoMannager.instance.isSpecialUser(), null)
    }

    /**
     * 结束通话
     */
    open fun endCall(isSuccess: Boolean, msg: String = "") {
        // leaveChannel and the LiveData signals run only on the first call. chatCallEndLiveData
        // carries isSuccess only if the call had connected.
        if (!isEnded) {
            RtcEngineManager.instance.leaveChannel()
            if (callState > 0) {
                chatCallEndLiveData.value = isSuccess
            }
            finishedActivityLiveData.value = Unit
        }
        isEnded = true
    }

    fun rejectCall(msg: String) {
        var msg = msg
        // An empty or null msg is replaced by the default rejection text before it is sent to the
        // peer.
        if (TextUtils.isEmpty(msg)) {
            msg = getApplication<Application>().getString(R.string.chat_reject)
        }
        TCPeiLiaoMgr.getInstance().sendRejectMessage(peerId, msg, !UserInfoMannager.instance.isSpecialUser())
        sendCallStatus(if (!UserInfoMannager.instance.isSpecialUser()) "2002" else "1002")
        finishedActivityLiveData.value = Unit
    }

    /**
     * @param status 接听成功 ：2，余额不足：2007
     */
    private fun sendAcceptCall(status: String, callback: HttpBusinessCallback?) {
        // Uses the same uid pair as sendCallStatus but passes the inverse of isSpecialUser as the
        // last argument, and it accepts a callback so acceptPeiliao can act on the result.
        HttpAction.getInstance().reportCallStatus(if (!UserInfoMannager.instance.isSpecialUser()) UserInfoMannager.instance.getUid() else peerId,
                if (!UserInfoMannager.instance.isSpecialUser()) peerId else UserInfoMannager.instance.getUid(),
                status, pubId, !UserInfoMannager.instance.isSpecialUser(), callback)
    }

    /**
     * The caller side names the channel by its own uid, and the callee side by the peer profile's
     * uid.
     */
    fun initFromBundle(data: Bundle) {
        val isSpecialUser = UserInfoMannager.instance.isSpecialUser()
        isCaller = isSpecialUser
        pubId = data.getString("pubId")

        peerId = data.getString("peerId") ?: ""
        isActive = data.getBoolean("isActive", false)

        val parcelable = data.getParcelable<AnchorInfo>("mAnchorInfo")
        parcelable?.also {
            peerUserInfo = it
            channelName = if (isCaller) UserInfoMannager.instance.getUid() else peerUserInfo.profile.uid
        }

        // Without a passed profile, the decision waits for loadAnchorInfo; otherwise it is made
        // synchronously here.
        if (parcelable == null) {
            loadAnchorInfo(peerId)
        } else {
            if (isActive) {
                requestPeiliaoCheck()
            } else {
                canDealPeiLiaoLiveData.value = Unit
            }
        }
        // Registered last, so IM replies are handled only after the role and peer fields are
        // filled in.
        TCPeiLiaoMgr.getInstance().registerListener(imListener, true)
    }

    companion object

}
