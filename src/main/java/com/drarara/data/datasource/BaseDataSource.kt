/*
 * Supplies two OkHttp interceptors for subclasses to attach to their clients. The logging
 * interceptor records full request and response bodies only in debuggable builds. The header
 * interceptor adds the SDK token, the app's version code and a fixed client type to each outgoing
 * request. It reads DraraRaSDK.token on every call, so a changed token applies from the next
 * request.
 */
package com.drarara.data.datasource

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import com.drarara.data.DraraRaSDK
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Base data source providing the shared HTTP interceptors.
 */
open class BaseDataSource(private val context: Context) {

    /**
     * HTTP logging interceptor.
     */
    val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        // Masking flags with FLAG_DEBUGGABLE gives nonzero only for debuggable builds, which get
        // BODY logging; other builds log nothing.
        level = if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }
    }

    /**
     * Interceptor that injects the SDK auth, client-version and client-type headers.
     */
    val headersInterceptor: Interceptor = Interceptor {
        var packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists only from API 28 (P), so older devices fall back to the int
        // versionCode.
        val version = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            packageInfo.versionCode.toString()
        }
        var request = it.request()
        request = request.newBuilder().apply {
            addHeader("x-ycore-auth-user-token", DraraRaSDK.token)
            addHeader("x-ycore-client-version", version)
            addHeader("x-ycore-client-type", "Android")
        }.build()
        // The rebuilt request is the one passed on, so the added headers reach the server.
        val response = it.proceed(request)
        response
    }

}
