/*
 * Runs the viewer side of a paid video call: starting accounting notifies the peer, charges once
 * right away, then re-charges every minute on the shared handler until the call ends. Each
 * successful charge stores the new coin balance and either ends the call or warns about a low
 * balance, while failed requests are counted. Ending the call leaves the chat group and room,
 * stops the charging loop and can tell the peer why.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.vm

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.dramevik.chat.R
import com.dramevik.chat.base.HttpVmMonitor
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.peiliao.dialog.NoCoinDialog
import com.dramevik.chat.peiliao.http.showToast
import com.dramevik.chat.peiliao.mgr.TCChatRoomMgr
import com.dramevik.chat.peiliao.mgr.TCPeiLiaoMgr
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.CoinPeilLiaoModel
import com.dramevik.chat.peiliao.model.EndModel
import com.dramevik.chat.utils.ToastUtils

class ViewerVcRoomVm(application: Application, bundle: Bundle) :
    AbsVideoRoomVm(application, bundle) {


    override fun startAccounting() {
        super.startAccounting()
        TCPeiLiaoMgr.getInstance().sendChatPause(peerUserInfo.profile.uid)
        checkFirstDeduce()
        // The first repeat waits a full minute because the call just above has already made the
        // first charge.
        handler.postDelayed(checkCoinRun, (1 * 60000).toLong())
    }

    //定时调用直播检查币是否足够
    private val checkCoinRun: Runnable by lazy {
        object : Runnable {
            override fun run() {
                if (isEnded) {
                    return
                }
                Log.d("koufei", "checkCoinRun")
                // Cleared before each repeat charge, so payCallMinute receives false unless
                // something sets the flag again in between.
                isRemoteViewReady = false//重置
                checkFirstDeduce()
                // Reposts itself, so charging continues until isEnded is true or endCall removes
                // the callback.
                handler.postDelayed(this, (1 * 60000).toLong())
            }
        }
    }

    /**
     * A successful end result is ignored; a failure only shows the error map as a toast.
     */
    override fun onTimeout() {
        val monitor = HttpVmMonitor(
                EndModel::class.java,
                { endModel -> },
                { map -> map?.let { it.showToast(getApplication<Application>()) } })
        HttpAction.getInstance().endCall(
                UserInfoMannager.getInstance().uid
                , peerId
                , flag
                , monitor)
    }

    override fun endCall(notifyPeer: Boolean, msg: String) {
        super.endCall(notifyPeer, msg)
        TCChatRoomMgr.getInstance().quitGroup2(channelName)
        TCChatRoomMgr.getInstance().quitRoom(false)
        // Stops the minute loop so no further payCallMinute request is posted after the call ends.
        handler.removeCallbacks(checkCoinRun)
        if (notifyPeer && !TextUtils.isEmpty(msg)) {
            TCPeiLiaoMgr.getInstance().sendChatEndedByAudience(peerUserInfo.profile.uid, msg)
        }
    }

    //检查币是否足够，请求连续失败3次则结束通话
    private var retryCount = 0
    private fun checkFirstDeduce() {
        Log.d("koufei", "checkFirstDeduce")
        val monitor = HttpVmMonitor(CoinPeilLiaoModel::class.java,//判断币是否足够模型类
                { coinPeiLiaoModel ->
                    val coinRemain = coinPeiLiaoModel.coin_remain
                    UserInfoMannager.getInstance().coin = coinRemain.toDouble()
                    val howPay = coinPeiLiaoModel.howPay
                    UserInfoMannager.getInstance().coin = coinRemain.toDouble()
                    // Minutes the balance still covers: coin_remain 25 and howPay 10 give 2.5,
                    // which is under 3 and opens NoCoinDialog.
                    val temp = coinRemain.toFloat() / howPay.toFloat()
                    if (temp < 0) {
                        showToast(R.string.tip_chat_end_coin_enough)
                        endCall(true, getString2(R.string.tip_chat_called_end_coin_enough))
                        Log.d("room", "  toast(R.string.tip_chat_end_coin_enough)")
                    } else if (temp < 3) {
                        // The warning is skipped when no fragment manager provider is set or it
                        // returns null.
                        val fm = fragmentManagerProvider?.invoke()
                        fm?.let { mfm->
                            NoCoinDialog.newInstance(
                                    peerUserInfo.profile.uid).showDialog(
                                    mfm)
                        }
                    }
                    // A success resets the failure streak, so only consecutive failures count
                    // toward the limit.
                    retryCount = 0
                },
                { map ->
                    if (map?.get("key_call") == null) {
                        if (++retryCount == 3) {
                            ToastUtils.show(getApplication<Application>(), R.string.tip_net_exception_charging_failed_retry_please)
                            val string = getApplication<Application>().getString(R.string.tip_chat_called_end_coin_enough)
                            endCall(true, string)
                        }
                    } else {
                        ToastUtils.show(getApplication<Application>(), R.string.tip_net_exception_charging_failed_retry_please)
                        val string = getApplication<Application>().getString(R.string.tip_chat_called_end_coin_enough)
                        endCall(true, string)
                    }
                })
        HttpAction.getInstance().payCallMinute(
                UserInfoMannager.getInstance().uid
                , peerUserInfo.profile.uid
                , flag
                , isRemoteViewReady
                , monitor)
    }
}
