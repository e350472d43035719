package com.drarara.record.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.DraraRaSDK
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.data.type.toUserId
import com.drarara.media.MediaManager
import com.drarara.media.tts.TtsConfigModel
import com.drarara.record.data.model.AudioActionState
import com.drarara.record.data.model.AudioPlayState
import com.drarara.record.data.model.PDFWrapModel
import com.drarara.record.data.model.RecordAction
import com.drarara.record.data.model.RecordModel
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.viewmodel.im.getIMDisplayUserId
import com.drarara.record.viewmodel.im.sendDisplayImagesChange
import com.drarara.record.viewmodel.im.sendLocation
import com.drarara.record.viewmodel.im.TencentIMManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 导览主控流程相关逻辑
 */
class RecordViewModel : ViewModel() {

    @Volatile
    private var isPDFPlay = false
    private var pdfWrapModel: PDFWrapModel? = null
    var rtcRoomId = 0
    @Volatile
    var secondTipIndex = 0 // 第一个tip中第二级位置
    private var stopRecordTimeMill = 0L
    lateinit var tencentIMManager: TencentIMManager
    @Volatile
    private var tipIndex = 0 // 第一级位置
    /**
     * Indexed first by tipIndex, then by secondTipIndex.
     */
    val tipModels = ArrayList<ArrayList<TipWrapModel>>()
    @Volatile
    private var recordState: RecordState = RecordState.WAIT
    var locationType: LocationType = LocationType.ALL_TOGETHER
    private var address = ""

    fun onPreviousStep() = viewModelScope.launch(Dispatchers.IO) {
        cancelAutoSwitch()
        when (recordState) {
            RecordState.RECORD, RecordState.RECORD_FINISHED -> {
                // A finished recording returns to RECORD before stepping back, so the earlier tip
                // is recorded again.
                if (recordState == RecordState.RECORD_FINISHED) {
                    setRecordState(RecordState.RECORD)
                }
                if (secondTipIndex > 0) {
                    switchPreviousSecond()
                } else {
                    // At the first tip of the first group there is nothing earlier, so going back
                    // exits.
                    if (tipIndex == 0) {
                        setRecordModel(RecordModel(action = RecordAction.EXIT))
                    } else {
                        stopTipFunction()
                        setRecordModel(RecordModel(action = RecordAction.PREVIOUS))
                        // Stepping back from the first tip of a group lands on the last tip of the
                        // previous group. For example, if that group holds 3 tips, secondTipIndex
                        // becomes 2.
                        val size = tipModels[tipIndex - 1].size
                        // secondTipIndex is assigned before setTipIndex, so the second-level
                        // position is already correct when the first-level index changes.
                        secondTipIndex = size - 1
                        setTipIndex(tipIndex - 1)
                    }
                }
            }

            RecordState.AUDIT -> {
                setRecordState(RecordState.RECORD_FINISHED)
                // Leaving audit goes back to the very last tip of the last group, in the
                // finished-recording state.
                secondTipIndex = tipModels.last().size - 1
                setTipIndex(tipModels.size - 1)
            }

            RecordState.RERECORD -> {
                stopTipFunction()
                updateToRecordTipInfo(getCurrentModel())
                setRecordState(RecordState.AUDIT)
                showAuditItems()
                updateTopTab()
            }
            RecordState.WAIT -> setRecordModel(RecordModel(action = RecordAction.EXIT))
            else -> {}
        }
    }

    /**
     * 标签内容操作
     */
    fun pdfActionAudio(tipWrapModel: TipWrapModel, action: AudioActionState, pageSize: Int) {
        if (!templateActionEnable(tipWrapModel, pageSize)) return
        when (action) {
            AudioActionState.PLAY, AudioActionState.RESTART -> {
                getTtsManager().stop()
                // Playback starts, and isPDFPlay is set, only when the open PDF has voice content.
                pdfWrapModel?.voiceContent?.let { voiceContent ->
                    playTts(
                        model = TtsConfigModel(
                            voiceContent,
                            DraraRaSDK.settings.voiceType.num,
                            DraraRaSDK.settings.voiceSpeed.num,
                            false
                        )
                    )
                    isPDFPlay = true
                }
            }

            AudioActionState.PAUSE -> {
                getTtsManager().pause()
                pdfWrapModel?.audioPlayState = AudioPlayState.PAUSE
                pdfDialog.setValue(pdfWrapModel)
            }

            AudioActionState.RESUME -> {
                getTtsManager().resume()
                pdfWrapModel?.audioPlayState = AudioPlayState.RESUME
                pdfDialog.setValue(pdfWrapModel)
            }

            AudioActionState.STOP -> {
                getTtsManager().stop()
            }

            else -> {}
        }
    }

    fun rerecord(tipWrapModel: TipWrapModel) {
        viewModelScope.launch(Dispatchers.IO) {
            setRecordState(RecordState.RERECORD)
            val tipId = tipWrapModel.tip.id
            // Finds the tip by id. The first match sets both indices; if no id matches, the state
            // is RERECORD but the indices are unchanged.
            for ((indexFirst, list) in tipModels.withIndex()) {
                for ((indexSecond, second) in list.withIndex()) {
                    if (second.tip.id == tipId) {
                        secondTipIndex = indexSecond
                        setTipIndex(indexFirst)
                        return@launch
                    }
                }
            }
        }
    }

    /**
     * 结束操作
     */
    suspend fun saveAndUpdateTip() {
        val model = getCurrentModel()
        stopTTSPlay()
        stopRequest()
        stopFaceRecognize(model)
        stopRecognize(model)
        updateToRecordTipInfo(model)
        // A re-recorded single tip goes back to audit instead of advancing to the next tip.
        if (recordState == RecordState.RERECORD) {
            setRecordState(RecordState.AUDIT)
            showAuditItems()
            updateTopTab()
        } else {
            // Advances within the group first, then to the next group's first tip, and goes to
            // audit after the last tip of the last group.
            if (secondTipIndex < tipModels[tipIndex].lastIndex) {
                // The PDF state of the finished tip is cleared so the next tip starts without it.
                pdfWrapModel = null
                switchToSecondTip(secondTipIndex + 1, false)
            } else {
                if (tipIndex < tipModels.lastIndex) {
                    secondTipIndex = 0
                    setTipIndex(tipIndex + 1)
                } else {
                    setRecordState(RecordState.AUDIT)
                    showAuditItems()
                    updateTopTab()
                }
            }
        }
    }

    /**
     * 录制
     */
    fun saveFilesAfterStopRecord() {
        stopRecordTimeMill = System.currentTimeMillis()
        stopTipFunction()
        saveFileInfoToDB()
    }

    /**
     * PDF 发送切换页事件
     */
    fun sendChangePDFPage(tipWrapModel: TipWrapModel, pageSize: Int, newPage: Int) {
        if (!templateActionEnable(tipWrapModel, pageSize)) return
        val ids = getIMDisplayUserId(tipWrapModel.tip.template, locationType, rtcRoomId)
        for (id in ids) {
            pdfWrapModel = pdfWrapModel?.copy(page = newPage)
            tencentIMManager.sendDisplayImagesChange(
                id,
                tipWrapModel.tip.groupInfo,
                newPage
            )
        }
    }

    /**
     * 发送定位
     */
    fun sendLocationToUser(userId: String) {
        // A location is sent only when participants are not all in one place and both a user id
        // and an address are known.
        if (locationType == LocationType.ALL_TOGETHER || userId.isEmpty() || address.isEmpty()) return
        // tencentIMManager is lateinit; reading it before assignment would throw.
        if (::tencentIMManager.isInitialized) {
            tencentIMManager.sendLocation(RoleType.SALESMAN.toUserId(rtcRoomId), userId, address)
        }
    }

    /****** MUSIC  ********/

    fun setMediaManager(manager: MediaManager) {
        getTtsManager().setMediaManager(manager)
    }

}
