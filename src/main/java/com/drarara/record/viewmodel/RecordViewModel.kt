/*
 * Runs a guided recording session. The agent works through a two-level list of scripted steps:
 * tips, each holding second tips whose items are narrated, recognized, signed, copied or simply
 * checked. The session also keeps a timestamped log of what was recorded and the video rows in the
 * database. init loads the steps left after any earlier stop, and startRecord starts the clock and
 * shows the first step. After that, user actions and remote IM events mostly pass through
 * templateActionEnable, so only the item currently being handled can change. When an item is
 * checked, updateTipItemModel moves to the next item or, after a delay, saveAndUpdateTip closes
 * the step in the log and advances until the audit screen scores the run. Stopping goes through
 * startFinishRecord and then saveFilesAfterStopRecord, which keeps or discards the newest video
 * row; results reach the UI only through the LiveData fields.
 */
package com.drarara.record.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dispatch.UiHelper
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.drarara.data.database.entity.TipEntity
import com.drarara.data.database.entity.TransactionFileEntity
import com.drarara.data.model.Template
import com.drarara.data.model.TemplateSecondTipModel
import com.drarara.data.model.TemplateTipModel
import com.drarara.data.model.UIModel
import com.drarara.data.type.FileType
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.data.type.SignatureType
import com.drarara.data.type.TemplateType
import com.drarara.data.type.UploadState
import com.drarara.data.type.toUserId
import com.drarara.media.LogTools
import com.drarara.media.MediaManager
import com.drarara.media.tts.TtsConfigModel
import com.drarara.media.tts.TtsManager
import com.drarara.record.R
import com.drarara.record.data.RecordRepository
import com.drarara.record.data.model.AudioActionState
import com.drarara.record.data.model.AudioPlayState
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.LocalSignWrapModel
import com.drarara.record.data.model.PDFAndImagesModel
import com.drarara.record.data.model.PDFWrapModel
import com.drarara.record.data.model.PictureDisplayModel
import com.drarara.record.data.model.RecognitionActionModel
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.RecordAction
import com.drarara.record.data.model.RecordModel
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.RecordStopActionState
import com.drarara.record.data.model.TencentSigErrorModel
import com.drarara.record.data.model.TencentSigModel
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.model.UrlModel
import com.drarara.record.data.model.WeChatQRCodeModel
import com.drarara.record.data.model.currentItem
import com.drarara.record.data.type.RecognitionAction
import com.drarara.record.data.type.RecognitionSource
import com.drarara.record.ui.tab.TabModel
import com.drarara.record.ui.type.audit.AuditItemModel
import com.drarara.record.ui.type.audit.AuditScoreModel
import com.drarara.record.viewmodel.im.IMModel
import com.drarara.record.viewmodel.im.State
import com.drarara.record.viewmodel.im.TencentIMListener
import com.drarara.record.viewmodel.im.TencentIMManager
import com.drarara.record.viewmodel.im.getIMDisplayUserId
import com.drarara.record.viewmodel.im.getIMRecognizeUserId
import com.drarara.record.viewmodel.im.sendCredentialsContent
import com.drarara.record.viewmodel.im.sendDisplayImages
import com.drarara.record.viewmodel.im.sendDisplayImagesChange
import com.drarara.record.viewmodel.im.sendDisplaySignAndVoice
import com.drarara.record.viewmodel.im.sendLocation
import com.drarara.record.viewmodel.im.sendScreenshot
import com.drarara.record.viewmodel.im.sendSignContent
import com.drarara.record.viewmodel.im.sendStartCopy
import com.drarara.record.viewmodel.im.sendTipItemContent
import com.drarara.record.viewmodel.im.sendVoiceContent
import com.google.gson.Gson
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.retrofit.common.ResponseResult
import com.weltevo.base.util.VideoUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileWriter
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.FileUtils

/**
 * Holds all state of one recording. Entry points other than those that test
 * ::context.isInitialized need init to have run first, because currentModel, ttsManager, database
 * and recordRepository are only usable after it.
 */
class RecordViewModel : ViewModel() {

    companion object {
        /**
         * Builds the listener given to the IM manager in initIM. A WeakReference does not keep its
         * referent reachable, so the manager holding this listener does not by itself keep the
         * view model alive.
         */
        private fun getTencentIMListener(model: RecordViewModel): TencentIMListener {
            // The listener reaches the view model only through a weak reference.
            val reference = WeakReference(model)
            return RecordViewModelTencentIMListener(reference)
        }
    }

    init {
        dataComponent.inject(this)
    }

    internal val tag = RecordViewModel::class.simpleName ?: "RecordViewModel"

    /**
     * Set by init; onCleared, startFinishRecord and stopTTSPlay test ::context.isInitialized to
     * learn whether init ever ran.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context

    /**
     * Where the parties are relative to the local device. It selects recognition sources, IM
     * recipients, signature routing and the face-count thresholds in updateFaceRecognizeResult.
     * With ALL_TOGETHER, the value until init runs, obtainUserSign creates no IM manager and
     * sendTipItemContent has no recipients.
     */
    internal var locationType = LocationType.ALL_TOGETHER

    /**
     * True while the TTS is narrating the PDF dialog rather than the handled item, so onAudioStart
     * and onAudioStop know which model to update. pdfActionAudio sets it; actionAudio and a
     * finished PDF narration clear it.
     */
    @Volatile
    private var isPDFPlay = false

    /**
     * Phase of the session: WAIT before startRecord, RECORD while stepping, RECORD_FINISHED once
     * the final item is checked, AUDIT on the score screen, and RERECORD while a step picked on
     * that screen is redone. Change it through setRecordState so the UI also receives a
     * RecordModel.
     */
    @Volatile
    var recordState = RecordState.WAIT

    /**
     * Sum of videoDuration over the files already saved for this transaction. currentTime adds it
     * so that step times in a resumed recording continue after the earlier videos.
     */
    private var continueTimeBefore = 0L

    /**
     * database and recordRepository are both assigned in init on the IO dispatcher before any
     * query uses them.
     */
    internal lateinit var database: AppDatabase

    internal lateinit var recordRepository: RecordRepository

    /**
     * Steps still to record. The outer list has one entry per first-level tip and the inner list
     * one entry per second tip in sequence order, rebuilt by init from the saved stop position.
     * tipIndex and secondTipIndex index into it.
     */
    internal val tipModels = ArrayList<ArrayList<TipWrapModel>>()

    val message by lazy { MessageLiveDataFactory() }

    val skip by lazy { skipFactory() }

    val location by lazy { LocationLiveDataFactory() }

    private var recordName: String = ""

    /**
     * Record Tip data collection
     */
    private val recordTipInfo by lazy { ArrayList<TemplateTipModel>() }

    /**
     * Audit screen content: an AuditScoreModel first, followed by one AuditItemModel per tip, as
     * built by showAuditItems.
     */
    val audit by lazy { MutableLiveData<ArrayList<Any>>() }

    /**
     * The data of the tabs
     */
    private val tabModels by lazy {
        // After init this holds one tab per loaded tip plus one extra final tab, so it is one
        // entry longer than tipModels; updateTopTab selects that extra tab while in AUDIT.
        arrayListOf<TabModel>()
    }

    /**
     * Last model sent to record. saveFileInfoToDB reads its recordStopActionState, set by
     * startFinishRecord, to decide whether the newest video is kept or deleted.
     */
    private var recordModel: RecordModel = RecordModel()

    val record by lazy { MutableLiveData<LiveDataEvent<RecordModel>>() }

    val cautions by lazy { MutableLiveData<List<String>>() }

    val secondTips by lazy { MutableLiveData<TipWrapModel>() }

    /**
     * Built on first use from the SDK cloud config, with "0", empty strings or 0 standing in for
     * missing fields. It reads context, so it must not be touched before init. setMediaManager and
     * onCleared also reach it.
     */
    internal val ttsManager: TtsManager by lazy {
        TtsManager(
            context = context,
            appId = DraraRaSDK.config?.cloud?.appId ?: "0",
            appKey = DraraRaSDK.config?.cloud?.appKey ?: "",
            secretId = DraraRaSDK.config?.cloud?.secretId ?: "",
            secretKey = DraraRaSDK.config?.cloud?.secretKey ?: "",
            null,
            projectId = DraraRaSDK.config?.cloud?.projectId?.let { it.toInt() } ?: 0,
            listener = RecordViewModelTtsListener(this)
        )
    }

    /**
     * Maps a second tip id to the room id embedded in the signing page URL. loadLocalSignatureView
     * and obtainQRCode write it, and obtainSignatureResult reads it to fetch the signature.
     */
    private val signatureRoomId by lazy { signatureRoomIdFactory() }

    val requestState by lazy { MutableLiveData<UIModel<Any>>() }

    /**
     * Holds the latest UIModel immediately, while requestState receives the same value later on
     * the main thread.
     */
    internal var requestStateInfo: UIModel<*> = UIModel<Any>()

    private var stopRecordTimeMill = 0L

    // 腾讯IM
    internal var tencentIMManager: TencentIMManager? = null

    /**
     * The exception handler
     */
    private val coroutineExceptionHandler by lazy { com.drarara.record.viewmodel.coroutineExceptionHandler }

    /**
     * Document viewing
     */
    val pdfDialog by lazy { RecordViewModelPdfDialog() }

    /**
     * Speech recognition
     */
    val recognize by lazy { MutableLiveData<RecognitionActionModel>() }

    /**
     * Local address from updateLocalLocation; sendLocationToUser sends nothing while it is empty.
     */
    private var address: String = ""

    /**
     * 是否已经完成了当前用户所有的节点
     */
    private val isClickFinishBtn = AtomicBoolean(false)

    /**
     * data records index pointer
     */
    @Volatile
    internal var tipIndex = 0 // 第一级位置

    /**
     * data records index pointer
     */
    @Volatile
    internal var secondTipIndex = 0 // 第一个tip中第二级位置

    /**
     * Delayed advance started by updateTipItemModel. Manual next and previous cancel it so that
     * saveAndUpdateTip does not run a second time after the user has already moved.
     */
    private var autoSwitch: Job? = null

    /**
     * Network jobs tied to the current step. stopRequest cancels the unfinished ones and empties
     * the list when a step is left.
     */
    private val requestJobs = ArrayList<Job>()

    /**
     * State of the open PDF dialog. downloadPDFFile reuses it only while it belongs to the same
     * second tip, and moving to another second tip sets it to null.
     */
    internal var pdfWrapModel: PDFWrapModel? = null

    /**
     * Room number passed to toUserId and to the IM user-id helpers to form each party's IM id.
     */
    internal var rtcRoomId = 0
    /**
     * Key of this transaction's file rows and upload state in the database.
     */
    internal var transactionId = 0

    /**
     * Set by startRecord; currentTime measures elapsed recording time from this instant.
     */
    private var startRecordTimeMill = 0L

    /**
     * 腾讯云的签名
     */
    lateinit var tencentSig: TencentSigModel

    /**
     * Indexes tipModels afresh on every read, so it follows tipIndex and secondTipIndex and throws
     * if either is out of range.
     */
    internal val currentModel: TipWrapModel
        get() = tipModels[tipIndex][secondTipIndex]

    /**
     * Acts only while the handled item is HANDLING. PLAY and RESTART both stop any current speech
     * and synthesize the item's voiceContent again with the voice type and speed from settings.
     * isPDFPlay is cleared so the audio callbacks update the item instead of the PDF dialog.
     */
    private fun actionAudio(state: AudioActionState) {
        val wrapModel = currentModel
        // The item of the current model that is being handled
        with(UiHelper.pickHandleItem(wrapModel, wrapModel.items, "<get-currentItem>") as TipItemModel) {
            if (this.checkState == CheckState.HANDLING) {
                when (state) {

                    AudioActionState.PLAY,
                    AudioActionState.RESTART -> {
                        ttsManager.stop()
                        playTts(
                            TtsConfigModel(
                                content = this.voiceContent,
                                speaker = DraraRaSDK.getSettings().voiceType.num,
                                speed = DraraRaSDK.getSettings().voiceSpeed.num,
                                false
                            )
                        )
                        isPDFPlay = false
                    }

                    AudioActionState.PAUSE -> ttsManager.pause()

                    AudioActionState.RESUME -> ttsManager.resume()

                    AudioActionState.STOP -> ttsManager.stop()

                    else -> {}
                }
            }
        }
    }

    /**
     * Adds the tip of [model], stamped with the current time, to the record tip info
     */
    internal fun addToRecordTipInfo(model: TipWrapModel): Job {
        // Copies the second tip with startTime set to the current recording second and appends it
        // to the log on the IO dispatcher. The returned Job lets callers wait for the append.
        return viewModelScope.launch(Dispatchers.IO) {
            val currentTime = currentTime()
            val secondTip = model.tip.copy(startTime = currentTime)
            // A new group is opened when the log is empty or the last group belongs to another
            // tip; otherwise the second tip joins the last group. Example: second tips of tips A,
            // A, B, A produce groups A with 2 entries, B with 1 and A with 1.
            if (recordTipInfo.isEmpty() || recordTipInfo.last().id != secondTip.tipId) {
                // The async result is awaited at once, so the lookup runs in sequence. The group
                // copies the tip entity's fields but gets a tipsList holding just this second tip.
                val tipEntity = async(Dispatchers.IO) {
                    findSecondTipEntity(secondTip)
                }.await()
                val template = tipEntity.toTemplate().copy(
                    tipsList = arrayListOf(secondTip),
                    startTime = currentTime
                )
                recordTipInfo.add(template)
            } else {
                //If there are already tipid adjacent
                recordTipInfo.last().tipsList.add(secondTip)
            }
        }
    }

    internal fun agentLicenseFile(tipWrapModel: TipWrapModel, url: UrlModel, linkIndex: Int) {
        // Shows the loading view, then fetches the credential image. On success the UI gets a
        // PictureDisplayModel titled from the url or a fixed default, and the image path is sent
        // over IM to every display recipient of the template. On error the loading view is hidden
        // and the server message is posted. The job is kept in requestJobs so leaving the step
        // cancels it.
        setRequestStateInfo(UIModel(showLoadingView = true))

        val controlServerJob = viewModelScope.launch(coroutineExceptionHandler) {
            when (val result = recordRepository.agentLicenseFile()) {
                is ResponseResult.Success -> {

                    setRequestStateInfo(
                        UIModel(
                            info = PictureDisplayModel(
                                tipWrapModel = tipWrapModel,
                                linkIndex = linkIndex,
                                pictureUrl = result.data,
                                title = url.title ?: "证件展示"
                            )
                        )
                    )

                    tipWrapModel.tip.template.getIMDisplayUserId(
                        location = locationType,
                        index = rtcRoomId
                    ).forEach {
                        tencentIMManager?.sendCredentialsContent(
                            userId = it,
                            groupInfo = tipWrapModel.tip.groupInfo,
                            credentialPath = result.data
                        )

                        postMessage("远端用户开始查看证件", message)
                    }
                }

                is ResponseResult.Error -> {
                    setRequestStateInfo(UIModel(showLoadingView = false))

                    message.postValue(LiveDataEvent(result.message))
                }
            }
        }
        requestJobs.add(controlServerJob)
    }


    /**
     * Encodes as JPEG at quality 100, then as Base64.DEFAULT, which splits the text into lines;
     * use closes the stream after encoding.
     */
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
        // Only an active job is cancelled. Cancelling ends the pending one-second delay before
        // saveAndUpdateTip runs.
        if (autoSwitch != null && autoSwitch?.isActive == true) {

            autoSwitch?.cancel()

            autoSwitch = null
        }
    }


    internal fun changePDFPage(page: IMModel.DisplayAppImagesPage) {
        // Applies a page change reported from the remote side only when the handled item may act
        // and the event's groupInfo matches this second tip. The page is stored and the dialog
        // model is re-sent.
        currentModel.takeIf {
            it.run {

                templateActionEnable(this, this.handleIndex)
            }
        }?.takeIf {
            it.tip.groupInfo == page.groupInfo
        }?.also {
            pdfWrapModel?.currentPage = page.currentPage

            pdfDialog.value = pdfWrapModel
        }
    }

    /**
     *  修改时间
     *
     *  开始时间
     * */
    private fun changeStartTime(list: List<TransactionFileEntity>) {
        // Adds up the duration of every saved video of the transaction; with no files the offset
        // is zero. Example: two files of 30000 and 45000 give 75000, which currentTime adds to its
        // millisecond difference before dividing by 1000.
        if (list.isEmpty()) {

            continueTimeBefore = 0
        } else {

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
        // Splits the spoken text on "|" and succeeds when any piece exactly equals a keyword.
        // Example: "yes|ok" against ["ok"] is true, while "okay" is false. An empty text yields
        // one empty piece, which matches only an empty keyword.
        return sb.split("|").any { keyWordList.contains(it) }
    }


    private fun currentTime(): Int {
        // Returns whole seconds of recording, including earlier videos. Example: started at 10000,
        // now 75400, continueTimeBefore 60000 gives (65400 + 60000) / 1000 = 125.4, rounded to
        // 125.
        return ((System.currentTimeMillis() - startRecordTimeMill + continueTimeBefore) / 1000F).roundToInt()
    }


    internal fun displayCredentialsResult(end: IMModel.DisplayCredentialsEnd) {
        // Ends a remote credential viewing only for the handled item whose groupInfo matches;
        // otherwise the event is ignored.
        currentModel.takeIf {
            it.run {

                templateActionEnable(this, this.handleIndex)
            }
        }?.takeIf {
            it.tip.groupInfo == end.groupInfo
        }?.also {

            postMessage("远端用户查看证件结束", message)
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
        // Uses the current time in milliseconds as fileCode when the url has none. Success
        // replaces the dialog model and sends the page images to the display recipients; failure
        // posts the error text.
        when (val result = recordRepository.downloadPDF(fileCode = url.fileCode ?: System.currentTimeMillis().toString(), fileUrl = pdfAndImagesModel.pdfUrl)) {
            is ResponseResult.Success -> {
                // The existing dialog model is kept only for the same second tip id, which
                // preserves its linkIndex and currentPage. Otherwise a new model opens at page 0.
                // In both cases audio starts as NOT_PLAYED.
                pdfWrapModel = pdfWrapModel?.takeIf {
                    it.tipWrapModel.tip.id == tipWrapModel.tip.id
                }?.copy(
                    pdf = result.data, urlModel = url, tipWrapModel = tipWrapModel, audioPlayState = AudioPlayState.NOT_PLAYED
                ) ?: PDFWrapModel(
                    locationType = locationType, pdf = result.data, urlModel = url, tipWrapModel = tipWrapModel, linkIndex = linkIndex, audioPlayState = AudioPlayState.NOT_PLAYED, currentPage = 0
                )

                pdfDialog.value = pdfWrapModel

                // 发送 PDF image
                sendPDFContent(
                    template = tipWrapModel.tip.template, strokeJson = groupInfo, bitmapList = pdfAndImagesModel.pdfImagesUrl
                )
            }

            is ResponseResult.Error -> {

                message.postValue(LiveDataEvent("PDF 文件下载失败：${result.message}"))
            }
        }

    }

    /**
     * 返回最后一个已录制节点的 [一级下标, 二级下标]，全部录制完成时两个下标都为 -1
     */
    private fun findFirstNotCheckedTip(): Array<Int> {
        var secondIndex = -1
        // When the audit screen's next step has set this flag, the whole session counts as done
        // and no stop position is kept.
        if (isClickFinishBtn.get()) {
            return arrayOf(-1, -1)
        }
        // Picks the last log group containing a second tip with an endTime, and from that group
        // the last such second tip. The result uses their sequence numbers; nothing recorded
        // leaves [-1, -1].
        val lastRecordedTip = recordTipInfo.findLast { tip ->
            tip.tipsList.findLast { it.endTime > 0 } != null
        }
        var firstIndex = -1
        if (lastRecordedTip != null) {
            firstIndex = lastRecordedTip.sequenceNumber
            secondIndex = lastRecordedTip.tipsList.findLast { it.endTime > 0 }?.sequenceNumber ?: -1
        }
        // A position naming the final second tip of the final tip also becomes [-1, -1], comparing
        // sequence numbers with list positions in tipModels. Example: 3 tips, 4 second tips in the
        // last, recorded up to [2, 3] gives [-1, -1].
        if (firstIndex == tipModels.lastIndex && secondIndex == tipModels.last().lastIndex) {
            firstIndex = -1
            secondIndex = -1
        }
        LogTools.i(tag, "录制完成的节点[$firstIndex, $secondIndex]")
        return arrayOf(firstIndex, secondIndex)
    }

    /**
     * 模板的执行角色为 [type] 时返回 [type]，否则返回 null
     */
    private fun getExecuteRole(model: Template, type: RoleType): RoleType? {
        // Returns type only when the template's executeRole equals it. Templates without an
        // executeRole (Web, Copy, Credentials, PDF, Text) give null for every type.
        return when (model) {
            is Template.FaceId -> {
                if (model.executeRole == type) type else null
            }
            is Template.IDCard -> {
                if (model.executeRole == type) type else null
            }
            is Template.PDFSignature -> {
                if (model.executeRole == type) type else null
            }
            is Template.PDFVoice -> {
                if (model.executeRole == type) type else null
            }
            is Template.Signature -> {
                if (model.executeRole == type) type else null
            }
            is Template.SignatureVoice -> {
                if (model.executeRole == type) type else null
            }
            is Template.Voice -> {
                if (model.executeRole == type) type else null
            }
            is Template.WebCopy -> {
                if (model.executeRole == type) type else null
            }
            is Template.Web,
            is Template.Copy,
            is Template.Credentials,
            is Template.PDF,
            is Template.Text -> null
        }
    }

    internal fun getRecognitionSourceByTemplate(model: Template): RecognitionSource {
        // Decides which camera or microphone recognizes a step from locationType and the
        // template's executing role. Templates without a role count as no match. Example: in
        // SEPARATE_EACH_OTHER an insured step gives REMOTE_2, and so does a Text step. In
        // WITH_POLICYHOLDER that Text step gives LOCAL, and in POLICYHOLDER_WITH_INSURED it gives
        // REMOTE_1.
        return when (locationType) {
            // Matches updateFaceRecognizeResult, which counts the policyholder and the salesman on
            // the local camera and the insured on remote 1, so only insured steps are remote.
            LocationType.WITH_POLICYHOLDER -> {
                if (getExecuteRole(model, RoleType.INSURED) != null) {
                    RecognitionSource.REMOTE_1
                } else {
                    RecognitionSource.LOCAL
                }
            }
            LocationType.WITH_INSURED -> {
                if (getExecuteRole(model, RoleType.POLICYHOLDER) != null) {
                    RecognitionSource.REMOTE_1
                } else {
                    RecognitionSource.LOCAL
                }
            }
            LocationType.POLICYHOLDER_WITH_INSURED -> {
                if (getExecuteRole(model, RoleType.SALESMAN) != null) {
                    RecognitionSource.LOCAL
                } else {
                    RecognitionSource.REMOTE_1
                }
            }
            // Three sources here: salesman steps are local, policyholder steps go to remote 1, and
            // everything else goes to remote 2.
            LocationType.SEPARATE_EACH_OTHER -> {
                when {
                    getExecuteRole(model, RoleType.SALESMAN) != null -> {
                        RecognitionSource.LOCAL
                    }
                    getExecuteRole(model, RoleType.POLICYHOLDER) != null -> {
                        RecognitionSource.REMOTE_1
                    }
                    else -> {
                        RecognitionSource.REMOTE_2
                    }
                }
            }
            LocationType.ALL_TOGETHER -> {
                RecognitionSource.LOCAL
            }
        }
    }


    internal fun handleRemoteCopyResult(state: State) {
        // Ignored unless the current step is WebCopy. SUCCESS marks the first link done and the
        // item completed, and also checked when the tip auto-chooses. Any other state only posts
        // the cancel notice. updateTipItemModel then posts the item and may advance.
        val currentModel = currentModel
        if (currentModel.tip.template is Template.WebCopy) {
            val item = currentModel.currentItem as TipItemModel
            if (state == State.SUCCESS) {
                item.linkCompleted(0)
                item.isItemCompleted = true
                if (currentModel.tip.isAutoChoose) {
                    item.checkState = CheckState.CHECKED
                }
                postMessage("远端用户已完成抄录", message)
            } else {
                postMessage("远端用户已取消抄录", message)
            }
            updateTipItemModel()
        }
    }

    private fun initIM(userId: String) {
        // Creates the IM manager once; later calls keep the first manager even for another userId.
        // tencentSig must already be set, which obtainUserSign does just before calling this.
        if (tencentIMManager == null) {
            tencentIMManager = TencentIMManager(
                context,
                userId,
                tencentSig,
                getTencentIMListener(this@RecordViewModel)
            )
        }
    }

    internal fun isSecondTipAllChecked(wrapModel: TipWrapModel): Boolean {
        // all() returns true for an empty item list, so such a step counts as fully checked.
        return wrapModel.items.all {
            it.checkState == CheckState.CHECKED
        }
    }

    private fun loadCautions() {
        // Posts the cautions array only for ALL_TOGETHER; other locations leave cautions
        // unchanged.
        if (locationType == LocationType.ALL_TOGETHER) {
            cautions.postValue(context.resources.getStringArray(R.array.drarara_fragment_record_cautions).toList())
        }
    }

    private fun loadLocalSignatureView(model: TipWrapModel) {
        // A random UUID without dashes (32 hex digits) becomes the room id. It is placed in the
        // signing page URL and stored in signatureRoomId under this second tip so that
        // obtainSignatureResult can find the signature later.
        val roomId = UUID.randomUUID().toString().replace("-", "")
        val url = DraraRaSDK.vcsHost + "vcs/signaturer/signature.html?id=$roomId"
        this@RecordViewModel.signatureRoomId[model.tip.id] = roomId
        setRequestStateInfo(
            UIModel(
                info = LocalSignWrapModel(url, model, null)
            )
        )
    }

    private fun obtainFaceIdAuth(result: Bitmap, model: TipWrapModel) {
        // Face ID steps are built by resetTip with a single item, so index 0 is the handled one.
        if (!templateActionEnable(model, 0)) {
            return
        }
        setRequestStateInfo(UIModel(showLoadingView = true))
        // Kept in requestJobs so that leaving the step cancels the pending authentication.
        requestJobs.add(
            viewModelScope.launch(coroutineExceptionHandler) {
                faceIdAuthFlow(model, this@RecordViewModel, result)
            }
        )
    }

    private fun obtainIDCardAuth(result: Bitmap, model: TipWrapModel) {
        // ID card steps also have one item, so the gate checks index 0; the task runs in this
        // job's scope and is cancelled with it.
        if (!templateActionEnable(model, 0)) {
            return
        }
        setRequestStateInfo(UIModel(showLoadingView = true))
        requestJobs.add(
            viewModelScope.launch(coroutineExceptionHandler) {
                ObtainIdCardAuthTask(model, this@RecordViewModel, result).run(this)
            }
        )
    }

    internal fun onAudioStart() {
        // PDF narration updates the dialog model; item narration marks the handled item PLAYING
        // and re-posts it.
        if (isPDFPlay) {
            pdfWrapModel?.audioPlayState = AudioPlayState.PLAYING
            pdfDialog.value = pdfWrapModel
        } else {
            val wrapModel = currentModel
            val item = wrapModel.currentItem as TipItemModel
            item.audioPlayState = AudioPlayState.PLAYING
            updateTipItemModel()
        }
    }

    internal fun onAudioStop() {
        // After PDF narration the dialog shows PLAYED and the flag is cleared, so later callbacks
        // update the item again.
        if (isPDFPlay) {
            pdfWrapModel?.audioPlayState = AudioPlayState.PLAYED
            pdfDialog.value = pdfWrapModel
            isPDFPlay = false
        } else {
            val wrapModel = currentModel
            val item = currentModel.currentItem as TipItemModel
            item.audioPlayState = AudioPlayState.PLAYED
            updateTipItemModel()

            // Marking PLAYED makes templateActionEnable pass for voice steps. A step whose link is
            // done then goes on to its content; otherwise its first link is opened through
            // urlClickInfo.
            if (item.isLinkCompleted()) {
                startHandleItemContent(wrapModel)
            } else {
                urlClickInfo(wrapModel, item.getLinkByIndex(0), wrapModel.handleIndex)
            }
        }
    }

    internal fun pdfFile(tipWrapModel: TipWrapModel, urlModel: UrlModel, index: Int) {
        // Shows the loading view and runs pdfFileBlock in a job kept in requestJobs, so leaving
        // the step cancels the download.
        setRequestStateInfo(UIModel(showLoadingView = true))
        requestJobs.add(viewModelScope.launch(coroutineExceptionHandler) {
            pdfFileBlock(
                urlModel, this@RecordViewModel, tipWrapModel, index
            )
        })
    }

    internal fun pdfReadFinished(event: IMModel.DisplayImagesEnd) {
        // A remote "read finished" event counts only for the handled item with the same groupInfo.
        // It marks the dialog model as read and re-sends it.
        val wrapModel = currentModel
        if (!templateActionEnable(wrapModel, wrapModel.handleIndex)) {
            return
        }
        if (wrapModel.tip.groupInfo != event.groupInfo) {
            return
        }
        postMessage("客户已阅读完毕", message)
        pdfWrapModel?.isReadFinished = true
        pdfDialog.value = pdfWrapModel
    }

    private fun playTts(model: TtsConfigModel) {
        if ("baidu" == "baidu") {
            // The speech is synthesized into files under the external cache tts folder, named from
            // groupInfo and handleIndex so every item of every step gets its own name.
            // segmentSeparateFile is forced on, and onCleared deletes the folder.
            val id = currentModel.tip.groupInfo
            val index = currentModel.handleIndex
            ttsManager.synthesize(
                "${context.externalCacheDir?.path}/tts",
                "${id}_${index}",
                model.copy(segmentSeparateFile = true)
            )
        } else {
            ttsManager.speak(model)
        }
    }

    /**
     * 重置提示
     */
    private fun resetTip(templateSecondTipModel: TemplateSecondTipModel):TipWrapModel{
        // Builds a fresh wrap whose items start unrecognized and unchecked, so reloaded steps
        // carry no earlier results. Voice, PDFVoice, IDCard and FaceId items get a matching
        // Recognize. SignatureVoice gets two items, the signature first and the spoken
        // confirmation second, which is why its recognition is read from items[1].
        val wrap:TipWrapModel = when(val template = templateSecondTipModel.template){
            is Template.Voice ->{
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, Recognize.VoiceRecognize())),templateSecondTipModel,this.locationType)
            }
            is Template.Credentials ->{
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)), templateSecondTipModel,this.locationType)
            }
            is Template.PDFSignature -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)),templateSecondTipModel,this.locationType)
            }
            is Template.PDF -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)), templateSecondTipModel,this.locationType)
            }
            is Template.Signature -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)),templateSecondTipModel,this.locationType)
            }
            is Template.PDFVoice -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, Recognize.VoiceRecognize())),templateSecondTipModel,this.locationType)
            }
            is Template.Text -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)), templateSecondTipModel,this.locationType)
            }
            is Template.IDCard->{
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, Recognize.IDCardRecognize())),templateSecondTipModel,this.locationType)
            }
            is Template.SignatureVoice -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null),TipItemModel(template.signVoice, template.signSpeech, Recognize.VoiceRecognize())),templateSecondTipModel,
                    this.locationType)
            }
            is Template.Copy -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)), templateSecondTipModel,this.locationType)
            }
            is Template.WebCopy -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)), templateSecondTipModel,this.locationType)
            }
            is Template.Web -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)), templateSecondTipModel,this.locationType)
            }
            is Template.FaceId -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, Recognize.FaceIDAuthRecognize())), templateSecondTipModel,this.locationType)
            }
        }
        return wrap
    }

    //数据库处理逻辑
    private fun saveFileInfoToDB(){
        // Runs after recording stops and chooses by how it stopped. NORMAL updates the newest file
        // row with the stop position. INTERRUPT deletes that take. Then FINISHED is posted.
        viewModelScope.launch(Dispatchers.IO){
            if(this@RecordViewModel.recordModel.recordStopActionState == RecordStopActionState.NORMAL){
                saveInfoToDatabase(false)
            }else if(this@RecordViewModel.recordModel.recordStopActionState == RecordStopActionState.INTERRUPT){
                // Picks the newest row by recordIndex and deletes its video file, its JSON file
                // and the row, then marks the transaction NOT_RECORD.
                val transactionFileDao = database.transactionFileDao()
                val transactionFileEntityList = transactionFileDao.queryTransactionFileByTransactionId(this@RecordViewModel.transactionId).maxByOrNull{
                    it.recordIndex
                }
                if(transactionFileEntityList != null){
                    File(transactionFileEntityList.path).delete()
                    File(transactionFileEntityList.tipsPath).delete()
                    database.transactionFileDao().deleteTransactionFile(transactionFileEntityList)
                }
                database.transactionDao().updateTransactionUploadStateById(this@RecordViewModel.transactionId, UploadState.NOT_RECORD)
            }
            setRecordModel(RecordModel(RecordAction.FINISHED))
        }
    }

    private fun saveInfoToDatabase(start:Boolean){
        viewModelScope.launch(Dispatchers.IO){
            // The video and timeline files share recordName and sit in the app's external DCIM
            // folder; saveRecordTipInfo writes the same JSON path.
            val file = File(this@RecordViewModel.context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "${this@RecordViewModel.recordName}.mp4")
            val tipsJsonFile = File(this@RecordViewModel.context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "${this@RecordViewModel.recordName}.json")
            val transactionFileEntity = database.transactionFileDao().queryTransactionFileByTransactionId(this@RecordViewModel.transactionId).maxByOrNull {
                it.recordIndex
            }

            // Example: with supportConcat and a newest row of index 2, starting gives 3 and
            // stopping keeps 2. Without concatenation, or with no row yet, the index is 0.
            val recordIndex = if(DraraRaSDK.getSettings().supportConcat&&transactionFileEntity!=null){
                if(!start) {
                    transactionFileEntity.recordIndex
                }else{
                    transactionFileEntity.recordIndex + 1
                }
            }else{
                0
            }

            // On stop, the newest row is copied with the position from findFirstNotCheckedTip, or
            // -1 and -1 without concatenation, so init can resume after it. On start, or when
            // there is no row, a new row with a random id is built.
            val newTransactionFileEntity = if(transactionFileEntity!=null&& !start){
                val (leftIndex, rightIndex) = findFirstNotCheckedTip()
                transactionFileEntity.run {
                    if(DraraRaSDK.getSettings().supportConcat) {
                        this.copy(stopTipSequenceNumber = leftIndex, stopSecondTipSequenceNumber = rightIndex) }
                    else {
                        this.copy(stopTipSequenceNumber = -1, stopSecondTipSequenceNumber = -1) }
                }
            }else{
                TransactionFileEntity(UUID.randomUUID().toString(), this@RecordViewModel.transactionId, this@RecordViewModel.recordName, FileType.VIDEO, file.absolutePath, tipsJsonFile.absolutePath, 0.0f, null, recordIndex, 0, 0)
            }
            this@RecordViewModel.database.transactionFileDao().insertTransactionFile(newTransactionFileEntity)
        }
    }

    /**
     * 保存录音信息
     */
    private fun saveRecordTipInfo() {
        // Writes the whole timeline as a JSON array of models on the calling thread, replacing any
        // earlier file of the same name.
        val file =
            File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "$recordName.json")
        FileWriter(file).use { writer ->
            Gson().toJson(recordTipInfo.map { it.toModel() }, writer)
        }
    }

    // 发送PDF文件
    private fun sendPDFContent(template: Template, strokeJson: String, bitmapList: ArrayList<String>) {
        // Sends the page images with the groupInfo to every display recipient over IM; nothing is
        // sent before the IM manager exists.
        val receiveUserIds = template.getIMDisplayUserId(locationType, rtcRoomId)
        receiveUserIds.forEach {
            tencentIMManager?.sendDisplayImages(it, strokeJson, bitmapList)
        }
    }

    // 发送截图
    private fun sendScreenshot(template: Template, base64: String) {
        val receiveUserIds = template.getIMRecognizeUserId(locationType, rtcRoomId)
        receiveUserIds.forEach {
            tencentIMManager?.sendScreenshot(it, base64)
            postMessage("请等待远端用户完成证件识别", message)
        }
    }

    // 发送签字数据
    private fun sendSignContent(path: String, template: Template) {
        val receiveUserIds = template.getIMRecognizeUserId(locationType, rtcRoomId)
        receiveUserIds.forEach {
            tencentIMManager?.sendSignContent(it, path, template)
            postMessage("请等待签字完成", message)
        }
    }

    // 发送标题和内容
    private fun sendTipItemContent(template: TemplateSecondTipModel, ttsContent: String) {
        // The tip's main title is looked up on IO and is empty when no entity is found. The
        // subtitle and speech text come from the second tip. Nothing is sent in WAIT, and the
        // recipients depend on locationType: none for ALL_TOGETHER, both clients for
        // SEPARATE_EACH_OTHER.
        viewModelScope.launch {
            val tipInfo: TipEntity? = async(Dispatchers.IO) { queryTip(template) }.await()
            val title = tipInfo?.mainTitle ?: ""
            val content = template.subTitle
            if (recordState != RecordState.WAIT) {
                val receiveUserIds = when (locationType) {
                    LocationType.WITH_POLICYHOLDER -> {
                        listOf(RoleType.INSURED.toUserId(rtcRoomId))
                    }
                    LocationType.WITH_INSURED -> {
                        listOf(RoleType.POLICYHOLDER.toUserId(rtcRoomId))
                    }
                    LocationType.POLICYHOLDER_WITH_INSURED -> {
                        listOf(RoleType.POLICYHOLDER.toUserId(rtcRoomId))
                    }
                    LocationType.SEPARATE_EACH_OTHER -> {
                        listOf(
                            RoleType.POLICYHOLDER.toUserId(rtcRoomId),
                            RoleType.INSURED.toUserId(rtcRoomId)
                        )
                    }
                    LocationType.ALL_TOGETHER -> arrayListOf()
                }
                receiveUserIds.forEach {
                    tencentIMManager?.sendTipItemContent(it, title, content, ttsContent)
                }
            }
        }
    }

    // 发送语音
    private fun sendVoiceContent(wrapModel: TipWrapModel) {
        // For SignatureVoice the remote side gets the signature together with the voice step, and
        // nothing is sent while items[0] has no signatureResult. Other templates send the voice
        // prompt with the step's groupInfo.
        val template = wrapModel.tip.template
        val receiveUserIds = template.getIMRecognizeUserId(locationType, rtcRoomId)
        receiveUserIds.forEach {
            if (template is Template.SignatureVoice) {
                (wrapModel.items[0] as TipItemModel).signatureResult?.let { result ->
                    tencentIMManager?.sendDisplaySignAndVoice(it, template, result)
                }
            } else {
                tencentIMManager?.sendVoiceContent(it, wrapModel.tip.groupInfo, template)
            }
        }
    }

    /**
     * 设置[recordModel]
     */
    private fun setRecordModel(entity: RecordModel) {
        // The field changes at once, while the LiveData update is queued on the main thread.
        recordModel = entity
        viewModelScope.launch(Dispatchers.Main) {
            record.postValue(LiveDataEvent(recordModel))
        }
    }

    /**
     * 设置[recordState]、[recordModel]
     */
    // The public recordState property already owns the JVM name setRecordState.
    @JvmName("changeRecordState")
    private fun setRecordState(state: RecordState) {
        recordState = state
        setRecordModel(RecordModel(state = state))
    }

    fun setRequestStateInfo(uiModel: UIModel<out Any>) {
        // The unchecked cast only widens the type argument so that the LiveData, typed
        // UIModel<Any>, accepts any UIModel.
        requestStateInfo = uiModel
        viewModelScope.launch(Dispatchers.Main) {
            @Suppress("UNCHECKED_CAST")
            requestState.value = uiModel as UIModel<Any>
        }
    }

    private fun setTipIndex(index: Int) {
        // The reset flag is read before anything changes, so a jump made while redoing a step
        // passes true to switchToSecondTip. Callers set secondTipIndex first, because the switch
        // uses its current value.
        val reset = (recordState == RecordState.RERECORD)
        tipIndex = index
        updateTopTab()
        loadCautions()
        viewModelScope.launch {
            switchToSecondTip(secondTipIndex, reset)
        }
    }

    private fun showAuditItems() {
        // Builds the audit list off the main thread's blocking work: tip entities are read on IO,
        // then every step of every tip is scored.
        viewModelScope.launch {
            val auditItems = arrayListOf<AuditItemModel>()
            val tips: List<TipEntity> = withContext(Dispatchers.IO) {
                queryTips()
            }
            tipModels.forEach {
                // Only the first tip entity matching this group is used
                for (tip in tips) {
                    // For each tip, the first entity whose id equals the tipId of its first second
                    // tip supplies the title and sequence number; a tip with no match is left out
                    // of the list.
                    if (tip.id == it.first().tip.tipId) {
                        auditItems.add(
                            AuditItemModel(
                                tip.id,
                                tip.sequenceNumber,
                                tip.mainTitle,
                                it,
                            )
                        )
                        break
                    }
                }
            }

            if (auditItems.isEmpty()) {
                audit.postValue(arrayListOf(AuditScoreModel(100)))
            } else {
                // Starts at 100 and subtracts faceBuckleScore for each step whose face check is on
                // but never succeeded. It also subtracts the template's buckleScore when its
                // recognition did not succeed. Example: one failed Voice step scored 10 plus one
                // failed face check scored 5 gives 85.
                var i = 100
                auditItems.forEach { item ->
                    item.items.forEach { model ->
                        with(model.tip) {
                            if (faceIsOpen && !model.isSucceedFaceRecognize()) {
                                i -= faceBuckleScore
                            }
                            model.tip.apply {
                                when(template) {
                                    is Template.FaceId -> {
                                        if ((model.items[0] as TipItemModel).recognize?.state != RecognitionState.SUCCEED) {
                                            i -= (template as Template.FaceId).buckleScore
                                        }
                                    }
                                    is Template.Voice -> {
                                        if ((model.items[0] as TipItemModel).recognize?.state != RecognitionState.SUCCEED) {
                                            i -= (template as Template.Voice).buckleScore
                                        }
                                    }
                                    is Template.PDFVoice -> {
                                        if ((model.items[0] as TipItemModel).recognize?.state != RecognitionState.SUCCEED) {
                                            i -= (template as Template.PDFVoice).buckleScore
                                        }
                                    }
                                    is Template.IDCard -> {
                                        if ((model.items[0] as TipItemModel).recognize?.state != RecognitionState.SUCCEED) {
                                            i -= (template as Template.IDCard).buckleScore
                                        }
                                    }
                                    is Template.SignatureVoice -> {
                                        if ((model.items[1] as TipItemModel).recognize?.state != RecognitionState.SUCCEED) {
                                            i -= (template as Template.SignatureVoice).buckleScore
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }

                audit.postValue(arrayListOf<Any>(AuditScoreModel(i)).also { arrayList ->
                    arrayList.addAll(auditItems)
                })
            }
        }
    }

    private fun startFaceIDAuth(model: TipWrapModel, index: Int) {
        // Runs only for the handled item, while recording is under way and the current step is
        // FACE_ID. A failed earlier attempt adds one retry before the state returns to
        // RECOGNIZING. An item without a recognizer stops here.
        if (!templateActionEnable(model, index)) return

        if (recordState == RecordState.WAIT || recordState == RecordState.AUDIT) return
        when (currentModel.tip.templateType) {
            TemplateType.FACE_ID -> {
                val rec = currentModel.currentItem.let {
                    (it as TipItemModel)
                }.recognize

                rec?.apply {
                    if (state == RecognitionState.FAILED) increaseRetryTime()
                    state = RecognitionState.RECOGNIZING
                } ?: return
                updateTipItemModel()
                startRecognize(model)
            }
            else -> {}
        }
    }


    internal fun startFaceRecognize() {
        // Acts only when the step has face checks on and recording is under way. Outside
        // ALL_TOGETHER the START event asks every source, because faces on the remote cameras are
        // counted too.
        with (this@RecordViewModel) {
            if (currentModel.tip.faceIsOpen) {
                if (recordState != RecordState.WAIT && recordState != RecordState.AUDIT) {
                    val recogniseSource = if (locationType != LocationType.ALL_TOGETHER) RecognitionSource.ALL else RecognitionSource.LOCAL
                    viewModelScope.launch(Dispatchers.Main) { recognize.setValue(RecognitionActionModel(Recognize.FaceRecognize(RecognitionState.WAIT), recogniseSource, RecognitionAction.START)) }
                }
            }
        }
    }

    private fun startHandleItemContent(model: TipWrapModel) {
        // Does nothing until the item's link is done, and for voice steps until playback has
        // finished. Which action starts next depends on the template.
        val item = UiHelper.pickHandleItem(model, model.items, "<get-currentItem>") as TipItemModel
        if (item.isLinkCompleted()) {
            // With voice playback the item is handled only after the audio has been played
            if (!(model.tip.canPlayVoice && item.audioPlayState != AudioPlayState.PLAYED)) {
                when (val template = model.tip.template) {
                    is Template.Web, is Template.Text, is Template.PDF, is Template.WebCopy, is Template.Credentials -> {
                        item.isItemCompleted = true
                        if (model.tip.isAutoChoose) {
                            item.checkState = CheckState.CHECKED
                        }
                        updateTipItemModel()
                    }

                    is Template.IDCard -> {
                        item.recognize?.reset()
                        updateTipItemModel()
                        startIDCardRecognize(model, model.handleIndex)
                    }

                    is Template.SignatureVoice -> {
                        // For SignatureVoice only the second item recognizes speech; the first
                        // item waits for a signature result instead.
                        if (model.handleIndex == 1) {
                            item.recognize?.reset()
                            updateTipItemModel()
                            startVoiceRecognize(model, model.handleIndex)
                        }
                    }

                    is Template.Signature, is Template.PDFSignature, is Template.Copy -> {
                    }

                    is Template.FaceId -> {
                        item.recognize?.reset()
                        updateTipItemModel()
                        startFaceIDAuth(model, model.handleIndex)
                    }

                    is Template.PDFVoice, is Template.Voice -> {
                        item.recognize?.reset()
                        updateTipItemModel()
                        startVoiceRecognize(model, model.handleIndex)
                    }

                    else -> {
                    }
                }
            }
        }
    }

    private fun startRecognize(model: TipWrapModel, recogniseSource: RecognitionSource? = null) {
        // Ignored when model is no longer the current step. Otherwise startRecognizeAction is run
        // on the main thread with the current wrap.
        val currentTipWrapModel = currentModel
        val tipItemModel = currentTipWrapModel.tip
        if (tipItemModel.id == model.tip.id) {
            viewModelScope.launch(Dispatchers.Main) { startRecognizeAction(currentTipWrapModel, recogniseSource, tipItemModel) }
        }
    }

    private fun stopFaceRecognize(model: TipWrapModel) {
        // Sends STOP with the same source choice as startFaceRecognize, only while model is still
        // the current step.
        val currentTipWrapModel = currentModel
        val tipItemModel = currentTipWrapModel.tip
        val recogniseSource = if (locationType != LocationType.ALL_TOGETHER) RecognitionSource.ALL else RecognitionSource.LOCAL
        if (tipItemModel.id == model.tip.id) {
            viewModelScope.launch(Dispatchers.Main) { recognize.setValue(RecognitionActionModel(Recognize.FaceRecognize(RecognitionState.WAIT), recogniseSource, RecognitionAction.STOP)) }
        }
    }

    internal fun stopRecognize(model: TipWrapModel, recogniseSource: RecognitionSource? = null) {
        val currentTipWrapModel = currentModel
        val tipItemModel = currentTipWrapModel.tip
        if (tipItemModel.id == model.tip.id) {
            viewModelScope.launch(Dispatchers.Main) { stopRecognizeAction(currentTipWrapModel, recogniseSource, tipItemModel) }
        }
    }

    internal fun stopRequest() {
        // Cancels every unfinished job and then empties the list, so a later step starts with no
        // pending requests.
        for (job in requestJobs) if (!job.isCompleted) job.cancel(null)
        requestJobs.clear()
    }

    private fun stopTipFunction() {
        // Stops speech, network jobs and both recognizers for the step being left; callers do this
        // before moving the pointers.
        stopTTSPlay()
        stopRequest()
        val currentTipWrapModel = currentModel
        stopFaceRecognize(currentTipWrapModel)
        stopRecognize(currentTipWrapModel)
    }

    private suspend fun switchPreviousSecond() {
        // Moves back only within the current tip. The log entry of the step being left is closed
        // and joined before the pointer changes.
        val index = secondTipIndex
        if (index > 0) {
            setRecordModel(RecordModel(RecordAction.PREVIOUS))
            stopTipFunction()
            pdfWrapModel = null
            updateToRecordTipInfo(currentModel).join()
            switchToSecondTip(index - 1, false)
        }
    }

    internal fun switchToItem(index: Int) {
        with (this@RecordViewModel) {
            val tipWrapModel = currentModel
            // An index past the last item is ignored. That is how updateTipItemModel's handleIndex
            // + 1 ends on the final item.
            if (tipWrapModel.items.size <= index) return
            tipWrapModel.handleIndex = index
            // The chosen item is reset, keeping its retry count, and set HANDLING. It is posted
            // and its text sent to the remote side. Voice steps then play narration, while steps
            // whose link is already done go straight to their content.
            val item = UiHelper.pickHandleItem(tipWrapModel, tipWrapModel.items, "<get-currentItem>") as TipItemModel
            item.resetWithRetryTime()
            item.checkState = CheckState.HANDLING
            updateSecondTips(tipWrapModel)
            sendTipItemContent(tipWrapModel.tip, item.speechContent)
            if (tipWrapModel.tip.canPlayVoice) {
                actionAudio(AudioActionState.PLAY)
            } else if (item.isLinkCompleted()) {
                startHandleItemContent(tipWrapModel)
            }
        }
    }

    internal suspend fun switchToSecondTip(index: Int, via: Boolean) {
        // Runs switchToSecondTipAction on the IO dispatcher and suspends until it returns.
        withContext(Dispatchers.IO) { switchToSecondTipAction(index, via) }
    }

    private fun templateActionEnable(model: TipWrapModel, itemIndex: Int): Boolean {
        // True only for the current step, the handled item index, an item in HANDLING and, for
        // voice steps, narration already PLAYED. Example: with voice on, a HANDLING item whose
        // audio is PLAYING gives false until playback ends. This gate makes stale UI or remote
        // events for another step do nothing.
        val currentTipWrapModel = currentModel
        if (currentTipWrapModel.tip.id == model.tip.id && currentTipWrapModel.handleIndex == itemIndex) {
            val item = UiHelper.pickHandleItem(currentTipWrapModel, currentTipWrapModel.items, "<get-currentItem>") as TipItemModel
            if (currentTipWrapModel.tip.canPlayVoice) {
                return if (item.audioPlayState != AudioPlayState.PLAYED || item.checkState != CheckState.HANDLING) false else true
            } else if (item.checkState != CheckState.HANDLING) return false
            return true
        }
        return false
    }

    private fun updateIDCardRecognizeResult(appId: String, latitude: String): Job {
        // Runs updateIDCardRecognizeResultAction on IO with the two strings;
        // updateScreenshotResult passes the recognized name and ID number.
        return viewModelScope.launch(Dispatchers.IO) { updateIDCardRecognizeResultAction(appId, latitude) }
    }

    internal fun updateRemoteLocation(longitude: String, addressStr: IMModel.Location) {
        // Posts a Location whose address comes from the event and whose second field is the
        // longitude argument.
        location.postValue(IMModel.Location(addressStr.address, longitude))
    }

    //个人信息识别结果
    internal fun updateScreenshotResult(end: IMModel.ScreenshotEnd) {
        // A screenshot result applies only to the handled item with matching groupInfo. Missing
        // info fields become empty strings.
        val currentModel = currentModel
        if (!templateActionEnable(currentModel, currentModel.handleIndex)) return

        if (currentModel.tip.groupInfo != end.groupInfo) {
            return
        }
        val name = end.info?.name ?: ""
        val idCard = end.info?.idNumber ?: ""
        updateIDCardRecognizeResult(name, idCard)
    }

    /**
     * 更新记录内容并更新二级界面
     */
    internal fun updateTipItemModel(autoSwitchTip: Boolean = true) {
        // Re-posts the step, then acts only when the handled item is CHECKED. The final item of
        // the final step sets RECORD_FINISHED. Any other fully checked step schedules
        // saveAndUpdateTip after one second when autoSwitchTip is true. A partly checked step
        // moves to its next item.
        val currentModel = currentModel
        updateSecondTips(currentModel)
        val handleItem = currentModel.currentItem
        if (handleItem.checkState == CheckState.CHECKED) {
            val secondAllChecked = isSecondTipAllChecked(currentModel)
            if (secondAllChecked) {
                val isLast =
                    secondTipIndex == tipModels[tipIndex].lastIndex && tipIndex == tipModels.lastIndex
                if (isLast) {
                    setRecordState(RecordState.RECORD_FINISHED)
                } else {
                    //切换至下一页码
                    if (autoSwitchTip) {
                        autoSwitch = viewModelScope.launch {
                            delay(1000)
                            LogTools.i(tag, "自动切换下一步")
                            saveAndUpdateTip()
                        }
                    }
                }
            } else {
                val nextIndex = currentModel.handleIndex + 1
                // Example: handleIndex 0 checked in a two-item SignatureVoice step moves handling
                // to item 1, the spoken confirmation.
                switchToItem(nextIndex)
            }
        }
    }

    private fun updateSecondTips(wrapModel: TipWrapModel) {
        // A wrap that is no longer the current step is ignored, and during AUDIT the second tip
        // view receives no updates.
        if (currentModel != wrapModel) return
        if (recordState != RecordState.AUDIT) {
            secondTips.postValue(wrapModel)
        }
    }

    /**
     * 更新签名结果
     */
    internal fun updateSignResult(result: IMModel.SignResult) {
        val currentModel = currentModel
        if (!templateActionEnable(currentModel, currentModel.handleIndex)) return
        if (currentModel.tip.groupInfo != result.groupInfo) {
            return
        }
        viewModelScope.launch {
            updateSignResultCoroutine(result, currentModel)
        }
    }

    /**
     * Closes the log entry of the step. It sets endTime, the pass flag, the recognition deduction
     * (0 on success, the template's buckleScore otherwise, null when nothing was recognized) and
     * the face deduction (null when face checks are off).
     */
    private fun updateToRecordTipInfo(wrapModel: TipWrapModel) = viewModelScope.launch(
        Dispatchers.Default
    ) {
        val endTime = currentTime()
        val currentSecondTip = wrapModel.tip
        val voiceScore = when (val template = currentSecondTip.template) {
            is Template.Voice -> template.buckleScore
            is Template.SignatureVoice -> template.buckleScore
            is Template.PDFVoice -> template.buckleScore
            is Template.IDCard -> template.buckleScore
            is Template.FaceId -> template.buckleScore
            else -> null
        }
        var checkRecognizeTemplate: Int? = null
        // When several items carry a Recognize, the last one decides the value. For SignatureVoice
        // that is item 1.
        wrapModel.items.forEach {
            val recognize = it.recognize
            if (recognize != null) {
                val imageRecognizeResult =
                    if (recognize.state == RecognitionState.SUCCEED) 0 else voiceScore
                checkRecognizeTemplate = imageRecognizeResult
            }
        }
        val imgRecognizeResult = checkRecognizeTemplate
        // Recognition templates pass only when recognition succeeded and every item is checked;
        // the other templates need only the checks.
        val mainResult = when (currentSecondTip.template) {
            is Template.Credentials,
            is Template.PDF,
            is Template.Web,
            is Template.WebCopy,
            is Template.Copy,
            is Template.PDFSignature,
            is Template.Signature,
            is Template.Text,
            -> isSecondTipAllChecked(wrapModel)

            is Template.IDCard,
            is Template.FaceId,
            is Template.PDFVoice,
            is Template.SignatureVoice,
            is Template.Voice,
            -> imgRecognizeResult == 0 && isSecondTipAllChecked(wrapModel)
        }
        //如果没有开启人脸识别，那么这个为空
        val faceRecognizeResult = if (currentSecondTip.faceIsOpen) {
            if (wrapModel.isSucceedFaceRecognize()) {
                0
            } else {
                currentSecondTip.faceBuckleScore
            }
        } else {
            null
        }

        val lastTip = recordTipInfo.lastOrNull() ?: return@launch
        val secondLast = lastTip.tipsList.lastOrNull() ?: run {
            return@launch
        }

        val newSecondLast = secondLast.copy(
            endTime = endTime, templateResult = mainResult,
            intelBuckleScore = imgRecognizeResult, faceResult = faceRecognizeResult
        )
        // The log is left unchanged unless its last group and last second tip are this very step,
        // so closing a step that was never appended changes nothing.
        if (lastTip.id != currentSecondTip.tipId || newSecondLast.id != currentSecondTip.id) {
            return@launch
        }
        // The same group object is edited in place and then replaced by a copy whose endTime
        // equals the step's end.
        lastTip.tipsList[lastTip.tipsList.lastIndex] = newSecondLast
        recordTipInfo[recordTipInfo.lastIndex] = lastTip.copy(
            endTime = newSecondLast.endTime
        )
    }

    private fun updateTopTab() {
        // In AUDIT only the extra last tab is selected; otherwise the tab at tipIndex is selected.
        // The tabs are then sent with the state.
        for (index in tabModels.indices) {
            tabModels[index].tabSelected =
                if (recordState == RecordState.AUDIT) index == tabModels.lastIndex
                else tipIndex == index
        }
        setRecordModel(RecordModel(state = recordState, tabs = tabModels))
    }

    fun updateVoiceRecognizeState(isSuccess:Boolean,result: String) {
        // Runs on the main thread and applies only to voice recognizers. Success completes the
        // item, checks it with auto choose and stores the text; failure stores the text as FAILED.
        // Both then re-post, may advance, and stop recognition.
        viewModelScope.launch(Dispatchers.Main) {
            val model = currentModel
            val tip = model.tip
            val currentItem = model.currentItem as TipItemModel
            val autoChoose = tip.isAutoChoose
            when(currentItem.recognize){
                is Recognize.VoiceRecognize -> {
                    // A result that passed its check before the item succeeded, such as the final
                    // one after a matching partial, decides nothing more and moves no step.
                    if (currentItem.recognize?.state == RecognitionState.SUCCEED) return@launch
                    if (isSuccess) {
                        currentItem.isItemCompleted = true
                        if (autoChoose) {
                            currentItem.checkState = CheckState.CHECKED
                        }
                        (currentItem.recognize as Recognize.VoiceRecognize).apply {
                            state = RecognitionState.SUCCEED
                            voiceResult = result
                        }
                    } else {
                        (currentItem.recognize as Recognize.VoiceRecognize).apply {
                            state = RecognitionState.FAILED
                            voiceResult = result
                        }
                    }
                    updateTipItemModel()
                    stopRecognize(model)
                }
                else -> {}
            }

        }
    }


    fun checkSecondTip(tipWrapModel: TipWrapModel, i: Int) {
        // A completed item is checked on request. An unfinished one can still be checked after a
        // failed recognition with retryTime of at least 2. Example: the third failed attempt
        // (retryTime 2) lets the check go through. WebCopy without its link done also posts a
        // notice.
        if (!templateActionEnable(tipWrapModel, i)) return
        val currentItem = tipWrapModel.currentItem as TipItemModel
        if (currentItem.isItemCompleted) {
            currentItem.checkState = CheckState.CHECKED
            updateTipItemModel()
        } else if (currentItem.recognize != null && currentItem.recognize!!.retryTime >= 2 && currentItem.recognize!!.state == RecognitionState.FAILED) {
            //点击了语音识别2次，按钮自动费点击
            currentItem.isItemCompleted = true
            currentItem.checkState = CheckState.CHECKED
            updateTipItemModel()
        }
        if (tipWrapModel.tip.template is Template.WebCopy && !currentItem.isLinkCompleted()) {
            postMessage("未完成抄录", message)
        }
    }


    /**
     * 点击音频播放或暂停
     */
    fun clickActionAudio(tipWrapModel: TipWrapModel, i: Int) {
        // Runs clickActionAudioInternal on the main thread with the same arguments.
        viewModelScope.launch(Dispatchers.Main) {
            clickActionAudioInternal(tipWrapModel, i)
        }
    }

    /**
     * 完成录制
     */
    fun finishRecord() {
        // Clears the finish flag so the stop position is taken from the log. Before startRecord
        // (WAIT) the take is interrupted and later discarded; otherwise the timeline JSON is
        // written first and the take is kept.
        isClickFinishBtn.set(false)
        if (recordState == RecordState.WAIT) startFinishRecord(RecordStopActionState.INTERRUPT) else {
            saveRecordTipInfo()
            startFinishRecord(RecordStopActionState.NORMAL)
        }
    }

    /**
     * Inicialización
     */
    suspend fun init(
        context: Context,
        //位置类型
        locationType: LocationType,
        //交易Número de ID de negociación
        transactionId: Int,
        //Nombre de grabación
        fileName: String,
        //Habitación RTC ID
        rtcRoomId: Int,
        //índice del archivo de la transacción desde el que se reanuda la grabación
        recordIndex: Int,
    ) {
        // All setup runs on the IO dispatcher. setTipIndex at the end shows the first loaded step.
        withContext(Dispatchers.IO) {

            recordRepository = RecordRepository(context)
            this@RecordViewModel.context = context
            this@RecordViewModel.locationType = locationType
            this@RecordViewModel.transactionId = transactionId
            this@RecordViewModel.recordName = fileName
            this@RecordViewModel.rtcRoomId = rtcRoomId
            //获得数据库
            database = AppDatabase.getInstance(context)
            val fileLists = database.transactionFileDao()
                .queryTransactionFileByTransactionId(transactionId)

            // Must run before any step time is taken, since currentTime adds this offset.
            changeStartTime(fileLists)

            // tip and second tip at which the previous recording stopped, -1 when nothing was recorded
            val (stopTipIndex, stopSecondTipIndex) = when {
                // With saved files, recordIndex must be a valid position in fileLists. Its stop
                // numbers say where the earlier take ended.
                fileLists.size <= 0 -> Pair(-1, -1)
                else -> Pair(fileLists[recordIndex].stopTipSequenceNumber,
                    fileLists[recordIndex].stopSecondTipSequenceNumber)
            }

            LogTools.i(tag, "开始录制的话术节点[${stopTipIndex}, ${stopSecondTipIndex}]")

            val tipTab = database.tipDao().queryTipAndSecondTips(transactionId)
                .map {
                    it.toTemplate()
                }

            // only the tips after the stop position are loaded again
            tipTab.forEachIndexed { index, template ->
                when {
                    // Example: stop at [1, 2]. Tip 0 is skipped, tip 1 keeps only second tips
                    // numbered above 2, and tips 2 and later are loaded whole. A tip fully
                    // recorded at its stop (last index 2) falls through and is skipped.
                    index == stopTipIndex && template.tipsList.lastIndex > stopSecondTipIndex -> {
                        tabModels.add(TabModel(template.node, false))
                        val models = ArrayList<TipWrapModel>()
                            .apply {
                                template.tipsList.sortedBy { it.sequenceNumber }
                                    .filter { it.sequenceNumber > stopSecondTipIndex }.forEach {
                                        add(resetTip(it))
                                    }
                            }
                        tipModels.add(models)
                    }
                    index > stopTipIndex -> {
                        tabModels.add(TabModel(template.node, false))
                        val models =
                            ArrayList<TipWrapModel>().apply {
                                template.tipsList.sortedBy { it.sequenceNumber }
                                    .forEach { item ->
                                        add(
                                            resetTip(item))

                                    }
                            }
                        tipModels.add(models)
                    }
                    else -> {}
                }

            }
            // The extra final tab stands for the audit screen that follows the last step.
            tabModels.add(TabModel("预检", false))
            // Both pointers start at the first loaded step, whatever tip it came from.
            secondTipIndex = 0
            setTipIndex(0)

        }

    }

    /**
     * Se solicita la información de Firma local
     *
     */
    fun obtainLocalSignatureInfo(
        //模板节点
        item: TipWrapModel,
        seqID: Int,
    ) {

        // Signing starts only for the handled item whose link is done; templates without a signer
        // role return.
        if (!templateActionEnable(item, seqID)) {
            return
        }

        val isLink = item.currentItem.isLinkCompleted()
        if (!isLink) {
            postMessage("请点击链接，完成相应操作", message)
            return
        }

        val template = item.tip.template
        val executeRole = when (template) {
            is Template.Signature -> template.executeRole
            is Template.SignatureVoice -> template.executeRole
            is Template.PDFSignature -> template.executeRole
            else -> return
        }

        // depending on where the parties are, the signature is sent to the other side or shown locally
        when (locationType) {
            // The signer's side is chosen from locationType. A signer on a remote device gets the
            // request over IM, and a signer beside the device gets the local signing page.
            LocationType.WITH_POLICYHOLDER -> {
                if (executeRole == RoleType.INSURED) {
                    sendSignContent(item.tip.groupInfo, template)
                } else {
                    loadLocalSignatureView(item)
                }
            }
            LocationType.WITH_INSURED -> {
                if (executeRole == RoleType.POLICYHOLDER) {
                    sendSignContent(item.tip.groupInfo, template)
                } else {
                    loadLocalSignatureView(item)
                }
            }
            LocationType.POLICYHOLDER_WITH_INSURED, LocationType.SEPARATE_EACH_OTHER -> {
                if (executeRole != RoleType.SALESMAN) {
                    sendSignContent(item.tip.groupInfo, template)
                } else {
                    loadLocalSignatureView(item)
                }
            }
            LocationType.ALL_TOGETHER -> {
                loadLocalSignatureView(item)
            }
            else -> {}
        }
    }


    // 签字二维码
    fun obtainQRCode(tipWrapModel: TipWrapModel, id: Int) {
        // Builds a room id as in loadLocalSignatureView and renders its URL as a QR bitmap on IO.
        // The id is stored only when the bitmap exists; a failure hides the loading view and asks
        // to retry.
        if (!templateActionEnable(tipWrapModel, id)) return

        if (tipWrapModel.currentItem.isLinkCompleted()) {
            setRequestStateInfo(UIModel(true))

            viewModelScope.launch(coroutineExceptionHandler) {
                val uuid = UUID.randomUUID().toString().replace("-", "")
                val url = DraraRaSDK.vcsHost + "vcs/signaturer/signature.html?id=$uuid"

                val bitmap = withContext(Dispatchers.IO) {
                    QrCodeBitmapTask(url).build()
                }

                if (bitmap != null) {
                    signatureRoomId[tipWrapModel.tip.id] = uuid
                    setRequestStateInfo(UIModel(false, null, WeChatQRCodeModel(bitmap)))
                } else {
                    setRequestStateInfo(UIModel(false))
                    postMessage("生成二维码失败，请重试", message)
                }
            }
        } else {
            postMessage("请点击链接，完成相应操作", message)
        }
    }

    fun obtainSignatureResult(model: TipWrapModel, id: Int) {
        // Fetches the signature for the room stored under this step, keeping the job in
        // requestJobs so leaving the step cancels it.
        if (!templateActionEnable(model, id)) return

        if (model.currentItem.isLinkCompleted()) {
            setRequestStateInfo(UIModel(true))

            val job = viewModelScope.launch(coroutineExceptionHandler) {
                val roomId = signatureRoomId[model.tip.id]
                // containsKey tells a step that never opened signing apart from one whose stored
                // id is null; each case gets its own notice.
                if (!signatureRoomId.containsKey(model.tip.id)) {
                    setRequestStateInfo(UIModel(false))
                    postMessage("请先完成签字操作", message)
                    return@launch
                }

                when (roomId) {
                    null -> {
                        setRequestStateInfo(UIModel(false))
                        postMessage("无法获取签字，请重新签字", message)
                        return@launch
                    }
                    else -> {
                        when (val result = recordRepository.signatureResult(roomId)) {
                            is ResponseResult.Success -> {
                                when (model.tip.template) {
                                    is Template.Signature,
                                    is Template.SignatureVoice,
                                    is Template.Copy,
                                    is Template.PDFSignature -> {
                                        // Signing templates complete the item and store the
                                        // result. The item is checked only with auto choose and
                                        // otherwise stays HANDLING for a manual check. Other
                                        // templates hand the raw result to the UI.
                                        model.currentItem.isItemCompleted = true
                                        model.currentItem.checkState =
                                            if (model.tip.isAutoChoose) CheckState.CHECKED else CheckState.HANDLING
                                        model.currentItem.signatureResult =
                                            result.data.result
                                        updateTipItemModel()
                                        setRequestStateInfo(UIModel(false))
                                    }
                                    else ->
                                        setRequestStateInfo(UIModel(false, null, result.data))
                                }
                            }
                            is ResponseResult.Error -> {
                                setRequestStateInfo(UIModel(false))
                                message.postValue(LiveDataEvent(result.message))
                            }
                        }
                    }
                }
            }

            requestJobs.add(job)
        } else {
            postMessage("请点击链接，完成相应操作", message)
        }
    }



    /**
     * 获取腾讯sign
     */
    fun obtainUserSign(userId: String) {
        // Fetches the user signature. Outside ALL_TOGETHER it is stored and the IM manager
        // created; in ALL_TOGETHER it is only handed to the UI. A failure shows a
        // TencentSigErrorModel with the server message.
        this.viewModelScope.launch {
            this@RecordViewModel.setRequestStateInfo(UIModel(true))
            var result = recordRepository.trtcUserSign(userId)
            when (result) {
                is ResponseResult.Error -> {
                    this@RecordViewModel.setRequestStateInfo(
                        UIModel(false, null, null, TencentSigErrorModel("获取签名失败，错误原因[${result.message}]"))
                    )
                }
                is ResponseResult.Success -> {
                    if (locationType != LocationType.ALL_TOGETHER) {
                        tencentSig = result.data
                        initIM(userId)
                    } else {
                        this@RecordViewModel.setRequestStateInfo(UIModel(false, null, result.data))
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // After the init check, speech and requests are stopped before the TTS engine is released.
        // Then the synthesized audio folder is deleted and the IM manager destroyed.
        super.onCleared()
        // Nothing was started when init never ran (its permissions were refused).
        if (!::context.isInitialized) return
        stopTTSPlay()
        stopRequest()
        ttsManager.release()
        FileUtils.deleteDirectory("${context.externalCacheDir?.path}/tts")
        tencentIMManager?.onDestroy()
    }

    /**
     * 进入下一步
     */
    fun onNextStep() = viewModelScope.launch(Dispatchers.Main) {
        // Cancels any pending auto advance before acting, so the step is not advanced twice.
        cancelAutoSwitch()
        when (recordState) {
            // A fully checked step advances. An unfinished one asks for confirmation when the tip
            // allows skipping and is refused otherwise.
            RecordState.RECORD, RecordState.RECORD_FINISHED, RecordState.RERECORD -> {
                currentModel.also { model ->
                    if (isSecondTipAllChecked(model)) {
                        saveAndUpdateTip()
                    } else {
                        if (model.tip.canSkip) { // 可跳过
                            skip.postValue(LiveDataEvent(context.getString(R.string.drarara_fragment_record_not_all_checked)))
                        } else {
                            postMessage("当前话术环节未完成，不允许点击下一步", message)
                        }
                    }
                }
            }
            // Next on the audit screen marks the whole session as done, writes the timeline and
            // stops normally.
            RecordState.AUDIT -> {
                isClickFinishBtn.set(true)
                saveRecordTipInfo()
                startFinishRecord(RecordStopActionState.NORMAL)
            }
            else -> {

            }
        }
    }


    /**
     * Runs on the IO dispatcher. Leaving RECORD_FINISHED returns to RECORD first, then the pointer
     * moves back one second tip, or to the previous tip, or exits from the very first step.
     */
    fun onPreviousStep() = viewModelScope.launch(Dispatchers.IO) {
        cancelAutoSwitch()
        when (recordState) {
            RecordState.RECORD, RecordState.RECORD_FINISHED -> {
                if (recordState == RecordState.RECORD_FINISHED) {
                    setRecordState(RecordState.RECORD)
                }
                if (secondTipIndex > 0) {
                    switchPreviousSecond()
                } else {
                    if (tipIndex == 0) {
                        setRecordModel(RecordModel(action = RecordAction.EXIT))
                    } else {
                        stopTipFunction()
                        setRecordModel(RecordModel(action = RecordAction.PREVIOUS))
                        // Example: the previous tip has 3 second tips, so secondTipIndex becomes
                        // 2, its last one.
                        val size = tipModels[tipIndex - 1].size
                        secondTipIndex = size - 1
                        setTipIndex(tipIndex - 1)
                    }
                }
            }

            // Back from the audit screen reopens the last second tip of the last tip in
            // RECORD_FINISHED.
            RecordState.AUDIT -> {
                setRecordState(RecordState.RECORD_FINISHED)
                secondTipIndex = tipModels.last().size - 1
                setTipIndex(tipModels.size - 1)
            }

            // Back while redoing a step closes that step in the log without waiting and returns to
            // the audit screen with fresh scores.
            RecordState.RERECORD -> {
                stopTipFunction()
                updateToRecordTipInfo(currentModel)
                setRecordState(RecordState.AUDIT)
                showAuditItems()
                updateTopTab()
            }
            RecordState.WAIT -> setRecordModel(RecordModel(action = RecordAction.EXIT))
            else -> {}
        }
    }

    /**
     * 标签内容操作
     */
    fun pdfActionAudio(tipWrapModel: TipWrapModel, state: AudioActionState, index: Int) {
        // Controls narration of the PDF dialog's voiceContent for the handled item. PLAY and
        // RESTART restart synthesis and set isPDFPlay only when there is content. PAUSE and RESUME
        // also update the dialog model.
        if (!templateActionEnable(tipWrapModel, index)) return
        when (state) {
            AudioActionState.PLAY, AudioActionState.RESTART -> {
                ttsManager.stop()
                pdfWrapModel?.voiceContent?.let { voiceContent ->
                    playTts(
                        model = TtsConfigModel(
                            voiceContent,
                            DraraRaSDK.getSettings().voiceType.num,
                            DraraRaSDK.getSettings().voiceSpeed.num,
                            false
                        )
                    )
                    isPDFPlay = true
                }
            }

            AudioActionState.PAUSE -> {
                ttsManager.pause()
                pdfWrapModel?.audioPlayState = AudioPlayState.PAUSE
                pdfDialog.setValue(pdfWrapModel)
            }

            AudioActionState.RESUME -> {
                ttsManager.resume()
                pdfWrapModel?.audioPlayState = AudioPlayState.RESUME
                pdfDialog.setValue(pdfWrapModel)
            }

            AudioActionState.STOP -> {
                ttsManager.stop()
            }

            else -> {}
        }
    }

    fun rerecord(tipWrapModel: TipWrapModel) {
        // Sets RERECORD, then finds the step by second tip id and jumps to it. An unknown id
        // leaves the pointers unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            setRecordState(RecordState.RERECORD)
            val tipId = tipWrapModel.tip.id
            for ((indexFirst, list) in tipModels.withIndex()) {
                for ((indexSecond, second) in list.withIndex()) {
                    if (second.tip.id == tipId) {
                        secondTipIndex = indexSecond
                        setTipIndex(indexFirst)
                        return@launch
                    }
                }
            }
        }
    }

    /**
     * 结束操作
     */
    suspend fun saveAndUpdateTip() {
        // Stops all activity of the step, then waits for its log entry to close before any next
        // step appends its own, so the two cannot interleave.
        val model = currentModel
        stopTTSPlay()
        stopRequest()
        stopFaceRecognize(model)
        stopRecognize(model)
        // Awaited, so the finished tip's end is written before the next tip is appended.
        updateToRecordTipInfo(model).join()
        if (recordState == RecordState.RERECORD) {
            setRecordState(RecordState.AUDIT)
            showAuditItems()
            updateTopTab()
        } else {
            // Example: in a tip of 3 second tips at index 1 the next is index 2; at index 2 the
            // next tip starts at 0; after the last tip the audit screen opens.
            if (secondTipIndex < tipModels[tipIndex].lastIndex) {
                pdfWrapModel = null
                switchToSecondTip(secondTipIndex + 1, false)
            } else {
                if (tipIndex < tipModels.lastIndex) {
                    secondTipIndex = 0
                    setTipIndex(tipIndex + 1)
                } else {
                    setRecordState(RecordState.AUDIT)
                    showAuditItems()
                    updateTopTab()
                }
            }
        }
    }

    /**
     * 录制
     */
    fun saveFilesAfterStopRecord() {
        // Records the stop time, stops the step's activity, and saves or discards the take as
        // chosen by startFinishRecord.
        stopRecordTimeMill = System.currentTimeMillis()
        stopTipFunction()
        saveFileInfoToDB()
    }

    /**
     * PDF 发送切换页事件
     */
    fun sendChangePDFPage(tipWrapModel: TipWrapModel, pageSize: Int, newPage: Int) {
        // Stores the new page and sends it with the groupInfo to every display recipient, only for
        // the handled item.
        if (!templateActionEnable(tipWrapModel, tipWrapModel.handleIndex)) return
        val ids = tipWrapModel.tip.template.getIMDisplayUserId(locationType, rtcRoomId)
        for (id in ids) {
            pdfWrapModel = pdfWrapModel?.copy(currentPage = newPage)
            tencentIMManager?.sendDisplayImagesChange(
                id,
                tipWrapModel.tip.groupInfo,
                newPage
            )
        }
    }

    /**
     * 发送定位
     */
    fun sendLocationToUser(userId: String) {
        // Sends nothing for ALL_TOGETHER or while the user id or address is empty. The sender is
        // always the salesman's IM id in this room.
        if (locationType == LocationType.ALL_TOGETHER || userId.isEmpty() || address.isEmpty()) return
        if (tencentIMManager != null) {
            tencentIMManager?.sendLocation(RoleType.SALESMAN.toUserId(rtcRoomId), userId, address)
        }
    }

    /****** MUSIC  ********/

    fun setMediaManager(manager: MediaManager) {
        // Reaches ttsManager, so it must be called after init has set context.
        ttsManager.setMediaManager(manager)
    }


    /*
        开始结束：）
    */
    fun startFinishRecord(recordStopActionState: RecordStopActionState) {
        // Without init (its permissions were refused) nothing was started, so the screen is just left.
        if (!::context.isInitialized) return setRecordModel(RecordModel(RecordAction.FINISHED))
        // Before init only FINISHED is posted. An interrupt clears the finish flag, then all step
        // activity stops and FINISHING in AUDIT is posted with the stop kind for saveFileInfoToDB
        // to read.
        if (recordStopActionState == RecordStopActionState.INTERRUPT) {
            // Reset
            isClickFinishBtn.set(false)
        }
        stopTipFunction()
        setRecordModel(RecordModel(
            RecordAction.FINISHING,
            RecordState.AUDIT,
            recordStopActionState = recordStopActionState
        ))
    }

    fun startIDCardRecognize(tipWrapModel: TipWrapModel, position: Int) {
        // Disable 状态的话，直接return
        if (!templateActionEnable(tipWrapModel, position)) return

        // Reads the current step while gating on tipWrapModel; templateActionEnable has already
        // ensured both are the same step.
        val tipModel = currentModel.tip
        val template = tipModel.template
        if (template is Template.IDCard) {
            val currentItem = currentModel.currentItem as TipItemModel
            val recognizeRecord = currentItem.recognize
            // A failed earlier attempt adds one retry. The item shows RECOGNIZING, then is
            // recognized locally or, for a remote source, a screenshot request is sent.
            recognizeRecord?.let {
                if (recognizeRecord.state == RecognitionState.FAILED) {
                    recognizeRecord.increaseRetryTime()
                }
                it.state = RecognitionState.RECOGNIZING // 开始识别，更新状态！
                updateTipItemModel()

                val recoSource = getRecognitionSourceByTemplate(tipWrapModel.tip.template)
                if (recoSource == RecognitionSource.LOCAL) {
                    // 使用本地识别
                    startRecognize(tipWrapModel)
                } else {
                    // 非本地识别，发送截图
                    sendScreenshot(template, tipModel.groupInfo)
                }
            }
        }
    }

    /**
     * 开始Record，逻辑：
     * 显示第一个Tip
     * RecordState = Record
     */
    fun startRecord() {
        // The order matters: RECORD is set first, then the clock starts before the first step is
        // shown, so that step's start time counts from this moment. The new file row is added
        // last.
        viewModelScope.launch {
            setRecordState(RecordState.RECORD)
            startRecordTimeMill = System.currentTimeMillis()
            switchToSecondTip(0, false)
            saveInfoToDatabase(true)
        }
    }

    /**
     * 开始voice的语音识别：
     * 1. 本地识别的话，发出开始识别的事件
     * 2. 否则发送语音内容
     */
    fun startVoiceRecognize(tipWrapModel: TipWrapModel, position: Int) {
        // Disable 状态的话，直接return
        if (!templateActionEnable(tipWrapModel, position)) return

        // Only Voice, SignatureVoice and PDFVoice steps with a recognizer proceed. A failed
        // earlier attempt adds one retry first.
        val tipModel = tipWrapModel.tip
        val template = tipModel.template
        if (template is Template.Voice ||
            template is Template.SignatureVoice ||
            template is Template.PDFVoice
        ) {
            val currentItem = currentModel.currentItem as TipItemModel
            val recognizeRecord = currentItem.recognize
            recognizeRecord?.let {
                if (recognizeRecord.state == RecognitionState.FAILED) {
                    recognizeRecord.increaseRetryTime()
                }
                val recoSource = getRecognitionSourceByTemplate(template)
                if (recoSource == RecognitionSource.LOCAL) {
                    // Local recognition shows RECOGNIZING and raises START on the main thread for
                    // the UI to begin listening.
                    recognizeRecord.state = RecognitionState.RECOGNIZING
                    updateTipItemModel()
                    // 录音使用异步的方式
                    viewModelScope.launch(Dispatchers.Main) {
                        recognize.setValue(
                            RecognitionActionModel(
                                recognizeRecord,
                                recoSource,
                                RecognitionAction.START
                            )
                        )
                    }
                } else {
                    // ExpectState改为WAIT
                    recognizeRecord.state = RecognitionState.WAIT
                    // Remote recognition waits in WAIT until the remote side reports START through
                    // updateVoiceRecognizeResult.
                    updateTipItemModel()
                    // 发送语音内容
                    sendVoiceContent(tipWrapModel)
                }
            }
        }
    }

    fun stopTTSPlay() {
        // Without init (its permissions were refused) there is no TTS to stop.
        if (!::context.isInitialized) return
        ttsManager.stop()
    }

    /**
     * Dialog结束之后更新状态
     */
    fun updateDialogState(tipWrapModel: TipWrapModel) {
        // Resumes the step after a dialog closes, but only for the current step whose link is
        // done.
        if (currentModel.tip.id == tipWrapModel.tip.id &&
            (tipWrapModel.currentItem as TipItemModel).isLinkCompleted()
        ) {
            startHandleItemContent(tipWrapModel)
        }
    }

    /**
     * 图像比对
     */
    fun updateFaceIDAuthState(bitmap: Bitmap?) {
        // A missing image shows a retry message. Otherwise the image is stored, the state set to
        // RECOGNIZING and the Face ID check requested for the handled item.
        val tipWrapModel = currentModel
        if (!templateActionEnable(tipWrapModel, 0)) return
        if (bitmap == null) {
            setRequestStateInfo(UIModel(
                message = "图像采集失败，请重试！"
            ))
            return
        }

        val currentItem = tipWrapModel.currentItem as TipItemModel
        val recognizeRecord = currentItem.recognize
        if (recognizeRecord != null && recognizeRecord is Recognize.FaceIDAuthRecognize) {
            if (recognizeRecord.state == RecognitionState.FAILED) {
                recognizeRecord.increaseRetryTime()
            }

            // 采集到图像，开始请求FaceID认证
            recognizeRecord.image = bitmap
            recognizeRecord.state = RecognitionState.RECOGNIZING
            updateTipItemModel()
            obtainFaceIdAuth(bitmap, tipWrapModel)
        }
    }

    /**
     * 人脸识别结果
     * @param local 本地识别的人数
     * @param remote1 远端1识别的人数
     * @param remote2 远端2识别的人数
     */
    fun updateFaceRecognizeResult(local: Int, remote1: Int, remote2: Int) {
        // Counts from each camera must meet the tip's per-role face counts for the current
        // location. Example: WITH_POLICYHOLDER with one policyholder, one salesman and one insured
        // needs local at least 2 and remote1 at least 1. A shortfall adds one failure, while steps
        // without face checks are skipped.
        viewModelScope.launch(Dispatchers.Main) {
            val model = currentModel
            model.tip.let {
                if (!it.faceIsOpen){
                    return@launch
                }
                when(locationType) {
                    LocationType.WITH_POLICYHOLDER -> {
                      if(local >= it.policyholderFaceCount + it.salesmanFaceCount && remote1 >= it.insuredFaceCount) {
                          model.succeedFaceRecognize()
                          return@launch
                      }
                    }
                    LocationType.WITH_INSURED -> {
                        if(local >= it.insuredFaceCount + it.salesmanFaceCount && remote1 >= it.policyholderFaceCount) {
                            model.succeedFaceRecognize()
                            return@launch
                        }
                    }
                    LocationType.POLICYHOLDER_WITH_INSURED -> {
                        if(local >= it.salesmanFaceCount && remote1 >= it.insuredFaceCount + it.policyholderFaceCount) {
                            model.succeedFaceRecognize()
                            return@launch
                        }
                    }
                    LocationType.SEPARATE_EACH_OTHER -> {
                        if(local >= it.salesmanFaceCount && remote1 >= it.policyholderFaceCount && remote2 >= it.insuredFaceCount) {
                            model.succeedFaceRecognize()
                            return@launch
                        }
                    }
                    LocationType.ALL_TOGETHER -> {
                        if(local >= it.insuredFaceCount + it.policyholderFaceCount + it.salesmanFaceCount) {
                            model.succeedFaceRecognize()
                            return@launch
                        }
                    }
                    else -> {}
                }
            }

            //到达此处，说明人脸识别没成功
            model.increaseFaceFiledTimes()
        }
    }

    /**
     * 身份证识别结果
     */
    fun updateIDCardRecognizeState(bitmap: Bitmap?) {
        // Same flow as updateFaceIDAuthState for ID cards: it checks index 0, rejects a missing
        // image, stores it and starts the ID card request.
        val model = currentModel
        if (!templateActionEnable(model, 0)){
            return
        }

        if (bitmap == null){
            setRequestStateInfo(UIModel(message = "图像采集失败，请重试！"))
            return
        }

        val item = model.currentItem
        val recognize = item.recognize
        if (recognize != null && recognize is Recognize.IDCardRecognize) {
            if (recognize.state == RecognitionState.FAILED) {
                recognize.increaseRetryTime()
            }
            recognize.image = bitmap
            recognize.state = RecognitionState.RECOGNIZING

            updateTipItemModel()

            //请求身份识别
            obtainIDCardAuth(bitmap, model)
        }
    }

    /**
     * 更新本地的位置关系
     */
    fun updateLocalLocation(location: String) {
        // Stores the address, then sends it to each remote party for the location. WITH_INSURED
        // and POLICYHOLDER_WITH_INSURED both send it to the policyholder.
        this.address = location

        when(locationType) {
            LocationType.WITH_POLICYHOLDER -> {
                sendLocationToUser(RoleType.INSURED.toUserId(rtcRoomId))
            }
            LocationType.WITH_INSURED,LocationType.POLICYHOLDER_WITH_INSURED -> {
                sendLocationToUser(RoleType.POLICYHOLDER.toUserId(rtcRoomId))
            }
            LocationType.SEPARATE_EACH_OTHER -> {
                sendLocationToUser(RoleType.POLICYHOLDER.toUserId(rtcRoomId))
                sendLocationToUser(RoleType.INSURED.toUserId(rtcRoomId))
            }
            else -> {}
        }
    }

    /**
     * 签名信息
     */
    fun updateLocalSignatureInfo(tipWrapModel: TipWrapModel, index: Int) {
        // Only index 0 is handled, and only signature templates with BOARD sign type fetch the
        // signature result here.
        if (!templateActionEnable(tipWrapModel, index)){
            return
        }
        val template = tipWrapModel.tip.template
        when (index){
            0 -> {
                val signature = when(template){
                    is Template.Signature -> {
                        template.signType
                    }
                    is Template.SignatureVoice -> {
                        template.signType
                    }
                    is Template.PDFSignature -> {
                        template.signType
                    }
                    else -> return
                }
                if (signature == SignatureType.BOARD){
                    obtainSignatureResult(tipWrapModel, index)
                }
            }
        }
    }

    /**
     * 语音识别结果
     */
    fun updateVoiceRecognizeResult(isPartial: Boolean, result: String) {
        // Runs on the main thread and ignores results unless the handled item may act;
        // applyVoiceRecognizeResult then weighs the text.
        viewModelScope.launch(Dispatchers.Main) {

            val model = currentModel
            if (!templateActionEnable(model, model.handleIndex)){
                return@launch
            }

            // An unfinished sentence only counts once it matches; a finished one always decides.
            applyVoiceRecognizeResult(result, isPartial)
        }
    }

    /**
     * url点击信息
     */
    fun urlClickInfo(tipWrapModel: TipWrapModel, url: String, index: Int) {
        // For WebCopy with remote recipients, those users are told to start copying and no link is
        // opened. Otherwise the link is opened locally.
        if (!templateActionEnable(tipWrapModel, index)){
            return
        }

        val template = tipWrapModel.tip.template
        if (template is Template.WebCopy){
            val affectedUsers = template.getIMRecognizeUserId(locationType, rtcRoomId)
            if (affectedUsers.isNotEmpty()){
                for (user in affectedUsers){
                    tencentIMManager?.sendStartCopy(user)
                }
                postMessage("已通知远端用户抄录", message)
                return
            }
        }

        openUrlClickInfo(url, tipWrapModel)
    }

    /**
     * 语音转文本结果
     */
    internal fun updateVoiceRecognizeResult(result: IMModel.VoiceRecognizeResult) {
        // Applies remote recognition results only to the handled item with matching groupInfo.
        // START shows RECOGNIZING; any other state ends recognition, succeeding only for SUCCESS
        // and with empty text.
        val model = currentModel
        if (!templateActionEnable(model, model.handleIndex) || model.tip.groupInfo != result.groupInfo){
            return
        }
        when(result.result) {
            State.START-> {
                val recognize = model.currentItem.recognize
                if (recognize != null && recognize is Recognize.VoiceRecognize) {
                    recognize.state = RecognitionState.RECOGNIZING

                    updateTipItemModel()
                }
            }
            else -> { updateVoiceRecognizeState(result.result == State.SUCCESS, "") }
        }
    }
}
