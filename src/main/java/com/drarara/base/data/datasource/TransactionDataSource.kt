/*
 * Wraps the transaction endpoints of a Retrofit API and turns each server reply into a
 * ResponseResult. Each suspend method runs one API call inside ResponseHandler().responseHandler.
 * A response code of 0 becomes Success carrying the server message. Any other code is first passed
 * to HttpConstants.errorHandle, then returned as Error with the same code and a fallback text when
 * the message is null. The methods share only the one API client and can be called in any order.
 */
package com.drarara.base.data.datasource

import android.content.Context
import com.drarara.base.data.api.transaction.TipsInfo
import com.drarara.base.data.api.transaction.TransactionApi
import com.drarara.base.data.api.upload.MergeInfo
import com.drarara.data.DraraRaSDK
import com.drarara.data.datasource.BaseDataSource
import com.drarara.data.network.HttpConstants
import com.weltevo.base.retrofit.ResponseHandler
import com.weltevo.base.retrofit.common.ResponseResult
import com.weltevo.base.retrofit.common.RetrofitService

/**
 * Each instance builds its own API client from the passed context, so callers reuse one instance
 * rather than building a client per request.
 */
class TransactionDataSource(context: Context): BaseDataSource(context) {
    /**
     * Built once at construction against DraraRaSDK.vcsHost, with the headersInterceptor inherited
     * from BaseDataSource attached to every call.
     */
    private val transactionApi = RetrofitService.create(
        DraraRaSDK.vcsHost,
        TransactionApi::class.java,
        arrayOf(headersInterceptor)
    )


    /**
     * Success here carries Unit, so a null content field is never treated as an error, unlike the
     * other methods; the url is forwarded unchanged to the API.
     */
    suspend fun updateOSSInfo(url: String, info: MergeInfo) = ResponseHandler().responseHandler {
        val baseResponse = transactionApi.updateOSSInfo(url, info)
        if (baseResponse.code == 0) {
            ResponseResult.Success(baseResponse.message, Unit)
        } else {
            HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
            // The server's own code is kept in the Error, so callers can tell failures apart by
            // code.
            ResponseResult.Error(baseResponse.code, baseResponse.message?: "请求失败")
        }
    }

    suspend fun obtainTransactionList() = ResponseHandler().responseHandler {
        val baseResponse = transactionApi.obtainTransactionList()
        if (baseResponse.code == 0) {
            // A code of 0 is not enough on its own: a reply with null content becomes Error with
            // code 1. Callers then get code 1 whatever the server sent.
            if (baseResponse.content != null) {
                ResponseResult.Success(baseResponse.message, baseResponse.content!!)
            } else {
                ResponseResult.Error(1, baseResponse.message?: "数据格式异常")
            }

        } else {
            // errorHandle runs before the Error is built, so its handling of the code takes place
            // even if the caller ignores the result.
            HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
            ResponseResult.Error(baseResponse.code, baseResponse.message?: "请求失败")
        }
    }

    /**
     * Uses the same mapping as the list call, with transactionNo passed through to the API as
     * given.
     */
    suspend fun delete(transactionNo: String) = ResponseHandler().responseHandler {
        val baseResponse = transactionApi.delete(transactionNo)
        if (baseResponse.code == 0) {
            if (baseResponse.content != null) {
                ResponseResult.Success(baseResponse.message, baseResponse.content!!)
            } else {
                ResponseResult.Error(1, baseResponse.message?: "数据格式异常")
            }

        } else {
            HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
            ResponseResult.Error(baseResponse.code, baseResponse.message?: "请求失败")
        }
    }

    /**
     * Sends the same MergeInfo type that updateOSSInfo uses, but here a non-null content is
     * required for Success.
     */
    suspend fun submit(info: MergeInfo) = ResponseHandler().responseHandler {
        val baseResponse = transactionApi.submit(info)
        if (baseResponse.code == 0) {
            if (baseResponse.content != null) {
                ResponseResult.Success(baseResponse.message, baseResponse.content!!)
            } else {
                ResponseResult.Error(1, baseResponse.message?: "数据格式异常")
            }

        } else {
            HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
            ResponseResult.Error(baseResponse.code, baseResponse.message?: "请求失败")
        }
    }

    suspend fun obtainTips(info: TipsInfo) = ResponseHandler().responseHandler {
        val baseResponse = transactionApi.obtainTips(info)
        if (baseResponse.code == 0) {
            if (baseResponse.content != null) {
                ResponseResult.Success(baseResponse.message, baseResponse.content!!)
            } else {
                ResponseResult.Error(1, baseResponse.message?: "数据格式异常")
            }

        } else {
            HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
            ResponseResult.Error(baseResponse.code, baseResponse.message?: "请求失败")
        }
    }

    suspend fun checkPermission(city: String, isRemoteRecord: Boolean) = ResponseHandler().responseHandler {
        // The flag becomes a text mode: true sends "remote" and false sends "local", together with
        // the city.
        val baseResponse = transactionApi.checkPermission(city, if(isRemoteRecord) "remote" else "local")
        if (baseResponse.code == 0) {
            if (baseResponse.content != null) {
                ResponseResult.Success(baseResponse.message, baseResponse.content!!)
            } else {
                ResponseResult.Error(1, baseResponse.message?: "数据格式异常")
            }

        } else {
            HttpConstants.errorHandle(baseResponse.code, baseResponse.message)
            ResponseResult.Error(baseResponse.code, baseResponse.message?: "请求失败")
        }
    }


}
