/*
 * Runs a foreground service that takes transaction ids from UploadTaskManager one at a time and
 * moves each transaction's stored UploadState through file upload, cloud merge and submit. Startup
 * first obtains the server config, cached in DraraRaSDK.config, and only then takes tasks; the
 * state read from the database decides which step a task resumes at. Uploading goes either through
 * one shared AliyunOSS client or a new BlockUploadTask, whose listeners call back into the
 * internal methods here to record progress, ids and states before control returns to
 * startHandleUploadTasks. Merge info is cached per transaction in mergeMap and rebuilt from the
 * database when absent, and an empty queue stops the service.
 */
package com.drarara.base.upload

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.drarara.base.data.api.upload.MergeInfo
import com.drarara.base.data.repository.CommonRepository
import com.drarara.base.data.repository.TransactionRepository
import com.drarara.base.upload.model.FileInfo
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.entity.TransactionEntity
import com.drarara.data.database.entity.TransactionFileEntity
import com.drarara.data.model.ConfigModel
import com.drarara.data.model.TipModel
import com.drarara.data.type.MergeType
import com.drarara.data.type.UploadState
import com.drarara.base.R
import com.drarara.media.LogTools
import com.weltevo.base.extension.encodeMD5
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileReader

class UploadService : Service() {

    /**
     * Log tag; falls back to the literal name if simpleName is null.
     */
    internal val tag: String = UploadService::class.simpleName ?: "UploadService"

    /**
     * Created on first use; it is attached to the config-loading coroutine in obtainConfig.
     */
    private val coroutineExceptionHandler by lazy(CoroutineExceptionHandlerProvider)

    /**
     * Singleton taken when the service is constructed; onDestroy releases it with destroyInstance,
     * so a later service instance gets whatever getInstance returns then.
     */
    private val uploadTaskManager: UploadTaskManager = UploadTaskManager.getInstance()

    /**
     * Main-dispatcher scope that owns every coroutine launched here; cancelling it in onDestroy
     * stops pending uploads, submits and retries together.
     */
    private val scope = MainScope()

    /**
     * Set in onCreate before the config coroutine is launched, so every later use finds it
     * initialised.
     */
    private lateinit var transactionRepository: TransactionRepository

    private lateinit var commonRepository: CommonRepository

    /**
     * Cache of MergeInfo keyed by transaction id; filled by initUpload and the rebuild paths, and
     * cleared on merge failure, upload error and successful submit.
     */
    private val mergeMap by lazy(MergeMapFactory)

    /**
     * Built on the first OSS upload and then reused for later tasks, so its listeners are
     * registered once.
     */
    private var aliyunOSS: AliyunOSS? = null

    override fun onCreate() {
        super.onCreate()
        // Goes first so startForeground runs before any work is started.
        createNotification()
        transactionRepository = TransactionRepository(applicationContext)
        commonRepository = CommonRepository(applicationContext)
        // The config coroutine is launched only after both repositories exist, since obtainConfig
        // and everything after it use them.
        scope.launch {
            // 获取配置信息
            obtainConfig()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels all pending coroutines, including config retries and the tasksAllFailed loop.
        scope.cancel()
        UploadTaskManager.destroyInstance()
        // Passing true also removes the foreground notification.
        stopForeground(true)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Only started, never bound: no binder is offered.
        return null
    }

    /**
     * 重试次数
     */
    private var configRequestRetryTimes = 0

    /**
     * 创建通知
     */
    private fun createNotification() {
        // On API 26 and later the builder needs a channel id, so the channel is created first;
        // older versions use the channel-less constructor.
        val builder: Notification.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(
                    "drarara_notification_channel_upload",
                    "上传",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
            builder = Notification.Builder(applicationContext, "drarara_notification_channel_upload")
        } else {
            builder = Notification.Builder(applicationContext)
        }
        val notification = builder.setSmallIcon(R.drawable.drarara_ic_notification_upload)
            .setContentTitle("双录前台服务")
            .setContentText("正在上传业务单")
            .setWhen(System.currentTimeMillis())
            .build()
        // Promotes the service to the foreground with this notification so it can keep running
        // while uploads proceed.
        startForeground(111, notification)
    }

    /**
     * 获取服务器配置信息【config】
     */
    private suspend fun obtainConfig() {
        // Returns at once: the work runs in a new coroutine, so the recursive retry below starts
        // another coroutine rather than deepening a stack.
        scope.launch(coroutineExceptionHandler) {
            // 已缓存配置信息，直接开始处理上传任务
            if (DraraRaSDK.config != null) {
                startHandleUploadTasks()
                return@launch
            }
            // Only reached when no config is cached yet.
            val result = commonRepository.config()
            when (result) {
                // 请求成功，获取到配置信息，进行缓存
                is ResponseResult.Success<*> -> {
                    // Cached globally, so later calls, initUpload and updateOSSInfo reuse it
                    // without a new request.
                    DraraRaSDK.config = result.data as ConfigModel?
                    // 获取到配置信息，开始处理上传任务
                    startHandleUploadTasks()
                }
                // 请求失败
                is ResponseResult.Error -> {
                    ToastUtils.showShort("获取服务器配置信息失败")
                    // The count is checked before it is incremented, so a failure with counts 0 to
                    // 4 retries: the first request plus five retries makes six attempts before
                    // tasksAllFailed.
                    if (configRequestRetryTimes >= 5) {
                        // 重试次数用尽，所有任务置为失败
                        tasksAllFailed()
                    } else {
                        // Waits five seconds between attempts.
                        delay(5000L)
                        configRequestRetryTimes += 1
                        obtainConfig()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 开始处理上传任务
     */
    private fun startHandleUploadTasks() {
        // Each finished, failed or skipped task ends by calling back here, which forms the loop; a
        // null task means the queue is empty and the service stops itself.
        val task = uploadTaskManager.getTask()
        if (task == null) {
            stopSelf()
        } else {
            scope.launch {
                queryTransaction(task)
            }
        }
    }

    /**
     * Resumes a task from its stored state, so a transaction interrupted earlier continues at the
     * right step instead of restarting.
     */
    private suspend fun queryTransaction(transactionId: Int) {
        scope.launch(Dispatchers.IO) {
            // Loads the transaction together with its files in one query.
            val transaction = transactionRepository.database.transactionDao().queryTransactionAndFileById(transactionId)
            transaction?.let { data ->
                when (data.transaction.uploadState) {
                    // 等待文件上传状态，初始化上传
                    UploadState.UPLOAD_WAITING -> {
                        // 当前事务没有文件信息
                        if (data.files.isEmpty()) {
                            // A waiting transaction with no files is marked NOT_RECORD and dropped
                            // from the queue.
                            changeTransactionUploadState(transactionId, UploadState.NOT_RECORD)
                            uploadTaskManager.removeTask(transactionId)
                            startHandleUploadTasks()
                        }
                        // 开始文件上传
                        else {
                            // Marked UPLOADING before the upload begins; progress callbacks keep
                            // writing the same state.
                            changeTransactionUploadState(transactionId, UploadState.UPLOADING)
                            initUpload(transactionId)
                        }
                    }
                    // 等待云端合成状态，开始更新 OSS 信息
                    UploadState.MERGE_WAITING -> {
                        // For OSS uploads the file already sits in storage, so only the CMS info
                        // is sent; otherwise the block upload is started again.
                        changeTransactionUploadState(transactionId, UploadState.MERGING)
                        if (DraraRaSDK.getSettings().supportOSSUpload) {
                            // If getFileInfo returns null, neither updateOSSInfo nor the next task
                            // is started on this path.
                            val fileInfo = getFileInfo(transactionId)
                            fileInfo?.let {
                                updateOSSInfo(it)
                            }
                        }
                        else {
                            initUpload(transactionId)
                        }
                    }
                    // 等待事务提交状态，提交事务
                    UploadState.SUBMIT_WAITING -> {
                        // Merge already succeeded, so only the submit step is repeated.
                        submitTransaction(transactionId)
                    }
                    else -> {
                        // Any other state has nothing to resume; the task is dropped and the next
                        // one taken.
                        uploadTaskManager.removeTask(transactionId)
                        startHandleUploadTasks()
                    }
                }
            } ?: let {
                // A transaction id with no row is dropped the same way.
                uploadTaskManager.removeTask(transactionId)
                startHandleUploadTasks()
            }
        }
    }

    /**
     * 初始化上传
     */
    private fun initUpload(transactionId: Int) {
        scope.launch(Dispatchers.IO) {
            // Stops without further work if the transaction or its files are missing.
            val fileInfo = getFileInfo(transactionId) ?: return@launch
            // Cached so updateOSSInfo and submitTransaction can use it without rebuilding.
            mergeMap[transactionId] = fileInfo.mergeInfo
            DraraRaSDK.config?.let {
                startUpload(it, fileInfo)
            } ?: let {
                // With no cached config, the config is fetched again; obtainConfig then restarts
                // task handling from the queue.
                obtainConfig()
            }
        }
    }

    /**
     * 开始上传
     */
    private fun startUpload(config: ConfigModel, fileInfo: FileInfo) {
        // Logs which upload path is chosen.
        LogTools.d(tag, "upload is OSS = ${DraraRaSDK.getSettings().supportOSSUpload}")
        if (DraraRaSDK.getSettings().supportOSSUpload) {
            if (aliyunOSS == null) {
                // Listener wrappers hold this service so callbacks reach updateUploadProgress,
                // updateMergeInfo and uploadError.
                aliyunOSS = AliyunOSS(applicationContext).apply {
                    registerListener {
                        onProgress(AliyunProgressListener(this@UploadService))
                        onMerge(AliyunMergeListener(this@UploadService))
                        onError(AliyunErrorListener(this@UploadService))
                    }
                }
            }
            // The shared client is reused for every OSS upload.
            aliyunOSS?.upload(fileInfo)
        } else {
            // The block path creates a new task per file, carrying the current config.
            BlockUploadTask(
                applicationContext,
                config,
                fileInfo
            ).apply {
                registerListener {
                    // The uploadId reported by the task is written back through updateUploadId so
                    // a later upload can reuse it.
                    updateUploadId(BlockUploadIdListener(this@UploadService))
                    onProgress(BlockProgressListener(this@UploadService))
                    onMerge(BlockMergeListener(this@UploadService))
                    onError(BlockErrorListener(this@UploadService))
                    // The refreshed token is kept in the config, so later tasks start with it.
                    updateCmsToken { _, cmsToken ->
                        DraraRaSDK.config = DraraRaSDK.config?.copy(cmsToken = cmsToken)
                    }
                }
            }.startUpload()
        }
    }

    /**
     * 获取上传文件对象
     */
    private suspend fun getFileInfo(transactionId: Int): FileInfo? {
        // Builds the upload description from the database on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val transaction = transactionRepository.database.transactionDao().queryTransactionById(transactionId)
            // Only the first file of the transaction is uploaded; any further files are ignored
            // here.
            val files = transactionRepository.database.transactionFileDao().queryTransactionFileByTransactionId(transactionId)
            // 事务或文件信息不存在时不进行处理
            if (transaction == null || files.isEmpty()) {
                // Either a missing transaction or an empty file list yields null.
                return@withContext null
            }
            // 获取文件信息
            val fileInfo = files.first()
            // 获取合成文件对象
            val mergeInfo = createMergeInfo(transaction, fileInfo)
            // The MD5 is read from the file content and lowercased; the size comes from
            // File.length, which is 0 for a file that does not exist.
            FileInfo(
                transaction.id,
                fileInfo.id,
                fileInfo.path,
                File(fileInfo.path).encodeMD5.lowercase(),
                fileInfo.fileType,
                File(fileInfo.path).length(),
                fileInfo.uploadId.toString(),
                mergeInfo
            )
        }
    }

    /**
     * 创建合并信息
     */
    private suspend fun createMergeInfo(
        transaction: TransactionEntity,
        transactionFileDb: TransactionFileEntity
    ): MergeInfo {
        // Runs MergeInfoCreator on the IO dispatcher in the service scope and suspends until it
        // returns, so callers receive a finished MergeInfo.
        val create = scope.async(Dispatchers.IO) {
            MergeInfoCreator(transactionFileDb, transaction, this@UploadService).invoke(this)
        }
        return create.await()
    }

    /**
     * 更新合并信息
     */
    internal fun updateMergeInfo(id: Int, mergeType: MergeType) {
        // Called by the merge listeners and by updateOSSInfo; SUCCESS continues to submit, FAILED
        // ends the task, and other values do nothing.
        scope.launch(Dispatchers.IO) {
            when (mergeType) {
                // 合成成功，提交事务
                MergeType.SUCCESS -> {
                    // SUBMIT_WAITING is stored first, so an interrupted submit resumes from
                    // queryTransaction's SUBMIT_WAITING branch.
                    changeTransactionUploadState(id, UploadState.SUBMIT_WAITING)
                    submitTransaction(id)
                }
                // 合成失败，处理下一个任务
                MergeType.FAILED -> {
                    changeTransactionUploadState(id, UploadState.MERGE_FAILED)
                    // Cached merge info is dropped so a later attempt rebuilds it.
                    mergeMap.remove(id)
                    startHandleUploadTasks()
                }
                else -> {}
            }
        }
    }

    /**
     * 更新 CMS OSS 信息
     */
    internal fun updateOSSInfo(fileInfo: FileInfo) {
        // Sends the OSS object location plus merge info to the CMS, then reports the result
        // through updateMergeInfo.
        scope.launch(Dispatchers.IO) {
            // 尝试从缓存中获取合并对象
            val mergeInfo = mergeMap[fileInfo.transactionId] ?: run {
                // 获取不到合并对象，重新进行初始化
                val transaction =
                    transactionRepository.database.transactionDao().queryTransactionById(fileInfo.transactionId)
                        ?: return@launch
                // Rebuilding uses the first file, matching getFileInfo.
                val files =
                    transactionRepository.database.transactionFileDao()
                        .queryTransactionFileByTransactionId(fileInfo.transactionId)
                createMergeInfo(transaction, files.first()).apply {
                    // 缓存合并对象
                    mergeMap[fileInfo.transactionId] = this
                }
            }
            DraraRaSDK.config?.let { config ->
                val ossInfo = config.cmsConfig
                // The URL joins the CMS address, bucket and file id, e.g. ipAddr A, videoBucket B,
                // id 7 gives "A/api/object/exclude/B/7".
                val ossUrl = "${ossInfo.ipAddr}/api/object/exclude/${ossInfo.videoBucket}/${fileInfo.id}"
                val result = transactionRepository.updateOSSInfo(ossUrl, mergeInfo)
                when (result) {
                    // 请求成功，更新合成状态
                    is ResponseResult.Success<*> -> {
                        updateMergeInfo(fileInfo.transactionId, MergeType.SUCCESS)
                    }
                    // 请求失败
                    is ResponseResult.Error -> {
                        ToastUtils.showShort("提交文件信息到 CMS 失败[${result.message}]")
                        updateMergeInfo(fileInfo.transactionId, MergeType.FAILED)
                    }
                    else -> {}
                }
            } ?: let {
                // Without a config the merge is marked failed, which also moves on to the next
                // task.
                updateMergeInfo(fileInfo.transactionId, MergeType.FAILED)
                ToastUtils.showShort("获取配置信息失败，请重试！")
            }
        }
    }

    /**
     * 提交事务
     */
    internal fun submitTransaction(id: Int) {
        // Marks the transaction SUBMITTING, submits its merge info, records the result, then moves
        // on.
        scope.launch(Dispatchers.IO) {
            // 标记为提交中
            val submitState = async {
                changeTransactionUploadState(id, UploadState.SUBMITTING)
            }
            submitState.await()
            // 尝试从缓存中获取合并对象
            val mergeInfo = mergeMap[id] ?: run {
                // 获取不到合并对象，重新进行初始化
                val transaction =
                    transactionRepository.database.transactionDao().queryTransactionById(id)
                        ?: return@launch
                val files =
                    transactionRepository.database.transactionFileDao()
                        .queryTransactionFileByTransactionId(id)
                createMergeInfo(transaction, files.first()).apply {
                    // 缓存合并对象
                    mergeMap[id] = this
                }
            }
            // Both outcomes fall through to startHandleUploadTasks below.
            val result = transactionRepository.submit(mergeInfo)
            when (result) {
                // 提交成功
                is ResponseResult.Success<*> -> {
                    submitSucceeded(id)
                    LogTools.i(tag, "提交成功：transactionId = $id")

                }
                // 请求失败
                is ResponseResult.Error -> {
                    // submitFailed launches its own coroutine and is not awaited, so its state
                    // write may finish after the next task has started.
                    submitFailed(id, result.message)
                    LogTools.i(tag, "提交失败：transactionId = $id, message = ${result.message}")
                }
                else -> {

                }
            }
            // Reached for success, error and any other result, so the queue always advances after
            // a submit.
            startHandleUploadTasks()
        }
    }

    /**
     * 提交成功
     */
    private suspend fun submitSucceeded(transactionId: Int) {
        // The IO write completes before the cache entry is removed and the toast shown, so the
        // toast appears only after SUCCEEDED is stored.
        withContext(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                changeTransactionUploadState(transactionId, UploadState.SUCCEEDED)
            }
            mergeMap.remove(transactionId)
            ToastUtils.showShort("上传成功")
        }
    }

    /**
     * 提交失败
     */
    private fun submitFailed(transactionId: Int, message: String?) {
        scope.launch(Dispatchers.Main) {
            // A null or blank message is shown as "网络错误"; e.g. message "" hits ifBlank and gives
            // that text.
            ToastUtils.showShort("提交失败[${message?.ifBlank { "网络错误" } ?: "网络错误"}]")
            // The DAO call runs on the Main dispatcher of this launch.
            changeTransactionUploadState(transactionId, UploadState.SUBMIT_FAILED)
        }
    }

    /**
     * 修改事务上传状态
     */
    internal suspend fun changeTransactionUploadState(transactionId: Int, uploadState: UploadState) {
        // Runs on whatever dispatcher the caller uses; every state transition in this service goes
        // through here.
        transactionRepository.database.transactionDao().updateTransactionUploadStateById(transactionId, uploadState)
    }

    /**
     * 将剩余任务全部置为失败
     */
    private suspend fun tasksAllFailed() {
        // Fails the queue one task per coroutine: take a task, map its in-progress state to the
        // matching failed state, remove it, and recurse.
        scope.launch(Dispatchers.IO) {
            val transactionId = uploadTaskManager.getTask() ?: run {
                // Once the queue is empty, waits five seconds and then stops the service.
                delay(5000L)
                stopSelf()
                return@launch
            }
            // States outside the three groups, or a missing row, are left unchanged, but the task
            // is still removed.
            transactionRepository.database.transactionDao().queryTransactionById(transactionId)?.uploadState?.let {
                when (it) {
                    UploadState.UPLOAD_WAITING, UploadState.UPLOADING -> {
                        changeTransactionUploadState(transactionId, UploadState.UPLOAD_FAILED)
                    }
                    UploadState.SUBMIT_WAITING, UploadState.SUBMITTING -> {
                        changeTransactionUploadState(transactionId, UploadState.SUBMIT_FAILED)
                    }
                    UploadState.MERGE_WAITING, UploadState.MERGING -> {
                        changeTransactionUploadState(transactionId, UploadState.MERGE_FAILED)
                    }
                    else -> {

                    }
                }
            }
            // Each failed task leaves the queue, so the next call takes the next one.
            uploadTaskManager.removeTask(transactionId)
            tasksAllFailed()
        }
    }

    /**
     * 更新上传文件的 uploadId
     */
    internal fun updateUploadId(transactionFileId: String, uploadId: String) {
        // Stores the id reported by the block upload for this file.
        scope.launch(Dispatchers.IO) {
            transactionRepository.database.transactionFileDao().updateUploadIdById(transactionFileId, uploadId)
        }
    }

    /**
     * 更新上传文件进度
     */
    internal fun updateUploadProgress(transactionFileId: String, transactionId: Int, uploadProgress: Float) {
        // Each progress report also writes UPLOADING, so the transaction stays in that state while
        // bytes arrive.
        scope.launch(Dispatchers.IO) {
            transactionRepository.database.transactionFileDao().updateUploadedProgressById(transactionFileId, uploadProgress)
            changeTransactionUploadState(transactionId, UploadState.UPLOADING)
        }
    }

    /**
     * Records the progress reached, marks the upload failed, drops cached merge info, shows the
     * message on the main thread and moves to the next task.
     */
    internal fun uploadError(transactionFileId: String, transactionId: Int, uploadProgress: Float, message: String) {
        scope.launch(Dispatchers.IO) {
            transactionRepository.database.transactionFileDao()
                .updateUploadedProgressById(transactionFileId, uploadProgress)
            changeTransactionUploadState(transactionId, UploadState.UPLOAD_FAILED)
            mergeMap.remove(transactionId)
            launch(Dispatchers.Main) {
                ToastUtils.showShort(message)
            }
            // Called without waiting for the toast coroutine, so the next task may start before
            // the message is shown.
            startHandleUploadTasks()
        }
    }

    /**
     * 读取本地缓存的 Tips 文件并转换为结果信息
     */
    internal fun readTips(path: String): String {
        // Parses a JSON array of TipModel; use closes the reader even if parsing throws.
        val reader = FileReader(path)
        val sourceTipsList = reader.use {
            Gson().fromJson<ArrayList<TipModel>>(reader, object :
                com.google.gson.reflect.TypeToken<ArrayList<TipModel>>() {}.type)
        }
        val resultList = arrayListOf<Any>()
        // Each template may expand into several result models, and all are flattened into one
        // list, e.g. two tips giving 3 and 2 models produce a five-element array.
        sourceTipsList.forEach { template ->
            resultList.addAll(template.toResultModel())
        }
        // An empty input array yields "[]".
        return Gson().toJson(resultList)
    }

    /**
     * Reads the stored tips with their second-level tips for the transaction and converts each
     * through template and model into its source form before serialising.
     */
    internal suspend fun obtainOriginalTipsString(transactionId: Int): String {
        val replaceTipsList = arrayListOf<Any>()
        // Runs on the caller's dispatcher, as the DAO call is made directly.
        val originalTipList = transactionRepository.database.tipDao().queryTipAndSecondTips(transactionId)
            .map { model -> model.toTemplate().toModel().toSourceModel() }
        replaceTipsList.addAll(originalTipList)
        return Gson().toJson(replaceTipsList)
    }
}
