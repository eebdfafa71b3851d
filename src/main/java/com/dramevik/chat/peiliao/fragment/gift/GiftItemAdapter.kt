/*
 * Binds one gift entry into a cell of the gift panel's grid: GlideHelper loads the gift image, and
 * the gift's name and price strings fill the two text views.
 */
package com.dramevik.chat.peiliao.fragment.gift

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevik.chat.R
import com.dramevik.chat.model.GiftBeen
import com.dramevik.chat.utils.Gilde.GlideHelper
import kotlinx.android.synthetic.main.item_git_pan.view.*

class GiftItemAdapter : BaseQuickAdapter<GiftBeen.GrabsBean, BaseViewHolder>(
    R.layout.item_git_pan,
    mutableListOf()
) {
    // Every field is rewritten on each bind, so a recycled cell keeps nothing from the gift it
    // showed before.
    override fun convert(helper: BaseViewHolder, item: GiftBeen.GrabsBean) {
        GlideHelper.loadImage(helper.itemView.giftImg, item.img)

        helper.itemView.tvName.text = item.grab_name

        helper.itemView.tv_price.text = item.grab_price
    }
}
