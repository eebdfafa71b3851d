package com.quararen.imagepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import com.quararen.ut.AppCache
import com.quararen.ut.constans.FileConstants
import java.io.File

/**
 * The intents and files of picking an image: camera, gallery, crop, and the compression settings.
 */
object ImageChooseHelper {

    /** Longest side of a picked image after compression, in pixels. */
    private const val MAX_PIXEL = 1280

    /** Largest compressed file, in kilobytes. */
    private const val MAX_SIZE_KB = 300

    fun getFileProviderAuthority(): String = AppCache.getContext().packageName + ".fileprovider"

    fun createCameraImagePath(): String = "${FileConstants.CACHE_DIR}camera_${System.currentTimeMillis()}.jpg"

    fun createCropOutputPath(): String = "${FileConstants.CACHE_DIR}crop_${System.currentTimeMillis()}.jpg"

    fun getCompressConfig(): ImageCompression.CompressConfig = ImageCompression.CompressConfig(MAX_PIXEL, MAX_SIZE_KB)

    /** The camera writes the shot to the given path. */
    fun getCameraIntent(activity: Activity, path: String): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, writableUri(activity, path, intent))
        return intent
    }

    fun getGalleryIntent(): Intent {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        return intent
    }

    /** The system cropper, held to the size's aspect ratio, writing to outputPath. */
    fun getCropIntent(activity: Activity, source: Uri, size: Size, outputPath: String): Intent {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(source, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", size.width)
        intent.putExtra("aspectY", size.height)
        intent.putExtra("scale", true)
        intent.putExtra("return-data", false)
        intent.putExtra("outputFormat", "JPEG")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, writableUri(activity, outputPath, intent))
        return intent
    }

    /** The recorder returns the video's content URI as the result data. */
    fun getVideoCaptureIntent(activity: Activity): Intent {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        return intent
    }

    private fun writableUri(activity: Activity, path: String, intent: Intent): Uri {
        val file = File(path)
        file.parentFile?.mkdirs()
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        return FileProvider.getUriForFile(activity, getFileProviderAuthority(), file)
    }
}
