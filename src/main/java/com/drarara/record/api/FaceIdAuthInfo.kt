package com.drarara.record.api

import json.ApiField

/**
 * Body of obtainFaceIdAuthResult, sent under the ApiField keys idCard, name and imageBase64.
 */
data class FaceIdAuthInfo(
    /**
     * 身份证号码
     */
    @field:ApiField("idCard")
    val idCardNumber : String ,

    /**
     * 身份证姓名
     */
    @field:ApiField("name")
    val idCardName : String ,

    /**
     * 视频图片base64
     */
    @field:ApiField("imageBase64")
    val image : String,
)
