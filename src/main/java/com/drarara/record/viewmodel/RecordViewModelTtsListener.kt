/*
 * Forwards text-to-speech callbacks to the record view model. Speech start and finish go to its
 * audio start and stop handlers. Errors post a code and message and reset the current item to
 * NOT_PLAYED. Initialization, progress and synthesis callbacks do nothing.
 */
package com.drarara.record.viewmodel

import com.drarara.media.tts.TtsError
import com.drarara.media.tts.TtsListener
import com.drarara.record.data.model.AudioPlayState
import com.drarara.record.data.model.currentItem
import com.weltevo.base.data.LiveDataEvent

internal class RecordViewModelTtsListener(val viewModel: RecordViewModel) : TtsListener {
    override fun initialized() {

    }

    override fun onSpeechProgressChanged(progress: Int) {

    }

    override fun onError(error: TtsError) {
        viewModel.message.value = LiveDataEvent("ErrorCode: ${error.code}, ErrorMsg: ${error.message}")
        viewModel.currentModel.currentItem.audioPlayState = AudioPlayState.NOT_PLAYED
        // Refresh after the reset so the shown item reflects NOT_PLAYED.
        viewModel.updateTipItemModel()
    }

    override fun onSpeechStart() {
        viewModel.onAudioStart()
    }

    override fun onSpeechFinish() {
        viewModel.onAudioStop()
    }

    override fun onSynthesizeFinish(path: String) {

    }

}
