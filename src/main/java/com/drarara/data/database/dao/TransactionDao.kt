/*
 * Declares storage access for transaction rows: inserts, lookups by id or transaction number, and
 * per-user lists returned either as PagingSource for paged screens or as plain lists. It also
 * offers a LiveData stream of one transaction with its files, upload-state updates and deletes.
 * The two-argument upload-state update stamps the current time and delegates to the three-argument
 * one.
 */
package com.drarara.data.database.dao

import androidx.paging.PagingSource
import androidx.lifecycle.LiveData
import com.drarara.data.database.entity.TransactionAndFileEntity
import com.drarara.data.database.entity.TransactionEntity
import com.drarara.data.type.UploadState

abstract interface TransactionDao {

    suspend fun insertTransaction(transaction: TransactionEntity)

    suspend fun insertTransactions(transactions: List<TransactionEntity>)

    suspend fun queryTransactionAndFileById(id: Int): TransactionAndFileEntity?

    suspend fun queryTransactionById(id: Int): TransactionEntity?

    suspend fun queryToDoList(userId: String): List<TransactionEntity>

    abstract fun queryRebutListByTime(userId: String): PagingSource<Int, TransactionEntity>

    abstract fun queryRebutList(userId: String): List<TransactionEntity>

    abstract fun queryNotUploadByTime(userId: String): PagingSource<Int, TransactionAndFileEntity>

    abstract fun queryUploadedListByTime(userId: String): PagingSource<Int, TransactionEntity>

    abstract fun queryUploadedList(userId: String): List<TransactionEntity>

    abstract fun queryNotUploadList(userId: String): List<TransactionAndFileEntity>

    /**
     * Not suspend; the returned LiveData is typed to carry null, which is what observers get when
     * no row has this id.
     */
    fun observeTransactionById(id: Int): LiveData<TransactionAndFileEntity?>

    /**
     * 更新上传状态
     *
     * @param id          ID
     * @param uploadState 更新后的上传状态
     */
    suspend fun updateTransactionUploadStateById(id: Int, uploadState: UploadState, time: Long)

    /**
     * 更新上传状态
     *
     * @param id          ID
     * @param uploadState 更新后的上传状态
     */
    suspend fun updateTransactionUploadStateById(id: Int, uploadState: UploadState) {
        // Wall-clock epoch milliseconds, so the stored time follows the device clock and can jump
        // if that clock is changed.
        val time = System.currentTimeMillis()
        updateTransactionUploadStateById(id, uploadState, time)
    }

    /**
     * 依据任务ID删除任务信息
     */
    suspend fun deleteTransactionById(id: Int)

    /**
     * 依据任务type删除任务信息
     */
    suspend fun deleteTransactionByType(userId: String, type: Int)

    /**
     * 删除任务信息
     */
    suspend fun deleteTransactions(transaction: List<TransactionEntity>)

    /**
     * The user id comes first and the transaction number second, as in the query. Both are
     * strings, so swapped arguments still compile.
     */
    suspend fun queryByTransactionNo(userId: String, transactionNo: String): TransactionEntity?
}
