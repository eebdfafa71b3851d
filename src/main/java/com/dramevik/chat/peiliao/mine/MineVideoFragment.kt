/*
 * Shows a paged, three-column grid of videos for the uid from UserInfoMannager, with the first
 * cell kept as an upload button, and uploads newly picked videos in place. Picking runs the album
 * dialog, then VideoPickHelper, then type and size checks. An accepted video becomes a
 * NewMediaItem inserted right after the placeholder, and binding it in the Idle state starts its
 * upload; the upload callbacks update the item and refresh its row on the main thread. Page one of
 * getVideoPage clears the list and restores the placeholder, and later pages append. isPay,
 * albumId and uploadChoices are shared between the dialog, the picker and the uploads, and the
 * EventBus registration lasts from onActivityCreated to onDestroyView.
 */
package com.dramevik.chat.peiliao.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.reflect.TypeToken
import com.quararen.imagepicker.ContentUriUtil
import com.quararen.imagepicker.MediaCallback
import com.quararen.imagepicker.MediaParams
import com.quararen.imagepicker.VideoPickHelper
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.ViewUtil
import com.quararen.ut.helper.RequestCodeCreator
import com.dramevik.chat.R
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.fragment.BaseLazyFragment2
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.funaction.HttpFunction
import com.dramevik.chat.model.base.CommonListResult
import com.dramevik.chat.model.base.CommonParseModel
import com.dramevik.chat.peiliao.avtivity.VideoListActivity
import com.dramevik.chat.peiliao.event.AlbumChangeEvent
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.NewMediaItem
import com.dramevik.chat.peiliao.model.VideoListItem
import com.dramevik.chat.peiliao.view.CircleProgress
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.quararen.json.JsonUtil
import com.dramevik.chat.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.telmevik.web.handle.HttpBusinessCallback
import com.telmevik.web.okhttp3.UIProgressRequestListener
import java.io.File
import java.util.IdentityHashMap
import kotlin.math.ceil
import kotlinx.android.synthetic.main.mine_video_fragment_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Expects to be a child of MineFragment, because updateEmptyView casts parentFragment to that
 * type.
 */
class MineVideoFragment : BaseLazyFragment2() {
    /**
     * Its data always reserves index 0 for a null placeholder that draws as the upload button, so
     * real videos start at index 1.
     */
    private val mAdapter: VideoListAdapter by lazy { VideoListAdapter() }

    /**
     * Stays null when the fragment has no activity at first access, and then every picker call is
     * skipped through the safe call.
     */
    private val videoPicker: VideoPickHelper? by lazy {
        activity?.let { VideoPickHelper(it) }
    }

    /**
     * Shows the empty view when only the placeholder remains, and also lets the parent fragment
     * refresh its manager button.
     */
    private fun updateEmptyView() {
        if (mAdapter.isListEmpty()) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
        (parentFragment as MineFragment).updateManagerBtnVisibility()
    }

    /**
     * Must run after the album dialog has set isPay and albumId, because it snapshots them for
     * this pick.
     */
    private fun setupVideoPicker() {
        // The snapshot is taken before the asynchronous picker returns, so a later dialog
        // confirmation cannot change the pay or album choice of this video.
        val choicePay = isPay
        val choiceAlbum = albumId
        videoPicker?.showPickDialog(object : MediaCallback<MediaParams>() {
            override fun onSuccess(params: MediaParams?) {
                params?.let {
                    // Rejects any MIME type that does not start with the supported video type
                    // prefix.
                    if (!it.mimeType.startsWith(ContentUriUtil.getSupportedVideoType())) {
                        ToastUtils.show(activity, R.string.tip_only_support_mp4)
                    } else {
                        val video = File(it.path)
                        // The limit is 50 * 1024 * 1024 = 52,428,800 bytes. A path that does not
                        // exist skips this check and is accepted.
                        if (video.exists() && video.length() > 50 * 1024 * 1024) {
                            ToastUtils.show(
                                activity,
                                R.string.tip_only_pick_video_50mb
                            )
                        } else {
                            val item = NewMediaItem()
                            item.path = it.path
                            item.cover_path = it.coverPath
                            // The duration is divided by 1000 and rounded up, so 12300 becomes
                            // 12.3 and then 13, while an exact 12000 stays 12.
                            item.time = ceil(it.duration / 1000.0f).toInt()
                            item.setUploadStatus(UploadStatus.Idle)
                            // Keyed by object identity, so two items with equal fields still keep
                            // their own choices. upload reads this entry, including on a resend.
                            uploadChoices[item] = Pair(choicePay, choiceAlbum)
                            // For a user matched by isSpecialUser the item gets process "1", which
                            // makes bindItem show the verify icon.
                            if (UserInfoMannager.isSpecialUser()){
                                item.process = "1"
                            }
                            // Binding the new row while it is Idle is what starts its upload.
                            mAdapter.addItem(item)
                            updateEmptyView()
                        }
                    }
                }
            }
        })
    }
    companion object {

        /**
         * Generated once when the companion is initialised. onActivityResult compares against it
         * to tell this code apart from the picker's codes.
         */
        private val requestCode: Int = RequestCodeCreator.generate()

        /**
         * 获取requestCode
         */
        fun getRequestCode(): Int {
            return requestCode
        }
    }
    /**
     * The placeholder is not counted, so a list holding only index 0 reports no videos.
     */
    fun hasVideos(): Boolean {
        return !mAdapter.isListEmpty()
    }

    /**
     * currentPage holds the next page to request. It only moves forward after a page loads
     * successfully.
     */
    private val firstPage = 1
    private var currentPage = firstPage

    private var albumId: String = ""
    private var isPay: Boolean = false
    /**
     * Holds the pay and album choice per picked item. upload falls back to the current isPay and
     * albumId for items that have no entry.
     */
    private val uploadChoices = IdentityHashMap<NewMediaItem, Pair<Boolean, String>>()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // Three columns, with a 2 dp gap drawn by GridItemDecration.
        videoRv.layoutManager = GridLayoutManager(activity, 3)
        videoRv.adapter = mAdapter
        videoRv.addItemDecoration(GridItemDecration(ViewUtil.dp2px(2f)))
        videoRv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                val data = mAdapter.getItem(position)
                // Only the cell at position 0 reacts, and only while it is the placeholder (null
                // or without a path), so tapping a real video does nothing here.
                if (position == 0) {
                    if (data == null || TextUtils.isEmpty(data.path)) {
                        ChooseAlbumDialog(mContext, false,object :ChooseAlbumDialog.Callback{
                            override fun onConfirm(pay: Boolean, albumID: String?) {
                                isPay = pay
                                albumId = albumID!!
                                setupVideoPicker()
                            }

                            override fun onCancel() {

                            }
                        }).show()
                    }
                }

            }
        })

        // Same flow as tapping the placeholder cell: choose the album and pay option, then pick a
        // video.
        uploadVideo.setOnClickListener {
            ChooseAlbumDialog(mContext, false,object :ChooseAlbumDialog.Callback{
                override fun onConfirm(pay: Boolean, albumID: String?) {
                    isPay = pay
                    albumId = albumID!!
                    setupVideoPicker()
                }
                override fun onCancel() {

                }
            }).show()
        }

        // A pull-to-refresh reloads from page one. The refresh indicator is closed after a fixed
        // 1000 ms delay instead of waiting for the response.
        smartRefreshVideo.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                loadVideoList(firstPage)
                currentPage = firstPage  //从第一页开始加载
                it.finishRefresh(1000)
            }

        })

        smartRefreshVideo.setOnLoadMoreListener(object : OnLoadMoreListener {

            override fun onLoadMore(it: RefreshLayout) {
                // Requests the page that the last successful load recorded. After a failure the
                // same page is requested again.
                loadVideoList(currentPage)
            }

        })

        // Balanced by the unregister call in onDestroyView. onAlbumChange only receives events in
        // between.
        EventBus.getDefault().register(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for this fragment's own code, when it is RESULT_OK, reloads the first page. Any
        // other code is passed on to the picker.
        if (requestCode == MineVideoFragment.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                loadVideoList(firstPage)
                currentPage = firstPage  //从第一页开始加载
            }
        } else {
            videoPicker?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Any album change resets paging and reloads the first page, which also drops unfinished local
     * rows.
     */
    @Subscribe
    fun onAlbumChange(event: AlbumChangeEvent) {
        loadVideoList(firstPage)
        currentPage = firstPage  //从第一页开始加载
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here matches the registration in onActivityCreated, so a recreated view
        // can register again without a duplicate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the invariant of a null placeholder at index 0. All index arithmetic below (insert at
     * 1, indexOf - 1, skipping index 0) depends on it.
     */
    inner class VideoListAdapter :
        BaseQuickAdapter<NewMediaItem, VideoListAdapter.VideoViewHolder>(R.layout.mine_video_list_item, ArrayList<NewMediaItem>()) {
        init {
            // Seeds the placeholder for the first layout, before any page has loaded.
            mData.add(null)  //添加占位元素
        }
        fun clearData() {
            mData.clear()
        }

        /**
         * A size of 0 or 1 means that at most the placeholder is present.
         */
        fun isListEmpty(): Boolean {
            if (mData.size <= 1) {
                return true
            } else {
                return false
            }
        }

        override fun convert(holder: VideoViewHolder?, item: NewMediaItem?) {
            holder?.bindItem(item)
        }

        /**
         * Restores the placeholder when the data was cleared, so that index 1 is valid for the
         * insert.
         */
        fun addItem(item: NewMediaItem) {
            if (mData.size == 0) {
                mData.add(null)
            }
            // Inserts at index 1, so the newest pick appears right after the upload cell and
            // pushes older items one step later.
            addData(1, item)
        }

        /**
         * Appends at the end and redraws the whole list. Callers must have added the placeholder
         * first.
         */
        fun addItems(list: List<NewMediaItem>) {
            mData.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * Adds without notifying. The addItems call that follows in loadVideoList redraws the
         * list.
         */
        fun addPlaceholder() {
            mData.add(null)
        }

        inner class VideoViewHolder(holderView: View?) : BaseViewHolder(holderView) {
            private val picView: ImageView = getView(R.id.picIv)
            private val uploadProgress: CircleProgress = getView(com.dramevik.chat.R.id.uoloadProgress)
            private val resendButton: ImageButton = getView(R.id.resendBtn)
            private val playButton: Button = getView(R.id.videoPlayBtn)
            private val payTag: TextView=getView(R.id.tvPayTag)
            private val verifyIcon: ImageView=getView(com.dramevik.chat.R.id.ivVerify)
            /**
             * The item this recycled holder currently shows. The progress listener compares
             * against it by identity.
             */
            private var boundItem: NewMediaItem? = null

            /**
             * Resets every view for each item, because holders are reused between the placeholder
             * and real videos.
             */
            fun bindItem(item: NewMediaItem?) {
                boundItem = item
                // Items without a path are drawn as the upload button.
                if (item != null && !TextUtils.isEmpty(item.path)) {
                    val url =
                        if (TextUtils.isEmpty(item.cover_path)) item.path else item.cover_path
                    GlideHelper.loadImage(picView, url)
                    // Each status decides which one of progress, resend and play is visible. Only
                    // Idle also starts work.
                    when (item.getUploadStatus()) {
                        // An Idle item starts uploading here. upload switches it to Uploading at
                        // once, so a later rebind does not start a second upload.
                        UploadStatus.Idle -> {
                            uploadProgress.visibility = View.VISIBLE
                            uploadProgress.setProgress(0)

                            resendButton.visibility = View.GONE
                            playButton.visibility = View.GONE

                            upload(item, progressListenerFor(item))
                        }
                        UploadStatus.Success -> {
                            uploadProgress.visibility = View.GONE
                            resendButton.visibility = View.GONE
                            playButton.visibility = View.VISIBLE
                        }
                        UploadStatus.Uploading -> {
                            uploadProgress.visibility = View.VISIBLE
                            resendButton.visibility = View.GONE
                            playButton.visibility = View.GONE
                        }
                        UploadStatus.Fail -> {
                            uploadProgress.visibility = View.GONE
                            resendButton.visibility = View.VISIBLE
                            playButton.visibility = View.GONE
                        }
                        UploadStatus.None -> {
                            uploadProgress.visibility = View.GONE
                            resendButton.visibility = View.GONE
                            playButton.visibility = View.VISIBLE
                        }
                        else -> {
                            uploadProgress.visibility = View.GONE
                            resendButton.visibility = View.GONE
                            playButton.visibility = View.GONE
                        }
                    }



                    // A resend reuses the item and its stored choices, and moves it from Fail back
                    // to Uploading.
                    resendButton.setOnClickListener {
                        resendButton.visibility = View.GONE
                        uploadProgress.visibility = View.VISIBLE

                        upload(item, progressListenerFor(item))
                    }


                    // Builds the playlist from every row after the placeholder, so the list index
                    // is the adapter index minus one.
                    playButton.setOnClickListener {
                        val items = ArrayList<VideoListItem>()

                        // index 0 is the upload placeholder
                        mData?.forEachIndexed { index, mediaItem ->
                            if (index > 0) {
                                val videoItem = VideoListItem()
                                videoItem.cover = mediaItem.cover_path
                                videoItem.url = mediaItem.path
                                videoItem.id = mediaItem.id.toString()
                                videoItem.pay_amount = mediaItem.pay_amount
                                videoItem.is_buy = mediaItem.is_buy
                                videoItem.is_pay = mediaItem.is_pay

                                items.add(videoItem)
                            }
                        }

                        this@MineVideoFragment.context?.let {
                            // For example, an item at adapter index 3 opens at playlist index 2.
                            VideoListActivity.start(it, items, mData.indexOf(item) - 1)
                        }
                    }
                } else {
                    picView.setImageResource(R.drawable.video_upload_btn)
                    playButton.visibility = View.GONE
                    uploadProgress.visibility = View.GONE
                    resendButton.visibility = View.GONE
                }

                // Evaluated for every row, including the placeholder, whose null item hides both
                // tags.
                if (item?.is_pay=="1") {
                    payTag.visibility=View.VISIBLE
                } else {
                    payTag.visibility=View.GONE
                }

                if (item?.process=="1") {
                    verifyIcon.visibility=View.VISIBLE
                } else {
                    verifyIcon.visibility=View.GONE
                }
            }

            /**
             * Called only from bindItem for Idle items and from the resend button, both on the UI
             * thread.
             */
            private fun upload(item: NewMediaItem, listener: UIProgressRequestListener) {
                item.setUploadStatus(UploadStatus.Uploading)
                // The album and pay choice made when this video was picked are used, so a resend
                // keeps them even after a later dialog confirmation.
                val choice = uploadChoices[item]
                // An item missing from uploadChoices uses whatever the last dialog set.
                val choicePay = choice?.first ?: isPay
                val choiceAlbum = choice?.second ?: albumId
                HttpAction.getInstance().uploadVideo(
                    AppConfig.UPLOAD_VIDEO_URL,
                    choicePay,
                    choiceAlbum,
                    item.time,
                    item.path,
                    item.cover_path,
                    listener,
                    object : HttpBusinessCallback() {
                        override fun onSuccess(response: String) {
                            super.onSuccess(response)
                            // Parsed on the callback's thread. Only the item and row updates are
                            // posted to the main thread.
                            val result =
                                JsonUtil.fromJson<Any>(
                                    response,
                                    object : TypeToken<CommonParseModel<NewMediaItem>>() {

                                    }.type
                                ) as CommonParseModel<NewMediaItem>?
                            MainThreadHelper.runOnMainThread(Runnable {
                                // A null parse result skips the update and the toast, so the item
                                // stays Uploading.
                                result?.apply {

                                    if (HttpFunction.isSuccess(code)) {
                                        // The local paths are replaced with the server's path and
                                        // cover, so later binds and playback use the uploaded
                                        // copy.
                                        item.path = data!!.path
                                        item.cover_path = data!!.cover_path
                                        item.setUploadStatus(UploadStatus.Success)
                                        // The pay tag follows the pay choice this video was
                                        // uploaded with.
                                        if (choicePay) {
                                            item.is_pay = "1"
                                        } else {
                                            item.is_pay = "0"
                                        }
                                    } else {
                                        item.setUploadStatus(UploadStatus.Fail)
                                    }
                                    // The index is looked up at completion time, because later
                                    // inserts at index 1 may have moved the item. The rebind shows
                                    // the play button or the resend button.
                                    notifyItemChanged(mData.indexOf(item))
                                    ToastUtils.show(
                                        this@MineVideoFragment.context,
                                        message
                                    )
                                }
                            })
                        }

                        // A transport failure marks the item Fail, and its rebind then shows the
                        // resend button.
                        override fun onError(errorMap: Map<String, *>) {
                            super.onError(errorMap)
                            MainThreadHelper.runOnMainThread(Runnable {
                                ToastUtils.show(
                                    activity,
                                    errorMap.toString()
                                )
                                item.setUploadStatus(UploadStatus.Fail)
                                notifyItemChanged(mData.indexOf(item))
                            })
                        }
                    })
            }

            /**
             * A new listener is created per upload and tied to the item rather than the holder.
             */
            private fun progressListenerFor(item: NewMediaItem) = object : UIProgressRequestListener() {

                override fun onProgressUpdate(
                    currentBytes: Long,
                    contentLength: Long,
                    done: Boolean
                ) {
                    // Only a row still showing this item is updated.
                    if (boundItem !== item) return
                    // The percentage is the bytes sent times 100 over the total, so 512 of 2048
                    // gives 25.
                    uploadProgress.setProgress((currentBytes * 100.0f / contentLength).toInt())
                    if (done) {
                        uploadProgress.visibility = View.GONE
                    }
                }
            }


        }


    }

    /**
     * Runs whenever the visibility hint changes, whether shown or hidden, and each run reloads
     * page one.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        loadVideoList(firstPage)
        currentPage = firstPage  //从第一页开始加载

    }

    /**
     * The response decides whether the list is replaced or appended to, using the page number it
     * was requested with.
     */
    private fun loadVideoList(page: Int) {
        HttpAction.getInstance().getVideoPage(
            page,
            UserInfoMannager.getUid(),
            object : HttpBusinessCallback() {
                override fun onSuccess(response: String?) {
                    super.onSuccess(response)

                    val result = JsonUtil.fromJson<Any>(
                        response,
                        object : TypeToken<CommonListResult<NewMediaItem>>() {

                        }.type
                    ) as CommonListResult<NewMediaItem>?

                    if (page == firstPage) {
                        // Page one replaces everything, including unfinished local uploads, and
                        // puts the placeholder back before appending.
                        mAdapter.clearData()
                        mAdapter.addPlaceholder()  //添加占位元素
                    }

                    // A missing or empty data list leaves only the placeholder after a first-page
                    // reload.
                    result?.data?.apply {
                        mAdapter.addItems(this)
                    }

                    updateEmptyView()

                    smartRefreshVideo?.finishLoadMore(true)
                    // For example, after page 2 loads, the next load-more asks for page 3.
                    currentPage = page + 1
                }

                // On failure the list and currentPage stay unchanged, and only the load-more
                // indicator is finished.
                override fun onError(errorMap: Map<String, *>?) {
                    super.onError(errorMap)
                    updateEmptyView()

                    smartRefreshVideo?.finishLoadMore(true)

                }
            })
    }


    /**
     * This layout provides videoRv, uploadVideo, smartRefreshVideo and emptyView through the
     * synthetic import.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_video_fragment_list
    }

}
