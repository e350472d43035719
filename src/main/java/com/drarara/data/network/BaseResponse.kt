package com.drarara.data.network

import w0.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

/**
 * message may be null. content is typed as non-null T.
 */
data class BaseResponse<T>(
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("code")
    val code: Int,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("message")
    val message: String?,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("content")
    val content: T
)
