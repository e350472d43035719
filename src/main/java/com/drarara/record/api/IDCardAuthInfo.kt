/*
 * Request body for the ID-card check, with one card image per call.
 */
package com.drarara.record.api

import com.google.gson.annotations.SerializedName

/**
 * The side defaults to front, so set it to back for the reverse image.
 */
data class IDCardAuthInfo(

    /**
     * 身份证正反面
     * front 正面
     * back 反面
     */
    @field:SerializedName("idCardSide")
    val idCardSide : String = "front" ,

    /**
     * 身份证图片base64
     */
    @field:SerializedName("imgbase64")
    val image : String,

)
