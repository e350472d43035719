/*
 * Declares the text-to-speech contract of speaking, pausing, resuming, stopping, synthesizing to a
 * file and releasing, leaving all behaviour to subclasses. The constructor's credentials and
 * projectId are kept as private properties, while ttsListener stays public and mutable so callers
 * can swap it after construction.
 */
package com.drarara.media.tts

import android.content.Context
import com.drarara.media.MediaManager

abstract class BaseTtsManager(
    private val context: Context,
    private val appId: String,
    private val appKey: String,
    private val secretId: String,
    private val secretKey: String,
    private val token: String?,
    private val projectId: Int,
    var ttsListener: TtsListener?
) {

    /**
     * 开始播放
     */
    abstract fun speak(vararg configs: TtsConfigModel)

    /**
     * 暂停
     */
    abstract fun pause()

    /**
     * 继续播放
     */
    abstract fun resume()

    /**
     * 停止播放
     */
    abstract fun stop()

    /**
     * 是否正在播放
     */
    abstract fun isSpeaking(): Boolean

    /**
     * 合成语音
     */
    abstract fun synthesize(text: String, utteranceId: String, vararg configs: TtsConfigModel)


    /**
     * 设置录音管理器
     */
    abstract fun setMediaManager(mediaManager: MediaManager)

    /**
     * 销毁资源释放
     */
    abstract fun release()

}
