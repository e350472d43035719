package com.weltevo.jsbridge.handler

/**
 * Handles a call the page makes by name: data is what the page sent, and function (null when the
 * page wants no answer) carries the answer back to the page's callback.
 */
fun interface BridgeHandler {
    fun handler(data: String?, function: CallbackFunction?)
}
