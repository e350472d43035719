/*
 * Drives the Baidu speech recognizer through its EventManager. start() builds a parameter map,
 * checks it with AutoCheck and sends asr.start, and engine events come back through
 * RecognizeEventAdapter, which tracks the recognizing flag and forwards results, errors and stop
 * to OnASRCallback. writeAudioData() feeds AsrInputStream only while that flag is set and the user
 * id matches the one start() recorded. stop() and the finish and exit events tear the input stream
 * down; release() cancels the engine and makes any later start, stop or release throw.
 */
package com.drarara.media.asr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.drarara.media.LogTools
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

class AsrManager(
    private val context: Context,
    private val appId: String,
    private val appKey: String,
    projectId: Int = 0,
    secretId: String,
    private val secretKey: String,
    token: String? = null,
    private var callback: OnASRCallback?
) : BaseAsrManager(
    context,
    appId,
    appKey,
    projectId,
    secretId,
    secretKey,
    token,
    callback
) {

    private val tag = AsrManager::class.simpleName ?: "AsrManager"

    private val asr: EventManager = EventManagerFactory.create(context, "asr")
    private val eventListener = RecognizeEventAdapter(callback)
    /**
     * Set by asr.ready and asr.begin, cleared by asr.end and by destroyInputStream on finish or
     * exit; while set, start() is ignored and writeAudioData() passes audio on.
     */
    private val recognizing = AtomicBoolean(false)
    private var userId: String? = null

    @Volatile
    private var isInitialized = false

    init {
        asr.registerListener(eventListener)
        isInitialized = true
    }

    private fun cancel() {
        if (!isInitialized) {
            throw RuntimeException("release() was called")
        }
        asr.send("asr.cancel", "{}", null, 0, 0)
    }

    private fun destroyInputStream() {
        recognizing.set(false)
        AsrInputStream.destroyInstance()
    }

    override fun writeAudioData(userId: String?, sampleRate: Int, channelCount: Int, buffer: ByteArray) {
        // Audio that arrives before asr.ready, or for another user id, is dropped here;
        // AsrInputStream repeats the id check on its own thread.
        if (this.userId == userId && recognizing.get()) {
            AsrInputStream.getInstance().write(userId, sampleRate, channelCount, buffer)
        }
    }

    @SuppressLint("HandlerLeak")
    override fun start(useInputStream: Boolean, userId: String?, templateName: String) {
        if (!isInitialized) {
            throw RuntimeException("release() was called")
        }
        if (recognizing.get()) {
            return
        }

        this.userId = userId
        // The stream instance keeps its own copy of the id, which its write() compares against.
        AsrInputStream.getInstance().userId = userId

        val params = LinkedHashMap<String, Any>()
        params["appid"] = appId
        params["key"] = appKey
        params["secret"] = secretKey

        // 音量百分比的回调
        params["accept-audio-volume"] = false

        params["vad.endpoint-timeout"] = 800
        params["vad"] = "dnn"
        // Template names other than the two listed fall back to the same pid as 16k_zh.
        params["pid"] = when (templateName) {
            "16k_zh" -> 1537
            "16k_ca" -> 1637
            else -> 1537
        }
        if (useInputStream) {
            // 识别引擎通过此静态方法读取 AsrInputStream 中的音频
            params["infile"] =
                "#com.drarara.media.asr.AsrInputStream.getInputStream()"
        }

        val mainHandler: Handler =
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    // Messages with what 100 carry the checker itself; its error text is read
                    // under the checker's lock and only logged.
                    if (msg.what == 100) {
                        val autoCheck = msg.obj as AutoCheck
                        synchronized(autoCheck) {
                            val message = autoCheck.obtainErrorMessage()
                            LogTools.i(tag, message)
                        }
                    }
                }
            }
        val autoCheck = AutoCheck(
            context, mainHandler, false
        )
        autoCheck.checkAsr(params)
        // The full map, secret included, goes to the engine; params - "secret" builds a separate
        // copy for the log only.
        val json = JSONObject(params as Map<String, Any>?).toString()
        // 日志中不输出密钥
        val logJson = JSONObject(params - "secret").toString()
        LogTools.i(tag, "识别参数（反馈请带上此行日志）$logJson")
        asr.send("asr.start", json, null, 0, 0)
    }

    override fun stop() {
        if (!isInitialized) {
            throw RuntimeException("release() was called")
        }
        asr.send("asr.stop", "{}", null, 0, 0)
        // Tearing the input stream down closes the pipe the engine reads from; recognizing stays
        // set until the engine reports end, finish or exit.
        AsrInputStream.destroyInstance()
    }

    override fun release() {
        // cancel() throws once isInitialized is false, so a second release() fails before touching
        // the listener.
        cancel()
        asr.unregisterListener(eventListener)
        isInitialized = false
        callback = null
    }

    inner class RecognizeEventAdapter(private val callback: OnASRCallback?) : EventListener {

        /**
         * Saved by asr.finish and read by asr.exit, so an error is reported only when finish
         * precedes exit; a finish without params leaves the earlier value in place.
         */
        private var recognizeResult: RecognizeResult? = null

        override fun onEvent(name: String, params: String?, data: ByteArray?, offset: Int, length: Int) {
            LogTools.i(tag, "name:$name; params:$params")
            when (name) {
                "asr.ready" -> {
                    recognizing.set(true)
                    callback?.onStart()
                }
                "asr.begin" -> {
                    recognizing.set(true)
                }
                "asr.end" -> {
                    recognizing.set(false)
                }
                "asr.partial" -> {
                    // 识别结果回调，包括临时和最终的结果
                    if (params == null) {
                        return
                    }
                    // Unparsable params are ignored; a final result is checked before a partial
                    // one and is reported with isPartial false.
                    val result = RecognizeResult.parseJson(params) ?: return
                    LogTools.i(tag, "RecognizeResult = $result")
                    if (result.isFinalResult) {
                        callback?.onResultBack(false, result.resultsRecognition)
                    } else if (result.isPartialResult) {
                        callback?.onResultBack(true, result.resultsRecognition)
                    } else if (result.isNluResult) {
                        // 语义理解结果不处理
                    }
                }
                "asr.volume" -> {
                    // 音量百分比监听
                    if (params == null) {
                        return
                    }
                    parseVolumeJson(params)
                }
                "asr.audio" -> {
                    // 音频数据回调
                    if (data?.size != length) {
                        LogTools.e(
                            tag,
                            "internal error: asr.audio callback data length is not equal to length param"
                        )
                    }
                }
                "asr.exit" -> {
                    // 识别整个结束
                    destroyInputStream()
                    // When a saved result reports an error, onError gets its subError and desc;
                    // when no result was saved, or it has no error, onStop() is called instead.
                    if (recognizeResult?.hasError() == true) {
                        LogTools.e(tag, "asr error:$params")
                        recognizeResult?.let {
                            callback?.onError(
                                it.subError,
                                it.desc
                            )
                        }
                    } else {
                        callback?.onStop()
                    }
                }
                "asr.finish" -> {
                    // 识别结束，保存结果
                    destroyInputStream()
                    if (params != null) {
                        recognizeResult = RecognizeResult.parseJson(params)
                    }
                }
                "asr.long-speech.finish" -> {
                    // 长语音
                }
                "asr.loaded" -> {
                    // 引擎加载成功回调
                }
                "asr.unloaded" -> {
                    // 引擎卸载成功回调
                }
            }
        }
    }
}
