package com.drarara.record.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.model.Template
import com.drarara.data.model.UIModel
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.PDFWrapModel
import com.drarara.record.data.model.RecognitionActionModel
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.RecordModel
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.RecordStopActionState
import com.drarara.record.data.model.TencentSigModel
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.viewmodel.im.IMModel
import com.weltevo.base.data.LiveDataEvent
import extensions.postMessage
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds recording state for the screen. Each LiveData is created only on the first call to its
 * getter.
 */
class RecordViewModel : ViewModel() {

/**
 * Volatile so a change made on one thread is seen by finishRecord on another. WAIT makes finishing
 * an interrupt.
 */
@Volatile
var recordState: RecordState? = null
lateinit var tencentSig: TencentSigModel
private val isClickFinishBtn: AtomicBoolean
private val recordDelegate: Lazy<MutableLiveData<LiveDataEvent<RecordModel>>>
private val skipDelegate: Lazy<MutableLiveData<LiveDataEvent<String>>>
private val auditDelegate: Lazy<MutableLiveData<ArrayList<Any>>>
private val cautionsDelegate: Lazy<MutableLiveData<List<String>>>
private val messageDelegate: Lazy<MutableLiveData<LiveDataEvent<String>>>
private val locationDelegate: Lazy<MutableLiveData<IMModel.Location>>
private val recognizeDelegate: Lazy<MutableLiveData<RecognitionActionModel>>
private val secondTipsDelegate: Lazy<MutableLiveData<TipWrapModel>>
private val requestStateDelegate: Lazy<MutableLiveData<UIModel<Any>>>
private val pdfDialogDelegate: Lazy<MutableLiveData<PDFWrapModel>>
    /**
     * Runs on Main, so the tip item is changed on the main thread. Only VoiceRecognize items are
     * updated; other recognize types are ignored.
     */
    fun updateVoiceRecognizeState(isSuccess:Boolean,result: String) {
        viewModelScope.launch(Dispatchers.Main) {
            val model = currentModel
            val tip = model.tip
            // Throws ClassCastException if the current item is not a TipItemModel.
            val currentItem = model.currentItem as TipItemModel
            val autoChoose = tip.isAutoChoose
            when(currentItem.recognize){
                is Recognize.VoiceRecognize -> {
                    // Success marks the item completed, and also checked when the tip
                    // auto-chooses. Failure stores the result but leaves completion unchanged.
                    if (isSuccess) {
                        currentItem.isItemCompleted = true
                        if (autoChoose) {
                            currentItem.checkState = CheckState.CHECKED
                        }
                        (currentItem.recognize as Recognize.VoiceRecognize).apply {
                            state = RecognitionState.SUCCEED
                            voiceResult = result
                        }
                    } else {
                        (currentItem.recognize as Recognize.VoiceRecognize).apply {
                            state = RecognitionState.FAILED
                            voiceResult = result
                        }
                    }
                    // Refresh the tip before stopping recognition, whether it succeeded or failed.
                    updateTipItemModel()
                    stopRecognize(model)
                }
                else -> {}
            }

        }
    }


    /**
     * Does nothing when templateActionEnable rejects the tip. A completed item becomes checked. An
     * unfinished one is forced to completed and checked once it has failed after at least 2
     * retries.
     */
    fun checkSecondTip(tipWrapModel: TipWrapModel, i: Int) {
        if (!templateActionEnable(tipWrapModel, i)) return
        val currentItem = tipWrapModel.currentItem as TipItemModel
        if (currentItem.isItemCompleted) {
            currentItem.checkState = CheckState.CHECKED
            updateTipItemModel()
        } else if (currentItem.recognize != null && currentItem.recognize!!.retryTime >= 2 && currentItem.recognize!!.state == RecognitionState.FAILED) {
            //点击了语音识别2次，按钮自动费点击
            currentItem.isItemCompleted = true
            currentItem.checkState = CheckState.CHECKED
            updateTipItemModel()
        }
        // Runs even when the item was just checked, so an unfinished copy step still posts a
        // message.
        if (tipWrapModel.tip.template is Template.WebCopy && !currentItem.isLinkCompleted) {
            postMessage("未完成抄录", getMessage())
        }
    }


    /**
     * 点击音频播放或暂停
     */
    fun clickActionAudio(tipWrapModel: TipWrapModel, i: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            clickActionAudioInternal(tipWrapModel, i)
        }
    }

    /**
     * 完成录制
     */
    fun finishRecord() {
        // The flag is cleared before stopping starts.
        isClickFinishBtn.set(false)
        // In WAIT the stop is an INTERRUPT and tip info is not saved. Otherwise tip info is saved
        // before the NORMAL stop.
        if (recordState == RecordState.WAIT) startFinishRecord(RecordStopActionState.INTERRUPT) else {
            saveRecordTipInfo()
            startFinishRecord(RecordStopActionState.NORMAL)
        }
    }

    fun getSecondTips(): MutableLiveData<TipWrapModel> {
        return secondTipsDelegate.value
    }

    fun getRecord(): MutableLiveData<LiveDataEvent<RecordModel>> {
        return recordDelegate.value
    }

    fun getSkip(): MutableLiveData<LiveDataEvent<String>> {
        return skipDelegate.value
    }

    fun getRequestState(): MutableLiveData<UIModel<Any>> {
        return requestStateDelegate.value
    }

    fun getPdfDialog(): MutableLiveData<PDFWrapModel> {
        return pdfDialogDelegate.value
    }

    fun getMessage(): MutableLiveData<LiveDataEvent<String>> {
        return messageDelegate.value
    }

    fun getCautions(): MutableLiveData<List<String>> {
        return cautionsDelegate.value
    }

    fun getAudit(): MutableLiveData<ArrayList<Any>> {
        return auditDelegate.value
    }

    fun getLocation(): MutableLiveData<IMModel.Location> {
        return locationDelegate.value
    }

    fun getRecognize(): MutableLiveData<RecognitionActionModel> {
        return recognizeDelegate.value
    }
    /**
     * The delegates have no initializers, so each must be assigned here.
     */
    init {
        recordDelegate = lazy { MutableLiveData<LiveDataEvent<RecordModel>>() }
        skipDelegate = lazy { MutableLiveData<LiveDataEvent<String>>() }
        requestStateDelegate = lazy { MutableLiveData<UIModel<Any>>() }
        secondTipsDelegate = lazy { MutableLiveData<TipWrapModel>() }
        pdfDialogDelegate = lazy{ MutableLiveData<PDFWrapModel>()}
        auditDelegate = lazy { MutableLiveData<ArrayList<Any>>() }
        cautionsDelegate = lazy { MutableLiveData<List<String>>() }
        messageDelegate = lazy{MutableLiveData<LiveDataEvent<String>>()}
        locationDelegate = lazy { MutableLiveData<IMModel.Location>() }
        recognizeDelegate = lazy { MutableLiveData<RecognitionActionModel>() }
        isClickFinishBtn = AtomicBoolean(false)
    }
    

     
}
