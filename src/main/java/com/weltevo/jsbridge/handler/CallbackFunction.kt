package com.weltevo.jsbridge.handler

/** Receives the answer to a bridge call. */
fun interface CallbackFunction {
    fun onCallBack(data: String?)
}
