/*
 * Five speech playback speeds, each with a level num from 5 to 13 in steps of 2 and two string
 * resource ids, speed as well as description. A strict conversion maps a stored level back to its
 * constant.
 */
package com.drarara.data.type

import androidx.annotation.StringRes
import com.drarara.data.R

/**
 * 播报语速
 *
 */
enum class VoiceSpeed(val num: Int, val speed: Int, @StringRes val description: Int) {

    /**
     * 非常慢
     */
    VOICE_SPEED_VERY_SLOW(5, R.string.drarara_voice_speed_speed_very_slow, R.string.drarara_voice_speed_description_very_slow),

    /**
     * 慢一点
     */
    VOICE_SPEED_SLOWDOWN(7, R.string.drarara_voice_speed_speed_slowdown, R.string.drarara_voice_speed_description_slowdown),

    /**
     * 正常
     */
    VOICE_SPEED_NORMAL(9, R.string.drarara_voice_speed_speed_normal, R.string.drarara_voice_speed_description_normal),

    /**
     * 快一点
     */
    VOICE_SPEED_ACCELERATE(11, R.string.drarara_voice_speed_speed_accelerate, R.string.drarara_voice_speed_description_accelerate),

    /**
     * 非常快
     */
    VOICE_SPEED_VERY_FAST(13, R.string.drarara_voice_speed_speed_very_fast, R.string.drarara_voice_speed_description_very_fast)

}

/**
 * 将Int转换为枚举类型[VoiceSpeed]
 * 不支持的值抛出[IllegalArgumentException]
 */
val Int.toVoiceSpeed: VoiceSpeed
    get() {
        // Only the exact levels 5, 7, 9, 11 and 13 match; any other value, such as 8 or 0, throws
        // IllegalArgumentException instead of falling back as toVoiceType does.
        return when (this) {
            VoiceSpeed.VOICE_SPEED_VERY_SLOW.num -> VoiceSpeed.VOICE_SPEED_VERY_SLOW
            VoiceSpeed.VOICE_SPEED_SLOWDOWN.num -> VoiceSpeed.VOICE_SPEED_SLOWDOWN
            VoiceSpeed.VOICE_SPEED_NORMAL.num -> VoiceSpeed.VOICE_SPEED_NORMAL
            VoiceSpeed.VOICE_SPEED_ACCELERATE.num -> VoiceSpeed.VOICE_SPEED_ACCELERATE
            VoiceSpeed.VOICE_SPEED_VERY_FAST.num -> VoiceSpeed.VOICE_SPEED_VERY_FAST
            else -> throw IllegalArgumentException("不支持的语速设置")
        }
    }
