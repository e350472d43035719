/*
 * Handles a tap on a link in a tip: the link string is parsed as JSON into a UrlModel, its index
 * within the current item is looked up, and its UrlType picks the action. PDF and agent-license
 * links go to pdfFile and agentLicenseFile. Picture and web links build a display model and
 * publish it through setRequestStateInfo, and pictures are also sent over IM to remote users.
 */
package com.drarara.record.viewmodel

import com.google.gson.Gson
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.UIModel
import com.drarara.record.data.model.PictureDisplayModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.model.UrlModel
import com.drarara.record.data.model.WebWrapModel
import com.drarara.record.data.model.currentItem
import com.drarara.record.data.type.UrlType
import com.drarara.record.viewmodel.im.getIMDisplayUserId
import com.drarara.record.viewmodel.im.sendCredentialsContent

fun RecordViewModel.openUrlClickInfo(url: String, tipWrapModel: TipWrapModel) {
    val originUrl = url
    // The url argument is JSON, not an address; getLinkIndex receives the unparsed text.
    val urlModel = Gson().fromJson(url, UrlModel::class.java)
    val currentItem = tipWrapModel.currentItem
    val linkIndex = currentItem.getLinkIndex(originUrl)
    when (urlModel.type) {
        UrlType.PDF, UrlType.PDF_SIGNATURE -> {
            pdfFile(tipWrapModel, urlModel, linkIndex)
        }
        UrlType.PICTURE -> {
            // A null or empty fileCode stops here, before any UI state is set or IM message sent.
            if (urlModel.fileCode == null || urlModel.fileCode.isEmpty()) {
                postMessage("展示内容为空，无法打开", message)
                return
            }
            val displayModel = PictureDisplayModel(tipWrapModel, linkIndex, urlModel.fileCode, urlModel.fileName ?: "证件展示")
            setRequestStateInfo(UIModel(info = displayModel))
            val secondTip = tipWrapModel.tip
            val remoteUserIds = secondTip.template.getIMDisplayUserId(locationType, rtcRoomId)
            // One credentials message and one notice go out per remote user id; an empty list
            // sends nothing.
            remoteUserIds.forEach {
                tencentIMManager?.sendCredentialsContent(
                    it,
                    secondTip.groupInfo,
                    urlModel.fileCode
                )
                postMessage("远端用户开始查看证件", message)
            }
        }
        UrlType.AGENT_LICENSE -> agentLicenseFile(tipWrapModel, urlModel, linkIndex)
        UrlType.WEB -> {
            urlModel.fileCode?.also {
                val webModel = WebWrapModel(
                    tipWrapModel,
                    linkIndex,
                    urlModel.title ?: "网页",
                    "$it${DraraRaSDK.token}"
                )
                setRequestStateInfo(UIModel(info = webModel))
            }
        }
        UrlType.ERROR -> {
            setRequestStateInfo(UIModel(message = "链接类型解析异常"))
        }
        else -> {}
    }
}
