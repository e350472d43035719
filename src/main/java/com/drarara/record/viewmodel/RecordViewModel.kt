package com.drarara.record.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dispatch.UiHelper
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.drarara.data.model.UIModel
import com.drarara.data.type.LocationType
import com.drarara.media.tts.TtsConfigModel
import com.drarara.media.tts.TtsManager
import com.drarara.record.data.RecordRepository
import com.drarara.record.data.model.AudioActionState
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.PDFWrapModel
import com.drarara.record.data.model.RecordModel
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.TencentSigModel
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.viewmodel.im.TencentIMListener
import com.drarara.record.viewmodel.im.TencentIMManager
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class RecordViewModel : ViewModel() {

    companion object {
        private fun getTencentIMListener(model: RecordViewModel): TencentIMListener {
            // The listener reaches the view model only through a weak reference.
            val reference = WeakReference(model)
            return object : TencentIMListener {}
        }
    }

    /**
     * Falls back to a fixed name when simpleName is null.
     */
    private val tag = RecordViewModel::class.simpleName ?: "RecordViewModel"

    /**
     * Reading context before it is assigned, directly or through the lazy members that use it,
     * throws UninitializedPropertyAccessException.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context

    private var locationType = LocationType.ALL_TOGETHER

    @Volatile
    private var isPDFPlay = false

    @Volatile
    private var recordState = RecordState.WAIT

    private var continueTimeBefore = 0L

    private lateinit var database: AppDatabase

    private lateinit var recordRepository: RecordRepository

    private val tipModels = ArrayList<ArrayList<TipWrapModel>>()

    private val message by lazy { createMessage() }

    private val skip by lazy { createSkip() }

    private val location by lazy { createLocation() }

    private var recordName: String = ""

    /**
     * Record Tip data collection
     */
    private val recordTipInfo by lazy { createRecordTipInfo() }

    private val audit by lazy { createAudit() }

    /**
     * The data of the tabs
     */
    private val tabModels by lazy { createTabModels() }

    private var recordModel: RecordModel = RecordModel()

    private val record by lazy { createRecord() }

    private val cautions by lazy { createCautions() }

    private val secondTips by lazy { createSecondTips() }

    /**
     * Built on first use, so context must already be assigned. A projectId that is not a plain
     * integer makes toInt throw NumberFormatException here.
     */
    private val ttsManager: TtsManager by lazy {
        TtsManager(
            context = context,
            appId = DraraRaSDK.config?.cloud?.appId ?: "0",
            appKey = DraraRaSDK.config?.cloud?.appKey ?: "",
            secretId = DraraRaSDK.config?.cloud?.secretId ?: "",
            secretKey = DraraRaSDK.config?.cloud?.secretKey ?: "",
            null,
            projectId = DraraRaSDK.config?.cloud?.projectId?.let { it.toInt() } ?: 0,
            listener = TtsManagerListenerForModel(this)
        )
    }

    private val signatureRoomId by lazy { createSignatureRoomId() }

    private val requestState by lazy { createRequestState() }

    private var requestStateInfo: UIModel<*> = UIModel<Any>()

    private var stopRecordTimeMill = 0L

    private lateinit var tencentIMManager: TencentIMManager


    /**
     * The exception handler
     */
    private val coroutineExceptionHandler by lazy { createCoroutineExceptionHandler() }

    /**
     * Document viewing
     */
    private val pdfDialog by lazy { createPdfDialog() }

    /**
     * Speech recognition
     */
    private val recognize by lazy { createRecognize() }

    private var address: String = ""

    private val isClickFinishBtn = AtomicBoolean(false)

    /**
     * data records index pointer
     */
    @Volatile
    private var tipIndex = 0

    /**
     * data records index pointer
     */
    @Volatile
    private var secondTipIndex = 0

    private var autoSwitch: Job? = null

    private val requestJobs = ArrayList<Job>()

    private var pdfWrapModel: PDFWrapModel? = null

    private var rtcRoomId = 0
    private var transactionId = 0

    private var startRecordTimeMill = 0L

    lateinit var tencentSig: TencentSigModel

    private fun actionAudio(state: AudioActionState) {
        val wrapModel = currentModel
        // The item of the current model that is being handled
        with(UiHelper.pickHandleItem(wrapModel, wrapModel.items, "<get-currentItem>") as TipItemModel) {
            // Audio actions are ignored unless the current item is in the HANDLING state.
            if (this.checkState == CheckState.HANDLING) {
                when (state) {

                    AudioActionState.PLAY,
                    AudioActionState.RESTART -> {
                        // Stopping first keeps the previous utterance from overlapping the new one
                        // on play or restart.
                        ttsManager.stop()
                        playTts(
                            TtsConfigModel(
                                content = this.voiceContent,
                                voiceType = DraraRaSDK.settings.voiceType.num,
                                voiceSpeed = DraraRaSDK.settings.voiceSpeed.num,
                                false
                            )
                        )
                        // Cleared after speech starts, so the flag shows that the tip voice, not
                        // the document, is playing.
                        isPDFPlay = false
                    }

                    AudioActionState.PAUSE -> ttsManager.pause()

                    AudioActionState.RESUME -> ttsManager.resume()

                    AudioActionState.STOP -> ttsManager.stop()

                    else -> {}
                }
            }
        }
    }

    /**
     * Adds the tip of [model], stamped with the current time, to the record tip info
     */
    private fun addToRecordTipInfo(model: TipWrapModel): Job {
        // Returns the job so callers can wait for or cancel the append.
        return viewModelScope.launch(Dispatchers.IO) {
            // One timestamp is shared by the tip copy and, when one is created, by its template.
            val currentTime = currentTime()
            val secondTip = model.tip.copy(time = currentTime)
            // A new template starts only when the list is empty or the last entry has a different
            // tip id. Consecutive tips with the same id are grouped under one entry, so ids A, A,
            // B give two entries, holding two tips and one tip.
            if (recordTipInfo.isEmpty() || recordTipInfo.last().id != secondTip.tipId) {
                // The database lookup is awaited before the template is added, so the list only
                // ever receives complete entries.
                val tipEntity = async(Dispatchers.IO) {
                    tipFromDatabase(secondTip)
                }.await()
                val template = tipEntity.toTemplate().copy(
                    tipsList = mutableListOf(secondTip),
                    time = currentTime
                )
                recordTipInfo.add(template)
            } else {
                //If there are already tipid adjacent
                recordTipInfo.last().tipsList.add(secondTip)
            }
        }
    }

}
