package com.drarara.base.upload

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler that only prints the stack trace of uncaught exceptions.
 */
public class PrintingExceptionHandler public constructor(key: CoroutineExceptionHandler.Key) :
    CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {

    /**
     * Called only for exceptions no other code handles. It prints the trace and does not rethrow,
     * so nothing is reported further.
     */
    public override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
