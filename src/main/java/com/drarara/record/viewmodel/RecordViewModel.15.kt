/*
 * Takes recognition outcomes (face counts, ID card images, voice results, board signatures, URL
 * clicks) and local location changes, and applies them to the current tip model: it marks
 * recognition state, moves the flow forward or posts requests and messages. The location layout,
 * room id and IM manager are shared by these paths to decide which counts are checked locally or
 * remotely and which remote users get IM messages. The lateinit `locationType` and
 * `tencentIMManager` must be assigned before the face, location or URL handlers run. Incoming IM
 * events reach the view model through a listener built in the companion that holds only a weak
 * reference to it.
 */
package com.drarara.record.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.model.Template
import com.drarara.data.model.UIModel
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.data.type.SignatureType
import com.drarara.data.type.toUserId
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.viewmodel.im.IMModel
import com.drarara.record.viewmodel.im.State
import com.drarara.record.viewmodel.im.TencentIMListener
import com.drarara.record.viewmodel.im.TencentIMManager
import com.drarara.record.viewmodel.im.getIMRecognizeUserId
import com.drarara.record.viewmodel.im.sendStartCopy
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.MessageUtil

class RecordViewModel: ViewModel() {

    /**
     * Room id that `toUserId` combines with a role to form a remote user's IM id; incoming
     * location events are matched against it. It starts at 0 until assigned.
     */
    private var rtcRoomId = 0

    /**
     * Read without a check by the WebCopy branch of `urlClickInfo`; using it before assignment
     * throws.
     */
    private lateinit var tencentIMManager: TencentIMManager

    /**
     * Seating layout that decides how face counts and location messages are split between local
     * and remote parties; read unguarded, so it must be set first.
     */
    private lateinit var locationType: LocationType

    /**
     * Last local location string, stored before any location message is sent.
     */
    private var address: String? = null

    /**
     * 人脸识别结果
     * @param local 本地识别的人数
     * @param remote1 远端1识别的人数
     * @param remote2 远端2识别的人数
     */
    fun updateFaceRecognizeResult(local: Int, remote1: Int, remote2: Int) {
        // The check runs later on the main thread, so the tip model is read and changed there,
        // after this call has already returned.
        viewModelScope.launch(Dispatchers.Main) {
            val model = currentModel
            model.tip.let {
                // With face recognition off, return without counting a failure.
                if (!it.faceIsOpen){
                    return@launch
                }
                // Each layout splits the required counts between the local camera and the remote
                // feeds. Example: WITH_POLICYHOLDER with policyholder 1, salesman 1, insured 1
                // needs local ≥ 2 and remote1 ≥ 1. Local 2 with remote1 0 falls through to the
                // failure count. Layouts in the `else` branch never succeed, so every call counts
                // a failure.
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
                    // The only layout that checks `remote2`.
                    LocationType.SEPARATE_EACH_OTHER -> {
                        if(local >= it.salesmanFaceCount && remote1 >= it.policyholderFaceCount && remote2 >= it.insuredFaceCount) {
                            model.succeedFaceRecognize()
                            return@launch
                        }
                    }
                    LocationType.ALL_TOGETHER -> {
                        // All parties share the local camera, so neither remote count matters.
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
        val model = currentModel
        // Unlike the face handler, this runs on the caller's thread, and only when action 0 of the
        // current tip is enabled.
        if (!model.templateActionEnable(0)){
            return
        }

        // A missing image reports a message and leaves the recognize state unchanged.
        if (bitmap == null){
            setRequestStateInfo(UIModel(msg = "图像采集失败，请重试！"))
            return
        }

        val item = model.currentItem
        val recognize = item.recognize
        // Only an ID card recognize item is updated; any other kind is ignored.
        if (recognize != null && recognize is Recognize.IDCardRecognize) {
            // The retry counter only grows when a failed attempt is retried, so the first attempt
            // does not count.
            if (recognize.state == RecognitionState.FAILED) {
                recognize.increaseRetryTime()
            }
            recognize.image = bitmap
            // The state becomes RECOGNIZING and the tip view is refreshed before the auth request
            // is made.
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
        this.address = location

        // Location goes to the remote parties not seated with the salesman: insured for
        // WITH_POLICYHOLDER, policyholder for WITH_INSURED and POLICYHOLDER_WITH_INSURED, both
        // when separated, and nobody otherwise.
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
        if (!tipWrapModel.templateActionEnable(index)){
            return
        }
        val template = tipWrapModel.tip.template
        // Only index 0 does anything; other indexes are ignored.
        when (index){
            0 -> {
                // The sign type comes from the three signature templates; any other template
                // returns.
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
                // Only board signatures fetch a result here; voice signatures finish in
                // `updateVoiceRecognizeResult`.
                if (signature == SignatureType.BOARD){
                    obtainSignatureResult(tipWrapModel, index)
                }
            }
        }
    }

    /**
     * 语音识别结果
     */
    fun updateVoiceRecognizeResult(success: Boolean, result: String) {
        viewModelScope.launch(Dispatchers.Main) {

            val model = currentModel
            // The gate uses the model's current handle index, not a fixed action index.
            if (!model.templateActionEnable(model.handleIndex)){
                return@launch
            }

            when(val template = model.tip.template){
                is Template.SignatureVoice -> {
                    // Only the first result for a SignatureVoice item counts; once a recognize is
                    // stored, later results are ignored.
                    if (model.currentItem.recognize == null){
                        //识别标签
                        val information = VoiceRecord(result)
                        val recognize = Recognize.VoiceRecognize(success = success, information = information, state = RecognitionState.SUCCEED)
                        // The index is captured before `nextOrPrevious` so the posted actions
                        // point at the item just recognized.
                        val index = model.selectedIndex
                        // A failed result builds a recognize object but never stores it, so
                        // nothing changes.
                        if(success){
                            startTimeLabel(model)
                            model.updateRecognize(recognize = recognize)
                            //识别成功后，即刻保存,有可能已经指定了回退到前一轮流程
                            model.nextOrPrevious(1)
                            // Set after the object is stored, on the same instance the model now
                            // holds.
                            recognize.matchedCount = 1

                            //是语音签名才触发这件事
                            if (template.signType == SignatureType.VOICE) {
                                // A voice signature posts a tip state update for `index` to `index
                                // + 1`, then a SIGNATURE result that counts `voiceTitle` once.
                                model.postUpdateRequestAction(index = index, index + 1,
                                    CommandModel(action = RequestActionType.UPDATE_TIP_STATE))
                                val signResult = SignResult(action = SignatureType.VOICE, recognize = result, list = mutableListOf(voiceTitle to 1), isSucceed = true)
                                model.postUpdateRequestAction(index = index, CommandModel(action = RequestActionType.SIGNATURE, result = signResult))
                            }
                        }
                    }
                }
                else -> {
                    // For other templates a failure is dropped here, so
                    // `updateVoiceRecognizeState` only ever receives `true` from this path.
                    if (success) {
                        updateVoiceRecognizeState(true, result)
                    }
                }
            }
        }
    }

    /**
     * url点击信息
     */
    fun urlClickInfo(tipWrapModel: TipWrapModel, url: String, index: Int) {
        if (!tipWrapModel.templateActionEnable(index)){
            return
        }

        val template = tipWrapModel.tip.template
        // For a WebCopy with remote users, each gets a start-copy message and the method returns
        // early: no local advance and no implicit sign post.
        if (template is Template.WebCopy){
            val affectedUsers = template.getIMRecognizeUserId(locationType, rtcRoomId)
            if (affectedUsers.isNotEmpty()){
                for (user in affectedUsers){
                    tencentIMManager.sendStartCopy(user)
                }
                MessageUtil.postMessage("已通知远端用户抄录", message)
                return
            }
        }

        viewModelScope.launch(Dispatchers.Main) {

            //点击了廉洁音
            if (template is Template.MustHearSpeach){
                if (tipWrapModel.templateActionEnable(tipWrapModel.handleIndex)){
                    startTimeLabel(tipWrapModel)
                    tipWrapModel.nextOrPrevious(1)
                }
            } else if (template is Template.WebCopy){
                if (tipWrapModel.templateActionEnable(tipWrapModel.handleIndex)){
                    startTimeLabel(tipWrapModel)
                    val voiceRecord = VoiceRecord(url)
                    val recognize = Recognize.VoiceRecognize(success = true, information = voiceRecord, state = RecognitionState.SUCCEED)
                    tipWrapModel.updateRecognize(recognize = recognize)
                    tipWrapModel.nextOrPrevious(1)
                }
            }

            // Posted for every click that reaches here, even when the gate above blocked the
            // advance.
            val responseValue = postImplicitSign(UrlClickInfoCommand(account = account, model = template, url = url, result = ""))
            when(responseValue) {
                is ResponseValue.Yatai->{
                    val value = responseValue.parseValue<UrlClickInfoOutput>()
                    // A null message becomes empty, so only the status and a trailing space show.
                    MessageUtil.postMessage(message = value.status + " " + (value.message?:""), mediatorLiveData = message, success = true)
                }
                else -> {
                    MessageUtil.postYataiErrorMessage(result = responseValue, message = message)
                }
            }
        }
    }

    /**
     * 语音转文本结果
     */
    private fun updateVoiceRecognizeResult(result: IMModel.VoiceRecognizeResult) {
        val model = currentModel
        // Results for another group are dropped, so stale events from an earlier tip do nothing.
        if (!model.templateActionEnable(model.handleIndex) || model.tip.groupInfo != result.groupInfo){
            return
        }
        // START only marks the item as recognizing; every other state ends recognition, with
        // success true only for SUCCESS, and passes empty text.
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

    //----IMListener----

    internal companion object {

        //腾讯云消息监听
        private fun getTencentIMListener(model: RecordViewModel): TencentIMListener {
            // The listener holds the view model weakly, so it does not keep it alive; once it is
            // collected, events are silently dropped.
            val mAlertModel = WeakReference<RecordViewModel>(model)
            return object : TencentIMListener {
                override fun recognizeVoice(result: IMModel.VoiceRecognizeResult) {
                    mAlertModel.get()?.updateVoiceRecognizeResult(result)
                }

                override fun locationChange(location: LocationResult) {
                    // Events without a room id are ignored; the rest are applied only when
                    // `TencentIMManager.equals` matches this view model's room.
                    location.roomId?.apply {
                        if (TencentIMManager.equals(location, mAlertModel.get()?.rtcRoomId)){
                            mAlertModel.get()?.update(location)
                        }
                    }
                }
            }
        }
    }
}
