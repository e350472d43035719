package com.drarara.media.camera

import android.graphics.Bitmap
import android.view.View
import com.drarara.media.SnapshotListener
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * @descriptor 相机预览
 */
class XiaoYuanCameraManager(
    private val customerId: String,
    preview: View
) :CameraManager() {

    /**
     * 相机错误提示
     */
    private val tipsFlow:MutableSharedFlow<String> = MutableSharedFlow()

    /**
     * Read-only view of tipsFlow. MutableSharedFlow() has no replay, so collectors see only tips
     * emitted after they subscribe.
     */
    val tips: SharedFlow<String> = tipsFlow

    override fun startPreview() {

    }

    override fun switchCamera(frontCamera: Boolean?) {

    }

    override fun isFrontCamera(): Boolean {
        return true
    }


    override fun onSnapshot(savePath: String?, listener: SnapshotListener) {

    }

    override fun release() {

    }

    companion object{
        fun generateQRCode(wifiName:String, wifiPassword:String, hidden:Boolean, customerId:String): Bitmap? {
            return null
        }
    }


}
