package com.drarara.media.trtc

/**
 * Callbacks for one playback; errors arrive as integer codes.
 */
interface TXAudioPlayListener {
    /**
     * 播放出现错误
     * [errorCode] 错误码
     */
    fun onError(errorCode: Int)

    /**
     * 播放开始
     */
    fun onStart()

    /**
     * 播放停止
     */
    fun onStop()
}
