package com.drarara.record.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.Template
import com.drarara.data.model.TemplateTipModel
import com.drarara.data.model.UIModel
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.media.LogTools
import com.drarara.media.tts.TtsConfigModel
import com.drarara.media.tts.TtsManager
import com.drarara.record.R
import com.drarara.record.data.model.AudioPlayState
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.LocalSignWrapModel
import com.drarara.record.data.model.PDFWrapModel
import com.drarara.record.data.model.TencentSigModel
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.model.UrlModel
import com.drarara.record.data.type.RecognitionSource
import com.drarara.record.ui.tab.TabModel
import com.drarara.record.viewmodel.im.IMModel
import com.drarara.record.viewmodel.im.State
import com.drarara.record.viewmodel.im.TencentIMManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import messaging.MessageSender
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

internal class RecordViewModel : ViewModel() {

    @Volatile
    private var isPDFPlay = false

    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context
    private var pdfWrapModel: PDFWrapModel? = null
    internal var locationType: LocationType
    internal val tag: String
    @Volatile
    internal var tipIndex: Int = 0
    @Volatile
    internal var secondTipIndex: Int = 0

    /**
     * 是否已经完成了当前用户所有的节点
     */
    private val isClickFinishBtn: AtomicBoolean
    /**
     * Reads both indices at call time, so callers copy it into a local to keep one node for the
     * whole operation. Out-of-range indices throw.
     */
    internal val currentModel: TipWrapModel
        get() = tipModels[tipIndex][secondTipIndex]
    internal val tipModels: ArrayList<ArrayList<TipWrapModel>>
    private val recordTipInfoDelegate: Lazy<ArrayList<TemplateTipModel>>
    private val recordTipInfo: ArrayList<TemplateTipModel>
        get() = recordTipInfoDelegate.value
    private val signatureRoomIdDelegate: Lazy<HashMap<Int, String>>
    private val signatureRoomId: HashMap<Int, String>
        get() = signatureRoomIdDelegate.value
    internal var tencentIMManager: TencentIMManager? = null
    private val ttsManagerDelegate: Lazy<TtsManager>
    internal val ttsManager: TtsManager
        get() = ttsManagerDelegate.value
    lateinit var tencentSig: TencentSigModel
    private val requestJobs: ArrayList<Job>
    private val coroutineExceptionHandlerDelegate: Lazy<CoroutineExceptionHandler>
    private val coroutineExceptionHandler: CoroutineExceptionHandler
        get() = coroutineExceptionHandlerDelegate.value

    /**
     * 返回最后一个已录制节点的 [一级下标, 二级下标]，全部录制完成时两个下标都为 -1
     */
    private fun findFirstNotCheckedTip(): Array<Int> {
        var secondIndex = -1
        // Once the finish button has been clicked, every node counts as done, whatever the
        // recorded end times say.
        if (isClickFinishBtn.get()) {
            return arrayOf(-1, -1)
        }
        // A first-level tip counts as recorded when any of its second-level tips has a positive
        // endTime; the last such tip wins.
        val lastRecordedTip = recordTipInfo.findLast { tip ->
            tip.tipsList.findLast { it.endTime > 0 } != null
        }
        var firstIndex = -1
        if (lastRecordedTip != null) {
            // sequenceNumber is used as a position in tipModels, so the comparison below relies on
            // both numberings matching.
            firstIndex = lastRecordedTip.sequenceNumber
            secondIndex = lastRecordedTip.tipsList.findLast { it.endTime > 0 }?.sequenceNumber ?: -1
        }
        // Recording stopped on the very last node means nothing is left, so [-1, -1] is returned.
        // For example, with three groups whose last holds four tips, [2, 3] becomes [-1, -1]. With
        // no recorded tip, tipModels.last() runs, so tipModels must not be empty.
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
        // There is no else branch, so a new Template subtype will not compile until it is listed
        // here. Role-less templates always yield null.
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
        // Decides which side runs a template. Templates with no role go LOCAL under
        // WITH_POLICYHOLDER and WITH_INSURED, REMOTE_1 under POLICYHOLDER_WITH_INSURED, and
        // REMOTE_2 under SEPARATE_EACH_OTHER.
        return when (locationType) {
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
            // Salesman steps are checked first, then policyholder steps. Anything else, such as
            // insured or role-less templates, goes to REMOTE_2.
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

    private val tabModels by lazy {
        arrayListOf<TabModel>()
    }

    internal fun handleRemoteCopyResult(state: State) {
        val currentModel = currentModel
        // A copy result that arrives after the current node is no longer WebCopy is dropped.
        if (currentModel.tip.template is Template.WebCopy) {
            val item = currentModel.currentItem as TipItemModel
            if (state == State.SUCCESS) {
                item.linkCompleted(0)
                item.isItemCompleted = true
                // Without auto-choose the item is completed but still needs a manual check.
                if (currentModel.tip.isAutoChoose) {
                    item.checkState = CheckState.CHECKED
                }
                MessageSender.post("远端用户已完成抄录", message)
            } else {
                MessageSender.post("远端用户已取消抄录", message)
            }
            // Runs on both success and cancel, so the shown item always reflects the new state.
            updateTipItemModel()
        }
    }

    private fun initIM(userId: String) {
        // The manager is built only once. Later calls with another userId keep the first one, and
        // tencentSig must already be set.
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
        // An item list that is empty counts as all checked.
        return wrapModel.items.all {
            it.checkState == CheckState.CHECKED
        }
    }

    private fun loadCautions() {
        if (locationType == LocationType.ALL_TOGETHER) {
            cautions.value = context.resources.getStringArray(R.array.drarara_fragment_record_cautions).toList()
        }
    }

    private fun loadLocalSignatureView(model: TipWrapModel) {
        // Each call makes a fresh 32-character room id and replaces any earlier room stored for
        // the same tip id.
        val roomId = UUID.randomUUID().toString().replace("-", "")
        val url = DraraRaSDK.vcsHost + "vcs/signaturer/signature.html?id=$roomId"
        this@RecordViewModel.signatureRoomId[model.tip.id] = roomId
        setRequestStateInfo(
            UIModel(
                localSignUrlModel = LocalSignWrapModel(url, model, null)
            )
        )
    }

    private fun obtainFaceIdAuth(result: Bitmap, model: TipWrapModel) {
        // The check runs before the loading state, so a disabled action never shows a spinner.
        if (!templateActionEnable(model, 0)) {
            return
        }
        setRequestStateInfo(UIModel(loadingEnable = true))
        requestJobs.add(
            viewModelScope.launch(coroutineExceptionHandler) {
                obtainFaceIdAuthBlock(model, this@RecordViewModel, result)
            }
        )
    }

    private fun obtainIDCardAuth(result: Bitmap, model: TipWrapModel) {
        if (!templateActionEnable(model, 0)) {
            return
        }
        setRequestStateInfo(UIModel(loadingEnable = true))
        requestJobs.add(
            viewModelScope.launch(coroutineExceptionHandler) {
                obtainIdCardAuthBlock(model, this@RecordViewModel, result)
            }
        )
    }

    internal fun onAudioStart() {
        // isPDFPlay routes playback state to the PDF dialog instead of the current tip item.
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
        if (isPDFPlay) {
            pdfWrapModel?.audioPlayState = AudioPlayState.PLAYED
            pdfDialog.value = pdfWrapModel
            // Cleared only on stop, so the next audio session goes back to the tip item.
            isPDFPlay = false
        } else {
            val wrapModel = currentModel
            val item = currentModel.currentItem as TipItemModel
            item.audioPlayState = AudioPlayState.PLAYED
            updateTipItemModel()

            // Once the item's links are done, the content is handled. Otherwise the first link is
            // opened, as if clicked.
            if (item.isLinkCompleted) {
                startHandleItemContent(wrapModel)
            } else {
                urlClickInfo(wrapModel, item.getLinkByIndex(0), wrapModel.handleIndex)
            }
        }
    }

    internal fun pdfFile(tipWrapModel: TipWrapModel, urlModel: UrlModel, index: Int) {
        setRequestStateInfo(UIModel(loadingEnable = true))
        requestJobs.add(viewModelScope.launch(coroutineExceptionHandler) {
            pdfFileBlock(
                urlModel, this@RecordViewModel, tipWrapModel, index
            )
        })
    }

    internal fun pdfReadFinished(event: IMModel.DisplayImagesEnd) {
        val wrapModel = currentModel
        if (!templateActionEnable(wrapModel, wrapModel.handleIndex)) {
            return
        }
        // Ignores read-finished events that belong to a different group than the current node.
        if (wrapModel.tip.groupInfo != event.groupInfo) {
            return
        }
        MessageSender.post("客户已阅读完毕", message)
        pdfWrapModel?.readFinished = true
        pdfDialog.value = pdfWrapModel
    }

    private fun playTts(model: TtsConfigModel) {
        if ("baidu" == "baidu") {
            val id = currentModel.tip.groupInfo
            val index = currentModel.handleIndex
            // The cached file is named from groupInfo and handleIndex, so replaying the same node
            // reuses the same name.
            ttsManager.synthesize(
                "${context.externalCacheDir?.path}/tts",
                "${id}_${index}",
                model.copy(synthesizeWav = true)
            )
        } else {
            ttsManager.speak(model)
        }
    }
}
