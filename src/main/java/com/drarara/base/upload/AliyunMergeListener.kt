/*
 * Function object for AliyunOSS merge callbacks: logs each one, then records the merge type
 * against the file's transaction.
 */
package com.drarara.base.upload

import com.drarara.base.upload.model.FileInfo
import com.drarara.data.type.MergeType
import com.drarara.media.LogTools

internal class AliyunMergeListener(
    private val service: UploadService,
) : (FileInfo, MergeType) -> Unit {

    override fun invoke(info: FileInfo, mergeType: MergeType) {
        LogTools.i(
            service.tag,
            "AliyunOSS onMerge() called  with: info = $info, mergeType = $mergeType"
        )
        // Only RUNNING also stores this FileInfo's OSS info, and does so before the merge type is
        // recorded.
        if (mergeType == MergeType.RUNNING) {
            service.updateOSSInfo(info)
        }
        service.updateMergeInfo(info.transactionId, mergeType)
    }
}
