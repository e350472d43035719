/*
 * Abstract base for recognizer back ends, taking the service credentials and an OnASRCallback; its
 * properties are private, so subclasses keep their own copies.
 */
package com.drarara.media.asr

import android.content.Context

abstract class BaseAsrManager(
    private val context: Context, private val appId: String, private val appKey: String, private val projectId: Int = 0,
    private val secretId: String, private val secretKey: String, private val token: String? = null,
    private var callback: OnASRCallback?
) {
    /**
     * @param useInputStream 是否从 [AsrInputStream] 读取音频
     * @param userId        用来标识输入流所属的轨
     */
    abstract fun start(useInputStream: Boolean, userId: String?, templateName: String = "16k_zh")
    abstract fun stop()
    abstract fun release()
    /**
     * sampleRate and channelCount describe the layout of buffer.
     */
    abstract fun writeAudioData(userId: String?, sampleRate: Int, channelCount: Int, buffer: ByteArray)
}
