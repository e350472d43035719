/*
 * Turns text into speech with the Baidu speech synthesizer, either speaking it aloud or writing it
 * to audio files. Each request is split into segments of at most 60 characters and queued in
 * models. The synthesizer listener drops the head of the queue when a segment finishes and starts
 * the next one, so only one segment runs at a time. The isSynthesizeOnly flag decides which
 * callbacks act: speaking advances the queue in onSpeechFinish, while file output streams PCM data
 * into a TtsFileConverter whose callbacks start each segment and each new file. A 30-second
 * watchdog job guards every segment.
 */
package com.drarara.media.tts

import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode
import com.drarara.media.LogTools
import com.drarara.media.MediaManager
import com.drarara.media.trtc.TXAudioPlayListener
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.FileUtils

/**
 * TTS 管理器，基于百度语音合成
 *
 * @param context [Context] 上下文对象
 * @param appId 百度TTS服务的应用ID
 * @param appKey 百度TTS服务的 API Key
 * @param secretKey 百度TTS服务的 Secret Key
 * @param token 临时访问令牌
 * @param projectId 项目ID
 * @param listener [TtsListener] 监听器对象
 *
 * @see BaseTtsManager
 */
class TtsManager(
    private val context: Context,
    private val appId: String,
    private val appKey: String,
    secretId: String,
    private val secretKey: String,
    token: String? = null,
    projectId: Int = 0,
    listener: TtsListener
) : BaseTtsManager(context, appId, appKey, secretId, secretKey, token, projectId, listener) {

    companion object {

        /**
         * Log tag, falling back to a fixed name when the class has no simple name.
         */
        private val tag = TtsManager::class.simpleName ?: "TtsManager"

        /**
         * 每段合成文字的最大字数
         *
         * 字数约束 <= 60
         */
        private const val voiceCount = 60
    }

    /**
     * Read-only view of mediaManager_; it is null until setMediaManager is called and again after
     * release.
     */
    private val mediaManager: MediaManager?
        get() = mediaManager_

    /**
     * 语音合成使用的协程调度器
     */
    private val synthesizeThread = Executors.newCachedThreadPool().asCoroutineDispatcher()

    /**
     * 协程作用域
     */
    val scope: CoroutineScope = MainScope()

    /**
     * 语音合成子项的超时任务
     */
    private var subItemJob: Job? = null

    /**
     * 音频播放管理器
     */
    private var mediaManager_: MediaManager? = null

    /**
     * 音频转为文件的转换器
     */
    private lateinit var ttsFileConverter: TtsFileConverter

    /**
     * 语音合成器
     */
    private var speechSynthesizer: SpeechSynthesizer? = null

    /**
     * 合成语音对应的信息列表
     */
    private val models = ArrayList<TtsSynthesizeModel>()

    /**
     * 是否仅合成到文件，不直接播放
     */
    private val isSynthesizeOnly = AtomicBoolean(false)

    /**
     * 判断是否正在合成语音
     */
    private val isSynthesizing = AtomicBoolean(false)

    /**
     * 语音播放的进度计数
     */
    private val speakProgress = AtomicInteger(0)

    /**
     * Setup runs on synthesizeThread, and the speechSynthesizer field is assigned only at the end.
     * Until then every speechSynthesizer?. call elsewhere does nothing. The listener is told
     * initialized() on the main thread once setup is done.
     */
    init {
        scope.launch (synthesizeThread) {
            val speechSynthesizer = SpeechSynthesizer.getInstance()
            speechSynthesizer.setContext(context)
            // A non-zero result is logged and reported to the listener, but setup carries on
            // regardless.
            checkResult(speechSynthesizer.setAppId(appId), "setAppId")
            checkResult(speechSynthesizer.setApiKey(appKey, secretKey), "setApiKey")
            speechSynthesizer.setStereoVolume(0.7F, 0.7F)
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9")
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5")
            speechSynthesizer.setAudioStreamType(AudioManager.STREAM_RING)

            speechSynthesizer.initTts(TtsMode.ONLINE)
            speechSynthesizer.setSpeechSynthesizerListener(
                object : SpeechSynthesizerListener {
                    override fun onError(utteranceId: String, error: SpeechError) {
                        handleError(utteranceId, TtsError(error.code.toString(), error.description))
                    }

                    // In speak mode the head of models is the segment that just finished playing,
                    // so it is removed and the new head, if any, is spoken next.
                    override fun onSpeechFinish(utteranceId: String) {
                        if (isSynthesizeOnly.get()) {
                            // 只合成结束了，交给 onSynthesizeFinish 处理
                            return
                        }

                        // An empty queue means stop, an error or the watchdog already cleared it,
                        // so no finish event is sent.
                        models.removeFirstOrNull() ?: return
                        val model = models.firstOrNull()
                        // 没有可合成的文字了，结束
                        if (model == null) {
                            ttsListener?.onSpeechFinish()
                            isSynthesizing.set(false)
                        } else {
                            synthesize(model)
                        }
                    }

                    override fun onSpeechProgressChanged(utteranceId: String, progress: Int) {
                        if (isSynthesizeOnly.get()) return

                        // The progress value sent out counts progress callbacks since speak or
                        // synthesize reset it to zero; the engine's own progress argument is
                        // ignored.
                        val currentProgress = speakProgress.incrementAndGet()
                        ttsListener?.onSpeechProgressChanged(currentProgress)
                    }

                    override fun onSpeechStart(utteranceId: String) {
                        if (isSynthesizeOnly.get()) return
                        ttsListener?.onSpeechStart()
                    }

                    override fun onSynthesizeDataArrived(
                        utteranceId: String,
                        data: ByteArray,
                        progress: Int,
                        engineType: Int
                    ) {
                        // Raw PCM chunks are appended to the current file only in file mode and
                        // only once a converter has been created.
                        if (isSynthesizeOnly.get() && this@TtsManager::ttsFileConverter.isInitialized) {
                            ttsFileConverter.writeToPcmFile(data)
                        }
                    }

                    // This fires in both modes, so the watchdog is always cancelled here; in speak
                    // mode the queue is advanced by onSpeechFinish instead.
                    override fun onSynthesizeFinish(utteranceId: String) {
                        cancelSubItemJob()

                        if (!isSynthesizeOnly.get()) return

                        val finished = models.removeAt(0)
                        val model = models.firstOrNull()
                        // 当前段不单独成文件且还有待合成的文字时继续合成，否则转换为文件
                        if (!finished.segmentSeparateFile && model != null) {
                            synthesize(model)
                        } else if (this@TtsManager::ttsFileConverter.isInitialized) {
                            ttsFileConverter.convertWavFile()
                        }
                    }

                    // Each segment gets a fresh timeout when its synthesis begins.
                    override fun onSynthesizeStart(utteranceId: String) {
                        startSubItemJob()
                    }

                })

            this@TtsManager.speechSynthesizer = speechSynthesizer
            withContext(Dispatchers.Main) {
                ttsListener?.initialized()
            }
        }
    }


    /**
     * 取消 [subItemJob]
     */
    private fun cancelSubItemJob() {
        // Clearing the reference after cancelling lets startSubItemJob and the other callers tell
        // that no watchdog is pending.
        subItemJob?.cancel()
        subItemJob = null
    }

    /**
     * 处理百度语音合成的结果，主要是对执行结果的错误信息的验证
     *
     * @param result [Int] 结果码， 0 为成功
     * @param method [String] 方法名称
     */
    private fun checkResult(result: Int, method: String) {
        // Only 0 counts as success. Failures are logged and reported on the main thread, and the
        // caller is not stopped.
        if (result != 0) {
            LogTools.e(tag, "错误码: $result method:$method, 错误码文档: https://ai.baidu.com/ai-doc/SPEECH/qk844cpcs")
            scope.launch (Dispatchers.Main) {
                ttsListener?.onError(TtsError(result.toString(), "$method 方法执行失败"))
            }
        }
    }

    /**
     * 处理语音合成错误
     *
     * @param utteranceId [String] 出错语音的标识
     * @param error [TtsError] 错误信息
     */
    private fun handleError(utteranceId: String, error: TtsError) {
        // Clearing the queue means any later finish callbacks find nothing to advance, which ends
        // the chain.
        isSynthesizing.set(false)
        models.clear()

        LogTools.e(tag, "语音合成错误[code = ${error.code}，message = ${error.message}]")

        scope.launch (Dispatchers.Main) {
            ttsListener?.onError(TtsError(error.code, error.message))
        }
        cancelSubItemJob()
    }

    /**
     * 初始化语音合成文件转换器
     *
     * @param outputDir [String] 语音合成文件输出目录
     */
    private fun initTtsConverter(outputDir: String) {
        // Each synthesize call builds a new converter with its own single-thread executor,
        // replacing the previous one.
        val executor = Executors.newSingleThreadExecutor()
        val ttsFileConverter = TtsFileConverter(outputDir, executor)
        ttsFileConverter.setCallback(object : TtsFileConverter.ConvertCallback {
            override fun onConvertError(filename: String) {
                scope.launch (Dispatchers.Main) {
                    val speechError = SpeechError()
                    speechError.code = 0
                    speechError.description = "$filename 转换失败"
                    ttsListener?.onError(TtsError(speechError.code.toString(), speechError.description))
                }
                // The busy flag is cleared, but queued models are left as they are.
                isSynthesizing.set(false)
            }

            override fun onConvertFinished(pcmPath: String, wavPath: String) {
                // The intermediate PCM file is deleted once the WAV exists. The WAV path is
                // reported and then played through TRTC if a media manager has been set.
                FileUtils.deleteFile(pcmPath)
                scope.launch (Dispatchers.Main) {
                    ttsListener?.onSynthesizeFinish(wavPath)
                    mediaManager?.trtcManager?.playTTS(wavPath)
                }

                // Busy stays true while segments remain, because the next file is started from
                // onWriteFinished.
                if (models.isEmpty()) {
                    isSynthesizing.set(false)
                }
            }

            override fun onFileCreated(pcmPath: String) {
                // 文件已创建，开始合成第一段
                models.firstOrNull()?.let { synthesize(it) }
            }

            override fun onWriteFinished(pcmPath: String) {
                // 写入结束后，为下一段启动文件转换
                val model = models.firstOrNull()
                model?.let {
                    this@TtsManager.ttsFileConverter.start(it.filename)
                }
            }

        })

        this.ttsFileConverter = ttsFileConverter
    }


    /**
     * 按照长度分割文字语音
     *
     * @param segments [ArrayList] 保存最终文字段的对象
     * @param sentence [String] 待分割的文字
     */
    private fun segmentByLength(segments: ArrayList<String>, sentence: String) {
        // Cuts the text into fixed 60-character slices plus any shorter tail. Each slice has
        // leading and trailing characters at or below space trimmed. For example, 130 characters
        // gives slices of 60, 60 and 10.
        val count = sentence.length / voiceCount
        val remainder = sentence.length % voiceCount > 0
        for (i in 0 until count) {
            segments.add(sentence.substring(i * voiceCount, i * voiceCount + voiceCount).trim { it <= ' ' })
        }


        if (remainder) {
            segments.add(sentence.substring(count * voiceCount).trim { it <= ' ' })
        }
    }

    /**
     * 自动分割文字语音
     *
     * 先按照标点符号(句号/感叹号/分号/问号/逗号/顿号/冒号)分段落，再合并短句、按长度切分长句
     *
     * @param sentence [String] 待分割的文字
     *
     * @return [List] 保存最终文字段的列表
     */
    private fun segmentSentences(sentence: String): List<String> {
        // Empty text yields one empty segment, and text of 60 characters or fewer is kept whole.
        // Longer text is split at the punctuation marks, and the pieces are joined back with "，"
        // into segments of at most 60 characters.
        val segments = ArrayList<String>()
        when {
            TextUtils.isEmpty(sentence) -> {
                segments.add("")
            }
            sentence.length > voiceCount -> {
                // The matched punctuation is dropped by the split, so in the output every kind of
                // mark becomes "，".
                val strings = Pattern.compile("[。！；？，、：]").split(sentence)
                var stringBuilder = StringBuilder()
                for (string in strings) {
                    // The length includes the commas already appended. For example, pieces of 30,
                    // 25 and 20 characters build lengths of 31 and then 57. The third piece would
                    // reach 77, so the 57-character segment is emitted and a new builder starts
                    // with the third piece.
                    val length = stringBuilder.length + string.length
                    // 可直接追加符号
                    when {
                        // The pending builder is flushed first so segment order follows the text;
                        // then the long piece is sliced by length.
                        string.length >= voiceCount -> {
                            if (stringBuilder.isNotEmpty()) {
                                segments.add(stringBuilder.toString())
                                stringBuilder = StringBuilder()
                            }

                            segmentByLength(segments, string)
                        }
                        length < voiceCount -> {
                            stringBuilder.append(string).append("，")
                        }
                        // A piece that fills the builder exactly to 60 characters is emitted
                        // without a trailing comma.
                        length == voiceCount -> {
                            segments.add(stringBuilder.append(string).toString())
                            stringBuilder = StringBuilder()
                        }
                        length > voiceCount -> {
                            val segment = stringBuilder.toString()
                            if (segment.isNotEmpty()) {
                                segments.add(segment)
                            }
                            stringBuilder = StringBuilder("$string，")
                        }
                    }
                }

                // The trailing comma added after the last piece is stripped; segments emitted
                // earlier in the > branch keep theirs.
                if (stringBuilder.isNotEmpty()) {
                    var segment = stringBuilder.toString()
                    if (segment.isNotEmpty()) {
                        if (segment.endsWith("，")) {
                            segment = segment.substring(0, segment.length - 1)
                        }

                        segments.add(segment)
                    }
                }
            }
            else -> {
                segments.add(sentence)
            }
        }

        segments.forEachIndexed { index, segment ->
            LogTools.i(tag, "segmentSentences: $index ==> $segment")
        }
        return segments
    }

    /**
     * 分割待合成的配置，生成一个缓存队列，第一个结束，再合成下一个队列
     *
     * @param outputDir [String] 合成文件的输出目录
     * @param filename [String] 输出文件名
     * @param models [TtsConfigModel] 待合成的语音列表
     */
    private fun segmentText(outputDir: String?, filename: String?, vararg models: TtsConfigModel) {
        // Any previous queue is discarded before the new segments are added in request order.
        this.models.clear()
        models.forEachIndexed { outIndex, item ->
            val filenames = segmentSentences(item.content)
                .mapIndexed { inIndex, itemIn ->
                    TtsSynthesizeModel(
                        itemIn,
                        item.speaker,
                        item.speed,
                        item.segmentSeparateFile,
                        outputDir,
                        when {
                            // With filename "a", the third segment of the second config is named
                            // "a_1_2". Non-separate configs all use "a", and speak mode passes
                            // null, which gives "".
                            item.segmentSeparateFile && filename != null -> {
                                "${filename}_${outIndex}_$inIndex"
                            }
                            filename == null -> {
                                ""
                            }
                            else -> {
                                filename
                            }
                        }
                    )
                }

            this.models.addAll(filenames)
        }
    }

    /**
     * 启动 [subItemJob] 超时任务
     */
    private fun startSubItemJob() {
        cancelSubItemJob()
        // If no finish callback cancels it within 30 seconds, the job clears the queue, stops the
        // engine and reports a "-1" timeout error.
        subItemJob = scope.launch (Dispatchers.Default) {
            delay(30000L)

            models.clear()
            speechSynthesizer?.let {
                checkResult(it.stop(), "stop")
            }
            handleError("-1", TtsError("-1", "语音合成超时"))
        }
    }


    /**
     * True from the start of speak or synthesize until the queue drains, an error occurs, or stop
     * is called.
     */
    override fun isSpeaking() = isSynthesizing.get()

    override fun pause() {
        // The engine is paused only while it is speaking. TRTC playback of synthesized files is
        // paused in either case.
        if (isSynthesizing.get()) {
            if (!isSynthesizeOnly.get()) {
                speechSynthesizer?.pause()
            }
        }

        mediaManager?.trtcManager?.pauseTTS()
    }

    /**
     * The listener is nulled before the scope is cancelled, so pending main-thread callbacks have
     * nothing to deliver to. Cancelling the scope also ends any watchdog.
     */
    override fun release() {
        speechSynthesizer?.stop()
        speechSynthesizer?.release()
        speechSynthesizer = null
        ttsListener = null
        cancelSubItemJob()
        scope.cancel()
        mediaManager_ = null
    }

    override fun resume() {
        if (isSynthesizing.get()) {
            if (!isSynthesizeOnly.get()) {
                speechSynthesizer?.resume()
            }
        }

        mediaManager?.trtcManager?.resumeTTS()
    }

    override fun setMediaManager(manager: MediaManager) {
        this.mediaManager_ = manager
        // TRTC playback events are forwarded to the same TTS listener, so playing a file reports
        // start, finish and errors just as speaking does.
        manager.trtcManager.audioPlayListener = object : TXAudioPlayListener {
            override fun onError(code: Int) {
                ttsListener?.onError(TtsError(code.toString(), "TRTC 音频播放失败"))
            }

            override fun onStart() {
                ttsListener?.onSpeechStart()
            }

            override fun onStop() {
                ttsListener?.onSpeechFinish()
            }

        }
    }

    override fun speak(vararg model: TtsConfigModel) {
        // A new request is ignored while another one is running. The flags are set before the
        // coroutine launches, so isSpeaking is true at once.
        if (isSpeaking() || model.isEmpty()) return

        // Any TRTC playback of an earlier synthesized file is stopped so it does not overlap with
        // the speech.
        mediaManager?.trtcManager?.stopTTS()

        isSynthesizing.set(true)
        isSynthesizeOnly.set(false)

        scope.launch (synthesizeThread) {
            // 先将所有待合成的语音进行分割，获得总共需要合成的语音数量
            segmentText(null, null, *model)

            // 初始化当前的合成语音进度
            speakProgress.set(0)

            // 开始第一个语音合成
            val first = this@TtsManager.models.firstOrNull()
            first?.let {
                synthesize(it)
            }
        }
    }

    override fun stop() {
        // The queue is cleared before the engine stops, so finish callbacks caused by the stop
        // find nothing to continue.
        if (isSynthesizing.get()) {
            models.clear()
            cancelSubItemJob()
            speechSynthesizer?.let {
                checkResult(it.stop(), "stop")
            }

            isSynthesizing.set(false)
        }

        mediaManager?.trtcManager?.stopTTS()
    }

    override fun synthesize(folder: String, filename: String, vararg model: TtsConfigModel) {
        if (isSpeaking() || model.isEmpty()) return

        mediaManager?.trtcManager?.stopTTS()

        // 语音合成流程，此状态变化可作为合成时和播放时的相互区分
        isSynthesizing.set(true)
        // File mode routes PCM data to the converter and silences speech start and progress
        // events.
        isSynthesizeOnly.set(true)

        scope.launch (synthesizeThread) {
            // 初始化语音合成格式转换器
            initTtsConverter(folder)

            // 先将所有待合成的语音进行分割，获得总共需要合成的语音数量
            segmentText(folder, filename, *model)

            // 初始化当前的合成语音进度
            speakProgress.set(0)

            val first = this@TtsManager.models.firstOrNull()
            first?.let {
                // Only the first file is created here. Synthesis itself starts from the
                // converter's onFileCreated callback.
                ttsFileConverter.start(it.filename)
            }
        }
    }

    /**
     * 开始合成并播放
     */
    private fun synthesize(model: TtsSynthesizeModel) {
        // Any current utterance is stopped first. Speaker and speed are then set for each segment,
        // since consecutive segments may come from different configs.
        speechSynthesizer?.let { synthesizer ->
            synthesizer.stop()
            // 设置合成的参数
            synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, model.speaker.toString())
            synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, model.speed.toString())
            checkResult(
                if (isSynthesizeOnly.get()) {
                    synthesizer.synthesize(model.content)
                } else {
                    synthesizer.speak(model.content)
                },
                "synthesize"
            )
        }
    }
}
