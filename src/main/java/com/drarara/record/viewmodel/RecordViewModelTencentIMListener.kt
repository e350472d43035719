/*
 * Passes instant-messaging callbacks on to a RecordViewModel that is held only weakly, so the
 * listener does not keep a discarded view model alive. A successful login publishes tencentSig as
 * request-state info. Init errors and final login errors publish IMErrorModel actions. An expired
 * signature triggers fetching a new one. Received C2C text messages go, by the type of their data,
 * to the matching view model update. Every callback does nothing once the view model has been
 * collected.
 */
package com.drarara.record.viewmodel

import com.drarara.data.model.UIModel
import com.drarara.record.viewmodel.im.IMErrorModel
import com.drarara.record.viewmodel.im.IMErrorType
import com.drarara.record.viewmodel.im.IMModel
import com.drarara.record.viewmodel.im.TencentIMListener
import com.drarara.record.viewmodel.im.TencentIMModel
import java.lang.ref.WeakReference

class RecordViewModelTencentIMListener(
    private val viewModelReference: WeakReference<RecordViewModel>
) : TencentIMListener {

    override fun loginSucceed() {
        viewModelReference.get()?.apply {
            setRequestStateInfo(
                UIModel(
                    info = tencentSig
                )
            )
        }
    }

    override fun sigExpired(userId: String) {
        viewModelReference.get()?.apply {
            obtainUserSign(userId)
        }
    }

    override fun initError(code: Int, msg: String) {
        val errorMessage = "通信建立失败，错误码[$code]，错误原因[$msg]"
        viewModelReference.get()?.apply {
            setRequestStateInfo(
                UIModel(
                    action = IMErrorModel(IMErrorType.INIT, errorMessage)
                )
            )
        }
    }

    override fun loginError(code: Int, msg: String, time: Int) {
        viewModelReference.get()?.apply {
            // With time at 3, login is simply called again; at 4 or more, the error is published
            // instead, so the user sees it only after more than three attempts.
            if (time > 3) {
                val errorMessage = "通信建立失败，错误码[$code]，错误原因[$msg]"
                setRequestStateInfo(
                    UIModel(
                        action = IMErrorModel(IMErrorType.LOGIN, errorMessage)
                    )
                )
            } else {
                tencentIMManager?.login()
            }
        }
    }

    override fun sendMessageError(msg: String, message: String, userId: String) {
        viewModelReference.get()?.apply {
            // Inside apply, this.message is the view model's own message property, not the
            // callback's message parameter.
            postMessage("通信失败，错误原因[$msg]", this.message)
        }
    }

    /**
     * Data types not matched below are silently ignored. StopCopy passes only its result, and
     * Location also passes the sender id.
     */
    override fun onRecvC2CTextMessage(msgID: String, sender: String, model: TencentIMModel) {
        val data = model.data
        if (data is IMModel.SignResult) {
            viewModelReference.get()?.apply {
                updateSignResult(data)
            }
        } else if (data is IMModel.VoiceRecognizeResult) {
            viewModelReference.get()?.apply {
                updateVoiceRecognizeResult(data)
            }
        } else if (data is IMModel.ScreenshotEnd) {
            viewModelReference.get()?.apply {
                updateScreenshotResult(data)
            }
        } else if (data is IMModel.DisplayAppImagesPage) {
            viewModelReference.get()?.apply {
                changePDFPage(data)
            }
        } else if (data is IMModel.DisplayImagesEnd) {
            viewModelReference.get()?.apply {
                pdfReadFinished(data)
            }
        } else if (data is IMModel.DisplayCredentialsEnd) {
            viewModelReference.get()?.apply {
                displayCredentialsResult(data)
            }
        } else if (data is IMModel.StopCopy) {
            viewModelReference.get()?.apply {
                handleRemoteCopyResult(data.result)
            }
        } else if (data is IMModel.Location) {
            viewModelReference.get()?.apply {
                updateRemoteLocation(sender, data)
            }
        }
    }
}
