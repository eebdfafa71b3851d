/*
 * Spaces a two-column grid by item position: even positions get double marginSpace on the left and
 * single on the right, and odd positions the mirror, so the gap between columns matches the outer
 * edges.
 */
package com.dramevik.chat.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.quararen.ut.ViewUtil

class PeiliaoGridItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val index = layoutParams.viewLayoutPosition

        val marginSpace = ViewUtil.dp2px(5f)

        val (left, right) = when {
            //第二列
            index % 2 == 1 -> Pair(marginSpace,marginSpace * 2)
            //第一列
            else -> Pair(marginSpace * 2,marginSpace)
        }
        // The first two positions get a double top margin. All others get a single top, which adds
        // to the single bottom of the item above, so every row gap is also double marginSpace.
        val topSpace = when {
            //第一行
            index == 0 || index == 1 -> marginSpace * 2
            //其余行
            else -> marginSpace
        }

        outRect.set(left, topSpace, right, marginSpace)
    }

}
