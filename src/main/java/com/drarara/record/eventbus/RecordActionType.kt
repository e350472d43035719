package com.drarara.record.eventbus

/**
 * These actions travel in RecordActionEvent, whose url is optional, so URL_CLICK handling cannot
 * assume it is set.
 */
enum class RecordActionType {
    /**
     * 语音播放
     */
    AUDIO_PLAY,

    /**
     * 确认即跳转下一条
     */
    CHECK,

    /**
     * url 点击触发
     */
    URL_CLICK,

    /**
     *语音识别
     */
    VOICE_RECOGNIZE,

    /**
     *身份证识别
     */
    ID_CARD_RECOGNIZE,

    /**
     * 签名结果
     */
    SIGNATURE_RESULT,

    /**
     * 本地签名
     */
    LOCAL_SIGNATURE,

    /**
     * 二维码签名弹窗
     */
    QR_CODE_SIGNATURE,

    /**
     * 重新录制
     */
    RERECORD,

    /**
     * 人脸识别
     */
    FACE_ID_CAPTURE,

    /**
     * 身份证
     */
    ID_CARD_CAPTURE
}
