package com.drarara.base.upload.model

import com.google.gson.annotations.SerializedName

/**
 * 文件区块上传Model
 */
data class UploadModel(
    @SerializedName("uploadId")
    val uploadId: String
)
