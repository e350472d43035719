package com.drarara.record.api

import com.drarara.data.network.BaseResponse
import com.drarara.record.data.model.PDFAndImagesModel
import com.drarara.record.data.model.TencentSigModel
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Every call except downloadPDF wraps its payload in BaseResponse with a nullable type, so callers
 * must handle a missing value. The fileCode and objectId endpoints are POSTs that carry only a
 * path segment and no body. downloadPDF has no path of its own: it takes a complete URL and
 * returns the raw ResponseBody instead of a BaseResponse.
 */
interface RecordApi {

    /**
     * 获取PDF文件地址
     *
     * @param fileCode 该txt文档ID
     * @return PDF文件地址
     */
    @POST("vcs/api/tippdf/address/{fileCode}")
    suspend fun pdfFile(
        @Path("fileCode") fileCode : String
    ) : BaseResponse<String?>

    /**
     * 获取PDF文字内容
     *
     * @param fileCode 该txt文档ID
     * @return PDF文字内容
     */
    @POST("vcs/api/tippdf/content/{fileCode}")
    suspend fun pdfVoiceContent(
        @Path("fileCode") fileCode : String
    ) : BaseResponse<String?>

    /**
     * 获取PDF和图片地址
     *
     * @param fileCode 该txt文档ID
     * @return PDF和图片地址
     */
    @POST("vcs/api/tippdf/getPdfOrImgAddress/{fileCode}")
    suspend fun pdfAndImagesUrl(
        @Path("fileCode") fileCode : String
    ) : BaseResponse<PDFAndImagesModel?>

    /**
     * 获取签字数据
     *
     * @param objectId 触发人签字的唯一标识
     * @return signature
     */
    @POST("vcs/api/sign/download/{objectId}")
    suspend fun obtainSignatureResult(
        @Path("objectId") objectId : String,
    ) : BaseResponse<String?>

    /**
     * 身份证认证
     *
     * @param info 身份信息
     * @return 认证结果
     */
    @POST("vcs/api/baidu/idcard")
    suspend fun obtainIDCardAuthResult(
        @Body info: IDCardAuthInfo
    ) : BaseResponse<String?>

    /**
     * 获取人脸识别结果
     *
     * @param info 身份信息
     * @return 人脸认证结果
     */
    @POST("vcs/api/sign/faceCheck")
    suspend fun obtainFaceIdAuthResult(
        @Body info: FaceIdAuthInfo
    ) : BaseResponse<Boolean?>

    /**
     * 获取腾讯云的签名
     *
     * @param userId 用户ID
     * @return 腾讯云的签名
     *
     */
    @GET("vcs/api/secret/livePush")
    suspend fun trtcUserSign(
        @Query("userId") userId : String ,
    ) : BaseResponse<TencentSigModel?>

    /**
     * 获取营业许可证
     *
     */
    @GET("vcs/api/user/getLicense")
    suspend fun agentLicenseFile() : BaseResponse<String?>

    /**
     * 下载PDF文件
     */
    @Streaming
    @GET
    suspend fun downloadPDF(
        @Url url : String
    ) : ResponseBody
}
