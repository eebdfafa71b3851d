/*
 * Sets up the anchor's cover overlay for a video call. Each control's click handler either writes
 * a value to a LiveData on the view model (beauty panel, zoom) or calls a helper inherited from
 * the base fragment (gift, private chat, public chat input). The header shows the signed-in user's
 * avatar, nickname and uid from UserInfoMannager. The follow label is always hidden. Two overrides
 * supply the unread badge and the footer layout.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.video.liver

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dramevik.chat.R
import com.dramevik.chat.peiliao.avtivity.call.room.video.asb.AsbVideoChatCoverFragment
import com.dramevik.chat.peiliao.avtivity.call.room.vm.AnchorVchatRoomVm
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.view.MarqueTextView

class AnchorCoverFragment : AsbVideoChatCoverFragment<AnchorVchatRoomVm>() {
    override fun initData() {
        super.initData()
        requireView().findViewById<ImageView>(R.id.ivBeautyClick).setOnClickListener {
            mViewModel.showBeautyLayoutLiveData.value = true
        }
        requireView().findViewById<ImageView>(R.id.ivZoomClick).setOnClickListener {
            mViewModel.toZoomWindowLiveData.value = !requireView().findViewById<ImageView>(R.id.ivZoomClick).isSelected
            requireView().findViewById<ImageView>(R.id.ivZoomClick).isSelected = !requireView().findViewById<ImageView>(R.id.ivZoomClick).isSelected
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
        GlideHelper.loadAvatar(requireView().findViewById<ImageView>(R.id.ivLiverAvatar), UserInfoMannager.instance.avatar)
        requireView().findViewById<MarqueTextView>(R.id.tvLiverName).text =
            UserInfoMannager.instance.nickname
        // The anchor's own header never offers a follow action, so the label is hidden here with
        // no condition.
        requireView().findViewById<TextView>(R.id.tv_concern).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvHostId).text =
            UserInfoMannager.instance.uid
    }

    override fun showUnreadHint(has: Boolean) {
        // The new-message dot is shown only while has is true. It uses GONE rather than INVISIBLE,
        // so it takes no space when hidden.
        requireView().findViewById<ImageView>(R.id.ivNewPot).visibility = if (has) View.VISIBLE else View.GONE
    }

    override fun initFootLayout(footContainer: FrameLayout) {
        // The layout is inflated against the container with attachToRoot false, which gives it the
        // container's layout params. It is then added once by addView; attaching it twice would
        // throw.
        footContainer.addView(layoutInflater.inflate(R.layout.layout_liver_room_footer, footContainer, false))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
