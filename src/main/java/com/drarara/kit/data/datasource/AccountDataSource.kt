/*
 * Builds a Retrofit client for login only, aimed at the host stored in MMKVManager, with an
 * interceptor that stamps each request with the app's version code and client type. login turns
 * the Response into a ResponseResult. Success needs HTTP 2xx, a non-null body with code 0, a
 * non-blank x-ycore-auth-user-token header and non-null content, and the token is written onto
 * that content. Every other outcome becomes an Error, and so does every thrown Exception.
 */
package com.drarara.kit.data.datasource

import android.content.Context
import android.os.Build
import com.drarara.data.datasource.BaseDataSource
import com.drarara.data.model.UserModel
import com.drarara.data.network.HttpConstants
import com.drarara.kit.R
import com.drarara.kit.data.MMKVManager
import com.drarara.kit.data.api.account.AccountApi
import com.drarara.kit.data.api.account.LoginInfo
import com.weltevo.base.retrofit.common.ResponseResult
import com.weltevo.base.retrofit.common.RetrofitService
import okhttp3.Interceptor

class AccountDataSource(
    private val context: Context,
) : BaseDataSource(context) {

    /**
     * Assigned in init, which reads versionInterceptor, so the interceptor must stay declared
     * above init.
     */
    private val accountApi: AccountApi

    // Adds the client version and type headers to every request
    private val versionInterceptor = Interceptor { chain ->
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists from API 28; older devices fall back to the int versionCode.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode
        } else {
            info.versionCode.toLong()
        }
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        requestBuilder.header("x-ycore-client-version", "$versionCode")
        requestBuilder.header("x-ycore-client-type", "Android")
        val builder = requestBuilder.build()

        chain.proceed(builder)
    }

    init {
        accountApi = RetrofitService.create(
            MMKVManager.getInstance().getAppBaseHost(),
            AccountApi::class.java,
            arrayOf(versionInterceptor)
        )
    }

    /**
     * 登录
     */
    suspend fun login(info: LoginInfo): ResponseResult<UserModel> {
        try {
            val response = accountApi.login(info)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    if (body.code == 0) {
                        // The token arrives in a response header, not in the body, which is why
                        // the API returns the full Response.
                        val token = response.raw().headers
                            .get("x-ycore-auth-user-token")
                        // A missing token fails the login even when the code is 0, and the HTTP
                        // status is reported as the error code.
                        if (token.isNullOrBlank()) {
                            val message = context.getString(R.string.drarara_http_error_login_token_empty)
                            return ResponseResult.Error(
                                response.raw().code,
                                message
                            )
                        }
                        val content = body.content
                        if (content != null) {
                            content.token = token
                            return ResponseResult.Success(body.message, content)
                        } else {
                            val message = body.message ?: "数据格式异常"
                            return ResponseResult.Error(1, message)
                        }
                    } else {
                        // A non-zero business code goes to errorHandle first, then becomes the
                        // Error code.
                        HttpConstants.errorHandle(
                            body.code,
                            body.message,
                        )
                        val message = body.message ?: "请求失败"
                        return ResponseResult.Error(body.code, message)
                    }
                }
            }
            // Reached for a non-2xx status or for a 2xx with no body; both report the raw HTTP
            // code and reason phrase.
            val rawResponse = response.raw()
            return ResponseResult.Error(rawResponse.code, rawResponse.message)
        } catch (e: Exception) {
            e.printStackTrace()
            // A network or parsing exception maps to code 1, with the exception's class name and
            // cause in the message.
            val message = "请求异常[" +
                    "${e.javaClass.simpleName} = ${e.cause}" +
                    "]"
            return ResponseResult.Error(1, message)
        }
    }
}
