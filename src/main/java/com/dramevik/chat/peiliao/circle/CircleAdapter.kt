/*
 * Binds feed posts into list rows: it shows or hides the action buttons, fills in author, time,
 * follow state and text, and lays out the attached media. A post with several resources gets a
 * nested three-column grid with its own adapter. A post with one resource gets a single image
 * sized by its aspect ratio. Tapping any media builds a list of video or photo entries and opens
 * the matching viewer activity for a result. Liao taps go to liaoClickListener, while the other
 * buttons are registered as child clicks of the base adapter.
 */
package com.dramevik.chat.peiliao.circle

import android.app.Activity
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.dramevik.chat.R
import com.dramevik.chat.peiliao.avtivity.PhotoListActivity
import com.dramevik.chat.peiliao.avtivity.VideoListActivity
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.peiliao.model.CircleModel
import com.dramevik.chat.peiliao.model.VideoListItem
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.utils.ScreenUtils
import com.dramevik.chat.fragment.privateChat.TimeUtil
import kotlinx.android.synthetic.main.item_circle.view.*
import kotlinx.android.synthetic.main.item_circle_media_img_video.view.*
import java.util.Date

/**
 * uid selects the page mode: null or empty is a general feed, the current user's uid is their own
 * page, and any other value is someone else's page. The default is an empty string, so the feed
 * mode applies unless a uid is passed.
 */
class CircleAdapter(private val uid: String? = "") : BaseQuickAdapter<CircleModel, BaseViewHolder>(R.layout.item_circle, arrayListOf()) {
    /**
     * Receives the row's index (looked up through data.indexOf at tap time, so -1 if the post has
     * since left the list), the tapped view (ivLiao or tvLiao), and that row's liaoSvgView. While
     * null, liao taps do nothing.
     */
    var liaoClickListener: ((Int, v: View, liaoSvgView: SVGAImageView) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, item: CircleModel) {

        // Feed mode shows follow and the liao icon and hides delete; tvMsg and vFree4Liao then
        // depend only on the user type below.
        if (TextUtils.isEmpty(uid)) {
            helper.itemView.btnFollow.visibility = View.VISIBLE
            helper.itemView.tvLiao.visibility = View.GONE
            helper.itemView.ivLiao.visibility = View.VISIBLE
            helper.itemView.tvDelete.visibility = View.GONE
            helper.itemView.vFree4Liao.visibility = View.GONE
            val userInfo = UserInfoMannager.instance.getUserInfo()
            // Only a logged-in user whose user_type is 1 gets tvMsg and vFree4Liao, so the GONE
            // set for vFree4Liao just above is overridden in that case.
            if (userInfo != null && userInfo.user_type == 1) {
                helper.itemView.tvMsg.visibility = View.VISIBLE
                helper.itemView.vFree4Liao.visibility = View.VISIBLE
            } else {
                helper.itemView.tvMsg.visibility = View.GONE
                helper.itemView.vFree4Liao.visibility = View.GONE
            }
        } else if (uid == UserInfoMannager.instance.uid) {
            helper.itemView.btnFollow.visibility = View.GONE
            helper.itemView.tvLiao.visibility = View.GONE
            helper.itemView.ivLiao.visibility = View.GONE
            helper.itemView.tvMsg.visibility = View.GONE
            helper.itemView.vFree4Liao.visibility = View.GONE
            helper.itemView.tvDelete.visibility = View.VISIBLE
        } else {
            helper.itemView.btnFollow.visibility = View.GONE
            helper.itemView.tvLiao.visibility = View.GONE
            helper.itemView.ivLiao.visibility = View.VISIBLE
            helper.itemView.tvMsg.visibility = View.GONE
            helper.itemView.vFree4Liao.visibility = View.GONE
            helper.itemView.tvDelete.visibility = View.GONE
            val userInfo = UserInfoMannager.instance.getUserInfo()
            if (userInfo != null && userInfo.user_type == 1) {
                helper.itemView.tvMsg.visibility = View.VISIBLE
                helper.itemView.vFree4Liao.visibility = View.VISIBLE
            } else {
                helper.itemView.tvMsg.visibility = View.GONE
                helper.itemView.vFree4Liao.visibility = View.GONE
            }
        }

        // Runs after the mode branches and overrides them for the current user's own posts in any
        // mode. btnFollow becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        // vFree4Liao keeps whatever the mode branch set.
        if (item.uid == UserInfoMannager.instance.uid) {
            helper.itemView.btnFollow.visibility = View.INVISIBLE
            helper.itemView.tvLiao.visibility = View.GONE
            helper.itemView.ivLiao.visibility = View.GONE
            helper.itemView.tvMsg.visibility = View.GONE
            helper.itemView.tvDelete.visibility = View.VISIBLE
        }

        GlideHelper.loadAvatar(helper.itemView.ivAvatar, item.avatar)
        helper.itemView.tvName.text = item.nickname
        // These ids go to the base adapter's child-click callback, which the owner of the adapter
        // handles.
        helper.addOnClickListener(R.id.ivAvatar)
        helper.addOnClickListener(R.id.btnFollow)
        helper.addOnClickListener(R.id.tvLiao)
        helper.addOnClickListener(R.id.tvMsg)
        helper.addOnClickListener(R.id.tvDelete)
        // isIs_pull true selects tvLiao and shows ic_liao_n, and false shows ic_liao_s, so both
        // liao controls reflect the same flag.
        helper.itemView.tvLiao.isSelected = item.isIs_pull
        helper.itemView.ivLiao.setImageResource(if (item.isIs_pull) R.drawable.ic_liao_n else R.drawable.ic_liao_s)
        // The index is looked up when the tap happens, not at bind time, so it stays right after
        // rows are inserted or removed without a rebind.
        helper.itemView.ivLiao.setOnClickListener { v ->
            liaoClickListener?.invoke(data.indexOf(item), v, helper.itemView.liaoSvgView)
        }
        helper.itemView.tvLiao.setOnClickListener { v ->
            liaoClickListener?.invoke(data.indexOf(item), v, helper.itemView.liaoSvgView)
        }
        if (!TextUtils.isEmpty(item.init_time)) {
            // init_time holds seconds as a decimal string, which TimeUtil.formatTime takes as they
            // are. A non-numeric value makes toLong
            // throw.
            helper.itemView.tvTime.text = TimeUtil.formatTime(item.init_time.toLong())
        }
        helper.itemView.btnFollow.isSelected = item.isIs_follow
        // The selected state and the label both follow isIs_follow, so a follow toggle only needs
        // the flag changed and the row rebound.
        if (item.isIs_follow) {
            helper.itemView.btnFollow.text = mContext.getString(R.string.str_followed)
        } else {
            helper.itemView.btnFollow.text = mContext.getString(R.string.str_follow)
        }

        // Both branches assign the text, so a recycled row never shows the previous post's
        // content, even while hidden.
        if (!TextUtils.isEmpty(item.content)) {
            helper.itemView.tvContent.visibility = View.VISIBLE
            helper.itemView.tvContent.text = item.content
        } else {
            helper.itemView.tvContent.visibility = View.GONE
            helper.itemView.tvContent.text = item.content
        }
        // Types 2 and 4 are the ones treated as video both here and in the click handlers, and all
        // other values are treated as photos.
        when (item.type.toInt()) {
            2, 4 -> helper.itemView.ivPlay.visibility = View.VISIBLE
            else -> helper.itemView.ivPlay.visibility = View.GONE
        }
        // isLocked only affects how a single resource is loaded. Grid cells are always loaded
        // through GlideHelper.loadImage.
        var isLocked = false
        // Content counts as locked only when it is marked locked and has not been bought. Locked
        // single media is loaded with GlideHelper.loadLockedImage and 11 instead of GlideHelper.loadImage.
        if (item.isIs_lock && !item.isIs_buy) {
            helper.itemView.ivTag.visibility = View.VISIBLE
            isLocked = true
        } else {
            helper.itemView.ivTag.visibility = View.GONE
        }
        // The resource count picks the layout: more than one uses the grid, exactly one uses the
        // flImgWap image, and zero hides both.
        if (item.res_contents.isNotEmpty()) {
            if (item.res_contents.size > 1) {
                helper.itemView.flImgWap.visibility = View.GONE
                helper.itemView.recycler.visibility = View.VISIBLE
                helper.itemView.recycler.isNestedScrollingEnabled = false
                // The layout manager and decoration are created only while the row's RecyclerView
                // has no adapter, and the grid adapter is also rebuilt when it belongs to another
                // post. Adding the decoration only at first creation keeps spacing from stacking
                // on each rebind. Every bind swaps the list through setNewData.
                if (helper.itemView.recycler.adapter == null) {
                    helper.itemView.recycler.layoutManager = GridLayoutManager(mContext, 3)
                    var type = item.type.toInt()
                    val adapter = MeadiaContentAdapter(item, type)
                    helper.itemView.recycler.adapter = adapter
                    helper.itemView.recycler.addItemDecoration(GridThreeItemDecoration())
                } else if ((helper.itemView.recycler.adapter as MeadiaContentAdapter).circleModel !== item) {
                    helper.itemView.recycler.adapter = MeadiaContentAdapter(item, item.type.toInt())
                }
                val adapter = helper.itemView.recycler.adapter as MeadiaContentAdapter
                // setNewData replaces the grid's list on every bind, so a reused adapter still
                // shows this post's resources.
                adapter.setNewData(item.res_contents)
            } else {
                // width_height is read as a width-to-height ratio. For example, "1.5" is above 1,
                // which gives the landscape width of 240dp, while "0.75", an empty value or an
                // unparsable one such as "abc" keeps the portrait width of 180dp.
                var isPortrait = true
                val res = item.res_contents[0].width_height
                if (!TextUtils.isEmpty(res)) {
                    try {
                        if (res.toDouble() > 1) {
                            isPortrait = false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // Only the width is changed; the height comes from the item layout.
                val layoutParams = helper.itemView.ivPhoto.layoutParams
                if (isPortrait) {
                    layoutParams.width = ScreenUtils.dip2px(mContext, 180f)
                } else {
                    layoutParams.width = ScreenUtils.dip2px(mContext, 240f)
                }
                helper.itemView.ivPhoto.layoutParams = layoutParams
                helper.itemView.flImgWap.visibility = View.VISIBLE
                helper.itemView.recycler.visibility = View.GONE
                if (isLocked) {
                    GlideHelper.loadLockedImage(helper.itemView.ivPhoto, item.res_contents[0].path, 11)
                } else {
                    GlideHelper.loadImage(helper.itemView.ivPhoto, item.res_contents[0].path)
                }
            }
        } else {
            helper.itemView.flImgWap.visibility = View.GONE
            helper.itemView.recycler.visibility = View.GONE
        }
        // ivPhoto is only visible when the post has exactly one resource, so the viewer gets a
        // one-entry list opened at index 0.
        helper.itemView.ivPhoto.setOnClickListener {
            when (item.type.toInt()) {
                2, 4 -> {
                    val list = ArrayList<VideoListItem>()
                    val videoItem = VideoListItem()
                    videoItem.cover = item.res_contents[0].path
                    // The resource path serves as both cover and url. The post-level buy and lock
                    // flags are written as "1"/"0" strings here, and as 1/0 ints in the photo
                    // branch.
                    videoItem.url = item.res_contents[0].path
                    videoItem.id = item.res_contents[0].id
                    videoItem.is_buy = if (item.isIs_buy) "1" else "0"
                    videoItem.is_pay = if (item.isIs_lock) "1" else "0"
                    videoItem.pay_amount = item.res_contents[0].pay_amount.toString()
                    videoItem.anchorId = item.uid
                    list.add(videoItem)
                    // mContext must be an Activity for this cast to succeed. Both viewers are
                    // started with request code 0x70, here and in the grid adapter.
                    VideoListActivity.startForResult(mContext as Activity, list, 0, 0x70)
                }
                else -> {
                    val list = java.util.ArrayList<AnchorInfo.PhotosBean>()
                    val bean = AnchorInfo.PhotosBean()
                    bean.id = item.res_contents[0].id
                    bean.is_buy = if (item.isIs_buy) 1 else 0
                    bean.is_pay = if (item.isIs_lock) 1 else 0
                    bean.pay_amount = item.res_contents[0].pay_amount.toString()
                    bean.path = item.res_contents[0].path
                    bean.anchorId = item.uid
                    list.add(bean)
                    PhotoListActivity.startForResult(mContext as Activity, list, 0, 0x70)
                }
            }
        }
        // The circle_liaoed_count format string is filled with pull_nums.
        helper.itemView.tvLiaoNumber.text = String.format(mContext.getString(R.string.circle_liaoed_count), item.pull_nums)
    }

    /**
     * Gives grid cells a 1dp spacing value. With column = position % 3, column 0 gets right 1dp,
     * column 1 gets left and right 1dp, and column 2 gets left 1dp. Adjacent cells therefore sit
     * 2dp apart, and the 1dp top and bottom offsets also make 2dp between rows.
     */
    inner class GridThreeItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            // A negative layout position leaves outRect as RecyclerView passed it in.
            if (position < 0) return
            val spacing = ScreenUtils.dip2px(view.context, 1f)

            var left = 0
            var right = 0
            when (position % 3) {
                0 -> right = spacing
                1 -> {
                    left = spacing
                    right = spacing
                }
                else -> left = spacing
            }
            outRect.set(left, spacing, right, spacing)
        }
    }

    /**
     * Keeps the owning post for its lock, buy and uid values, and its type for choosing the
     * viewer. These fields are fixed for the adapter's lifetime, which is why the row adapter is
     * replaced when the post object changes.
     */
    inner class MeadiaContentAdapter(val circleModel: CircleModel, val type: Int) : BaseQuickAdapter<CircleModel.ResContentsBean, BaseViewHolder>(R.layout.item_circle_media_img_video, arrayListOf()) {
        /**
         * Each cell is loaded unlocked, whatever the post's lock state, and a tap sends the viewer
         * every resource in the grid.
         */
        override fun convert(helper: BaseViewHolder, item: CircleModel.ResContentsBean) {
            GlideHelper.loadImage(helper.itemView.ivCover, item.path)
            helper.itemView.ivCover.setOnClickListener {
                when (type) {
                    2, 4 -> {
                        val list = ArrayList<VideoListItem>()
                        // The full list is rebuilt on each tap, and the start index is the tapped
                        // cell. For example, tapping the third of five videos passes five entries
                        // and index 2.
                        for (resBean in data) {
                            val videoItem = VideoListItem()
                            videoItem.cover = resBean.path
                            videoItem.url = resBean.path
                            videoItem.id = resBean.id
                            // The buy and lock flags come from the post, so every entry shares
                            // them, while the id, path and pay_amount come from each resource.
                            videoItem.is_buy = if (circleModel.isIs_buy) "1" else "0"
                            videoItem.is_pay = if (circleModel.isIs_lock) "1" else "0"
                            videoItem.pay_amount = resBean.pay_amount.toString()
                            videoItem.anchorId = circleModel.uid
                            list.add(videoItem)
                        }
                        VideoListActivity.startForResult(mContext as Activity, list, data.indexOf(item), 0x70)
                    }
                    else -> {
                        val list = ArrayList<AnchorInfo.PhotosBean>()
                        // Builds the same per-resource list as the video branch, but as PhotosBean
                        // entries with the flags stored as ints.
                        for (resBean in data) {
                            val bean = AnchorInfo.PhotosBean()
                            bean.id = resBean.id
                            bean.is_buy = if (circleModel.isIs_buy) 1 else 0
                            bean.is_pay = if (circleModel.isIs_lock) 1 else 0
                            bean.pay_amount = resBean.pay_amount.toString()
                            bean.path = resBean.path
                            bean.anchorId = circleModel.uid
                            list.add(bean)
                        }
                        PhotoListActivity.startForResult(mContext as Activity, list, data.indexOf(item), 0x70)
                    }
                }
            }
        }
    }
}
