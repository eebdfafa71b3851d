package com.dramevik.chat.peiliao.mine

/**
 * Where a photo or video stands in its upload. None: an item that was never picked for upload.
 */
enum class UploadStatus {
    Idle, Uploading, Success, Fail, None
}
