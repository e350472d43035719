/*
 * Function object for block-upload task errors: logs the call, then passes the file id,
 * transaction id, float and message to UploadService.uploadError.
 */
package com.drarara.base.upload

import com.drarara.base.upload.model.FileInfo
import com.drarara.media.LogTools

internal class BlockErrorListener(
    private val service: UploadService,
) : (FileInfo, Float, String) -> Unit {

    override fun invoke(fileInfo: FileInfo, fl: Float, s: String) {
        LogTools.i(service.tag, "blockUploadTask onError() called with: fileInfo = $fileInfo, fl = $fl, s = $s")
        service.uploadError(fileInfo.id, fileInfo.transactionId, fl, s)
    }
}
