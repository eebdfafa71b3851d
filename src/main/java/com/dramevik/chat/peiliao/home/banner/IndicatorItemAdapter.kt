/*
 * Supplies indicator views for the banner, inflated from item_indicator_banner. It moves the
 * selected state whenever the page changes: the new indicator is marked selected and the previous
 * one is cleared.
 */
package com.dramevik.chat.peiliao.home.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ibanner.view.IndicatorAdapter
import com.dramevik.chat.R

class IndicatorItemAdapter(private val context: Context) : IndicatorAdapter {

    override fun getIndicatorView(position: Int, viewGroup: ViewGroup): View {
        // attachToRoot is false, so the caller decides when to add the view to viewGroup.
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_indicator_banner, viewGroup, false)
        // Every indicator starts unselected; onIndicatorSelected marks the current one.
        view.isSelected = false
        return view
    }

    override fun onIndicatorSelected(position: Int, select: View, lastSelect: View) {
        select.isSelected = true
        lastSelect.isSelected = false
    }
}
