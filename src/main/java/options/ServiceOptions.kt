package options

import com.drarara.data.network.ResponseConvexTransformer
import com.weltevo.base.retrofit.common.RetrofitService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Options of a service built by [RetrofitService]: the converter factories asked before Gson, so
 * calls marked `@ResponseConverter(ResponseConvexTransformer::class)` get their envelope unwrapped.
 */
class ServiceOptions(
    val converterFactories: List<Converter.Factory> = listOf(ResponseConvexTransformer()),
    val timeout: Long = 30,
)

/**
 * RetrofitService.create with [options]: the same client, with the options' converter factories
 * ahead of Gson.
 */
fun <T> RetrofitService.Companion.create(
    baseUrl: String,
    service: Class<T>,
    interceptor: Array<Interceptor> = emptyArray(),
    options: ServiceOptions,
): T {
    val client = OkHttpClient.Builder().apply {
        connectTimeout(options.timeout, TimeUnit.SECONDS)
        readTimeout(options.timeout, TimeUnit.SECONDS)
        interceptor.forEach { interceptors().add(it) }
    }.build()
    return Retrofit.Builder().baseUrl(baseUrl).client(client).apply {
        options.converterFactories.forEach { addConverterFactory(it) }
        addConverterFactory(GsonConverterFactory.create())
    }.build().create(service)
}
