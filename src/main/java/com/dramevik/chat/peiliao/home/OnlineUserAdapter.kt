/*
 * Binds each UsersModel to a grid cell that shows an avatar, a nickname and an optional membership
 * badge, and sends taps on the cell, the private-chat button and the call button to the one
 * listener stored through setListener. Until setListener is called, listener is null and every tap
 * is ignored. The cell background cycles through four drawables based on the holder's layout
 * position, so neighbouring cells alternate styles.
 */
package com.dramevik.chat.peiliao.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevik.chat.R
import com.dramevik.chat.peiliao.model.UsersModel
import com.dramevik.chat.utils.Gilde.GlideHelper

class OnlineUserAdapter :
    BaseQuickAdapter<UsersModel, BaseViewHolder>(R.layout.griditem_online_user, mutableListOf()) {


    private var listener: anchorClickListener? = null

    fun setListener(listener: anchorClickListener) {
        this.listener = listener
    }

    override fun convert(viewHolder: BaseViewHolder, item: UsersModel) {
        val rlUserBg = viewHolder.getView<View>(R.id.rl_user_bg)
        val ivUserHead = viewHolder.getView<ImageView>(R.id.iv_user_head)
        val tvUserName = viewHolder.getView<TextView>(R.id.tv_user_name)
        val ivUserMember = viewHolder.getView<ImageView>(R.id.iv_user_member)
        val tvUserPrivateChat = viewHolder.getView<TextView>(R.id.tv_user_private_chat)
        val tvUserCall = viewHolder.getView<TextView>(R.id.tv_user_call)
        GlideHelper.loadImage(ivUserHead, item.avatar)
        tvUserName.text = item.nickname
        // The badge is hidden first because recycled holders can still show the badge of a
        // previous item; only member_level 1 (gold) and 2 (platinum) make it visible again.
        ivUserMember.visibility = View.GONE
        if (1 == item.member_level) {
            ivUserMember.visibility = View.VISIBLE
            ivUserMember.setImageResource(R.drawable.ic_online_gold)
        } else if (2 == item.member_level) {
            ivUserMember.visibility = View.VISIBLE
            ivUserMember.setImageResource(R.drawable.ic_online_platinum)
        }
        tvUserPrivateChat.setOnClickListener {
            listener?.onPrivateChat(item)
        }
        tvUserCall.setOnClickListener {
            listener?.onCall(item)
        }

        // The position is read at bind time, so the background follows the cell's place in the
        // grid rather than the data item.
        val layoutPosition = viewHolder.layoutPosition
        applyBackgroundByPosition(layoutPosition, rlUserBg)

        rlUserBg.setOnClickListener {
            listener?.onItemClick(item);
        }
    }

    // 根据位置设置背景
    private fun applyBackgroundByPosition(position: Int, view: View) {
        // For example, position 5 gives 5 % 4 = 1 and uses ic_home_usr1, while position 0 and
        // position 4 both give 0 and use ic_home_usr4.
        when (position % 4) {  // 四个样式循环
            1 -> view.setBackgroundResource(R.drawable.ic_home_usr1)
            2 -> view.setBackgroundResource(R.drawable.ic_home_usr2)
            3 -> view.setBackgroundResource(R.drawable.ic_home_usr3)
            0 -> view.setBackgroundResource(R.drawable.ic_home_usr4)
        }
    }

    /**
     * Each callback receives the UsersModel bound to the tapped cell.
     */
    interface anchorClickListener {
        fun onItemClick(item: UsersModel)
        fun onPrivateChat(item: UsersModel)
        fun onCall(item: UsersModel)
    }
}
