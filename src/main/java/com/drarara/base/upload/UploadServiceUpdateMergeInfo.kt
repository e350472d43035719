/*
 * Translates a reported merge status into the transaction's upload state, so each MergeType value
 * moves the transaction to one matching UploadState.
 */
package com.drarara.base.upload

import com.drarara.data.type.MergeType
import com.drarara.data.type.UploadState

suspend fun UploadService.updateMergeInfo(
    type: MergeType,
    transactionId: Int,
) {
    // Any MergeType without a branch below leaves the upload state unchanged.
    when (type) {
        MergeType.WAITING_UPLOADED -> {
            changeTransactionUploadState(transactionId, UploadState.UPLOADING)
        }
        MergeType.WAITING -> {
            changeTransactionUploadState(transactionId, UploadState.MERGE_WAITING)
        }
        MergeType.RUNNING -> {
            changeTransactionUploadState(transactionId, UploadState.MERGING)
        }
        // SUCCESS sets no state here and passes the transaction to submitTransaction instead.
        MergeType.SUCCESS -> {
            submitTransaction(transactionId)
        }
        MergeType.FAILED -> {
            changeTransactionUploadState(transactionId, UploadState.MERGE_FAILED)
        }
        else -> {}
    }
}
