package com.drarara.media.camera

import com.drarara.media.SnapshotListener

/**
 * @descriptor 相机预览类
 */
sealed class CameraManager {


    /**
     * 开启预览，需要外部传入预览组件，否则报错
     */
    abstract fun startPreview()

    /**
     * 切换前后置
     *
     * @param frontCamera 是否前置
     */
    abstract fun switchCamera(frontCamera:Boolean? = null)

    /**
     * 当前是否前置
     *
     * @return true 前置，false 后置
     */
    abstract fun isFrontCamera(): Boolean;

    /**
     * 快照抓拍
     *
     * @param savePath
     * @param listener
     */
    abstract fun onSnapshot(savePath:String?,listener:SnapshotListener);

    /**
     * 销毁
     *
     */
    abstract fun release()

}
