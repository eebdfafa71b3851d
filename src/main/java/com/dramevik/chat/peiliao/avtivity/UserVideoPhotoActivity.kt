/*
 * Shows a three-column grid of one user's photos or videos, fetched page by page, and in manager
 * mode lets the logged-in user add new items and delete selected ones. initViews reads the media
 * type and target id from the intent to pick the mode, and loadData2 pulls pages into the adapter
 * while page holds the next page number. Tapping an item opens a photo or video viewer with
 * request code 112, whose result marks items as bought; other results go to whichever picker
 * pickMode names. Photo picks upload at once and report back through uiHandler messages handled in
 * doHandler. A successful delete sets isChange so that back press returns RESULT_OK.
 */
package com.dramevik.chat.peiliao.avtivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Message
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.quararen.imagepicker.ContentUriUtil
import com.quararen.imagepicker.MediaCallback
import com.quararen.imagepicker.MediaParams
import com.quararen.imagepicker.PicPickHelper
import com.quararen.imagepicker.Size
import com.quararen.imagepicker.VideoPickHelper
import com.quararen.ut.helper.RequestCodeCreator
import com.dramevik.chat.R
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.funaction.HttpFunction
import com.dramevik.chat.model.base.CommonParseModel
import com.dramevik.chat.peiliao.adapter.MorePhotoOrVideoAdapter
import com.dramevik.chat.peiliao.http.HttpMonitor
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.mine.ChooseAlbumDialog
import com.dramevik.chat.peiliao.mine.UploadStatus
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.peiliao.model.NewMediaItem
import com.dramevik.chat.peiliao.model.PhotoOrVideoBeen
import com.dramevik.chat.peiliao.model.VideoListItem
import com.quararen.json.JsonUtil
import com.dramevik.chat.utils.ScreenUtils
import com.dramevik.chat.utils.ToastUtils
import com.dramevik.chat.view.LoadingDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.telmevik.web.handle.HttpBusinessCallback
import kotlinx.android.synthetic.main.activity_user_more_video_photo.*

import java.io.File
import java.lang.reflect.Type

class UserVideoPhotoActivity : BaseRecyActivity<PhotoOrVideoBeen>() {

    /**
     * Built in createAdapter and holds the loaded items, so clearing adapter.data is how a reload
     * starts over.
     */
    lateinit var adapter: MorePhotoOrVideoAdapter
    /**
     * Id of the user whose media is shown; when null or empty the screen switches to manager mode
     * for the logged-in user.
     */
    private var anchorId: String? = null
    /**
     * Set to this in initViews; both picker helpers are built from it on first use and stay null
     * if used before that.
     */
    private var mFragmentActivity: FragmentActivity? = null
    /**
     * Pay choice from the video album dialog, kept until pickVideo's callback builds the new item.
     */
    private var mIsPay: Boolean = false
    private var mPayAmount: String? = null
    /**
     * Compared against photo everywhere, with any other value treated as video; initViews replaces
     * it with the intent extra.
     */
    private var mediaType = "photo"


    private val firstPage = 1
    /**
     * Next page to request: load-more asks for this value, and a successful load moves it one past
     * the page fetched.
     */
    private var page: Int = firstPage
    private val photoPickMode = 10
    private val videoPickMode = 11
    /**
     * Records which picker was opened last, so onActivityResult sends the result to the matching
     * helper.
     */
    private var pickMode = photoPickMode
    /**
     * Becomes ACTION_TYPE_MANAGER when no target id is given; any other value means read-only
     * viewing.
     */
    private var actionType: String = "TYPE_DEFAUT"

    /**
     * Set after a successful delete so onBackPressed reports RESULT_OK to the caller.
     */
    private var isChange: Boolean = false
    /**
     * True while the grid is in selection mode; taps then collect items for deletion instead of
     * opening the viewer.
     */
    private var isSelectType: Boolean = false
    /**
     * Set by onActivityResult for results other than 112, so the next onResume skips its reload
     * and keeps the freshly picked items.
     */
    private var resumeFromPicker: Boolean = false
    /**
     * Items chosen for deletion; createAdapter's click handler keeps duplicates out, and it is
     * emptied after a successful delete.
     */
    val mDeleteList: ArrayList<PhotoOrVideoBeen> = ArrayList()

    /**
     * Every resume except the one right after a picker result drops the list and reloads the first
     * page, including on return from the photo or video viewer.
     */
    override fun onResume() {
        super.onResume()
        if (resumeFromPicker) {
            resumeFromPicker = false
            return
        }
        adapter.data.clear()

        loadData2(page = 1)
    }

    /**
     * Photo picker, created lazily from mFragmentActivity; it is null if first used before
     * initViews sets that field.
     */
    private val avatarPickDialogHelper: PicPickHelper? by lazy {
        mFragmentActivity?.let {
            PicPickHelper(it)
        }
    }

    /**
     * Same lazy rule as the photo picker.
     */
    private val videoPicker: VideoPickHelper? by lazy {
        mFragmentActivity?.let {
            VideoPickHelper(it)
        }
    }

    /**
     * Left empty: every fetch goes through loadData2, which also needs the media type and the
     * target id.
     */
    override fun loadData(page: Int) {
    }

    /**
     * Looked up by id on each access rather than cached.
     */
    override val recyclerView: RecyclerView get() {
        val rx: RecyclerView = findViewById(R.id.recycler)
        return rx
    }

    /**
     * Fetches one page of media, where page 1 replaces the list and later pages are passed to
     * showData. Manager mode asks for the logged-in user's uid, and other modes ask for anchorId.
     */
    fun loadData2(page: Int) {
        val targetUdi = if (actionType == "ACTION_TYPE_MANAGER") {
            UserInfoMannager.getInstance().uid
        } else {
            anchorId
        }
        // Describes ArrayList<PhotoOrVideoBeen> so the response monitor can parse the body into
        // that list.
        val type = ParameterizedTypeImpl(
                arrayOf<Type>(PhotoOrVideoBeen::class.java),
                ArrayList::class.java,
                ArrayList::class.java
        )
        HttpAction.getInstance().getTargetMedia(
                targetUdi,
                page,
                mediaType,
                HttpMonitor<ArrayList<PhotoOrVideoBeen>>(this,
                        type,
                        {
                            // In manager mode a non-empty page reveals the add/delete button; this
                            // callback only shows it and never hides it.
                            if (actionType == "ACTION_TYPE_MANAGER") {
                                if (it.isNotEmpty()) {
                                    tvDelete.visibility = View.VISIBLE
                                }
                            }
                            // Clearing happens inside the success callback, so the old list stays
                            // on screen until new data arrives.
                            if (page == firstPage) {
                                adapter.data.clear()
                            }
                            showData(it)
                            // Checks the adapter's total count rather than this page, so the empty
                            // view appears only when nothing is loaded at all.
                            if (adapter.itemCount == 0) {
                                ll_empty.visibility = View.VISIBLE
                                if (mediaType == "photo") {
                                    iv_empty_img.setImageResource(R.drawable.ic_no_photo_inner)
                                    tv_empty_tips.text = getString(R.string.upload_first_img)
                                } else {
                                    iv_empty_img.setImageResource(R.drawable.ic_no_video_inner)
                                    tv_empty_tips.text = getString(R.string.upload_first_viode)
                                }
                            } else {
                                ll_empty.visibility = View.GONE
                            }
                            // Sets the field to the page after the one just loaded.
                            this.page = page + 1

                            smartRefresh.finishLoadMore(true)
                        },
                        {
                            // On failure page is not advanced, so the next load-more asks for the
                            // same page again.
                            finishLoadMore()
                            smartRefresh.finishLoadMore(true)
                        }
                )
        )
    }

    override fun requestLayoutId(): Int = R.layout.activity_user_more_video_photo

    override fun createAdapter(): BaseQuickAdapter<PhotoOrVideoBeen, *> {
        // mediaType and actionType must already hold their intent-derived values, because the
        // adapter is built from them.
        adapter = MorePhotoOrVideoAdapter(mediaType, actionType)
        adapter.setEnableLoadMore(true)
        if (actionType == "ACTION_TYPE_MANAGER") {
            // In manager mode, a tap during selection mode adds or removes the item according to
            // the view's selected state; outside selection mode it opens the viewer.
            adapter.itemClickListener = { view, item ->
                if (isSelectType) {
                    if (view.isSelected) {
                        if (!mDeleteList.contains(item)) {
                            mDeleteList.add(item)
                        }
                    } else {
                        if (mDeleteList.contains(item)) {
                            mDeleteList.remove(item)
                        }
                    }
                } else {
                    onItemClick(view, item)
                }

            }
        } else {
            adapter.itemClickListener = { view, item ->
                onItemClick(view, item)
            }
        }

        return adapter
    }


    private fun onItemClick(view: View, item: PhotoOrVideoBeen) {
        // Gives the viewer every loaded item, not just the tapped one, along with the tapped
        // index; request code 112 is matched in onActivityResult.
        if (mediaType == "photo") {
            val photos = ArrayList<AnchorInfo.PhotosBean>()
            adapter.data.forEach {
                val photosBean = AnchorInfo.PhotosBean()
                photosBean.id = it.id
                // Manager mode reads is_buy as a boolean string and other modes read it as an
                // integer, so "true" gives 1 here, while "abc" gives 0 in either branch.
                if (actionType == "ACTION_TYPE_MANAGER") {
                    val isBuy: String = it.isIs_buy
                    val buy = java.lang.Boolean.parseBoolean(isBuy)
                    photosBean.is_buy = if (buy) 1 else 0
                } else {
                    photosBean.is_buy = try {
                        val isBuy: String = it.isIs_buy
                        Integer.parseInt(isBuy)
                    } catch (e: Exception) {
                        0
                    }
                }

                // A missing or non-numeric is_pay becomes 0 instead of failing the whole list.
                photosBean.is_pay = try {
                    Integer.parseInt(it.is_pay)
                } catch (e: Exception) {
                    0
                }
                photosBean.pay_amount = it.pay_amount
                photosBean.path = it.path
                photosBean.anchorId = anchorId
                photos.add(photosBean)
            }
            PhotoListActivity.startForResult(
                    context = this,
                    imgs = photos,
                    position = adapter.data.indexOf(item),
                    requestCode = 112
            )
        } else {
            val videos = ArrayList<VideoListItem>()
            adapter.data.forEach {
                val videoItem = VideoListItem()
                videoItem.cover = it.cover_path
                videoItem.url = it.path
                videoItem.id = it.id.toString()
                videoItem.is_buy = it.isIs_buy
                videoItem.is_pay = it.is_pay
                videoItem.pay_amount = it.pay_amount
                videoItem.anchorId = anchorId
                videos.add(videoItem)
            }
            VideoListActivity.startForResult(this,
                    videos = videos,
                    position = adapter.data.indexOf(item),
                    requestCode = 112
            )
        }
    }

    override fun initViews() {
        mediaType = intent.getStringExtra("KEY_MEDIA_TYPE")
        anchorId = intent.getStringExtra("key_media_udi")
        mFragmentActivity = this
        // An empty or missing key_media_udi, as when the screen is opened through start(), selects
        // manager mode for the logged-in user.
        if (TextUtils.isEmpty(anchorId)) {
            title = if (mediaType == "photo") "管理相片" else "管理视频"
            actionType = "ACTION_TYPE_MANAGER"
        } else {
            title = if (mediaType == "photo") "相片" else "视频"
            tvDelete.visibility = View.GONE
        }


        if (mediaType == "photo") {
            tv_manager.text = getString(R.string.add_photo_book)
        } else {
            tv_manager.text = getString(R.string.add_video)
        }

        smartRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A refresh reloads page 1, which clears adapter data, so it is refused while the
                // adapter reports an upload in progress.
                if (!adapter.uploading) {
                    loadData2(firstPage)
                    // Reset after the request is issued; the later success callback overwrites it
                    // with 2.
                    page = firstPage
                    it.finishRefresh(1000)
                } else {
                    ToastUtils.show(mContext, getString(R.string.inuploading))
                    smartRefresh.finishRefresh()
                }
            }
        })

        smartRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadData2(page)
            }

        })
        loadData2(page = 1)
    }


    override fun initData() {
        // Three columns, matching spanCount in GridThreeItemDecoration.
        recycler.layoutManager = GridLayoutManager(this, 3)
        recycler.addItemDecoration(GridThreeItemDecoration())

        // One button serves both roles, deleting in selection mode and adding otherwise; a delete
        // with nothing selected does nothing.
        tvDelete.setOnClickListener {
            if (isSelectType) {
                if (mDeleteList.isEmpty()) {
                    return@setOnClickListener
                }

                onDeleteClick()
            } else {
                onAddClick()
            }
        }
        ll_empty.setOnClickListener { onAddClick() }
    }

    private fun onAddClick() {
        if (mediaType == "photo") {
            showPhotoAlbumDialog()
        } else {
            showVideoAlbumDialog()
        }
    }

    /**
     * Ids are joined with a comma before each one, so ids 5 and 7 give ",5,7". The loading dialog
     * shown here is closed by the third callback passed to HttpMonitor.
     */
    private fun onDeleteClick() {
        var ids = ""
        mDeleteList.forEach {
            ids = ids + "," + it.id
        }
        LoadingDialog.getInstance().showLoading(this)
        HttpAction.getInstance().deleteItems(
                mediaType,
                ids,
                HttpMonitor<Unit?>(
                        this,
                        Unit::class.java,
                        {

                            onDeleteSuccess()
                        },
                        {
                            // Selection mode is left only when an error message is available; item
                            // is passed as null, so the menu title is not changed.
                            val onError = HttpMonitor.getErrorMessage(it)
                            if (onError != null) {
                                val toast = Toast.makeText(
                                        this@UserVideoPhotoActivity,
                                        onError, Toast.LENGTH_SHORT
                                )
                                toast.show()

                                toggleManagerMode(null)
                            }
                        },
                        {
                            LoadingDialog.getInstance().dismiss()
                        },
                        null
                )
        )

    }

    /**
     * Removes the deleted items from the list in place instead of reloading, then sets the button
     * and the empty view by what remains.
     */
    private fun onDeleteSuccess() {
        adapter.selectedIds.clear()

        isChange = true

        val data = adapter.data
         mDeleteList.forEach {
             data.remove(it)
        }
        mDeleteList.clear()
        adapter.notifyDataSetChanged()

        if (adapter.data.isEmpty()) {
            tvDelete.visibility = View.GONE
            showEmptyView()
        } else {
            tvDelete.visibility = View.VISIBLE
        }
    }


    /**
     * Same empty-state setup as the success path in loadData2.
     */
    private fun showEmptyView() {
        ll_empty.visibility = View.VISIBLE
        if (mediaType == "photo") {
            iv_empty_img.setImageResource(R.drawable.ic_no_photo_inner)
            tv_empty_tips.text = getString(R.string.upload_first_img)
        } else {
            iv_empty_img.setImageResource(R.drawable.ic_no_video_inner)
            tv_empty_tips.text = getString(R.string.upload_first_viode)
        }
    }


    private fun pickVideo() {
        // pickMode is set before the dialog opens, so the activity result reaches videoPicker.
        pickMode = videoPickMode
        videoPicker?.showPickDialog(object : MediaCallback<MediaParams>() {
            override fun onSuccess(data: MediaParams?) {
                if (data != null) {

                    // Only media whose mimeType starts with ContentUriUtil.getSupportedVideoType() is accepted. Anything
                    // else gets the mp4-only tip.
                    if (!data.mimeType.startsWith(ContentUriUtil.getSupportedVideoType())) {
                        ToastUtils.show(mFragmentActivity, R.string.tip_only_support_mp4)
                        return
                    } else {
                        // The 50 MB limit is 52,428,800 bytes and is checked only when the path
                        // exists as a file; a path that does not resolve skips the size check.
                        val file = File(data.path)
                        if (file.exists()) {
                            if (file.length() > 50*1024*1024) {
                                ToastUtils.show(mFragmentActivity, R.string.tip_only_pick_video_50mb)
                                return
                            }
                        }
                    }

                    val photoOrVideoBeen = PhotoOrVideoBeen()
                    photoOrVideoBeen.path = data.path
                    photoOrVideoBeen.cover_path = data.coverPath
                    // duration divided by 1000 and rounded up, so 1500 becomes 2.
                    photoOrVideoBeen.videoTime = Math.ceil((data.duration / 1000.0f).toDouble()).toInt()

                    // Unlike a photo, a picked video is only added to the adapter as Idle with
                    // process -1; this method starts no upload.
                    photoOrVideoBeen.process = "-1"
                    photoOrVideoBeen.uploadStatus = UploadStatus.Idle
                    photoOrVideoBeen.is_pay = if (mIsPay) "1" else "0"
                    photoOrVideoBeen.pay_amount = mPayAmount
                    adapter.addBean(photoOrVideoBeen)

                    ll_empty.visibility = View.GONE
                    tvDelete.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Both message codes come from upload callbacks; refreshToastWhat also redraws the grid so a
     * changed upload status shows. A null message makes msg!! throw.
     */
    override fun doHandler(msg: Message?) {
        super.doHandler(msg)
        when (msg!!.what) {
            toastWhat -> {
                ToastUtils.show(mContext, msg.obj.toString())
            }
            refreshToastWhat -> {
                adapter.notifyDataSetChanged()
                ToastUtils.show(mContext, msg.obj.toString())
            }
        }
    }

    private fun showPhotoAlbumDialog() {
        ChooseAlbumDialog(mContext, true, object : ChooseAlbumDialog.Callback {
            override fun onConfirm(isPay: Boolean, payAmount: String?) {
                // payAmount!! throws if the dialog confirms with a null amount.
                showPhotoPickDialog(isPay, payAmount!!)
            }

            override fun onCancel() {
            }

        }).show()
    }

    private fun showVideoAlbumDialog() {
        ChooseAlbumDialog(mContext, false, object : ChooseAlbumDialog.Callback {
            override fun onConfirm(isPay: Boolean, payAmount: String?) {
                // Stored in fields because pickVideo's callback runs later and reads them when
                // building the item.
                mIsPay = isPay
                mPayAmount = payAmount!!
                pickVideo()
            }

            override fun onCancel() {
            }

        }).show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_video_photo, menu)
        // Gives the select entry its idle colour; toggleManagerMode switches it between this
        // colour and grey.
        setMenuTextColor(mContext, toolbar, R.id.btn_select, R.color.color_5e75ff)


        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == R.id.btn_select) {
            toggleManagerMode(item)
        }

        return super.onOptionsItemSelected(item)
    }

    // Colors the toolbar menu entry, either as a text view or through a span on the item title
    private fun setMenuTextColor(context: Context, toolbar: Toolbar, menuResId: Int, colorRes: Int) {
        // Posted so the lookup runs after the toolbar has laid out its menu, since the entry's
        // view may not be found before then.
        toolbar.post {
            val view = toolbar.findViewById<View>(menuResId)
            if (view is TextView) {
                view.setTextColor(ContextCompat.getColor(context, colorRes))
            } else {
                val item = toolbar.menu.findItem(menuResId)
                val title = item.title
                val spanString = SpannableString(title)
                val color = ContextCompat.getColor(context, colorRes)
                spanString.setSpan(ForegroundColorSpan(color), 0, spanString.length, 0)
                item.title = spanString
            }
        }
    }

    /**
     * Flips isSelectType and swaps the button text, icon, menu title and colour to match. item is
     * null when this is called after a failed delete, so the title is left as it is.
     */
    fun toggleManagerMode(item: MenuItem?) {
        isSelectType = if (isSelectType) {
            if (mediaType == "photo") {
                tv_manager.text = getString(R.string.add_photo_book)
            } else {
                tv_manager.text = getString(R.string.add_video)
            }


            iv_manager_img.setImageResource(R.drawable.ic_photo_video_add)
            item?.title = getString(R.string.select)
            setMenuTextColor(mContext, toolbar, R.id.btn_select, R.color.color_5e75ff)

            false
        } else {
            tv_manager.text = getString(R.string.delete)
            iv_manager_img.setImageResource(R.drawable.ic_delete_black_manager)
            item?.title = getString(R.string.cancel)
            setMenuTextColor(mContext, toolbar, R.id.btn_select, R.color.color_999999)

            true
        }
        // The adapter is told the mode and fully redrawn, so every cell updates its selection
        // display.
        adapter.editMode = isSelectType
        adapter.notifyDataSetChanged()

    }

    private fun showPhotoPickDialog(isPay: Boolean, payAmount: String) {

        pickMode = photoPickMode
        avatarPickDialogHelper?.showChooseDialog(Size.Origin, object : MediaCallback<String>() {
            override fun onSuccess(data: String?) {
                val photoOrVideoBeen = PhotoOrVideoBeen()
                if (isPay) {
                    photoOrVideoBeen.is_pay = "1"
                } else {
                    photoOrVideoBeen.is_pay = "0"
                }
                photoOrVideoBeen.path = data
                // The item appears in the grid as Uploading before the request is sent; the
                // callbacks change its status in place.
                photoOrVideoBeen.uploadStatus = UploadStatus.Uploading
                val userInfo = UserInfoMannager.getInstance().userInfo
                if (userInfo != null) {
                    // process is set to 1 only when the user's anchorCertifyStatus is 0; otherwise
                    // it keeps its default.
                    if (userInfo.anchorCertifyStatus == 0) {
                        photoOrVideoBeen.process = "1"
                    }
                }

                adapter.addBean(photoOrVideoBeen)

                ll_empty.visibility = View.GONE
                tvDelete.visibility = View.VISIBLE
                HttpAction.getInstance().uploadPhoto(AppConfig.UPLOAD_PHOTO_URL, isPay, payAmount,
                        data, object : HttpBusinessCallback() {
                    override fun onSuccess(result: String) {
                        super.onSuccess(result)
                        // The response is parsed as CommonParseModel<NewMediaItem>, and a null
                        // parse result leaves the item as Uploading.
                        val content = JsonUtil.fromJson(result, object : TypeToken<CommonParseModel<NewMediaItem>>() {}.type) as CommonParseModel<NewMediaItem>?
                        if (null != content) {
                            if (HttpFunction.isSuccess(content.code)) {
                                photoOrVideoBeen.path = content.data.path
                                photoOrVideoBeen.uploadStatus = UploadStatus.Success
                                // UI work goes through uiHandler. A successful upload also reloads
                                // page 1, which replaces the local item with the server's list.
                                uiHandler.obtainMessage(toastWhat, content.message).sendToTarget()
                                //刷新适配器
                                loadData2(1)
                            } else {
                                photoOrVideoBeen.uploadStatus = UploadStatus.Fail
                                //刷新适配器
                                uiHandler.obtainMessage(refreshToastWhat, content.message).sendToTarget()
                            }
                        }
                    }

                    override fun onError(errorMap: MutableMap<String, *>) {
                        super.onError(errorMap)
                        // A transport error marks the item Fail and shows the failure tip through
                        // the refresh message, so the grid redraws.
                        photoOrVideoBeen.uploadStatus = UploadStatus.Fail
                        uiHandler.obtainMessage(refreshToastWhat, getString(R.string.tip_failed_upload_photo)).sendToTarget()
                    }
                })
            }
        })

    }

    companion object {
        /**
         * Message codes for doHandler, generated once when the class is loaded.
         */
        val toastWhat: Int = RequestCodeCreator.generate()
        val refreshToastWhat: Int = RequestCodeCreator.generate()

        /**
         * Only the media type is passed, so a screen started here has no target id and opens in
         * manager mode.
         */
        fun start(context: Activity, mediaType: String, requestCode: Int) {
            val intent = Intent(context, UserVideoPhotoActivity::class.java)
            intent.putExtra("KEY_MEDIA_TYPE", mediaType)
            context.startActivityForResult(intent, requestCode)
        }
    }


    inner class GridThreeItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Worked example with spanCount 3: position 4 is column 1, a middle column, so it gets
            // space on both sides, while position 3 is column 0 and gets no left gap.
            val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            if (itemPosition < 0) {
                return
            }

            // 1dp converted to pixels for this screen, used for every gap.
            val space = ScreenUtils.dip2px(view.context, 1.0f)

            val spanCount = 3
            val column = itemPosition % spanCount
            val left: Int
            val right: Int
            if (column == 0) {
                left = 0
                right = space
            } else if (column == spanCount - 1) {
                left = space
                right = 0
            } else {
                left = space
                right = space
            }


            // Each item gets space at both top and bottom, so adjacent rows are separated by twice
            // that amount.
            outRect.set(left, space, right, space)
        }
    }


    override fun onBackPressed() {
        // -1 equals Activity.RESULT_OK. Only manager mode after a delete reports it; otherwise the
        // default back handling applies.
        if (actionType == "ACTION_TYPE_MANAGER" && isChange) {
            setResult(-1)
            finish()
        } else {
            super.onBackPressed()
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A viewer result lists ids that were bought, and matching loaded items get is_buy set to
        // 1. resumeFromPicker is not set here, so the following onResume still reloads.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            val ids: List<String>? = data?.getStringArrayListExtra("key_result")
            ids?.let {
                Log.d("unlock", "解锁了")
                ids.forEach { videoId ->
                    adapter.data.forEach {
                        if (it.id == videoId) {
                            it.isIs_buy = "1"
                        }
                    }
                }

            }

        } else {
            // Only results other than the viewer's suppress the next onResume reload; a cancelled
            // viewer (112, not OK) sets it false, so the list reloads.
            resumeFromPicker = requestCode != 112
            if (pickMode == photoPickMode) {
                avatarPickDialogHelper?.onActivityResult(requestCode, resultCode, data)
            } else {
                videoPicker?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

}
