/*
 * Runs image picking for a FragmentActivity: a bottom dialog offers camera or gallery, each choice
 * first requests runtime permissions and then launches an external activity, and the host must
 * forward that activity's result to onActivityResult. A camera shot is written to imagePath, and a
 * gallery pick returns a content URI that is resolved to a file path. Unless size is Size.Origin,
 * either file goes to a crop activity writing to outputPath. The cropped file, or the uncropped
 * original, is compressed by ImageCompression before the callback gets the final path.
 * showChooseDialog must run first, since it sets the size and callback that onActivityResult
 * reads.
 */
package com.quararen.imagepicker

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.support.annotation.StringRes
import android.support.v4.app.FragmentActivity
import android.support.v4.content.FileProvider
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.quararen.imagepicker.ContentUriUtil.ContentType
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.ut.AppUtil
import com.quararen.ut.helper.RequestCodeCreator
import java.io.File
import java.lang.ref.WeakReference

/**
 * 图片选择器
 */
class PicPickHelper(activity: FragmentActivity) {

    /**
     * Held weakly so a pending picker does not keep the activity alive; each use re-reads it and
     * may get null.
     */
    private val activityRef = WeakReference(activity)
    private val permissionHelper: PermissionHelper = PermissionHelper(activity)
    /**
     * Set by showChooseDialog and called only with a compressed path; while null, finished results
     * are dropped through the safe call.
     */
    private var callback: MediaCallback<String>? = null

    /**
     * Size.Origin skips cropping and compresses the source file directly; any other value sends
     * the file through the crop activity first.
     */
    private var size: Size = Size.Square

    /**
     * Set in fromCamera just before launch and read back when the camera result returns, so it
     * lives only as long as this instance.
     */
    private var imagePath: String? = null // 拍照拍的照片路径
    private var outputPath: String? = null // 裁剪的照片路径

    /**
     * Stores size and callback before showing anything, so results arriving later in
     * onActivityResult use this call's choices.
     */
    fun showChooseDialog(size: Size, callback: MediaCallback<String>) {
        this.size = size
        this.callback = callback

        val dialog = Dialog(activityRef.get(), R.style.BottomViewWhiteMask)
        val contentView = LayoutInflater.from(activityRef.get()).inflate(R.layout.dialog_choose_pic, null)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(contentView)
        dialog.show()
        // Every click closes the dialog; view1 starts the camera path, view2 the gallery path, and
        // any other view such as view3 only closes it.
        val clickListener = View.OnClickListener {
            dialog.dismiss()
            var id = it.id
            when (id) {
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

    /**
     * Storage and camera permissions are requested together, and each denial tip is formatted with
     * the app name.
     */
    private fun fromCamera() {
        val activity = activityRef.get()
        if (activity != null) {
            // 首先检查动态权限
            val tipsStorage = getTipText(activity, R.string.permissions_denied_tips_storage)
            val tipsCamera = getTipText(activity, R.string.permissions_denied_tips_camera)
            val permissions = mapOf(Pair(Manifest.permission.WRITE_EXTERNAL_STORAGE, tipsStorage), Pair(Manifest
                .permission.CAMERA, tipsCamera))
            permissionHelper.requestPermissions(permissions, object : PermissionCallback() {
                override fun onGranted() {
                    // A new path is created for each shot; the camera writes there and the camera
                    // branch of onActivityResult reads it.
                    imagePath = ImageChooseHelper.createCameraImagePath()
                    activity.startActivityForResult(ImageChooseHelper.getCameraIntent(activity, imagePath!!), cameraRequestCode)
                }
            })
        }
    }

    private fun fromGallery() {
        // Only storage permission is requested for the gallery; the intent comes back with
        // localRequestCode.
        permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : PermissionCallback() {
            override fun onGranted() {
                activityRef.get()?.startActivityForResult(ImageChooseHelper.getGalleryIntent(), localRequestCode)
            }
        })

    }

    /**
     * Fills the string resource's format argument with the app name, so a template like "%s needs
     * storage" names this app.
     */
    private fun getTipText(context: Context, @StringRes stringRes: Int): String {
        return context.getString(stringRes, AppUtil.getAppName(context))
    }

    /**
     * Routes the result by which of the three request codes returned; any non-OK result, such as a
     * cancel, returns before anything runs, and the callback is not called.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val activity = activityRef.get()
        if (activity != null) {
            if (requestCode == localRequestCode) {  // 本地图片选择结果
                if (data?.data != null) {
                    if (size == Size.Origin) {  // 原始图不需要裁剪，由图片压缩缩放
                        // When the URI cannot be resolved to a path, this branch ends without
                        // logging or calling back.
                        val realPathFromUri = ContentUriUtil.getRealPathFromUri(activity, data.data!!, ContentType.image)
                        if (realPathFromUri != null) {
                            val compression = ImageCompression(activityRef.get()!!)
                            compression.setCompressConfig(ImageChooseHelper.getCompressConfig())
                            compression.setCallback(object : MediaCallback<String>() {
                                override fun onSuccess(imgAPath: String) {
                                    callback?.onSuccess(imgAPath)
                                }
                            })
                            compression.execute(realPathFromUri)
                        }
                    } else {
                        // The crop output path is created before the source path is checked.
                        outputPath = ImageChooseHelper.createCropOutputPath()
                        val realPathFromUri = ContentUriUtil.getRealPathFromUri(activity, data.data!!, ContentType.image)
                        if (realPathFromUri == null) {
                            LogUtil.log("REQUEST_CODE_CHOOSE_LOCAL realPathFromUri is null")
                            return
                        }
                        val authority = ImageChooseHelper.getFileProviderAuthority()
                        // Wraps the file in a FileProvider URI so the crop activity can read it; a
                        // file outside the provider's configured roots throws
                        // IllegalArgumentException, and the flow stops after logging.
                        val uri = try {
                            FileProvider.getUriForFile(activity, authority, File(realPathFromUri))
                        } catch (e: IllegalArgumentException) {
                            LogUtil.log("REQUEST_CODE_CHOOSE_LOCAL file is not shareable by FileProvider")
                            return
                        }
                        activity.startActivityForResult(ImageChooseHelper.getCropIntent(activity, uri!!, size, outputPath!!), cropRequestCode)
                    }
                } else {
                    LogUtil.log("REQUEST_CODE_CHOOSE_LOCAL data.getData() is null")
                }
            } else if (requestCode == cameraRequestCode) {  // 拍照图片选择结果
                if (size == Size.Origin) {  // 原始图不需要裁剪，由图片压缩缩放
                    val compression = ImageCompression(activity)
                    compression.setCompressConfig(ImageChooseHelper.getCompressConfig())
                    compression.setCallback(object : MediaCallback<String>() {
                        override fun onSuccess(imgAPath: String) {
                            callback?.onSuccess(imgAPath)
                        }
                    })
                    // Compresses the photo the camera wrote to imagePath, which fromCamera set on
                    // this same instance.
                    compression.execute(imagePath)
                } else {
                    val authority = ImageChooseHelper.getFileProviderAuthority()
                    // Unlike the gallery branch, getUriForFile is not wrapped here, so an
                    // IllegalArgumentException propagates to the caller.
                    val uri = FileProvider.getUriForFile(activity, authority, File(imagePath!!))
                    outputPath = ImageChooseHelper.createCropOutputPath()
                    activity.startActivityForResult(ImageChooseHelper.getCropIntent(activity, uri, size, outputPath!!), cropRequestCode)
                }
            } else if (requestCode == cropRequestCode) {
                val compression = ImageCompression(activity)
                compression.setCompressConfig(ImageChooseHelper.getCompressConfig())
                compression.setCallback(object : MediaCallback<String>() {
                    override fun onSuccess(outputPath: String) {
                        callback?.onSuccess(outputPath)
                    }
                })
                compression.execute(outputPath)
            }
        }
    }


    companion object {
        /**
         * Each code is generated once when the companion loads and is shared by every instance;
         * onActivityResult ignores any other code.
         */
        private val localRequestCode = RequestCodeCreator.generate()

        private val cameraRequestCode = RequestCodeCreator.generate()

        private val cropRequestCode = RequestCodeCreator.generate()
    }

}
