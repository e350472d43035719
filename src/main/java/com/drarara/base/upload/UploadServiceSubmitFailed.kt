package com.drarara.base.upload

import com.blankj.utilcode.util.ToastUtils
import com.drarara.data.type.UploadState

import kotlinx.coroutines.async

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// Marks the transaction as failed to submit, waits for that, then shows the failure message.
internal suspend fun CoroutineScope.submitFailed(
    service: UploadService,
    failMessage: String,
    transactionId: Int,
) {
    val succeeded = async(Dispatchers.IO) {
        // The state is set by transaction id only; no file id is involved.
        service.changeTransactionUploadState(transactionId, UploadState.SUBMIT_FAILED)
    }
    succeeded.await()
    // Comes after the state change call, not alongside it.
    ToastUtils.showShort(failMessage)
}
