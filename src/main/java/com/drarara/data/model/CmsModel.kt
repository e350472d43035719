/*
 * Describes a Gson-mapped record of nine String fields, which ConfigModel reads from the JSON key
 * cmsLocation.
 */
package com.drarara.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null, and each SerializedName key matches its property name exactly.
 */
data class CmsModel(
    @field:SerializedName("accKey") val accKey: String,
    @field:SerializedName("id") val id: String,
    @field:SerializedName("ipAddr") val ipAddr: String,
    @field:SerializedName("secret") val secret: String,
    @field:SerializedName("type") val type: String,
    @field:SerializedName("vcsCommitUrl") val vcsCommitUrl: String,
    @field:SerializedName("videoBucket") val videoBucket: String,
    @field:SerializedName("pdfBucket") val pdfBucket: String,
    @field:SerializedName("photoBucket") val photoBucket: String
)
