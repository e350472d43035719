package com.drarara.data.network

import com.google.gson.reflect.TypeToken
import com.weltevo.base.retrofit.common.ResponseException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * For calls marked `@ResponseConverter(ResponseConvexTransformer::class)`: reads the body as
 * [BaseResponse] of the declared type and returns its content. Any other code goes to
 * [HttpConstants.errorHandle] and is thrown as [ResponseException]. Unmarked calls are left to the
 * next converter factory.
 */
class ResponseConvexTransformer : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (annotations.none { it is ResponseConverter && it.value == ResponseConvexTransformer::class }) {
            return null
        }
        val envelope = TypeToken.getParameterized(BaseResponse::class.java, type).type
        val delegate = retrofit.nextResponseBodyConverter<BaseResponse<Any?>>(this, envelope, annotations)
        return Converter<ResponseBody, Any?> { body ->
            val response = delegate.convert(body)
                ?: throw ResponseException(HttpConstants.HTTP_CODE_FAILED, "empty response")
            if (response.code == HttpConstants.HTTP_CODE_SUCCESS) {
                response.content
            } else {
                HttpConstants.errorHandle(response.code, response.message)
                throw ResponseException(response.code, response.message)
            }
        }
    }
}
