package com.dramevik.chat.peiliao.circle

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * The circle lists replace their data while a layout may be pending; RecyclerView then throws
 * IndexOutOfBoundsException ("Inconsistency detected") from onLayoutChildren. That layout pass
 * is dropped and the next one lays out the new data.
 */
class CircleLayoutManagerWrap(context: Context?) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
