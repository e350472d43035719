package com.drarara.record.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.drarara.data.DraraRaSDK
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.data.type.toRoleType
import com.drarara.data.type.toUserId
import com.drarara.media.LogTools
import com.drarara.media.asr.OnASRCallback
import com.drarara.media.data.PreviewAndUserModel
import com.drarara.media.data.UserType
import com.drarara.media.face.FrameType
import com.drarara.media.face.graphic.GraphicOverlay
import com.drarara.media.trtc.TRTCParamBean
import com.drarara.record.data.model.TencentSigModel
import com.drarara.record.data.type.RecognitionSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Hosts the recording screen and maps each location type to remote previews for RTC, voice
 * recognition and face or ID-card recognition.
 */
class RecordFragment : Fragment() {

    private val TAG: String = javaClass.simpleName
    private lateinit var containerView: RecordContainerView
    private var voiceRecognizeJob: Job? = null

    /**
     * 开启 TRTC
     */
    private fun startTRTC(model: TencentSigModel) {
        val trtcParam: TRTCParamBean
        val views: ArrayList<PreviewAndUserModel>
        when (locationType) {
            LocationType.WITH_POLICYHOLDER -> {
                // With the policyholder on site, the only remote user is the insured, shown in
                // insuredPreview as REMOTE1.
                val policyholderPreview: View = containerView.insuredPreview.getPreview()
                val policyholderFaceOverlay: GraphicOverlay =
                    containerView.insuredPreview.getFaceGraphicOverlay()
                val policyholderUserModel = PreviewAndUserModel(
                    policyholderPreview,
                    policyholderFaceOverlay,
                    UserType.REMOTE1,
                    RoleType.INSURED.toUserId(rtcRoomId)
                )
                views = arrayListOf(policyholderUserModel)
            }

            LocationType.WITH_INSURED, LocationType.POLICYHOLDER_WITH_INSURED -> {
                val policyholderPreview: View =
                    containerView.policyholderPreview.getPreview()
                val policyholderFaceOverlay: GraphicOverlay =
                    containerView.policyholderPreview.getFaceGraphicOverlay()
                val policyholderUserModel = PreviewAndUserModel(
                    policyholderPreview,
                    policyholderFaceOverlay,
                    UserType.REMOTE1,
                    RoleType.POLICYHOLDER.toUserId(rtcRoomId)
                )
                views = arrayListOf(policyholderUserModel)
            }

            // Both parties are remote: the policyholder is REMOTE1 and the insured is REMOTE2,
            // matching the sources used when stopping recognition.
            LocationType.SEPARATE_EACH_OTHER -> {
                val policyholderPreview: View =
                    containerView.policyholderPreview.getPreview()
                val policyholderFaceOverlay: GraphicOverlay =
                    containerView.policyholderPreview.getFaceGraphicOverlay()
                val policyholderUserModel = PreviewAndUserModel(
                    policyholderPreview,
                    policyholderFaceOverlay,
                    UserType.REMOTE1,
                    RoleType.POLICYHOLDER.toUserId(rtcRoomId)
                )
                val insuredPreview: View = containerView.insuredPreview.getPreview()
                val insuredFaceOverlay: GraphicOverlay =
                    containerView.insuredPreview.getFaceGraphicOverlay()
                val insuredUserModel =
                    PreviewAndUserModel(
                        insuredPreview,
                        insuredFaceOverlay,
                        UserType.REMOTE2,
                        RoleType.INSURED.toUserId(rtcRoomId)
                    )
                views = arrayListOf(policyholderUserModel, insuredUserModel)
            }

            // Nobody is remote, so this returns before any RTC parameters are built or startTrtc
            // is called.
            LocationType.ALL_TOGETHER -> {
                //所有人都在同一房间，不开RTC
                return
            }
        }
        trtcParam = TRTCParamBean(
            model.getSdkAppId(),
            trtcUserId,
            rtcRoomId,
            model.getUserSig()
        )
        mediaManager.startTrtc(views, trtcParam) { userId, isVideoAvailable ->
            val roleType = userId.toRoleType
            // User ids that map to no role are ignored for both joining and leaving.
            if (roleType == null) {
                return@startTrtc
            }
            // Video becoming available is treated as joining: the preview is added, its location
            // label is set, and the location is sent to that user.
            if (isVideoAvailable) {
                //加入房间
                when (roleType) {
                    RoleType.POLICYHOLDER -> {
                        containerView.addPolicyholderPreviewView()
                        containerView.policyholderPreview.setLocation(locationType, roleType)
                        recordViewModel.sendLocationToUser(userId)
                    }

                    RoleType.INSURED -> {
                        containerView.addInsuredPreviewView()
                        containerView.insuredPreview.setLocation(locationType, roleType)
                        recordViewModel.sendLocationToUser(userId)
                    }

                    else -> {
                    }
                }
            } else {
                //离开房间
                when (roleType) {
                    RoleType.POLICYHOLDER -> containerView.removePolicyholderPreviewView()
                    RoleType.INSURED -> containerView.removeInsuredPreviewView()
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 开启语音识别
     */
    private fun startVoiceRecognize(source: RecognitionSource) {
        val activity = requireActivity()
        // Recognition starts only from an AppCompatActivity. A missing SDK config or cloud section
        // also returns silently with nothing started.
        if (activity is AppCompatActivity) {
            val config = DraraRaSDK.getConfig() ?: return
            val cloud = config.cloud ?: return
            mediaManager.startAudioRecognize(
                activity.applicationContext,
                cloud.getAppId(),
                cloud.getAppKey(),
                cloud.getProjectId().toInt(),
                cloud.getSecretId(),
                cloud.getSecretKey(),
                null,
                getUserId(source),
                object : OnASRCallback {
                    override fun onResultBack(isComplete: Boolean, result: String?) {
                        // A null partial result is reported as an empty string.
                        recordViewModel.updateVoiceRecognizeResult(isComplete, result ?: "")
                    }

                    override fun onError(code: Int, error: String) {
                        // Errors are reported as an incomplete, empty result, so the view model is
                        // updated even on failure.
                        recordViewModel.updateVoiceRecognizeResult(false, "")
                    }

                    override fun onStart() {
                        LogTools.i(TAG, "voice recognize start")
                        // Pushes captured PCM to the recognizer every 500 ms on the IO dispatcher
                        // until onStop cancels the job.
                        voiceRecognizeJob = lifecycleScope.launch(Dispatchers.IO) {
                            while (true) {
                                // Lets a cancelled job leave the loop even on the path that skips
                                // delay.
                                if (!isActive) break
                                // When no PCM data is available, the loop retries at once without
                                // waiting the 500 ms.
                                val data = mediaManager.getRecordAudioPCMData() ?: continue
                                mediaManager.sendRecordAudio2AudioRecognize(data, 0, data.size)
                                delay(500)
                            }
                        }
                    }

                    override fun onStop() {
                        LogTools.i(TAG, "voice recognize stop")
                        // Clearing the field lets a later onStart launch a fresh job.
                        voiceRecognizeJob?.cancel()
                        voiceRecognizeJob = null
                    }
                }
            )
        }
    }

    /**
     * 停止语音识别
     */
    private fun stopVoiceRecognize() {
        mediaManager.stopAudioRecognize()
    }

    /**
     * 停止人脸识别
     */
    private fun stopFaceIDRecognize(source: RecognitionSource) {
        when (source) {
            RecognitionSource.REMOTE_1 -> {
                val videoBoxView: VideoBoxView =
                    when (locationType) {
                        // This must match the REMOTE1 view chosen in startTRTC for the same
                        // location type.
                        LocationType.WITH_POLICYHOLDER -> containerView.insuredPreview

                        LocationType.WITH_INSURED, LocationType.POLICYHOLDER_WITH_INSURED,
                        LocationType.SEPARATE_EACH_OTHER ->
                            containerView.policyholderPreview

                        // When everyone is together there is no remote stream, so the salesman
                        // preview is used.
                        LocationType.ALL_TOGETHER -> containerView.salesmanPreview

                    }
                videoBoxView.hideFaceForeground()
            }

            RecognitionSource.REMOTE_2 -> containerView.insuredPreview.hideFaceForeground()
            RecognitionSource.LOCAL -> containerView.salesmanPreview.hideFaceForeground()
        }

    }

    private fun stopFaceRecognize(source: RecognitionSource) {
        //通知停止人脸识别
        val frameType = when (source) {
            // Only local recognition uses camera frames and has its own overlay to hide. Remote
            // sources use screen frames.
            RecognitionSource.LOCAL -> {
                containerView.salesmanPreview.hideCameraPreviewGraphicOverlay()
                FrameType.LOCAL_FRAME
            }

            else -> FrameType.SCREEN_FRAME
        }
        mediaManager.stopFaceRecognize()
        // Runs in lifecycleScope, so the view model is not notified if the fragment is destroyed
        // first.
        lifecycleScope.launch {
            recordViewModel.onFaceRecognizeStopped(frameType)
        }
    }

    private fun stopIDCardRecognize(source: RecognitionSource) {
        //停止身份证识别
        when (source) {
            // Remote ID-card recognition needs no cleanup here.
            RecognitionSource.REMOTE_1, RecognitionSource.REMOTE_2 -> {
            }
            //不处理
            RecognitionSource.LOCAL -> {
                mediaManager.cameraManager.switchCamera(true)
                containerView.salesmanPreview.hideCameraPreviewIDCardForeground()
            }
        }
    }


}
