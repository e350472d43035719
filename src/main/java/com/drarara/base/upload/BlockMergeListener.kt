/*
 * Function object for block-upload task merge callbacks: logs each one, then records the merge
 * type against the file's transaction.
 */
package com.drarara.base.upload

import com.drarara.base.upload.model.FileInfo
import com.drarara.data.type.MergeType
import com.drarara.media.LogTools

internal class BlockMergeListener(
    private val service: UploadService,
) : (FileInfo, MergeType) -> Unit {

    override fun invoke(fileInfo: FileInfo, mergeType: MergeType) {
        LogTools.i(
            service.tag,
            "blockUploadTask onMerge() called  with: fileInfo = $fileInfo, mergeType = $mergeType"
        )
        // Unlike the AliyunOSS merge listener, no merge type here calls updateOSSInfo.
        service.updateMergeInfo(fileInfo.transactionId, mergeType)
    }
}
