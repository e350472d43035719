/*
 * Gson request body for login; companyId goes out under the JSON key salt, and clientType defaults
 * to Android.
 */
package com.drarara.kit.data.api.account

import com.google.gson.annotations.SerializedName

data class LoginInfo(
    @SerializedName("account")
    val account: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("salt")
    val companyId: String,
    @SerializedName("clientType")
    val clientType: String = "Android",
)
