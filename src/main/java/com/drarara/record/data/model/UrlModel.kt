/*
 * Gson-mapped fields describing a link or file to act on, chosen by type. Every field except type
 * is nullable, and the JSON key cutdown is read into countDown.
 */
package com.drarara.record.data.model

import com.drarara.record.data.type.UrlType
import com.google.gson.annotations.SerializedName

data class UrlModel(
    @SerializedName("type") val type: UrlType,
    @SerializedName("broadcast") val broadcast: String? = null,
    @SerializedName("fileCode") val fileCode: String? = null,
    @SerializedName("barCode") val barCode: String? = null,
    @SerializedName("custRole") val custRole: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("cutdown") val countDown: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("url") val url: String? = null,
)
