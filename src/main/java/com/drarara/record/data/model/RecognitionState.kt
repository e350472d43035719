/*
 * Four recognition states: waiting, in progress, succeeded and failed.
 */
package com.drarara.record.data.model

enum class RecognitionState {
    WAIT,
    RECOGNIZING,
    SUCCEED,
    FAILED
}
