/*
 * Shows each search history string and passes the tapped string to itemClickListener. While the
 * listener is null, taps are ignored.
 */
package com.dramevik.chat.peiliao.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevik.chat.R

class HistorySearchAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.search_history_item, mutableListOf()) {

    var itemClickListener: ((String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.itemView.findViewById<TextView>(R.id.tv_search_histroy).text = item
        helper.itemView.setOnClickListener {
            itemClickListener?.invoke(item)
        }

    }
}
