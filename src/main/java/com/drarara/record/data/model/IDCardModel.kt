/*
 * Holds identity card fields parsed by Gson, each JSON key mapped through @SerializedName onto a
 * String property of the same name.
 */
package com.drarara.record.data.model

import com.google.gson.annotations.SerializedName

data class IDCardModel(
    @SerializedName("address")
    val address: String,
    @SerializedName("birthday")
    val birthday: String,
    @SerializedName("idNumber")
    val idNumber: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("nation")
    val nation: String,
    @SerializedName("sex")
    val sex: String
)
