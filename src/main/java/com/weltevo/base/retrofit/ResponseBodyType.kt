package com.weltevo.base.retrofit

/** The body of an HTTP response, as OkHttp gives it. */
typealias ResponseBody = okhttp3.ResponseBody
