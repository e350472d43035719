package com.drarara.data.model

import w0.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

/**
 * token carries no annotation, unlike every other field. companyName is keyed by "orgName".
 * agencyName is the only nullable field.
 */
data class UserModel(
    var token: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("id")
    val id: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("account")
    val account: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("username")
    val username: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("orgName")
    val companyName: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("agencyName")
    val agencyName: String?,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("channelId")
    val channelId: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("channelName")
    val channelName: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("orgId")
    val orgId: String
)
