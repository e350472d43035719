/*
 * Holds a response's numeric code, message text and typed content payload.
 */
package com.weltevo.base.retrofit

import w0.SerializedName

data class BaseResponse<T>(
    @SerializedName("code")
    val code: Int,

    @SerializedName("message")
    val message: String,

    @SerializedName("content")
    val content: T,
)
