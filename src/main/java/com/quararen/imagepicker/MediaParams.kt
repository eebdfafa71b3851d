package com.quararen.imagepicker

/**
 * A picked video: its file, the cover taken from its first frame, its size in bytes, its length in
 * milliseconds and its MIME type.
 */
data class MediaParams(
    val path: String,
    val coverPath: String,
    val size: Long,
    val duration: Long,
    val mimeType: String
)
