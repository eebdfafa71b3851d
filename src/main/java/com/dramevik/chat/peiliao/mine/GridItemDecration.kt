/*
 * Spaces the cells of a GridLayoutManager list so that neighbouring cells are separated by
 * `spacing`, while the outer grid edges get 1px.
 */
package com.dramevik.chat.peiliao.mine

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class GridItemDecration(private val spacing: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val manager = parent.layoutManager
        val position = parent.getChildAdapterPosition(view)
        if (manager is GridLayoutManager) {
            val spanCount = manager.spanCount
            // The column comes from the adapter position, so every item must take one span. A view
            // that is being removed reports position -1, which gives column -1 and lands in the
            // middle-cell branch.
            val column = position % spanCount
            outRect.bottom = spacing
            // inner edges share the spacing, outer edges of the grid get 1px
            if (column == 0) {
                outRect.left = 1
                outRect.right = spacing / 2
            } else if (column == spanCount - 1) {
                outRect.left = spacing / 2
                outRect.right = 1
            } else {
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
        }
    }
}
