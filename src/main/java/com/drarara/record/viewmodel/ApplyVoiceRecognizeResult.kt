/*
 * Checks a speech recognition result against the voice keywords of the current tip and records the
 * outcome on the current item. It reads the tip and current item from currentModel and drops the
 * result unless the item can accept it. It then passes the split result and the template's
 * voiceParam to compareVoiceKeyword and hands the verdict, with the raw text, to
 * updateVoiceRecognizeState.
 */
package com.drarara.record.viewmodel

import com.drarara.data.model.Template
import com.drarara.media.LogTools
import com.drarara.record.data.model.AudioPlayState
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.currentItem
import com.weltevo.base.extension.replaceAllSymbol

fun RecordViewModel.applyVoiceRecognizeResult(result: String, slice: Boolean) {
    val finalResult = result.replaceAllSymbol(",").split(',')
    LogTools.i(tag, "voice recognize result split: $finalResult")
    val secondTip = currentModel.tip
    val currentItem = currentModel.currentItem
    // Compare only once the prompt audio is done and recognition is running
    val voiceCanPlay = !secondTip.canPlayVoice || currentItem.audioPlayState == AudioPlayState.PLAYED
    val actionHandle = currentItem.checkState == CheckState.HANDLING
    val recording = currentItem.recognize?.state == RecognitionState.RECOGNIZING
    // All three checks must pass; if any fails, the result is discarded without changing state.
    if (!voiceCanPlay || !actionHandle || !recording){
        return
    }
    // Only Voice, SignatureVoice and PDFVoice templates supply keywords, so any other template
    // leaves the result unused.
    val finalContent = when (val template = secondTip.template) {
        is Template.Voice -> {
            template.voiceParam
        }
        is Template.SignatureVoice -> {
            template.voiceParam
        }
        is Template.PDFVoice -> {
            template.voiceParam
        }
        else -> return
    }
    val compareRst = compareVoiceKeyword(finalResult, finalContent)
    // A partial slice only updates state on a match, so a mismatch mid-speech is not recorded; a
    // final result (slice=false) updates either way.
    if (!slice || compareRst) {
        updateVoiceRecognizeState(compareRst, result)
    }
}
