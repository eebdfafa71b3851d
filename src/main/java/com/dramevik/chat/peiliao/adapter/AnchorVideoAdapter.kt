/*
 * Binds AnchorInfo.VideosBean items to item_anchor_video, showing each video's cover_path image.
 * It uses the same pay and buy rule as the photo adapter.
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

class AnchorVideoAdapter(context: Context, datas: MutableList<AnchorInfo.VideosBean>)
    : CommonAdapter<AnchorInfo.VideosBean>(context, R.layout.item_anchor_video, datas) {

    override fun convert(holder: ViewHolder, data: AnchorInfo.VideosBean, position: Int) {
        // Locked only when is_pay is 1 and is_buy is 0; any other values show the plain cover. The
        // safe call skips the lock icon when the layout has no ivLocked.
        if (data.is_pay == 1){
            if (data.is_buy == 0){
                holder.itemView.findViewById<ImageView>(R.id.ivLocked)?.visibility = View.VISIBLE
                GlideHelper.loadLockedImage(holder.itemView.findViewById<ImageView>(R.id.ivAnchorVideoCover), data.cover_path, 11)
            }else{
                holder.itemView.findViewById<ImageView>(R.id.ivLocked)?.visibility = View.GONE
                GlideHelper.loadImage(holder.itemView.findViewById<ImageView>(R.id.ivAnchorVideoCover), data.cover_path)
            }
        }else{
            holder.itemView.findViewById<ImageView>(R.id.ivLocked)?.visibility = View.GONE
            GlideHelper.loadImage(holder.itemView.findViewById<ImageView>(R.id.ivAnchorVideoCover), data.cover_path)
        }
    }
}
