/*
 * Builds an emoji panel during construction: a ViewPager fed by EmotionAdapter, with a
 * SlidingTabLayout bound to the same pager. The host context must be a FragmentActivity, because
 * the adapter needs its support fragment manager. With any other context the cast throws while the
 * view is being built. setEditView passes the target EditText on to the adapter.
 */
package com.dramevik.chat.peiliao.view.chat_input

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout

import com.dramevik.chat.R
import com.dramevik.chat.adapter.EmotionAdapter
import com.dramevik.chat.utils.SlidingTab.SlidingTabLayout

class ViewEmojiPan : FrameLayout {

    /**
     * Assigned in setupViews, which every constructor reaches through the three-argument one, so
     * it is ready before setEditView can be called.
     */
    private lateinit var mViewPagerAdapter: EmotionAdapter

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupViews()

    }

    fun setupViews() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_emoji_pan, this, false));
        var fm = (context as FragmentActivity).getSupportFragmentManager()
        mViewPagerAdapter = EmotionAdapter(fm);
        findViewById<ViewPager>(R.id.vp_pager).setAdapter(mViewPagerAdapter)
        findViewById<ViewPager>(R.id.vp_pager).setCurrentItem(0);

        //设置选项卡指示颜色 不要用户定义 写死
        val slidingTabLayout = findViewById<SlidingTabLayout>(R.id.sliding_tabs)
        slidingTabLayout.setCustomTabView(R.layout.widget_tab_indicator, R.id.text)
        slidingTabLayout.setSelectedIndicatorColors(
            ContextCompat.getColor(
                context,
                R.color.color_d8d8d8
            )
        )
        slidingTabLayout.setDistributeEvenly(true)
        slidingTabLayout.setViewPager(findViewById<ViewPager>(R.id.vp_pager))


    }

    fun setEditView(edit: EditText) {
        mViewPagerAdapter.setEditText(edit);
    }

}
