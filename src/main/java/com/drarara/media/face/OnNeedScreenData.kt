package com.drarara.media.face

/**
 * SUMMARY 需要采集屏幕共享帧数据
 */
fun interface OnNeedScreenData {
    /**
     * 供本地数据通知屏幕共享数据
     */
    fun onNeedScreenData()
}
