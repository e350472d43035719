/*
 * A user's account, organization, agency and channel fields, read from JSON by Gson, plus a
 * mutable token.
 */
package com.drarara.data.model

import com.google.gson.annotations.SerializedName

/**
 * companyName comes from the orgName key; token has no annotation, so Gson matches its field name.
 */
data class UserModel(
    var token: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("account")
    val account: String,
    @SerializedName("username")
    val username: String,
    @SerializedName("orgName")
    val companyName: String,
    @SerializedName("agencyName")
    val agencyName: String?,
    @SerializedName("channelId")
    val channelId: String,
    @SerializedName("channelName")
    val channelName: String,
    @SerializedName("orgId")
    val orgId: String
)
