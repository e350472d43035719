package com.drarara.media.tts

/**
 * Every callback returns nothing, so a listener only observes the engine.
 */
interface TtsListener {
    /**
     * 引擎初始化成功
     */
    fun initialized()

    /**
     * 语音合成报错
     * [error] 错误码
     */
    fun onError(error: TtsError)

    /**
     * 语音合成文件生成
     * [filePath] 文件地址，这里返回的是WAV格式的音频文件
     */
    fun onSynthesizeFinish(filePath: String)

    /**
     * 播放开始
     */
    fun onSpeechStart()

    /**
     * 播放进度回调
     * [progress] 进度0-100
     */
    fun onSpeechProgressChanged(progress: Int)

    /**
     * 播放结束
     */
    fun onSpeechFinish()
}
