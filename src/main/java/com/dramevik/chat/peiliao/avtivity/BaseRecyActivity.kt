/*
 * Base screen for a paged list. Subclasses supply the adapter, the views and loadData(page), and
 * report each page back through showData or finishLoadMore. setViewData wires the recycler to the
 * adapter, turns load-more on only when isLoadMoreEnabled is true, then runs initData and requests
 * page 0. The isLoadingMore and isRefreshing flags stop overlapping requests and are cleared after
 * every result. currentPage counts the non-empty pages received and is the page number passed to
 * the next load-more.
 */
package com.dramevik.chat.peiliao.avtivity

import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseToolbarActivity

abstract class BaseRecyActivity<T> : BaseToolbarActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    protected lateinit var mRecycler: RecyclerView
    private lateinit var adapter: BaseQuickAdapter<T, *>
    /**
     * 是否正在上拉加载更多
     */
    private var isLoadingMore = false
    /**
     * 是否正在下拉刷新
     */
    private var isRefreshing = false
    /**
     * 当前页，用于分页
     */
    private var currentPage = 0
    /**
     * 分页大小
     */
    open val pageSize = 10

    override fun requestLayoutId(): Int {
        return R.layout.activity_base_xrecy
    }

    abstract fun createAdapter(): BaseQuickAdapter<T, *>

    abstract fun initViews()

    abstract fun initData()

    abstract fun loadData(page: Int)

    open val recyclerView: RecyclerView
        get() = findViewById<View>(R.id.xRecycler) as RecyclerView

    open val isLoadMoreEnabled: Boolean
        get() = false

    override fun onLoadMoreRequested() {
        // Ignores the request while a page or a refresh is still pending, so the same page is not
        // asked for twice.
        if (isLoadingMore || isRefreshing) return
        isLoadingMore = true
        loadData(currentPage)
    }

    fun finishLoadMore() {
        // The load-more footer is left alone during a refresh. Clearing both flags lets the next
        // request through after a failed or empty load.
        if (!isRefreshing) adapter!!.loadMoreComplete()
        isLoadingMore = false
        isRefreshing = false
    }

    /**
     * A refresh replaces the data and resets the page count to 1; otherwise the data is appended and the
     * page advances. An empty result leaves the list unchanged.
     */
    fun showData(date: List<T>) {
        if (isRefreshing) {
            if (date.isNotEmpty()) {
                adapter!!.data.clear()
                currentPage = 1
                adapter!!.data.addAll(date)
                adapter!!.notifyDataSetChanged()
            }
        } else {
            if (date.isNotEmpty()) {
                currentPage++
                adapter!!.loadMoreComplete()
                adapter!!.data.addAll(date)
                adapter!!.notifyDataSetChanged()
            }
        }
        // A short page means there is no more data. With pageSize 10, a 4-item page ends
        // load-more, and so does an empty page.
        if (date.size < pageSize) adapter!!.loadMoreEnd(true)
        isLoadingMore = false
        isRefreshing = false
    }

    override fun setViewData() {
        initViews()
        mRecycler = recyclerView
        adapter = createAdapter()
        mRecycler.adapter = adapter
        adapter!!.setEnableLoadMore(isLoadMoreEnabled)
        if (isLoadMoreEnabled) adapter!!.setOnLoadMoreListener(this, mRecycler)
        initData()
        // Pages start at 0. The first non-empty showData moves currentPage to 1, which the next
        // load-more then requests.
        loadData(0)
    }
}
