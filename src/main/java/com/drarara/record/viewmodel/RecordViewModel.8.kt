package com.drarara.record.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.model.Template
import com.drarara.media.LogTools
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.RecordModel
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.viewmodel.im.IMModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RecordViewModel : ViewModel() {
    private var autoSwitch: Job? = null

    @Volatile
    private var secondTipIndex = 0

    @Volatile
    private var tipIndex = 0
    private val tag = javaClass.simpleName
    private val tipModels = ArrayList<ArrayList<TipWrapModel>>()

    @Volatile
    private var recordState: RecordState? = null

    //个人信息识别结果
    private fun updateScreenshotResult(end: IMModel.ScreenshotEnd) {
        val currentModel = currentModel
        if (!templateActionEnable(currentModel, currentModel.handleIndex)) return

        // Results from another group are ignored.
        if (currentModel.tip.groupInfo != end.groupInfo) {
            return
        }
        val name = end.info?.name ?: ""
        val idCard = end.info?.idNumber ?: ""
        updateIDCardRecognizeResult(name, idCard)
    }

    /**
     * 更新记录内容并更新二级界面
     */
    private fun updateTipItemModel(autoSwitchTip: Boolean = true) {
        val currentModel = currentModel
        updateSecondTips(currentModel)
        val handleItem = currentModel.currentItem
        if (handleItem.checkState == CheckState.CHECKED) {
            val secondAllChecked = isSecondTipAllChecked(currentModel)
            if (secondAllChecked) {
                // Finished only when both the second tip and the top tip are the last ones;
                // otherwise the record moves on.
                val isLast =
                    secondTipIndex == tipModels[tipIndex].lastIndex && tipIndex == tipModels.lastIndex
                if (isLast) {
                    setRecordState(RecordState.RECORD_FINISHED)
                } else {
                    //切换至下一页码
                    if (autoSwitchTip) {
                        // Waits one second before saving and moving to the next tip; the job is
                        // kept in autoSwitch.
                        autoSwitch = viewModelScope.launch {
                            delay(1000)
                            LogTools.i(tag, "自动切换下一步")
                            saveAndUpdateTip()
                        }
                    }
                }
            } else {
                // Second-level items are still unchecked, so handling moves to the next item of
                // the same tip.
                val nextIndex = currentModel.handleIndex + 1
                switchToItem(nextIndex)
            }
        }
    }

    private fun updateSecondTips(wrapModel: TipWrapModel) {
        // Updates for a model that is no longer current are dropped, and nothing is shown during
        // audit.
        if (currentModel != wrapModel) return
        if (recordState != RecordState.AUDIT) {
            secondTips.value = wrapModel
        }
    }

    /**
     * 更新签名结果
     */
    private fun updateSignResult(result: IMModel.SignResult) {
        val currentModel = currentModel
        if (!templateActionEnable(currentModel, currentModel.handleIndex)) return
        if (currentModel.tip.groupInfo != result.groupInfo) {
            return
        }
        viewModelScope.launch {
            if (updateSignResultCoroutine(result, currentModel)) {
                return@launch
            }
        }
    }

    private fun updateToRecordTipInfo(wrapModel: TipWrapModel) = viewModelScope.launch(
        Dispatchers.Default
    ) {
        val endTime = currentTime()
        val currentSecondTip = wrapModel.tip
        val voiceScore = when (val template = currentSecondTip.template) {
            is Template.Voice -> template.buckleScore
            is Template.SignatureVoice -> template.buckleScore
            is Template.PDFVoice -> template.buckleScore
            is Template.IDCard -> template.buckleScore
            is Template.FaceId -> template.buckleScore
            else -> null
        }
        // The last item with a recognition result decides the value: 0 if it succeeded, else the
        // template's buckle score, and null if no item was recognized.
        var checkRecognizeTemplate: Int? = null
        wrapModel.items.forEach {
            val recognize = it.recognize
            if (recognize != null) {
                val imageRecognizeResult =
                    if (recognize.state == RecognitionState.SUCCEED) 0 else voiceScore
                checkRecognizeTemplate = imageRecognizeResult
            }
        }
        val imgRecognizeResult = checkRecognizeTemplate
        // Recognition templates also need a zero image result, so one failed recognition marks the
        // main result false even when all items are checked.
        val mainResult = when (currentSecondTip.template) {
            is Template.Credentials,
            is Template.PDF,
            is Template.Web,
            is Template.WebCopy,
            is Template.Copy,
            is Template.PDFSignature,
            is Template.Signature,
            is Template.Text,
            -> isSecondTipAllChecked(wrapModel)

            is Template.IDCard,
            is Template.FaceId,
            is Template.PDFVoice,
            is Template.SignatureVoice,
            is Template.Voice,
            -> imgRecognizeResult == 0 && isSecondTipAllChecked(wrapModel)
        }
        //如果没有开启人脸识别，那么这个为空
        val faceRecognizeResult = if (currentSecondTip.faceIsOpen) {
            // 0 means face recognition succeeded; otherwise the tip's face buckle score is
            // recorded.
            if (wrapModel.isSucceedFaceRecognize) {
                0
            } else {
                currentSecondTip.faceBuckleScore
            }
        } else {
            null
        }

        val lastTip = recordTipInfo.lastOrNull() ?: return@launch
        val secondLast = lastTip.tipsList.lastOrNull() ?: run {
            return@launch
        }

        val newSecondLast = secondLast.copy(
            endTime = endTime, mainResult = mainResult,
            imgRecognizeResult = imgRecognizeResult, faceRecognizeResult = faceRecognizeResult
        )
        // The coroutine runs on Dispatchers.Default, so the current record may have moved on by
        // now; only the last entry whose tip and second-tip ids match this model is updated, and
        // otherwise nothing is written.
        if (lastTip.id != currentSecondTip.tipId || newSecondLast.id != currentSecondTip.id) {
            return@launch
        }
        // The inner list is changed in place, then the outer entry is replaced by a copy that
        // takes the new end time.
        lastTip.tipsList[lastTip.tipsList.lastIndex] = newSecondLast
        recordTipInfo[recordTipInfo.lastIndex] = lastTip.copy(
            endTime = newSecondLast.endTime
        )
    }

    private fun updateTopTab() {
        for (index in tabModels.indices) {
            // During audit only the last tab is selected.
            tabModels[index].tabSelected =
                if (recordState == RecordState.AUDIT) index == tabModels.lastIndex
                else tipIndex == index
        }
        setRecordModel(RecordModel(recordState = recordState, tabSpecies = tabModels))
    }
}
