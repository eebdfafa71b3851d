/*
 * Shows a fixed list of prepared views as ViewPager pages. Each page's view serves as its own key
 * object.
 */
package com.quararen.base.view

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import java.util.ArrayList

class CommonViewPagerAdapter(private val pageLists: List<View>) : PagerAdapter() {

    override fun getCount(): Int = pageLists.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Each view must have no parent when it is added here, or addView will throw.
        container.addView(pageLists.get(position))
        // Returning the view itself as the key is what lets isViewFromObject match it by equality.
        return pageLists.get(position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the view by position rather than through the passed object, so the list must not
        // change while the pager is showing it.
        container.removeView(pageLists.get(position))
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return any == view
    }

    override fun getPageTitle(position: Int): CharSequence {
        return "aa"
    }


}
