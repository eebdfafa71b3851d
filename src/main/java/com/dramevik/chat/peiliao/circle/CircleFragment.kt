/*
 * Shows a paged feed of circle posts in a RecyclerView and reacts to likes, follows, deletes,
 * avatar taps and message taps on each post. The adapter, the refresh helper and the item
 * listeners are wired in initView once the host activity exists, and that method ends by loading
 * the first page. fetchCircle is the helper's page loader; it keeps a lastId cursor between calls,
 * so page requests must arrive in order. Results from other screens either mark paid resources as
 * bought or reload the feed, and onResume re-evaluates the create button each time the fragment
 * returns.
 */
package com.dramevik.chat.peiliao.circle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.galmeto.base.refresh.SmartRefreshHelper
import com.dramevik.chat.R
import com.dramevik.chat.activity.PrivateChatActivity
import com.dramevik.chat.fragment.BaseFragment
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.PrivateChatListModel
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity
import com.dramevik.chat.peiliao.http.HttpMonitor
import com.dramevik.chat.peiliao.http.showToast
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.CircleModel
import com.dramevik.chat.peiliao.model.CircleResult
import kotlinx.android.synthetic.main.fragment_circle.*

class CircleFragment:BaseFragment() {
    private lateinit var smartRefreshHelper: SmartRefreshHelper<CircleModel>
    private val parser by lazy { SVGAParser(mContext) }
    // Read once when circleAdapter is first built, and picks which title and buttons initView
    // shows; an empty value means the shared feed.
    private var circleUid:String = ""
    private val circleAdapter by lazy {
        CircleAdapter(circleUid) }
    // Cursor returned by the previous page response and sent with the next request; cleared when
    // page 0 or below is asked for.
    private var lastId:String = ""


    private fun initView()
    {
        ivCircleCreate.setOnClickListener {
            CircleCreateActivity.start(mContext)
        }

        recycler_view.layoutManager = CircleLayoutManagerWrap(context)
        recycler_view.adapter = circleAdapter
        //取消刷新或更新的动画
        (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The lambda makes fetchCircle the loader for every refresh and load-more this helper
        // starts.
        smartRefreshHelper = SmartRefreshHelper(circleAdapter,recycler_view,refresh_layout, emptyView,1,true){page -> fetchCircle(page)}

        // On a successful like, the post is marked liked, its count rises by one (a pull_nums of
        // "12" becomes "13"), the row is rebound, and only then is the liao.svga animation played
        // on the view the adapter passed in.
        circleAdapter.liaoClickListener = { position, view, svg ->
            HttpAction.getInstance().likeTimeline(circleAdapter.data[position].uid,circleAdapter.data[position].id,HttpMonitor<Any>(this,Any::class.java,{
                (circleAdapter.data[position] as CircleModel).is_pull = true
                (circleAdapter.data[position] as CircleModel).pull_nums = "${(circleAdapter.data[position] as CircleModel).pull_nums.toInt() + 1}"

                circleAdapter.notifyItemChanged(position)
                parser.parse("liao.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        val drawable = SVGADrawable(videoItem)
                        svg.setImageDrawable(drawable)
                        svg.startAnimation()
                    }

                    override fun onError() {}
                })

            },{
                it?.let { it.showToast(context!!) }
            }))
        }


        this.circleAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id){
                R.id.btnFollow -> {
                    // The button's selected state is taken as the current follow state, so the
                    // request asks for the opposite.
                    val follow = !view.isSelected
                    HttpAction.getInstance()
                        .setFollowState(UserInfoMannager.instance.uid,circleAdapter.data[position].uid,follow,HttpMonitor<Any>(this,Any::class.java,{
                            val uid = circleAdapter.data[position].uid
                            // Every post by the same author is updated, not just the tapped one,
                            // so all follow buttons for that author stay in agreement.
                            circleAdapter.data.forEachIndexed { index, item ->
                                if (item.uid == uid) {
                                    // The new state is the inverse of the button's selection, taken
                                    // when the button was tapped.
                                    item.is_follow = follow
                                    circleAdapter.notifyItemChanged(index)
                                }
                            }
                        },{
                            it?.let { it.showToast(context!!) }
                        }))
                }

                R.id.ivAvatar -> {
                    AnchorInfoActivity.start(context!!,circleAdapter.data[position].uid)
                }

                R.id.tvDelete -> {
                   showDeletePopup(position)
                }

                R.id.tvMsg -> {
                    // Messaging your own post is refused with a toast before any chat is opened.
                    if (circleAdapter.data[position].uid == UserInfoMannager.instance.uid){
                        context?.let {
                            Toast.makeText(it,getString(R.string.tip_can_not_call_self),Toast.LENGTH_SHORT).show()
                        }
                        return@setOnItemChildClickListener
                    }
                    // The chat screen is fed a list model built from the post's author id,
                    // nickname and avatar.
                    val item = PrivateChatListModel()
                    item.peer = circleAdapter.data[position].uid
                    item.userName = circleAdapter.data[position].nickname
                    item.faceUrl = circleAdapter.data[position].avatar
                    PrivateChatActivity.openChat(context,item,0,false)

                }

                else ->

                return@setOnItemChildClickListener
            }

        }

        // With circleUid empty this is the shared feed with a create button; with the signed-in
        // user's id it is their own circle; any other id is someone else's circle, and both of the
        // latter show a back button instead.
        if (TextUtils.isEmpty(circleUid)){
            tvTittle.text = getString(R.string.circle)
            ivBack.visibility = View.GONE
            ivCircleCreate.visibility = View.VISIBLE
        }else if (circleUid == UserInfoMannager.instance.uid){
            tvTittle.text = getString(R.string.my_circle)
            ivBack.visibility = View.VISIBLE
            ivCircleCreate.visibility = View.GONE
        }else{
            tvTittle.text = getString(R.string.ta_circle)
            ivBack.visibility = View.VISIBLE
            ivCircleCreate.visibility = View.GONE
        }

        // Loads the first page only after the listeners and the title are set.
        smartRefreshHelper.refresh()
    }

    // ivCircleCreate is reached with a safe call so that this can run before the view exists or
    // after it is gone without crashing.
    public fun updateCreateButton(){
        if (UserInfoMannager.instance.isSpecialUser()){
            ivCircleCreate?.visibility = View.VISIBLE
        }else{
            ivCircleCreate?.visibility = View.GONE
        }
    }

    // initView runs here, not in onCreateView, because the synthetic view references need the
    // inflated layout.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    // Request code 112 returns a list of resource ids under key_result; request code 111 only
    // triggers a reload.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //标记已购买的资源
        if (requestCode == 112 && resultCode == Activity.RESULT_OK){
            // A post is flagged as bought if any of its res_contents ids appears in the returned
            // list, and its row is rebound each time a match is found.
            data?.getStringArrayListExtra("key_result")?.forEach { id ->
                circleAdapter.data.forEachIndexed { index, item ->
                    item.res_contents?.forEach {
                        if (it.id == id) {
                            item.is_buy = true
                            circleAdapter.notifyItemChanged(index)
                        }
                    }
                }
            }

        }

        if (requestCode == 111 && resultCode == Activity.RESULT_OK){
            smartRefreshHelper.refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_circle,container,false)
    }

    override fun onResume() {
        super.onResume()
        // Runs after onActivityCreated, so the create button's visibility set here replaces the
        // one chosen in initView.
        updateCreateButton()
    }

    // The position is fixed when the popup opens; the delete request and the removal from the list
    // both use that position.
    private fun showDeletePopup(showPosition:Int){
        val delPw = PopupWindow()
        val deleteView = LayoutInflater.from(context).inflate(R.layout.popuppw_circle_delete, null)

        val btnDelete = deleteView.findViewById<View>(R.id.btnDelete)
        val btnCancle = deleteView.findViewById<View>(R.id.btnCancel)
        btnDelete.setOnClickListener { view ->
            val pos = showPosition
            HttpAction.getInstance().deleteTimeline(circleAdapter.data[showPosition].id,HttpMonitor<Any>(this,Any::class.java,{
                // The row leaves the list only after the server confirms; on failure the error is
                // shown as a toast and the list is unchanged.
                circleAdapter.data.removeAt(pos)
                circleAdapter.notifyItemRemoved(pos)
            },{ it?.let { it.showToast(context!!) } }))

            // The popup closes as soon as the request is sent, without waiting for the response.
            delPw.dismiss()
        }
        btnCancle.setOnClickListener { view -> delPw.dismiss() }

        delPw.contentView = deleteView
        delPw.width = LinearLayout.LayoutParams.MATCH_PARENT
        delPw.height = LinearLayout.LayoutParams.WRAP_CONTENT
        delPw.isFocusable = true
        delPw.isTouchable = true
        delPw.isOutsideTouchable = true

        val location = IntArray(2)
        ivCircleCreate.getLocationInWindow(location)
        deleteView.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
        // Dims the whole activity window while the popup is open; the dismiss listener restores
        // full opacity whether the user deletes, cancels or taps outside.
        setWindowAlpha(0.6f)
        delPw.setOnDismissListener {
            setWindowAlpha(1f)
        }
        // Anchored to the bottom of the first child of the activity's content view.
        delPw.showAtLocation(
            (activity?.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0),
            Gravity.BOTTOM, 0, 0
        )
    }

    private fun fetchCircle(page: Int){
        if (page <= 0){
            lastId = ""
        }
        // The server counts pages from one, so helper page 0 is sent as "1" with an empty cursor,
        // and page 1 is sent as "2" with the lastId from the first reply.
        HttpAction.getInstance().getTimelineList("",(page + 1).toString(),lastId,HttpMonitor<CircleResult>(this,CircleResult::class.java,{

                // The false flag is passed on every successful load.
                smartRefreshHelper.onLoadSuccess(it.data,false)
                // A missing cursor in the reply is stored as an empty string.
                lastId = it.lastId ?: ""

        },{
            // The helper is told the load failed before the error toast is shown.
            smartRefreshHelper.onLoadFailed()
            it?.let { it.showToast(context!!) }
        }))
    }

    // The activity window's attributes are copied out, changed and written back, because the
    // change only takes effect when they are assigned back to the window.
    fun setWindowAlpha(alpha: Float) {
        val params = activity!!.window.attributes
        params.alpha = alpha
        activity!!.window.attributes = params
    }
}
