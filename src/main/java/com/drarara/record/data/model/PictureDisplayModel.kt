/*
 * Pairs a picture URL and title with its tip data and link index.
 */
package com.drarara.record.data.model

data class PictureDisplayModel(
    val tipWrapModel: TipWrapModel,
    val linkIndex: Int,
    val pictureUrl: String,
    val title: String
)
