/*
 * Wraps a chunked file upload service: each suspend method switches to Dispatchers.IO, hands its
 * arguments to one UploadDataSource built from the host given at construction, and returns that
 * call's ResponseResult. The calls are tied together by shared identifiers: cmsToken, bucket and
 * objectId appear in every request, and uploadId is passed to the block upload, merge,
 * merge-result and block-state calls. uploadBlockFile is the only method that reshapes its input,
 * turning a block file into multipart bodies before it delegates.
 */
package com.drarara.base.data.repository

import com.drarara.base.data.api.upload.MergeInfo
import com.drarara.base.data.datasource.UploadDataSource
import com.drarara.base.upload.model.BlockStateModel
import com.drarara.base.upload.model.BlockUploadModel
import com.drarara.base.upload.model.UploadModel
import com.drarara.data.type.FileType
import com.drarara.data.type.MergeType
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class UploadRepository(cmsHost: String) {
    /**
     * Created once per repository, so every call below goes to the same cmsHost.
     */
    private val dataSource = UploadDataSource(cmsHost)

    suspend fun uploadBlockFile(
        cmsToken:String,
        blockSize:String,
        md5:String,
        bucket:String,
        objectId:String,
        blockCount:String,
        blockIndex:Int,
        uploadId:String,
        fileType: FileType,
        blockFile:File
    ): ResponseResult<BlockUploadModel> = withContext(Dispatchers.IO){
        val name = blockFile.name
        // Takes the text after the last dot, so a block named "scan.jpeg" gives "jpeg" and a PHOTO
        // block is sent as image/jpeg; a name with no dot yields the whole name as the suffix.
        val suffixName = name.split(".").last()
        val requestFile = when(fileType){
            FileType.VIDEO -> blockFile.asRequestBody("video/mp4".toMediaType())
            FileType.PHOTO -> blockFile.asRequestBody("image/${suffixName}".toMediaType())
            FileType.PDF -> blockFile.asRequestBody("application/pdf".toMediaType())
        }
        // The block goes in a form field named "file" and keeps the block file's own name.
        val part = MultipartBody.Part.createFormData("file",name,requestFile)
        // The block index is sent as a UTF-8 plain-text body, so for blockIndex 3 the body is the
        // text "3"; uploadId is encoded the same way below.
        val toRequestBody = blockIndex.toString().toRequestBody("text/plain; charset=utf-8".toMediaType())
        val index = MultipartBody.Part.createFormData("index","",toRequestBody)
        val toRequestBody1 = uploadId
            .toRequestBody("text/plain; charset=utf-8".toMediaType())
        val uploadId1 = MultipartBody.Part.createFormData("uploadId","",toRequestBody1)
        // The data source receives both the raw values and their text bodies, alongside the file
        // part.
        dataSource.uploadBlockFile(
            cmsToken,
            blockSize,
            md5,
            bucket,
            objectId,
            blockCount,
            blockIndex,
            uploadId,
            toRequestBody,
            toRequestBody1,
            part
        )
    }

    suspend fun queryCmsUploadId(
        cmsToken: String,
        blockCount: String,
        md5: String,
        fileSize: String,
        bucket: String,
        objectId: String
    ): ResponseResult<UploadModel> = withContext(Dispatchers.IO) {
        dataSource.queryCmsUploadId(cmsToken, blockCount, md5, fileSize, bucket, objectId)
    }

    suspend fun mergeBlockFile(
        cmsToken: String,
        bucket: String,
        objectId: String,
        uploadId: String,
        isEncrypt:Boolean,
        mergeInfo: MergeInfo,
    ): ResponseResult<String> = withContext(Dispatchers.IO) {
        dataSource.mergeBlockFile(cmsToken,bucket,objectId,uploadId,isEncrypt,mergeInfo)
    }

    suspend fun queryFileMergeResult(
        cmsToken: String,
        cmsCallback: String,
        bucket: String,
        objectId: String,
        uploadId: String
    ): ResponseResult<out MergeType> = withContext(Dispatchers.IO) {
        dataSource.queryFileMergeResult(cmsToken,cmsCallback,bucket,objectId,uploadId)
    }

    suspend fun obtainBlockState(
        cmsToken: String,
        bucket: String,
        objectId: String,
        uploadId: String
    ): ResponseResult<BlockStateModel> = withContext(Dispatchers.IO) {
        dataSource.obtainBlocksProfile(cmsToken,bucket,objectId,uploadId)
    }
}
