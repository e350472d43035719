package com.drarara.record.viewmodel.im

/**
 * IM 错误类型
 */
enum class IMErrorType {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and
     * compareTo results.
     */
    INIT, // 初始化失败
    LOGIN, // 登录失败
    SIG_EXPIRED, // 签名过期
    SEND // 消息发送错误
}
