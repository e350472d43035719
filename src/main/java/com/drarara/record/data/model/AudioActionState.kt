/*
 * Names the commands a caller can issue to control audio playback.
 */
package com.drarara.record.data.model

enum class AudioActionState {
    RESTART,
    PLAY,
    PAUSE,
    RESUME,
    STOP
}
