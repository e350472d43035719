package com.drarara.data.model

import json.FieldName

/**
 * The property cmsConfig carries the key "cmsLocation", so renaming the property leaves that key
 * unchanged.
 */
data class ConfigModel(
    @field:FieldName("allowRtc") val allowRtc: Boolean,
    @field:FieldName("cmsLocation") val cmsConfig: CmsModel,
    @field:FieldName("cloud") val cloud: CloudConfigModel,
    @field:FieldName("cmsToken") val cmsToken: String,
    @field:FieldName("encrypt") val encrypt: Boolean
)
