/*
 * Pairs an sdkAppId integer with a userSig string under matching Gson keys.
 */
package com.drarara.record.data.model

import com.google.gson.annotations.SerializedName

data class TencentSigModel(
    @SerializedName("sdkAppId")
    val sdkAppId: Int,
    @SerializedName("userSig")
    val userSig: String
)
