package com.drarara.base.upload

import com.blankj.utilcode.util.ToastUtils
import com.drarara.data.type.UploadState

import tooYoung.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww

import y3.Kkkkkkkkkkkkkkkkkk_2
import y3.Wwwwww_2

// Marks the transaction as failed to submit, waits for that, then shows the failure message.
internal suspend fun Wwwwww_2.submitFailed(
    service: UploadService,
    failMessage: String,
    transactionId: Int,
) {
    val succeeded = Wwwwwwwwwwwwwwwwwwwwwwwwwwwww(Kkkkkkkkkkkkkkkkkk_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww) {
        // The state is set by transaction id only; no file id is involved.
        service.changeTransactionUploadState(transactionId, UploadState.SUBMIT_FAILED)
    }
    succeeded.Wwwwwwwwwwwwwwwwww()
    // Comes after the state change call, not alongside it.
    ToastUtils.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(failMessage)
}
