package com.drarara.base.upload.model

import w0.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

/**
 * 文件区块上传Model
 */
data class UploadModel(
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("uploadId")
    val uploadId: String
)
