package com.drarara.media.face

/**
 * SUMMARY 数据类型
 */
enum class FrameType {

    /**
     * 本地视频帧
     */
    LOCAL_FRAME,

    /**
     * 屏幕共享视频帧
     */
    SCREEN_FRAME
}
