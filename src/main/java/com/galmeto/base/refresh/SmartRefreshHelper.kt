package com.galmeto.base.refresh

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Pages a list into an adapter through pull-to-refresh and load-more. A refresh loads page 0; the
 * pages after it are initPage, initPage + 1, and so on. The loader fetches the page it is given and
 * answers with onLoadSuccess or onLoadFailed. The empty view shows while the list is empty, and
 * when enableRefreshClick is set a tap on it refreshes.
 */
class SmartRefreshHelper<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val recyclerView: RecyclerView,
    private val refreshLayout: SmartRefreshLayout,
    private val emptyView: View?,
    private val initPage: Int,
    enableRefreshClick: Boolean,
    private val loader: (page: Int) -> Unit
) {

    private var loadingPage = 0
    private var nextPage = initPage
    private var hasMore = true

    init {
        refreshLayout.setOnRefreshListener { refresh() }
        refreshLayout.setOnLoadMoreListener { loadMore() }
        if (enableRefreshClick) {
            emptyView?.setOnClickListener { refresh() }
        }
    }

    fun refresh() {
        loadingPage = 0
        nextPage = initPage
        hasMore = true
        loader(0)
    }

    private fun loadMore() {
        if (!hasMore) {
            refreshLayout.finishLoadMore()
            return
        }
        loadingPage = nextPage
        loader(loadingPage)
    }

    /**
     * A refresh replaces the list, a later page is appended. noMore tells that nothing follows this
     * page, as does an empty page.
     */
    fun onLoadSuccess(list: List<T>?, noMore: Boolean = false) {
        val items = list ?: emptyList()
        if (loadingPage == 0) {
            adapter.setNewData(items.toMutableList())
            recyclerView.scrollToPosition(0)
        } else {
            adapter.addData(items)
        }
        nextPage = if (loadingPage == 0) initPage else loadingPage + 1
        hasMore = !noMore && items.isNotEmpty()
        finishLoading()
    }

    fun onLoadFailed() {
        finishLoading()
    }

    private fun finishLoading() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        emptyView?.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }
}
