/*
 * Holds one volume reading; -1 marks values that failed to parse.
 */
package com.drarara.media.asr

data class Volume(
    val volumePercent: Int = -1,
    val volume: Int = -1,
    val originalJson: String? = null,
)
