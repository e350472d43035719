// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk, not served): hands a share request to the WeChat app by Intent.
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/** Sends requests to the WeChat app under the app id it was made for. */
class IWXAPI internal constructor(private val context: Context?, private val appId: String?) {

    /**
     * Passes [req] to the WeChat app; false when there is no context or WeChat is not installed.
     */
    fun sendReq(req: SendMessageToWX.Req): Boolean {
        val context = context ?: return false
        val message = req.message
        val program = message?.mediaObject
        val intent = Intent("com.tencent.mm.opensdk.SEND_MESSAGE").apply {
            setPackage("com.tencent.mm")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("_wxapi_appid", appId)
            putExtra("_wxapi_transaction", req.transaction)
            putExtra("_wxapi_scene", req.scene)
            putExtra("_wxobject_title", message?.title)
            putExtra("_wxobject_description", message?.description)
            putExtra("_wxobject_thumbdata", message?.thumbData)
            putExtra("_wxminiprogram_username", program?.userName)
            putExtra("_wxminiprogram_path", program?.path)
            putExtra("_wxminiprogram_type", program?.miniprogramType)
            putExtra("_wxminiprogram_webpageurl", program?.webpageUrl)
        }
        if (intent.resolveActivity(context.packageManager) == null) return false
        context.startActivity(intent)
        return true
    }
}

object WXAPIFactory {
    @JvmStatic
    fun createWXAPI(context: Context?, appId: String?): IWXAPI = IWXAPI(context, appId)
}
