package com.drarara.data.model

import json.FieldName

data class CmsModel(
    @field:FieldName("accKey") val accKey: String,
    @field:FieldName("id") val id: String,
    @field:FieldName("ipAddr") val ipAddr: String,
    @field:FieldName("secret") val secret: String,
    @field:FieldName("type") val type: String,
    @field:FieldName("vcsCommitUrl") val vcsCommitUrl: String,
    @field:FieldName("videoBucket") val videoBucket: String,
    @field:FieldName("pdfBucket") val pdfBucket: String,
    @field:FieldName("photoBucket") val photoBucket: String
)
