/*
 * Switches to the second-level tip at the given index within the current tip group; indexes
 * outside 0..lastIndex are ignored. It stops TTS playback and any pending request before
 * recomputing the current item's check state. While recording waits, the item is forced to WAIT
 * and nothing starts; otherwise a HANDLING item is added to the record tip info, moved to item 0,
 * and face recognition starts.
 */
package com.drarara.record.viewmodel

import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.currentItem

/**
 * 切换到指定的二级提词，切换之后，逻辑一致
 */
internal suspend fun RecordViewModel.switchToSecondTipAction(index: Int, reset: Boolean) {
    val models = tipModels[tipIndex]
    if (index <= models.lastIndex && index >= 0) {
        secondTipIndex = index
        val itemModel = currentModel
        if (reset) {
            itemModel.resetWithRetryTime()
        }
        stopTTSPlay()
        stopRequest()
        val tipWrapModel = currentModel.currentItem
        // Example: with recording active, a WAIT item becomes HANDLING, a HANDLING item stays
        // HANDLING with its retry time reset, and any other state is kept.
        val state = if (recordState == RecordState.WAIT) {
            CheckState.WAIT
        } else {
            when (tipWrapModel.checkState) {
                CheckState.HANDLING -> {
                    itemModel.resetWithRetryTime()
                    CheckState.HANDLING
                }

                CheckState.WAIT -> {
                    CheckState.HANDLING
                }

                else -> tipWrapModel.checkState
            }
        }
        tipWrapModel.checkState = state
        updateTipItemModel(!isSecondTipAllChecked(itemModel))
        // The check state and the view are updated before this return.
        if (recordState == RecordState.WAIT) {
            return
        }

        if (state == CheckState.HANDLING) {
            addToRecordTipInfo(currentModel)
            switchToItem(0)
            startFaceRecognize()
        }
    }
}
