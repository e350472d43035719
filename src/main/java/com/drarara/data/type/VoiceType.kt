/*
 * Voice timbres with a numeric id and a display string resource, plus a lenient conversion from a
 * stored id.
 */
package com.drarara.data.type

import androidx.annotation.StringRes
import com.drarara.data.R

/**
 * 播报音色
 *
 */
enum class VoiceType(val num: Int, @StringRes val description: Int) {

    VOICE_TYPE_XIAO_MEI(0, R.string.drarara_voice_type_xiao_mei),

    VOICE_TYPE_XIAO_YU(1, R.string.drarara_voice_type_xiao_yu),

    /**
     * Ids skip 2, so num differs from ordinal here: this entry is ordinal 2 but num 3.
     */
    VOICE_TYPE_XIAO_YAO(3, R.string.drarara_voice_type_xiao_yao),

    VOICE_TYPE_YA_YA(4, R.string.drarara_voice_type_ya_ya)
}

/**
 * 将Int转换为枚举类型[VoiceType]
 * 默认返回枚举类型[VoiceType.VOICE_TYPE_XIAO_MEI]
 */
val Int.toVoiceType: VoiceType
    get() {
        // Any unmatched id, such as 2 or -1, falls back to VOICE_TYPE_XIAO_MEI instead of
        // throwing.
        return when (this) {
            VoiceType.VOICE_TYPE_XIAO_MEI.num -> VoiceType.VOICE_TYPE_XIAO_MEI
            VoiceType.VOICE_TYPE_XIAO_YU.num -> VoiceType.VOICE_TYPE_XIAO_YU
            VoiceType.VOICE_TYPE_XIAO_YAO.num -> VoiceType.VOICE_TYPE_XIAO_YAO
            VoiceType.VOICE_TYPE_YA_YA.num -> VoiceType.VOICE_TYPE_YA_YA
            else -> VoiceType.VOICE_TYPE_XIAO_MEI
        }
    }
