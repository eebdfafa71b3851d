/*
 * Shows one anchor's profile for the uid given in the intent. initData asks the view model for the
 * profile; the answer comes back through uInfoLivedata into showInfo, which fills the header and
 * keeps the AnchorInfo that share and the call button use. The follow button's selected state
 * doubles as the current follow state: showFollow writes it and changeFollow reads it. The four
 * pages are built once and switched by swiping or by tapping their tabs.
 */
package com.dramevik.chat.peiliao.avtivity.anchorinfo

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseVmActivity
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.peiliao.avtivity.ReportActivity
import com.dramevik.chat.peiliao.avtivity.call.room.video.asb.AbsVideoChatActivity
import com.dramevik.chat.peiliao.fragment.AnchorBitMapShareDialog
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.peiliao.view.AnchorShareVeiew
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.utils.ToastUtils
import com.telmevik.web.handle.HttpBusinessCallback
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * An anchor's profile: header (cover, name, counts, follow, share, report, call) over four pages
 * (info, photos, videos, moments).
 */
class AnchorInfoActivity : BaseVmActivity<AnchorInfoViewModel>() {

    /**
     * Read while initView2 builds the pages. Because it is lateinit, reading it before initData
     * sets it throws.
     */
    private lateinit var anchorUid: String
    private var pubId = ""
    /**
     * Only startWithNewFlag sets this; the other start methods leave it false.
     */
    private var isNew = false
    /**
     * Null until the first profile arrives. share does nothing while it is null, and the call is
     * started with it as it stands.
     */
    private var anchorInfo: AnchorInfo? = null

    override fun getLayoutId() = R.layout.activity_anchor_info

    override fun initData() {
        anchorUid = intent.getStringExtra(KEY_UID) ?: ""
        pubId = intent.getStringExtra(KEY_PUB_ID) ?: ""
        isNew = intent.getBooleanExtra(KEY_IS_NEW, false)
        // The answer arrives later through uInfoLivedata, which initView2 observes.
        viewModel.getProfileHomePage(anchorUid, isNew)
    }

    override fun initView2() {
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        // Page i belongs to tabs[i], so the pager index and the tab index are the same number.
        val pages = listOf<Fragment>(AnchorPersonFragment.newInstance(anchorUid, isNew),
                AnchorDetailFragment.newInstance(AnchorDetailFragment.photoTypeCode, anchorUid),
                AnchorDetailFragment.newInstance(AnchorDetailFragment.videoTypeCode, anchorUid),
                AnchorDetailFragment.newInstance(AnchorDetailFragment.circleTypeCode, anchorUid))
        val tabs = listOf<TextView>(findViewById(R.id.tabInfo), findViewById(R.id.tabPhoto),
                findViewById(R.id.tabVideo), findViewById(R.id.tabCircle))
        val pager = findViewById<ViewPager>(R.id.vpAnchorInfo)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int) = pages[position]
            override fun getCount() = pages.size
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Leaves only the tab of the shown page selected, whether the page came by swipe
                // or by tap.
                tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
            }
        })
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { pager.currentItem = index } }
        // ViewPager does not call onPageSelected for the page it starts on, so the first tab is
        // marked by hand.
        tabs[0].isSelected = true

        viewModel.uInfoLivedata.observe(this, Observer<AnchorInfo> { info ->
            if (info != null) showInfo(info)
        })
        viewModel.getShareQrcodeLiveData.observe(this, Observer {
            if (it != null) findViewById<AnchorShareVeiew>(R.id.anchorShareView).setRqCode(it.shareQrCode)
        })
        // The button itself is passed because its isSelected is the follow state to flip.
        findViewById<View>(R.id.btnFollow).setOnClickListener { changeFollow(it) }
        findViewById<View>(R.id.ivShare).setOnClickListener { share() }
        findViewById<View>(R.id.ivReport).setOnClickListener { ReportActivity.start(this, anchorUid) }
        findViewById<View>(R.id.btnCall).setOnClickListener {
            // Calling your own profile is refused with a toast.
            if (anchorUid == UserInfoMannager.uid) {
                ToastUtils.show(this, getString(R.string.tip_can_not_call_self))
            } else {
                AbsVideoChatActivity.start(this, anchorUid, pubId, true, anchorInfo)
            }
        }
    }

    private fun showInfo(info: AnchorInfo) {
        anchorInfo = info
        GlideHelper.loadImage(findViewById<ImageView>(R.id.ivCover), info.profile.cover, R.drawable.default_cover)
        findViewById<TextView>(R.id.tvName).text = info.profile.nickname
        findViewById<TextView>(R.id.tvId).text = "ID ${info.profile.uid}"
        findViewById<TextView>(R.id.tvFans).text = String.format(getString(R.string.fanser), info.profile.fans.toString())
        findViewById<TextView>(R.id.tvConcern).text = String.format(getString(R.string.follwer), info.profile.concern.toString())
        showFollow(info.isIs_follow)
        findViewById<AnchorShareVeiew>(R.id.anchorShareView).setDate(info)
    }

    private fun showFollow(follow: Boolean) {
        val btnFollow = findViewById<TextView>(R.id.btnFollow)
        // isSelected is both the button's look and the stored state that changeFollow reads.
        btnFollow.isSelected = follow
        btnFollow.setText(if (follow) R.string.str_followed else R.string.str_follow)
    }

    /**
     * followUser follows and unfollowUser unfollows; the button changes only on code 200.
     */
    private fun changeFollow(view: View) {
        // The wanted state is the opposite of the shown one. A selected (followed) button gives
        // false, and so an unfollowUser request.
        val follow = !view.isSelected
        val callback = object : HttpBusinessCallback() {
            override fun onSuccess(response: String) {
                super.onSuccess(response)
                // optString gives "200" for a numeric or a string 200 alike. Any other or missing
                // code counts as a failure and leaves the button as it was.
                val ok = JSONObject(response).optString("code") == "200"
                // View changes and the toast are posted to the UI thread.
                runOnUiThread {
                    if (ok) {
                        // Keeps the stored profile in step, since it is later handed to the video
                        // call.
                        anchorInfo?.setIs_follow(follow)
                        showFollow(follow)
                    }
                    // Picks one of four toasts: success or failure, each for follow or unfollow.
                    ToastUtils.show(this@AnchorInfoActivity, getString(if (ok) {
                        if (follow) R.string.tip_focus_success else R.string.tip_focus_cancel
                    } else {
                        if (follow) R.string.tip_focus_failed else R.string.tip_focus_cancel_failed
                    }))
                }
            }
        }
        if (follow) {
            HttpAction.getInstance().followUser(UserInfoMannager.uid, anchorUid, callback)
        } else {
            HttpAction.getInstance().unfollowUser(UserInfoMannager.uid, anchorUid, callback)
        }
    }

    /**
     * Draws the share card to a file in the cache folder and offers it to the share sheet.
     */
    private fun share() {
        if (anchorInfo == null) return
        val card = findViewById<AnchorShareVeiew>(R.id.anchorShareView)
        // Measures the card at a fixed 720 px width and its own natural height, then lays it out
        // at the origin, so it can be drawn to the bitmap directly.
        card.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        card.layout(0, 0, card.measuredWidth, card.measuredHeight)
        // Bitmap.createBitmap rejects a zero height, so an empty card still gets a 1 px bitmap.
        val bitmap = Bitmap.createBitmap(card.measuredWidth, Math.max(card.measuredHeight, 1), Bitmap.Config.ARGB_8888)
        card.draw(Canvas(bitmap))
        // One file per anchor, overwritten by each share of the same anchor.
        val file = File(cacheDir, "anchor_share_$anchorUid.png")
        // use closes the stream even when compress throws; PNG ignores the quality value.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dialog = AnchorBitMapShareDialog()
        // The dialog gets the image as a path through this function.
        dialog.shareImgFunc = AnchorBitMapShareDialog.ShareImgStrFunc { file.absolutePath }
        dialog.show(supportFragmentManager, "AnchorBitMapShareDialog")
    }

    companion object {
        private const val KEY_UID = "uid"
        private const val KEY_PUB_ID = "pubId"
        private const val KEY_IS_NEW = "isNew"

        @JvmStatic
        fun start(context: Context, uid: String) {
            start(context, uid, "")
        }

        @JvmStatic
        fun start(context: Context, uid: String, pubId: String?) {
            // A null pubId is stored as an empty string. isNew is not put, so it reads false.
            context.startActivity(Intent(context, AnchorInfoActivity::class.java)
                    .putExtra(KEY_UID, uid).putExtra(KEY_PUB_ID, pubId ?: ""))
        }

        @JvmStatic
        fun startWithNewFlag(context: Context, uid: String, isNew: Boolean) {
            // No pubId is put here, so initData reads it as an empty string.
            context.startActivity(Intent(context, AnchorInfoActivity::class.java)
                    .putExtra(KEY_UID, uid).putExtra(KEY_IS_NEW, isNew))
        }
    }
}
