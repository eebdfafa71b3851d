/*
 * Binds each UsersModel into one item_user_peiliao row. BaseQuickAdapter starts with an empty
 * mutable list and calls convert once per bound position, handing back a row view that may have
 * been used before. Because of that reuse, every optional widget is shown or hidden on each bind,
 * so badges, tags or location from an earlier user never carry over. The avatar is loaded through
 * GlideHelper, with default_circle_head passed as the fallback image.
 */
package com.dramevik.chat.peiliao.home

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevik.chat.R
import com.dramevik.chat.peiliao.model.UsersModel
import com.dramevik.chat.utils.Gilde.GlideHelper
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Explain:陪聊-首页-用户Adapter
 */

class HomeUserAdapter: BaseQuickAdapter<UsersModel, BaseViewHolder>(R.layout.item_user_peiliao, mutableListOf<UsersModel>()) {

    /**
     * Every field is looked up and set on each call. Nothing is cached on the holder, so each
     * branch below must leave its view in a complete state.
     */
    override fun convert(helper: BaseViewHolder, item: UsersModel) {
        helper.itemView.run {
            GlideHelper.loadImage(findViewById<CircleImageView>(R.id.ivAvatar), item.avatar, R.drawable.default_circle_head)
            findViewById<TextView>(R.id.tvUserName).text = item.nickname
            // Age and constellation share one label joined by a middle dot. For example, age 23
            // and constellation Leo display as "23 · Leo".
            findViewById<TextView>(R.id.tvSex).text = "${item.age} · ${item.constellation}"
            // Only member_level 1 (gold) and 2 (platinum) show a badge. Any other value, such as 0
            // or 3, hides it with GONE so it takes no space.
            if (item.member_level == 1) {
                findViewById<ImageView>(R.id.ivUserLevel).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivUserLevel).setImageResource(R.drawable.avatar_icon_gold_n)
            } else if (item.member_level == 2) {
                findViewById<ImageView>(R.id.ivUserLevel).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivUserLevel).setImageResource(R.drawable.avatar_icon_platinum_n)
            } else {
                findViewById<ImageView>(R.id.ivUserLevel).visibility = View.GONE
            }

            // Only the exact string "2" selects the icon_age_g background. Any other value,
            // including an empty string, gets icon_age_n.
            if (item.sex == "2") {
                findViewById<TextView>(R.id.tvSex).background = mContext.resources.getDrawable(R.drawable.icon_age_g)
            } else {
                findViewById<TextView>(R.id.tvSex).background = mContext.resources.getDrawable(R.drawable.icon_age_n)
            }
            // The three tag slots fill in order from tab. With two tags, flowTags and tvTabOne and
            // tvTabTwo are shown and tvTabThree is hidden. An empty list hides the whole
            // container, and tags past the third are never displayed.
            if (item.tab.size > 0) {
                findViewById<LinearLayout>(R.id.flowTags).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTabOne).text = item.tab[0]
            } else {
                findViewById<LinearLayout>(R.id.flowTags).visibility = View.GONE
            }
            if (item.tab.size > 1) {
                findViewById<TextView>(R.id.tvTabTwo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTabTwo).text = item.tab[1]
            } else {
                findViewById<TextView>(R.id.tvTabTwo).visibility = View.GONE
            }
            if (item.tab.size > 2) {
                findViewById<TextView>(R.id.tvTabThree).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTabThree).text = item.tab[2]
            } else {
                findViewById<TextView>(R.id.tvTabThree).visibility = View.GONE
            }
            // TextUtils.isEmpty is true for both null and "", so the location is hidden in either
            // case.
            if (!TextUtils.isEmpty(item.city)) {
                findViewById<TextView>(R.id.tvLocation).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLocation).text = item.city
            } else {
                findViewById<TextView>(R.id.tvLocation).visibility = View.GONE
            }
        }
    }
}
