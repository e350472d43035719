package com.drarara.base.upload

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Lazily supplies the upload service's coroutine exception handler.
 */
internal object CoroutineExceptionHandlerProvider : () -> CoroutineExceptionHandler {
    override fun invoke(): CoroutineExceptionHandler {
        // Builds a new handler on every call, keyed by the companion Key of
        // CoroutineExceptionHandler.
        return PrintingExceptionHandler(CoroutineExceptionHandler)
    }
}
