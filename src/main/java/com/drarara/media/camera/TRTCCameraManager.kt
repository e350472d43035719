/*
 * Adapts a TRTCManager to the CameraManager contract by forwarding preview, camera switching,
 * snapshots and release to it. Call setTRTCManager first; until then each forwarding call does
 * nothing and isFrontCamera returns true.
 */
package com.drarara.media.camera

import android.view.View
import com.tencent.rtmp.ui.TXCloudVideoView
import com.drarara.media.SnapshotListener
import com.drarara.media.trtc.TRTCManager

/**
 * @descriptor 相机预览
 */
class TRTCCameraManager(private val videoView:View):CameraManager() {

    /**
     * Null until setTRTCManager runs, so the methods reach it only through safe calls.
     */
    private var trtcManager: TRTCManager? = null

    override fun startPreview() {
        // Only a TXCloudVideoView can host the preview; any other view throws, even before a
        // manager is set.
        if(videoView is TXCloudVideoView){
            trtcManager?.startTRTCPreview(true, videoView)
        }else{
            throw IllegalArgumentException("错误预览组件，请检查相机预览参数")
        }
    }

    override fun switchCamera(frontCamera: Boolean?) {
        // A null frontCamera toggles the camera: if it is front now (true), it switches to rear
        // (false).
        val mFrontCamera = frontCamera?:!this@TRTCCameraManager.isFrontCamera()
        trtcManager?.switchCamera(mFrontCamera)
    }

    override fun isFrontCamera(): Boolean {
        return if (this@TRTCCameraManager.trtcManager == null){
            true
        }else{
            trtcManager!!.isFrontCamera()
        }
    }

    override fun onSnapshot(savePath: String?, listener: SnapshotListener) {
        this@TRTCCameraManager.trtcManager?.onSnapshot(savePath,listener)
    }

    override fun release() {
        this@TRTCCameraManager.trtcManager?.release()
    }

    fun setTRTCManager(manager: TRTCManager) {
        this@TRTCCameraManager.trtcManager = manager
    }

}
