/*
 * Receives the upload id that a block-upload task reports for a file, logs it, and stores it
 * against the file's id through UploadService.updateUploadId.
 */
package com.drarara.base.upload

import com.drarara.base.upload.model.FileInfo
import com.drarara.media.LogTools

internal class BlockUploadIdListener(
    private val service: UploadService,
) : (FileInfo, String) -> Unit {

    override fun invoke(fileInfo: FileInfo, uploadId: String) {
        LogTools.i(service.tag, "blockUploadTask updateUploadId() called with: fileInfo = $fileInfo, s = $uploadId")
        service.updateUploadId(fileInfo.id, uploadId)
    }
}
