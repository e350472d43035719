package com.drarara.base.data.model

import com.google.gson.annotations.SerializedName

/**
 * 客户端双录
 */
data class RemoteModel(
    /**
     * 投保人支持客户端双录
     */
    @SerializedName("policyRtc") val policyholderRtc: Boolean?,
    /**
     * 被保人支持客户端双录
     */
    @SerializedName("insureRtc") val insuredRtc: Boolean?
)
