/*
 * Holds a list of tip items, walked through by handleIndex, plus a face-recognition counter that
 * also serves as a success flag. Both reset methods rewind the index, zero the counter and reset
 * every item.
 */
package com.drarara.record.data.model

import com.drarara.data.model.TemplateSecondTipModel
import com.drarara.data.type.LocationType
import java.util.concurrent.atomic.AtomicInteger

data class TipWrapModel(
    val items: ArrayList<TipItemModel>, val tip: TemplateSecondTipModel,
    val locationType: LocationType, var handleIndex: Int = 0,
    private val faceRecognizeFailedTimes: AtomicInteger = AtomicInteger(0)
) {
    fun reset() {
        handleIndex = 0
        faceRecognizeFailedTimes.set(0)
        items.forEach { item ->
            item.reset()
        }
    }

    fun resetWithRetryTime() {
        handleIndex = 0
        faceRecognizeFailedTimes.set(0)
        items.forEach { item ->
            item.resetWithRetryTime()
        }
    }

    fun increaseFaceFiledTimes() {
        // After succeedFaceRecognize stores -1, this guard stops later failures from counting it
        // back up.
        if (faceRecognizeFailedTimes.get() >= 0) {
            faceRecognizeFailedTimes.incrementAndGet()
        }
    }

    fun succeedFaceRecognize() {
        // A negative count marks a successful recognition and stops further counting
        faceRecognizeFailedTimes.set(-1)
    }

    fun isSucceedFaceRecognize(): Boolean {
        // True for -1 (success) but also for 0, so a fresh or reset model counts as succeeded
        // until a failure is recorded.
        return faceRecognizeFailedTimes.get() <= 0
    }
}

val TipWrapModel.currentItem get(): TipItemModel = items[handleIndex]
