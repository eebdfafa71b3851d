/*
 * Bottom dialog that shows the peer user's profile from the AbsVideoRoomVm view model. initViews
 * reads viewModel.peerUserInfo to fill the avatar, following and fan counts, and name, and styles
 * the follow button from isIs_follow. A click asks the view model to follow or unfollow. The
 * button is restyled only through the followPeerUserLiveData observer set up in initData.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.view

import com.dramevik.chat.peiliao.ext.requireView
import android.arch.lifecycle.Observer
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.quararen.idialog.gravity.GravityEnum
import com.dramevik.chat.R
import com.dramevik.chat.base.BaseVmDialogFragment
import com.dramevik.chat.peiliao.avtivity.call.room.vm.AbsVideoRoomVm
import com.dramevik.chat.utils.Gilde.GlideHelper

class RoomUInfoFragmengDailog : BaseVmDialogFragment<AbsVideoRoomVm>() {

    /**
     * Set at construction, so the dialog always opens anchored to the bottom.
     */
    init {
        setGravity(GravityEnum.Bottom)
    }

    override fun initViews() {
        val anchorInfo = viewModel.peerUserInfo

        GlideHelper.loadAvatar(
            requireView().findViewById<ImageView>(R.id.iv_avatar),
            anchorInfo.profile.avatar
        )

        // The string resource is the format pattern, with the concern count as its only argument.
        val concern = String.format(getString(R.string.follwer), anchorInfo.profile.concern)
        val tvConcern = requireView().findViewById<TextView>(R.id.tv_concern)
        tvConcern.text = concern


        // Same pattern for the fan count, using the fans resource.
        val fans = String.format(getString(R.string.fanser), anchorInfo.profile.fans)
        val tvFans = requireView().findViewById<TextView>(R.id.tv_fans)
        tvFans.text = fans

        val tvName = requireView().findViewById<TextView>(R.id.tv_name)
        tvName.text = anchorInfo.profile.nickname

        // Despite its name, initViewModel only styles the button as already followed.
        if (anchorInfo.isIs_follow) {
            initViewModel()
        } else {
            showFollowButton()
        }

        requireView().findViewById<Button>(R.id.btn_concern)
            .setOnClickListener {
                // Reads isIs_follow on the object captured in initViews at click time: followed
                // means follow(false), otherwise follow(true). The button itself is not restyled
                // here.
                if (anchorInfo.isIs_follow) {
                    viewModel.follow(false)
                } else {
                    viewModel.follow(true)
                }
            }
    }

    /**
     * Followed style: followed text, grey text color and grey background.
     */
    private fun initViewModel() {
        requireView().findViewById<Button>(R.id.btn_concern)
            .text = getString(R.string.str_followed)
        requireView().findViewById<Button>(R.id.btn_concern)
            .setTextColor(resources.getColor(R.color.color_adadad))
        requireView().findViewById<Button>(R.id.btn_concern)
            .setBackgroundResource(R.drawable.liver_grey_back)
    }

    /**
     * Not-followed style: follow text, white text and the concern background.
     */
    private fun showFollowButton() {
        requireView().findViewById<Button>(R.id.btn_concern)
            .text = getString(R.string.str_follow)
        requireView().findViewById<Button>(R.id.btn_concern)
            .setTextColor(resources.getColor(R.color.white))
        requireView().findViewById<Button>(R.id.btn_concern)
            .setBackgroundResource(R.drawable.liver_concern_back)
    }

    override fun initData() {
        // Bound to this fragment's lifecycle; a null value throws because of the non-null
        // assertion.
        viewModel.followPeerUserLiveData.observe(this, Observer {
            if (it!!) {
                initViewModel()
            } else {
                showFollowButton()
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.dialog_liver_info


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun isSharedViewModel(): Boolean {
        return true
    }

}
