package com.drarara.record.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.model.UIModel
import com.drarara.data.type.LocationType
import com.drarara.record.R
import com.drarara.record.data.RecordRepository
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.RecordStopActionState
import com.drarara.record.data.model.TencentSigErrorModel
import com.drarara.record.viewmodel.im.TencentIMManager
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import message.MessageUtils
import util.FileUtils
import java.util.concurrent.atomic.AtomicBoolean

class RecordViewModel : ViewModel() {

    /**
     * The context must be assigned before the view model is cleared, because the cleanup here
     * reads it and an unset lateinit throws.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context
    lateinit var recordRepository: RecordRepository
    var tencentIMManager: TencentIMManager? = null

    @Volatile
    private var recordState: RecordState? = null
    var locationType: LocationType? = null

    /**
     * 是否已点击完成按钮
     */
    private val isClickFinishBtn = AtomicBoolean(false)


    /**
     * 获取腾讯sign
     */
    fun obtainUserSign(userId: String) {
        this.viewModelScope.launch {
            this@RecordViewModel.setRequestStateInfo(UIModel(true))
            var result = recordRepository.trtcUserSign(userId)
            when (result) {
                is ResponseResult.Error -> {
                    this@RecordViewModel.setRequestStateInfo(
                        UIModel(false, null, null, TencentSigErrorModel("获取签名失败，错误原因[${result.message}]"))
                    )
                }
                is ResponseResult.Success -> {
                    // With ALL_TOGETHER the signature is not stored and IM is not started; it is
                    // only handed to the UI through the loading-finished model.
                    if (locationType != LocationType.ALL_TOGETHER) {
                        setTencentSig(result.data)
                        initIM(userId)
                    } else {
                        this@RecordViewModel.setRequestStateInfo(UIModel(false, null, result.data))
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopTTSPlay()
        stopRequest()
        ttsManager.release()
        FileUtils.deleteDirectory("${context.externalCacheDir?.path}/tts")
        tencentIMManager?.onDestroy()
    }

    /**
     * 进入下一步
     */
    fun onNextStep() = viewModelScope.launch(Dispatchers.Main) {
        cancelAutoSwitch()
        // Any other state ignores the tap.
        when (getRecordState()) {
            RecordState.RECORD, RecordState.RECORD_FINISHED, RecordState.RERECORD -> {
                getCurrentModel().also { model ->
                    if (isSecondTipAllChecked(model)) {
                        saveAndUpdateTip()
                    } else {
                        // A skippable tip emits a one-shot skip event carrying the not-all-checked
                        // text, while a required tip only shows a message and stays on the current
                        // step.
                        if (model.tip.canSkip) { // 可跳过
                            getSkip().postValue(LiveDataEvent(context.getString(R.string.drarara_fragment_record_not_all_checked)))
                        } else {
                            MessageUtils.showMessage("当前话术环节未完成，不允许点击下一步", getMessage())
                        }
                    }
                }
            }
            RecordState.AUDIT -> {
                // The finish flag is raised before saving and stopping, so it is already set once
                // stopping starts.
                isClickFinishBtn.set(true)
                saveRecordTipInfo()
                startFinishRecord(RecordStopActionState.NORMAL)
            }
            else -> {

            }
        }
    }

}
