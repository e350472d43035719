package com.drarara.record.ui

import android.graphics.Bitmap
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.drarara.data.model.Template
import com.drarara.data.type.TemplateType
import com.drarara.record.R
import com.drarara.record.data.model.LocalSignWrapModel
import com.drarara.record.data.model.PDFWrapModel
import com.drarara.record.data.model.RecordStopActionState
import com.drarara.record.data.model.WeChatQRCodeModel
import com.drarara.record.ui.dialog.LocalSignatureView
import com.drarara.record.ui.dialog.PDFView
import com.drarara.record.ui.dialog.QrCodeView
import com.drarara.record.viewmodel.im.IMErrorModel
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.showSystemBars
import com.weltevo.base.view.LoadingView
import com.weltevo.base.view.dialog.SimpleDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordFragment : Fragment() {

    lateinit var containerView: RecordContainerView

    private var loadingView: LoadingView? = null

    private var pdfView: PDFView? = null

    private var qrCodeView: QrCodeView? = null

    private var localSignatureView: LocalSignatureView? = null

    /**
     * Shared guard for the SimpleDialog helpers. While it is true, new requests are dropped
     * instead of stacking a second dialog, and the callbacks that close a dialog reset it.
     */
    private var isShowDialog = false

    private fun showIMErrorDialog(model: IMErrorModel) {
        // 显示一个错误弹窗，点击后退出
        if (!isShowDialog) {
            SimpleDialog.newInstance(
                getString(R.string.drarara_dialog_error_title),
                model.message,
                getString(R.string.drarara_dialog_button_exit),
                "取消",
            ).apply {
                setPositiveCallback {
                    // Exiting from an IM error ends the recording with the INTERRUPT stop state.
                    recordViewModel.startFinishRecord(RecordStopActionState.INTERRUPT)
                    isShowDialog = false
                }
            }.show(childFragmentManager, null)
            // Set once the dialog is shown, so any request arriving while it is up is ignored.
            isShowDialog = true
        }
    }

    private fun showLoadingView() {
        // Created once and cached through apply, so later calls reuse the same view. Its 10dp
        // elevation keeps the loading overlay above the 2dp signature and PDF overlays.
        val view = loadingView ?: LoadingView(requireContext())
            .apply {
                loadingView = this
                elevation = 10.dpFloat
                layoutParams =
                    frameLayoutParams(matchParent, matchParent)
            }
        containerView.showDialogContent(view)
    }

    private fun showLocalSignatureView(model: LocalSignWrapModel) {
        // Cached like the loading view. The model and subtitle are applied on every call, so a
        // reused view shows the current signing data.
        val view = localSignatureView ?: LocalSignatureView(requireContext())
            .apply {
                localSignatureView = this
                elevation = 2.dpFloat
                layoutParams = frameLayoutParams(matchParent, matchParent)
            }
        view.setLocalSignWrapModel(model)
        view.title.setSubtitle(
            subtitle = "签字",
            color = view.context.colorInt(R.color.drarara_white)
        )
        containerView.showDialogContent(view)
        // The bottom tool stays disabled while the signature overlay is displayed.
        containerView.bottomTool.isEnabled = false
    }

    private fun showPDF(model: PDFWrapModel) {
        val view = pdfView ?: PDFView(requireContext())
            .apply {
                pdfView = this
                elevation = 2.dpFloat
                layoutParams = frameLayoutParams(matchParent, matchParent)
            }
        // The model is reapplied on each show, so a cached PDF view is refreshed.
        view.setTipWrapModel(model, 0)
        containerView.showDialogContent(view)
        containerView.bottomTool.isEnabled = false
    }

    private fun showQRCode(model: WeChatQRCodeModel) {
        // With no current second tip there is no template to describe, so no QR code is shown.
        val tipModel = recordViewModel.secondTips.value ?: return
        // Only COPY templates get the copy wording; every other type uses the signature wording.
        val desRes = if (tipModel.tip.templateType == TemplateType.COPY) {
            R.string.drarara_fragment_record_copy_qr_code_format
        } else {
            R.string.drarara_fragment_record_signature_qr_code_format
        }
        // Templates other than the four signing and copy kinds leave role and name empty.
        var role = ""
        var name = ""
        val tipTemplate = tipModel.tip.template
        when (tipTemplate) {
            is Template.SignatureVoice -> {
                role = tipTemplate.executeRole.desc
                name = tipTemplate.executeName
            }
            is Template.Signature -> {
                role = tipTemplate.executeRole.desc
                name = tipTemplate.executeName
            }
            is Template.PDFSignature -> {
                role = tipTemplate.executeRole.desc
                name = tipTemplate.executeName
            }
            is Template.Copy -> {
                role = tipTemplate.executeRole.desc
                name = tipTemplate.executeName
            }
            else -> {}
        }
        showQrCode(role, name, desRes, model.qrCode)
    }

    private fun showQrCode(
        role: String,
        name: String,
        @StringRes desRes: Int,
        bitmap: Bitmap
    ) {
        val view = qrCodeView ?: QrCodeView(requireContext())
            .apply {
                qrCodeView = this
                layoutParams = frameLayoutParams(matchParent, matchParent)
                setTitle(300)
                setTips(role, name, desRes)
                setQrCode(bitmap)
            }
        containerView.showDialogContent(view)
    }

    private fun showSkipDialog(executeRole: String) {
        if (!isShowDialog) {
            SimpleDialog.newInstance(
                getString(R.string.drarara_fragment_record_exit_title),
                executeRole,
                getString(R.string.drarara_fragment_record_tips_skip),
                getString(android.R.string.cancel)
            ).apply {
                setPositiveCallback {
                    // exit runs on the IO dispatcher, so the dialog callback does not wait for it.
                    lifecycleScope.launch(Dispatchers.IO) {
                        exit()
                    }
                    isShowDialog = false
                }
                setNegativeCallback {
                    isShowDialog = false
                }
            }.show(childFragmentManager, null)
            isShowDialog = true
        }
    }

    private fun showSystemBars() {
        // The window is touched on the main dispatcher, so this helper may be called from a
        // background coroutine.
        lifecycleScope.launch(Dispatchers.Main) {
            requireActivity().window.showSystemBars()
        }
    }

    private fun showUserSigErrorDialog(message: String) {
        // 显示一个错误弹窗，点击后重试
        if (!isShowDialog) {
            SimpleDialog.newInstance(
                getString(R.string.drarara_dialog_error_title),
                message,
                getString(R.string.drarara_dialog_button_retry),
                getString(R.string.drarara_dialog_button_cancel)
            ).apply {
                setPositiveCallback {
                    // Retry requests a user signature again for the same trtcUserId.
                    recordViewModel.obtainUserSign(trtcUserId)
                    isShowDialog = false
                }
                setNegativeCallback {
                    exit()
                    isShowDialog = false
                }
            }.show(childFragmentManager, null)
            isShowDialog = true
        }
    }

}
