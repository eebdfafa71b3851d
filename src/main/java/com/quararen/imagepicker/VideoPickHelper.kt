/*
 * Lets the user record or pick a video and turns it into MediaParams: file path, cover image,
 * size, duration and MIME type. showPickDialog stores the callback and shows a bottom dialog. The
 * camera and gallery paths each request permissions and then start an external activity, and the
 * host must forward that activity's result to onActivityResult. That method treats both kinds of
 * result alike: it resolves the returned URI to a file path on an IO thread, builds the params
 * with buildMediaParams, and delivers them on the main thread. Failures are only printed, so the
 * callback hears only of success.
 */
package com.quararen.imagepicker

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_MIMETYPE
import android.os.Build
import android.provider.MediaStore.Video
import android.support.annotation.StringRes
import android.support.annotation.WorkerThread
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.quararen.imagepicker.ContentUriUtil.ContentType
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.BitmapUtils
import com.quararen.ut.FileUtil
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.constans.FileConstants
import com.quararen.ut.helper.RequestCodeCreator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

class VideoPickHelper(activity: FragmentActivity) {


    /**
     * Set by showPickDialog; while null, finished results are built but dropped through the safe
     * call.
     */
    private var callback: MediaCallback<MediaParams>? = null

    /**
     * Held weakly so a pending picker does not keep the activity alive; handlers re-read it and
     * skip their work when it is gone.
     */
    private val activityRef = WeakReference(activity)
    private val permissionHelper: PermissionHelper = PermissionHelper(activity)


    fun showPickDialog(callback: MediaCallback<MediaParams>) {
        this.callback = callback

        val dialog = Dialog(activityRef.get(), R.style.BottomViewWhiteMask)
        val contentView = LayoutInflater.from(activityRef.get()).inflate(R.layout.dialog_choose_pic, null)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(contentView)
        dialog.show()
        // view1 records video and view2 picks from the gallery; every click, including on view3,
        // closes the dialog first.
        val clickListener = View.OnClickListener {
            dialog.dismiss()
            when (it.id) {
                R.id.view1 -> {
                    fromCamera()
                }
                R.id.view2 -> {
                    fromGallery()
                }
            }
        }
        contentView.findViewById<TextView>(R.id.view1).setOnClickListener(clickListener)
        contentView.findViewById<TextView>(R.id.view2).setOnClickListener(clickListener)
        contentView.findViewById<TextView>(R.id.view3).setOnClickListener(clickListener)

        // Stretches the window to full width, wraps its height and anchors it to the bottom of the
        // screen.
        val window = dialog.window
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM //显示在底部
        dialog.window.attributes = layoutParams
    }

    private fun fromCamera() {
        val activity = activityRef.get()
        if (activity != null) {
            // 首先检查动态权限
            val tipsStorage = getTipText(activity, R.string.permissions_denied_tips_storage)
            val tipsCamera = getTipText(activity, R.string.permissions_denied_tips_camera)
            val permissions = mapOf(Pair(Manifest.permission.WRITE_EXTERNAL_STORAGE, tipsStorage), Pair(Manifest
                .permission.CAMERA, tipsCamera))
            // Storage and camera permissions are requested together; once granted, the capture
            // intent returns with cameraRequestCode.
            permissionHelper.requestPermissions(permissions, object : PermissionCallback() {
                override fun onGranted() {
                    val intent = ImageChooseHelper.getVideoCaptureIntent(activity)
                    activity.startActivityForResult(intent, cameraRequestCode)
                }
            })
        }


    }


    /**
     * Browsing videos requests only READ_EXTERNAL_STORAGE, with a denial tip that names the app.
     */
    private fun fromGallery() {
        // 首先检查动态权限
        val activity = activityRef.get()
        if (activity != null) {
            val tipsStorage = getTipText(activity, R.string.permissions_denied_tips_storage)
            val permissions = mapOf(Pair(Manifest.permission.READ_EXTERNAL_STORAGE, tipsStorage))
            permissionHelper.requestPermissions(permissions, object : PermissionCallback() {
                override fun onGranted() {
                    // Roms flagged by OsInfoUtil.isCustomRom always use ACTION_PICK on the
                    // external video store. Otherwise, the same ACTION_PICK is used from KitKat
                    // up, and ACTION_GET_CONTENT with a video type is used below it. Every branch
                    // wraps the intent in a titled chooser.
                    if (OsInfoUtil.isCustomRom()) {
                        val intent = Intent(Intent.ACTION_PICK, Video.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(Video.Media.EXTERNAL_CONTENT_URI, ContentUriUtil.getVideoMimeType()); //设置类型
                        activityRef.get()?.let {
                            it.startActivityForResult(Intent.createChooser(intent, AppCache.getContext().getString(R.string
                                .tip_select_voideo_tittle)), galleryRequestCode)
                        }
                    } else {
                        var intent = Intent()
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            intent.action = Intent.ACTION_GET_CONTENT
                            intent.type = ContentUriUtil.getVideoMimeType()
                        } else {
                            intent = Intent(Intent.ACTION_PICK, Video.Media.EXTERNAL_CONTENT_URI);
                            intent.setDataAndType(Video.Media.EXTERNAL_CONTENT_URI, ContentUriUtil.getVideoMimeType()); //设置类型
                        }
                        // The outer let ignores its receiver; the inner lookup re-reads the weak
                        // reference, so a collected activity skips the launch.
                        activity.let {
                            activityRef.get()?.let {
                                it.startActivityForResult(Intent.createChooser(intent, AppCache.getContext().getString(R
                                    .string.tip_select_voideo_tittle)), galleryRequestCode)
                            }

                        }
                    }
                }
            })
        }
    }

    /**
     * Reads metadata, decodes a frame, writes a JPEG and may copy the whole file, so it must stay
     * off the main thread. It returns null for an empty path, and any exception inside the try
     * also yields null after its stack trace is printed.
     */
    @WorkerThread
    @Throws(IOException::class)
    fun buildMediaParams(path: String?): MediaParams? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val retriever = MediaMetadataRetriever()
        try {
            val sourceFile = File(path!!)
            retriever.setDataSource(path)
            // 截取视频开头的一帧作为封面
            val bitmap = retriever.getFrameAtTime(3L)
            // Naming the cover by the current milliseconds gives each call a separate file in the
            // cache dir.
            val coverPath = "${FileConstants.CACHE_DIR}${System.currentTimeMillis()}.jpeg"
            BitmapUtils.saveBitmap(bitmap, coverPath)
            val durationStr = retriever.extractMetadata(METADATA_KEY_DURATION)
            // The duration metadata is a millisecond count held as a string; if it is null or not
            // numeric, this throws and the catch returns null.
            val duration: Long = durationStr.toLong()
            val size = FileUtil.getFileSize(sourceFile)
            val mimeType = retriever.extractMetadata(METADATA_KEY_MIMETYPE)
            if (!sourceFile.name.contains(".")) {
                // Takes the MIME subtype as the extension, so "video/mp4" gives "mp4" and a source
                // named "clip" is copied to CACHE_DIR + "clip.mp4", overwriting any earlier copy.
                val fileSuffix = mimeType.substring(mimeType.lastIndexOf("/") + 1)
                // 没有后缀名，拷贝文件并重新生成带后缀的视频文件
                val videoPathNew = "${FileConstants.CACHE_DIR}${sourceFile.name}.$fileSuffix"
                val newFile = FileUtil.createFile(videoPathNew)
                if (newFile != null) {
                    sourceFile.copyTo(newFile, true)
                }
                // size was measured on the source file before the copy.
                return MediaParams(videoPathNew, coverPath, size, duration, mimeType)
            } else {
                return MediaParams(path, coverPath, size, duration, mimeType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // Runs on every exit, including the returns inside the try, so the retriever is always
            // released.
            retriever.release()
        }

    }

    private fun getTipText(context: Context, @StringRes stringRes: Int): String {
        return context.getString(stringRes, AppUtil.getAppName(context))
    }

    /**
     * requestCode is never checked, so any OK result that has a data URI is processed as a video,
     * whether it came from the camera or the gallery.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A missing data intent or data URI ends silently, the same as a non-OK result.
        if (resultCode != Activity.RESULT_OK || data == null || data.data == null) {
            return
        }
        val activity = activityRef.get()
        if (activity != null) {
            // The URI is resolved and parsed on Schedulers.io(); a null result is turned into an
            // exception, so the error handler prints it instead of calling the callback.
            Observable.just(data.data).map {
                val realPathFromUri = ContentUriUtil.getRealPathFromUri(activity, it, ContentType.video)
                val params = buildMediaParams(realPathFromUri)
                if (params == null) {
                    throw Exception("获取视频资源失败")
                } else {
                    params
                }
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Runs on the main thread because of observeOn.
                callback?.onSuccess(it)
            }, {
                it.printStackTrace()
            })
        }
    }


    companion object {
        /**
         * Each code is generated once per process and shared by all instances; the getters expose
         * them to code outside this class.
         */
        private val galleryRequestCode = RequestCodeCreator.generate()
        fun getGalleryRequestCode(): Int = galleryRequestCode

        private val cameraRequestCode = RequestCodeCreator.generate()

        fun getCameraRequestCode(): Int = cameraRequestCode
    }

}
