/*
 * Wraps a Retrofit CommonApi for the banner, setting menu, upgrade info and APK download requests.
 * Two clients point at the same base host: one adds the token and client headers through an
 * interceptor, the other sends requests unchanged. Banner, setting menu and upgrade info each map
 * a server code of 0 with non-null content to Success, and anything else to Error. Every call runs
 * inside ResponseHandler().responseHandler.
 */
package com.drarara.kit.data.datasource

import android.content.Context
import android.os.Build
import com.drarara.data.network.HttpConstants
import com.drarara.kit.data.MMKVManager
import com.drarara.kit.data.api.common.CommonApi
import com.drarara.kit.data.model.BannerModel
import com.drarara.kit.data.model.SettingMenuModel
import com.drarara.kit.data.model.UpgradeModel
import com.weltevo.base.retrofit.ResponseHandler
import com.weltevo.base.retrofit.common.DownloadProgressListener
import com.weltevo.base.retrofit.common.ResponseResult
import com.weltevo.base.retrofit.common.RetrofitService
import com.weltevo.base.retrofit.downloadFileWithProgress
import kotlinx.coroutines.flow.Flow
import okhttp3.Interceptor
import okhttp3.ResponseBody
import java.io.File

/**
 * The token is fixed when the object is built, so a new token needs a new instance.
 */
class CommonDataSource(private val context: Context, token: String) {

    // 添加请求头的拦截器
    private val headersInterceptor = Interceptor { chain ->
        // 获取版本号
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists only from Android P (API 28); older devices fall back to the int
        // versionCode. The package info is read again on every request.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            packageInfo.versionCode.toString()
        }

        val originalRequest = chain.request()
        // header() replaces any existing header with the same name rather than adding a second
        // one.
        val requestBuilder = originalRequest.newBuilder().apply {
            // 添加自定义请求头
            header("x-ycore-auth-user-token", token)
            // 客户端版本
            header("x-ycore-client-version", versionCode)
            // 客户端类型
            header("x-ycore-client-type", "Android")
        }
        val newRequest = requestBuilder.build()
        chain.proceed(newRequest)
    }

    /**
     * The base host is read once, here, and is passed to both clients.
     */
    private val commonApi: CommonApi = RetrofitService.create(
        MMKVManager.getInstance().getAppBaseHost(),
        CommonApi::class.java,
        interceptors = arrayOf(headersInterceptor),
    )

    /**
     * downloadAPK and upgradeInfo use this client, so their requests carry none of the custom
     * headers.
     */
    private val api: CommonApi = RetrofitService.create(
        MMKVManager.getInstance().getAppBaseHost(),
        CommonApi::class.java
    )

    // banner
    suspend fun banner(): ResponseResult<ArrayList<BannerModel>> = ResponseHandler().responseHandler {
        val result = commonApi.banner()
        return@responseHandler if (result.code == 0) {
            val t = result.content
            return@responseHandler if (t != null) {
                ResponseResult.Success(result.message, t)
            } else {
                // Code 0 with no content still fails, with code 1 so callers can tell it apart
                // from a server-reported error.
                ResponseResult.Error(1, result.message ?: "数据格式异常")
            }
        } else {
            // errorHandle runs before the Error result is built for any non-zero code.
            HttpConstants.errorHandle(result.code, result.message)
            ResponseResult.Error(result.code, result.message ?: "请求失败")
        }
    }

    // 下载APK
    suspend fun downloadAPK(
        file: File,
        fileUrl: String,
        listener: DownloadProgressListener?
    ): ResponseResult<File> = ResponseHandler().responseHandler {
        val responseBody: ResponseBody = api.downloadAPK(fileUrl)
        val progressFlow: Flow<Float> = responseBody.downloadFileWithProgress(file)
        // collect suspends until the flow completes, so the result is returned only after the file
        // is written; a null listener simply skips progress reports.
        progressFlow.collect { progress ->
            listener?.onProgress(progress)
        }
        // Success carries no message and the same File that was passed in.
        ResponseResult.Success(null, file)
    }

    // 设置菜单
    suspend fun settingMenu(): ResponseResult<ArrayList<SettingMenuModel>> = ResponseHandler().responseHandler {
        val result = commonApi.settingMenu()
        return@responseHandler if (result.code == 0) {
            val t = result.content
            return@responseHandler if (t != null) {
                ResponseResult.Success(result.message, t)
            } else {
                ResponseResult.Error(1, result.message ?: "数据格式异常")
            }
        } else {
            HttpConstants.errorHandle(result.code, result.message)
            ResponseResult.Error(result.code, result.message ?: "请求失败")
        }
    }

    // 获取升级信息
    suspend fun upgradeInfo(): ResponseResult<UpgradeModel> = ResponseHandler().responseHandler {
        // Same result mapping as banner, but sent through the client without headers.
        val result = api.upgradeInfo()
        return@responseHandler if (result.code == 0) {
            val t = result.content
            return@responseHandler if (t != null) {
                ResponseResult.Success(result.message, t)
            } else {
                ResponseResult.Error(1, result.message ?: "数据格式异常")
            }
        } else {
            HttpConstants.errorHandle(result.code, result.message)
            ResponseResult.Error(result.code, result.message ?: "请求失败")
        }
    }
}
