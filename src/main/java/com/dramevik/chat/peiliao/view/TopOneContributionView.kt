/*
 * Header cell for the first-ranked guardian, built the same way as TopContributionView but from
 * its own layout and without cover switching. Construction inflates the layout and leaves the view
 * unclickable. setData fills in the nickname, formatted contribution, avatar and follow state. It
 * then wires avatar and follow clicks to mContributionViewClick, using the model it stored.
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

class TopOneContributionView:BaseContributionView {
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

    fun initView(){
        // attachToRoot is true, so the inflated layout becomes a child of this view and the later
        // findViewById calls on this view find its ids.
        LayoutInflater.from(context).inflate(R.layout.item_top_headview_fans_rank_top1,this,true)
        isClickable = false
    }


    @SuppressLint("SetTextI18n")
    fun setData(guardianModel: GuardianModel) {
        // Each call hides tvEmtyName and sets the view to VISIBLE, so the view is shown from the
        // first setData on, whatever visibility it had before.
        findViewById<TextView>(R.id.tvEmtyName).visibility = View.GONE
        isClickable = true
        mGuardianModel = guardianModel
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTopName).text = guardianModel.nickname
        findViewById<TextView>(R.id.tvTopContribution).text = guardianModel.numval.formatContributionForAnchor()
        GlideHelper.loadImage(findViewById<CircleImageView>(R.id.ivTopAvatar), guardianModel.avatar, R.drawable.default_head)

        findViewById<CircleImageView>(R.id.ivTopAvatar).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {

                if(mGuardianModel==null)
                    return
                mContributionViewClick?.onGuardianClick(mGuardianModel!!)
            }
        })
        // The selected state mirrors isIs_follow. The follow click below sends its inverse, so a
        // selected icon asks for false.
        findViewById<ImageView>(R.id.tvFollow).isSelected = guardianModel.isIs_follow

        findViewById<ImageView>(R.id.tvFollow).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if(mGuardianModel==null)
                    return
                val followIcon =  findViewById<ImageView>(R.id.tvFollow)
                mContributionViewClick?.onGuardianClickWithView(!followIcon.isSelected,mGuardianModel!!,followIcon)
            }
        })
        findViewById<ImageView>(R.id.tvFollow).visibility = View.VISIBLE
    }
}
