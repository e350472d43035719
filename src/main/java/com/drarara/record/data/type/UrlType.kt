/*
 * Link kinds that Gson maps from the JSON codes t001 to t005.
 */
package com.drarara.record.data.type

import com.google.gson.annotations.SerializedName

/**
 * 链接类型
 */
enum class UrlType {
    @SerializedName("t001")
    PDF_SIGNATURE, // pdf签名
    @SerializedName("t002")
    PDF, // pdf不需要签名
    @SerializedName("t003")
    AGENT_LICENSE, // 代理执照
    @SerializedName("t004")
    WEB, // 网页
    @SerializedName("t005")
    PICTURE, // 图片
    ERROR // 错误
}
