package com.drarara.base.upload.model

import w0.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

/**
 * 区块上传信息
 */
data class BlockUploadModel(
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("X-Ycore-Block-MD5")
    val blockMD5: String
)
