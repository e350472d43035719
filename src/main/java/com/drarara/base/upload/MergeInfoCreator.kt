/*
 * Builds the MergeInfo request for one transaction file and transaction. The tip strings are read
 * concurrently in the caller's scope while the video duration and file stats are computed. Config
 * and user are serialized to JSON with Gson, and every other field is passed as a string.
 */
package com.drarara.base.upload

import com.google.gson.Gson
import com.drarara.base.data.api.upload.MergeInfo
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.entity.TransactionEntity
import com.drarara.data.database.entity.TransactionFileEntity
import com.weltevo.base.util.VideoUtils
import java.io.File
import java.util.ArrayList
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class MergeInfoCreator constructor(
    private val transactionFile: TransactionFileEntity,
    private val transaction: TransactionEntity,
    private val service: UploadService
) {
    suspend fun invoke(scope: CoroutineScope): MergeInfo {
        // 构造拼接信息
        val idList = ArrayList<String>()
        idList.add(transactionFile.id)
        // 获取 allTips
        val allTipsDeferred = scope.async {
            service.readTips(transactionFile.tipsPath)
        }
        // 获取 tips
        val tipsDeferred = scope.async {
            service.obtainOriginalTipsString(transactionFile.transactionId)
        }
        // 获取视频时长 VideoUtils
        val videoUtils = VideoUtils(transactionFile.path)
        val startTime = videoUtils.videoDuration
        val endTime = File(transactionFile.path).lastModified()
        // The last-modified time minus the duration estimates when recording began. For example, a
        // file modified at 100000 with a duration of 60000 gives 40000, which is sent as the
        // record start time.
        val view_object_width = endTime - startTime
        val gson = Gson()
        // If config is null, Gson writes the string "null".
        val cmsProjectConfig = gson.toJson(DraraRaSDK.config?.cmsConfig)
        val record_platform = "Android"
        val need_container = "true"
        val task_id = transactionFile.id
        val file_ids = gson.toJson(idList)
        val name = transaction.transactionNo
        val tips: String = tipsDeferred.await()
        val all_tips: String = allTipsDeferred.await()

        // The list holds only this file's id, so this is always "1".
        val _config_file_number = idList.size.toString()
        // A null transactionMeta throws here and aborts the whole build.
        val project_meta = transaction.transactionMeta!!
        val need_invoke = task_id
        val task_type = transactionFile.fileType.name
        val extendField = gson.toJson(DraraRaSDK.user)
        val user_identifier = DraraRaSDK.userId
        val timestamp = System.currentTimeMillis().toString()
        // The duration is divided by 1000 and rounded: 12345 gives 12, and 12500 gives 13.
        val playback_time_sec = (startTime / 1000f).roundToLong().toString()
        val file_size = File(transactionFile.path).length().toString()
        val _file_record_start_time = view_object_width.toString()

        // The arguments are positional, so they must follow MergeInfo's constructor order. The
        // last one is a fixed "screen".
        val mergeInfo = MergeInfo(
            record_platform,
            cmsProjectConfig,
            need_container,
            task_id,
            file_ids,
            name,
            tips,
            all_tips,
            _config_file_number,
            project_meta,
            need_invoke,
            task_type,
            extendField,
            user_identifier,
            timestamp,
            playback_time_sec,
            file_size,
            _file_record_start_time,
            "screen"
        )
        return mergeInfo
    }

}
