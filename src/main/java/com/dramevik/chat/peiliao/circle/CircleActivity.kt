/*
 * Shows a paged feed of timeline posts for everyone, for the current user, or for another user,
 * chosen by the "uid" extra. Users can like, follow, message, delete and unlock posts. initView
 * wires the RecyclerView to CircleAdapter and SmartRefreshHelper. The helper calls fetchCircle
 * with a page index, and fetchCircle sends that page plus the lastId cursor to getTimelineList,
 * then hands the results back to the helper. Item actions call HttpAction; their success callbacks
 * edit CircleModel entries in circleAdapter.data in place and notify only the changed rows.
 * onActivityResult applies results returned by other screens, and the lifecycle overrides report
 * to NBS instrumentation around the superclass calls.
 */
package com.dramevik.chat.peiliao.circle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.galmeto.base.refresh.SmartRefreshHelper
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseActivity
import com.dramevik.chat.activity.PrivateChatActivity
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.PrivateChatListModel
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity
import com.dramevik.chat.peiliao.http.HttpMonitor
import com.dramevik.chat.peiliao.http.showToast
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.CircleModel
import com.dramevik.chat.peiliao.model.CircleResult
import kotlinx.android.synthetic.main.activity_circle.*

@NBSInstrumented
class CircleActivity : BaseActivity() {

    // Empty means the general feed with no user filter; otherwise it holds the user whose posts
    // are listed. It is set from the intent in initView and passed to both the adapter and
    // getTimelineList.
    private var uid = ""



    // Created on first use, which is the first like that succeeds, so feeds that are never liked
    // build no parser.
    private val parser by lazy { SVGAParser(mContext) }
    // Lazy, so the adapter is first built at the recycler_view.adapter assignment in initView,
    // after uid has been read from the intent; touching it earlier would freeze an empty uid into
    // the adapter.
    private val circleAdapter by lazy { CircleAdapter(uid) }
    // Paging cursor from the last response. It is cleared when the first page is requested and
    // replaced after each successful load.
    private var lastId = ""

    // Assigned in initView; fetchCircle and onActivityResult use it, so both rely on initView
    // having run from onCreate first.
    private lateinit var smartRefreshHelper: SmartRefreshHelper<CircleModel>

    // Must run after setContentView, because it reaches views through the synthetic layout
    // properties. It ends by loading the first page.
    private fun initView() {

        intent.getStringExtra("uid")?.let {
            uid = it
        }
        ivCircleCreate.setOnClickListener { showCreatePopup() }

        val layoutManager = CircleLayoutManagerWrap(this)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = circleAdapter
        (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The lambda is the helper's load hook: it receives a page index and must finish by
        // calling onLoadSuccess or onLoadFailed, which fetchCircle does.
        smartRefreshHelper = SmartRefreshHelper<CircleModel>(circleAdapter, recycler_view, refresh_layout, emptyView, 1, true) {
            fetchCircle(it)
        }

        // Likes work one way only: a post whose is_pull is already true sends no request, so
        // tapping twice never sends a second like.
        circleAdapter.liaoClickListener = { position, _, svgImageView ->
            val circleModel = circleAdapter.data[position] as CircleModel
            if (!circleModel.is_pull) {
                // The model is changed only inside the success callback, so a failed request
                // leaves the row as it was and only shows the error toast.
                HttpAction.getInstance().likeTimeline(
                        (circleAdapter.data[position] as CircleModel).uid,
                        (circleAdapter.data[position] as CircleModel).id,
                        HttpMonitor<Any>(this@CircleActivity,
                                Any::class.java, {
                            (circleAdapter.data[position] as CircleModel).is_pull = true
                            (circleAdapter.data[position] as CircleModel).pull_nums = (Integer.parseInt((circleAdapter.data[position] as CircleModel).pull_nums) + 1).toString()
                            // The row is refreshed before the animation is parsed, so the new
                            // count appears even if liao.svga fails to parse.
                            circleAdapter.notifyItemChanged(position)
                            // Parsing completes through a callback; the animation then plays in
                            // the tapped row's view, which was passed into the listener.
                            parser.parse("liao.svga", object : SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    val drawable = SVGADrawable(videoItem)
                                    svgImageView.setImageDrawable(drawable)
                                    svgImageView.startAnimation()
                                }

                                override fun onError() {

                                }

                            })
                        }, {
                    it?.let {
                        it.showToast(this@CircleActivity)
                    }
                }))
            }
        }

        ivBack.setOnClickListener { onBackPressed() }

        // Each case reads the tapped row's CircleModel from circleAdapter.data by position, so
        // position must still match the list when the callback runs.
        circleAdapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            when (view.id) {
                R.id.ivAvatar -> {
                    AnchorInfoActivity.start(this@CircleActivity, (circleAdapter.data[position] as CircleModel).uid)
                }
                R.id.btnFollow -> {

                    // This local shadows the activity's uid field inside this case and holds the
                    // post author's id instead.
                    val uid = (circleAdapter.data[position] as CircleModel).uid
                    val follow = !view.isSelected
                    HttpAction.getInstance().setFollowState(
                            UserInfoMannager.getUid(),
                            uid,
                            follow, HttpMonitor<Any>(this@CircleActivity,
                            Any::class.java, {
                        // Every post in the loaded list by the same author is updated, so all of
                        // that author's follow buttons change together, not just the tapped one.
                        val list = circleAdapter.data
                        list.forEachIndexed { index, item ->
                            (item as CircleModel).apply {
                                if (this.uid == uid) {
                                    // The new state is the inverse of the button's selected state,
                                    // taken when the button was tapped.
                                    this.is_follow = follow
                                    circleAdapter.notifyItemChanged(index)
                                }
                            }
                        }
                    }, {
                        it?.let {
                            it.showToast(this@CircleActivity)
                        }
                    }))
                }
                R.id.tvMsg -> {

                    // Messaging is refused when the post is by the current user; a chat is opened
                    // only for other authors.
                    if((circleAdapter.data[position] as CircleModel).uid == UserInfoMannager.getUid()) {
                        Toast.makeText(this@CircleActivity, getString(R.string.tip_can_not_call_self), Toast.LENGTH_SHORT).apply {
                            show()
                        }
                    }
                    else {
                        // Builds a chat entry from the post's author fields so PrivateChatActivity
                        // can open without looking the user up again.
                        val model = PrivateChatListModel()
                        model.peer = ((circleAdapter.data[position] as CircleModel).uid)
                        model.userName = ((circleAdapter.data[position] as CircleModel).nickname)
                        model.faceUrl = ((circleAdapter.data[position] as CircleModel).avatar)
                        PrivateChatActivity.openChat(this@CircleActivity, model, 0, false)

                    }
                }
                R.id.tvDelete -> {
                    showDeletePopup(position)
                }
            }
        }

        // The title and buttons depend on uid: empty gives the general feed, the current user's id
        // gives "my circle", and any other id gives the other-user view with a back button.
        if (TextUtils.isEmpty(uid)) {
            tvTittle.text = getString(R.string.circle)
            ivBack.visibility = View.GONE
            ivCircleCreate.visibility = View.VISIBLE
        }
        else {
            if (uid == UserInfoMannager.getUid()) {
                tvTittle.text = getString(R.string.my_circle)
                ivBack.visibility = View.VISIBLE
                ivCircleCreate.visibility = View.GONE
            }
            else {
                tvTittle.text = getString(R.string.ta_circle)
                ivBack.visibility = View.VISIBLE
                ivCircleCreate.visibility = View.GONE
            }
        }

        ivCircleCreate.visibility = View.GONE

        // Loads the first page through the helper, which calls fetchCircle.
        smartRefreshHelper.refresh()
    }

    // Shows a dropdown under ivCircleCreate with four options. Each option starts
    // CircleCreateActivity with its own type value and then closes the popup.
    private fun showCreatePopup() {
        val popupView: View
        val popupWindow = PopupWindow()
        popupView = LayoutInflater.from(this).inflate(R.layout.poppuw_circle_create, null)

        val llImgFree = popupView.findViewById<View>(R.id.llImgFree)
        val llVideoFree = popupView.findViewById<View>(R.id.llVideoFree)
        val llImgPay = popupView.findViewById<View>(R.id.llImgPay)
        val llVideoPay = popupView.findViewById<View>(R.id.llVideoPay)

        llImgFree.setOnClickListener {
            CircleCreateActivity.start(this@CircleActivity, 1)
            popupWindow.dismiss()
        }
        llVideoFree.setOnClickListener {
            CircleCreateActivity.start(this@CircleActivity, 2)
            popupWindow.dismiss()
        }
        llImgPay.setOnClickListener {
            CircleCreateActivity.start(this@CircleActivity, 3)
            popupWindow.dismiss()
        }
        llVideoPay.setOnClickListener {
            CircleCreateActivity.start(this@CircleActivity, 4)
            popupWindow.dismiss()
        }

        popupWindow.contentView = popupView
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.Circle_create

        val location = IntArray(2)

        ivCircleCreate.getLocationInWindow(location)
        popupView.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
        // The window is dimmed while the popup is open, and the dismiss listener restores full
        // opacity whether the popup closes by an option, an outside tap or back.
        setWindowAlpha(0.6F)
        popupWindow.setOnDismissListener { setWindowAlpha(1f) }
        popupWindow.showAsDropDown(ivCircleCreate, 0, 20)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 112 returns ids of unlocked items. Each loaded post that has a res_contents
        // entry with one of those ids is marked bought and redrawn. The nested loops check every
        // id against every post and every content entry.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            data?.getStringArrayListExtra("key_result")?.let {
                Log.d("unlock", "解锁了")
                for (item in it) {
                    val list = circleAdapter.data
                    list.forEachIndexed { index, item1 ->
                        (item1 as CircleModel).apply {
                            res_contents?.forEach {
                                if (it.id == item) {
                                    is_buy = true
                                    circleAdapter.notifyItemChanged(index)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Request code 111 reloads the feed from the first page, clearing lastId and discarding
        // loaded pages.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            smartRefreshHelper.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after initView, so the measured create
        // time includes view setup and the first load request.
        NBSTraceEngine.startTracing(this.javaClass.canonicalName)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
        }

    // Asks for confirmation before deleting the post at position. The popup closes as soon as the
    // request is sent; the row is removed only when the server reports success.
    private fun showDeletePopup(position: Int) {
        val popupView: View
        val popupWindow = PopupWindow()
        popupView = LayoutInflater.from(this).inflate(R.layout.popuppw_circle_delete, null)

        val btnDelete = popupView.findViewById<View>(R.id.btnDelete)
        val btnCancel = popupView.findViewById<View>(R.id.btnCancel)

        btnDelete.setOnClickListener {
            //call delete api
            HttpAction.getInstance().deleteTimeline((circleAdapter.data[position] as CircleModel).id, HttpMonitor<Any>(this@CircleActivity, Any::class.java, {
                // Removing from the adapter's data and then calling notifyItemRemoved keeps the
                // rows below in place without reloading the whole list.
                circleAdapter.data.removeAt(position)
                circleAdapter.notifyItemRemoved(position)
            }, {
                it?.let {
                    it.showToast(this@CircleActivity)
                }
            }))
            popupWindow.dismiss()
        }
        btnCancel.setOnClickListener { popupWindow.dismiss() }

        popupWindow.contentView = popupView
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        val location = IntArray(2)

        ivCircleCreate.getLocationInWindow(location)
        popupView.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
        setWindowAlpha(0.6F)
        popupWindow.setOnDismissListener { setWindowAlpha(1f) }
        // Anchored at the bottom of the first child of the content view, so the sheet spans the
        // screen width above the navigation area.
        popupWindow.showAtLocation((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0), Gravity.BOTTOM, 0, 0)
    }

    // A page index of zero or less means a fresh load, so the cursor is cleared. The server page
    // is the index plus one. For example, 0 sends page "1" with an empty lastId, and 2 sends page
    // "3" with the lastId from the previous response.
    private fun fetchCircle(updown: Int){
        if( updown <= 0){
            lastId = ""
        }

        HttpAction.getInstance().getTimelineList(uid, (updown + 1).toString(), lastId, HttpMonitor<CircleResult>(this, CircleResult::class.java, {
            smartRefreshHelper.onLoadSuccess(it.data)
            // A response without lastId stores an empty string, so the next request is sent with
            // an empty cursor.
            lastId = it.lastId ?: ""
        }, {
            // Failure is reported to the helper before the toast, so its loading state ends even
            // when there is no message to show.
            smartRefreshHelper.onLoadFailed()
            it?.let {
                it.showToast(this)
            }
        }))
    }

    companion object {
        /**
         * The uid extra chooses which feed initView shows; passing an empty string opens the
         * general feed.
         */
        fun start(context: Context, uid: String) {
            val intent = Intent(context, CircleActivity::class.java)
            intent.putExtra("uid", uid)
            context.startActivity(intent)
        }
    }

    // Window attributes only take effect when they are assigned back to window.attributes, so the
    // copy is changed and then set again.
    fun setWindowAlpha(alpha: Float) {
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key event is recorded before normal handling, and the superclass result is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.canonicalName)
        return super.onKeyDown(keyCode,event)
    }

    override fun onRestart() {
        // In each of these lifecycle overrides, the instrumentation begin call runs before the
        // superclass call and the end call runs after it, so each measurement covers only the
        // superclass work.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.canonicalName)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.canonicalName)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.canonicalName)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.canonicalName)
        super.onStop()
    }

}
