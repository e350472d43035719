package com.weltevo.base.util

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

/**
 * Reads a video file's length and first frame with MediaMetadataRetriever.
 */
class VideoUtils(private val path: String) {

    /** The length in milliseconds; 0 when the file gives none. */
    val videoDuration: Long
        get() = retrieve {
            it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        } ?: 0L

    /**
     * The frame at the start of the video. A file with no frame to read gives a 1x1 blank bitmap,
     * since the list shows a thumbnail for every file.
     */
    fun getVideoThumbnail(): Bitmap =
        retrieve { it.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) }
            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    private fun <T> retrieve(block: (MediaMetadataRetriever) -> T?): T? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            block(retriever)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            null
        } finally {
            retriever.release()
        }
    }
}
