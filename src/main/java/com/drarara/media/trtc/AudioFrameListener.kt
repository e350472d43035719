/*
 * A single-method callback for audio frames, tagged with an optional user ID.
 */
package com.drarara.media.trtc

import com.drarara.media.record.AudioFrame

fun interface AudioFrameListener {

    fun onAudioFrameAvailable(userId: String?, frame: AudioFrame)

}
