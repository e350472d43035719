package com.drarara.data.database.entity

import com.drarara.data.model.Transaction
import com.drarara.data.type.AuditState
import com.drarara.data.type.TransactionType
import com.drarara.data.type.UploadState

data class TransactionEntity(
    val id: Int = 0,
    val transactionNo: String,
    val transactionTitle: String,
    val transactionMeta: String? = null,
    val transactionType: TransactionType,
    val makeTime: String,
    val policyHolderName: String,
    val userId: String,
    val uploadState: UploadState? = null,
    val auditState: AuditState,
    val updateTime: Long = 0,
) {
    fun toRebutModel(): Transaction.Rebut {
        // Only REBUT rows with meta pass; after this null check the compiler smart-casts
        // transactionMeta, so it can be passed below as non-null.
        if (transactionMeta == null || transactionType != TransactionType.REBUT) {
            throw IllegalArgumentException("\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e")
        }
        return Transaction.Rebut(
            id = id,
            policyHolderName = policyHolderName,
            auditState = auditState,
            transactionNo = transactionNo,
            makeTime = makeTime,
            transactionTitle = transactionTitle,
            transactionMeta = transactionMeta,
            uploadState = uploadState ?: UploadState.NOT_RECORD
        )
    }

    fun toTodoModel(): Transaction.Todo {
        if (transactionMeta == null || transactionType == TransactionType.UPLOADED) {
            throw IllegalArgumentException("\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e")
        }
        return Transaction.Todo(
            id = id,
            policyHolderName = policyHolderName,
            auditState = auditState,
            transactionNo = transactionNo,
            makeTime = makeTime,
            transactionTitle = transactionTitle,
            transactionMeta = transactionMeta,
            state = uploadState ?: UploadState.NOT_RECORD,
            updateTime = updateTime
        )
    }

    fun toUploadedModel(): Transaction.Uploaded {
        // Meta may be null here, since Uploaded carries none of it.
        if (transactionType != TransactionType.UPLOADED) {
            throw IllegalArgumentException("\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e")
        }
        return Transaction.Uploaded(
            id = id,
            policyHolderName = policyHolderName,
            auditState = auditState,
            transactionNo = transactionNo,
            makeTime = makeTime,
            transactionTitle = transactionTitle,
        )

    }

}
