/*
 * Function object for AliyunOSS upload errors: logs the call, then passes the file's id,
 * transaction id, float and message to UploadService.uploadError.
 */
package com.drarara.base.upload

import com.drarara.base.upload.model.FileInfo
import com.drarara.media.LogTools

internal class AliyunErrorListener(
    private val service: UploadService,
) : (FileInfo, Float, String) -> Unit {

    override fun invoke(info: FileInfo, fl: Float, s: String) {
        LogTools.i(service.tag, "AliyunOSS onError() called with: info = $info, fl = $fl, s = $s")
        service.uploadError(info.id, info.transactionId, fl, s)
    }
}
