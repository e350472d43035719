package com.drarara.data.entry

/**
 * WeChat partner parameters.
 *
 * @property appId WeChat appId.
 * @property miniProgramId WeChat mini-program ID.
 * @property miniProgramType WeChat mini-program release type.
 * @property webpageUrl WeChat web page URL.
 */
data class WeChat(
    val appId: String,
    val miniProgramId: String,
    val miniProgramType: MiniProgramType,
    val webpageUrl: String,
)
