/*
 * Presents an incoming call request. It shows the caller's nickname, uid and avatar, plays a
 * ringing sound, starts three staggered wave animations and sends a flag message to the peer. The
 * accept button calls acceptPeiliao. The reject button, the back key, screen-off and closing
 * system dialogs all end in rejectCall. A one-minute timer finishes the host activity if nothing
 * else happens first. The screen receiver registered in initData is unregistered in onDestroyView,
 * where the waves and sound are also stopped, so the two steps must stay paired.
 */
package com.dramevik.chat.peiliao.avtivity.call

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quararen.base.ext.setDoubleCheckClick
import com.dramevik.chat.R
import com.dramevik.chat.fragment.BaseVmFragment
import com.dramevik.chat.peiliao.SoundPlayer
import com.dramevik.chat.peiliao.avtivity.call.room.vm.AbsVideoRoomVm
import com.dramevik.chat.peiliao.mgr.TCPeiLiaoMgr
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.utils.ToastUtils
import com.dramevik.chat.view.LoadingDialog
import com.dramevik.chat.view.WaveView

class ReceiveLiveRequestFragment : BaseVmFragment<AbsVideoRoomVm>() {

    /**
     * The receiver is created lazily on first registration, and the same instance is later passed
     * to unregisterReceiver. A fresh instance would not match the registered one.
     */
    private val mScreenReceiver: ScreenBroadcastReceiver by lazy {
        ScreenBroadcastReceiver()
    }

    override fun getLayoutId(): Int = R.layout.activity_receive_chat_request

    @SuppressLint("SetTextI18n")
    override fun initData() {

        requireView().findViewById<LinearLayout>(R.id.ll_accept_request).setDoubleCheckClick {
            viewModel.acceptPeiliao()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_reject_request).setDoubleCheckClick {
            // Every reject path in this fragment passes an empty string to rejectCall.
            viewModel.rejectCall("")
        }
        requireView().findViewById<TextView>(R.id.tv_view_name).text =
            "${viewModel.peerUserInfo.profile?.nickname}${viewModel.peerUserInfo.profile?.uid}"
        GlideHelper.loadAvatar(requireView().findViewById<ImageView>(R.id.iv_viewer), viewModel.peerUserInfo.profile?.avatar)

        registerScreenReceiver()
        startWaveAnimations()
        TCPeiLiaoMgr.getInstance().sendFlagMessage(viewModel.peerId, "")
        // Close the screen if the request is not answered within a minute
        handler.postDelayed({
            ToastUtils.show(mContext, getString(R.string.over_time_unaccept))
            activity!!.finish()
        }, 60 * 1000)
        SoundPlayer.getInstance().play()
    }

    /**
     * The three waves start at 0, 500 and 1000 ms, so they pulse out of phase.
     */
    private fun startWaveAnimations() {
        requireView().findViewById<WaveView>(R.id.wv_start1).startWaveAnimation()
        handler.postDelayed({
            requireView().findViewById<WaveView>(R.id.wv_start2).startWaveAnimation()
        }, 500)
        handler.postDelayed({
            requireView().findViewById<WaveView>(R.id.wv_start3).startWaveAnimation()
        }, 1000)
    }

    private fun stopWaveAnimations() {
        requireView().findViewById<WaveView>(R.id.wv_start3)?.stopWaveAnimation()
        requireView().findViewById<WaveView>(R.id.wv_start1)?.stopWaveAnimation()
        requireView().findViewById<WaveView>(R.id.wv_start2)?.stopWaveAnimation()
    }

    override fun onDestroyView() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException. This
        // relies on initData having called registerScreenReceiver.
        unregisterScreenReceiver()
        // The waves and sound are stopped before super.onDestroyView, because the lookups use
        // requireView, which throws once the view has been torn down.
        stopWavesAndSound()
        super.onDestroyView()
    }

    private fun stopWavesAndSound() {
        stopWaveAnimations()
        SoundPlayer.getInstance().stop()
    }

    private fun registerScreenReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // The receiver is registered on mContext, so unregisterScreenReceiver must use the same
        // context and the same receiver instance.
        mContext.registerReceiver(mScreenReceiver, filter)
    }

    private fun unregisterScreenReceiver() {
        mContext.unregisterReceiver(mScreenReceiver)
    }

    override fun isSharedViewModel(): Boolean = true

    override fun initView() {
    }

    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Back counts as a reject tap unless the loading dialog is showing. performClick runs the
        // same handler a user tap would. The method returns false whether or not it rejected.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (!LoadingDialog.getInstance().loading)) {
            requireView().findViewById<LinearLayout>(R.id.ll_reject_request).performClick()
        }
        return false
    }

    // Rejects the call when the screen goes off or system dialogs are closed
    inner class ScreenBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // ACTION_SCREEN_ON is in the filter but has no branch here, so turning the screen on
            // does nothing.
            when (intent?.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    viewModel.rejectCall("")
                }
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                    viewModel.rejectCall("")
                }
            }
        }
    }

}
