/*
 * Wraps a remote upload API in five suspend calls: getting an upload id, sending one block,
 * reading block state, requesting a merge and checking the merge result. Each call runs its
 * request inside ResponseHandler.responseHandler and turns the response into a ResponseResult in
 * the same way. A non-zero code is passed to HttpConstants.errorHandle and returned as Error with
 * that code. A zero code with null content becomes Error code 1, and anything else becomes
 * Success. The only shared state is the lazily built cmsApi client, and the class itself imposes
 * no order on the calls.
 */
package com.drarara.base.data.datasource

import com.drarara.base.data.api.upload.MergeInfo
import com.drarara.base.data.api.upload.UploadApi
import com.drarara.base.upload.model.BlockStateModel
import com.drarara.base.upload.model.BlockUploadModel
import com.drarara.base.upload.model.UploadModel
import com.drarara.data.network.HttpConstants
import com.drarara.data.type.MergeType
import com.weltevo.base.retrofit.ResponseHandler
import com.weltevo.base.retrofit.common.ResponseResult
import com.weltevo.base.retrofit.common.RetrofitService
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * cmsHost is read only when cmsApi is first accessed, not at construction.
 */
class UploadDataSource(cmsHost: String) {

    /**
     * Built on first use and then reused by every method, so creating a data source opens no
     * client.
     */
    private val cmsApi: UploadApi by lazy {
        var baseUrl = cmsHost
        if (!cmsHost.endsWith("/")) {
            baseUrl = "$cmsHost/"
        }
        RetrofitService.create(baseUrl = baseUrl, UploadApi::class.java)
    }

    //查询uploadId
    suspend fun queryCmsUploadId(
        cmsToken: String, blockCount: String, md5: String,
        fileSize: String, bucket: String, objectId: String
    ): ResponseResult<UploadModel> {
        // A fresh handler is created for every call, so no handler state carries over between
        // requests.
        val responseHandler = ResponseHandler()
        return responseHandler.responseHandler {
            val response = cmsApi.queryUploadId(
                cmsToken, blockCount, md5, fileSize, bucket, objectId
            )
            // Code 0 is the only success code. Any other code is reported to the shared
            // errorHandle first and then returned to the caller, using the fixed fallback text
            // when message is null.
            if (response.code != 0) {
                HttpConstants.errorHandle(response.code, response.message)
                ResponseResult.Error(response.code, response.message ?: "请求失败")
            } else {
                val content = response.content
                // A success code with null content is still turned into Error with code 1, so
                // callers can rely on Success always carrying non-null content.
                if (content != null) {
                    ResponseResult.Success(response.message, content)
                } else {
                    ResponseResult.Error(1, response.message ?: "数据格式异常")
                }
            }
        }
    }

    //上传文件
    suspend fun uploadBlockFile(
        cmsToken: String, blockSize: String,
        md5: String, bucket: String, objectId: String, blockCount: String,
        blockIndex: Int, uploadId: String, index: RequestBody,
        uploadIdPart: RequestBody, file: MultipartBody.Part
    ): ResponseResult<BlockUploadModel> {
        val responseHandler = ResponseHandler()

        return responseHandler.responseHandler {
            // blockIndex is passed as a plain Int, while index, uploadIdPart and file are passed
            // as multipart RequestBody parts.
            val result = cmsApi.uploadFile(
                cmsToken, blockSize, md5, bucket, objectId,
                blockCount, blockIndex, uploadId, index, uploadIdPart, file
            )
            // Same code-to-result mapping as queryCmsUploadId, giving a BlockUploadModel on
            // success.
            if (result.code != 0) {
                HttpConstants.errorHandle(result.code, result.message)
                ResponseResult.Error(result.code, result.message ?: "请求失败")
            } else {
                val content = result.content
                if (content != null) {
                    ResponseResult.Success(result.message, content)
                } else {
                    ResponseResult.Error(1, result.message ?: "数据格式异常")
                }
            }
        }
    }

    suspend fun obtainBlocksProfile(
        cmsToken: String, bucket: String,
        objectId: String, uploadId: String
    ): ResponseResult<BlockStateModel> {
        val responseHandler = ResponseHandler()

        return responseHandler.responseHandler {
            val result = cmsApi.obtainProfile(
                cmsToken, bucket, objectId, uploadId, uploadId
            )
            // Same mapping, with the BlockStateModel content returned unchanged on Success.
            if (result.code != 0) {
                HttpConstants.errorHandle(result.code, result.message)
                ResponseResult.Error(result.code, result.message ?: "请求失败")
            } else {
                val content = result.content
                if (content != null) {
                    ResponseResult.Success(result.message, content)
                } else {
                    ResponseResult.Error(1, result.message ?: "数据格式异常")
                }
            }
        }
    }

    suspend fun mergeBlockFile(
        cmsToken: String,
        bucket: String,
        objectId: String,
        uploadId: String,
        isEncrypt: Boolean,
        mergeInfo: MergeInfo
    ): ResponseResult<String> {
        val responseHandler = ResponseHandler()

        return responseHandler.responseHandler {
            // isEncrypt and mergeInfo are forwarded as given, and the success content is a String.
            val result = cmsApi.mergeBlockFile(
                cmsToken, bucket, objectId, uploadId, isEncrypt, mergeInfo
            )
            if (result.code != 0) {
                HttpConstants.errorHandle(result.code, result.message)
                ResponseResult.Error(result.code, result.message ?: "请求失败")
            } else {
                val content = result.content
                if (content != null) {
                    ResponseResult.Success(result.message, content)
                } else {
                    ResponseResult.Error(1, result.message ?: "数据格式异常")
                }
            }
        }
    }

    suspend fun queryFileMergeResult(
        cmsToken: String, cmsCallback: String,
        bucket: String, objectId: String, uploadId: String
    ): ResponseResult<MergeType> {
        val responseHandler = ResponseHandler()

        return responseHandler.responseHandler {
            // cmsCallback is forwarded along with the bucket, object and upload identifiers.
            val result = cmsApi.queryFileMergeResult(
                cmsToken, cmsCallback, bucket, objectId, uploadId
            )
            if (result.code != 0) {
                HttpConstants.errorHandle(result.code, result.message)
                ResponseResult.Error(result.code, result.message ?: "请求失败")
            } else {
                // A null content under code 0 yields Error code 1, so a Success here always holds
                // a MergeType value.
                val content = result.content
                if (content != null) {
                    ResponseResult.Success(result.message, content)
                } else {
                    ResponseResult.Error(1, result.message ?: "数据格式异常")
                }
            }
        }
    }
}
