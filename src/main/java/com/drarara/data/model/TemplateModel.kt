package com.drarara.data.model

import com.drarara.data.type.RoleType
import com.drarara.data.type.SignatureType
import com.google.gson.annotations.SerializedName

/**
 * 单条模板语音模型
 * @param buckleScore 当前场景分数
 * @param speechContent 话术文本（语音合成后的文本）
 * @param voiceContent 语音模板内容（语音合成前的内容）
 * @param voiceParam 语音参数内容（控制音频内容的播放的一些参数，包括是否压缩，变速等）
 * @param signVoiceContent 口述核对内容
 * @param signSpeechContent 口述内容（语音合成后的文本）
 * @param riskCare 健康风险关注
 */
data class TemplateModel(
    @SerializedName("buckleScore")
    val buckleScore: String? = null,
    @SerializedName("executeRole")
    val executeRole: RoleType? = null,
    @SerializedName("executeName")
    val executeName: String? = null,
    @SerializedName("voiceParam")
    val voiceParam: String? = null,
    @SerializedName("speechContent")
    val speechContent: String,
    @SerializedName("voiceContent")
    val voiceContent: String,
    @SerializedName("signType")
    val signType: SignatureType? = null,
    @SerializedName("signVoiceContent")
    val signVoiceContent: String? = null,
    @SerializedName("signSpeechContent")
    val signSpeechContent: String? = null,
    @SerializedName("riskCare")
    val riskCare : String? = null,

    //默认为空
    @SerializedName("cardName")
    val idCardName : String? = null,
    @SerializedName("cardId")
    val idCardNumber : String? = null,

)
