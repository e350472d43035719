/*
 * Checks a face image against the ID card number and name held by a face-ID template, and writes
 * the outcome onto the currently picked item. It goes on only for a Template.FaceId with a
 * FaceIDAuthRecognize recognizer. The bitmap is encoded to Base64 in a child coroutine and sent
 * through the repository, and the response sets the item and recognition states. The tip list is
 * then refreshed and the request state is reset with UIModel(false).
 */
package com.drarara.record.viewmodel

import android.graphics.Bitmap

import com.drarara.data.model.Template
import com.drarara.data.model.UIModel
import com.drarara.record.api.FaceIdAuthInfo
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.model.currentItem
import com.weltevo.base.retrofit.common.ResponseResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** 人脸识别认证逻辑 */
internal suspend fun CoroutineScope.faceIdAuthFlow(
    model: TipWrapModel,
    viewModel: RecordViewModel,
    faceIdBitmap: Bitmap,
) {
    val tipItemModel = model.tip
    val template = tipItemModel.template
    val pickedItem = model.currentItem
    val recognize = pickedItem.recognize ?: return
    // Returning here also skips the refresh and the UIModel(false) reset at the end.
    if (template !is Template.FaceId || recognize !is Recognize.FaceIDAuthRecognize) return

    val faceIdJob = async { FaceIdBitmapTask(viewModel, faceIdBitmap).invoke() }

    val idCardNo = template.idCardNumber
    val idCardName = template.idCardName
    val faceImage = faceIdJob.await()

    val result = viewModel.recordRepository.faceIdAuthResult(
        FaceIdAuthInfo(idCardNo, idCardName, faceImage)
    )
    when (result) {
        is ResponseResult.Success -> {
            if (result.data) {
                model.currentItem.also {
                    it.isItemCompleted = true
                    // Auto-choose tips become CHECKED at once, and others are left HANDLING.
                    it.checkState = if (model.tip.isAutoChoose) CheckState.CHECKED else CheckState.HANDLING
                    it.recognize?.state = RecognitionState.SUCCEED
                }
            } else {
                // A false payload fails without storing a message, unlike the Error branch.
                recognize.state = RecognitionState.FAILED
            }
        }

        is ResponseResult.Error -> {
            recognize.state = RecognitionState.FAILED
            recognize.result = result.message
        }

        else -> {}
    }
    viewModel.updateTipItemModel()
    viewModel.setRequestStateInfo(UIModel(false))
}
