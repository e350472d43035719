/*
 * Backs a settings screen: it loads the settings menu through the repository, plays a spoken
 * sample of the saved voice settings, and logs the user out. The TTS manager is created lazily and
 * reports readiness through a callback, so a request made before that callback is stored and
 * spoken from it. init must run before obtainMenu or logout(true), because database and repository
 * are lateinit. Releasing the manager resets every piece of TTS state, so the next audition builds
 * a new one.
 */
package com.drarara.kit.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.drarara.data.type.TransactionType
import com.drarara.kit.data.MMKVManager
import com.drarara.kit.data.model.SettingMenuModel
import com.drarara.kit.data.repository.CommonRepository
import com.drarara.media.tts.TtsConfigModel
import com.drarara.media.tts.TtsError
import com.drarara.media.tts.TtsListener
import com.drarara.media.tts.TtsManager
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.retrofit.common.ResponseResult

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsViewModel : ViewModel() {

    /**
     * The manager is created only by initTtsManager and cleared only by releaseTtsManager.
     */
    private var ttsManager: TtsManager? = null
    /**
     * A request waiting for the manager to become ready. It holds at most one request, and a later
     * call replaces it.
     */
    private var ttsModel: TtsConfigModel? = null
    private var ttsManagerInitialized: Boolean = false

    private val mmkv by lazy { MMKVManager.getInstance() }
    lateinit var database: AppDatabase
    private lateinit var repository: CommonRepository

    val menu by lazy { MutableLiveData<LiveDataEvent<ArrayList<SettingMenuModel>>>() }
    val message by lazy { MutableLiveData<String>() }
    val logout by lazy { MutableLiveData<Boolean>() }

    private fun initTtsManager(context: Context) {
        // Any cloud credential missing from the SDK config falls back to a default, so the manager
        // is still constructed.
        ttsManager = TtsManager(
            context,
            DraraRaSDK.config?.cloud?.appId ?: "0",
            DraraRaSDK.config?.cloud?.appKey ?: "",
            DraraRaSDK.config?.cloud?.secretId ?: "",
            DraraRaSDK.config?.cloud?.secretKey ?: "",
            null,
            listener = object : TtsListener {

                // Speaks the stored request once and then clears it, so a later initialized
                // callback cannot replay it.
                override fun initialized() {
                    ttsManagerInitialized = true
                    ttsModel?.let {
                        ttsManager?.speak(it)
                        ttsModel = null
                    }
                }

                override fun onSpeechProgressChanged(progress: Int) {

                }

                override fun onSynthesizeFinish(path: String) {
                }

                override fun onSpeechStart() {
                }

                override fun onSpeechFinish() {
                }

                override fun onError(error: TtsError) {
                    // Engine errors are shown to the user through the message LiveData.
                    message.value = "ErrorCode: ${error.code}, ErrorMsg: ${error.message}"
                }
            }
        )
    }

    /**
     * Stops playback before releasing the manager, then resets the ready flag and any stored
     * request, so a stale request cannot be spoken by a later manager.
     */
    private fun releaseTtsManager() {
        ttsManager?.stop()
        ttsManager?.release()
        ttsManager = null
        ttsManagerInitialized = false
        this.ttsModel = null
    }

    /**
     * Example: two quick taps before the manager is ready create one manager, and only the second
     * request is stored and spoken.
     */
    fun audition(context: Context) {
        val model = mmkv.readSettingsModel()

        val ttsModel = TtsConfigModel(
            content = "当前语音音色${context.getString(model.voiceType.description)}，语速${context.getString(model.voiceSpeed.description)}",
            speaker = model.voiceType.num,
            speed = model.voiceSpeed.num,
            segmentSeparateFile = false
        )

        val manager = ttsManager
        if (manager != null && ttsManagerInitialized) {
            manager?.apply {
                val isSpeaking = isSpeaking()
                // Stops the current utterance, so a new audition interrupts playback instead of
                // overlapping it.
                stop()
                speak(ttsModel)
            }
        } else {
            // Speak once the manager reports it is initialized
            this.ttsModel = ttsModel
            // If a manager exists but is not ready yet, the request is only stored and no second
            // manager is created.
            if (manager == null) {
                initTtsManager(context)
            }
        }
    }

    fun init(context: Context) {
        // Until this runs, reading database or repository throws
        // UninitializedPropertyAccessException.
        database = AppDatabase.getInstance(context)
        repository = CommonRepository(context)
    }

    fun logout(isClearUserInfo: Boolean) {
        // Runs on the IO dispatcher because of the database and file work, so the result is
        // published with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            // The false branch keeps all local transaction data and only clears the login model.
            if (!isClearUserInfo) {
                mmkv.clearLoginUserModel(isClearUserInfo)
                logout.postValue(true)

            } else {
                // The user id is read before the login model is cleared, so every delete targets
                // the account that is logging out.
                val loginUserId = DraraRaSDK.getUserId()
                //清除被驳回的数据
                database.transactionDao()
                    .deleteTransactionByType(loginUserId, TransactionType.REBUT.code)
                //清除已经上传完成的数据
                database.transactionDao()
                    .deleteTransactionByType(loginUserId, TransactionType.UPLOADED.code)

                //清除未上传完成的数据
                database.transactionDao()
                    .queryNotUploadList(loginUserId).forEach { transactionWithFiles ->
                        val files = transactionWithFiles.files
                        // Each file's tips file and main file are deleted from disk before its
                        // database row, then the tips and the transaction row are removed.
                        files.forEach {
                            //清除文件
                            File(it.tipsPath).delete()
                            File(it.path).delete()
                            //清除数据库文件信息
                            database.transactionFileDao().deleteTransactionFile(it)
                        }
                        //清除贴示信息
                        database.tipDao().deleteTipAndSecondTipByTransactionId(transactionWithFiles.transaction.id)
                        //清除待上传数据
                        database.transactionDao().deleteTransactionById(transactionWithFiles.transaction.id)
                    }

                // The logout event is posted only after every deletion in this branch has run.
                mmkv.clearLoginUserModel(isClearUserInfo)
                logout.postValue(true)
            }
        }
    }

    fun obtainMenu() {
        viewModelScope.launch {
            // An error shows its message; a success wraps the list in a LiveDataEvent.
            when (val result = repository.settingMenu()) {
                is ResponseResult.Error -> message.value = result.message
                is ResponseResult.Success -> menu.value = LiveDataEvent(result.data)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the speech engine when the view model is destroyed.
        releaseTtsManager()
    }

    fun stopTTSPlay() {
        // Fully releases the manager rather than only stopping it, so the next audition creates
        // and initializes a new one.
        releaseTtsManager()
    }
}
