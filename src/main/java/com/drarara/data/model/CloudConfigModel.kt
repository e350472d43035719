package com.drarara.data.model

import json.FieldName

/**
 * Every field is a non-null String, and each FieldName key matches its property name exactly.
 */
data class CloudConfigModel(
    @field:FieldName("appId") val appId: String,
    @field:FieldName("appKey") val appKey: String,
    @field:FieldName("secretId") val secretId: String,
    @field:FieldName("secretKey") val secretKey: String,
    @field:FieldName("projectId") val projectId: String
)
