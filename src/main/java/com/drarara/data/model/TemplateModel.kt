package com.drarara.data.model

import com.drarara.data.type.RoleType
import com.drarara.data.type.SignatureType
import w0.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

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
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("buckleScore")
    val buckleScore: String? = null,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("executeRole")
    val executeRole: RoleType? = null,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("executeName")
    val executeName: String? = null,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("voiceParam")
    val voiceParam: String? = null,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("speechContent")
    val speechContent: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("voiceContent")
    val voiceContent: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("signType")
    val signType: SignatureType? = null,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("signVoiceContent")
    val signVoiceContent: String? = null,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("signSpeechContent")
    val signSpeechContent: String? = null,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("riskCare")
    val riskCare : String? = null,

    //默认为空
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("cardName")
    val idCardName : String? = null,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("cardId")
    val idCardNumber : String? = null,

)
