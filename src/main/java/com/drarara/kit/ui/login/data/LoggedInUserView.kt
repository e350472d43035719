package com.drarara.kit.ui.login.data

/**
 * User details post authentication that is exposed to the UI
 */
data class LoggedInUserView(
    val username: String,
)
