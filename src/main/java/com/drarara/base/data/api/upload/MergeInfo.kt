/*
 * Holds upload merge metadata as plain strings, each bound by Gson to a JSON key of the form
 * x-cms-object-meta-…, so serializing or parsing an instance uses those keys instead of the Kotlin
 * property names.
 */
package com.drarara.base.data.api.upload

import com.google.gson.annotations.SerializedName as Header

data class MergeInfo(
    @field:Header("x-cms-object-meta-client-info") val clientInfo: String,
    @field:Header("x-cms-object-meta-cms-location") val cmsConfig: String,
    @field:Header("x-cms-object-meta-enable-tips-voice") val enableTipsVoice: String,
    @field:Header("x-cms-object-meta-file-id") val fileId: String,
    @field:Header("x-cms-object-meta-file-list") val fileList: String,
    @field:Header("x-cms-object-meta-insurance-no") val insuranceNo: String,
    @field:Header("x-cms-object-meta-tips") val tips: String,
    @field:Header("x-cms-object-meta-all-tips") val allTips: String,
    @field:Header("x-cms-object-meta-total") val total: String,
    @field:Header("x-cms-object-meta-transaction") val transaction: String,
    @field:Header("x-cms-object-meta-transaction-id") val transactionId: String,
    @field:Header("x-cms-object-meta-type") val xCmsObjectMetaType: String,
    @field:Header("x-cms-object-meta-upload-user-data") val uploadUserData: String,
    @field:Header("x-cms-object-meta-upload-user-id") val uploadUserId: String,
    @field:Header("x-cms-object-meta-upload-user-time") val uploadUserTime: String,
    @field:Header("x-cms-object-meta-video-length") val videoLength: String,
    @field:Header("x-cms-object-meta-video-size") val videoSize: String,
    @field:Header("x-cms-object-meta-video-time") val videoTime: String,
    @field:Header("x-cms-object-meta-video-type") val videoType: String,
    @field:Header("x-cms-object-meta-reject-type") val rebutType: String = "normal",
)
