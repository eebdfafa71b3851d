/*
 * Builds a rating panel from a layout holding a tab strip, a pager of tag pages, a comment box and
 * an OK button, and hands the user's choices to a caller-supplied callback. Selecting or
 * reselecting a tab runs switchPage, which records the level, expands the ExpandLayout and moves
 * the pager to the same position. bindTags creates one TagFlowLayout page per non-null level list;
 * each page's selection listener stores its chosen tags in mSelectTags under that page's index in
 * paheLists. Pressing OK reads the tags for the pager's current page, the comment text and
 * selectedLevel and passes them to okClickCall. Child views are reached through getCachedView,
 * which memoizes findViewById.
 */
package com.dramevik.chat.peiliao.view.callcommend

import android.annotation.SuppressLint
import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.dramevik.chat.R
import com.dramevik.chat.peiliao.model.CommentTag
import com.dramevik.chat.peiliao.model.CommentTags
import com.dramevik.chat.peiliao.view.FlowLayout
import com.dramevik.chat.peiliao.view.TagAdapter
import com.dramevik.chat.peiliao.view.TagFlowLayout
import com.dramevik.chat.peiliao.view.WrapContentHeightViewPager

import java.util.Collections

class CallCommendView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Called on OK with the tags chosen on the current page (null if none were ever chosen there),
     * the typed comment and the 1-based level.
     */
    var okClickCall: ((List<CommentTag>?, String, Int) -> Unit)? = null

    /**
     * Created on first use by getCachedView and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Used as the pager's offscreenPageLimit; bindTags adds at most five pages, so all of them are
     * kept alive with their selections.
     */
    private val pageLimit = 5
    /**
     * Level sent with OK; stays 1 until a tab is selected.
     */
    private var selectedLevel = 1
    /**
     * Pages in bind order; a page's index here is both its pager position and its key in
     * mSelectTags.
     */
    var paheLists = ArrayList<View>()
    /**
     * Maps page index to that page's current selection, replaced as a whole on every selection
     * change.
     */
    @SuppressLint("UseSparseArrays")
    var mSelectTags = HashMap<Int, List<CommentTag>>()


    /**
     * Maps tab position to level, e.g. index 2 gives level 3; any other index keeps the previous
     * level.
     */
    private fun switchPage(index: Int) {
        // Tab position maps to a 1-based comment level
        selectedLevel = when (index) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            else -> selectedLevel
        }

        (getCachedView(R.id.exp) as ExpandLayout).expand()

        // The pager is moved only when its position differs from the tab's.
        if ((getCachedView(R.id.viewpager) as WrapContentHeightViewPager).currentItem != index) {
            (getCachedView(R.id.viewpager) as WrapContentHeightViewPager).currentItem = index
        }
    }

    init {
        // Runs during construction so the child views exist before bindTags or a click.
        setupViews()
    }

    private fun setupViews() {
        // The layout is inflated unattached and then added, after which findViewById can resolve
        // its children.
        addView(LayoutInflater.from(context).inflate(R.layout.view_call_commend, this, false))

        (getCachedView(R.id.tabCommend) as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.d("tabCommend", "onTabSelected")

                // Position is read from the TabLayout rather than the tab argument.
                val index = (getCachedView(R.id.tabCommend) as TabLayout).selectedTabPosition

                switchPage(index)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {
                Log.d("tabCommend", "onTabReselected")

                val index = (getCachedView(R.id.tabCommend) as TabLayout).selectedTabPosition

                (((getCachedView(R.id.tabCommend) as TabLayout).getChildAt(0) as ViewGroup)
                        .getChildAt(index)).isSelected = true

                switchPage(index)
            }
        })
        (getCachedView(R.id.viewpager) as WrapContentHeightViewPager).offscreenPageLimit = pageLimit
        (getCachedView(R.id.viewpager) as WrapContentHeightViewPager).adapter = MyPageAdapter()

        (getCachedView(R.id.btOk) as Button).setOnClickListener {
            // Keyed by pager position, matching how setupTagLayout stores selections.
            val tags = mSelectTags[(getCachedView(R.id.viewpager) as WrapContentHeightViewPager).currentItem]

            val comment = (getCachedView(R.id.etComment) as EditText).text.toString()

            okClickCall?.invoke(tags, comment, selectedLevel)
        }

        (((getCachedView(R.id.tabCommend) as TabLayout).getChildAt(0) as ViewGroup)
                .getChildAt(0)).isSelected = false
    }

    fun bindTags(tags: CommentTags) {
        // Binds only once; later calls are ignored while pages exist.
        if (paheLists.isNotEmpty()) return
        paheLists.clear()
        // Each non-null level adds one page and a null level adds none, so later levels move down
        // to lower page indices.
        tags.level_1?.let {
            val tagLayout = LayoutInflater.from(context).inflate(R.layout.layout_item_comment, this, false)

            paheLists.add(tagLayout)

            // The inflated root must be a TagFlowLayout or this cast throws.
            setupTagLayout(it, tagLayout as TagFlowLayout, 0)
        }


        tags.level_2?.let {
            val tagLayout = LayoutInflater.from(context).inflate(R.layout.layout_item_comment, this, false)

            paheLists.add(tagLayout)

            setupTagLayout(it, tagLayout as TagFlowLayout, 1)
        }


        tags.level_3?.let {
            val tagLayout = LayoutInflater.from(context).inflate(R.layout.layout_item_comment, this, false)

            paheLists.add(tagLayout)

            setupTagLayout(it, tagLayout as TagFlowLayout, 2)
        }


        tags.level_4?.let {
            val tagLayout = LayoutInflater.from(context).inflate(R.layout.layout_item_comment, this, false)

            paheLists.add(tagLayout)

            setupTagLayout(it, tagLayout as TagFlowLayout, 3)
        }


        tags.level_5?.let {
            val tagLayout = LayoutInflater.from(context).inflate(R.layout.layout_item_comment, this, false)

            paheLists.add(tagLayout)

            setupTagLayout(it, tagLayout as TagFlowLayout, 4)
        }

        (getCachedView(R.id.viewpager) as WrapContentHeightViewPager).adapter?.notifyDataSetChanged()
    }

    private fun setupTagLayout(tags: List<CommentTag>, tagLayout: TagFlowLayout, level: Int) {
        // Sorts the given list in place, so adapter positions follow the sorted order.
        Collections.sort(tags)

        tagLayout.setMaxSelectCount(102)
        tagLayout.adapter = object : TagAdapter<CommentTag>(tags) {
            override fun getView(parent: FlowLayout?, position: Int, kid: CommentTag?): View {
                return (LayoutInflater.from(context).inflate(R.layout.item_comment_tab, tagLayout, false) as TextView)
                        .apply {
                            // Each tag is shown as a TextView carrying its tag_contnet.
                            text = kid?.tag_contnet
                        }
            }
        }

        // Remember the tags selected on this level's page
        tagLayout.setOnSelectListener {

            // The listener receives selected positions, turned back into CommentTag objects
            // through the adapter.
            val tempTags = arrayListOf<CommentTag>()
            it.forEach {
                tempTags.add(tagLayout.adapter.getItem(it) as CommentTag)
            }

            // indexOf finds this page because bindTags adds the layout to paheLists before calling
            // setupTagLayout.
            mSelectTags[paheLists.indexOf(tagLayout)] = tempTags
        }
    }

    inner class MyPageAdapter : PagerAdapter() {

        /**
         * instantiateItem returns the page view itself as the key object, so identity with the
         * view is the match.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean {

            return any == view
        }

        override fun getCount(): Int {

            return paheLists.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return "aa"
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The view is only detached and stays in paheLists, so it can be re-added later with
            // its tags intact.
            container.removeView(paheLists[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            container.addView(paheLists[position])

            return paheLists[position]
        }
    }

    /**
     * A null lookup result is stored but reads back as null, so that id is searched again on the
     * next call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {

            viewCache = HashMap()
        }

        var view: View? = viewCache?.get(id)

        if (view == null) {

            view = findViewById<View>(id)

            viewCache?.set(id, view)
        }

        return view
    }
}
