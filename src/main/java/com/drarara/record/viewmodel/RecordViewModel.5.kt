package com.drarara.record.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.drarara.data.database.entity.TipEntity
import com.drarara.data.model.Template
import com.drarara.data.model.TemplateSecondTipModel
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.data.type.toUserId
import com.drarara.record.data.model.RecordModel
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.viewmodel.im.TencentIMManager
import com.drarara.record.viewmodel.im.getIMDisplayUserId
import com.drarara.record.viewmodel.im.getIMRecognizeUserId
import com.drarara.record.viewmodel.im.sendDisplayImages
import com.drarara.record.viewmodel.im.sendDisplaySignAndVoice
import com.drarara.record.viewmodel.im.sendScreenshot
import com.drarara.record.viewmodel.im.sendSignContent
import com.drarara.record.viewmodel.im.sendTipItemContent
import com.drarara.record.viewmodel.im.sendVoiceContent
import com.weltevo.base.data.LiveDataEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import livedata.sendMessage
import java.io.File
import java.io.FileWriter

class RecordViewModel : ViewModel() {

    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context

    private lateinit var recordName: String
    /** 当前录音状态 */
    @Volatile
    private var recordState: RecordState? = null
    /** RTC相关 */
    internal var rtcRoomId = 0
    /** 腾讯IM相关 */
    internal lateinit var tencentIMManager: TencentIMManager
    /** RecordModel */
    private var recordModel: RecordModel? = null
    /** 双录位置 */
    internal lateinit var locationType: LocationType

    /**
     * 保存录音信息
     */
    private fun saveRecordTipInfo() {
        val file =
            File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "$recordName.json")
        // use closes the writer even if serialization fails; an existing file with the same name
        // is overwritten.
        FileWriter(file).use { writer ->
            Gson().toJson(recordTipInfo.map { it.toModel() }, writer)
        }
    }

    // 发送PDF文件
    private fun sendPDFContent(template: Template, strokeJson: String, bitmapList: ArrayList<String>) {
        val receiveUserIds = getIMDisplayUserId(template, locationType, rtcRoomId)
        receiveUserIds.forEach {
            sendDisplayImages(tencentIMManager, it, strokeJson, bitmapList)
        }
    }

    // 发送截图
    private fun sendScreenshot(template: Template, base64: String) {
        val receiveUserIds = getIMRecognizeUserId(template, locationType, rtcRoomId)
        receiveUserIds.forEach {
            sendScreenshot(tencentIMManager, it, base64)
            // The waiting notice is sent once per recipient, so two recipients produce two
            // notices.
            sendMessage("请等待远端用户完成证件识别", message)
        }
    }

    // 发送签字数据
    private fun sendSignContent(path: String, template: Template) {
        val receiveUserIds = getIMRecognizeUserId(template, locationType, rtcRoomId)
        receiveUserIds.forEach {
            sendSignContent(tencentIMManager, it, path, template)
            sendMessage("请等待签字完成", message)
        }
    }

    // 发送标题和内容
    private fun sendTipItemContent(template: TemplateSecondTipModel, ttsContent: String) {
        viewModelScope.launch {
            // The tip lookup runs on the IO dispatcher; when no tip is found the content is still
            // sent, with an empty title.
            val tipInfo: TipEntity? = async(Dispatchers.IO) { loadTip(template) }.await()
            val title = tipInfo?.mainTitle ?: ""
            val content = template.subTitle
            // Tip content is pushed only while recording is not in WAIT. recordState is volatile
            // because it is read here after the IO load resumes.
            if (recordState != RecordState.WAIT) {
                val receiveUserIds = when (locationType) {
                    LocationType.WITH_POLICYHOLDER -> {
                        listOf(toUserId(RoleType.INSURED, rtcRoomId))
                    }
                    LocationType.WITH_INSURED -> {
                        listOf(toUserId(RoleType.POLICYHOLDER, rtcRoomId))
                    }
                    LocationType.POLICYHOLDER_WITH_INSURED -> {
                        listOf(toUserId(RoleType.POLICYHOLDER, rtcRoomId))
                    }
                    LocationType.SEPARATE_EACH_OTHER -> {
                        listOf(
                            toUserId(RoleType.POLICYHOLDER, rtcRoomId),
                            toUserId(RoleType.INSURED, rtcRoomId)
                        )
                    }
                    // With everyone in one place there is no remote user, so nothing is sent.
                    LocationType.ALL_TOGETHER -> arrayListOf()
                }
                receiveUserIds.forEach {
                    sendTipItemContent(tencentIMManager, it, title, content, ttsContent)
                }
            }
        }
    }

    // 发送语音
    private fun sendVoiceContent(wrapModel: TipWrapModel) {
        val template = wrapModel.tip.template
        val receiveUserIds = getIMRecognizeUserId(template, locationType, rtcRoomId)
        receiveUserIds.forEach {
            if (template is Template.SignatureVoice) {
                (wrapModel.items[0] as TipItemModel).signatureResult?.let { result ->
                    sendDisplaySignAndVoice(tencentIMManager, it, template, result)
                }
            } else {
                sendVoiceContent(tencentIMManager, it, wrapModel.tip.groupInfo, template)
            }
        }
    }

    /**
     * 设置[recordModel]
     */
    private fun setRecordModel(entity: RecordModel?) {
        recordModel = entity
        // recordModel changes at once, but observers get the event only later, through postValue
        // from a Main launch.
        viewModelScope.launch(Dispatchers.Main) {
            record.postValue(LiveDataEvent(recordModel))
        }
    }

    /**
     * 设置[recordState]、[recordModel]
     */
    private fun setRecordState(state: RecordState) {
        // Set first so the state is already current when the model event is posted.
        recordState = state
        // Replaces the whole model with one carrying only the new state, so any earlier model
        // fields are dropped.
        setRecordModel(RecordModel(state = state))
    }
}
