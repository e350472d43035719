/*
 * Playback states, with NOT_PLAYED and PLAYED separating audio never started from audio already
 * finished.
 */
package com.drarara.record.data.model

enum class AudioPlayState {
    NOT_PLAYED,
    PLAYING,
    PAUSE,
    RESUME,
    STOP,
    PLAYED
}
