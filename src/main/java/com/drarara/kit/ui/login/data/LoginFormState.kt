package com.drarara.kit.ui.login.data

/**
 * Data validation state of the login form.
 */
data class LoginFormState(
    val companyNameError: String? = null,
    val usernameError: String? =  null,
    val passwordError: String? =  null,
    val isDataValid: Boolean = false
)
