/*
 * A parsed IM message: its type code, description and a payload that is null when the code is
 * unmapped.
 */
package com.drarara.record.viewmodel.im

import com.google.gson.annotations.SerializedName

data class TencentIMModel(
    @SerializedName("type")
    val type: Int,
    @SerializedName("typeDesc")
    val desc: String,
    @SerializedName("data")
    val data: IMModel?,
)
