/*
 * Top-level Gson-mapped config that nests CmsModel and CloudConfigModel beside two Boolean flags
 * and a token string.
 */
package com.drarara.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only cmsConfig is read from a differently named key, cmsLocation.
 */
data class ConfigModel(
    @field:SerializedName("allowRtc") val allowRtc: Boolean,
    @field:SerializedName("cmsLocation") val cmsConfig: CmsModel,
    @field:SerializedName("cloud") val cloud: CloudConfigModel,
    @field:SerializedName("cmsToken") val cmsToken: String,
    @field:SerializedName("encrypt") val encrypt: Boolean
)
