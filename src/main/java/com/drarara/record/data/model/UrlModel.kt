package com.drarara.record.data.model

import com.drarara.record.data.type.UrlType
import json.FieldName

data class UrlModel(
    @FieldName("type") val type: UrlType,
    @FieldName("broadcast") val broadcast: String? = null,
    @FieldName("fileCode") val fileCode: String? = null,
    @FieldName("barCode") val barCode: String? = null,
    @FieldName("custRole") val custRole: String? = null,
    @FieldName("fileName") val fileName: String? = null,
    @FieldName("cutdown") val countDown: Int? = null,
    @FieldName("title") val title: String? = null,
    @FieldName("url") val url: String? = null,
)
