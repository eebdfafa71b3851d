/*
 * Binds AnchorInfo.FriendBean items to the item_anchor_video layout. The play icon is hidden for
 * "photo" items, and the cover is loaded through GlideHelper. The locked loader and lock icon are
 * used only when an item is locked and not yet bought.
 */
package com.dramevik.chat.peiliao.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevik.chat.R
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.utils.Gilde.GlideHelper

class AnchorInfoCircleAdapter : BaseQuickAdapter<AnchorInfo.FriendBean, BaseViewHolder>(R.layout.item_anchor_video,
    mutableListOf()) {

    override fun convert(holder: BaseViewHolder, data: AnchorInfo.FriendBean) {
        // Any type other than exactly "photo", including null, shows the play icon.
        if (data.type == "photo") {
            val playImg = holder.itemView.findViewById<ImageView>(R.id.ivPlay)
            playImg.visibility = View.GONE
        } else {
            val playImg = holder.itemView.findViewById<ImageView>(R.id.ivPlay)
            playImg.visibility = View.VISIBLE
        }
        // Locked and bought, or not locked at all, both show the plain cover. Only locked and not
        // bought shows the lock. Every branch sets the visibility, because recycled rows keep the
        // previous state.
        if (data.isIs_lock) {
            if (data.isIs_buy) {
                holder.itemView.findViewById<ImageView>(R.id.ivLocked)?.visibility = View.GONE
                GlideHelper.loadImage(holder.itemView.findViewById<ImageView>(R.id.ivAnchorVideoCover), data.path)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.ivLocked)?.visibility = View.VISIBLE
                GlideHelper.loadLockedImage(holder.itemView.findViewById<ImageView>(R.id.ivAnchorVideoCover), data.path,
                    11)
            }

        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivLocked)?.visibility = View.GONE
            GlideHelper.loadImage(holder.itemView.findViewById<ImageView>(R.id.ivAnchorVideoCover), data.path)
        }
    }
}
