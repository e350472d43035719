/*
 * Declares listener hooks for recognition progress and results; the ready, begin and end hooks
 * default to no-ops, so an implementer must supply only the result, finish and error methods.
 */
package com.drarara.media.asr

import java.util.ArrayList

interface AsrCallback {
    fun onAsrReady() {}
    fun onAsrBegin() {}
    fun onAsrEnd() {}
    fun onAsrPartialResult(results: ArrayList<String>, result: RecognizeResult)
    fun onAsrFinalResult(results: ArrayList<String>, result: RecognizeResult)
    fun onAsrFinish(result: RecognizeResult)
    fun onAsrFinishError(
        errorCode: Int,
        subErrorCode: Int,
        descMessage: String,
        result: RecognizeResult
    )
}
