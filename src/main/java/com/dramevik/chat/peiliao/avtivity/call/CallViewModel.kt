/*
 * Runs one side of a call screen. It reads the peer id, publication id, call direction and an
 * optional anchor profile from the Bundle. If no profile was passed it fetches one, and on the
 * calling side it then asks the server whether the call may go ahead. Results reach the view as
 * Unit events on LiveData, plus the base class loading and web-page callbacks. A listener
 * registered with TCPeiLiaoMgr during init reacts to peer signals (hang-up, availability,
 * acceptance, busy) by cancelling pending runnables and emitting events, and onCleared cancels
 * both runnables and unregisters that listener.
 */
package com.dramevik.chat.peiliao.avtivity.call

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import android.os.Handler
import com.quararen.datasource.FetchStrategy
import com.dramevik.chat.R
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.base.BaseViewModel
import com.dramevik.chat.base.HttpVmMonitor
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.PeiliaoCheckModel
import com.dramevik.chat.model.WebTransportModel
import com.dramevik.chat.peiliao.ext.showAsToast
import com.dramevik.chat.peiliao.http.showToast
import com.dramevik.chat.peiliao.mgr.SimplePeilIml
import com.dramevik.chat.peiliao.mgr.TCPeiLiaoMgr
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.utils.SharedPreferencesTool
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

open class CallViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    /**
     * A Handler built with no Looper uses the creating thread's Looper, so the runnables below and
     * every removeCallbacks call act on that thread's queue.
     */
    private val handler = Handler()

    /**
     * Registered with TCPeiLiaoMgr at the end of init and removed in onCleared; each override
     * returns true after handling its signal.
     */
    private val peiliaoListener = object : SimplePeilIml() {

        // The peer hung up or left: both runnables are cancelled so neither can fire after the
        // finish event, then the hang-up text with msg appended is shown.
        override fun isAvailableUserInRoom(peerId: String, msg: String): Boolean {
            handler.removeCallbacks(activeCallRunCallTimeOut)
            handler.removeCallbacks(activeCallRunNotInitRunnable)
            showAsToast("${getApplication<Application>().getString(R.string.tip_hang_up_already)}$msg")
            finishedActivityLiveData.value = Unit
            return true
        }

        override fun isAvailable(): Boolean {
            // Only the not-initialised runnable is cancelled here; the call timeout stays pending
            // until the peer accepts or leaves.
            handler.removeCallbacks(activeCallRunNotInitRunnable)
            return true
        }

        // flagId is stored before the accept event is emitted, so observers of
        // onPeerAcceptPeiLiaoLiveData can already read it.
        override fun isOnlineUserInRoomWith(peerId: String, flagId: String, peerNickName: String): Boolean {
            handler.removeCallbacks(activeCallRunCallTimeOut)
            this@CallViewModel.flagId = flagId
            onPeerAcceptPeiLiaoLiveData.value = Unit
            return true
        }

        // The screen finishes and the busy event is recorded in preferences; pending runnables are
        // left for onCleared to cancel.
        override fun isBusyUser(peerId: String): Boolean {
            finishedActivityLiveData.value = Unit
            SharedPreferencesTool.onPeerBusy(getApplication<Application>())
            return true
        }

    }

    val onPeerAcceptPeiLiaoLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    val onSendedAcceptPeiLiaoLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    /**
     * Emitted when the call may be handled: after a successful check on the calling side, straight
     * away on the called side, or for the special user on a "401" error.
     */
    val canDealPeiLiaoLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    /**
     * When run, it shows that the anchor is not online, sends call end to peerId, reports code
     * "2003" for the special user or "1003" otherwise, and finishes the screen.
     */
    private val activeCallRunCallTimeOut: Runnable by lazy {
        object : Runnable {
            override fun run() {
                val msg = getApplication<Application>().getString(R.string.anchor_not_online)
                showAsToast(msg)
                TCPeiLiaoMgr.getInstance().sendCallEnd(peerId)
                reportCallEnd(if (UserInfoMannager.instance.isSpecialUser) "2003" else "1003")
                finishedActivityLiveData.value = Unit
            }
        }
    }

    /**
     * Same actions as activeCallRunCallTimeOut, but a separate instance, so isAvailable can cancel
     * this one alone.
     */
    private val activeCallRunNotInitRunnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                val msg = getApplication<Application>().getString(R.string.anchor_not_online)
                showAsToast(msg)
                TCPeiLiaoMgr.getInstance().sendCallEnd(peerId)
                reportCallEnd(if (UserInfoMannager.instance.isSpecialUser) "2003" else "1003")
                finishedActivityLiveData.value = Unit
            }
        }
    }

    /**
     * Set once in init from the Bundle; a null Bundle or a missing key gives an empty string, and
     * isActive becomes false.
     */
    private val pubId: String
    val peerId: String
    val isActive: Boolean
    var anchorInfo: AnchorInfo? = null
    var canUseExp = false
    /**
     * Stays empty until isOnlineUserInRoomWith stores the value from the accepting peer.
     */
    var flagId: String = ""

    /**
     * The three fields are assigned before the branch because checkPeiliao and loadProfileHomePage
     * read peerId, pubId and isActive.
     */
    init {
        peerId = bundle?.getString("peerId") ?: ""
        pubId = bundle?.getString("pubId") ?: ""
        isActive = bundle?.getBoolean("isActive", false) ?: false
        anchorInfo = bundle?.getParcelable("mAnchorInfo")
        // With no profile passed in, the same isActive branch runs later in the success handler of
        // loadProfileHomePage.
        if (anchorInfo == null) {
            loadProfileHomePage(peerId)
        } else {
            if (isActive) {
                checkPeiliao()
            } else {
                canDealPeiLiaoLiveData.value = Unit
            }
        }
        // true registers the listener; onCleared passes false for the same object.
        TCPeiLiaoMgr.getInstance().registerListener(peiliaoListener, true)
    }

    private fun checkPeiliao() {
        // On success, canUseExp is set before the event is emitted, so observers see the new
        // value.
        val checkPeiliaoMonitor = HttpVmMonitor(PeiliaoCheckModel::class.java,
                successCallback = {
                    canUseExp = it.isCanUseExp
                    canDealPeiLiaoLiveData.value = Unit
                },
                errorCallback = {
                    // "401" asks the user to recharge, unless the current user is the special one
                    if (it?.get("key_call") == "401") {
                        if (!UserInfoMannager.instance.isSpecialUser) {
                            val string = getApplication<Application>().getString(R.string.tip_recharge_please)
                            showAsToast(string)
                            webCallback?.invoke(WebTransportModel().also {
                                it.url = AppConfig.RECHARGE_URL
                                it.title = getApplication<Application>().getString(R.string.title_str_recharge)
                                it.auid = peerId
                            })
                            finishedActivityLiveData.value = Unit
                        } else {
                            canDealPeiLiaoLiveData.value = Unit
                        }
                    } else {
                        // Any other error shows its message when there is one, and the screen
                        // always finishes.
                        it?.also { it.showToast(getApplication()) }
                        finishedActivityLiveData.value = Unit
                    }
                })
        // The order of the ids depends on the user type: with uid "u1" and peerId "p9", a normal
        // user sends ("u1", "p9") and the special user sends ("p9", "u1").
        HttpAction.getInstance().callAnchor(
                if (UserInfoMannager.instance.isSpecialUser) peerId else UserInfoMannager.instance.uid,
                if (UserInfoMannager.instance.isSpecialUser) UserInfoMannager.instance.uid else peerId,
                UserInfoMannager.instance.isSpecialUser,
                checkPeiliaoMonitor)
    }

    /**
     * Both runnables are removed so neither runs on a cleared view model, then the listener is
     * unregistered.
     */
    override fun onCleared() {
        super.onCleared()
        handler.removeCallbacks(activeCallRunCallTimeOut)
        handler.removeCallbacks(activeCallRunNotInitRunnable)
        TCPeiLiaoMgr.getInstance().registerListener(peiliaoListener, false)
    }

    private fun reportCallEnd(callType: String) {
        // A null monitor is passed, so the report's result is not observed; the ids use the same
        // order as in checkPeiliao.
        HttpAction.getInstance().reportCallStatus(
                if (UserInfoMannager.instance.isSpecialUser) peerId else UserInfoMannager.instance.uid,
                if (UserInfoMannager.instance.isSpecialUser) UserInfoMannager.instance.uid else peerId,
                callType,
                pubId,
                UserInfoMannager.instance.isSpecialUser,
                null)
    }

    @SuppressLint("CheckResult")
    fun loadProfileHomePage(anchorUid: String) {
        // The loading indicator is turned off in the completion or error action.
        loadingCallback?.invoke(true)
        // Work runs on the io scheduler and results come back on the main thread, where the
        // LiveData setValue calls below must run.
        HttpAction.getInstance().getProfileHomePage(anchorUid, null, FetchStrategy.Default, 7200)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // As in init, only the active side runs checkPeiliao.
                    anchorInfo = it
                    if (isActive) {
                        checkPeiliao()
                    } else {
                        canDealPeiLiaoLiveData.value = Unit
                    }
                }, Consumer {
                    // On failure the error text is shown if present, the loader is hidden and the
                    // screen finishes.
                    it.message?.also { msg ->
                        showAsToast(msg)
                    }
                    loadingCallback?.invoke(false)
                    finishedActivityLiveData.value = Unit
                }, Action {
                    loadingCallback?.invoke(false)
                })
    }

    companion object {}
}
