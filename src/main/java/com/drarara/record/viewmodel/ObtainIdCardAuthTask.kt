/*
 * Checks an ID-card photo for the tip item being handled. The camera snapshot is JPEG-encoded to
 * Base64 and sent through the view model's repository. The returned name and number are compared
 * with the template's expected values. The result is written onto the item's Recognize object, a
 * match marks the item completed, and the view model then refreshes the items and hides loading.
 * model.handleIndex is read again after the network call, so it should not change while run is
 * suspended.
 */
package com.drarara.record.viewmodel

import android.graphics.Bitmap
import android.util.Base64

import com.google.gson.Gson
import com.drarara.data.model.Template
import com.drarara.data.model.UIModel
import com.drarara.record.api.IDCardAuthInfo
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.IDCardModel
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.TipWrapModel
import com.weltevo.base.retrofit.common.ResponseResult

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class ObtainIdCardAuthTask(
    private val model: TipWrapModel,
    private val viewModel: RecordViewModel,
    private val cameraSnapshot: Bitmap
) {
    suspend fun run(scope: CoroutineScope) {
        val template = model.tip.template
        val item = model.items[model.handleIndex]
        // Items without recognition data are skipped silently; the next check also skips anything
        // that is not the ID-card variant, and its smart casts expose the ID-card fields used
        // below.
        val recognize = item.recognize ?: return

        if (template !is Template.IDCard || recognize !is Recognize.IDCardRecognize) {
            return
        }

        // Encodes the camera snapshot off the caller's flow before sending it for verification.
        val bitmapBase64 = scope.async {
            val stream = ByteArrayOutputStream()
            // Quality 100 keeps full JPEG quality; NO_WRAP yields one Base64 line with no line
            // breaks.
            cameraSnapshot.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
        }.await()
        val authInfo = IDCardAuthInfo(image = bitmapBase64)
        when (val idCard = viewModel.recordRepository.idCardAuthResult(authInfo)) {
            is ResponseResult.Success -> {
                try {
                    // Any exception while parsing or comparing lands in the catch, which marks
                    // recognition FAILED and shows a fixed retry message.
                    val needModel = Gson().fromJson(idCard.data, IDCardModel::class.java)
                    // Both fields must match exactly: the right name with one differing ID digit
                    // goes to FAILED. The read values are stored in both branches.
                    if (needModel.name == template.idCardName && needModel.idNumber == template.idCardNumber) {
                        recognize.state = RecognitionState.SUCCEED

                        recognize.idCardName = needModel.name
                        recognize.idCardNumber = needModel.idNumber
                        model.items[model.handleIndex].isItemCompleted = true
                        // Auto-choose tips mark the item CHECKED; otherwise it stays HANDLING for
                        // the user to confirm.
                        model.items[model.handleIndex].checkState =
                            if (model.tip.isAutoChoose) CheckState.CHECKED else CheckState.HANDLING
                    } else {
                        recognize.state = RecognitionState.FAILED
                        recognize.idCardName = needModel.name
                        recognize.idCardNumber = needModel.idNumber
                    }
                    // Items are refreshed before loading is hidden, so the new state is shown when
                    // the spinner goes.
                    viewModel.updateTipItemModel()
                    viewModel.setRequestStateInfo(UIModel(showLoadingView = false))
                } catch (e: Exception) {
                    e.printStackTrace()
                    recognize.state = RecognitionState.FAILED
                    viewModel.updateTipItemModel()
                    viewModel.setRequestStateInfo(
                        UIModel(showLoadingView = false, message = "数据解析异常，请重试！"))
                }

            }
            is ResponseResult.Error -> {
                // Loading is hidden here, then set again with the server's message after the state
                // is updated.
                viewModel.setRequestStateInfo(UIModel(showLoadingView = false))
                recognize.state = RecognitionState.FAILED
                viewModel.updateTipItemModel()
                viewModel.setRequestStateInfo(
                    UIModel(showLoadingView = false, message = idCard.message))
            }
        }
    }
}
