/*
 * Immutable entry of the vararg configs taken by BaseTtsManager's speak and synthesize.
 */
package com.drarara.media.tts

data class TtsConfigModel(
    val content: String,
    val speaker: Int,
    val speed: Int,
    val segmentSeparateFile: Boolean
)
