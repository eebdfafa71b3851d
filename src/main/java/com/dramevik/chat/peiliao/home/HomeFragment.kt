/*
 * Builds the home screen: a tab strip bound to a pager of sub-pages, a banner of promotional
 * images, and a second panel, with the user type deciding which of these appear. Both the tab
 * titles and the pages are chosen once, lazily, from UserInfoMannager.isSpecialUser(), so tab i
 * always drives page i. initData wires the pager, tabs and banner. initView subscribes to the
 * shared view model, whose LiveData then updates the order count on the first page, the banner
 * images and the panel's visibility.
 */
package com.dramevik.chat.peiliao.home

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.ibanner.interfaces.ViewPagerHolder
import com.ibanner.interfaces.ViewPagerHolderCreator
import com.ibanner.view.IndicatorAdapter
import com.quararen.ut.ViewUtil
import com.dramevik.chat.R
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.base.CommonPagerAdapter
import com.dramevik.chat.fragment.BaseVmFragment
import com.dramevik.chat.model.WebTransportModel
import com.dramevik.chat.peiliao.avtivity.ChatServiceSearchActivity
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.view.ScaleTransitionPagerTitleView
import com.dramevik.chat.utils.ChannelUtils

import kotlinx.android.synthetic.main.fragment_home.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class HomeFragment : BaseVmFragment<HomeViewModel>() {

    private val firstChargeIconRes = R.drawable.ic_first_charge_home
    private val vipIconRes = R.drawable.vip_icon_huiyuan_draw
    /**
     * Lazy, so it is resolved on first use (mContext must be set by then) and is not rebuilt if
     * the user type changes later. It has 2 entries for a special user and 4 otherwise, matching
     * pageList.
     */
    private val tittles: Array<String> by lazy {
        if (UserInfoMannager.isSpecialUser()) {
            arrayOf(
                mContext.resources.getString(R.string.active),
                mContext.resources.getString(R.string.fans)
            )
        } else {
            arrayOf(
                mContext.resources.getString(R.string.supei),
                mContext.resources.getString(R.string.mengxin),
                mContext.resources.getString(R.string.huobao),
                mContext.resources.getString(R.string.zhouwei)
            )
        }
    }

    /**
     * Built under the same isSpecialUser() branch as tittles, so its size always equals the tab
     * count.
     */
    private val pageList: Array<SubHomePageFragment> by lazy {
        if (UserInfoMannager.isSpecialUser()) {
            arrayOf(
                SubHomePageFragment.newInstance(5),
                SubHomePageFragment.newInstance(6)
            )
        } else {
            arrayOf(
                SubHomePageFragment.newInstance(1),
                SubHomePageFragment.newInstance(2),
                SubHomePageFragment.newInstance(3),
                SubHomePageFragment.newInstance(4)
            )
        }
    }

    // Starts animated images once they are loaded
    private var controllerListener1: ControllerListener<ImageInfo> = object : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            animatable?.start()
        }
    }

    override fun initData() {
        ivSearch.setOnClickListener {
            startActivity(Intent(activity, ChatServiceSearchActivity::class.java))
        }
        // With a limit equal to the page count (for example 4), every sub-page stays alive, so
        // switching tabs does not recreate them.
        vpHomePages.offscreenPageLimit = pageList.size
        val adapter = CommonPagerAdapter(pageList.toList(), childFragmentManager)
        vpHomePages.adapter = adapter

        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.7f
        commonNavigator.adapter = commonNavigatorAdapter
        miHomeTabs.navigator = commonNavigator
        // The binding makes pager scrolls move the tab strip; the reverse direction comes from
        // each title's click listener.
        ViewPagerHelper.bind(miHomeTabs, vpHomePages)

        bannerView?.setHolderCreator(object : ViewPagerHolderCreator<IBannerHolder> {
            override fun createHolder(): IBannerHolder {
                return IBannerHolder()
            }
        })
        // context!! throws if initData runs while the fragment is detached.
        bannerView?.setIndicatorAdapter(IndicatorItemAdapter(context!!))
        if (UserInfoMannager.isSpecialUser()) {
            cdJieDan.visibility = View.VISIBLE
            bannerView.visibility = View.GONE
            btn_first_charge.visibility = View.GONE
        } else {
            cdJieDan.visibility = View.GONE
            bannerView.visibility = View.VISIBLE
            btn_first_charge.visibility = View.GONE
        }
    }

    override fun initView() {
        // The count always goes to the first page, which is newInstance(5) for a special user and
        // newInstance(1) otherwise; it!! throws if a null value is posted.
        viewModel.tvGrabCountLiveData.observe(this, Observer {
            pageList[0].updateOrderCount(it!!, viewModel.orderEntryModel)
        })
        viewModel.isShowFirstRecharge.observe(this, Observer { isShowFirstCharge ->
            if (!UserInfoMannager.isSpecialUser()) {
                // The add order sets banner order, so the first-charge image comes before the VIP
                // image when both qualify.
                val showBannerList = mutableListOf<Int>()
                //首次充值优先显示
                showBannerList.clear()
                if (ChannelUtils.isFirstChargeChannel() && isShowFirstCharge == true) {
                    showBannerList.add(firstChargeIconRes)
                }
                if (!UserInfoMannager.isVipMember()) {
                    showBannerList.add(vipIconRes)
                }
                // Example: a VIP member with no first-charge offer gets an empty list, and the
                // banner is hidden instead of showing no slides.
                if (showBannerList.isEmpty()){
                    bannerView.visibility = View.GONE
                }else{
                    bannerView.visibility = View.VISIBLE
                    bannerView.setData(showBannerList)
                }
            }
        })

        viewModel.userCenterLiveData.observe(this, Observer {
            if (UserInfoMannager.isSpecialUser()) {
                // Any value other than "1", including a null user-center object, leaves the panel
                // visible.
                if (it?.is_disturb == "1") {
                    cdJieDan.visibility = View.GONE
                } else {
                    cdJieDan.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Tab count and titles come from tittles, so each title index lines up with the page at the
     * same index in pageList.
     */
    private val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tittles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
            simplePagerTitleView.text = tittles[index]
            simplePagerTitleView.textSize = 19f
            simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            val padding = ViewUtil.dp2px(14.0f)
            simplePagerTitleView.setPadding(padding, 0, padding, 0)
            simplePagerTitleView.normalColor = Color.parseColor("#BCBCBC")
            simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.color_ff4081)
            simplePagerTitleView.setOnClickListener {
                // Only this click changes the page; the selected and normal colours then come from
                // the title view's own transition.
                this@HomeFragment.vpHomePages.currentItem = index
            }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            // Returning null means no indicator is drawn under the titles.
            return null
        }
    }




    override fun getLayoutId() = R.layout.fragment_home

    override fun isSharedViewModel(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Banner slide whose data is a drawable resource id. The same id decides what a click opens.
     */
    inner class IBannerHolder : ViewPagerHolder<Int> {
        lateinit var view: View

        /**
         * Relies on createView having run first for this holder, because view is lateinit and
         * would throw if unset.
         */
        override fun onBind(context: Context, position: Int, data: Int) {
            view.findViewById<ImageView>(R.id.iv_banner_img).setImageResource(data)
            view.setOnClickListener {
                // Only the first-charge image opens the first-charge page with a title. Every
                // other id, in practice vipIconRes, opens the VIP page with no title.
                if (data == firstChargeIconRes){
                    WebActivity.startWebActivity(mContext, WebTransportModel().apply {
                        url = AppConfig.FIRST_CHARGE_URL
                        title = getString(R.string.first_charge_title)
                        uid = UserInfoMannager.getUid()
                    })
                }else{
                    WebActivity.startWebActivity(activity,  WebTransportModel().apply {
                        url = AppConfig.VIP_URL
                        uid = UserInfoMannager.getUid()
                    })
                }

            }
        }

        override fun createView(context: Context): View {
            // Inflated with a null parent, so layout params from the item's root are not applied
            // until the banner adds the view.
            view = LayoutInflater.from(context).inflate(R.layout.layout_souchong_banner_item, null, false)
            return view
        }
    }

    /**
     * Nested, not inner, so it holds no fragment reference and uses only the context it is given.
     */
    class IndicatorItemAdapter : IndicatorAdapter {
        private val context: Context

        constructor(context:Context){
            this.context = context
        }
        override fun getIndicatorView(position: Int, viewGroup: ViewGroup): View {
            // Every dot starts unselected; only onIndicatorSelected marks one as selected.
            return LayoutInflater.from(context).inflate(R.layout.item_indicator_shouchong, viewGroup, false).apply {
                isSelected = false
            }
        }

        override fun onIndicatorSelected(position: Int, select: View, lastSelect: View) {
            // Setting the new dot before clearing the old one still leaves a single selected dot
            // when both views differ. If they are the same view, it ends up unselected.
            select.isSelected = true
            lastSelect.isSelected = false
        }
    }
}
