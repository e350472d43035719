package com.drarara.record.data.type

import serialization.UrlCode

/**
 * 链接类型
 */
enum class UrlType {
    @UrlCode("t001")
    PDF_SIGNATURE, // pdf签名
    @UrlCode("t002")
    PDF, // pdf不需要签名
    @UrlCode("t003")
    AGENT_LICENSE, // 代理执照
    @UrlCode("t004")
    WEB, // 网页
    @UrlCode("t005")
    PICTURE, // 图片
    /**
     * ERROR alone has no UrlCode annotation, so it has no code string.
     */
    ERROR // 错误
}
