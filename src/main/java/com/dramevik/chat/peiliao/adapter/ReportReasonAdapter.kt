/*
 * Shows each report reason's name in a list row and lets the user select a single reason by
 * tapping its row. The adapter keeps two fields for the selection: the chosen item and the row
 * icon currently marked selected. Tapping an unselected row marks its icon, unmarks the previous
 * icon and records the item. Tapping the selected row clears both fields. Callers read
 * selectedItem to learn the choice.
 */
package com.dramevik.chat.peiliao.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.dramevik.chat.R
import com.dramevik.chat.peiliao.model.ReportReasonItem
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class ReportReasonAdapter(
        context: Context,
        layoutId: Int,
        data: List<ReportReasonItem>
) : CommonAdapter<ReportReasonItem>(context, layoutId, data) {
    /**
     * The icon marked selected on the last pick, kept so that the next pick can unmark it.
     */
    var selectedView: View? = null
    var selectedItem: ReportReasonItem? = null
    override fun convert(holder: ViewHolder, item: ReportReasonItem, position: Int) {
        val textView = holder.itemView.findViewById<TextView>(R.id.tvReportStr)
        textView.text = item.name
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                val imgIconView = holder.itemView.findViewById<ImageView>(R.id.ivReportId)
                // The icon's own selected flag decides whether this tap selects the row or clears
                // the selection.
                if (!imgIconView.isSelected) {
                    selectedItem = item
                    holder.itemView.findViewById<ImageView>(R.id.ivReportId).isSelected = true
                    if (selectedView != null) {
                        selectedView!!.isSelected = false
                    }
                    selectedView = holder.itemView.findViewById<ImageView>(R.id.ivReportId)
                } else {
                    selectedItem = null
                    holder.itemView.findViewById<ImageView>(R.id.ivReportId).isSelected = false
                    selectedView = null
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }
}
