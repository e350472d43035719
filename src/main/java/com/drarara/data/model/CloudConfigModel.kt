package com.drarara.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null String, and each SerializedName key matches its property name exactly.
 */
data class CloudConfigModel(
    @field:SerializedName("appId") val appId: String,
    @field:SerializedName("appKey") val appKey: String,
    @field:SerializedName("secretId") val secretId: String,
    @field:SerializedName("secretKey") val secretKey: String,
    @field:SerializedName("projectId") val projectId: String
)
