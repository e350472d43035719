package com.drarara.record.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.database.entity.TipEntity
import com.drarara.data.model.Template
import com.drarara.data.model.UIModel
import com.drarara.data.type.TemplateType
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.ui.type.audit.AuditItemModel
import com.drarara.record.ui.type.audit.AuditScoreModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordViewModel : ViewModel() {
    @Volatile
    private var recordState: RecordState? = null

    @Volatile
    private var tipIndex = 0

    @Volatile
    private var secondTipIndex = 0

    private val tipModels = arrayListOf<ArrayList<TipWrapModel>>()

    private var requestStateInfo: UIModel<out Any>? = null

    fun setRequestStateInfo(uiModel: UIModel<out Any>) {
        // The field is set at once, but the observable value changes later on the main thread.
        requestStateInfo = uiModel
        viewModelScope.launch(Dispatchers.Main) {
            // A UIModel<out Any> cannot be assigned to UIModel<Any> without this cast.
            @Suppress("UNCHECKED_CAST")
            requestState.value = uiModel as UIModel<Any>
        }
    }

    private fun setTipIndex(index: Int) {
        // Reset is taken from the state before the index and tab updates run, and the coroutine
        // uses that captured value.
        val reset = (recordState == RecordState.RERECORD)
        tipIndex = index
        updateTopTab()
        loadCautions()
        viewModelScope.launch {
            switchToSecondTip(secondTipIndex, reset)
        }
    }

    private fun showAuditItems() {
        viewModelScope.launch {
            val auditItems = arrayListOf<AuditItemModel>()
            val tips: List<TipEntity> = withContext(Dispatchers.IO) {
                loadTips()
            }
            tipModels.forEach {
                // Only the first tip entity matching this group is used
                for (tip in tips) {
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
                // With no matched tips there is nothing to deduct, so only a full score of 100 is
                // posted.
                audit.postValue(arrayListOf(AuditScoreModel(100)))
            } else {
                // The score starts at 100 and loses the buckle score of each failed check, with no
                // floor. For example, a failed face check with faceBuckleScore 10 plus a failed
                // voice item with buckleScore 20 gives 70.
                var i = 100
                auditItems.forEach { item ->
                    item.items.forEach { model ->
                        with(model.tip) {
                            // This face deduction is separate from the template deduction below,
                            // so one tip can lose both amounts.
                            if (faceIsOpen && !model.isSucceedFaceRecognize) {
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
                                        // Signature voice reads its recognition result from the
                                        // second item; the other templates use the first.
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

                // The score always comes first in the posted list, followed by the audit items in
                // tipModels order.
                audit.postValue(arrayListOf<Any>(AuditScoreModel(i)).also { arrayList ->
                    arrayList.addAll(auditItems)
                })
            }
        }
    }

    private fun startFaceIDAuth(model: TipWrapModel, index: Int) {
        if (!templateActionEnable(model, index)) return

        if (recordState == RecordState.WAIT || recordState == RecordState.AUDIT) return
        when (currentModel.tip.templateType) {
            TemplateType.FACE_ID -> {
                val rec = currentModel.currentItem.let {
                    (it as TipItemModel)
                }.recognize

                rec?.apply {
                    // The retry count grows only when the previous attempt failed, not on the
                    // first try.
                    if (state == RecognitionState.FAILED) increaseRetryTime()
                    state = RecognitionState.RECOGNIZING
                } ?: return
                updateTipItemModel()
                startRecognize(model)
            }
            else -> {}
        }
    }

}
