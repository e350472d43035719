package com.weltevo.jsbridge.tencent

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class X5BridgeWebViewTest {

    private val bridge = X5BridgeWebView(RuntimeEnvironment.getApplication())

    // Without the X5 core the SDK draws with the platform WebView it holds.
    private val platformView = bridge.view as android.webkit.WebView
    private val shadow = shadowOf(platformView)

    /** The last message the app handed to the page. */
    private fun lastMessageToPage(): JSONObject {
        val script = shadow.lastEvaluatedJavascript
        val prefix = "WebViewJavascriptBridge._handleMessageFromNative("
        assertTrue(script, script.startsWith(prefix))
        val quoted = script.removePrefix(prefix).removeSuffix(");")
        return JSONObject(JSONObject("{\"m\":$quoted}").getString("m"))
    }

    @Test
    fun appAndPageCallEachOtherAndGetAnswers() {
        bridge.registerHandler("echo") { data, function -> function?.onCallBack("echo:$data") }
        var pageAnswer: String? = null
        bridge.callHandler("pageInfo", "token-1") { pageAnswer = it }

        // Nothing goes to the page until it has loaded and the bridge script is in.
        shadow.webViewClient.onPageFinished(platformView, "https://127.0.0.1/index.html")
        val call = lastMessageToPage()
        assertEquals("pageInfo", call.getString("handlerName"))
        assertEquals("token-1", call.getString("data"))

        shadow.pageSends(JSONObject().put("responseId", call.getString("callbackId")).put("responseData", "ok"))
        assertEquals("ok", pageAnswer)

        shadow.pageSends(JSONObject().put("handlerName", "echo").put("data", "hi").put("callbackId", "cb_7"))
        val answer = lastMessageToPage()
        assertEquals("cb_7", answer.getString("responseId"))
        assertEquals("echo:hi", answer.getString("responseData"))
    }
}

/** What the page's script sends through the bridge's JavaScript interface. */
fun ShadowWebView.pageSends(message: JSONObject) {
    val receiver = getJavascriptInterface("WebViewJavascriptBridgeNative")
    receiver.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }
        .invoke(receiver, message.toString())
    shadowOf(Looper.getMainLooper()).idle()
}
