/*
 * Marks a transaction as SUBMITTING through the service's shared state-change call.
 */
package com.drarara.base.upload

import com.drarara.data.type.UploadState

suspend fun UploadService.submitStateTransaction(transactionId: Int) {
    changeTransactionUploadState(transactionId, UploadState.SUBMITTING)
}
