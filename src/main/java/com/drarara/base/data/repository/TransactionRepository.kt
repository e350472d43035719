/*
 * Keeps the signed-in user's transactions and their AI tips in the local database in step with the
 * remote data source. obtainTransactionList fetches four server lists and runs each through
 * handleTransaction, which reuses local ids and clears stale files and tips. It then inserts the
 * merged rows and removes local rows that filterDeletableData finds missing from the server.
 * obtainTips replaces a transaction's stored tips and second-level tips with the server's. The
 * remaining calls only forward to the data source on the IO dispatcher.
 */
package com.drarara.base.data.repository

import android.content.Context
import com.drarara.base.data.api.transaction.TipsInfo
import com.drarara.base.data.api.upload.MergeInfo
import com.drarara.base.data.datasource.TransactionDataSource
import com.drarara.base.data.model.RemoteModel
import com.drarara.base.data.model.TransactionCategoryList
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.drarara.data.database.entity.SecondTipEntity
import com.drarara.data.database.entity.TipEntity
import com.drarara.data.database.entity.TransactionEntity
import com.drarara.data.model.SecondTipModel
import com.drarara.data.model.TipModel
import com.drarara.data.model.Transaction
import com.drarara.data.type.TransactionType
import com.drarara.data.type.UploadState
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class TransactionRepository(private val context: Context) {

    /**
     * Read once when the repository is built, so every later query and every new entity uses this
     * id, even if the user changes afterwards.
     */
    private val userId = DraraRaSDK.getUserId()

    val database: AppDatabase by lazy {
        AppDatabase.getInstance(context)
    }

    private val dataSource: TransactionDataSource by lazy {
        TransactionDataSource(context)
    }

    /**
     * File records are read first because their rows hold the paths. Only after each tips file and
     * data file is removed are the rows themselves deleted. File.delete returns false rather than
     * throwing for a missing file, so absent files do not stop the database cleanup.
     */
    private suspend fun deleteFileAndTips(id: Int) {
        val files = database.transactionFileDao().queryTransactionFileByTransactionId(id)
        files.forEach {
            File(it.tipsPath).delete()
            File(it.path).delete()
        }
        database.transactionFileDao().deleteTransactionFilesByTransactionId(id)
        database.tipDao().deleteTipAndSecondTipByTransactionId(id)
    }

    /**
     * Returns the local entities whose transactionNo appears nowhere in the server list, found by
     * a linear search per item. For example, local A and B against server B gives [A]; an empty
     * server list marks every local entity for deletion.
     */
    private fun filterDeletableData(
        list: List<TransactionEntity>,
        serverList: List<Transaction>,
    ): List<TransactionEntity> {
        val deletableList = arrayListOf<TransactionEntity>()
        for (deletable in list) {
            // 先查找是否存在相同的业务号
            val find = serverList.find {
                it.transactionNo == deletable.transactionNo
            }
            // 没有相同的吗，标记该项数据删除
            // 有相同的数据，不删除
            if (find == null) {
                deletableList.add(deletable)
            }
        }
        return deletableList
    }

    /**
     * Only appends to insertedList and leaves the insert to the caller. A server transaction with
     * no local row becomes a new entity. An existing row keeps its database id, so the later
     * insert lands on that row.
     */
    private suspend fun handleTransaction(
        insertedList: ArrayList<TransactionEntity>,
        originList: List<Transaction>,
    ) {
        originList.forEach { transaction ->
            val entity = database.transactionDao()
                .queryByTransactionNo(userId, transaction.transactionNo)
            if (entity == null) {
                insertedList.add(transaction.toEntity(userId = userId))
            } else {
                when (transaction) {
                    is Transaction.Todo -> {
                        if (entity.transactionType == TransactionType.TODO) {
                            insertedList.add(
                                transaction.toEntity(userId = userId)
                                    .copy(
                                        id = entity.id,
                                        uploadState = entity.uploadState ?: UploadState.NOT_RECORD
                                    )
                            )
                        } else {
                            // The local row had another type, such as Rebut, so its collected
                            // files and tips no longer apply. They are wiped and the row is
                            // rebuilt under the same id.
                            deleteFileAndTips(entity.id)
                            insertedList.add(transaction.toEntity(entity.id, userId))
                        }
                    }

                    is Transaction.Rebut -> {
                        if (entity.transactionType == TransactionType.REBUT) {
                            insertedList.add(
                                transaction.toEntity(userId = userId)
                                    .copy(id = entity.id, uploadState = entity.uploadState)
                            )
                        } else {
                            deleteFileAndTips(entity.id)
                            insertedList.add(transaction.toEntity(entity.id, userId))
                        }
                    }

                    is Transaction.Uploaded -> {
                        // For an uploaded transaction, local files and tips are discarded whatever
                        // the stored type was.
                        deleteFileAndTips(entity.id)
                        insertedList.add(transaction.toEntity(entity.id, userId))
                    }
                }
            }
        }
    }

    /**
     * 权限校验
     */
    suspend fun checkPermission(city: String, isRemoteRecord: Boolean): ResponseResult<RemoteModel> =
        withContext(Dispatchers.IO) {
            // Pure pass-through to the data source, moved onto the IO dispatcher.
            dataSource.checkPermission(city, isRemoteRecord)
        }

    /**
     * 获取ai分析流程提示
     */
    suspend fun obtainTips(transactionId: Int, data: String): ResponseResult<ArrayList<TipModel>> =
        withContext(Dispatchers.IO) {
            // On failure the database is left untouched and the result is returned as it came.
            val result = dataSource.obtainTips(TipsInfo(data))
            when (result) {
                is ResponseResult.Success -> {
                    // 插入 tip。先删除
                    val tipDao = database.tipDao()
                    val tips = arrayListOf<TipEntity>()
                    val secondTips = arrayListOf<SecondTipEntity>()
                    // All existing tips for the transaction and their second-level tips are
                    // gathered and deleted before the new set is written, so repeated calls do not
                    // pile up duplicates.
                    val deleteTips = tipDao.queryTipAndSecondTips(transactionId)
                    // 删除 tip 数据
                    deleteTips.forEach {
                        tips.add(it.tip)
                    }
                    tipDao.deleteTips(tips)
                    // 删除二级 tip
                    deleteTips.forEach {
                        secondTips.addAll(it.secondTips)
                    }
                    tipDao.deleteSecondTips(secondTips)
                    // 插入数据
                    val insertedTips = arrayListOf<TipEntity>()
                    // The list index is stored as each tip's position, which keeps the server's
                    // order.
                    result.data.forEachIndexed { index: Int, tipModel: TipModel ->
                        insertedTips.add(tipModel.toEntity(transactionId, index))
                    }
                    tipDao.insertTips(insertedTips)
                    // 插入二级 tip
                    val queryTips = tipDao.queryTips(transactionId)
                    val insertedSecondTips = arrayListOf<SecondTipEntity>()
                    result.data.forEachIndexed { tipIndex: Int, tipModel: TipModel ->
                        tipModel.tipsList.forEachIndexed { index: Int, secondTip: SecondTipModel ->
                            insertedSecondTips.add(secondTip.toEntity(queryTips[tipIndex].id, index))
                        }
                    }
                    tipDao.insertSecondTips(insertedSecondTips)
                }

                else -> {}
            }
            result
        }

    /**
     * 获取业务列表
     */
    suspend fun obtainTransactionList(): ResponseResult<TransactionCategoryList> =
        withContext(Dispatchers.IO) {
            // On anything but success, local data is left unchanged.
            val result = dataSource.obtainTransactionList()
            when (result) {
                is ResponseResult.Success -> {
                    val data = result.data
                    val dao = database.transactionDao()
                    // 插入数据
                    val insertedList = arrayListOf<TransactionEntity>()
                    handleTransaction(insertedList, data.todoList)
                    handleTransaction(insertedList, data.rebutList)
                    handleTransaction(insertedList, data.uploadedList)
                    handleTransaction(insertedList, data.finishedList)
                    // All merged rows are written before any deletion, so rows just updated are
                    // checked against the server lists afterwards.
                    dao.insertTransactions(insertedList)

                    // 删除数据库中的不存在数据
                    val deletableList = arrayListOf<TransactionEntity>()
                    deletableList.addAll(filterDeletableData(dao.queryToDoList(userId), data.todoList))
                    deletableList.addAll(
                        filterDeletableData(
                            dao.queryRebutList(userId),
                            data.rebutList
                        )
                    )

                    // Local uploaded rows are matched against uploaded and finished server items
                    // together, so a transaction that moved from uploaded to finished is not
                    // deleted.
                    val uploadedList = dao.queryUploadedList(userId)
                    val serverUploadedList = arrayListOf<Transaction>()
                    serverUploadedList.addAll(data.uploadedList)
                    serverUploadedList.addAll(data.finishedList)
                    deletableList.addAll(
                        filterDeletableData(
                            uploadedList,
                            serverUploadedList
                        )
                    )
                    dao.deleteTransactions(deletableList)
                }

                else -> {}
            }
            result
        }

    /**
     * 数据采集完成提交
     */
    suspend fun submit(info: MergeInfo): ResponseResult<String> = withContext(Dispatchers.IO) {
        dataSource.submit(info)
    }

    /**
     * 更新OSS路径信息
     */
    suspend fun updateOSSInfo(
        url: String,
        info: MergeInfo
    ): ResponseResult<Unit> = withContext(Dispatchers.IO) {
        dataSource.updateOSSInfo(url, info)
    }

    /**
     * Unlike the private overload that takes an id, this one only asks the remote data source to
     * delete by transaction number; local files, tips and rows stay as they are.
     */
    suspend fun deleteFileAndTips(transactionNo: String): ResponseResult<String> =
        withContext(Dispatchers.IO) {
            dataSource.delete(transactionNo)
        }
}
