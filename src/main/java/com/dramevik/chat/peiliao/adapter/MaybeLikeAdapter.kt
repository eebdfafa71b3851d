/*
 * Binds one suggested-user row. It loads the avatar through GlideHelper with a default circle head
 * as placeholder, fills in city, nickname and signature, and turns the numeric online status into
 * a coloured dot plus a status label.
 */
package com.dramevik.chat.peiliao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevik.chat.R
import com.dramevik.chat.peiliao.model.InterestedModel
import com.dramevik.chat.utils.Gilde.GlideHelper
import kotlinx.android.synthetic.main.maybe_interested_item.view.*

class MaybeLikeAdapter : BaseQuickAdapter<InterestedModel, BaseViewHolder>(R.layout.maybe_interested_item, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: InterestedModel) {

        GlideHelper.loadImage(helper.itemView.ivCover,item.path,R.drawable.default_circle_head)
        helper.itemView.tvAddress.text = item.city
        helper.itemView.tvName.text = item.nickname
        helper.itemView.tvSign.text = item.sign
        // Status is compared as a string, so this works whatever numeric type status has. 1 maps
        // to online and 2 to busy, each with its own shape. 0 and every other value get the
        // offline shape and text. Each branch sets both the background and the label, so a
        // recycled row never keeps the previous user's status.
        when (item.status.toString()){
            "0"->{
                helper.itemView.vOnlineStatus.background = mContext.resources.getDrawable(R.drawable.shape_d0d0d0_9radius)
                helper.itemView.tvUserOnlineStatus.text = mContext.getString(R.string.offline)
            }
            "1"->{
                helper.itemView.vOnlineStatus.background = mContext.resources.getDrawable(R.drawable.shape_15b14c_9radius)
                helper.itemView.tvUserOnlineStatus.text = mContext.getString(R.string.online)
            }
            "2"->{
                helper.itemView.vOnlineStatus.background = mContext.resources.getDrawable(R.drawable.shape_fe4c43_9radius)
                helper.itemView.tvUserOnlineStatus.text = mContext.getString(R.string.busy)
            }
            else->{
                helper.itemView.vOnlineStatus.background = mContext.resources.getDrawable(R.drawable.shape_d0d0d0_9radius)
                helper.itemView.tvUserOnlineStatus.text = mContext.getString(R.string.offline)
            }
        }
    }
}
