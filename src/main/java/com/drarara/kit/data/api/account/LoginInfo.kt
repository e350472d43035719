package com.drarara.kit.data.api.account

import w0.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

/**
 * companyId is sent under the key "salt", not "companyId". clientType defaults to "Android", so
 * callers normally pass only three values.
 */
data class LoginInfo(
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("account")
    val account: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("password")
    val password: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("salt")
    val companyId: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("clientType")
    val clientType: String = "Android",
)
