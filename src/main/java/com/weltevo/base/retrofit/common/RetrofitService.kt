/*
 * Builds a Retrofit client for a given service interface. It first creates an OkHttp client with
 * equal connect and read timeouts and the caller's interceptors, then builds Retrofit with that
 * client, the base URL and Gson conversion.
 */
package com.weltevo.base.retrofit.common

import config.SslConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit 网络请求框架
 */
class RetrofitService {

    companion object {

        fun <T> create(
            baseUrl: String,
            service: Class<T>,
            interceptors: Array<Interceptor> = emptyArray(),
            timeout: Long = 30,
            sslConfig: SslConfig? = null,
        ): T {
            val okhttpBuilder = OkHttpClient.Builder().apply {
                connectTimeout(timeout, TimeUnit.SECONDS)
                readTimeout(timeout, TimeUnit.SECONDS)
                // Interceptors are added in array order, which is the order OkHttp runs them on
                // each request.
                interceptors.forEach {
                    interceptors().add(it)
                }
            }
            val okHttpClient = okhttpBuilder.build()
            val retrofitBuilder = Retrofit.Builder().apply {
                baseUrl(baseUrl)
                if (sslConfig == null) {
                    client(okHttpClient)
                } else {
                    client(okHttpClient)
                    addConverterFactory(sslConfig)
                }
                addConverterFactory(GsonConverterFactory.create())
            }
            val retrofit = retrofitBuilder.build()
            return retrofit.create(service)
        }
    }
}
