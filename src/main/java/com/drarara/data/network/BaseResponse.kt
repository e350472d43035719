/*
 * A generic JSON envelope holding a numeric status code, an optional message and a typed content
 * payload.
 */
package com.drarara.data.network

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String?,
    @SerializedName("content")
    val content: T
)
