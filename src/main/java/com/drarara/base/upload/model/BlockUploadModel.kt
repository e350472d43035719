package com.drarara.base.upload.model

import com.google.gson.annotations.SerializedName

/**
 * 区块上传信息
 */
data class BlockUploadModel(
    @SerializedName("X-Ycore-Block-MD5")
    val blockMD5: String
)
