/*
 * Enumerates four playback states, with ordinals START 0, WAIT 1, RESUME 2 and STOP 3.
 */
package com.drarara.media.tts

/**
 * 播放类型
 */
enum class PlayerState {
    START,
    WAIT,
    RESUME,
    STOP
}
