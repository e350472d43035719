package com.weltevo.base.retrofit.common

/**
 * A reply whose envelope code is not success; [code] is the server's code.
 */
class ResponseException(val code: Int, message: String?) : Exception(message)
