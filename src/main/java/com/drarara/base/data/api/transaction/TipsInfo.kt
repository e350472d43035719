package com.drarara.base.data.api.transaction

import com.google.gson.annotations.SerializedName

/**
 * 请求服务端参数
 *
 * @property data 请求参数
 */
data class TipsInfo(
    @SerializedName(value = "transactionData")
    val data: String
)
