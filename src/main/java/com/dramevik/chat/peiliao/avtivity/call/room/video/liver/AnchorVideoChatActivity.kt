/*
 * Builds the anchor's video-call screen on top of AbsVideoChatActivity. It supplies two pages, an
 * EmptyFragment and an AnchorCoverFragment. When the video view appears, it swaps the video
 * windows and schedules a one-off waiting hint. When chatCallEndLiveData emits, it opens
 * LiverEndActivity with the peer id and the anchor's own uid, nickname and avatar, then finishes.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.video.liver

import android.arch.lifecycle.Observer
import android.support.v4.app.Fragment

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dramevik.chat.R
import com.dramevik.chat.peiliao.avtivity.call.LiverEndActivity
import com.dramevik.chat.peiliao.avtivity.call.room.video.asb.AbsVideoChatActivity
import com.dramevik.chat.peiliao.avtivity.call.room.vm.AnchorVchatRoomVm
import com.dramevik.chat.peiliao.ext.showAsToast
import com.dramevik.chat.peiliao.fragment.EmptyFragment
import com.dramevik.chat.peiliao.mgr.UserInfoMannager

@NBSInstrumented
class AnchorVideoChatActivity : AbsVideoChatActivity<AnchorVchatRoomVm>() {
    /**
     * The list is built once for each activity instance, so every createFragments call returns the
     * same two fragment objects in the same order.
     */
    private val fragments = listOf<Fragment>(
        EmptyFragment(),
        AnchorCoverFragment()
    )

    override fun createFragments(): List<Fragment> {
        return fragments
    }

    override fun showVideoView() {
        super.showVideoView()
        // The windows are swapped only after the base showVideoView has run.
        swapVideoWindows()
        // Remind the anchor if the call is still in its initial state after 3 seconds
        uiHandler.postDelayed({
            // callState is read when the delayed runnable fires, not when it is posted. Any
            // nonzero state by then skips the toast.
            if(mViewModel.callState == 0){
                getString(R.string.chat_waiting).showAsToast()
            }
        }, 3000)
    }

    override fun initData() {
        super.initData()
        // The Boolean payload is ignored, so any emission, true or false, ends the call screen.
        mViewModel.chatCallEndLiveData.observe(this, Observer<Boolean> {
            LiverEndActivity.start(
                this,
                mViewModel.peerId,
                UserInfoMannager.instance.uid, UserInfoMannager.instance.nickname,
                this.mViewModel.flag, UserInfoMannager.instance.avatar, false
            )
            // finish runs after the end activity is started, so the end screen takes the place of
            // this one.
            finish()
        })
    }

}
