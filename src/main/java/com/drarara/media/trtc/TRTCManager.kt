/*
 * Wraps the shared TRTC cloud instance so the app can join a room, push its own texture frames,
 * show remote users' video and play a queue of TTS audio files into the published stream.
 * Captured, per-remote-user and fully mixed PCM frames reach the public listener fields as
 * AudioFrame objects, and volume reports reach volumeCallback. Remote views are matched by userId
 * against the PreviewAndUserModel list set through addRemoteViewBeans, and only while the bTRTCing
 * flag is set by the room listener. TTS files queue in ttsCachePath, with the ttsPlaying flag
 * ensuring one plays at a time and each file is deleted once played. release is two-phase: inside
 * a room it only exits, and onExitRoom calls it again to tear down.
 */
package com.drarara.media.trtc

import android.content.Context
import android.opengl.EGLContext
import android.os.Bundle
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.drarara.media.LogTools
import com.drarara.media.SnapshotListener
import com.drarara.media.data.PreviewAndUserModel
import com.drarara.media.record.AudioFrame
import util.FileUtils
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Frames handed to onFrameAvailable are forwarded to TRTC as custom video on a single background
 * thread.
 */
class TRTCManager(context: Context): VideoFrameListener {
    private val tag = TRTCManager::class.simpleName ?: "TRTCManager"
    var userEnterRoom: UserEnterRoomCallback? = null
    var audioFrameListener: AudioFrameListener? = null
    var trtcMixAudioListener: AudioFrameListener ?= null
    var volumeCallback: ((Int) -> Unit) ?= null
    var audioPlayListener: TXAudioPlayListener ?= null
    private var mTRTCCloud: TRTCCloud
    /**
     * True only between a positive onEnterRoom result and onExitRoom; gates remote-view handling
     * and decides what release does.
     */
    private var bTRTCing: Boolean = false
    /**
     * A single worker keeps custom video frames sent in the order they arrived.
     */
    private val singleThreadExecutor: ExecutorService

    //远端用户对象
    private val trtcRemoteViewBeans:MutableList<PreviewAndUserModel> = arrayListOf()
    private val defaultTTSId = 1
    /**
     * Set while a queued TTS file is playing, so that playTTS and onComplete never start a second
     * one.
     */
    private val ttsPlaying = AtomicBoolean(false)
    /**
     * Queue of TTS file paths; the head is the file currently playing and is removed only when it
     * completes.
     */
    private val ttsCachePath = arrayListOf<String>()

    init {
        mTRTCCloud = TRTCCloud.sharedInstance(context)
        singleThreadExecutor= Executors.newSingleThreadExecutor()
        // Enables the volume reports that drive onUserVoiceVolume, at a 300 ms interval.
        mTRTCCloud.enableAudioVolumeEvaluation(300)
        mTRTCCloud.setListener(TRTCCloudImplListener())
        mTRTCCloud.setAudioFrameListener(object : TRTCCloudListener.TRTCAudioFrameListener {
            override fun onCapturedRawAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {
                if (frame != null) {
                    // Local captured audio is reported with a null userId, which is how listeners
                    // tell it apart from remote users' frames.
                    audioFrameListener?.onAudioFrameAvailable(null, AudioFrame(
                        ByteBuffer.wrap(frame.data), 0, frame.data.size, frame.sampleRate, frame.channel
                    ))
                }
            }

            override fun onLocalProcessedAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {
            }

            override fun onRemoteUserAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?, userId: String?) {
                if (frame != null && userId != null){
                    audioFrameListener?.onAudioFrameAvailable(userId, AudioFrame(ByteBuffer.wrap(frame.data),
                        0, frame.data.size, frame.sampleRate, frame.channel))
                }
            }

            // The mix of all audio goes to trtcMixAudioListener instead of audioFrameListener.
            override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {
                if (frame != null) {
                    trtcMixAudioListener?.onAudioFrameAvailable(null, AudioFrame(
                        ByteBuffer.wrap(frame.data), 0, frame.data.size, frame.sampleRate, frame.channel
                    ))
                }
            }

            override fun onMixedPlayAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {
            }
        })
    }

    private val musicPlayObserver = object : TXAudioEffectManager.TXMusicPlayObserver{
        // A failed start clears ttsPlaying, so the next playTTS call can try again; the failed
        // path stays at the head of the queue.
        override fun onStart(taskId: Int, errCode: Int) {
            if (errCode == 0) {
                ttsPlaying.set(true)
                audioPlayListener?.onStart()
            } else {
                ttsPlaying.set(false)
                audioPlayListener?.onError(errCode)
            }
        }

        override fun onPlayProgress(taskId: Int, curPtsMs: Long, durationMs: Long) {

        }

        override fun onComplete(taskId: Int, errCode: Int) {
            ttsPlaying.set(false)
            // 删除已播放完的缓存文件
            ttsCachePath.removeFirstOrNull()?.apply { FileUtils.deleteFile(this) }
            // The finished head file has just been removed and deleted; for a queue [a, b],
            // completing a deletes a and starts b, and only an empty queue reports onStop.
            if (errCode == 0) {
                if (ttsCachePath.isNotEmpty()) {
                    startPlayAudio()
                } else {
                    audioPlayListener?.onStop()
                }
            } else {
                audioPlayListener?.onError(errCode)
            }
        }
    }

    private fun startPlayAudio() {
        // compareAndSet claims the play slot atomically, so two callers cannot both start the head
        // file.
        if (ttsCachePath.isNotEmpty() && ttsPlaying.compareAndSet(false, true)) {
            val path = ttsCachePath.first()
            val musicParam = TXAudioEffectManager.AudioMusicParam(defaultTTSId, path)
            // publish makes the TTS audio part of the stream sent to the room, not just local
            // playback.
            musicParam.publish = true
            mTRTCCloud.audioEffectManager.setMusicObserver(defaultTTSId, musicPlayObserver)
            mTRTCCloud.audioEffectManager.startPlayMusic(musicParam)
        }
    }

    /**
     * Replaces, rather than appends to, the models used to match remote userIds to preview views.
     */
    fun addRemoteViewBeans(previewAndUserModels: List<PreviewAndUserModel>){
        trtcRemoteViewBeans.apply {
            clear()
            addAll(previewAndUserModels)
        }
    }

    /**
     * Stores the callback, applies the stream-receive, encoder, render, network and audio-route
     * settings, and only then enters the room; the result arrives later in onEnterRoom.
     */
    fun enterRoom(trtcParamBean: TRTCParamBean, userEnterRoomCallback: UserEnterRoomCallback){
        userEnterRoom = userEnterRoomCallback
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId=trtcParamBean.appId
        params.userId=trtcParamBean.userId
        params.roomId=trtcParamBean.roomId
        params.userSig=trtcParamBean.userSig
        params.role=20
        // Automatically receives both audio and video from remote users.
        mTRTCCloud.setDefaultStreamRecvMode(true, true)
        mTRTCCloud.setGSensorMode(1)
        mTRTCCloud.setAudioCaptureVolume(100) //设置SDK采集音量
        //设置视频编码相关参数
        val encParam = TRTCCloudDef.TRTCVideoEncParam()
        encParam.videoFps = 15
        encParam.videoBitrate = 3600 //视频传输最大码率
        encParam.videoResolutionMode = 0
        encParam.enableAdjustRes = false
        mTRTCCloud.setVideoEncoderParam(encParam)

        // 设置画面渲染参数
        val renderParams = TRTCCloudDef.TRTCRenderParams()
        renderParams.fillMode = 1 //长边填充模式
        renderParams.mirrorType = 0 // 镜像预览效果
        mTRTCCloud.setLocalRenderParams(renderParams)

        val qosParam = TRTCCloudDef.TRTCNetworkQosParam()
        qosParam.controlMode = 1
        qosParam.preference = 2
        mTRTCCloud.setNetworkQosParam(qosParam)

        //设置编码器输出镜像
        mTRTCCloud.setVideoEncoderMirror(true)
        //扬声器
        mTRTCCloud.setAudioRoute(0)
        mTRTCCloud.enterRoom(params, 0)

    }

    fun exitRoom() {
        mTRTCCloud.exitRoom()
        LogTools.d(tag, "exit room")
    }

    fun isFrontCamera(): Boolean{
        val deviceManager = mTRTCCloud.deviceManager
        return deviceManager.isFrontCamera
    }

    /**
     * Runs on the caller's (render) thread, so only the texture id, EGL context and size are
     * captured here and the send is posted to the executor.
     */
    override fun onFrameAvailable(
        textureId: Int,
        eglContext: EGLContext?,
        width: Int,
        height: Int
    ) {
        singleThreadExecutor.execute(SendVideoFrameThread(textureId, eglContext, width, height))
    }

    //截屏
    fun onSnapshot(userId: String?, listener: SnapshotListener) {
        // The callback hands the bitmap on unchanged; a null userId is passed straight to the SDK.
        mTRTCCloud.snapshotVideo(userId, 0) { bitmap -> listener.onSnapshotComplete(bitmap) }
    }

    //切换摄像头
    fun switchCamera(front: Boolean?) {
        // A null argument toggles between front and back based on the current camera.
        mTRTCCloud.deviceManager.switchCamera(front?: !isFrontCamera())
    }

    fun pauseTTS() {
        mTRTCCloud.audioEffectManager.pausePlayMusic(defaultTTSId)
    }

    /**
     * Queues the file and starts it only when nothing is playing; otherwise onComplete picks it up
     * in turn.
     */
    fun playTTS(path: String) {
        ttsCachePath.add(path)
        if (!ttsPlaying.get()) {
            startPlayAudio()
        }
    }

    /**
     * Inside a room this only exits; onExitRoom then clears bTRTCing and, for reason 0, calls
     * release again, which takes the second branch, stops media, destroys the shared instance and
     * drops all callbacks.
     */
    fun release() {
        if (bTRTCing) {
            mTRTCCloud.exitRoom()
        } else {
            mTRTCCloud.stopPublishing()
            mTRTCCloud.stopLocalPreview()
            mTRTCCloud.stopLocalAudio()
            TRTCCloud.destroySharedInstance()
            userEnterRoom = null
            audioFrameListener = null
            trtcMixAudioListener = null
            volumeCallback = null
            audioPlayListener = null
        }
    }

    fun resumeTTS() {
        mTRTCCloud.audioEffectManager.resumePlayMusic(defaultTTSId)
    }

    fun startLocalAudio() {
        // Sets the callback format for locally processed frames (16000 Hz, mono) before capture
        // starts at speech quality.
        val audioFrameCallbackFormat = TRTCCloudDef.TRTCAudioFrameCallbackFormat()
        audioFrameCallbackFormat.sampleRate = 16000
        audioFrameCallbackFormat.channel = 1
        audioFrameCallbackFormat.samplesPerCall = 20
        mTRTCCloud.setLocalProcessedAudioFrameCallbackFormat(audioFrameCallbackFormat)
        mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH)
    }

    fun startTRTCPreview(front: Boolean, previewView: TXCloudVideoView){
        mTRTCCloud.startLocalPreview(front, previewView)
    }

    /**
     * Deletes every queued file, including the one playing, and resets the flag before stopping
     * playback, so a later playTTS starts fresh.
     */
    fun stopTTS() {
        ttsCachePath.forEach { FileUtils.deleteFile(it) }
        ttsCachePath.clear()
        ttsPlaying.set(false)
        mTRTCCloud.audioEffectManager.stopPlayMusic(defaultTTSId)
    }

    /**
     * Builds the TRTC texture frame at construction time on the caller's thread; run only sends
     * it.
     */
    inner class SendVideoFrameThread(textureId: Int, eglContext: EGLContext?, width: Int, height: Int):
        Runnable {
        val trtcVideoFrame: TRTCCloudDef.TRTCVideoFrame = TRTCCloudDef.TRTCVideoFrame()

        init {
            trtcVideoFrame.texture = TRTCCloudDef.TRTCTexture()
            trtcVideoFrame.texture.textureId = textureId
            trtcVideoFrame.texture.eglContext14 = eglContext

            trtcVideoFrame.width = width
            trtcVideoFrame.height = height
            // The frame is described as a 2D texture in the given EGL context, not a pixel buffer.
            trtcVideoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D
            trtcVideoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE
            trtcVideoFrame.rotation= 2
        }

        override fun run() {
            mTRTCCloud.sendCustomVideoData(0, trtcVideoFrame)
        }

    }

    /**
     * Receives room events from the SDK and keeps bTRTCing and the remote views in step with them.
     */
    inner class TRTCCloudImplListener: TRTCCloudListener() {
        override fun onEnterRoom(result: Long) {
            super.onEnterRoom(result)
            // TRTC reports a positive elapsed time on success and a negative error code on
            // failure, so only success marks the manager as in a room.
            bTRTCing = result > 0
        }
        override fun onExitRoom(reason: Int) {
            LogTools.d(tag,"reason: $reason")
            bTRTCing = false
            if (reason == 0) {
                release()
            }
        }

        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
            super.onError(errCode, errMsg, extraInfo)
            // Error code -3301 makes the manager leave the room; every error is logged.
            if (errCode == -3301) {
                exitRoom()
            }
            LogTools.d(tag, "errCode: $errCode, errMsg: $errMsg")
        }

        //远端用户视频可用状态变化
        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            // Events arriving before entry succeeds or after exit are ignored.
            if (!bTRTCing) return
            if (userId != null) {
                // userEnter fires only for users with a registered model, but the remote view is
                // still started or stopped for any userId.
                val remoteView = trtcRemoteViewBeans.firstOrNull { it.userId == userId }
                remoteView?.let {
                    userEnterRoom?.userEnter(userId, available)
                }

                if (available) {
                    startRemoteView(userId)
                } else {
                    stopRemoteView(userId)
                }
            }

        }

        override fun onUserVoiceVolume(list: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, total: Int) {
            if (list != null) {
                // Exactly one entry reports that entry's volume; an empty list or several entries
                // report total instead.
                if (list.isNotEmpty() && list.size <= 1) {
                    val volume = list.first().volume
                    volumeCallback?.invoke(volume)
                } else {
                    volumeCallback?.invoke(total)
                }
            }
        }

        private fun startRemoteView(userId: String?) {
            // Nothing is rendered unless the matching model's preview is a TXCloudVideoView.
            val remoteView = trtcRemoteViewBeans.firstOrNull { it.userId == userId }
            remoteView?.apply {
                if (preview is TXCloudVideoView) {
                    mTRTCCloud.startRemoteView(userId,
                        TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL, preview as TXCloudVideoView
                    )
                }
            }
        }

        private fun stopRemoteView(userId: String?) {
            // Stops the small stream, the same stream type startRemoteView subscribes to.
            mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL)
        }

    }
}
