/*
 * Function object for block-upload task progress callbacks: logs each one, then forwards the value
 * with the file's id and transaction id to UploadService.updateUploadProgress.
 */
package com.drarara.base.upload

import com.drarara.base.upload.model.FileInfo
import com.drarara.media.LogTools

internal class BlockProgressListener(
    private val service: UploadService,
) : (FileInfo, Float) -> Unit {

    override fun invoke(fileInfo: FileInfo, fl: Float) {
        LogTools.i(service.tag, "blockUploadTask onProgress() called with: fileInfo = $fileInfo, fl = $fl")
        service.updateUploadProgress(fileInfo.id, fileInfo.transactionId, fl)
    }
}
