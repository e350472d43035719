/*
 * Coordinates a TRTC session, a camera, screen capture with file recording, speech recognition and
 * face recognition behind one object. Audio started through the shared TRTCManager flows two ways:
 * the mixed stream goes to the recording's audio encoder, and per-user frames go to AsrManager
 * once it exists. Screen recording needs a set order: startScreenCapture stores the path, real
 * display size and density; the permission result passed to onActivityResult then builds the muxer
 * and encoders; only after that do startRecord and stopRecord act on the muxer. The list of
 * preview and user models is shared between TRTC setup and face recognition.
 */
package com.drarara.media

import android.content.Context
import android.content.Intent
import android.graphics.Point
import androidx.appcompat.app.AppCompatActivity
import com.tencent.rtmp.ui.TXCloudVideoView
import com.drarara.media.asr.AsrManager
import com.drarara.media.asr.OnASRCallback
import com.drarara.media.camera.CameraManager
import com.drarara.media.camera.TRTCCameraManager
import com.drarara.media.data.PreviewAndUserModel
import com.drarara.media.data.UserType
import com.drarara.media.face.FaceManager
import com.drarara.media.face.FrameType
import com.drarara.media.face.OnNeedScreenData
import com.drarara.media.face.OnFaceRecognizeCallback
import com.drarara.media.record.MediaMuxerWrapper
import com.drarara.media.record.MediaTRTCAudioEncoder
import com.drarara.media.record.MediaVideoEncoder
import com.drarara.media.screen.ScreenCapture
import com.drarara.media.trtc.AudioFrameListener
import com.drarara.media.trtc.TRTCManager
import com.drarara.media.trtc.TRTCParamBean
import com.drarara.media.trtc.UserEnterRoomCallback
import java.io.IOException

/**
 * Starts with only the given model in previewAndUsers, and startTrtc appends the remote ones
 * later.
 */
class MediaManager(
    applicationContext: Context,
    val cameraManager: CameraManager,
    model: PreviewAndUserModel
) {

    /**
     * Created eagerly, so each instance owns one TRTCManager that the camera, screen capture and
     * audio listeners all share.
     */
    val trtcManager = TRTCManager(applicationContext)
    /**
     * Set only by startScreenCapture and read by prepare, so calling onActivityResult before it
     * throws because the lateinit is still unset.
     */
    private lateinit var path: String
    private var densityDpi: Int = 0
    /**
     * Real display size in pixels, filled by startScreenCapture and used for both the video
     * encoder and the virtual display.
     */
    private var screenRecordHeight: Int = 0
    private var screenRecordWidth: Int = 0
    /**
     * Assigned only when prepare succeeds, and startRecord and stopRecord check isInitialized so
     * they skip the muxer if that never happened.
     */
    private lateinit var mediaMuxerRecord: MediaMuxerWrapper
    /**
     * Null until prepare succeeds or after it fails, and while it is null the mixed-audio listener
     * drops every frame.
     */
    private var mediaTRTCAudioEncoder: MediaTRTCAudioEncoder? = null
    private val previewAndUsers = ArrayList<PreviewAndUserModel>()

    private var faceManager: FaceManager? = null
    private var asrManager: AsrManager? = null

    init {
        previewAndUsers.add(model)
        // The TRTC manager is handed to the camera only when both the camera and the first preview
        // are TRTC types.
        if (cameraManager is TRTCCameraManager && model.preview is TXCloudVideoView)
            cameraManager.setTRTCManager(trtcManager)
    }

    /**
     * Builds the muxer, attaches the video and audio encoders to it, then prepares it; on
     * IOException both encoders end null and mediaMuxerRecord keeps whatever it held before.
     */
    private fun prepare(recordCallback: MediaMuxerWrapper.MediaRecordCallback): MediaVideoEncoder? {
        var mediaEncoder: MediaVideoEncoder? = null
        try {
            val muxer = MediaMuxerWrapper(path, recordCallback)
            mediaEncoder =
                MediaVideoEncoder(muxer, screenRecordWidth, screenRecordHeight)
            mediaTRTCAudioEncoder = MediaTRTCAudioEncoder(muxer)
            muxer.prepare()
            mediaMuxerRecord = muxer
        } catch (e: IOException) {
            mediaEncoder = null
            mediaTRTCAudioEncoder = null
            e.printStackTrace()
        }
        return mediaEncoder
    }

    /**
     * Builds the recording pipeline before the virtual display so the display can render into the
     * video encoder, which is null if prepare failed.
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        recordCallback: MediaMuxerWrapper.MediaRecordCallback
    ) {
        val mediaEncoder = prepare(recordCallback)
        val surfaceBean =
            ScreenCapture.SurfaceBean(screenRecordWidth, screenRecordHeight, densityDpi, mediaEncoder)
        ScreenCapture.onActivityResultAndInitVirtualDisplay(requestCode, resultCode, data, surfaceBean)
    }

    /**
     * Face recognition is stopped before its manager is released, and both managers are nulled so
     * later start calls build fresh ones.
     */
    fun release() {
        trtcManager.release()
        faceManager?.stopFaceRecognize()
        faceManager?.release()
        faceManager = null
        asrManager?.release()
        asrManager = null
        cameraManager.release()
        ScreenCapture.release()
    }

    /**
     * 同时启动音频录制和音频转写
     */
    fun startAudioCapture() {
        trtcManager.startLocalAudio()
        // Mixed audio reaches the recording encoder only after onActivityResult has prepared it.
        trtcManager.trtcMixAudioListener = AudioFrameListener { _, audioFrame ->
            mediaTRTCAudioEncoder?.addAudioData(audioFrame)
        }
        // Per-user frames carry the user id so recognition can tell speakers apart, and the
        // buffer's whole backing array is passed on.
        trtcManager.audioFrameListener = AudioFrameListener { userId, audioFrame ->
            asrManager?.writeAudioData(
                userId,
                audioFrame.sampleRate,
                audioFrame.channel,
                audioFrame.buffer.array()
            )
        }
    }

    fun startAudioRecognize(
        applicationContext: Context,
        appId: String,
        appKey: String,
        engineMode: Int,
        secretId: String,
        secretKey: String,
        region: String?,
        voiceId: String?,
        callback: OnASRCallback,
        templateName: String = "16k_zh"
    ) {
        // The manager is created once, so later calls reuse it and ignore their new credentials
        // and callback.
        if (asrManager == null) {
            asrManager = AsrManager(
                applicationContext,
                appId,
                appKey,
                engineMode,
                secretId,
                secretKey,
                region,
                callback
            )
        }
        asrManager?.start(true, voiceId, templateName)
    }

    /**
     * The recognised user's audio already reaches speech recognition as per-user frames (see
     * [startAudioCapture]), so there is no further PCM to hand on: an empty piece.
     */
    fun getRecordAudioPCMData(): ByteArray = ByteArray(0)

    /** Hands nothing on: the per-user frames carry all of the recognised user's audio. */
    @Suppress("UNUSED_PARAMETER")
    fun sendRecordAudio2AudioRecognize(data: ByteArray, offset: Int, length: Int) {
    }

    fun startFaceRecognize(frameType: FrameType, onFaceRecognizeCallback: OnFaceRecognizeCallback) {
        // Created once, so a later call keeps the first callback.
        if (faceManager == null) {
            faceManager = FaceManager(onFaceRecognizeCallback)
        }
        // LOCAL_FRAME registers only the first local preview, while SCREEN_FRAME registers every
        // preview and makes the face manager the screen-frame receiver, cutting a fresh screenshot
        // whenever it asks.
        when (frameType) {
            FrameType.LOCAL_FRAME -> {
                previewAndUsers.firstOrNull { it.userType == UserType.LOCAL }?.let {
                    faceManager?.addPreview(it)
                }
            }
            FrameType.SCREEN_FRAME -> {
                previewAndUsers.forEach { faceManager?.addPreview(it) }
                ScreenCapture.screenFrameListener = faceManager
                faceManager?.onNeedScreenData = OnNeedScreenData { ScreenCapture.cutScreen() }
            }
            else -> {
                //do nothing
            }
        }
        faceManager?.startFaceRecognize(frameType)
    }

    fun startRecord() {
        // Does nothing until onActivityResult has prepared the muxer.
        if (::mediaMuxerRecord.isInitialized) {
            mediaMuxerRecord.startRecord()
            ScreenCapture.startRecord()
        }
    }

    fun startScreenCapture(activity: AppCompatActivity, path: String, listener: ScreenCapture.ScreenCaptureListener) {
        val windowManager = activity.window.windowManager
        val defaultDisplay = windowManager.defaultDisplay
        val point = Point()
        // getRealSize includes the system bars, so a 1080x2400 panel records at 1080x2400 rather
        // than at the smaller usable area.
        defaultDisplay.getRealSize(point)
        val displayMetrics = activity.resources.displayMetrics
        this.path = path
        screenRecordWidth = point.x
        screenRecordHeight = point.y
        densityDpi = displayMetrics.densityDpi
        // ScreenCapture gets the listener and the TRTC manager before the permission request is
        // shown.
        ScreenCapture.init(activity.applicationContext, listener, trtcManager)
        ScreenCapture.requestScreenCapture(activity)
    }

    fun startTrtc(
        previewAndUserModels: List<PreviewAndUserModel>,
        trtcParamBean: TRTCParamBean,
        userEnterRoomCallback: UserEnterRoomCallback
    ) {
        // Remote models join the same list face recognition reads, so a SCREEN_FRAME recognition
        // started later covers them too.
        this.previewAndUsers.addAll(previewAndUserModels)
        trtcManager.addRemoteViewBeans(previewAndUserModels)
        trtcManager.enterRoom(trtcParamBean, userEnterRoomCallback)
    }

    fun stopAudioRecognize() {
        asrManager?.stop()
    }

    fun stopFaceRecognize() {
        faceManager?.stopFaceRecognize()
    }

    fun stopRecord() {
        if (::mediaMuxerRecord.isInitialized) {
            mediaMuxerRecord.stopRecord()
        }
        // Screen rendering stops and the camera is released even when no muxer was prepared.
        ScreenCapture.stopRender()
        cameraManager.release()
    }

    fun stopTrtc() {
        // Leaves the room but keeps the TRTC manager, which only release frees.
        trtcManager.exitRoom()
    }

}
