/*
 * Builds the viewer's video-call screen on top of AbsVideoChatActivity. It supplies an
 * EmptyFragment and a UserCoverFragment as its pages. When chatCallEndLiveData emits, it opens
 * ViewerCallEndActivity with the peer's nickname, uid and cover, plus the view model's flag and
 * callState. The observer only starts the end screen.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.video.viewer

import android.arch.lifecycle.Observer
import android.support.v4.app.Fragment

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dramevik.chat.peiliao.avtivity.call.ViewerCallEndActivity
import com.dramevik.chat.peiliao.avtivity.call.room.video.asb.AbsVideoChatActivity
import com.dramevik.chat.peiliao.avtivity.call.room.vm.ViewerVcRoomVm
import com.dramevik.chat.peiliao.fragment.EmptyFragment

@NBSInstrumented
class ViewerVideoChatActivity : AbsVideoChatActivity<ViewerVcRoomVm>() {
    /**
     * The list is built once for each activity instance, so createFragments returns the same
     * fragment objects on every call.
     */
    private val fragments = listOf<Fragment>(
        EmptyFragment(),
        UserCoverFragment()
    )

    override fun createFragments(): List<Fragment> {
        return fragments
    }

    override fun initData() {
        super.initData()
        // The Boolean payload is ignored, so any emission starts the end screen.
        mViewModel.chatCallEndLiveData.observe(this, Observer<Boolean> {
            ViewerCallEndActivity.start(this, mViewModel.peerUserInfo.profile.nickname,
                mViewModel.peerUserInfo.profile.uid,
                mViewModel.peerUserInfo.profile.cover, mViewModel.flag, mViewModel.callState)
        })
    }
}
