/*
 * Pairs a web page title and URL with a TipWrapModel and linkIndex.
 */
package com.drarara.record.data.model

data class WebWrapModel(
    val tipWrapModel: TipWrapModel, val linkIndex: Int,
    val webTitle: String, val webUrl: String
)
