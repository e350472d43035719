/*
 * Checks an ID card recognition result against the name and number expected by the current tip's
 * template. Results are dropped unless the current item is HANDLING and, when the tip can play
 * voice, its audio has been played. Both inputs are trimmed and must match exactly. The outcome
 * goes into the item's recognize record and its completion flag. With auto choose, a match also
 * checks the item, then the view refreshes and recognition stops.
 */
package com.drarara.record.viewmodel

import com.drarara.data.model.Template
import com.drarara.media.LogTools
import com.drarara.record.data.model.AudioPlayState
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.currentItem

/**
 * 更新身份证识别结果
 * [nameResult] 姓名
 * [numberResult] 身份证号
 */
internal suspend fun RecordViewModel.updateIDCardRecognizeResultAction(nameResult: String, numberResult: String) {
    val resultName = nameResult.trim()
    val resultNumber = numberResult.trim()
    LogTools.i(
        tag,
        "idCard recognize result, name: $resultName, number: $resultNumber"
    )
    val itemModel = currentModel
    val tipModel = itemModel.tip
    val item = itemModel.currentItem
    val autoChoose = tipModel.isAutoChoose
    if (item.checkState != CheckState.HANDLING) {
        return
    }
    if (tipModel.canPlayVoice &&
        item.audioPlayState != AudioPlayState.PLAYED
    ) {
        return
    }
    val template = tipModel.template
    // Templates other than ID card leave the item, the view and recognition untouched.
    if (template is Template.IDCard) {
        // Example: a name with trailing spaces still matches after trimming, but any differing
        // digit in the number gives FAILED and leaves the item incomplete.
        val trueResult = resultName == template.idCardName &&
                resultNumber == template.idCardNumber
        val state = if (!trueResult) {
            RecognitionState.FAILED
        } else {
            RecognitionState.SUCCEED
        }
        val recognize = item.recognize
        if (recognize is Recognize.IDCardRecognize) {
            recognize.state = state
            recognize.idCardName = resultName
            recognize.idCardNumber = resultNumber
        }
        item.isItemCompleted = trueResult
        if (trueResult && autoChoose) {
            item.checkState = CheckState.CHECKED
        }
        updateTipItemModel()
        stopRecognize(itemModel)
    }
}
