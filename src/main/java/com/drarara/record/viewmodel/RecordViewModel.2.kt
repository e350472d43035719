package com.drarara.record.viewmodel

import android.graphics.Bitmap
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.database.entity.TransactionFileEntity
import com.drarara.data.model.UIModel
import com.drarara.data.type.LocationType
import com.drarara.record.data.RecordRepository
import com.drarara.record.data.model.AudioPlayState
import com.drarara.record.data.model.PDFAndImagesModel
import com.drarara.record.data.model.PDFWrapModel
import com.drarara.record.data.model.PictureDisplayModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.model.UrlModel
import com.drarara.record.viewmodel.im.IMModel
import com.drarara.record.viewmodel.im.TencentIMManager
import com.drarara.record.viewmodel.im.getIMDisplayUserId
import com.drarara.record.viewmodel.im.sendCredentialsContent
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.retrofit.common.ResponseResult
import com.weltevo.base.util.VideoUtils
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.MessageLogger

class RecordViewModel : ViewModel() {

    init {
        // Injection runs in init so the lateinit members are set before any method uses them.
        dataComponent.inject(this)
    }

    // 腾讯IM
    @Inject
    internal lateinit var tencentIMManager: TencentIMManager

    @Inject
    internal lateinit var recordRepository: RecordRepository

    private val requestJobs: ArrayList<Job> = arrayListOf()

    private var autoSwitch: Job? = null

    private var rtcRoomId: Int = 0

    private var locationType: LocationType? = null


    internal fun agentLicenseFile(tipWrapModel: TipWrapModel, url: UrlModel, linkIndex: Int) {
        setRequestStateInfo(UIModel(loading = true))

        val controlServerJob = viewModelScope.launch(coroutineExceptionHandler) {
            when (val result = recordRepository.agentLicenseFile()) {
                is ResponseResult.Success -> {

                    setRequestStateInfo(
                        UIModel(
                            showPictureDisplay = PictureDisplayModel(
                                tipWrapModel = tipWrapModel,
                                linkIndex = linkIndex,
                                pictureUrl = result.data,
                                title = url.title ?: "证件展示"
                            )
                        )
                    )

                    // The same image is sent once to each remote user id returned for this
                    // template.
                    getIMDisplayUserId(
                        template = tipWrapModel.tip.template,
                        rtcRoomId = rtcRoomId,
                        locationType = locationType
                    ).forEach {
                        sendCredentialsContent(
                            manager = tencentIMManager,
                            userId = it,
                            groupId = tipWrapModel.tip.groupInfo,
                            imageBase64 = result.data
                        )

                        MessageLogger.log("远端用户开始查看证件", message)
                    }
                }

                is ResponseResult.Error -> {
                    setRequestStateInfo(UIModel(loading = false))

                    message.value = LiveDataEvent(result.message)
                }
            }
        }
        // The job is kept in requestJobs.
        requestJobs.add(controlServerJob)
    }


    internal fun bitmapToBase64(bitmap: Bitmap): String {
        return ByteArrayOutputStream().use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            return@use Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
        }
    }


    /**
     *  取消自动切换
     * */
    private fun cancelAutoSwitch() {
        // Only a running job is cancelled and cleared; a finished job stays referenced.
        if (autoSwitch != null && autoSwitch?.isActive == true) {

            autoSwitch?.cancel()

            autoSwitch = null
        }
    }


    internal fun changePDFPage(page: IMModel.DisplayAppImagesPage) {
        // Page changes from IM are applied only while the current tip's action is enabled and the
        // message's group matches. Any other message is ignored.
        currentModel.takeIf {
            it.run {

                templateActionEnable(this, this.handleIndex)
            }
        }?.takeIf {
            it.tip.groupInfo == page.groupInfo
        }?.also {
            // If no PDF model exists, the page is dropped and null is posted to the dialog.
            pdfWrapModel?.currentPage = page.currentPage

            pdfDialog.value = pdfWrapModel
        }
    }


    private var pdfWrapModel: PDFWrapModel? = null


    private var startRecordTimeMill: Long = 0


    private var continueTimeBefore: Long = 0

    /**
     *  修改时间
     *
     *  开始时间
     * */
    private fun changeStartTime(list: List<TransactionFileEntity>) {
        if (list.isEmpty()) {

            continueTimeBefore = 0
        } else {

            // This adds onto the current total without resetting it first, so each call with a
            // non-empty list accumulates. Only an empty list resets the total to zero.
            list.forEach {
                val file = VideoUtils(it.path)

                continueTimeBefore += file.videoDuration
            }
        }

    }

    /**
     *  判断用户语句是否包含回答的语句
     *
     *  @param keyWordList 关键字
     *
     *  @param sb 用户说的话
     * */
    internal fun compareVoiceKeyword(keyWordList: List<String>, sb: String): Boolean {
        // The speech is split on "|" and a segment must equal a keyword exactly; a substring does
        // not count. For example, "是|好的" matches when the list holds "好的".
        return sb.split("|").any { keyWordList.contains(it) }
    }


    private fun currentTime(): Int {
        // Elapsed seconds, rounded, across resumed recordings, with continueTimeBefore treated as
        // milliseconds. Example: 12_400 ms since start plus 3_000 ms before gives 15.4, which
        // rounds to 15.
        return ((System.currentTimeMillis() - startRecordTimeMill + continueTimeBefore) / 1000F).roundToInt()
    }


    internal fun displayCredentialsResult(end: IMModel.DisplayCredentialsEnd) {
        currentModel.takeIf {
            it.run {

                templateActionEnable(this, this.handleIndex)
            }
        }?.takeIf {
            it.tip.groupInfo == end.groupInfo
        }?.also {

            MessageLogger.log("远端用户查看证件结束", message)
        }
    }


    /**
     *  下载PDF文件
     *
     *  @param tipWrapModel 当前 tip 状态
     *
     *  @param url  planImages
     *
     *  @param pdfAndImagesModel 仅PDF的实体
     * */
    internal suspend fun downloadPDFFile(tipWrapModel: TipWrapModel, url: UrlModel, pdfAndImagesModel: PDFAndImagesModel, groupInfo: String, linkIndex: Int) {
        // Without a file code, the current time in milliseconds is used as the local file name.
        when (val result = recordRepository.downloadPDF(fileName = url.fileCode ?: System.currentTimeMillis().toString(), pdfUrl = pdfAndImagesModel.pdfUrl)) {
            is ResponseResult.Success -> {
                // An existing model is reused only for the same tip id, which keeps its current
                // page, link index and location type. Otherwise a new model starts at page 0.
                pdfWrapModel = pdfWrapModel?.takeIf {
                    it.tipWrapModel?.tip?.id == tipWrapModel.tip.id
                }?.copy(
                    groupInfo = groupInfo, pdfLocalPath = result.data, plan = url, tipWrapModel = tipWrapModel, pdfPlayState = AudioPlayState.NOT_PLAYED
                ) ?: PDFWrapModel(
                    locationType = locationType, groupInfo = groupInfo, pdfLocalPath = result.data, plan = url, tipWrapModel = tipWrapModel, linkIndex = linkIndex, pdfPlayState = AudioPlayState.NOT_PLAYED, currentPage = 0
                )

                pdfDialog.value = pdfWrapModel

                // 发送 PDF image
                sendPDFContent(
                    template = tipWrapModel.tip.template, groupInfo = tipWrapModel.tip.groupInfo, pdfImagesUrl = pdfAndImagesModel.pdfImagesUrl
                )
            }

            is ResponseResult.Error -> {

                message.value = LiveDataEvent("PDF 文件下载失败：${result.message}")
            }
        }

    }
}
