/*
 * Shows the user's own album as a three-column grid in which index 0 of the adapter data is always
 * a null upload cell and the photos follow it. Pages come from HttpAction.getPhotoPage. Loading
 * page 1 clears the list and re-adds the upload cell, and pull-to-refresh, becoming visible, an
 * AlbumChangeEvent and a successful pick result all load page 1 again. An upload puts a local item
 * in place at index 1 with the Uploading status, and the HTTP callback then updates that same item
 * and posts successWhat or failWhat. doHandler turns that message into a toast and a full adapter
 * refresh. Each whole-list change re-evaluates the empty view and the parent's manager button.
 */
package com.dramevik.chat.peiliao.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quararen.imagepicker.MediaCallback
import com.quararen.imagepicker.PicPickHelper
import com.quararen.imagepicker.Size
import com.quararen.ut.helper.RequestCodeCreator
import com.dramevik.chat.R
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.fragment.BaseLazyFragment2
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.funaction.HttpFunction
import com.dramevik.chat.model.base.CommonListResult
import com.dramevik.chat.model.base.CommonParseModel
import com.dramevik.chat.peiliao.avtivity.PhotoListActivity
import com.dramevik.chat.peiliao.event.AlbumChangeEvent
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.peiliao.model.NewMediaItem
import com.dramevik.chat.utils.DebugLogs
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.quararen.json.JsonUtil
import com.dramevik.chat.utils.ScreenUtils
import com.dramevik.chat.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.telmevik.web.handle.HttpBusinessCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MineAlbumFragment : BaseLazyFragment2() {

    companion object {
        /**
         * Message codes that doHandler tells apart. Both are sent only by the upload callbacks in
         * uploadPhoto.
         */
        val successWhat : Int = RequestCodeCreator.generate()
        val failWhat : Int = RequestCodeCreator.generate()
        /**
         * Results that carry this code trigger a page-1 reload on RESULT_OK. Every other request
         * code is passed to the pick helper.
         */
        val pickRequestCode = RequestCodeCreator.generate()
    }

    private val firstPage = 1
    /**
     * Page the next load-more requests. A loaded page n sets it to n + 1.
     */
    private var currentPage = firstPage

    override fun getLayoutId() = R.layout.mine_album_fragment_list

    private val adapter by lazy { AlbumListAdapter() }

    /**
     * Only onChanged is overridden, so only whole-set notifications, such as from addItems or
     * notifyDataSetChanged, reach updateEmptyView through this observer.
     */
    private val emptyViewObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            DebugLogs.debug("onChanged")
            updateEmptyView()
        }
    }
    /**
     * Built on first use from the host activity. Lazy keeps the first result, null included, and
     * with null, uploadPhoto does nothing.
     */
    private val avatarPickHelper by lazy {
        activity?.let { PicPickHelper(it) }
    }

    /**
     * The empty view shows while only the upload cell remains. The cast requires this fragment to
     * be a child of MineFragment and throws otherwise.
     */
    private fun updateEmptyView() {
        if (adapter.isEmpty()) {
            view?.findViewById<FrameLayout>(R.id.emptyView2)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<FrameLayout>(R.id.emptyView2)?.visibility = View.GONE
        }
        (parentFragment as MineFragment).updateManagerBtnVisibility()
    }

    fun hasPhotos(): Boolean {
        // The upload cell does not count as a photo.
        return !adapter.isEmpty()
    }

    override fun doHandler(msg: Message?) {
        super.doHandler(msg)
        // msg must be non-null. Both branches refresh the whole adapter so that the changed
        // uploadStatus and path of the item are redrawn.
        when (msg!!.what) {
            successWhat -> {
                ToastUtils.show(activity, msg.obj.toString())
                adapter.notifyDataSetChanged()
            }
            failWhat -> {
                adapter.notifyDataSetChanged()
                ToastUtils.show(activity, msg.obj.toString())
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.albumRv).run {
            layoutManager = GridLayoutManager(activity,3)
            adapter = this@MineAlbumFragment.adapter
            // 2dp is converted to pixels and used as the gap between cells.
            addItemDecoration(GridItemDecration(ScreenUtils.dip2px(activity, 2.0f)))
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    val item = this@MineAlbumFragment.adapter.getItem(position)
                    // the first cell is the upload placeholder
                    if (position == 0 && (item == null || TextUtils.isEmpty(item.path))) {
                        ChooseAlbumDialog(this@MineAlbumFragment.mContext, true, object : ChooseAlbumDialog.Callback {
                            override fun onConfirm(isPay: Boolean, remarks: String?) {
                                uploadPhoto(isPay, remarks!!)
                            }

                            override fun onCancel() {}
                        }).show()
                    } else {
                        // Builds the viewer list from every entry after the upload cell. is_pay
                        // must be a numeric string and is_buy must be non-null, or this throws.
                        val photosList = ArrayList<AnchorInfo.PhotosBean>()
                        for ((count, newMediaItem) in this@MineAlbumFragment.adapter.data.withIndex()) {
                            if (count > 0) {
                                val album = AnchorInfo.PhotosBean()
                                album.id = newMediaItem.id.toString()
                                album.is_pay = newMediaItem.is_pay.toInt()
                                album.is_buy = if (newMediaItem.is_buy!!.toBoolean()) 1 else 0
                                album.path = newMediaItem.path
                                album.pay_amount = newMediaItem.pay_amount
                                photosList.add(album)
                            }
                        }
                        // The viewer list drops index 0, so the start index is shifted by one:
                        // tapping adapter position 3 opens list index 2.
                        this@MineAlbumFragment.context?.let { PhotoListActivity.start(it, photosList, this@MineAlbumFragment.adapter.data.indexOf(item) - 1) }
                    }
                }
            })
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshAlbum).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // currentPage is set before the request returns, and a successful reply later
                // moves it to 2. The header closes after 1000 ms whatever the request outcome.
                loadPhotoList(1)
                currentPage = 1
                it.finishRefresh(1000)
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshAlbum).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // A failed load leaves currentPage unchanged, so the next load-more asks for the
                // same page again.
                loadPhotoList(currentPage)
            }
        })

        requireView().findViewById<ImageButton>(R.id.uploadAlbum).setOnClickListener {
            ChooseAlbumDialog(mContext, true, object : ChooseAlbumDialog.Callback {
                override fun onConfirm(isPay: Boolean, remarks: String?) {
                    // onConfirm must pass a non-null remarks.
                    uploadPhoto(isPay, remarks!!)
                }

                override fun onCancel() {
                }
            }).show()
        }

        // Registered here and unregistered in onDestroyView, so these two calls must stay paired
        // with that method.
        adapter.registerAdapterDataObserver(emptyViewObserver)

        EventBus.getDefault().register(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == pickRequestCode) {
            if(resultCode == Activity.RESULT_OK) {
                loadPhotoList(1)
                currentPage = 1
            }
        } else {
            avatarPickHelper?.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Subscribe
    fun onAlbumChange(event: AlbumChangeEvent) {
        loadPhotoList(1)
        currentPage = 1
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.unregisterAdapterDataObserver(emptyViewObserver)
        EventBus.getDefault().unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This runs both when the fragment becomes visible and when it is hidden, and it can run
        // before a view exists. The callbacks only reach the view through null-safe calls.
        loadPhotoList(firstPage)
        currentPage = firstPage
    }

    private fun loadPhotoList(page: Int) {
        HttpAction.getInstance().getPhotoPage(page, UserInfoMannager.uid, object : HttpBusinessCallback() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                val listResult: CommonListResult<NewMediaItem>? = JsonUtil.fromJson(result, CommonListResultTypeToken().type)
                // clearData and addPlaceholder do not notify, so the refresh comes from addItems
                // or from the direct updateEmptyView call. Page 1 with 12 photos leaves 13 entries
                // and sets currentPage to 2.
                if (page == firstPage) {
                    adapter.clearData()
                    adapter.addPlaceholder()
                }
                // A missing body or missing data adds nothing, but the page still counts as loaded
                // and currentPage advances.
                listResult?.data?.let { adapter.addItems(it) }
                currentPage = page + 1
                updateEmptyView()
                view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshAlbum)?.finishLoadMore(true)
            }

            override fun onError(errorMap: Map<String, *>?) {
                super.onError(errorMap)
                updateEmptyView()
                view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshAlbum)?.finishLoadMore(true)
            }
        })
    }

    private fun uploadPhoto(isPay: Boolean, remarks: String) {
        // Each picked image becomes a local item that is shown at once and then uploaded. Its
        // fields are changed in place by the upload callback.
        avatarPickHelper?.showChooseDialog(Size.Origin, object : MediaCallback<String>() {
            override fun onSuccess(path: String?) {
                val item = NewMediaItem()
                item.is_pay = if (isPay) "1" else "0"
                item.path = path
                item.uploadStatus = UploadStatus.Uploading
                val userInfo = UserInfoMannager.userInfo
                // Only when anchorCertifyStatus is 0 is process set to "1", which makes bind show
                // the ivVerify mark.
                if(userInfo != null && userInfo.anchorCertifyStatus == 0) {
                    item.process = "1"
                }
                // The item goes in at index 1, directly after the upload cell, so the newest
                // upload comes first.
                adapter.addItem(item)

                HttpAction.getInstance().uploadPhoto(AppConfig.UPLOAD_PHOTO_URL, isPay, remarks, path, object : HttpBusinessCallback() {
                    override fun onSuccess(response: String) {
                        super.onSuccess(response)

                        val parseModel: CommonParseModel<NewMediaItem>? = JsonUtil.fromJson(response, CommonParseModelTypeToken().type)
                        // If the response does not parse, neither branch runs: the cell keeps the
                        // Uploading status and no message is sent.
                        parseModel?.let {
                            if (HttpFunction.isSuccess(it.code)) {
                                // The local path is replaced by the path the server returned.
                                item.path = it.data.path
                                item.uploadStatus = UploadStatus.Success
                                handler.obtainMessage(successWhat, it.message).sendToTarget()
                            } else {
                                item.uploadStatus = UploadStatus.Fail
                                handler.obtainMessage(failWhat, it.message).sendToTarget()
                            }
                        }
                    }

                    override fun onError(errorMap: Map<String, *>) {
                        super.onError(errorMap)
                        item.uploadStatus = UploadStatus.Fail
                        handler.obtainMessage(failWhat, getString(R.string.tip_failed_upload_photo)).sendToTarget()
                    }
                })
            }
        })
    }

    /**
     * mData holds nullable entries because index 0 is the null upload cell, and every other method
     * assumes that layout.
     */
    inner class AlbumListAdapter : BaseQuickAdapter<NewMediaItem, AlbumListAdapter.AlbumViewHolder>(R.layout.mine_album_list_item, ArrayList<NewMediaItem>()) {

        init {
            // the first cell is the upload placeholder
            mData.add(null)
        }

        override fun convert(holder: AlbumViewHolder?, item: NewMediaItem?) {
            holder?.bind(item)
        }

        fun clearData() {
            // This also removes the upload cell, so the caller must call addPlaceholder or addItem
            // next.
            mData.clear()
        }

        fun isEmpty(): Boolean {
            return mData.size <= 1
        }

        fun addItem(item: NewMediaItem) {
            // After clearData the list is empty, and inserting at index 1 would be out of range,
            // so the upload cell is restored first.
            if (mData.size == 0) {
                mData.add(null)
            }
            addData(1, item)
        }

        fun addItems(list: List<NewMediaItem>) {
            // Appends after the existing entries with no check for the upload cell. loadPhotoList
            // re-adds that cell before the first page.
            mData.addAll(list)
            notifyDataSetChanged()
        }

        fun addPlaceholder() {
            // Appends at the end, so it only yields index 0 when the list has just been cleared.
            mData.add(null)
        }


        inner class AlbumViewHolder(view: View) : BaseViewHolder(view) {
            private val ivPic: ImageView = getView<ImageView>(R.id.picIv)
            private val tvPayTag: TextView = getView<TextView>(R.id.tvPayTag)
            private val ivVerify = getView<ImageView>(com.dramevik.chat.R.id.ivVerify)

            fun bind(item: NewMediaItem?) {
                // A null item, or one with no path, draws the upload button image.
                if (item == null || TextUtils.isEmpty(item.path)) {
                    ivPic.setImageResource(R.drawable.album_upload_btn)
                } else {
                    item.path?.let { GlideHelper.loadImage(ivPic, it) }
                }

                // Holders are reused, so each visibility is set in both branches. A null item
                // hides both marks because the safe call yields null.
                if (item?.is_pay == "1") {
                    tvPayTag.visibility = View.VISIBLE
                } else {
                    tvPayTag.visibility = View.GONE
                }

                if(item?.process == "1") {
                    ivVerify.visibility = View.VISIBLE
                } else {
                    ivVerify.visibility = View.GONE
                }
            }
        }
    }

}
