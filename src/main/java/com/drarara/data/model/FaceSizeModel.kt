package com.drarara.data.model

import com.google.gson.annotations.SerializedName

//人脸标识
data class FaceSizeModel (
    @SerializedName("isOpen")
    val isOpen: Boolean,
    @SerializedName("buckleScore")
    private val score: String?,
    @SerializedName("localFaceNumber")
    private val salesmanFace: String?,
    @SerializedName("rtcDistalFaceNumber")
    private val insuredFace: String?,
    @SerializedName("rtcLocalFaceNumber")
    private val policyholderFace: String?
) {
    /***
     * 模板题 扣分
     */
    val buckleScore: Int
        get() = (if (score.isNullOrEmpty()) "0" else score).toInt()

    /***
     * 业务员 本地人脸
     */
    val salesmanFaceCount: Int
        get() = (if (salesmanFace.isNullOrEmpty()) "0" else salesmanFace).toInt()

    /***
     * 被保人 远端人脸
     */
    val insuredFaceCount: Int
        get() = (if (insuredFace.isNullOrEmpty()) "0" else insuredFace).toInt()

    /***
     * 保单人 本地人脸
     */
    val policyholderFaceCount: Int
        get() = (if (policyholderFace.isNullOrEmpty()) "0" else policyholderFace).toInt()
}
