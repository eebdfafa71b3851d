package com.galmeto.happyijkplayer.cache

import android.content.Context
import com.quararen.ut.MainThreadHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Keeps played videos on the device. A video plays from the network the first time, while a copy
 * is downloaded; once the copy is complete it plays from the file.
 */
class HttpProxyCacheManager private constructor() {

    private var proxy: VideoCache? = null

    @Synchronized
    fun getProxy(context: Context): VideoCache {
        return proxy ?: VideoCache(File(context.applicationContext.cacheDir, "video-cache")).also { proxy = it }
    }

    class VideoCache(private val dir: File) {

        private val client = OkHttpClient()
        private val downloading = HashSet<String>()

        /**
         * The cached file's URI when the whole video is here, otherwise the URL itself; in that
         * case a copy is fetched in the background.
         */
        fun getProxyUrl(url: String): String {
            val file = File(dir, key(url))
            if (file.isFile) {
                return file.toURI().toString()
            }
            download(url, file)
            return url
        }

        private fun download(url: String, file: File) {
            synchronized(downloading) {
                if (!downloading.add(url)) return
            }
            MainThreadHelper.runInBackground(Runnable {
                val part = File(dir, file.name + ".part")
                try {
                    dir.mkdirs()
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            part.outputStream().use { body.byteStream().copyTo(it) }
                            part.renameTo(file)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    part.delete()
                    synchronized(downloading) { downloading.remove(url) }
                }
            })
        }

        private fun key(url: String): String {
            val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
            return String.format("%032x", BigInteger(1, digest))
        }
    }

    companion object {
        private val instance = HttpProxyCacheManager()

        @JvmStatic
        fun getInstance(): HttpProxyCacheManager = instance
    }
}
