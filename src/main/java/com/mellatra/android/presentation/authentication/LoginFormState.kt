package com.mellatra.android.presentation.authentication

/**
 * Data validation state of the login form.
 */
class LoginFormState(
    val generalError: Int? = null,
    val usernameError: Int? = null,
    val passwordError: Int? = null,
    val isDataValid: Boolean = false
)
