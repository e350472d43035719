/*
 * Maps a Gson-parsed auxiliary tip record, including its nested face settings and template, into a
 * flat SecondTipEntity for storage. toEntity reads every property once, turns numeric flags into
 * booleans and face-count strings into ints, and serializes the template to JSON. toSourceModel
 * strips the per-run timing and scoring fields.
 */
package com.drarara.data.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.drarara.data.database.Converters
import com.drarara.data.database.entity.SecondTipEntity
import com.drarara.data.type.TemplateType

/***
 * 辅助提示文件
 */
data class SecondTipModel(
    @SerializedName("amendmentCausePreset")
    private val preset: String?,
    @SerializedName("auditCausePreset")
    val auditCausePreset: String,
    @SerializedName("canPlayVoice")
    val canPlayVoice: Int,
    @SerializedName("faceLocation")
    val faceSize: FaceSizeModel,
    @SerializedName("groupInfo")
    val groupInfo: String,
    @SerializedName("isAutoChoose")
    val isAutoChoose: Int,
    @SerializedName("subTitle")
    val subTitle: String,
    @SerializedName("templateContent")
    val template: TemplateModel,
    @SerializedName("templateDesc")
    val templateDesc: String,
    @SerializedName("templateType")
    val templateType: String,
    @SerializedName("canSkip")
    private val skip: Int,

    //用于计时的时间
    @SerializedName("startTime")
    val startTime: Int? = null,
    @SerializedName("endTime")
    val endTime: Int? = null,
    //智能扣分
    @SerializedName("intelBuckleScore")
    val intelBuckleScore: Int? = null,
    //模板题答案
    @SerializedName("templateResult")
    val templateResult: Boolean? = null,

    //脸部提醒
    @SerializedName("faceBuckleScore")
    val faceResult: Int? = null
) {
    /**
     * A null preset becomes an empty string, so the entity never receives null here.
     */
    val amendmentCausePreset: String
        get() = preset ?: ""

    /***
     * 是否可以跳过
     */
    val canSkip: Boolean
        get() = skip == 1

    /***
     * 转换成Entity
     */
    fun toEntity(videoId: Int, orderId: Int): SecondTipEntity {
        val causePreset = amendmentCausePreset
        val cause = auditCausePreset
        // Any non-zero value counts as true (2 gives true), whereas canSkip needs exactly 1.
        val isAuto = canPlayVoice != 0
        val isSkip = canSkip
        val isVideo = isAutoChoose != 0
        val group = groupInfo
        val sub = subTitle
        // These FaceSizeModel getters give 0 for null or empty strings; non-numeric text throws
        // NumberFormatException.
        val buckle = faceSize.buckleScore
        val isOpen = faceSize.isOpen
        val local = faceSize.salesmanFaceCount
        val remote = faceSize.insuredFaceCount
        var policyholder = faceSize.policyholderFaceCount
        val desc = templateDesc
        // The type string is parsed before mapping ("3" becomes 3), so non-numeric text throws
        // NumberFormatException.
        val type: TemplateType = Converters().intToTemplateType(templateType.toInt())

        // This local shadows the template property and holds its JSON text.
        val template = Gson().toJson(template)
        return SecondTipEntity(
            tipId = videoId,
            sequenceNumber = orderId,
            subTitle = sub,
            groupInfo = group,
            canPlayVoice = isAuto,
            canSkip = isSkip,
            isAutoChoose = isVideo,
            amendmentCausePreset = causePreset,
            auditCausePreset = cause,
            templateDesc = desc,
            templateType = type,
            faceIsOpen = isOpen,
            faceBuckleScore = buckle,
            salesmanFaceCount = local,
            insuredFaceCount = remote,
            policyholderFaceCount = policyholder,
            template = template
        )
    }

    /**
     * Data class copy is shallow, so faceSize and template remain the same instances; only the
     * five result fields become null.
     */
    fun toSourceModel(): SecondTipModel {
        return copy(startTime = null,
            endTime = null,
            intelBuckleScore = null,
            templateResult = null,
            faceResult = null)
    }
}
