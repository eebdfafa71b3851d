/*
 * Shows a paged gift picker: a GiftBeen posted to the view model's LiveData is split into pages of
 * eight gifts, and a ViewPager holds them. Each page is a four-column RecyclerView grid, with one
 * indicator dot per page beneath the pager. initView subscribes to the LiveData, while initData
 * attaches the pager adapter, the page-change listener and the buttons. bindGifts rebuilds the
 * gift pages, the page views and the dots together, so their indices stay aligned for selectDot.
 * The recharge button opens a web page that carries auid, and the coin label is filled from the
 * stored user info.
 */
package com.dramevik.chat.peiliao.fragment.gift

import android.arch.lifecycle.Observer
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import com.quararen.base.view.CommonViewPagerAdapter
import com.dramevik.chat.R
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.fragment.BaseVmFragment
import com.dramevik.chat.model.GiftBeen
import com.dramevik.chat.model.WebTransportModel
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import kotlinx.android.synthetic.main.view_gift_pan.*

/**
 * Describe: 礼物面版
 */
class GiftPanFragment : BaseVmFragment<GiftViewModel>() {
    companion object

    // Sent with the recharge page request.
    private var auid = ""
    // 分页的送礼数据
    private val pageGifts: ArrayList<ArrayList<GiftBeen.GrabsBean>> = arrayListOf()
    // ViewPager布局对象集合
    private val pageViews: ArrayList<View> = arrayListOf()
    // 底部圆点集合
    private val dotViews: ArrayList<View> = arrayListOf()
    // ViewPager数据适配器
    private val pagerAdapter: CommonViewPagerAdapter = CommonViewPagerAdapter(pageViews)

    override fun getLayoutId(): Int {
        return R.layout.view_gift_pan
    }

    override fun initView() {

        // The non-null assertion means a null value posted to the LiveData throws here.
        viewModel.giftBeenLivedata.observe(this, Observer { been ->
            bindGifts(been!!)
        })
    }

    private fun bindGifts(been: GiftBeen) {
        // A null or empty gift list returns before anything is cleared, so any earlier pages and
        // dots stay on screen.
        val giftCount = been.grabs?.run { size } ?: 0
        if(giftCount == 0) {
            return
        }
        pageGifts.clear()
        pageViews.clear()
        lll_dot.removeAllViews()
        dotViews.clear()
        // 每页8个礼物
        val gridPages = (giftCount + 7) / 8
        for (i in 0 until gridPages) {
            val pageItems = arrayListOf<GiftBeen.GrabsBean>()
            for (j in 0 until 8) {
                val page = i * 8 + j
                // Only the last page can stop early: with 17 gifts, page 2 takes index 16 and
                // breaks at 17.
                if (page >= been.grabs!!.size) {
                    break
                }
                pageItems.add(been.grabs!![page])
            }
            pageGifts.add(pageItems)

            // 每个页面都是RecyclerView
            val pageView = LayoutInflater.from(context).inflate(R.layout.gridview, viewpager, false) as RecyclerView
            pageViews.add(pageView)
            pageView.layoutManager = GridLayoutManager(context, 4)
            val adapter  = GiftItemAdapter()
            pageView.adapter = adapter
            adapter.setNewData(pageItems)

            // 底部原点
            val dotView = LayoutInflater.from(context).inflate(R.layout.item_gift_pan_dot, this.lll_dot, false)
            dotViews.add(dotView)
            this.lll_dot.addView(dotView)
        }

        // Dot 0 always exists here, since giftCount is at least 1.
        selectDot(0)
        pagerAdapter.notifyDataSetChanged()
        // The false argument jumps back to the first page without the scroll animation.
        vp_pager.setCurrentItem(0, false)
    }

    override fun initData() {

        vp_pager.adapter = pagerAdapter

        vp_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the highlighted dot in step with the visible page, whether it was reached
                // by swiping or by setCurrentItem.
                selectDot(position)
            }

        })

        tvGoRecharge.setOnClickListener {
            val WebTransportModel = WebTransportModel()
            WebTransportModel.url = AppConfig.RECHARGE_URL
            WebTransportModel.title = context?.getString(R.string.title_str_recharge)
            WebTransportModel.auid = auid

            WebActivity.startWebActivity(context, WebTransportModel)
        }

        btnSendGift.setOnClickListener {

        }

        val info = UserInfoMannager.getUserInfo()
        strCoins.text = "${info?.coin}"
    }

    // Clears every dot and then marks one, so at most one dot is selected; position must be below
    // dotViews.size.
    private fun selectDot(position: Int) {
        for (i in dotViews){
            i.isSelected = false
        }
        dotViews[position].isSelected = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
