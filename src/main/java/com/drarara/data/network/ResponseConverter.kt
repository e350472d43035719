package com.drarara.data.network

import retrofit2.Converter
import kotlin.reflect.KClass

/**
 * Names the converter factory that reads this call's response body, e.g.
 * `@ResponseConverter(ResponseConvexTransformer::class)`.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ResponseConverter(val value: KClass<out Converter.Factory>)
