/*
 * Fills guardian ranking rows with avatar, nickname, formatted contribution, a rank number and a
 * follow toggle. Taps on the toggle go to followCallBack with the state the user is asking for.
 * The adapter does not change the toggle itself.
 */
package com.dramevik.chat.peiliao.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dramevik.chat.R
import com.dramevik.chat.fragment.privateChat.CircleImageView
import com.dramevik.chat.peiliao.ext.formatContributionForAnchor
import com.dramevik.chat.peiliao.model.GuardianModel
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class GuardianRankAdapter(context: Context, layoutResId: Int,
                          datas: MutableList<GuardianModel>)
    : CommonAdapter<GuardianModel>(context, layoutResId, datas) {

    /**
     * While this is null, follow taps are ignored.
     */
    var followCallBack: FollowCallBack? = null

    override fun convert(holder: ViewHolder, data: GuardianModel, position: Int) {
        GlideHelper.loadImage(holder.itemView.findViewById<CircleImageView>(R.id.ivAvatar), data.avatar, R.drawable.default_head)
        holder.itemView.findViewById<TextView>(R.id.tvName).text = data.nickname
        holder.itemView.findViewById<TextView>(R.id.tvContribution).text = data.numval.formatContributionForAnchor()
        // Numbering starts at position + 2, so the first row reads "2".
        holder.itemView.findViewById<TextView>(R.id.tvTop).text = (position + 2).toString()
        // The selected state mirrors the follow flag and is set again on every bind, so recycled
        // rows stay correct.
        holder.itemView.findViewById<ImageView>(R.id.tvFollow).isSelected = data.isIs_follow
        holder.itemView.findViewById<ImageView>(R.id.tvFollow).setOnClickListener{
            // Passes the negated selection, so tapping a followed row sends false (unfollow). The
            // receiver must update the view or data for the toggle to change.
            followCallBack?.onFollowClick(it, !it.isSelected, data.uid, data)
        }
    }

    /**
     * Implemented by the host to perform the follow or unfollow for the given uid and model.
     */
    interface FollowCallBack{
        fun onFollowClick(view: View, beFollow: Boolean, uid: String, model: GuardianModel)
    }
}
