/*
 * Binds anchor cards on the home list: cover, city, name, signature, price, a voice-clip button
 * and an online-status badge. The companion field selectedAudioPath records the clip now playing
 * and is shared by every row. A rebound row therefore shows its voice button as selected only when
 * its clip is that one. Tapping an unselected button plays the clip through PlayEngine, whose
 * callbacks count down the remaining seconds and later restore the button. Tapping a selected
 * button stops playback. The view's tag holds the clip path, so callbacks from a recycled row
 * leave the view alone once it shows another anchor.
 */
package com.dramevik.chat.peiliao.home

import android.media.MediaPlayer

import cn.qssq666.voiceutil.PlayEngine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevik.chat.R
import com.dramevik.chat.peiliao.model.GirlsModel
import com.dramevik.chat.utils.Gilde.GlideHelper
import kotlinx.android.synthetic.main.item_girls.view.*

class HomeAnchorAdapter : BaseQuickAdapter<GirlsModel, BaseViewHolder>(R.layout.item_girls, mutableListOf()) {
    companion object {
        // 当前正在播放的语音地址
        var selectedAudioPath : String = ""
    }

    override fun convert(helper: BaseViewHolder, item: GirlsModel) {
        GlideHelper.loadRoundedImage(helper.itemView.ivCover, item.pic , 6)
        helper.itemView.tvAddress.text = item.city
        helper.itemView.tvName.text = item.nickname

        helper.itemView.tvSign.text = item.sign

        // An anchor without audio has a null path, which never equals the non-null
        // selectedAudioPath, so its button stays unselected.
        if (selectedAudioPath == item.audio?.path) {
            helper.itemView.tvVoice.isSelected = true
        } else {
            helper.itemView.tvVoice.isSelected = false
        }
        helper.itemView.tvVoice.text = "${item.audio?.time}″"
        // The listener callbacks compare this tag with their own clip path before touching the
        // view.
        helper.itemView.tvVoice.tag = item.audio?.path
        helper.itemView.tvAnchorPrice.text = String.format(mContext.getString(R.string.str_anchor_price), item.price.toString())

        helper.itemView.tvVoice.setOnClickListener {
            val tv = helper.itemView.tvVoice

            if (!tv.isSelected) {
                PlayEngine.play(item.audio!!.path, null, object : PlayEngine.PlayListener{
                    // Set once playback stops, so a late progress callback cannot overwrite the
                    // duration text restored in onPlayStop.
                    var finished = false
                    override fun onBufferingUpdate(player: MediaPlayer?, percent: Int) {

                    }

                    override fun onPlayProgress(position: Int, duration: Int) {
                        if(!finished && tv.tag == item.audio?.path){
                            // Integer division gives whole seconds left; if both values are in
                            // milliseconds, 15000 and 4200 give 10800 / 1000 = 10.
                            tv.text = "${(duration-position)/1000}″"
                        }
                    }


                    override fun onPlayStart(autoFinish: Boolean) {
                        finished =false
                        // Recording the path here lets rows bound later mark this clip's button as
                        // selected.
                        selectedAudioPath = item.audio!!.path!!
                        if (tv.tag == item.audio?.path) tv.isSelected = true
                    }

                    override fun onPlayStop(code: Int, error: Boolean) {
                        finished = true
                        selectedAudioPath = ""
                        // The text and selection are reset only while the view still shows this
                        // clip; selectedAudioPath is cleared in either case.
                        if (tv.tag == item.audio?.path) {
                            tv.text = "${item.audio?.time}″"
                            tv.isSelected = false
                        }
                    }

                })
            } else {
                // A tap on the selected button stops playback instead of starting the clip again.
                PlayEngine.stop()
            }
        }

        // Do-not-disturb takes priority, and the return skips the status badge below.
        if (item.is_disturb == "1") { //1免扰
            helper.itemView.vOnlineStatus.background = mContext.resources.getDrawable(R.drawable.shape_ffbd2f)
            helper.itemView.tvUserOnlineStatus.text = mContext.getString(R.string.str_disturb)
            return
        }

        // 主播在线状态
        when (item.status) {
            "1" -> { // 0离线,1在线,2忙线
                helper.itemView.vOnlineStatus.background = mContext.resources.getDrawable(R.drawable.shape_15b14c_9radius)
                helper.itemView.tvUserOnlineStatus.text = mContext.getString(R.string.online)
            }
            "2" -> {
                helper.itemView.vOnlineStatus.background = mContext.resources.getDrawable(R.drawable.shape_fe4c43_9radius)
                helper.itemView.tvUserOnlineStatus.text = mContext.getString(R.string.busy)
            }
            else -> {
                // Any status other than 1 or 2, including null, is shown as offline.
                helper.itemView.vOnlineStatus.background = mContext.resources.getDrawable(R.drawable.shape_d0d0d0_9radius)
                helper.itemView.tvUserOnlineStatus.text = mContext.getString(R.string.offline)
            }
        }
    }
}
