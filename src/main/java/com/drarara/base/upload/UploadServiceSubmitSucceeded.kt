/*
 * Marks a transaction SUCCEEDED and only then removes it from TransactionSingleton.
 */
package com.drarara.base.upload

import com.drarara.base.viewmodel.TransactionSingleton
import com.drarara.data.type.UploadState

suspend fun UploadService.submitSucceededTransaction(transactionId: Int) {
    changeTransactionUploadState(transactionId, UploadState.SUCCEEDED)
    TransactionSingleton.deleteTransaction(transactionId)
}
