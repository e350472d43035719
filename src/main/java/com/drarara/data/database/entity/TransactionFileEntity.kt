/*
 * Describes one file linked to a transaction through transactionId, with its type, path, tips
 * path, upload progress and nullable upload id.
 */
package com.drarara.data.database.entity

import com.drarara.data.type.FileType

data class TransactionFileEntity(
    val id: String,
    val transactionId: Int,
    val fileName: String,
    val fileType: FileType,
    val path: String,
    val tipsPath: String,
    val uploadedProgress: Float,
    val uploadId: String?,
    val recordIndex: Int,
    val stopTipSequenceNumber: Int,
    val stopSecondTipSequenceNumber: Int,
)
