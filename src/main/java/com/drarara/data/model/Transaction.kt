package com.drarara.data.model

import com.google.gson.annotations.SerializedName
import com.drarara.data.database.entity.TransactionEntity
import com.drarara.data.type.AuditState
import com.drarara.data.type.TransactionType
import com.drarara.data.type.UploadState

/**
 * Represents an insurance transaction, which can be one of the following types:
 * - [Todo]: A pending transaction.
 * - [Rebut]: A rejected transaction.
 * - [Uploaded]: A transaction that has already been uploaded.
 */
sealed class Transaction {
    /**
     * The identifier of the transaction.
     */
    abstract val id: Int

    /**
     * The name of the policy holder.
     */
    abstract val policyHolderName: String

    /**
     * The current state of the audit process.
     */
    abstract val auditState: AuditState

    /**
     * The insurance number associated with this transaction.
     */
    abstract val transactionNo: String

    /**
     * The time at which the transaction was created.
     */
    abstract val makeTime: String

    /**
     * The title or name of the insurance product.
     */
    abstract val transactionTitle: String


    /**
     * Converts the current [Transaction] instance to a [TransactionEntity] for local database storage.
     *
     * @param id The local database ID to assign (default is 0).
     * @param userId The ID of the user the transaction belongs to.
     * @return A [TransactionEntity] instance with corresponding data.
     */
    abstract fun toEntity(id: Int = 0, userId: String): TransactionEntity


    /**
     * Represents a pending [Transaction].
     *
     * @property id The identifier of the transaction.
     * @property policyHolderName The name of the policy holder.
     * @property auditState The current state of the audit process.
     * @property transactionNo The insurance number associated with this transaction.
     * @property makeTime The time at which the transaction was created.
     * @property transactionTitle The title or name of the insurance product.
     * @property transactionMeta The metadata or parameters of the insurance transaction.
     * @property state The current upload state of this transaction.
     * @property updateTime The time of the last update.
     */
    data class Todo(
        override val id: Int,
        @field:SerializedName("appntName")
        override val policyHolderName: String ,

        @field:SerializedName("auditState")
        override val auditState: AuditState,

        @field:SerializedName("insuranceNo")
        override val transactionNo: String ,

        @field:SerializedName("makeTime")
        override val makeTime: String ,

        @field:SerializedName("riskName")
        override val transactionTitle: String ,

        @field:SerializedName("riskParam")
        val transactionMeta: String ,

        private val state: UploadState? ,

        val updateTime: Long = 0
    ) : Transaction() {

        /**
         * Returns the [state] if available; otherwise defaults to [UploadState.NOT_RECORD].
         */
        val uploadState: UploadState
            get() = state ?: UploadState.NOT_RECORD

        override fun toEntity(id: Int, userId: String): TransactionEntity = TransactionEntity(
            id,
            transactionNo,
            transactionTitle,
            transactionMeta,
            TransactionType.TODO,
            makeTime,
            policyHolderName,
            userId,
            uploadState,
            auditState,
        )
    }

    /**
     * Represents a rejected transaction.
     *
     * @property id The identifier of the transaction.
     * @property policyHolderName The name of the policy holder.
     * @property auditState The current state of the audit process.
     * @property transactionNo The insurance number associated with this transaction.
     * @property makeTime The time at which the transaction was created.
     * @property transactionTitle The title or name of the insurance product.
     * @property transactionMeta The metadata or parameters of the insurance transaction.
     * @property uploadState The current upload state of this transaction.
     */
    data class Rebut(
        override val id: Int = 0,

        @field:SerializedName("appntName")
        override val policyHolderName: String,

        @field:SerializedName("auditState")
        override val auditState: AuditState,

        @field:SerializedName("insuranceNo")
        override val transactionNo: String,

        @field:SerializedName("makeTime")
        override val makeTime: String ,

        @field:SerializedName("riskName")
        override val transactionTitle: String ,

        @field:SerializedName("riskParam")
        val transactionMeta: String ,

        private val uploadState: UploadState?
    ) : Transaction() {
        override fun toEntity(id: Int, userId: String): TransactionEntity = TransactionEntity(
            id,
            transactionNo,
            transactionTitle,
            transactionMeta,
            TransactionType.REBUT,
            makeTime,
            policyHolderName,
            userId,
            uploadState,
            auditState,
        )
    }

    /**
     * Represents a transaction that has already been uploaded.
     *
     * @property id The identifier of the transaction.
     * @property policyHolderName The name of the policy holder.
     * @property auditState The current state of the audit process.
     * @property transactionNo The insurance number associated with this transaction.
     * @property makeTime The time at which the transaction was created.
     * @property transactionTitle The title or name of the insurance product.
     */
    data class Uploaded(
        override val id: Int = 0,

        @field:SerializedName("appntName")
        override val policyHolderName: String,

        @field:SerializedName("auditState")
        override val auditState: AuditState,

        @field:SerializedName("insuranceNo")
        override val transactionNo: String,

        @field:SerializedName("makeTime")
        override val makeTime: String,

        @field:SerializedName("riskName")
        override val transactionTitle: String
    ) : Transaction() {
        /**
         * Uploaded transactions carry no metadata and no upload state.
         */
        override fun toEntity(id: Int, userId: String): TransactionEntity =    TransactionEntity(
            id,
            transactionNo,
            transactionTitle,
            null,
            TransactionType.UPLOADED,
            makeTime,
            policyHolderName,
            userId,
            null,
            auditState,
        )
    }
}
