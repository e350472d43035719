/*
 * Runs a network call and turns any thrown exception into a ResponseResult.Error, so callers get
 * either the block's own result or an Error whose code and message name the exception class. Each
 * failure is also printed with its stack trace.
 */
package com.weltevo.base.retrofit

import com.google.gson.JsonParseException
import com.weltevo.base.retrofit.common.ResponseException
import com.weltevo.base.retrofit.common.ResponseResult
import android.net.ParseException
import retrofit2.HttpException

internal class ResponseHandler {

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend inline fun <Model : Any> responseHandler(crossinline block: suspend () -> ResponseResult<Model>): ResponseResult<Model> {
        // Catch clauses are tried from top to bottom, so the general Exception clause must stay
        // last or it would catch every failure first.
        return try {
            block()
        } catch (e: HttpException) {
            e.printStackTrace()
            // HTTP failures keep the server's status code, so a 404 response yields Error(404,
            // ...).
            ResponseResult.Error(
                e.code(),
                "请求异常[${HttpException::class.java.simpleName} = ${e.cause}]"
            )
        } catch (e: JsonParseException) {
            e.printStackTrace()
            ResponseResult.Error(
                1,
                "返回数据解析异常[${JsonParseException::class.java.simpleName} = ${e.cause}]"
            )
        } catch (e: ParseException) {
            e.printStackTrace()
            ResponseResult.Error(
                1,
                "返回数据解析异常[${ParseException::class.java.simpleName} = ${e.cause}]"
            )
        } catch (e: ResponseException) {
            e.printStackTrace()
            ResponseResult.Error(e.code, "请求异常[ResponseException = ${e.message}]")
        } catch (e: Exception) {
            e.printStackTrace()
            ResponseResult.Error(
                1,
                "未知异常[${e::class.java.simpleName} = ${e.message}]"
            )
        }
    }
}
