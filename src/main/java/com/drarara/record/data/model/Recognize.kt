/*
 * Tracks the progress of four kinds of recognition step: face, face ID auth, ID card and voice.
 * Each step is a mutable data class with a RecognitionState and a retry counter. reset() puts a
 * step back to WAIT and clears whatever that step captured. resetWithRetryTime() does the same and
 * also zeroes the counter, which increaseRetryTime() raises by one per call.
 */
package com.drarara.record.data.model

import android.graphics.Bitmap

sealed class Recognize {
    abstract var state: RecognitionState
    abstract var retryTime: Int

    abstract fun reset()

    fun increaseRetryTime() {
        ++retryTime
    }

    fun resetWithRetryTime() {
        // No subclass's reset() touches retryTime, so this is the only shown path that clears the
        // counter back to zero.
        this.reset()
        retryTime = 0
    }

    data class FaceRecognize(
        override var state: RecognitionState = RecognitionState.WAIT,
        override var retryTime: Int = 0
    ) : Recognize() {
        override fun reset() {
            this.state = RecognitionState.WAIT
        }
    }

    data class FaceIDAuthRecognize(
        override var state: RecognitionState = RecognitionState.WAIT,
        override var retryTime: Int = 0,
        var image: Bitmap? = null,
        var result: String? = null
    ) : Recognize() {
        override fun reset() {
            this.state = RecognitionState.WAIT
            // Recycling frees the bitmap's pixel memory before the reference is dropped, so any
            // other holder of this Bitmap can no longer draw it.
            this.image?.recycle()
            this.image = null
        }
    }

    data class IDCardRecognize(
        override var state: RecognitionState = RecognitionState.WAIT,
        override var retryTime: Int = 0,
        var image: Bitmap? = null,
        var idCardName: String? = null,
        var idCardNumber: String? = null
    ) : Recognize() {
        override fun reset() {
            this.state = RecognitionState.WAIT
            this.image?.recycle()
            this.image = null
            this.idCardName = null
            this.idCardNumber = null
        }
    }

    data class VoiceRecognize(
        override var state: RecognitionState = RecognitionState.WAIT,
        override var retryTime: Int = 0,
        var voiceResult: String? = null
    ) : Recognize() {
        override fun reset() {
            this.state = RecognitionState.WAIT
            this.voiceResult = null
        }
    }
}
