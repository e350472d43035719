package com.drarara.media.asr

interface OnASRCallback {
    /**
     * ASR回调
     * @param isPartial 是否是临时结果
     * @param result    识别结果数据
     */
    fun onResultBack(isPartial: Boolean, result: String?)
    fun onStart()
    /**
     * Receives the sub error code and description of a failed session.
     */
    fun onError(subError: Int, desc: String)
    fun onStop()
}
