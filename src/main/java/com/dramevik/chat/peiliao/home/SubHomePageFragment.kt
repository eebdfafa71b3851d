/*
 * A home page tab that shows a paged list of anchors or of users in one RecyclerView, with its
 * behaviour chosen by the `pageType` argument. `initData` binds two `SmartRefreshHelper` instances
 * to the same list and refresh layout. Both load through `loadPage`, which asks `HomeViewModel`
 * for data, and the LiveData observers in `initView` hand each result back to the matching helper.
 * Pages 1 and 5 add a header holding a banner, an order tile and a `YueDanQueenView`, and page 5
 * also adds a footer. The public `updateOrderCount` stores the order entry that decides where the
 * order tile's click leads.
 */
package com.dramevik.chat.peiliao.home

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ibanner.Banner
import com.quararen.ut.ViewUtil
import com.galmeto.base.refresh.SmartRefreshHelper
import com.dramevik.chat.R
import com.dramevik.chat.activity.PrivateChatActivity
import com.dramevik.chat.fragment.BaseVmFragment
import com.dramevik.chat.model.PrivateChatListModel
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity
import com.dramevik.chat.peiliao.avtivity.call.room.video.asb.AbsVideoChatActivity
import com.dramevik.chat.peiliao.home.banner.BannerHolderCreator
import com.dramevik.chat.peiliao.home.banner.IndicatorItemAdapter
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.GirlsModel
import com.dramevik.chat.peiliao.model.OrderEntryModel
import com.dramevik.chat.peiliao.model.UsersModel
import com.dramevik.chat.peiliao.order.CreateOrderActivity
import com.dramevik.chat.peiliao.order.LiverGrabOrderActivity
import com.dramevik.chat.peiliao.order.ViewerOrderListActivity
import com.dramevik.chat.peiliao.view.CommonEmptyView
import com.dramevik.chat.peiliao.view.ScalePageTransformer
import com.dramevik.chat.peiliao.view.YueDanQueenView
import com.dramevik.chat.utils.ScreenUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SubHomePageFragment : BaseVmFragment<HomeViewModel>() {
    /**
     * Tapping a row opens the anchor profile for that row's uid; `context!!` requires the fragment
     * to be attached when the click arrives.
     */
    private val anchorAdapter: HomeAnchorAdapter by lazy {
        HomeAnchorAdapter().apply {
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                AnchorInfoActivity.start(context!!, data[position].uid)
            }
        }
    }
    private val userAdapter: HomeUserAdapter by lazy {
        HomeUserAdapter().apply {
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                AnchorInfoActivity.start(context!!, data[position].uid)
            }
        }
    }
    private val onlineUserAdapter: OnlineUserAdapter by lazy {
        OnlineUserAdapter().apply {
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                AnchorInfoActivity.start(context!!, data[position].uid)
            }
            // The video call receives the anchor uid plus the literal arguments shown; private
            // chat wraps the anchor's uid, avatar and nickname in a chat-list entry before opening
            // the chat screen.
            setListener(object : OnlineUserAdapter.anchorClickListener {
                override fun onCall(anchor: UsersModel) {
                    AbsVideoChatActivity.start(activity!!, anchor.uid, "", true, null)
                }

                override fun onItemClick(anchor: UsersModel) {
                    AnchorInfoActivity.start(mContext, anchor.uid)
                }

                override fun onPrivateChat(anchor: UsersModel) {
                    val info = PrivateChatListModel()
                    info.peer = anchor.uid
                    info.faceUrl = anchor.avatar
                    info.userName = anchor.nickname
                    PrivateChatActivity.openChat(mContext, info, 0, false)
                }
            })
        }
    }

    // page types 5 and 6 list users, all others list anchors
    private val currentAdapter: BaseQuickAdapter<*, BaseViewHolder>
        get() = when (pageType) {
            5, 6 -> userAdapter
            else -> anchorAdapter
        }

    /**
     * Both helpers are bound to the same RecyclerView and refresh layout, but only
     * `currentAdapter` is attached. Which helper receives data depends on which LiveData emits.
     */
    private var anchorRefreshHelper: SmartRefreshHelper<GirlsModel>? = null
    private var userRefreshHelper: SmartRefreshHelper<UsersModel>? = null

    /**
     * Stays 1 when the fragment has no arguments.
     */
    private var pageType: Int = 1

    private var bannerView: Banner? = null
    private var countText: TextView? = null
    /**
     * Set only by `updateOrderCount`; while it is null, the order tile opens the create-order
     * screen for non-special users.
     */
    private var orderEntry:OrderEntryModel? = null
    private var yueDanQueenView: YueDanQueenView? = null
    override fun getLayoutId() = R.layout.layout_refresh_recyclerview

    override fun initData() {
        arguments?.let {
            // `Bundle.getInt` returns 0 for a missing key, and 0 selects the anchor adapter with
            // no header or footer.
            pageType = it.getInt("pageType")
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setBackgroundColor(Color.parseColor("#f7f7f7"))
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(LineItemDecoration())
        // Page 5 turns off pull-to-refresh, and its user helper below also gets no empty view.
        if (pageType == 5) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = currentAdapter

        // Starts counting pages at 1. The lambda receives the helper's page number and forwards it
        // to `loadPage`, which adds one more.
        anchorRefreshHelper = SmartRefreshHelper(
            anchorAdapter,
            recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view),
            refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            emptyView = requireView().findViewById<CommonEmptyView>(R.id.emptyView),
            initPage = 1,
            enableRefreshClick = false) {
            loadPage(it)
        }

        userRefreshHelper = SmartRefreshHelper(
            userAdapter,
            recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view),
            refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            emptyView = if (pageType != 5) requireView().findViewById<CommonEmptyView>(R.id.emptyView) else null,//如果是在线推荐，不需要有空界面
            initPage = 1,
            enableRefreshClick = pageType == 6) {
            loadPage(it)
        }

        // The header goes into `currentAdapter`, so it sits above anchors on page 1 and above
        // users on page 5. The item decorations skip that extra position.
        if (pageType == 1 || pageType == 5) {
            val headerView = LayoutInflater.from(context).inflate(
                R.layout.layout_home_header,
                requireView().findViewById<RelativeLayout>(R.id.flRecyContent),
                false)
            bannerView = headerView.findViewById(com.dramevik.chat.R.id.bannerView)
            countText = headerView.findViewById(R.id.tvKeYue)
            // Kept invisible, not gone, so the layout keeps its space until `updateOrderCount`
            // receives a positive count.
            countText?.visibility = View.INVISIBLE
            bannerView?.setHolderCreator(BannerHolderCreator())
            bannerView?.setIndicatorAdapter(
                IndicatorItemAdapter(context!!)
            )
            bannerView!!.viewPager.setPageTransformer(false, ScalePageTransformer())

            // 增加这两行代码，左右两边的页面才能全部显示
            bannerView!!.viewPager.clipToPadding = false
            bannerView!!.viewPager.setPadding(ScreenUtils.dip2px(mContext, 15f), 0, ScreenUtils.dip2px(mContext, 25f), 0)
            bannerView!!.viewPager.pageMargin = ScreenUtils.dip2px(mContext, 15f)// viewPager之间的间距
            currentAdapter.addHeaderView(headerView)

            // Requests banners right away; `loadPage` may request them again.
            viewModel.fetchBanner()

            val yueDanView = headerView.findViewById<YueDanQueenView>(R.id.yueDanQueenView)

            // Registered as a lifecycle observer here and removed in `onDestroyView`.
            lifecycle.addObserver(yueDanView)
            yueDanQueenView = yueDanView

            val clYue = headerView.findViewById<View>(R.id.clYue)
            val yueBg = headerView.findViewById<ImageView>(R.id.yueBg)
            // The starting text uses a count of 0 and stays hidden. Special users get the
            // grab-count wording and the anchor icon, and all others get the viewer versions.
            if (UserInfoMannager.isSpecialUser()) {
                countText?.text = String.format(getString(R.string.can_grab_count), 0)
                yueBg.setImageResource(R.drawable.ic_order_anchor)
            }else{
                countText?.text = String.format(getString(R.string.can_date_anchor_count), 0)
                yueBg.setImageResource(R.drawable.ic_order_viewer)
            }
            // The target is chosen at click time. Special users go to grab orders. Others go to
            // their order list only when a stored entry reports a running public order; otherwise
            // they go to create-order.
            clYue.setOnClickListener {
                if (UserInfoMannager.isSpecialUser()) {
                    LiverGrabOrderActivity.start(mContext)
                }
                else if(initViewModel()!=null) {
                    if(initViewModel()!!.isRuningPubOrder()){
                        ViewerOrderListActivity.start(mContext)
                    }else{
                        CreateOrderActivity.start(mContext)
                    }
                }else{
                    CreateOrderActivity.start(mContext)
                }
            }
        }
        if (pageType == 5) {
            // The footer's button only spins the `iv_fresh` icon and starts no data load.
            val footView = LayoutInflater.from(context).inflate(R.layout.layout_home_foot,
                requireView().findViewById<RelativeLayout>(R.id.flRecyContent),
                false).apply {
                findViewById<LinearLayout>(R.id.btn_refresh_user).setOnClickListener {
                    startRefreshAnimation()
                }
            }
            currentAdapter.addFooterView(footView)
        }
        // `refreshData` picks the helper by user type, not by `pageType`.
        refreshData()
    }

    override fun initView() {
        // A null list marks the load as failed; any other list, empty included, is handed to the
        // helper with the extra `true` flag.
        viewModel.homeItemListLiveData.observe(this, Observer {
            if (it == null) anchorRefreshHelper?.onLoadFailed()
            else anchorRefreshHelper?.onLoadSuccess(it, true)
        })
        viewModel.bannerListLiveData.observe(this, Observer {
            // Null or empty banner data hides the banner view entirely.
            if (it.isNullOrEmpty()) {
                bannerView?.visibility = View.GONE
            } else {
                bannerView?.visibility = View.VISIBLE
                bannerView?.setData(it)
            }
        })
        viewModel.userLiveData.observe(this, Observer {
            // User results go through the same failure rule but without the extra flag.
            if (it == null) userRefreshHelper?.onLoadFailed()
            else userRefreshHelper?.onLoadSuccess(it)
        })
    }

    /**
     * Returns whatever `updateOrderCount` last stored, or null.
     */
    fun initViewModel(): OrderEntryModel?{
        return orderEntry
    }

    /**
     * Gives two-column spacing with h = 5dp. Odd positions get h on the left and 2h on the right,
     * even positions the reverse, and the first two items get a 2h top margin. Example with a
     * header: layout position 3 becomes 2, which is even, so the offsets are left 2h, top h, right
     * h.
     */
    inner class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            var position = layoutParams.viewLayoutPosition
            // pages 1 and 5 carry a header, which is skipped in the position count
            if (pageType != 1 && pageType != 5 || --position >= 0) {
                val halfMargin = ViewUtil.dp2px(5f)
                val leftMargin = if ((position % 2) == 1) halfMargin else halfMargin * 2
                val rightMargin = if ((position % 2) == 1) halfMargin * 2 else halfMargin
                val topMargin = if (position == 0 || position == 1) halfMargin * 2 else halfMargin
                outRect.set(leftMargin, topMargin, rightMargin, halfMargin)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }
    }

    /**
     * Puts a 10dp gap above every list item, but not above the header on pages 1 and 5.
     */
    inner class LineItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            var position = layoutParams.viewLayoutPosition
            // pages 1 and 5 carry a header, which is skipped in the position count
            if (pageType != 1 && pageType != 5 || --position >= 0) {
                val margin = ViewUtil.dp2px(10f)
                if (position == 0) {
                    outRect.set(0, margin, 0, 0)
                } else {
                    outRect.set(0, margin, 0, 0)
                }
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }
    }

    private fun refreshData() {
        // Runs the user helper for special users and the anchor helper otherwise.
        if (UserInfoMannager.isSpecialUser()) {
            userRefreshHelper?.refresh()
        } else {
            anchorRefreshHelper?.refresh()
        }
    }

    /**
     * Reloads every time the page becomes visible. Before `initData` has run, both helpers are
     * null, so the safe calls do nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshData()
        }
    }

    private fun loadPage(page: Int) {
        // The ViewModel receives the helper's page plus one; for example, helper page 1 sends
        // `fetchPage(pageType, 2)`.
        viewModel.fetchPage(pageType, page + 1)
        // Banners are re-fetched on every load for page 5, but on page 1 only when the helper
        // passes page 0.
        if ((page == 0 && pageType == 1) || pageType == 5) {
            viewModel.fetchBanner()
        }
    }

    override fun onDestroyView() {
        // The observer is removed before `super.onDestroyView()`, and the reference is cleared so
        // the view is not kept after its hierarchy is destroyed.
        yueDanQueenView?.let { lifecycle.removeObserver(it) }
        yueDanQueenView = null
        super.onDestroyView()
    }

    private fun startRefreshAnimation() {
        // Rotates 0 to 359 degrees around the icon's centre. With 500ms and `repeatCount` 1 it
        // plays twice, about one second, and `fillAfter` holds the final angle.
        val animation = RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        animation.fillAfter = true
        animation.duration = 500
        animation.repeatCount = 1
        animation.interpolator = LinearInterpolator()
        animation.setDetachWallpaper(true)
        requireView().findViewById<ImageView>(R.id.iv_fresh).startAnimation(animation)
    }

    companion object {
        fun newInstance(pageType: Int): SubHomePageFragment {
            // The `pageType` stored in the arguments is read back in `initData`.
            val fragment = SubHomePageFragment()
            val args = Bundle()
            args.putInt("pageType", pageType)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * The entry is stored before the count check, so the tile's click uses it even when the count
     * is zero.
     */
    fun updateOrderCount(count: Int,orderEntryModel:OrderEntryModel?) {
        this.orderEntry = orderEntryModel
        // Zero or a negative count hides the text. A count of 3, for example, shows the matching
        // string formatted with 3.
        if(count<=0){
            countText?.visibility = View.INVISIBLE
        }else{
            countText?.visibility = View.VISIBLE
            if (UserInfoMannager.isSpecialUser()) {
                countText?.text = String.format(getString(R.string.can_grab_count), count)
            }else{
                countText?.text = String.format(getString(R.string.can_date_anchor_count), count)
            }
        }
    }
}
