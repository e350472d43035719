/*
 * Function object for AliyunOSS progress callbacks: logs each one, then forwards the value with
 * the file's id and transaction id to UploadService.updateUploadProgress.
 */
package com.drarara.base.upload

import com.drarara.base.upload.model.FileInfo
import com.drarara.media.LogTools

internal class AliyunProgressListener(
    private val service: UploadService,
) : (FileInfo, Float) -> Unit {

    override fun invoke(info: FileInfo, fl: Float) {
        LogTools.i(service.tag, "AliyunOSS onProgress() called with: info = $info, fl = $fl")
        service.updateUploadProgress(info.id, info.transactionId, fl)
    }
}
