package com.drarara.base.data.api.common

import com.drarara.data.network.ResponseConverter
import com.drarara.data.model.ConfigModel
import com.drarara.data.network.ResponseConvexTransformer
import retrofit2.http.GET

/**
 * Both calls return plain values rather than BaseResponse, with responses converted by
 * ResponseConvexTransformer.
 */
interface CommonApi {

    /**
     * 获取 cms token
     */
    @ResponseConverter(ResponseConvexTransformer::class)
    @GET("vcs/api/client/cmsToken")
    suspend fun queryCmsToken(): String

    /**
     * 获取客户端配置
     */
    @ResponseConverter(ResponseConvexTransformer::class)
    @GET("vcs/api/client/config")
    suspend fun config(): ConfigModel
}
