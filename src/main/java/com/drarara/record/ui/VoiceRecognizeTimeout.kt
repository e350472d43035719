/*
 * Waits five seconds, logs, then stops voice recognition; cancelling the coroutine during the
 * delay skips the stop.
 */
package com.drarara.record.ui

import com.drarara.media.LogTools
import kotlinx.coroutines.delay

/**
 * 五秒钟后停止语音识别
 */
internal suspend fun RecordFragment.awaitVoiceRecognizeTimeout() {
    delay(5000)
    LogTools.i(TAG, "voice recognize timeout")
    stopVoiceRecognize()
}
