/*
 * Request body for the face check call, which Gson sends as JSON.
 */
package com.drarara.record.api

import com.google.gson.annotations.SerializedName

data class FaceIdAuthInfo(
    /**
     * 身份证号码
     */
    @field:SerializedName("idCard")
    val idCardNumber : String ,

    /**
     * 身份证姓名
     */
    @field:SerializedName("name")
    val idCardName : String ,

    /**
     * 视频图片base64
     */
    @field:SerializedName("imageBase64")
    val image : String,
)
