/*
 * Models a call's outcome as either Success with data and an optional message, or Error with a
 * code and a message.
 */
package com.weltevo.base.retrofit.common

sealed class ResponseResult<out T : Any> {

    data class Success<out T : Any>(
        val message: String?,
        val data: T,
    ) : ResponseResult<T>()

    data class Error(
        val code: Int,
        val message: String,
    ) : ResponseResult<Nothing>()
}
