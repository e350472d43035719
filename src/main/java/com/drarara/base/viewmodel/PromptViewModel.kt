/*
 * Plays a spoken settings prompt through a lazily created TTS engine and runs voice recognition
 * that waits for a confirmation keyword. Both engines are built from the cloud settings in
 * DraraRaSDK.config; when that config is missing, it is fetched first and the requested action is
 * then run again. Every outcome (playback finished or failed, recognized text, keyword result,
 * timeout, permission check) goes through setUiInfoModel into the uiInfo LiveData as a
 * LiveDataEvent. init must run before audition, startVoiceRecognize or checkPermission, and
 * onCleared stops and releases whichever engines were created.
 */
package com.drarara.base.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.base.data.repository.CommonRepository
import com.drarara.base.data.repository.TransactionRepository
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.CloudConfigModel
import com.drarara.data.model.UIModel
import com.drarara.media.LogTools
import com.drarara.media.asr.AsrManager
import com.drarara.media.asr.OnASRCallback
import com.drarara.media.tts.PlayerState
import com.drarara.media.tts.TtsConfigModel
import com.drarara.media.tts.TtsError
import com.drarara.media.tts.TtsListener
import com.drarara.media.tts.TtsManager
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.extension.replaceAllSymbol
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 语音播报相关ViewModel
 */
class PromptViewModel : ViewModel() {

    val tag = PromptViewModel::class.simpleName ?: "PromptViewModel"

    /**
     * Set only by init; the engines and the string lookups in audition read it, so calling them
     * before init throws UninitializedPropertyAccessException.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context

    /**
     * Both are set by init; repository is used only by obtainConfig and transactionRepository only
     * by checkPermission.
     */
    private lateinit var repository: CommonRepository
    private lateinit var transactionRepository: TransactionRepository

    // 是否初始化Tts默认不初始化
    private var ttsManagerInitialized = false

    // 语音识别
    private lateinit var asrManager: AsrManager

    // 语音识别超时协程
    private var voiceRecognizeJob: Job? = null

    // Tts播报
    private lateinit var ttsManager: TtsManager

    // Tts播报的文字
    private var ttsModel: TtsConfigModel? = null

    // 界面信息LiveData
    val uiInfo: MutableLiveData<LiveDataEvent<UIModel<Any>>> by lazy { MutableLiveData() }

    // 界面信息
    private var uiInfoModel = UIModel<Any>()

    // 初始化AsrManager
    private fun initAsrManager(model: CloudConfigModel) {
        LogTools.i(tag, "cloud config appId = ${model.appId}, projectId = ${model.projectId}")
        val context = this@PromptViewModel.context
        val appId = model.appId
        val appKey = model.appKey
        val projectId = model.projectId.toInt()
        val secretId = model.secretId
        val secretKey = model.secretKey
        asrManager = AsrManager(context,
            appId,
            appKey,
            projectId,
            secretId,
            secretKey,
            null,
            object : OnASRCallback {
                // A recognizer error reaches the UI as info = false, the same value a final result
                // without the keyword produces.
                override fun onError(i: Int, error: String) {
                    setUiInfoModel(UIModel(info = false))
                }

                override fun onResultBack(isPartial: Boolean, text: String?) {
                    updateVoiceRecognizeResult(isPartial, text ?: "")
                }

                // Sets recognizing so updateVoiceRecognizeResult accepts results, then starts a
                // 10-second guard that stops the recognizer and posts false unless onStop cancels
                // it first.
                override fun onStart() {
                    recognizing.set(true)
                    LogTools.i(tag, "voice recognize start")
                    voiceRecognizeJob = viewModelScope.launch(Dispatchers.Default) {
                        // 启动Asr（语音识别协程避免超过识别时间）
                        delay(10000)
                        LogTools.i(tag, "voice recognize timeout")
                        asrManager.stop()
                        setUiInfoModel(UIModel(info = false))
                    }
                }

                // Cancelling here keeps a session that already ended from later posting a timeout
                // false.
                override fun onStop() {
                    LogTools.i(tag, "voice recognize stop")
                    voiceRecognizeJob?.cancel()
                    voiceRecognizeJob = null
                }
            })
    }

    // 初始化TtsManager
    private fun initTtsManager() {
        val context = this@PromptViewModel.context
        // Missing config or cloud fields fall back to defaults here instead of throwing, so the
        // engine is always constructed.
        val appKey = DraraRaSDK.config?.cloud?.appId ?: "0"
        val appSecret = DraraRaSDK.config?.cloud?.appKey ?: ""
        val secretId = DraraRaSDK.config?.cloud?.secretId ?: ""
        val secretKey = DraraRaSDK.config?.cloud?.secretKey ?: ""
        val projectId = DraraRaSDK.config?.cloud?.projectId?.toInt() ?: 0
        ttsManager = TtsManager(context,
            appKey,
            appSecret,
            secretId,
            secretKey,
            null,
            projectId,
            object : TtsListener {
                // Marks the engine ready and plays the model queued by audition, clearing it so
                // the queued prompt plays once.
                override fun initialized() {
                    ttsManagerInitialized = true
                    ttsModel?.let {
                        ttsManager.speak(it)
                        ttsModel = null
                    }
                }

                override fun onSpeechStart() {

                }

                override fun onSpeechProgressChanged(progress: Int) {
                }

                override fun onSynthesizeFinish(path: String) {

                }

                // A normal finish posts PlayerState.STOP so observers can leave their playing
                // state.
                override fun onSpeechFinish() {
                    setUiInfoModel(UIModel(info = PlayerState.STOP))
                }

                override fun onError(error: TtsError) {
                    // An error posts two events in order, the error text and then the same STOP a
                    // normal finish sends.
                    val playError = "播放失败[code = ${error.code}, message = ${error.message}]"
                    setUiInfoModel(UIModel(info = playError))
                    setUiInfoModel(UIModel(info = PlayerState.STOP))
                }
            }
        )
    }

    // 获取配置
    private fun obtainConfig(isTTS: Boolean) {
        // Fetches only while the config is still null; on success the config is stored globally
        // and the original action is called again, which now finds it and proceeds. An error only
        // posts a message and does not retry.
        viewModelScope.launch {
            if (DraraRaSDK.config == null) {
                val result = repository.config()
                if (result is ResponseResult.Error) {
                    setUiInfoModel(UIModel(message = "语音播报获取配置失败[${result.message}]"))
                } else if (result is ResponseResult.Success) {
                    DraraRaSDK.config = result.data
                    if (isTTS) {
                        // 播放TTS
                        audition()
                    } else {
                        // 语音识别
                        startVoiceRecognize()
                    }
                }
            }
        }
    }

    // 设置界面Model
    private fun setUiInfoModel(uiInfoModel: UIModel<Any>) {
        // Keeps the latest model, then sets the LiveData on Main because callers include
        // recognizer, TTS and timeout callbacks that may run on other threads.
        this.uiInfoModel = uiInfoModel
        viewModelScope.launch(Dispatchers.Main) {
            uiInfo.value = LiveDataEvent(uiInfoModel)
        }
    }

    // 是否正在语音识别
    private val recognizing = AtomicBoolean(false)

    // 更新语音识别结果
    private fun updateVoiceRecognizeResult(isPartial: Boolean, asrText: String) {
        // !recognizing.get() 当前没有在识别表示已经识别到结果或者识别超时(或者错误)
        if (!recognizing.get()) return
        // The text goes through replaceAllSymbol(",") and is split on commas, so the keyword must
        // equal a whole segment: a segment "明白" matches, while "我明白了" does not.
        val splitByPoint = asrText.replaceAllSymbol(",").split(',')
        LogTools.i(tag, "voice recognize result split: $splitByPoint")
        val actionRecognizeSuccess = compareVoiceKeyword(splitByPoint, "明白")
        // A final result or a keyword match ends recognition and posts a Boolean. Only a partial
        // result without a match posts the raw text.
        val uiModel: UIModel<Any> = if (!isPartial || actionRecognizeSuccess) {
            // Cleared before stopping so any result that arrives during the stop is ignored by the
            // guard above.
            recognizing.set(false)
            asrManager.stop()
            UIModel(info = actionRecognizeSuccess)
        } else {
            UIModel(info = asrText)
        }
        setUiInfoModel(uiModel)
    }

    /**
     * 判断识别结果中是否包含关键字（多个关键字以|分隔）。
     * @param splitByPoint(逗号分割)
     * @param findVoiceKeyword 关键字符
     */
    private fun compareVoiceKeyword(splitByPoint: List<String>, findVoiceKeyword: String): Boolean {
        // With "明白" the list is just ["明白"]; a pattern like "a|b" tests "a" and then "b",
        // returning on the first exact segment match.
        val keyWords = findVoiceKeyword.split("|")
        for (keyword in keyWords) {
            if (splitByPoint.contains(keyword)) {
                return true
            }
        }
        return false
    }

    // 播放Tts
    fun audition() {
        // Without config this defers to obtainConfig(true), which calls audition again after a
        // successful fetch.
        if (DraraRaSDK.config == null) {
            obtainConfig(true)
            return
        }
        val settingsModel = DraraRaSDK.getSettings()
        // The prompt names the current voice and speed from their description resources, while
        // speaker and speed take the numeric values.
        val voiceName = context.getString(settingsModel.voiceType.description)
        val rateName = context.getString(settingsModel.voiceSpeed.description)
        val model = TtsConfigModel(
            content = "当前语音音色${voiceName}，语速$rateName",
            speaker = settingsModel.voiceType.num,
            speed = settingsModel.voiceSpeed.num,
            segmentSeparateFile = false
        )
        // When the engine is ready, any ongoing speech is stopped first. Otherwise the model is
        // queued, and repeated calls before readiness overwrite it so only the latest plays; the
        // engine is created once.
        if (ttsManagerInitialized) {
            // ttsManager已初始化过（此时可以保证player不为空）
            if (ttsManager.isSpeaking()) {
                ttsManager.stop()
            }
            ttsManager.speak(model)
        } else {
            // 设置model后初始化
            ttsModel = model
            if (!::ttsManager.isInitialized) {
                initTtsManager()
            }
        }
    }

    // 检查权限
    fun checkPermission(city: String, isRemoteRecord: Boolean) {
        // Posts a loading state first, then replaces it with either an error message or the
        // returned data as the action.
        viewModelScope.launch {
            setUiInfoModel(UIModel(showLoadingView = true, loadingText = "权限检查中"))
            val result = transactionRepository.checkPermission(city, isRemoteRecord)
            val uiModel: UIModel<Any> = when (result) {
                is ResponseResult.Error -> {
                    UIModel(message = "录制权限检查失败[${result.message}]")
                }
                is ResponseResult.Success -> {
                    UIModel(action = result.data)
                }
            }
            setUiInfoModel(uiModel)
        }
    }

    // 初始化
    fun init(context: Context) {
        // Must run before any other public method, since it fills the lateinit context and
        // repositories.
        this.context = context
        // 必须在init中实例化的变量
        repository = CommonRepository(context)
        transactionRepository = TransactionRepository(context)
    }

    override fun onCleared() {
        super.onCleared()
        // The isInitialized checks skip engines that were never created; playback is stopped
        // before the TTS engine is released.
        if (::ttsManager.isInitialized) {
            stopTTSPlay()
            ttsManager.release()
        }
        if (::asrManager.isInitialized) {
            asrManager.release()
        }
    }

    // 开始语音识别
    fun startVoiceRecognize() {
        // Without config, this fetches it and returns, and obtainConfig restarts recognition. A
        // config without cloud settings returns silently with nothing posted. The recognizer is
        // created once and reused.
        val configModel = DraraRaSDK.config ?: run {
            obtainConfig(false)
            return
        }
        val cloud = configModel.cloud ?: return
        if (!::asrManager.isInitialized) {
            initAsrManager(cloud)
        }
        asrManager.start(false, null)
    }

    // 停止播放TTS语音
    fun stopTTSPlay() {
        // Does nothing if TTS was never created or is not currently speaking.
        if (::ttsManager.isInitialized) {
            if (ttsManager.isSpeaking()) {
                ttsManager.stop()
            }
        }
    }
}
