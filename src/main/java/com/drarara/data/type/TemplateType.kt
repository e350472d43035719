/*
 * Template kinds with a display label and a code from 1 to 13.
 */
package com.drarara.data.type

enum class TemplateType(val description: String, val code: Int) {
    TEXT("文本", 1),
    VOICE("语音识别", 2),
    PDF("PDF", 3),
    SIGNATURE("签名", 4),
    SIGNATURE_VOICE("签名语音", 5),
    PDF_VOICE("PDF语音", 6),
    PDF_SIGNATURE("PDF签名", 7),
    COPY("抄录", 8),
    CREDENTIALS("执业证", 9),
    ID_CARD("身份证识别", 10),
    WEB("网页", 11),
    FACE_ID("人脸身份认证", 12),
    /**
     * Same label as COPY; only the code tells them apart.
     */
    WEB_COPY("抄录",13)
}
