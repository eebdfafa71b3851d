/*
 * Sets up the viewer's cover overlay for a video call. The click wiring matches the anchor side,
 * but the switch button toggles pushStreamLiveData instead of a zoom flag. The header is filled
 * from mViewModel.peerUserInfo: the peer's avatar, nickname and uid. The follow label is shown
 * only when the viewer does not yet follow the peer, and tapping it calls follow. Tapping the
 * avatar opens a RoomUInfoFragmengDailog.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.video.viewer

import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dramevik.chat.R
import com.dramevik.chat.peiliao.avtivity.call.room.video.asb.AsbVideoChatCoverFragment
import com.dramevik.chat.peiliao.avtivity.call.room.view.RoomUInfoFragmengDailog
import com.dramevik.chat.peiliao.avtivity.call.room.vm.ViewerVcRoomVm
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.view.MarqueTextView

class UserCoverFragment : AsbVideoChatCoverFragment<ViewerVcRoomVm>() {
    override fun initData() {
        super.initData()
        requireView().findViewById<ImageView>(R.id.ivBeautyClick).setOnClickListener {
            mViewModel.showBeautyLayoutLiveData.value = true
        }
        requireView().findViewById<CheckedTextView>(R.id.tb_switch_viewer).setOnClickListener {
            mViewModel.pushStreamLiveData.value = !requireView().findViewById<CheckedTextView>(R.id.tb_switch_viewer).isChecked
            requireView().findViewById<CheckedTextView>(R.id.tb_switch_viewer).isChecked = !requireView().findViewById<CheckedTextView>(R.id.tb_switch_viewer).isChecked
        }
        requireView().findViewById<ImageView>(R.id.ivGift).setOnClickListener {
            showGiftDialog()
        }
        requireView().findViewById<ImageView>(R.id.iv_private).setOnClickListener {
            showPrivateChatList()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_public_chat).setOnClickListener {
            showRoomInput()
        }
    }

    override fun initViewModel() {
        // The avatar path uses safe calls, so a null peerUserInfo or profile passes null to
        // loadAvatar. The lines below read peerUserInfo and profile directly, with no such guard.
        GlideHelper.loadAvatar(requireView().findViewById<ImageView>(R.id.ivLiverAvatar), mViewModel.peerUserInfo?.profile?.avatar)
        requireView().findViewById<MarqueTextView>(R.id.tvLiverName).text =
            mViewModel.peerUserInfo.profile.nickname
        // Visibility is decided once, from the follow flag at the time this runs. When the flag is
        // true the label is GONE; when it is false the label is VISIBLE.
        if(mViewModel.peerUserInfo.isIs_follow){
            requireView().findViewById<TextView>(R.id.tv_concern).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tv_concern).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tvHostId).text =
            mViewModel.peerUserInfo.profile.uid
        requireView().findViewById<ImageView>(R.id.ivLiverAvatar).setOnClickListener {
            // The dialog is shown through childFragmentManager, so it belongs to this fragment
            // rather than to the activity.
            RoomUInfoFragmengDailog().showDialog(childFragmentManager)
        }
        requireView().findViewById<TextView>(R.id.tv_concern).setOnClickListener {
            // Passes the opposite of the current follow flag: following (true) calls
            // follow(false).
            mViewModel.follow(!mViewModel.peerUserInfo.isIs_follow)
        }
    }

    override fun showUnreadHint(has: Boolean) {
        // The new-message dot is shown only while has is true. It uses GONE rather than INVISIBLE,
        // so it takes no space when hidden.
        requireView().findViewById<ImageView>(R.id.ivNewPot).visibility = if (has) View.VISIBLE else View.GONE
    }

    override fun initFootLayout(footContainer: FrameLayout) {
        // The layout is inflated with the container for its layout params but not attached, and
        // then added once by addView.
        footContainer.addView(layoutInflater.inflate(R.layout.layout_viewer_room_footer, footContainer, false))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
