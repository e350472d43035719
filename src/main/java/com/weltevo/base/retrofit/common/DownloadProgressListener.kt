package com.weltevo.base.retrofit.common

/** Told how far a download has come, as a fraction of the whole (0 to 1). */
fun interface DownloadProgressListener {
    fun onProgress(progress: Float)
}
