/*
 * Uploads one local file to a CMS storage bucket in blocks, then asks the server to merge them,
 * and reports progress, merge states, errors and new credentials to a registered ListenerBuilder.
 * startUpload starts a chain of nested suspend calls: an upload ID is reused or requested, the
 * server's block-state string picks the pending block indexes, each block is uploaded, and the
 * state is queried again until the blocks are complete and a merge is requested and polled.
 * blockStateIndex holds the pending indexes shared by all steps and drives progress, while
 * tokenRound marks which batch is current after a token refresh. A 401 from any server call except
 * the token query fetches a new token and restarts from the block state; 404 on the state query
 * and 902 on merge calls request a new upload ID. Callbacks reach only a listener registered
 * before they fire, since each first checks that the lateinit listener is initialized.
 */
package com.drarara.base.upload

import android.content.Context
import com.drarara.base.data.repository.CommonRepository
import com.drarara.base.data.repository.UploadRepository
import com.drarara.base.upload.model.FileInfo
import com.drarara.data.model.ConfigModel
import com.drarara.data.type.FileType
import com.drarara.data.type.MergeType
import com.weltevo.base.extension.getBlockFile
import com.weltevo.base.extension.getEncodeMD5
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * 分块上传任务
 */
class BlockUploadTask(context: Context, config: ConfigModel, fileInfo: FileInfo) {
    private val context = context
    private var config = config
    private val fileInfo = fileInfo
    /**
     * Only startUpload launches in this scope, and the only cancel is on a block-state error with
     * no listener registered.
     */
    private val scope = MainScope()
    private lateinit var listener: ListenerBuilder
    private val uploadFile = File(fileInfo.path)
    /**
     * Both values are fixed at construction, and blockCount must match the server's count and
     * state length or obtainBlockStateInfo throws.
     */
    private val blockSize = FileUtils.getFileBlockSize(uploadFile.length())
    private val blockCount = FileUtils.getBlockCount(fileInfo.path)
    /**
     * An empty value or the literal string "null" makes blocksStateByUploadId request a new upload
     * ID.
     */
    private var uploadId = fileInfo.uploadId
    private var cmsToken = config.cmsToken
    /**
     * Counts successful token refreshes so that a batch started under an older token stops before
     * its next block.
     */
    private var tokenRound = 0
    /**
     * Written as a when expression without else, so it compiles only if these three cases cover
     * every FileType.
     */
    private val bucket = when (fileInfo.type) {
        FileType.VIDEO -> config.cmsConfig.videoBucket
        FileType.PHOTO -> config.cmsConfig.photoBucket
        FileType.PDF -> config.cmsConfig.pdfBucket
    }
    /**
     * Pending block indexes: filled from the server state or with every index, shrunk by each
     * successful block, and read by uploadProgress, so 10 blocks with 3 pending give progress 0.7.
     */
    private val blockStateIndex: ArrayList<Int> by lazy { arrayListOf() }
    /** Blocks still to send when a batch last failed; -1 before any failure. */
    private var failedBlocks = -1
    private val uploadRepository = UploadRepository(config.cmsConfig.ipAddr)

    /**
     * 批量上传分片文件
     */
    private suspend fun batchUploadBlockFile() {
        try {
            val list = arrayListOf<Int>().apply {
                addAll(blockStateIndex)
            }
            // Iterates a copy because uploadBlockFile removes each finished index from
            // blockStateIndex while the flow is still running. The first block that throws ends
            // the batch, and catch asks the server for the block state again, which restarts
            // uploading of every block still marked '0'; a batch that fails again before any block
            // is sent ends the upload with the error.
            val round = tokenRound
            list.asFlow().flowOn(Dispatchers.IO).onEach { index ->
                // After a token refresh the upload went on from the server's block state; this
                // older round stops sending.
                if (round == tokenRound) uploadBlockFile(index)
            }.onCompletion { cause ->
                // Every block is sent: the server's state now says complete, which leads to merge.
                if (cause == null && round == tokenRound) obtainBlockStateInfo()
            }.catch {
                // 过滤掉个别分片上传异常
                if (blockStateIndex.size == failedBlocks) throw it
                // Example: 5 pending blocks fail and record 5; the retry sends 2 and fails with 3
                // pending, which differs from 5, so it retries again rather than stopping.
                failedBlocks = blockStateIndex.size
                obtainBlockStateInfo()
            }.collect {

            }
        } catch (e: Exception) {
            // Errors that end the batch, including the count check in obtainBlockStateInfo, land
            // here and report the progress reached.
            if (this::listener.isInitialized) {
                listener.onErrorAction?.invoke(fileInfo, uploadProgress(), e.message ?: "发生异常，终止上传")
            }
        }
    }

    /**
     * 根据UploadId查询分片状态
     */
    private suspend fun blocksStateByUploadId() {
        // 如果传入的UploadId为空，则使用网络获取
        if (uploadId.isNotEmpty() && "null" != uploadId) {
            obtainBlockStateInfo()
        } else {
            // 获取UploadId
            obtainUploadId()
        }
    }

    /**
     * 合并分片文件
     */
    private suspend fun mergeBlockFile() {
        // Requests the merge, passing the encrypt flag and the file's mergeInfo through unchanged.
        val response = uploadRepository.mergeBlockFile(cmsToken, bucket, fileInfo.id, uploadId, config.encrypt, fileInfo.mergeInfo)
        when (response) {
            is ResponseResult.Success -> {
                obtainMergeResult()
            }

            is ResponseResult.Error -> {
                when (response.code) {
                    // The refreshed token leads back to the block-state query, which sees the
                    // blocks complete and merges again.
                    401 -> obtainCmsToken()

                    // A new upload ID resets blockStateIndex to every block, so the whole file is
                    // sent again.
                    902 -> obtainUploadId()
                    else -> if (this::listener.isInitialized) {
                        listener.onErrorAction?.invoke(fileInfo, uploadProgress(), response.message)
                    }
                }
            }
        }
    }

    /**
     * 获取分片状态信息
     */
    private suspend fun obtainBlockStateInfo() {
        withContext(Dispatchers.IO) {
            val response = uploadRepository.obtainBlockState(cmsToken, bucket, fileInfo.id, uploadId)
            when (response) {
                is ResponseResult.Success -> {
                    val state = response.data
                    // 分片和合并都完成
                    if (state.mergeComplete == "yes") {
                        if (this@BlockUploadTask::listener.isInitialized) listener.onMergeAction?.invoke(fileInfo, MergeType.SUCCESS)
                    } else if (state.blocksComplete == "yes") {
                        if (this@BlockUploadTask::listener.isInitialized) listener.onMergeAction?.invoke(fileInfo, MergeType.WAITING)
                        mergeBlockFile()
                    } else {
                        // 分片完成数量校验
                        if (state.blockCount != blockCount.toString() || state.blockState.length != blockCount) {
                            throw IllegalArgumentException("分片数量异常，请检查程序！")
                        }

                        // 重置
                        blockStateIndex.clear()
                        // 拆分完成状态
                        state.blockState.forEachIndexed { index, c ->
                            if (c.equals('0')) {
                                blockStateIndex.add(index)
                            }
                        }

                        // 没有未上传的分片时报错并停止
                        if (blockStateIndex.isEmpty()) {
                            // The server says blocks are incomplete yet marks none pending, so
                            // nothing can be sent.
                            if (this@BlockUploadTask::listener.isInitialized) listener.onErrorAction?.invoke(fileInfo, uploadProgress(), "分片已上传，但后台无记录，停止上传。")
                            return@withContext
                        }
                        batchUploadBlockFile()
                    }
                }

                is ResponseResult.Error -> {
                    when (response.code) {
                        401 -> {
                            obtainCmsToken()
                        }

                        // The server does not know this upload ID, so a new one is requested and
                        // every block is sent.
                        404 -> obtainUploadId()
                        else -> {
                            if (this@BlockUploadTask::listener.isInitialized) {
                                listener.onErrorAction?.invoke(fileInfo, uploadProgress(), response.message)
                            } else {
                                // Cancelling the scope also cancels the coroutine running this
                                // call.
                                scope.cancel()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取CmsToken
     */
    private suspend fun obtainCmsToken() {
        withContext(Dispatchers.IO) {
            val response = CommonRepository(context).queryCmsToken()
            when (response) {
                is ResponseResult.Success -> {
                    cmsToken = response.data
                    // The round is increased before the restart, so a batch still iterating sees
                    // the mismatch and skips its remaining indexes.
                    tokenRound += 1
                    // The listener learns the new token only after this nested upload chain
                    // returns.
                    blocksStateByUploadId()
                    if (this@BlockUploadTask::listener.isInitialized) {
                        listener.updateCmsTokenAction?.invoke(fileInfo, response.data)
                    }
                }

                is ResponseResult.Error -> {
                    if (this@BlockUploadTask::listener.isInitialized) {
                        listener.onErrorAction?.invoke(fileInfo, uploadProgress(), response.message)
                    }
                }
            }
        }
    }

    /**
     * 查询合并结果
     * */
    private suspend fun obtainMergeResult() {
        val response = uploadRepository.queryFileMergeResult(cmsToken, config.cmsConfig.vcsCommitUrl, bucket, fileInfo.id, uploadId)
        when (response) {
            is ResponseResult.Success -> {
                if (this::listener.isInitialized) {
                    // Every polled state, including WAITING and RUNNING, is reported before acting
                    // on it.
                    listener.onMergeAction?.invoke(fileInfo, response.data)
                }
                when (response.data) {
                    // 等待中
                    MergeType.WAITING -> {
                        // Polls once per second as a nested call until the state is neither
                        // WAITING nor RUNNING. onMergeAction fires before each poll, so the
                        // final state is reported last.
                        delay(1000)
                        obtainMergeResult()
                    }

                    MergeType.WAITING_UPLOADED -> {
                        // 获取分片当前状态,继续上传未完成的分片
                        blocksStateByUploadId()
                    }

                    // 运行中
                    MergeType.RUNNING -> {
                        delay(1000)
                        obtainMergeResult()
                    }

                    // 合并失败
                    MergeType.FAILED -> {

                    }

                    // 合并成功
                    MergeType.SUCCESS -> {

                    }
                }
            }

            is ResponseResult.Error -> {
                when (response.code) {
                    401 -> {
                        obtainCmsToken()
                    }

                    902 -> {
                        obtainUploadId()
                    }

                    else -> {
                        if (this::listener.isInitialized) {
                            listener.onErrorAction?.invoke(fileInfo, uploadProgress(), response.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取UploadId
     */
    private suspend fun obtainUploadId() {
        withContext(Dispatchers.IO) {
            // Counts and sizes are sent as strings, along with the file's md5 and id.
            val response = uploadRepository.queryCmsUploadId(cmsToken, "$blockCount", fileInfo.md5, "${fileInfo.uploadSize}", bucket, fileInfo.id)
            when (response) {
                is ResponseResult.Success -> {
                    uploadId = response.data.uploadId
                    if (this@BlockUploadTask::listener.isInitialized) {
                        // The listener is told the new ID before any block is sent, so it can be
                        // stored for a later resume.
                        listener.updateUploadIdAction?.invoke(fileInfo, uploadId)
                    }
                    // A fresh upload ID means no block is on the server, so blockCount 3 gives
                    // pending indexes 0, 1 and 2.
                    blockStateIndex.clear()
                    for (i in 0..<blockCount) {
                        blockStateIndex.add(i)
                    }
                    batchUploadBlockFile()
                }

                is ResponseResult.Error -> {
                    when (response.code) {
                        401 -> {
                            obtainCmsToken()
                        }

                        else -> {
                            if (this@BlockUploadTask::listener.isInitialized) {
                                listener.onErrorAction?.invoke(fileInfo, uploadProgress(), response.message)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 上传分片文件
     */
    private suspend fun uploadBlockFile(blockIndex: Int) {
        val file = uploadFile.getBlockFile(blockSize, blockIndex)
        // A block file that is empty or missing throws, which ends the batch and triggers a state
        // re-query in its catch.
        if (file.length() == 0L || !file.exists()) {
            throw IllegalStateException("分片文件异常，请检查程序！")
        }
        // Locale.ROOT keeps the lowercase form stable in locales with unusual case rules.
        val md5 = file.getEncodeMD5().lowercase(Locale.ROOT)
        val response = uploadRepository.uploadBlockFile(
            cmsToken,
            "$blockSize",
            md5,
            bucket,
            fileInfo.id,
            "$blockCount",
            blockIndex,
            uploadId,
            fileInfo.type,
            file,
        )
        when (response) {
            is ResponseResult.Success -> {
                // For a list of Int this removes the value blockIndex, not the element at that
                // position.
                blockStateIndex.remove(blockIndex)
                // The temporary block file is deleted only after the server accepts it; on failure
                // it is left in place.
                file.walk().forEach { it.delete() }
                if (this::listener.isInitialized) {
                    listener.onProgressAction?.invoke(fileInfo, uploadProgress())
                }
            }

            is ResponseResult.Error -> {
                if (response.code == 401) {
                    // The refresh starts a new state query and batch nested inside this call, and
                    // the bumped tokenRound makes the current batch skip its remaining indexes.
                    obtainCmsToken()
                } else {
                    // Throwing ends the current batch and hands control to the flow's catch.
                    throw Exception("分片文件上传失败")
                }
            }
        }
    }

    /**
     * 上传进度
     * */
    private fun uploadProgress(): Float = 1f - (blockStateIndex.size.toFloat() / blockCount)

    /**
     * 注册监听
     * @param listenerBuilder ListenerBuilder.()-> Unit
     * */
    fun registerListener(listenerBuilder: ListenerBuilder.() -> Unit) {
        // Each call replaces the previous listener entirely.
        val builder = ListenerBuilder().apply(listenerBuilder)
        listener = builder
    }

    /**
     * 开始分片任务
     * */
    fun startUpload() {
        // Returns at once; the whole chain runs on the IO dispatcher inside scope.
        scope.launch(Dispatchers.IO) {
            blocksStateByUploadId()
        }
    }
}
