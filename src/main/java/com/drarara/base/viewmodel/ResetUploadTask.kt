package com.drarara.base.viewmodel

import android.content.Context

/**
 * Suspends while TransactionSingleton.resetWhenLaunch runs with the given context.
 */
suspend fun resetUploadTask(context: Context) {
    TransactionSingleton.resetWhenLaunch(context)
}
