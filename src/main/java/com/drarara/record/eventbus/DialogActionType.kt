/*
 * Actions a dialog can report: audio play, pause and replay, closing, and PDF page changes.
 */
package com.drarara.record.eventbus

enum class DialogActionType {
    /**
     * 语音播放
     */
    AUDIO_PLAY,

    /**
     * 语音暂停
     */
    AUDIO_PAUSE,

    /**
     * 语音重播
     */
    AUDIO_REPLAY,

    /**
     * 关闭窗体
     */
    CLOSE,

    /**
     * 关闭窗体并跳转下一条
     */
    CLOSE_AND_NEXT,

    /**
     * pdf页码改变
     */
    PDF_PAGE_CHANGE,
}
