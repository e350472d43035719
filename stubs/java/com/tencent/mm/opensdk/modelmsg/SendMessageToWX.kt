// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk, not served): the send-message request.
package com.tencent.mm.opensdk.modelmsg

class SendMessageToWX {
    /** A request to send [message] to the WeChat [scene]. */
    class Req {
        var transaction: String? = null
        var message: WXMediaMessage? = null
        var scene: Int = WXSceneSession

        companion object {
            const val WXSceneSession = 0
        }
    }
}
