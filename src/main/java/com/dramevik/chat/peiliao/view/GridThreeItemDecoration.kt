/*
 * Spaces items of a three-column grid by 1 dp. Every item gets 1 dp above and below, and the
 * column, taken as position modulo 3, decides the side offsets.
 */
package com.dramevik.chat.peiliao.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.dramevik.chat.utils.ScreenUtils

class GridThreeItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //position 可能为 RecyclerView.NO_POSITION（-1）
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

        if (position < 0) return
        val space = ScreenUtils.dip2px(view.context, 1f)

        var top = space
        var bottom = space
        var left = 0
        var right = 0

        // Position 4 is column 1 and gets 1 dp on both sides; outer edges get none, so
        // neighbouring columns and rows sit 2 dp apart.
        when (position % 3) {
            0 -> {
                right = space
            }
            1 -> {
                left = space
                right = space
            }
            2 -> {
                left = space
            }
        }

        outRect.set(left, top, right, bottom)

    }

}
