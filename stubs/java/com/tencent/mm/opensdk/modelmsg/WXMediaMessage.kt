// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk, not served): the message a share carries.
package com.tencent.mm.opensdk.modelmsg

/** A share message around [mediaObject], with its title, description and cover bytes. */
class WXMediaMessage(val mediaObject: WXMiniProgramObject?) {
    var title: String? = null
    var description: String? = null
    var thumbData: ByteArray? = null
}
