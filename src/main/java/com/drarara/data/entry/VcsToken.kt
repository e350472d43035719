package com.drarara.data.entry

/**
 * VCS access credential.
 *
 * @property lastLoginTime Last login time of the VCS account.
 * @property account VCS account.
 */
data class VcsToken(
    val lastLoginTime: String,
    val account: String,
)
