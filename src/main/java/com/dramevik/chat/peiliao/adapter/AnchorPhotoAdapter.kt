/*
 * Binds AnchorInfo.PhotosBean items to item_anchor_photo, loading each photo through GlideHelper.
 * The lock icon and locked loader appear only for paid photos that have not been bought.
 */
package com.dramevik.chat.peiliao.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.dramevik.chat.R
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class AnchorPhotoAdapter(context: Context, datas: MutableList<AnchorInfo.PhotosBean>)
    : CommonAdapter<AnchorInfo.PhotosBean>(context, R.layout.item_anchor_photo, datas) {

    override fun convert(holder: ViewHolder, data: AnchorInfo.PhotosBean, position: Int) {
        // Any is_pay other than 1 counts as free, and any is_buy other than 0 counts as bought.
        // Every branch resets the lock icon's visibility for recycled rows.
        if (data.is_pay == 1){
            if (data.is_buy == 0){
                holder.itemView.findViewById<ImageView>(R.id.ivLocked).visibility = View.VISIBLE
                GlideHelper.loadLockedImage(holder.itemView.findViewById<ImageView>(R.id.ivAnchorPhoto), data.path, 11)
            }else{
                holder.itemView.findViewById<ImageView>(R.id.ivLocked).visibility = View.GONE
                GlideHelper.loadImage(holder.itemView.findViewById<ImageView>(R.id.ivAnchorPhoto), data.path)
            }
        }else{
            holder.itemView.findViewById<ImageView>(R.id.ivLocked).visibility = View.GONE
            GlideHelper.loadImage(holder.itemView.findViewById<ImageView>(R.id.ivAnchorPhoto), data.path)
        }
    }
}
