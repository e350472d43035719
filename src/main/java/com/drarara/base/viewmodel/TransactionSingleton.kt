package com.drarara.base.viewmodel

import android.content.Context
import android.content.Intent
import com.drarara.base.upload.UploadService
import com.drarara.base.upload.UploadTaskManager
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.drarara.data.database.entity.TransactionAndFileEntity
import com.drarara.data.type.UploadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/*
 * 流水重置相关的单例
 */
object TransactionSingleton {

    /**
     * Assigned only in resetTransactionState, but deleteTransaction, uploadTransaction and the
     * private helpers all read it, so resetWhenLaunch must have run before any of them or the
     * lateinit access throws.
     */
    private lateinit var database: AppDatabase

    /**
     * Set by the first resetWhenLaunch call; it is never cleared, so the launch reset happens at
     * most once per process.
     */
    private val hasReset = AtomicBoolean(false)

    /**
     * 将上传任务添加到本地并开始上传服务
     */
    private fun Context.addUploadTask(transactionId: Int) {
        // Registers the transaction id with the shared task manager and then starts UploadService;
        // readyAddTask has already stored the new state by the time this runs.
        UploadTaskManager.getInstance().addTask(transactionId)
        startService(Intent(this, UploadService::class.java))
    }

    /**
     * 添加上传任务前的准备工作
     * 数据库更新状态 + addUploadTask
     */
    private suspend fun readyAddTask(
        updateState: UploadState,
        context: Context,
        transactionId: Int
    ) {
        // The state write runs on IO and completes before the task is added, so a queued task's
        // row already shows the waiting state given here.
        withContext(Dispatchers.IO) {
            updateTransactionUploadState(transactionId, updateState)
        }
        context.addUploadTask(transactionId)
    }

    /**
     * 重置流水的上传状态
     */
    private suspend fun resetTransactionState(context: Context) {
        database = AppDatabase.getInstance(context)
        val allTransactionAndFile =
            database.transactionDao().queryNotUploadList(DraraRaSDK.userId)
        // Each not-uploaded transaction of the current user is handled by its stored state. Upload
        // or submit states that were waiting or in progress become failed and are not requeued
        // here, for example UPLOADING ends as UPLOAD_FAILED with no task added. Merge states are
        // queued again, succeeded rows are deleted, and any other state is left unchanged.
        allTransactionAndFile.forEach { transactionAndFile ->
            val transactionId = transactionAndFile.transaction.id
            when (transactionAndFile.transaction.uploadState) {
                UploadState.UPLOAD_WAITING, UploadState.UPLOADING -> {
                    updateTransactionUploadState(transactionId, UploadState.UPLOAD_FAILED)
                }

                UploadState.SUBMIT_WAITING, UploadState.SUBMITTING -> {
                    updateTransactionUploadState(transactionId, UploadState.SUBMIT_FAILED)
                }

                // Both states are queued again directly as MERGE_WAITING, whatever state was
                // loaded before this update.
                UploadState.MERGE_WAITING, UploadState.MERGING -> {
                    updateTransactionUploadState(transactionId, UploadState.MERGE_FAILED)
                    readyAddTask(UploadState.MERGE_WAITING, context, transactionId)
                }

                UploadState.SUCCEEDED -> {
                    deleteTransaction(transactionId)
                }

                else -> {}
            }
        }
    }

    /**
     * There is no dispatcher switch here because both callers already run it inside
     * withContext(Dispatchers.IO).
     */
    private suspend fun updateTransactionUploadState(
        transactionId: Int,
        updateState: UploadState
    ) {
        database.transactionDao()
            .updateTransactionUploadStateById(
                transactionId,
                updateState
            )
    }

    /**
     * The file rows are read first to get the paths on disk, and only then are the rows deleted,
     * followed by the tips and finally the transaction row itself.
     */
    suspend fun deleteTransaction(transactionId: Int) {
        withContext(Dispatchers.IO) {
            //删除对应的流水文件以及Files
            database.transactionFileDao()
                .queryTransactionFileByTransactionId(transactionId).forEach {
                    // File.delete returns false instead of throwing when a path is missing, so an
                    // absent file does not stop the row deletions.
                    File(it.tipsPath).delete()
                    File(it.path).delete()
                }
            database.transactionFileDao()
                .deleteTransactionFilesByTransactionId(transactionId)

            //删除对应的TipAndSecondTip
            database.tipDao().deleteTipAndSecondTipByTransactionId(transactionId)

            //删除流水
            database.transactionDao().deleteTransactionById(transactionId)
        }
    }

    /**
     * 再次上传需要进行的步骤：
     * 1、根据流水ID修改上传状态
     * 2、触发上传动作UploadTaskManager
     */
    suspend fun uploadTransaction(context: Context, transactionAndFile: TransactionAndFileEntity) {
        val transactionId = transactionAndFile.transaction.id
        // Each stage is sent back to its own waiting state. For example, SUBMIT_FAILED is requeued
        // as SUBMIT_WAITING, and NOT_UPLOAD is requeued as UPLOAD_WAITING.
        when (transactionAndFile.transaction.uploadState) {
            UploadState.UPLOAD_WAITING,
            UploadState.UPLOADING,
            UploadState.SUBMITTING,
            UploadState.NOT_RECORD,
            UploadState.MERGING -> {
                //这些状态是不能再次执行上传逻辑的
            }

            UploadState.SUBMIT_WAITING,
            UploadState.SUBMIT_FAILED -> {
                readyAddTask(UploadState.SUBMIT_WAITING, context, transactionId)
            }

            UploadState.MERGE_FAILED,
            UploadState.MERGE_WAITING -> {
                readyAddTask(UploadState.MERGE_WAITING, context, transactionId)
            }

            UploadState.NOT_UPLOAD,
            UploadState.UPLOAD_FAILED -> {
                readyAddTask(UploadState.UPLOAD_WAITING, context, transactionId)
            }

            // A succeeded transaction is not uploaded again; its files and rows are removed
            // instead.
            UploadState.SUCCEEDED -> {
                deleteTransaction(transactionId)
            }

            else -> {}
        }
    }

    /**
     * 初始化的时候需要进行重置上传状态的动作
     */
    suspend fun resetWhenLaunch(context: Context) {
        withContext(Dispatchers.IO) {
            // Only the first call resets the states; later calls return without touching the
            // database.
            if (hasReset.get()) return@withContext
            hasReset.set(true)
            resetTransactionState(context)
        }
    }
}
