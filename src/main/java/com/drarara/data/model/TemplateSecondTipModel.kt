/*
 * Holds one step of a template's second-level tip, with face-check settings and per-step results,
 * and turns it into a SecondTipModel. The conversion maps the amendment preset to preset and nests
 * the face fields in a FaceSizeModel, with the score and counts as strings. It converts the nested
 * template with its own toModel and sends the template type as its numeric code in string form.
 */
package com.drarara.data.model

import com.drarara.data.type.TemplateType

/**
 * The timing and result fields default to 0, null or false, so callers can leave them out; toModel
 * copies them unchanged. For example, a faceBuckleScore of 80 becomes score "80". The id, tipId
 * and sequenceNumber fields are not passed to the output.
 */
data class TemplateSecondTipModel(
    val id: Int,
    val tipId: Int,
    val sequenceNumber: Int,
    val subTitle: String,
    val groupInfo: String,
    val canPlayVoice: Boolean,
    val canSkip: Boolean,
    val isAutoChoose: Boolean,
    val amendmentCausePreset: String,
    val auditCausePreset: String,
    val templateDesc: String,
    val templateType: TemplateType,
    val faceIsOpen: Boolean,//是否开启人脸
    val faceBuckleScore: Int,
    val salesmanFaceCount: Int,
    val insuredFaceCount: Int,
    val policyholderFaceCount: Int,
    val template: Template,
    val startTime: Int = 0,
    val endTime: Int = 0,
    val intelBuckleScore: Int? = null,
    val templateResult: Boolean = false,
    val faceResult: Int? = null
) {
    // Boolean flags are passed on as 1/0
    fun toModel(): SecondTipModel = SecondTipModel(
        preset = amendmentCausePreset,
        auditCausePreset = auditCausePreset,
        canPlayVoice = if (canPlayVoice) 1 else 0,
        faceSize = FaceSizeModel(
            isOpen = faceIsOpen,
            score = faceBuckleScore.toString(),
            salesmanFace = salesmanFaceCount.toString(),
            insuredFace = insuredFaceCount.toString(),
            policyholderFace = policyholderFaceCount.toString()
        ),
        groupInfo = groupInfo,
        isAutoChoose = if (isAutoChoose) 1 else 0,
        subTitle = subTitle,
        template = template.toModel(),
        templateDesc = templateDesc,
        templateType = templateType.code.toString(),
        skip = if (canSkip) 1 else 0,
        startTime = startTime,
        endTime = endTime,
        intelBuckleScore = intelBuckleScore,
        templateResult = templateResult,
        faceResult = faceResult
    )
}
