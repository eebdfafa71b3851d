/*
 * Header cell for one ranked guardian in a contribution list. Every constructor inflates the
 * layout into this view and leaves it unclickable. setData then fills in the nickname, formatted
 * contribution, avatar and follow state, makes the view clickable and visible, and installs the
 * click handlers. Those handlers read the model stored by setData when they are clicked and
 * forward it to mContributionViewClick. They do nothing while no listener is set. rankTop only
 * swaps the cover image and depends on the layout that initView inflated.
 */
package com.dramevik.chat.peiliao.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dramevik.chat.R
import com.dramevik.chat.fragment.privateChat.CircleImageView
import com.dramevik.chat.peiliao.ext.formatContributionForAnchor
import com.dramevik.chat.peiliao.model.GuardianModel
import com.dramevik.chat.utils.Gilde.GlideHelper

class TopContributionView:BaseContributionView {
    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet,defStyleAttr:Int) : super(context, attributeSet,defStyleAttr){
        initView()
    }
    var mContributionViewClick: OnContributionViewClick?=null
    // 2 shows the silver cover, any other rank the copper one
    var rankTop:Int =2
        set(value) {
            field = value
            if(value==2){
                // This relies on initView having inflated the layout. The initial value 2 is
                // stored without running this setter, so until rankTop is first assigned the cover
                // is whatever the layout itself declares.
                findViewById<ImageView>(R.id.ivTopAvatarCover).setImageResource(R.drawable.ranking_img_sliver)
            }else {
                findViewById<ImageView>(R.id.ivTopAvatarCover).setImageResource(R.drawable.ranking_img_copper)
            }
        }



    fun initView(){
        LayoutInflater.from(context).inflate(R.layout.item_top_headview_fans_rank,this,true)
        // The view stays unclickable until setData supplies a model.
        isClickable = false
    }

    @SuppressLint("SetTextI18n")
    fun setData(guardianModel: GuardianModel) {
        findViewById<TextView>(R.id.tvEmtyName).visibility = View.GONE
        isClickable = true
        mGuardianModel = guardianModel
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTopName).text = guardianModel.nickname
        findViewById<TextView>(R.id.tvTopContribution).text = guardianModel.numval.formatContributionForAnchor()
        GlideHelper.loadImage(findViewById<CircleImageView>(R.id.ivTopAvatar), guardianModel.avatar, R.drawable.default_head)

        // Each setData call replaces the previous listeners. They read mGuardianModel at click
        // time, so they see the model from the latest setData.
        findViewById<CircleImageView>(R.id.ivTopAvatar).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {

                if(mGuardianModel==null)
                    return
                mContributionViewClick?.onGuardianClick(mGuardianModel!!)
            }
        })
        findViewById<ImageView>(R.id.tvFollow).isSelected = guardianModel.isIs_follow

        findViewById<ImageView>(R.id.tvFollow).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if(mGuardianModel==null)
                    return
                val followIcon =  findViewById<ImageView>(R.id.tvFollow)
                // This sends the requested new state, not the current one, so a selected icon
                // sends false. The icon is passed along so the receiver can update it, because
                // this view never toggles it.
                mContributionViewClick?.onGuardianClickWithView(!followIcon.isSelected,mGuardianModel!!,followIcon)
            }
        })
        findViewById<ImageView>(R.id.tvFollow).visibility = View.VISIBLE
    }

}
