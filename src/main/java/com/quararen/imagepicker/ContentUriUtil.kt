package com.quararen.imagepicker

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

object ContentUriUtil {

    enum class ContentType { image, video }

    /** The type a video picker asks for. */
    fun getVideoMimeType(): String = "video/*"

    /** Picked videos are accepted only when their MIME type starts with this. */
    fun getSupportedVideoType(): String = "video/mp4"

    /**
     * The file path behind a picked item: a file URI's own path, or the data column of the media
     * store row that a content or media-document URI points at. Null when none can be found.
     */
    fun getRealPathFromUri(context: Context, uri: Uri, type: ContentType): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        if (DocumentsContract.isDocumentUri(context, uri) && "com.android.providers.media.documents" == uri.authority) {
            val id = DocumentsContract.getDocumentId(uri).substringAfter(':')
            val collection = if (type == ContentType.video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            return queryData(context, collection, "${MediaStore.MediaColumns._ID}=?", arrayOf(id))
        }
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            return queryData(context, uri, null, null)
        }
        return null
    }

    private fun queryData(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? {
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        context.contentResolver.query(uri, projection, selection, args, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
            }
        }
        return null
    }
}
