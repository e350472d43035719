/*
 * Describes one timestamped template entry read through Gson, where each property is tied to the
 * JSON key of the same name.
 */
package com.drarara.data.model

import com.google.gson.annotations.SerializedName

/**
 * faceBuckleScore and intelBuckleScore are the only properties declared nullable; templateResult
 * is a Boolean and both times are Int values.
 */
data class TimestampModel(
    @field:SerializedName("mainNode") val mainNode: String,
    @field:SerializedName("mainTitle") val mainTitle: String,
    @field:SerializedName("mainName") val mainName: String,
    @field:SerializedName("groupInfo") val groupInfo: String,
    @field:SerializedName("subTitle") val subTitle: String,
    @field:SerializedName("templateDesc") val templateDesc: String,
    @field:SerializedName("templateType") val templateType: String,
    @field:SerializedName("templateResult") val templateResult: Boolean ,
    @field:SerializedName("faceBuckleScore") val faceBuckleScore: String? ,
    @field:SerializedName("intelBuckleScore") val intelBuckleScore: String?,
    @field:SerializedName("startTime") val startTime: Int,
    @field:SerializedName("endTime") val endTime: Int
)
