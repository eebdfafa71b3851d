/*
 * Runs the caller's waiting screen for an outgoing video call, using the peer data held in
 * AbsVideoRoomVm. initData registers a screen receiver, fills in the avatar, price and invite
 * title, starts the ring sound and the wave animations, and then calls startCall. Pressing
 * hang-up, turning the screen off or closing system dialogs all lead to cancelCall on the view
 * model. onDestroyView undoes initData by unregistering the receiver and stopping the sound and
 * waves, so the two must stay paired.
 */
package com.dramevik.chat.peiliao.avtivity.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.KeyEvent
import android.view.View
import com.quararen.base.ext.setDoubleCheckClick
import com.dramevik.chat.R
import com.dramevik.chat.fragment.BaseVmFragment
import com.dramevik.chat.peiliao.SoundPlayer
import com.dramevik.chat.peiliao.avtivity.call.room.vm.AbsVideoRoomVm
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.utils.SwithsManager
import kotlinx.android.synthetic.main.connect_to_liver_pup.*

class StartVideoCallFragment : BaseVmFragment<AbsVideoRoomVm>() {

    override fun getLayoutId(): Int = R.layout.connect_to_liver_pup
    override fun isSharedViewModel(): Boolean = true

    private val mScreenReceiver by lazy { ScreenBroadcastReceiver() }

    override fun initData() {
        registerScreenReceiver()
        iv_hang_up.setDoubleCheckClick {
            mViewModel.cancelCall()
        }
        GlideHelper.loadAvatar(
            iv_liver,
            mViewModel.peerUserInfo.profile?.avatar
        )
        // The price shows only when the current user is not special and the peer is not
        // whitelisted. For example, a price of 30 is shown as "30" followed by the liaozhuan_min
        // string.
        if (!UserInfoMannager.isSpecialUser && !SwithsManager.isWhiteListed(mViewModel.peerId)
        ) {
            tv_price.visibility = View.VISIBLE
            tv_price.text =
                "${mViewModel.peerUserInfo.profile?.price}${getString(R.string.liaozhuan_min)}"
        }
        tv_title.text = String.format(
            getString(R.string.tip_invite_someone),
            mViewModel.peerUserInfo.profile?.nickname
        )

        SoundPlayer.getInstance().play()
        startWaveAnimations()
        // special users can hang up at once, others only after a delay
        if (UserInfoMannager.isSpecialUser) {
            iv_hang_up.visibility = View.VISIBLE
        } else {
            // Other users must wait 5000 ms before the hang-up button appears, and handleBackKey
            // depends on that visibility.
            handler.postDelayed(showHangUpRunnable, 5000)
        }
        mViewModel.startCall()
    }

    // This is a property initializer, so it exists from construction even though it is declared
    // below initData.
    private val showHangUpRunnable = Runnable {
            iv_hang_up.visibility = View.VISIBLE
    }

    // The three waves start at 0, 500 and 1000 ms, which staggers the ripples.
    private fun startWaveAnimations() {
        wv_start1.startWaveAnimation()
        handler.postDelayed({
            wv_start2.startWaveAnimation()
        }, 500)
        handler.postDelayed({
            wv_start3.startWaveAnimation()
        }, 1000)
    }

    private fun stopWaveAnimations() {
        // The safe calls allow this to run from onDestroyView even if a synthetic view lookup
        // returns null.
        wv_start3?.stopWaveAnimation()
        wv_start1?.stopWaveAnimation()
        wv_start2?.stopWaveAnimation()
    }

    override fun initView() {

    }

    fun handleBackKey(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While hang-up is hidden, returning true swallows Back. Once it is visible, Back
            // clicks it and returns false, so the caller still sees the key.
            if (iv_hang_up.visibility == View.INVISIBLE) {
                return true
            }
            iv_hang_up.performClick()
        }
        return false
    }


    /**
     * 注册广播
     */
    private fun registerScreenReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        mContext.registerReceiver(mScreenReceiver, filter)
    }

    /**
     * 反注册广播
     */
    private fun unregisterScreenReceiver() {
        // Android throws IllegalArgumentException for a receiver that was never registered, so
        // this relies on initData having run.
        mContext.unregisterReceiver(mScreenReceiver)
    }

    override fun onDestroyView() {
        unregisterScreenReceiver()
        stopCallEffects()
        super.onDestroyView()
    }

    private fun stopCallEffects() {
        stopWaveAnimations()
        SoundPlayer.getInstance().stop()
    }

    inner class ScreenBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                // SCREEN_ON is in the filter but falls through here and is ignored.
                Intent.ACTION_SCREEN_OFF, Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                    mViewModel.cancelCall()
                }
            }
        }

    }

}
