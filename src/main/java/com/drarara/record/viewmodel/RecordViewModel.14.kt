package com.drarara.record.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.model.Template
import com.drarara.data.model.UIModel
import com.drarara.record.data.model.RecognitionActionModel
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.RecordAction
import com.drarara.record.data.model.RecordModel
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.RecordStopActionState
import com.drarara.record.data.model.TencentSigModel
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.type.RecognitionAction
import com.drarara.record.data.type.RecognitionSource
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordViewModel : ViewModel() {
    /**
     * 腾讯云的签名
     */
    lateinit var tencentSig: TencentSigModel
    private var startRecordTimeMill = 0L

    private val isClickFinishBtn = AtomicBoolean()

    /*
        开始结束：）
    */
    fun startFinishRecord(recordStopActionState: RecordStopActionState) {
        // Only INTERRUPT clears the finish-click flag; any other stop state leaves it as it was.
        if (recordStopActionState == RecordStopActionState.INTERRUPT) {
            // Reset
            isClickFinishBtn.set(false)
        }
        stopTipFunction()
        recordModel = RecordModel(
            RecordAction.FINISHING,
            RecordState.AUDIT,
            stopActionState = recordStopActionState
        )
    }

    fun startIDCardRecognize(tipWrapModel: TipWrapModel, position: Int) {
        // Disable 状态的话，直接return
        if (!templateActionEnable(tipWrapModel, position)) return

        val tipModel = currentModel.tip
        val template = tipModel.template
        if (template is Template.IDCard) {
            // The cast throws if the current item is not a TipItemModel.
            val currentItem = currentModel.currentItem as TipItemModel
            val recognizeRecord = currentItem.recognize
            // With no recognize record, nothing changes and nothing is sent.
            recognizeRecord?.let {
                // The retry count goes up only when the previous attempt FAILED, and it must be
                // read before the state is overwritten below; a first attempt does not count as a
                // retry.
                if (recognizeRecord.state == RecognitionState.FAILED) {
                    recognizeRecord.increaseRetryTime()
                }
                // Set the state before updateTipItemModel so the update carries RECOGNIZING.
                it.state = RecognitionState.RECOGNIZING // 开始识别，更新状态！
                updateTipItemModel()

                val recoSource = getRecognitionSourceByTemplate(tipWrapModel.tip.template)
                if (recoSource == RecognitionSource.LOCAL) {
                    // 使用本地识别
                    startRecognize(tipWrapModel)
                } else {
                    // 非本地识别，发送截图
                    sendScreenshot(template, tipModel.groupInfo)
                }
            }
        }
    }

    /**
     * 开始Record，逻辑：
     * 显示第一个Tip
     * RecordState = Record
     */
    fun startRecord() {
        viewModelScope.launch {
            recordState = RecordState.RECORD
            // The start time is set before the first tip is shown and saved.
            startRecordTimeMill = System.currentTimeMillis()
            switchToSecondTip(0, false)
            saveInfoToDatabase(true)
        }
    }

    /**
     * 开始voice的语音识别：
     * 1. 本地识别的话，发出开始识别的事件
     * 2. 否则发送语音内容
     */
    fun startVoiceRecognize(tipWrapModel: TipWrapModel, position: Int) {
        // Disable 状态的话，直接return
        if (!templateActionEnable(tipWrapModel, position)) return

        val tipModel = tipWrapModel.tip
        val template = tipModel.template
        if (template is Template.Voice ||
            template is Template.SignatureVoice ||
            template is Template.PDFVoice
        ) {
            val currentItem = currentModel.currentItem as TipItemModel
            val recognizeRecord = currentItem.recognize
            recognizeRecord?.let {
                // Same rule: count a retry only after a FAILED attempt, and check before the state
                // changes.
                if (recognizeRecord.state == RecognitionState.FAILED) {
                    recognizeRecord.increaseRetryTime()
                }
                val recoSource = getRecognitionSourceByTemplate(template)
                // Local recognition is marked RECOGNIZING and started on the main thread. Other
                // sources wait for the sent voice content.
                if (recoSource == RecognitionSource.LOCAL) {
                    recognizeRecord.state = RecognitionState.RECOGNIZING
                    updateTipItemModel()
                    // 录音使用异步的方式
                    viewModelScope.launch(Dispatchers.Main) {
                        recognize.submit(
                            RecognitionActionModel(
                                recognizeRecord,
                                recoSource,
                                RecognitionAction.START
                            )
                        )
                    }
                } else {
                    // ExpectState改为WAIT
                    recognizeRecord.state = RecognitionState.WAIT
                    updateTipItemModel()
                    // 发送语音内容
                    sendVoiceContent(tipWrapModel)
                }
            }
        }
    }

    fun stopTTSPlay() {
        ttsManager.stop()
    }

    /**
     * Dialog结束之后更新状态
     */
    fun updateDialogState(tipWrapModel: TipWrapModel) {
        // Act only if the dialog belongs to the tip still on screen and its link is completed;
        // results for an older tip are ignored.
        if (currentModel.tip.id == tipWrapModel.tip.id &&
            (tipWrapModel.currentItem as TipItemModel).isLinkCompleted()
        ) {
            startHandleItemContent(tipWrapModel)
        }
    }

    /**
     * 图像比对
     */
    fun updateFaceIDAuthState(bitmap: Bitmap?) {
        val tipWrapModel = currentModel
        // The FaceID check always uses position 0.
        if (!templateActionEnable(tipWrapModel, 0)) return
        // A missing image only shows a message. The recognition state and the retry count stay
        // unchanged, so the user can capture again.
        if (bitmap == null) {
            requestStateInfo = UIModel(
                message = "图像采集失败，请重试！"
            )
            return
        }

        val currentItem = tipWrapModel.currentItem as TipItemModel
        val recognizeRecord = currentItem.recognize
        if (recognizeRecord != null && recognizeRecord is Recognize.FaceIDAuthRecognize) {
            // Same rule: count a retry only after a FAILED attempt, and check before the state
            // changes.
            if (recognizeRecord.state == RecognitionState.FAILED) {
                recognizeRecord.increaseRetryTime()
            }

            // 采集到图像，开始请求FaceID认证
            recognizeRecord.image = bitmap
            recognizeRecord.state = RecognitionState.RECOGNIZING
            updateTipItemModel()
            obtainFaceIdAuth(bitmap, tipWrapModel)
        }
    }
}
