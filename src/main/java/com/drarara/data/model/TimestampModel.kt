package com.drarara.data.model

import json.JsonKey

/**
 * Each field binds to the JSON key of the same name. Only faceBuckleScore and intelBuckleScore are
 * declared nullable; all other fields are non-null.
 */
data class TimestampModel(
    @field:JsonKey("mainNode") val mainNode: String,
    @field:JsonKey("mainTitle") val mainTitle: String,
    @field:JsonKey("mainName") val mainName: String,
    @field:JsonKey("groupInfo") val groupInfo: String,
    @field:JsonKey("subTitle") val subTitle: String,
    @field:JsonKey("templateDesc") val templateDesc: String,
    @field:JsonKey("templateType") val templateType: String,
    @field:JsonKey("templateResult") val templateResult: Boolean ,
    @field:JsonKey("faceBuckleScore") val faceBuckleScore: String? ,
    @field:JsonKey("intelBuckleScore") val intelBuckleScore: String?,
    @field:JsonKey("startTime") val startTime: Int,
    @field:JsonKey("endTime") val endTime: Int
)
