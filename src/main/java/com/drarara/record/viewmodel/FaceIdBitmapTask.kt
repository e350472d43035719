/*
 * Calling the task returns the face bitmap as Base64 text through the view model's bitmapToBase64.
 */
package com.drarara.record.viewmodel

import android.graphics.Bitmap

/** 将人脸图片转换为 Base64 的任务 */
internal class FaceIdBitmapTask(
    private val viewModel: RecordViewModel,
    private val faceIdBitmap: Bitmap,
) {
    operator fun invoke(): String {
        return viewModel.bitmapToBase64(faceIdBitmap)
    }
}
