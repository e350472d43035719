package com.drarara.base.data.api.upload

import com.drarara.base.upload.model.BlockStateModel
import com.drarara.base.upload.model.BlockUploadModel
import com.drarara.base.upload.model.UploadModel
import com.drarara.data.network.BaseResponse
import com.drarara.data.type.MergeType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * desc   : 上传请求
 */
interface UploadApi {

    /**
     * 获取 Profile 文件
     */
    @GET("/rbu/{bucket}/{objectId}/profile")
    suspend fun obtainProfile(
        @Header("x-ycore-cms-token") cmsToken: String,
        @Path("bucket") bucket: String,
        @Path("objectId") objectId: String,
        @Query("uploadId") uploadId: String,
        @Header("uploadId") blockUploadId: String
    ): BaseResponse<BlockStateModel>

    /**
     * 查询分块上传
     *
     * @param cmsToken 上传token
     * @param uploadBlocks 上传分块数量
     * @param cmsMd5 文件md5值
     * @param fileLength 文件长度
     * @param bucket bucket
     * @param objectId objectId
     */
    @GET("/rbu/{bucket}/{objectId}/uploads")
    suspend fun queryUploadId(
        @Header("x-ycore-cms-token") cmsToken: String,
        @Header("X-Ycore-Blocks") uploadBlocks: String,
        @Header("x-ycore-cms-md5") cmsMd5: String,
        @Header("file-size") fileLength: String,
        @Path("bucket") bucket: String,
        @Path("objectId") objectId: String
    ): BaseResponse<UploadModel>

    /**
     * 查询文件合并结果
     *
     * @param cmsToken 上传的token
     * @param cmsCallback 回调
     * @param bucket bucket
     * @param objectId
     * @param uploadId
     */
    @GET("/rbu/{bucket}/{objectId}/merge/{uploadId}")
    suspend fun queryFileMergeResult(
        @Header("x-ycore-cms-token") cmsToken: String,
        @Header("x-cms-callback") cmsCallback: String,
        @Path("bucket") bucket: String,
        @Path("objectId") objectId: String,
        @Path("uploadId") uploadId: String
    ): BaseResponse<MergeType>

    /**
     * 上传分块文件
     *
     * @param cmsToken
     * @param uploadBlockLength 上传分块长度
     * @param cmsMd5 文件md5
     * @param bucket bucket
     * @param objectId
     * @param uploadBlocks 上传的blockNum
     * @param blockIndex 上传的块索引
     * @param blockUploadId 上传的uploadId
     * @param index 上传的索引，需要与@Query("index")值相同
     * @param uploadId 上传的uploadId，需要与@Query("uploadId") 值相同
     * @param file 上传的内容
     *
     * @return 返回的值由服务端决定
     */
    @Multipart
    @POST("/rbu/{bucket}/{objectId}")
    suspend fun uploadFile(
        @Header("x-ycore-cms-token") cmsToken: String,
        @Header("BLOCK_SIZE") uploadBlockLength: String,
        @Header("Content-MD5") cmsMd5: String,
        @Path("bucket") bucket: String,
        @Path("objectId") objectId: String,
        @Query("blockCount") uploadBlocks: String,
        @Query("index") blockIndex: Int,
        @Query("uploadId") blockUploadId: String,
        @Part("index") index: RequestBody,
        @Part("uploadId") uploadId: RequestBody,
        @Part file: MultipartBody.Part
    ): BaseResponse<BlockUploadModel>

    /**
     * 合并分块文件
     *
     * @param cmsToken 上传的分块token
     * @param bucket bucket
     * @param objectId
     * @param uploadId 上传的uploadId
     * @param encrypt 是否加密
     * @param mergeInfo 上传参数
     */
    @POST("/rbu/{bucket}/{objectId}/merge")
    suspend fun mergeBlockFile(
        @Header("x-ycore-cms-token") cmsToken: String,
        @Path("bucket") bucket: String,
        @Path("objectId") objectId: String,
        @Query("uploadId") uploadId: String,
        @Query("isEncrypt") encrypt: Boolean,
        @Body mergeInfo: MergeInfo?
    ): BaseResponse<String>
}
