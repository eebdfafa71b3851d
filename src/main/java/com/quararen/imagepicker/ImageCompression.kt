/*
 * Runs compress on a pooled background thread, then posts its result to the main looper, where the
 * callback set by setCallback is read and called. The config is read inside compress when that
 * background work runs, and the callback when the posted work runs, so both should be set before
 * execute. compress first picks a power-of-two decode sample from the image bounds alone, then
 * scales the decoded bitmap to the exact limit, then re-encodes it as JPEG with falling quality
 * until it fits.
 */
package com.quararen.imagepicker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.quararen.ut.FileUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.constans.FileConstants
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Shrinks an image file off the main thread: scaled so its longest side fits the config, then
 * saved as a JPEG whose quality is lowered until the file fits. The callback hears the new path on
 * the main thread, or null when the source cannot be read.
 */
class ImageCompression(@Suppress("UNUSED_PARAMETER") context: Context) {

    class CompressConfig(val maxPixel: Int, val maxSizeKb: Int)

    /**
     * Defaults: longest side at most 1280 pixels, file at most 300 KB.
     */
    private var config = CompressConfig(1280, 300)
    private var callback: MediaCallback<String>? = null

    fun setCompressConfig(config: CompressConfig) {
        this.config = config
    }

    fun setCallback(callback: MediaCallback<String>) {
        this.callback = callback
    }

    fun execute(path: String?) {
        MainThreadHelper.runInBackground(Runnable {
            val result = compress(path)
            // With no callback set, the result is dropped.
            MainThreadHelper.post(Runnable { callback?.onSuccess(result) })
        })
    }

    private fun compress(path: String?): String? {
        if (path == null || !File(path).isFile) {
            return null
        }
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        // Bounds only: no pixels are allocated, and outWidth and outHeight are filled; for an
        // undecodable file they stay -1, the sample stays 1, and the full decode below returns
        // null.
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // Doubles the sample only while the sampled longest side stays at or above maxPixel, so
        // the exact scale below only ever shrinks. For 5000x3000 with maxPixel 1280: 5000/2 = 2500
        // passes, 5000/4 = 1250 fails, so the sample is 2.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= config.maxPixel) {
            sample *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        val decoded = BitmapFactory.decodeFile(path, options) ?: return null
        val longest = Math.max(decoded.width, decoded.height)
        val bitmap = if (longest > config.maxPixel) {
            // Continuing the example: a decoded longest side of 2500 gives a scale of 0.512 and a
            // 1280x768 bitmap.
            val scale = config.maxPixel.toFloat() / longest
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt(), (decoded.height * scale).toInt(), true)
        } else decoded
        val output = "${FileConstants.CACHE_DIR}compress_${System.currentTimeMillis()}.jpg"
        var quality = 90
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
        // Tries quality 90, 80 and so on down to 10 against maxSizeKb * 1024 bytes; if even 10 is
        // too large, that encoding is kept.
        while (bytes.size() > config.maxSizeKb * 1024 && quality > 10) {
            quality -= 10
            bytes.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
        }
        val file = FileUtil.createFile(output) ?: return null
        file.writeBytes(bytes.toByteArray())
        return output
    }
}
