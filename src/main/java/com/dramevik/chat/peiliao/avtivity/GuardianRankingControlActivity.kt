/*
 * Shows a guardian ranking screen for one admin uid, with three swipeable pages for week, month
 * and total, each a GuardianRankingFragment. start puts the uid into the launching Intent, and
 * onCreate reads it back before initView builds the fragments, so the extra key must match in both
 * places. initView fills the pager, then initMagicIndicator builds a tab strip whose titles and
 * icons are looked up by the same index as the fragments list. ViewPagerHelper links the strip to
 * the pager, so swipes drive the tab animation and tab clicks move the pager.
 */
package com.dramevik.chat.peiliao.avtivity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseActivity
import com.dramevik.chat.adapter.MyFragmentPagerAdapter
import com.dramevik.chat.peiliao.fragment.GuardianRankingFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

@NBSInstrumented
class GuardianRankingControlActivity : BaseActivity() {
    /**
     * Page order here fixes tab order: index 0 is week, 1 is month and 2 is total, matching
     * tittles and tittleIcons.
     */
    private val fragments = ArrayList<Fragment>()
    private lateinit var myPagerAdapter: MyFragmentPagerAdapter

    // 顶部tab
    private val tittles by lazy {
        // Lazy, so getString first runs when getCount uses it, after the Activity has its context.
        // A plain initializer would run during construction, before resources are available.
        arrayOf(getString(R.string.top_week), getString(R.string.top_month), getString(R.string.top_all))
    }

    /**
     * Shares indices with tittles, and both need three entries because getTitleView indexes them
     * with every tab index up to tittles.size - 1.
     */
    private val tittleIcons by lazy {
         arrayOf(R.drawable.ranking_img_week, R.drawable.ranking_img_month, R.drawable.ranking_img_all)
    }

    /**
     * Stays empty until onCreate copies the launch extra, then is passed to each fragment.
     */
    private var adminUid = ""

    companion object {
        /**
         * Supplies the adminUid extra that onCreate reads.
         */
        fun start(context: Context, adminUid: String) {
            val intent = Intent(context, GuardianRankingControlActivity::class.java)
            intent.putExtra("adminUid", adminUid)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(GuardianRankingControlActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guardian_ranking_control)
        // Must come before initView, because the fragments are created with this uid.
        adminUid = intent.getStringExtra("adminUid")
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    fun initView() {
        setNoStatusBarBlack()
        // 返回
        findViewById<ImageView>(R.id.icBack).setOnClickListener {
            finish()
        }
        // The second argument selects the ranking period; the third page passes total, while its
        // tab title comes from top_all.
        val fragment1 = GuardianRankingFragment.newInstance(adminUid, "week")
        val fragment2 = GuardianRankingFragment.newInstance(adminUid,"month")
        val fragment3 = GuardianRankingFragment.newInstance(adminUid,"total")

        fragments.add(fragment1)
        fragments.add(fragment2)
        fragments.add(fragment3)

        // The adapter receives the filled list, so all three fragments must be added before this.
        myPagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragments)
        val vpRankPager = findViewById<ViewPager>(R.id.vpRankPager)
        vpRankPager.adapter = myPagerAdapter
        // Runs after the pager has its adapter, because the bind at the end of initMagicIndicator
        // attaches the strip to that pager.
        initMagicIndicator()
    }


    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the three titles to share the strip width instead of scrolling.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tittles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                val customLayout2 = LayoutInflater.from(context).inflate(R.layout.item_rank_tab, null)
                val ivRankType = customLayout2.findViewById<ImageView>( R.id.ivRankType)
                val tvTittle = customLayout2.findViewById<TextView>(com.dramevik.chat.R.id.tvTittle)

                ivRankType.setImageResource(tittleIcons[index])
                tvTittle.text = tittles[index]
                commonPagerTitleView.setContentView(customLayout2)
                // Animates the title as the pager scrolls. Selection switches the text color,
                // while leave and enter scale the text between 1.0 and 0.8 and fade the icon.
                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        tvTittle.setTextColor(Color.parseColor("#FF000000"))

                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tvTittle.setTextColor(Color.parseColor("#FFB7B4B8"))
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        // For example, at leavePercent 0.5 the scale is 1.0 - 0.1 = 0.9 and the
                        // icon alpha is 0.5; at 1.0 the scale reaches about 0.8 and the alpha 0.
                        tvTittle.setScaleX(1.0f - 0.19999999f * leavePercent)
                        tvTittle.setScaleY(1.0f - 0.19999999f * leavePercent)
                        ivRankType.setAlpha(1 - leavePercent)

                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        // Mirrors onLeave: enterPercent 0 gives 0.8 and alpha 0, and 1 gives about
                        // 1.0 and full alpha, so the tab entering and the tab leaving pass through
                        // the same scale at the halfway point.
                        tvTittle.setScaleX(0.8f + 0.19999999f * enterPercent)
                        tvTittle.setScaleY(0.8f + 0.19999999f * enterPercent)
                        ivRankType.setAlpha(enterPercent)
                    }
                }
                commonPagerTitleView.setOnClickListener {
                    // index is captured from getTitleView, so each tab jumps to its own page.
                    findViewById<ViewPager>(R.id.vpRankPager).currentItem = index
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Null means no indicator line is drawn, and selection shows only through the
                // title listener.
                return null
            }
        }

        findViewById<MagicIndicator>(R.id.tabRank).setNavigator(commonNavigator)
        // Forwards pager scroll and selection events to the strip, which then calls the listener
        // methods above.
        ViewPagerHelper.bind(findViewById(R.id.tabRank),findViewById(R.id.vpRankPager))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // These lifecycle overrides only add NBS tracing hooks around the super call and otherwise
        // keep the superclass behavior.
        NBSActionInstrumentation.onKeyDownAction(keyCode, GuardianRankingControlActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GuardianRankingControlActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GuardianRankingControlActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GuardianRankingControlActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GuardianRankingControlActivity::class.java.name)
        super.onStop()
    }
}
