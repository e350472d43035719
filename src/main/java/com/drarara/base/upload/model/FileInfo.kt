package com.drarara.base.upload.model

import com.drarara.base.data.api.upload.MergeInfo
import com.drarara.data.type.FileType

/**
 * 上传信息Model
 */
class FileInfo(
    /**
     * 上传事务ID
     */
    val transactionId: Int,
    /**
     * 上传标识：ID
     */
    val id: String,
    /**
     * 文件路径
     */
    val path: String,
    /**
     * md5校验
     */
    val md5: String,
    /**
     * 文件类型
     */
    val type: FileType,
    /**
     * 上传的总大小
     */
    var uploadSize: Long,
    /**
     * 区块上传唯一ID: uploadId
     */
    val uploadId: String,
    /**
     * 合并信息
     */
    val mergeInfo: MergeInfo
)
