/*
 * One shared coroutine exception handler that only prints the stack trace of uncaught failures.
 */
package com.drarara.record.viewmodel

import kotlinx.coroutines.CoroutineExceptionHandler

val coroutineExceptionHandler by lazy {
    CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }
}
