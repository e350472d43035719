/*
 * Encodes a camera snapshot to Base64 through the view model, and as a () -> String it can be
 * passed as a function.
 */
package com.drarara.record.viewmodel

import android.graphics.Bitmap

/** 将相机快照转换为 Base64 的任务 */
internal class IdCardBitmapTask(
    private val viewModel: RecordViewModel,
    private val cameraSnapshot: Bitmap,
) : () -> String {
    override fun invoke(): String {
        return viewModel.bitmapToBase64(cameraSnapshot)
    }
}
