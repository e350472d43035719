package com.weltevo.jsbridge.tencent

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.weltevo.jsbridge.handler.BridgeHandler
import com.weltevo.jsbridge.handler.CallbackFunction
import org.json.JSONObject

/**
 * An X5 web view whose page and app call each other's handlers by name, each call with an optional
 * callback for the answer.
 *
 * The page sees `window.WebViewJavascriptBridge` (registerHandler(name, fn(data, responseCallback)),
 * callHandler(name, data, callback)); it is installed when a page finishes loading, and the
 * `WebViewJavascriptBridgeReady` event is fired on the document. Messages are JSON objects:
 * a call is {handlerName, data, callbackId?}, an answer is {responseId, responseData}. The page
 * sends through a JavaScript interface; the app sends by evaluating
 * `WebViewJavascriptBridge._handleMessageFromNative(json)`. Calls the app makes before the first
 * page has finished loading wait until the bridge is installed.
 */
open class X5BridgeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {

    private val handlers = HashMap<String, BridgeHandler>()
    private val callbacks = HashMap<String, CallbackFunction>()
    private var startupMessages: MutableList<JSONObject>? = ArrayList()
    private var uniqueId = 0L
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(NativeReceiver(), NATIVE_INTERFACE)
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                evaluateJavascript(BRIDGE_SCRIPT, null)
                val queue = synchronized(callbacks) { startupMessages.also { startupMessages = null } }
                queue?.forEach(::dispatch)
            }
        }
    }

    /** Lets the page call handler under name; a second handler for a name replaces the first. */
    fun registerHandler(name: String, handler: BridgeHandler) {
        handlers[name] = handler
    }

    /** Calls the page's handler under name with data; its answer goes to callback. */
    @JvmOverloads
    fun callHandler(name: String, data: String?, callback: CallbackFunction? = null) {
        val message = JSONObject().put("handlerName", name).put("data", data ?: JSONObject.NULL)
        if (callback != null) {
            val callbackId = synchronized(callbacks) {
                "native_cb_${++uniqueId}_${System.currentTimeMillis()}".also { callbacks[it] = callback }
            }
            message.put("callbackId", callbackId)
        }
        queueMessage(message)
    }

    private fun queueMessage(message: JSONObject) {
        val queued = synchronized(callbacks) { startupMessages?.add(message) }
        if (queued == null) dispatch(message)
    }

    private fun dispatch(message: JSONObject) {
        val script = "WebViewJavascriptBridge._handleMessageFromNative(${JSONObject.quote(message.toString())});"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null)
        } else {
            mainHandler.post { evaluateJavascript(script, null) }
        }
    }

    /** A message the page sent: an answer to one of the app's calls, or a call of its own. */
    private fun handleMessageFromPage(json: String) {
        val message = JSONObject(json)
        val responseId = message.optStringOrNull("responseId")
        if (responseId != null) {
            synchronized(callbacks) { callbacks.remove(responseId) }
                ?.onCallBack(message.optStringOrNull("responseData"))
            return
        }
        val callbackId = message.optStringOrNull("callbackId")
        val responder = CallbackFunction { data ->
            if (callbackId != null) {
                queueMessage(
                    JSONObject().put("responseId", callbackId)
                        .put("responseData", data ?: JSONObject.NULL)
                )
            }
        }
        handlers[message.optString("handlerName")]
            ?.handler(message.optStringOrNull("data"), responder)
    }

    private fun JSONObject.optStringOrNull(name: String): String? =
        if (isNull(name)) null else opt(name)?.toString()

    private inner class NativeReceiver {
        /** Called by the page on a JavaScript thread; the message is handled on the main thread. */
        @JavascriptInterface
        fun send(json: String) {
            mainHandler.post { handleMessageFromPage(json) }
        }
    }

    companion object {
        private const val NATIVE_INTERFACE = "WebViewJavascriptBridgeNative"

        private val BRIDGE_SCRIPT = """
            (function() {
              if (window.WebViewJavascriptBridge) { return; }
              var handlers = {};
              var callbacks = {};
              var uniqueId = 1;
              function send(message) {
                window.$NATIVE_INTERFACE.send(JSON.stringify(message));
              }
              window.WebViewJavascriptBridge = {
                registerHandler: function(name, handler) { handlers[name] = handler; },
                callHandler: function(name, data, callback) {
                  var message = { handlerName: name, data: data };
                  if (callback) {
                    var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
                    callbacks[callbackId] = callback;
                    message.callbackId = callbackId;
                  }
                  send(message);
                },
                _handleMessageFromNative: function(json) {
                  var message = JSON.parse(json);
                  if (message.responseId) {
                    var callback = callbacks[message.responseId];
                    if (callback) {
                      delete callbacks[message.responseId];
                      callback(message.responseData);
                    }
                    return;
                  }
                  var responseCallback = function(data) {
                    if (message.callbackId) {
                      send({ responseId: message.callbackId, responseData: data });
                    }
                  };
                  var handler = handlers[message.handlerName];
                  if (handler) { handler(message.data, responseCallback); }
                }
              };
              var event = document.createEvent('Events');
              event.initEvent('WebViewJavascriptBridgeReady');
              event.bridge = window.WebViewJavascriptBridge;
              document.dispatchEvent(event);
            })();
        """.trimIndent()
    }
}
