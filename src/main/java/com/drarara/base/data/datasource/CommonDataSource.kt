package com.drarara.base.data.datasource

import android.content.Context
import com.drarara.base.data.api.common.CommonApi
import com.drarara.data.DraraRaSDK
import com.drarara.data.datasource.BaseDataSource
import com.drarara.data.model.ConfigModel
import com.weltevo.base.retrofit.ResponseHandler
import com.weltevo.base.retrofit.common.ResponseResult
import com.weltevo.base.retrofit.common.RetrofitService
import options.ServiceOptions
import options.create

/**
 * The host and header interceptor are fixed when the instance is built, so a later change to
 * DraraRaSDK.vcsHost does not reach this instance.
 */
class CommonDataSource(context: Context) : BaseDataSource(context) {
    private val commonApi = RetrofitService.create(
        DraraRaSDK.vcsHost,
        CommonApi::class.java,
        arrayOf(headersInterceptor),
        options = ServiceOptions()
    )

    /**
     * Wraps the response body as Success with a null first argument.
     */
    suspend fun config(): ResponseResult<ConfigModel> = ResponseHandler().responseHandler {
        ResponseResult.Success(
            null,
            commonApi.config()
        )
    }

    suspend fun queryCmsToken(): ResponseResult<String> = ResponseHandler().responseHandler {
        ResponseResult.Success(
            null,
            commonApi.queryCmsToken()
        )
    }
}
