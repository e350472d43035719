package com.drarara.record.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.model.Template
import com.drarara.data.type.LocationType
import com.drarara.record.data.model.AudioActionState
import com.drarara.record.data.model.AudioPlayState
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.PDFWrapModel
import com.drarara.record.data.model.RecognitionActionModel
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.RecordAction
import com.drarara.record.data.model.RecordModel
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.type.RecognitionAction
import com.drarara.record.data.type.RecognitionSource
import com.drarara.record.viewmodel.im.IMModel
import app.dispatch.UiHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordViewModel : ViewModel() {
    private var pdfWrapModel: PDFWrapModel? = null
    @Volatile
    internal var secondTipIndex: Int = 0
    @Volatile
    private var recordState: RecordState? = null
    internal var locationType: LocationType? = null
    private val requestJobs = ArrayList<Job>()

    internal fun startFaceRecognize() {
        with (this@RecordViewModel) {
            if (currentModel.tip.faceIsOpen) {
                // Face recognition does not start while recording waits or is under audit, or when
                // the tip has face checks turned off.
                if (recordState != RecordState.WAIT && recordState != RecordState.AUDIT) {
                    // LOCAL is used only for ALL_TOGETHER; any other location type, including
                    // null, recognizes with ALL.
                    val recogniseSource = if (locationType != LocationType.ALL_TOGETHER) RecognitionSource.ALL else RecognitionSource.LOCAL
                    viewModelScope.launch(Dispatchers.Main) { recognize.setValue(RecognitionActionModel(Recognize.FaceRecognize(RecognitionState.WAIT), recogniseSource, RecognitionAction.START)) }
                }
            }
        }
    }

    private fun startHandleItemContent(model: TipWrapModel) {
        val item = UiHelper.pickHandleItem(model, model.items, "<get-currentItem>") as TipItemModel
        if (item.isLinkCompleted) {
            // With voice playback the item is handled only after the audio has been played
            if (!(model.tip.canPlayVoice && item.audioPlayState != AudioPlayState.PLAYED)) {
                when (val template = model.tip.template) {
                    is Template.Web, is Template.Text, is Template.PDF, is Template.WebCopy, is Template.Credentials -> {
                        // Display-style templates need no recognition, so the item completes at
                        // once; auto-choose tips also mark it checked.
                        item.itemCompleted = true
                        if (model.tip.isAutoChoose) {
                            item.checkState = CheckState.CHECKED
                        }
                        updateTipItemModel()
                    }

                    is Template.IDCard -> {
                        // The previous recognition is reset and the UI refreshed before the new
                        // run starts.
                        item.recognize?.reset()
                        updateTipItemModel()
                        startIDCardRecognize(model, model.handleIndex)
                    }

                    is Template.SignatureVoice -> {
                        // Only the item at index 1 of a signature-voice tip starts voice
                        // recognition; other items wait for the signature.
                        if (model.handleIndex == 1) {
                            item.recognize?.reset()
                            updateTipItemModel()
                            startVoiceRecognize(model, model.handleIndex)
                        }
                    }

                    is Template.Signature, is Template.PDFSignature, is Template.Copy -> {
                    }

                    is Template.FaceId -> {
                        item.recognize?.reset()
                        updateTipItemModel()
                        startFaceIDAuth(model, model.handleIndex)
                    }

                    is Template.PDFVoice, is Template.Voice -> {
                        item.recognize?.reset()
                        updateTipItemModel()
                        startVoiceRecognize(model, model.handleIndex)
                    }

                    else -> {
                    }
                }
            }
        }
    }

    private fun startRecognize(model: TipWrapModel, recogniseSource: RecognitionSource? = null) {
        val currentTipWrapModel = currentModel
        val tipItemModel = currentTipWrapModel.tip
        // A model that is no longer the current tip is ignored, so a late call after switching
        // tips does nothing.
        if (tipItemModel.id == model.tip.id) {
            viewModelScope.launch(Dispatchers.Main) { startRecognizeAction(currentTipWrapModel, recogniseSource, this@RecordViewModel, tipItemModel) }
        }
    }

    private fun stopFaceRecognize(model: TipWrapModel) {
        val currentTipWrapModel = currentModel
        val tipItemModel = currentTipWrapModel.tip
        val recogniseSource = if (locationType != LocationType.ALL_TOGETHER) RecognitionSource.ALL else RecognitionSource.LOCAL
        if (tipItemModel.id == model.tip.id) {
            viewModelScope.launch(Dispatchers.Main) { recognize.setValue(RecognitionActionModel(Recognize.FaceRecognize(RecognitionState.WAIT), recogniseSource, RecognitionAction.STOP)) }
        }
    }

    private fun stopRecognize(model: TipWrapModel, recogniseSource: RecognitionSource? = null) {
        val currentTipWrapModel = currentModel
        val tipItemModel = currentTipWrapModel.tip
        if (tipItemModel.id == model.tip.id) {
            viewModelScope.launch(Dispatchers.Main) { stopRecognizeAction(currentTipWrapModel, recogniseSource, this@RecordViewModel, tipItemModel) }
        }
    }

    internal fun stopRequest() {
        // Unfinished jobs are cancelled and every job is dropped, so the list is empty afterwards.
        for (job in requestJobs) if (!job.isCompleted) job.cancel(null)
        requestJobs.clear()
    }

    /**
     * TTS and pending requests stop before recognition, so nothing from the old tip keeps running.
     */
    private fun stopTipFunction() {
        stopTTSPlay()
        stopRequest()
        val currentTipWrapModel = currentModel
        stopFaceRecognize(currentTipWrapModel)
        stopRecognize(currentTipWrapModel)
    }

    private suspend fun switchPreviousSecond() {
        val index = secondTipIndex
        // At the first second-level tip (index 0) nothing happens.
        if (index > 0) {
            setRecordModel(RecordModel(RecordAction.PREVIOUS))
            stopTipFunction()
            // The cached PDF model is dropped, so the next tip does not reuse it.
            pdfWrapModel = null
            updateToRecordTipInfo(currentModel)
            switchToSecondTip(index - 1, false)
        }
    }

    internal fun switchToItem(index: Int) {
        with (this@RecordViewModel) {
            val tipWrapModel = currentModel
            // An index at or past the end of the items is ignored and the current item stays as it
            // was.
            if (tipWrapModel.items.size <= index) return
            tipWrapModel.handleIndex = index
            val item = UiHelper.pickHandleItem(tipWrapModel, tipWrapModel.items, "<get-currentItem>") as TipItemModel
            item.resetWithRetryTime()
            item.checkState = CheckState.HANDLING
            updateSecondTips(tipWrapModel)
            sendTipItemContent(tipWrapModel.tip, item.speechContent)
            // With voice, handling waits for playback; otherwise a linked item is handled right
            // away.
            if (tipWrapModel.tip.canPlayVoice) {
                actionAudio(AudioActionState.PLAY)
            } else if (item.isLinkCompleted) {
                startHandleItemContent(tipWrapModel)
            }
        }
    }

    internal suspend fun switchToSecondTip(index: Int, via: Boolean) {
        // The switch runs on the IO dispatcher, and the caller suspends until it finishes.
        withContext(Dispatchers.IO) { switchToSecondTipAction(index, this@RecordViewModel, via) }
    }

    private fun templateActionEnable(model: TipWrapModel, itemIndex: Int): Boolean {
        val currentTipWrapModel = currentModel
        // Only the current tip at its current item index can act; anything stale returns false.
        if (currentTipWrapModel.tip.id == model.tip.id && currentTipWrapModel.handleIndex == itemIndex) {
            val item = UiHelper.pickHandleItem(currentTipWrapModel, currentTipWrapModel.items, "<get-currentItem>") as TipItemModel
            if (currentTipWrapModel.tip.canPlayVoice) {
                // With voice, the template acts only after the audio has played and while the item
                // is still being handled.
                return if (item.audioPlayState != AudioPlayState.PLAYED || item.checkState != CheckState.HANDLING) false else true
            } else if (item.checkState != CheckState.HANDLING) return false
            return true
        }
        return false
    }

    private fun updateIDCardRecognizeResult(appId: String, latitude: String): Job {
        // The returned job lets the caller cancel the update.
        return viewModelScope.launch(Dispatchers.IO) { updateIDCardRecognizeResultAction(appId, latitude, this@RecordViewModel) }
    }

    internal fun updateRemoteLocation(longitude: String, addressStr: IMModel.Location) {
        location.postValue(IMModel.Location(addressStr.address, longitude))
    }
}
