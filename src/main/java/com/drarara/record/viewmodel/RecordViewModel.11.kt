package com.drarara.record.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.Template
import com.drarara.data.model.UIModel
import com.drarara.record.data.RecordRepository
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.model.WeChatQRCodeModel
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.retrofit.common.ResponseResult
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastHelper

// This file is an excerpt of a larger class: the part that builds the signature QR code and
// handles the result of a signature request for a tip. The members below are declared in the
// other parts of the class and are used here:
//   private val coroutineExceptionHandler: CoroutineExceptionHandler
//   private val signatureRoomId: HashMap<Int, String>
//   fun setRequestStateInfo(requestStateInfo1: UIModel<*>)
//   private fun templateActionEnable(model: TipWrapModel, id: Int): Boolean
//   fun updateTipItemModel(...), whose single parameter has a default value
//   val message: MutableLiveData<LiveDataEvent<String>>
class RecordViewModel : ViewModel() {

    lateinit var recordRepository: RecordRepository
    private val requestJobs = arrayListOf<Job>()

    // 签字二维码
    fun obtainQRCode(tipWrapModel: TipWrapModel, id: Int) {
        if (!templateActionEnable(tipWrapModel, id)) return

        if (tipWrapModel.currentItem.isLinkCompleted) {
            // Loading state is set before launching; every branch below resets it with
            // UIModel(false).
            setRequestStateInfo(UIModel(true))

            viewModelScope.launch(coroutineExceptionHandler) {
                // The dashless UUID is both the id in the signing page URL and the room id later
                // sent to signatureResult.
                val uuid = UUID.randomUUID().toString().replace("-", "")
                val url = DraraRaSDK.vcsHost + "vcs/signaturer/signature.html?id=$uuid"

                // QR bitmap generation runs on the IO dispatcher, off the main thread.
                val bitmap = withContext(Dispatchers.IO) {
                    qrCodeBitmap(url)
                }

                if (bitmap != null) {
                    // Stored only after the QR code is built, keyed by tip id, so a newer code for
                    // the same tip replaces the older id read by obtainSignatureResult.
                    signatureRoomId[tipWrapModel.tip.id] = uuid
                    setRequestStateInfo(UIModel(false, null, WeChatQRCodeModel(bitmap)))
                } else {
                    setRequestStateInfo(UIModel(false))
                    ToastHelper.showMessage("生成二维码失败，请重试", message)
                }
            }
        } else {
            ToastHelper.showMessage("请点击链接，完成相应操作", message)
        }
    }

    fun obtainSignatureResult(model: TipWrapModel, id: Int) {
        if (!templateActionEnable(model, id)) return

        if (model.currentItem.isLinkCompleted) {
            setRequestStateInfo(UIModel(true))

            val job = viewModelScope.launch(coroutineExceptionHandler) {
                val roomId = signatureRoomId[model.tip.id]
                // Absent key means no QR code was ever made for this tip; a key present with a
                // null value gets the separate message below.
                if (!signatureRoomId.containsKey(model.tip.id)) {
                    setRequestStateInfo(UIModel(false))
                    ToastHelper.showMessage("请先完成签字操作", message)
                    return@launch
                }

                when (roomId) {
                    null -> {
                        setRequestStateInfo(UIModel(false))
                        ToastHelper.showMessage("无法获取签字，请重新签字", message)
                        return@launch
                    }
                    else -> {
                        when (val result = recordRepository.signatureResult(roomId)) {
                            is ResponseResult.Success -> {
                                // Signature-type templates keep the result on the current item and
                                // mark it completed; any other template hands the raw result data
                                // to the UI instead.
                                when (model.tip.template) {
                                    is Template.Signature,
                                    is Template.SignatureVoice,
                                    is Template.Copy,
                                    is Template.PDFSignature -> {
                                        model.currentItem.itemCompleted = true
                                        // Auto-choose tips go straight to CHECKED; others stay
                                        // HANDLING.
                                        model.currentItem.checkState =
                                            if (model.tip.isAutoChoose) CheckState.CHECKED else CheckState.HANDLING
                                        model.currentItem.signatureResult =
                                            result.data.result
                                        updateTipItemModel()
                                        setRequestStateInfo(UIModel(false))
                                    }
                                    else ->
                                        setRequestStateInfo(UIModel(false, null, result.data))
                                }
                            }
                            is ResponseResult.Error -> {
                                setRequestStateInfo(UIModel(false))
                                message.postValue(LiveDataEvent(result.message))
                            }
                        }
                    }
                }
            }

            // Only result requests are tracked in requestJobs; the QR code job is not added.
            requestJobs.add(job)
        } else {
            ToastHelper.showMessage("请点击链接，完成相应操作", message)
        }
    }

}
