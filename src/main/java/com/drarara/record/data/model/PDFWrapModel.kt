/*
 * Bundles a PDF with its location, link index and tip data.
 */
package com.drarara.record.data.model

import com.drarara.data.type.LocationType

/**
 * Playback, finished and page fields are mutable and count in equals.
 */
data class PDFWrapModel(
    val locationType: LocationType,
    val voiceContent: String? = null,
    val pdf: String,
    val urlModel: UrlModel,
    val tipWrapModel: TipWrapModel,
    val linkIndex: Int,
    var audioPlayState: AudioPlayState = AudioPlayState.NOT_PLAYED,
    var isReadFinished: Boolean = false,
    var currentPage: Int
)
