/*
 * Fetches record data from RecordApi (PDF files and their text or voice content, face and ID-card
 * check results, signing results and TRTC user signatures) and turns each server reply into a
 * ResponseResult. Every method runs its request inside a new ResponseHandler's responseHandler
 * block and uses the one recordApi client, built with the headersInterceptor inherited from
 * BaseDataSource. Except downloadPDF, each method applies the same mapping: code 0 with non-null
 * content succeeds, code 0 with null content becomes Error(1, …), and any other code goes to
 * HttpConstants.errorHandle before becoming an Error with the server's code. The methods share no
 * state besides the client, so they can be called in any order.
 */
package com.drarara.record.data

import android.content.Context

import com.drarara.data.DraraRaSDK
import com.drarara.data.datasource.BaseDataSource
import com.drarara.data.network.BaseResponse
import com.drarara.data.network.HttpConstants
import com.drarara.record.api.FaceIdAuthInfo
import com.drarara.record.api.IDCardAuthInfo
import com.drarara.record.api.RecordApi
import com.drarara.record.data.model.PDFAndImagesModel
import com.drarara.record.data.model.SignatureResultModel
import com.drarara.record.data.model.TencentSigModel
import com.weltevo.base.retrofit.ResponseHandler
import com.weltevo.base.retrofit.common.ResponseResult
import com.weltevo.base.retrofit.common.RetrofitService

import okhttp3.ResponseBody

/**
 * The context is only passed on to BaseDataSource; nothing in this class reads it.
 */
class RecordDataSource(context: Context) : BaseDataSource(context) {

    /**
     * Built once per instance. DraraRaSDK.vcsHost is read at construction, so a later host change
     * needs a new RecordDataSource.
     */
    private val recordApi = RetrofitService.create(
        DraraRaSDK.vcsHost,
        RecordApi::class.java,
        arrayOf(headersInterceptor)
    )

    /**
     * 下载pdf
     */
    suspend fun downloadPDF(fileUrl: String): ResponseResult<ResponseBody> =
        ResponseHandler().responseHandler {
            // The body is handed over as Success with no message and without checking any business
            // code, so the caller gets the raw stream and must read and close it.
            ResponseResult.Success(
                message = null,
                data = recordApi.downloadPDF(fileUrl)
            )
        }

    /**
     * 获取代理人许可文件
     */
    suspend fun agentLicenseFile(): ResponseResult<String> =
        ResponseHandler().responseHandler {
            // The content type is declared nullable so that a code-0 reply with a missing content
            // field reaches the null check below instead of being treated as a valid String.
            val baseResponse: BaseResponse<String?> = recordApi.agentLicenseFile()
            // Only code 0 counts as success; every other value, negative or positive, takes the
            // else branch.
            when (baseResponse.code) {
                0 -> {
                    val content = baseResponse.content
                    val msg = baseResponse.message
                    // Only null is rejected here, so an empty string from the server is still
                    // returned as Success.
                    if (content != null) {
                        ResponseResult.Success(
                            message = msg,
                            data = content
                        )
                    } else {
                        // Error code 1 is set locally, not taken from the server. Example: code 0,
                        // content null, message null gives Error(1, "数据格式异常"); if the server sent
                        // a message, that message is used instead.
                        ResponseResult.Error(1, msg ?: "数据格式异常")
                    }
                }
                else -> {
                    // The global handler runs first, with the raw code and a message that may be
                    // null, and the result below is built after it returns.
                    HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
                    // The server's code is kept as it is. Example: code 7 with a null message
                    // gives Error(7, "请求失败"), while code 7 with message "x" gives Error(7, "x").
                    ResponseResult.Error(baseResponse.code, baseResponse.message ?: "请求失败")
                }
            }
        }

    /**
     * 获取人脸识别认证结果
     */
    suspend fun faceIdAuthResult(faceIdAuthInfo: FaceIdAuthInfo): ResponseResult<Boolean> =
        ResponseHandler().responseHandler {
            // The payload is a nullable Boolean, so false is a successful result that callers must
            // test. Only a missing value becomes Error(1, …).
            val baseResponse: BaseResponse<Boolean?> = recordApi.obtainFaceIdAuthResult(faceIdAuthInfo)
            when (baseResponse.code) {
                0 -> {
                    val content = baseResponse.content
                    val msg = baseResponse.message
                    // Checking content != null smart-casts it to Boolean, which matches
                    // ResponseResult<Boolean> without a forced unwrap.
                    if (content != null) {
                        ResponseResult.Success(
                            message = msg,
                            data = content
                        )
                    } else {
                        ResponseResult.Error(1, msg ?: "数据格式异常")
                    }
                }
                else -> {
                    HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
                    ResponseResult.Error(baseResponse.code, baseResponse.message ?: "请求失败")
                }
            }
        }

    /**
     * 获取PDF文件内容
     */
    suspend fun pdfFile(fileCode: String): ResponseResult<String> =
        ResponseHandler().responseHandler {
            // fileCode is passed to the API unchanged; this method does not check it for blank or
            // malformed values.
            val baseResponse: BaseResponse<String?> = recordApi.pdfFile(fileCode)
            when (baseResponse.code) {
                0 -> {
                    val content = baseResponse.content
                    val msg = baseResponse.message
                    if (content != null) {
                        ResponseResult.Success(
                            message = msg,
                            data = content
                        )
                    } else {
                        ResponseResult.Error(1, msg ?: "数据格式异常")
                    }
                }
                else -> {
                    // The non-zero path is the same as in the other methods, so any change to
                    // error reporting must be made in each copy.
                    HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
                    ResponseResult.Error(baseResponse.code, baseResponse.message ?: "请求失败")
                }
            }
        }

    /**
     * 获取身份认证结果
     */
    suspend fun idCardAuthResult(idCardAuthInfo: IDCardAuthInfo): ResponseResult<String> =
        ResponseHandler().responseHandler {
            // The ID-card result is returned as a plain String and is not parsed here.
            val baseResponse: BaseResponse<String?> = recordApi.obtainIDCardAuthResult(idCardAuthInfo)
            when (baseResponse.code) {
                0 -> {
                    val content = baseResponse.content
                    val msg = baseResponse.message
                    if (content != null) {
                        ResponseResult.Success(
                            message = msg,
                            data = content
                        )
                    } else {
                        ResponseResult.Error(1, msg ?: "数据格式异常")
                    }
                }
                else -> {
                    HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
                    ResponseResult.Error(baseResponse.code, baseResponse.message ?: "请求失败")
                }
            }
        }

    /**
     * 获取PDF文件及图片地址
     */
    suspend fun pdfAndImagesUrl(fileCode: String): ResponseResult<PDFAndImagesModel> =
        ResponseHandler().responseHandler {
            // Gson-style nullable typing: the whole model is checked for null, but fields inside
            // PDFAndImagesModel are passed through unchecked.
            val baseResponse: BaseResponse<PDFAndImagesModel?> =
                recordApi.pdfAndImagesUrl(fileCode)
            when (baseResponse.code) {
                0 -> {
                    val content = baseResponse.content
                    val msg = baseResponse.message
                    if (content != null) {
                        ResponseResult.Success(
                            message = msg,
                            data = content
                        )
                    } else {
                        // A code-0 reply without a model gives the same local Error(1, …) as the
                        // other methods, so callers cannot tell which request lacked content from
                        // the code alone.
                        ResponseResult.Error(1, msg ?: "数据格式异常")
                    }
                }
                else -> {
                    HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
                    ResponseResult.Error(baseResponse.code, baseResponse.message ?: "请求失败")
                }
            }
        }

    /**
     * 获取PDF语音内容
     * fileCode：文件编码
     */
    suspend fun pdfVoiceContent(
        fileCode: String
    ): ResponseResult<String> = ResponseHandler().responseHandler {
        // This method shares fileCode with pdfFile and pdfAndImagesUrl, but each call makes its
        // own request; no result is cached between them.
        val baseResponse: BaseResponse<String?> = recordApi.pdfVoiceContent(fileCode)
        when (baseResponse.code) {
            0 -> {
                val content = baseResponse.content
                val msg = baseResponse.message
                if (content != null) {
                    ResponseResult.Success(
                        message = msg,
                        data = content
                    )
                } else {
                    ResponseResult.Error(1, msg ?: "数据格式异常")
                }
            }
            else -> {
                HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
                ResponseResult.Error(baseResponse.code, baseResponse.message ?: "请求失败")
            }
        }
    }

    /**
     * 获取签署结果
     */
    suspend fun signatureResult(objectId: String): ResponseResult<SignatureResultModel> =
        ResponseHandler().responseHandler {
            // The API returns a bare String here, unlike the declared result type, so the model is
            // built locally below.
            val baseResponse: BaseResponse<String?> =
                recordApi.obtainSignatureResult(objectId)
            when (baseResponse.code) {
                0 -> {
                    val content = baseResponse.content
                    val msg = baseResponse.message
                    // Example: code 0 with content "done" gives Success(data =
                    // SignatureResultModel(result = "done")); the string is wrapped unchanged.
                    if (content != null) {
                        ResponseResult.Success(
                            message = msg,
                            data = SignatureResultModel(result = content)
                        )
                    } else {
                        ResponseResult.Error(1, msg ?: "数据格式异常")
                    }
                }
                else -> {
                    HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
                    ResponseResult.Error(baseResponse.code, baseResponse.message ?: "请求失败")
                }
            }
        }

    /**
     * 获取TRTC用户签名
     */
    suspend fun trtcUserSign(userId: String): ResponseResult<TencentSigModel> =
        ResponseHandler().responseHandler {
            // userId goes straight to the server, and the signature model comes back as the server
            // built it.
            val baseResponse: BaseResponse<TencentSigModel?> =
                recordApi.trtcUserSign(userId)
            when (baseResponse.code) {
                0 -> {
                    val content = baseResponse.content
                    val msg = baseResponse.message
                    if (content != null) {
                        ResponseResult.Success(
                            message = msg,
                            data = content
                        )
                    } else {
                        // A code-0 reply with no signature model is reported as Error(1, …) with
                        // the server message, or with the fixed fallback text if there is none.
                        ResponseResult.Error(1, msg ?: "数据格式异常")
                    }
                }
                else -> {
                    HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
                    // The error result carries the server's own code, so a caller can tell it
                    // apart from the local code-1 error only if the server never sends code 1.
                    ResponseResult.Error(baseResponse.code, baseResponse.message ?: "请求失败")
                }
            }
        }
}
