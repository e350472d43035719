// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk, not served): the mini-program share object.
package com.tencent.mm.opensdk.modelmsg

/** The mini-program page a share message opens. */
class WXMiniProgramObject {
    var webpageUrl: String? = null
    var miniprogramType: Int = 0
    var userName: String? = null
    var path: String? = null
}
