/*
 * Builds a post of images or videos, free or paid, from local media and uploads it. The type
 * buttons, or the adapter's add tile, set mediaType and open the Matisse picker. onActivityResult
 * then inserts the picked paths at the head of the adapter's list, trimming its tail to a size
 * limit. On publish, each media file and each cover is compressed by its own Observable. These run
 * one after another on the io scheduler, and the collected paths go to HttpAction together with
 * the text, price and the first item's duration and ratio. mediaType is shared state: it is the
 * picker request code, the grid item type and the upload type, so it must stay unchanged between
 * picking and the result.
 */
package com.dramevik.chat.peiliao.circle

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.quararen.ut.BitmapUtils
import com.quararen.ut.FileUtil
import com.quararen.ut.constans.FileConstants
import com.dramevik.chat.R
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.peiliao.avtivity.PhotoListActivity
import com.dramevik.chat.peiliao.avtivity.VideoListActivity
import com.dramevik.chat.peiliao.http.HttpMonitor
import com.dramevik.chat.peiliao.http.showToast
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.peiliao.model.VideoListItem
import com.dramevik.chat.utils.ScreenUtils
import com.dramevik.chat.view.LoadingDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vincent.videocompressor.video.VideoCompress
import com.telmevik.web.okhttp3.UIProgressRequestListener
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import top.zibin.luban.Luban

@NBSInstrumented
class CircleCreateActivity : AppCompatActivity() {

    /**
     * Holds one of the TYPE_ constants. onActivityResult accepts a result only when its request
     * code equals the current value, so changing mediaType while the picker is open makes that
     * result get ignored.
     */
    var mediaType = 1

    /**
     * Lazy because RxPermissions is built from this activity, which must exist first; every later
     * request reuses the same instance.
     */
    val rxPermissions: RxPermissions by lazy {
        RxPermissions(this@CircleCreateActivity)
    }

    companion object {
        /**
         * Opens the screen for a result with request code 111. context must be an Activity or the
         * cast throws ClassCastException; with no extra, onCreate falls back to TYPE_IMAGE.
         */
        fun start(context: Context) {
            val intent = Intent(context, CircleCreateActivity::class.java)
            (context as Activity).startActivityForResult(intent, 111)
        }

        /**
         * Passes type under the "mediaType" extra, which onCreate reads as the starting mediaType.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, CircleCreateActivity::class.java)
            intent.putExtra("mediaType", type)
            (context as Activity).startActivityForResult(intent, 111)
        }

        /**
         * These values are both mediaType values and adapter view types: 1 and 3 are the free and
         * paid image types, 2 and 4 are the video types, and 0 is the add tile.
         */
        const val TYPE_IMAGE = 1
        const val TYPE_IMAGE_PAY = 3
        const val TYPE_EMPTY = 0
        const val TYPE_VIDEO = 2
        const val TYPE_VIDEO_PAY = 4
    }

    /**
     * Spaces a three-column grid: column 0 gets 5dp on the right, column 1 gets 3dp on each side
     * and column 2 gets 5dp on the left, so each gap totals 8dp. For example, position 4 gives 4 %
     * 3 = 1, the middle column.
     */
    inner class GridThreeItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val position = lp.viewLayoutPosition
            // viewLayoutPosition is negative for a view with no layout position, so its offsets
            // are left unset.
            if (position < 0) {
                return
            }
            val column = position % 3
            val left: Int
            val right: Int
            if (column == 0) {
                left = 0
                right = ScreenUtils.dip2px(view.context, 5f)
            } else if (column == 1) {
                left = ScreenUtils.dip2px(view.context, 3f)
                right = ScreenUtils.dip2px(view.context, 3f)
            } else {
                left = ScreenUtils.dip2px(view.context, 5f)
                right = 0
            }
            outRect.set(left, 0, right, 0)
        }
    }

    /**
     * Binds each CircleMedia by its type. Both image types share one layout and both video types
     * share another, so one convert branch serves each pair.
     */
    inner class CreateAdapter(list: MutableList<CircleMedia>) : BaseMultiItemQuickAdapter<CircleMedia, BaseViewHolder>(list) {

        init {
            //图像
            addItemType(TYPE_IMAGE, R.layout.item_circle_create_img)
            //付费图像
            addItemType(TYPE_IMAGE_PAY, R.layout.item_circle_create_img)
            //空
            addItemType(TYPE_EMPTY, R.layout.item_circle_create_temp)
            //视频
            addItemType(TYPE_VIDEO, R.layout.item_circle_create_video)
            //付费视频
            addItemType(TYPE_VIDEO_PAY, R.layout.item_circle_create_video)
        }
        @SuppressLint("CheckResult")
        override fun convert(helper: BaseViewHolder, item: CircleMedia) {
            if (helper.itemViewType == TYPE_IMAGE || helper.itemViewType == TYPE_IMAGE_PAY) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(item.url)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                Log.d("RequestListener", "h ${resource.width}     ${resource.height}")
                                // Ratio is width over height as a decimal string; a 1080x1920
                                // bitmap gives "0.5625". The first item's ratio is sent on
                                // publish.
                                item.ratio = "${resource.width * 1.0 / (resource.height)}"
                                helper.itemView.findViewById<ImageView>(R.id.ivImg).setImageBitmap(resource)
                            }
                        })

                // Removes the image, then appends an add tile unless the list already ends with
                // one. Deleting the last image therefore leaves a single tile to pick again.
                helper.itemView.findViewById<ImageView>(R.id.icDelete).setOnClickListener {
                    val indexOf = data.indexOf(item)
                    data.remove(item)
                    if (data.isEmpty() || data[data.size - 1].type != TYPE_EMPTY) {
                        data.add(CircleMedia(TYPE_EMPTY, ""))
                    }
                    notifyDataSetChanged()
                }

                // Opens the photo viewer on a single entry whose path is the local file, flagged
                // is_pay 0 and is_buy 1.
                helper.itemView.findViewById<ImageView>(R.id.ivImg).setOnClickListener {
                    val photos = ArrayList<AnchorInfo.PhotosBean>()
                    val item = AnchorInfo.PhotosBean().apply {
                        id = ""
                        is_pay = 0
                        is_buy = 1
                        path = item.url
                        pay_amount = ""
                    }
                    photos.add(item)
                    PhotoListActivity.start(mContext, photos, 0)

                }

            }
            //空
            if (helper.itemViewType == TYPE_EMPTY) {
                // Requests storage permission first; if it is denied, the click does nothing.
                helper.itemView.setOnClickListener {

                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(Consumer { aBoolean ->
                        if (!aBoolean)
                            return@Consumer

                        // Any mediaType other than the two image types opens the video picker,
                        // limited to one item.
                        if (mediaType != TYPE_IMAGE && mediaType != TYPE_IMAGE_PAY)
                            Matisse.from(mContext as Activity)
                                    .choose(MimeType.ofVideo())
                                    .theme(R.style.Matisse_Dracula) //黑色主题
                                    .countable(false)
                                    .maxSelectable(1)
                                    .restrictOrientation(-1)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(Glide4Engine())
                                    .forResult(mediaType)
                        else
                            Matisse.from(mContext as Activity)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Dracula) //黑色主题
                                    .countable(false)
                                    .maxSelectable(if (mediaType == TYPE_IMAGE) 10 - data.size else 1)
                                    .restrictOrientation(-1)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(Glide4Engine())
                                    .forResult(mediaType)
                    })
                }
            }

            //视频
            if (helper.itemViewType == TYPE_VIDEO || helper.itemViewType == TYPE_VIDEO_PAY) {
                // The cover shown here is whatever Glide decodes from the video path as a bitmap,
                // and its shape sets the item's ratio.
                Glide.with(mContext)
                        .asBitmap()
                        .load(item.url)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                Log.d("RequestListener", "h ${resource.width}     ${resource.height}")
                                item.ratio = "${resource.width * 1.0 / (resource.height)}"
                                helper.itemView.findViewById<ImageView>(R.id.ivCover).setImageBitmap(resource)
                            }
                        })

                // Unlike image deletion, this adds no tile back, so the list can become empty.
                helper.itemView.findViewById<ImageView>(R.id.icDeleteV).setOnClickListener {
                    val indexOf = data.indexOf(item)
                    data.remove(item)
                    notifyDataSetChanged()
                }

                // Opens the video player on one item whose cover and url are both the local path.
                helper.itemView.findViewById<ImageView>(R.id.ivPlay).setOnClickListener {
                    val videos = ArrayList<VideoListItem>()
                    val item = VideoListItem().apply {
                        cover = item.url
                        url=item.url
                        id = ""
                        is_buy = "1"
                        is_pay = "0"
                        pay_amount = "1"
                    }
                    videos.add(item)
                    VideoListActivity.start(mContext, videos, 0)
                }
            }
        }
    }

    /**
     * type doubles as the adapter view type. cover is a saved thumbnail path for videos and empty
     * otherwise. duration is in milliseconds from the media metadata, 0 when extraction fails.
     */
    inner class CircleMedia constructor(val type: Int, val url: String, val cover: String = "") : MultiItemEntity {
        var ratio = ""
        var duration = 0
        override fun getItemType(): Int = type
    }

    /**
     * Its data list is the working set of picked media, read by the picker limits,
     * onActivityResult and publish.
     */
    private val createAdapter: CreateAdapter by lazy { CreateAdapter(ArrayList<CircleMedia>()) }

    /**
     * Target folder for Luban output on external storage; mkdirs is a no-op when the folder
     * already exists.
     */
    private fun ensureImageDir(): String {
        val imgDir = "${Environment.getExternalStorageDirectory()}/Luban/image/"
        File(imgDir).mkdirs()
        return imgDir
    }

    /**
     * Same picker setup as the add tile, but launched from the activity and bounded by the
     * adapter's itemCount. The request code is mediaType, which onActivityResult matches against.
     */
    private fun pickMedia() {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(Consumer { aBoolean ->
            if (!aBoolean)
                return@Consumer

            if (mediaType != TYPE_IMAGE && mediaType != TYPE_IMAGE_PAY)
                Matisse.from(this@CircleCreateActivity)
                        .choose(MimeType.ofVideo())
                        .theme(R.style.Matisse_Dracula) //黑色主题
                        .countable(false)
                        .maxSelectable(1)
                        .restrictOrientation(-1)
                        .thumbnailScale(0.85f)
                        .imageEngine(Glide4Engine())
                        .forResult(mediaType)
            else
                Matisse.from(this@CircleCreateActivity)
                        .choose(MimeType.ofImage())
                        .theme(R.style.Matisse_Dracula) //黑色主题
                        .countable(false)
                        .maxSelectable(if (mediaType == TYPE_IMAGE) 10 - createAdapter.itemCount else 1)
                        .restrictOrientation(-1)
                        .thumbnailScale(0.85f)
                        .imageEngine(Glide4Engine())
                        .forResult(mediaType)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is handled only if the request code matches the current mediaType, the user
        // confirmed, and an Intent came back.
        if (requestCode == mediaType && resultCode == Activity.RESULT_OK && data != null) {
            val mSelected = Matisse.obtainPathResult(data)
            // items are inserted at the head, so walk the selection backwards to keep its order
            for (url in mSelected.reversed()) {
                // Before each insert, the last entry is dropped once the list reaches the limit: 9
                // for type 1, otherwise 1. In a video list holding one clip, a new pick therefore
                // replaces the old one.
                if (createAdapter.data.size >= if (mediaType == 1) 9 else 1) {
                    createAdapter.data.removeAt(createAdapter.data.size - 1)
                }
                when (mediaType) {
                    TYPE_VIDEO, TYPE_VIDEO_PAY -> {
                        val file = File(url)
                        var thumbnail = ""
                        //获取时长
                        val retriever = MediaMetadataRetriever()
                        // Extracts a frame at 3 microseconds as a JPEG thumbnail in MEDIA_DIR. If
                        // the file name has no extension, it copies the file to a name carrying
                        // the MIME subtype. The result is the duration in milliseconds; any
                        // exception yields 0 and release still runs.
                        val duration = try {
                            retriever.setDataSource(url)
                            val bitmap = retriever.getFrameAtTime(3L)
                            thumbnail = "${FileConstants.MEDIA_DIR}${System.currentTimeMillis()}.jpeg"
                            BitmapUtils.saveBitmap(bitmap, thumbnail)
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()
                            FileUtil.checkFile(file)
                            val format = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                            if (!file.name.contains(".")) {
                                // The subtype is the text after the slash, so "video/mp4" gives a
                                // copy named "<name>.mp4".
                                val subformat = format.substring(format.indexOf("/") + 1)
                                FileUtil.createFile("${FileConstants.MEDIA_DIR}${file.name}.$subformat")?.let {
                                    file.copyTo(it, true)
                                }
                            }
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0
                        } finally {
                            retriever.release()
                        }
                        // Inserting at index 0 puts the newest pick first. Item 0 is the one whose
                        // duration and ratio go to the upload.
                        createAdapter.data.add(0, CircleMedia(mediaType, url, thumbnail).apply {
                            this.duration = duration
                        })
                    }
                    else ->
                        createAdapter.data.add(0, CircleMedia(mediaType, url))
                }
            }
            createAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_create)
        // Without the extra, the screen starts as a free image post.
        mediaType = intent.getIntExtra("mediaType", TYPE_IMAGE)
        findViewById<RecyclerView>(R.id.mediaRecycler).layoutManager = GridLayoutManager(this@CircleCreateActivity, 3)
        findViewById<RecyclerView>(R.id.mediaRecycler).adapter = createAdapter
        findViewById<RecyclerView>(R.id.mediaRecycler).addItemDecoration(GridThreeItemDecoration())

        //初始不显示价格
        if (mediaType == TYPE_IMAGE || mediaType == TYPE_VIDEO)
            // mediaType starts at the type start(context, type) passed, else TYPE_IMAGE, so the price row
            // starts hidden for free types. The type buttons below show it for paid types and hide it otherwise.
            findViewById<LinearLayout>(R.id.llPay).visibility = View.GONE

        //取消按钮
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }

        //输入框引起的发布变色
        findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {

            // The first edit raises the publish button to full opacity and clears pristine, which
            // nothing sets back to true.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (pristine) {
                    pristine = false
                    findViewById<Button>(R.id.ivCircleCreate).alpha = 1f
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        //发布
        findViewById<Button>(R.id.ivCircleCreate).setOnClickListener {
            // Publishing also raises the button and clears pristine, even if the checks below stop
            // it.
            findViewById<Button>(R.id.ivCircleCreate).alpha = 1f
            pristine = false

            // Copies the list so the compression chain walks a fixed snapshot while the adapter
            // list can still change.
            val datas = ArrayList(createAdapter.data)
            // An empty list, or one that starts with the add tile, means nothing was picked; the
            // message depends on whether this is an image or video post.
            if (datas.isEmpty() || datas[0].type == TYPE_EMPTY) {
                Toast.makeText(this, when (mediaType) {
                    TYPE_IMAGE, TYPE_IMAGE_PAY -> R.string.tip_empty_circle_im
                    else -> R.string.tip_empty_circle_video
                }, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val price = findViewById<EditText>(R.id.etPrice).text.toString()
            // Paid types need a price that parses as a nonzero Int. A blank price or "0" shows a
            // centered custom toast and stops.
            if ((mediaType == TYPE_IMAGE_PAY || mediaType == TYPE_VIDEO_PAY) && (TextUtils.isEmpty(price) || Integer.parseInt(price) == 0)) {
                val inflate = LayoutInflater.from(this@CircleCreateActivity).inflate(R.layout.toast_center, null)
                val toast = Toast(this@CircleCreateActivity)
                toast.view = inflate
                toast.duration = Toast.LENGTH_SHORT
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                return@setOnClickListener
            }
            // The dialog is closed by the monitor's last callback after upload, or by the error
            // consumer if compression fails.
            LoadingDialog.getInstance().showLoading(this@CircleCreateActivity)

            // Filled by the subscriber in emission order and passed to upLoad once every
            // compression has completed.
            val images = ArrayList<String>()

            // The first callback handles success: it shows a toast, returns RESULT_OK to the
            // caller and finishes. The second shows the error, and the third closes the loading
            // dialog. The first item's duration and ratio are read from the live adapter list, not
            // the snapshot.
            fun upLoad() {
                val monitor = HttpMonitor<Any>(this@CircleCreateActivity, Any::class.java, {
                    Toast.makeText(this@CircleCreateActivity, "发表成功", Toast.LENGTH_LONG).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    it?.showToast(this@CircleCreateActivity)
                }, {
                    LoadingDialog.getInstance().dismiss()
                })
                HttpAction.getInstance().uploadImages(images, mediaType.toString(), findViewById<EditText>(R.id.etContent).text.toString(), price, "${createAdapter.data[0].duration}", "${createAdapter.data[0].ratio}", object : UIProgressRequestListener() {
                    override fun onProgressUpdate(bytesWrite: Long, contentLength: Long, done: Boolean) {
                        Log.d("CircleCreateActivity", "bytesWrite$bytesWrite")
                    }
                }, monitor)
            }

            // Builds one source per media item, plus one per non-empty cover, in list order. A
            // video with a cover yields its compressed path and then its cover path.
            val observableList = ArrayList<Observable<String>>()
            datas.forEach { media ->
                if (media.type != TYPE_EMPTY) {
                    if (media.type == TYPE_IMAGE || media.type == TYPE_IMAGE_PAY) {
                        //图像压缩
                        observableList.add(Observable
                                .create<String> {
                                    // Luban's get() compresses synchronously, which is fine here
                                    // because these sources are subscribed on the io scheduler.
                                    Luban.with(this@CircleCreateActivity)
                                            .setTargetDir(ensureImageDir())
                                            .load(listOf(media.url))
                                            .get().forEach { file ->
                                                it.onNext(file.path)
                                            }
                                    it.onComplete()
                                }
                        )
                    } else {
                        //视频压缩
                        observableList.add(Observable
                                .create<String> {
                                    // Emits the path returned by VideoCompress for this clip, then
                                    // completes so concat moves to the next source.
                                    it.onNext(VideoCompress.compressVideo(media.url))
                                    it.onComplete()
                                }
                        )
                    }
                    //封面
                    if (!TextUtils.isEmpty(media.cover)) {
                        observableList.add(Observable
                                .create<String> {
                                    Luban.with(this@CircleCreateActivity)
                                            .setTargetDir(ensureImageDir())
                                            .load(listOf(media.cover))
                                            .get().forEach { file ->
                                                it.onNext(file.path)
                                            }
                                    it.onComplete()
                                    it.onComplete()
                                })
                    }
                }
            }

            // concat subscribes to each source only after the previous one completes, so paths
            // arrive in list order. doOnComplete runs upLoad on the main thread after the last
            // path is added; an error at any step skips upload and dismisses the dialog.
            Observable
                    .concat(observableList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(Action { upLoad() })
                    .subscribe(Consumer { s ->
                        Log.d("COMPRESS_QUALITY_MEDIUM", "得到一个数据 $s")
                        images.add(s)
                    }, Consumer<Throwable> {
                        it.printStackTrace()
                        LoadingDialog.getInstance().dismiss()
                        Toast.makeText(this@CircleCreateActivity, "发表失败", Toast.LENGTH_LONG).show()
                    })
        }
        //图片
        findViewById<LinearLayout>(R.id.llCreateImg).setOnClickListener {
            // Each type button sets mediaType before pickMedia, so the request code and limits use
            // the new type. It also shows the price row only for the paid types.
            mediaType = TYPE_IMAGE
            findViewById<LinearLayout>(R.id.llPay).visibility = View.GONE
            pickMedia()
        }
        //付费图片
        findViewById<LinearLayout>(R.id.llCreateImgPay).setOnClickListener {
            mediaType = TYPE_IMAGE_PAY
            findViewById<LinearLayout>(R.id.llPay).visibility = View.VISIBLE
            pickMedia()
        }

        //视频
        findViewById<LinearLayout>(R.id.llCreateVideo).setOnClickListener {
            mediaType = TYPE_VIDEO
            findViewById<LinearLayout>(R.id.llPay).visibility = View.GONE
            pickMedia()
        }
        //付费视频
        findViewById<LinearLayout>(R.id.llCreateVideoPay).setOnClickListener {
            mediaType = TYPE_VIDEO_PAY
            findViewById<LinearLayout>(R.id.llPay).visibility = View.VISIBLE
            pickMedia()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Declared after onCreate, but initialized when the activity is constructed, so it is true
     * before any listener reads it.
     */
    var pristine: Boolean = true

    /**
     * These lifecycle overrides only wrap the super calls with tracing hooks, marking where each
     * callback begins and ends.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this@CircleCreateActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this@CircleCreateActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this@CircleCreateActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this@CircleCreateActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this@CircleCreateActivity::class.java.name)
        super.onStop()
    }
}
