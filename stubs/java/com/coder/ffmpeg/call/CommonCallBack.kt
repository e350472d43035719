// Stand-in for FFmpegCommand's CommonCallBack (com.coder.ffmpeg, JitPack only): the no-op base of a command's callbacks.
package com.coder.ffmpeg.call

/**
 * Callbacks of one command run; each does nothing unless overridden.
 */
open class CommonCallBack {
    open fun onStart() {}
    open fun onProgress(progress: Int, pts: Long) {}
    open fun onCancel() {}
    open fun onComplete() {}
    open fun onError(errorCode: Int, errorMsg: String?) {}
}
