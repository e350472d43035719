/*
 * Wraps a remote data source for the record flow, running every call on the IO dispatcher and
 * returning its ResponseResult to the caller. Most methods pass the result through unchanged.
 * agentLicenseFile turns an empty successful payload into an error. pdfFile first looks up a PDF
 * URL, then hands it to downloadPDF, which saves the body in the app cache and returns the local
 * path.
 */
package com.drarara.record.data

import android.content.Context
import com.drarara.record.api.FaceIdAuthInfo
import com.drarara.record.api.IDCardAuthInfo
import com.drarara.record.data.model.PDFAndImagesModel
import com.drarara.record.data.model.SignatureResultModel
import com.drarara.record.data.model.TencentSigModel
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class RecordRepository(private val context: Context) {
    private val dataSource = RecordDataSource(context)

    /**
     * 执业证明-文件
     */
    suspend fun agentLicenseFile() = withContext(Dispatchers.IO) {
        dataSource.agentLicenseFile().run {
            when (this) {
                is ResponseResult.Success -> {
                    if (data.isNotEmpty()) {
                        ResponseResult.Success(message = message, data = data)
                    } else {
                        // An empty payload counts as a failure, so callers only see Success when
                        // there is at least one license entry.
                        ResponseResult.Error(code = 0, message = "未获取到执业证信息")
                    }
                }
                is ResponseResult.Error -> {
                    this
                }
            }
        }

    }

    /**
     * 下载pdf文件
     */
    suspend fun downloadPDF(fileCode: String, fileUrl: String) = withContext(Dispatchers.IO) {
        // For fileCode "A1" this is cacheDir + "/A1.pdf", so the same code always maps to the same
        // cached file.
        var pdfFilePath = context.cacheDir.path + "/${fileCode}.pdf"
        dataSource.downloadPDF(fileUrl).run {
            when (this) {
                is ResponseResult.Success -> {
                    val file = File(pdfFilePath)
                    // An existing file is not deleted; FileOutputStream truncates it, so a new
                    // download replaces the old contents.
                    if (!file.exists()) file.createNewFile()
                    // Both streams are closed by use, even if the copy throws.
                    FileOutputStream(file).use { fileOutputStream ->
                        data.byteStream().use { inputStream -> inputStream.copyTo(fileOutputStream) }
                    }

                    ResponseResult.Success(message = null, data = pdfFilePath)
                }
                is ResponseResult.Error -> {
                    // The error is rebuilt from the source's code and message.
                    ResponseResult.Error(code, message)
                }
            }
        }
    }

    /**
     * 人脸识别结果
     */
    suspend fun faceIdAuthResult(faceIdAuthInfo: FaceIdAuthInfo) = withContext(Dispatchers.IO) {
        dataSource.faceIdAuthResult(faceIdAuthInfo)
    }

    /**
     * 身份证识别结果
     */
    suspend fun idCardAuthResult(idCardAuthInfo: IDCardAuthInfo) = withContext(Dispatchers.IO) {
        dataSource.idCardAuthResult(idCardAuthInfo)
    }

    /**
     * pdf及图片地址
     */
    suspend fun pdfAndImagesUrl(fileCode: String) = withContext(Dispatchers.IO) {
        dataSource.pdfAndImagesUrl(fileCode)
    }

    /**
     * 获取pdf地址并下载到缓存目录
     */
    suspend fun pdfFile(fileCode: String) = withContext(Dispatchers.IO) {
        dataSource.pdfFile(fileCode).run {
            when (this) {
                is ResponseResult.Success -> {
                    // On success, data is the PDF URL, so the result is downloadPDF's local path
                    // or its error.
                    downloadPDF(fileCode, data)
                }
                is ResponseResult.Error -> {
                    this
                }
            }
        }
    }

    /**
     * pdf语音内容
     */
    suspend fun pdfVoiceContent(fileCode: String) = withContext(Dispatchers.IO) {
        dataSource.pdfVoiceContent(fileCode)
    }

    /**
     * 电子签名结果
     */
    suspend fun signatureResult(objectId: String) = withContext(Dispatchers.IO) {
        dataSource.signatureResult(objectId)
    }

    /**
     * TRTC用户签名
     */
    suspend fun trtcUserSign(userId: String) = withContext(Dispatchers.IO) {
        dataSource.trtcUserSign(userId)
    }
}
