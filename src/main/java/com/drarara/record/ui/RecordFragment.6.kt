package com.drarara.record.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.drarara.data.model.Template
import com.drarara.data.type.LocationType
import com.drarara.media.LogTools
import com.drarara.media.camera.XiaoYuanCameraManager
import com.drarara.media.face.FrameType
import com.drarara.media.screen.ScreenCapture
import com.drarara.record.data.model.TencentSigModel
import com.drarara.record.data.model.WebWrapModel
import com.drarara.record.data.type.RecognitionSource
import com.drarara.record.ui.dialog.WebDialogView
import com.drarara.record.viewmodel.im.getIMRecognizeUserId
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchParent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 录制页面
 */
class RecordFragment : Fragment() {
    private val TAG: String = "RecordFragment"
    private lateinit var containerView: RecordContainerView
    private var webDialogView: WebDialogView? = null

    private fun showWebDialogView(model: WebWrapModel) {
        // One WebDialogView is created lazily and cached, so later calls only swap its model on
        // the same instance.
        val dialogView = webDialogView ?: WebDialogView(requireContext()).apply {
                elevation = 2.dpFloat
                layoutParams = frameLayoutParams(matchParent, matchParent)
        }.also {
            webDialogView = it
        }
        dialogView.model = model
        containerView.showDialogContent(dialogView)
        // The bottom toolbar stays disabled while the web dialog is showing.
        containerView.bottomTool.isEnabled = false
    }

    private fun snapshot(template: Template) {
        when (template) {
            is Template.FaceId -> {
                val devices = getIMRecognizeUserId(template, locationType, rtcRoomId)
                // With no remote user IDs, the snapshot comes from the local camera (null ID).
                // Otherwise one snapshot is taken per ID, and each result updates face info or
                // shows its own toast.
                if (devices.isEmpty()) {
                    mediaManager.cameraManager.onSnapshot(null) {
                        if (it != null) {
                            updateFaceIdInfo(it)
                        } else {
                            containerView.showToast("未捕捉到图像")
                        }
                    }
                } else {
                    devices.forEach { starId ->
                        mediaManager.cameraManager.onSnapshot(starId) {
                            if (it != null) {
                                updateFaceIdInfo(it)
                            } else {
                                containerView.showToast("未捕捉到图像")
                            }
                        }
                    }
                }
            }

            is Template.IDCard -> {
                mediaManager.cameraManager.onSnapshot(null) {
                    if (it != null) {
                        updateIDCardInfo(it)
                    } else {
                        containerView.showToast("未捕捉到图像")
                    }
                }
            }
        }
    }

    private fun startFaceIDRecognize(source: RecognitionSource) {
        when (source) {
            RecognitionSource.LOCAL -> containerView.salesmanPreview.showFaceForeground()
            RecognitionSource.REMOTE_1 -> {
                // Picks which preview shows the face overlay for the first remote source, based on
                // who shares a location.
                val preview = when (locationType) {
                    LocationType.SEPARATE_EACH_OTHER,
                    LocationType.POLICYHOLDER_WITH_INSURED,
                    LocationType.WITH_INSURED -> containerView.policyholderPreview

                    LocationType.WITH_POLICYHOLDER -> containerView.insuredPreview
                    LocationType.ALL_TOGETHER -> containerView.salesmanPreview
                }
                preview.showFaceForeground()
            }

            RecognitionSource.REMOTE_2 -> containerView.insuredPreview.showFaceForeground()
            RecognitionSource.ALL -> {
            }
        }
    }

    private fun startFaceRecognize(source: RecognitionSource) {
        LogTools.i(TAG, "开始人脸识别: $source")
        mediaManager.startFaceRecognize(FrameType.SCREEN_FRAME) { me, policyholder, insured ->
            when (source) {
                RecognitionSource.LOCAL -> {
                    containerView.salesmanPreview.showFaceSize(me)
                }

                RecognitionSource.REMOTE_1 -> {
                    // The face-size overlay only checks WITH_POLICYHOLDER here, so ALL_TOGETHER
                    // falls through to policyholderPreview rather than salesmanPreview.
                    if (locationType == LocationType.WITH_POLICYHOLDER) {
                        containerView.insuredPreview.showFaceSize(me)
                    } else {
                        containerView.policyholderPreview.showFaceSize(me)
                    }
                }

                RecognitionSource.REMOTE_2 -> containerView.insuredPreview.showFaceSize(me)
                RecognitionSource.ALL -> {
                    containerView.salesmanPreview.showFaceSize(me)
                    containerView.policyholderPreview.showFaceSize(policyholder)
                    containerView.insuredPreview.showFaceSize(insured)
                }
            }
            // The result is forwarded only when all three faces are detected, whatever the source.
            if (me != null && policyholder != null && insured != null) {
                recordViewModel.updateFaceRecognizeResult(me, policyholder, insured)
            }
        }
    }

    private fun startIDCardRecognize(source: RecognitionSource) {
        when (source) {
            RecognitionSource.LOCAL -> {
                mediaManager.cameraManager.switchCamera(false)
                containerView.salesmanPreview.showCameraPreviewIDCardForeground()
            }

            else -> {

            }
        }
    }

    private fun startRecord() {
        // The timer start is posted to the main dispatcher, while media and view-model recording
        // start right away without waiting for it.
        lifecycleScope.launch(Dispatchers.Main) {
            containerView.startTime()
        }
        mediaManager.startRecord()
        recordViewModel.startRecord()
    }

    private fun startScreenCapture(model: TencentSigModel) {
        val cameraManager = mediaManager.cameraManager
        // Only XiaoYuanCameraManager gets this preparation. It runs in a coroutine, so the preview
        // start below may begin before it finishes.
        if (cameraManager is XiaoYuanCameraManager) {
            lifecycleScope.launch(Dispatchers.Main) {
                prepareScreenCapture(cameraManager, this@RecordFragment)
            }
        }

        mediaManager.cameraManager.startPreview()

        mediaManager.startAudioCapture()
        val listener = object : ScreenCapture.ScreenCaptureListener {
            override fun onError(message: String) {
                LogTools.i(TAG, "录制出错")
                containerView.showToast(message)
            }

            override fun onStart() {
                LogTools.i(TAG, "开始录制")
                hideSystemBars()
                // Recording-start work is moved onto the main dispatcher from the capture
                // callback.
                lifecycleScope.launch(Dispatchers.Main) {
                    startRecordingOnStart(
                        model,
                        this@RecordFragment
                    )
                }
            }

            override fun onUserRefuse() {
                LogTools.i(TAG, "录制拒绝")
                // If the user refuses screen capture, the page exits.
                exit()
            }
        }
        val activity = requireActivity()
        // The listener is handed over only here. With a non-AppCompatActivity host, no capture
        // callbacks arrive and recording never starts.
        if (activity is AppCompatActivity) {
            mediaManager.startScreenCapture(activity, videoOutputPath, listener)
        }
        mediaManager.trtcManager.setVolumeCallback {
            containerView.bottomTool.volume.progress = it
        }
    }
}
