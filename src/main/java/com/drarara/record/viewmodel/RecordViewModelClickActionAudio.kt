/*
 * Handles a tap on an audio control inside a tip group. The tap is ignored while TTS is speaking
 * or the item is waiting. Tapping the question itself first switches to the second-level tip, and
 * any running voice recognition is cancelled. The view then moves to the tapped item.
 */
package com.drarara.record.viewmodel

import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel

/**
 * 点击声音
 */
suspend fun RecordViewModel.clickActionAudioInternal(tipWrapModel: TipWrapModel, index: Int) {
    val tipItemModel = tipWrapModel.items[index] as TipItemModel
    if (ttsManager.isSpeaking() || tipItemModel.checkState == CheckState.WAIT) {
        //正在播报或等待中不处理
        return
    }
    // Index 0 is the question, and any other index is an answer item; only the currently handled
    // item reacts.
    if (index > 0) {
        //如果不是选中的题目，不处理
        if (tipWrapModel.handleIndex != index) {
            return
        }
    } else {
        //如果点击的是题目的声音，需要先切换到二级题目
        val secondPosition = secondTipIndex
        switchToSecondTip(secondPosition, true)
    }
    if (tipItemModel.recognize != null) {
        val recognize = tipItemModel.recognize
        if (recognize is Recognize.VoiceRecognize &&
            recognize.state == RecognitionState.RECOGNIZING
        ) {
            //取消识别
            stopRecognize(currentModel)
        }
    }
    // This runs after the recognition is stopped, so the new item is not entered while the old
    // recognition is still active.
    switchToItem(index)
}
