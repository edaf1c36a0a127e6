package com.mellatra.android.presentation.authentication

/**
 * Data validation state of the login form.
 */
class LoginFormState(
    val generalError: Int? = null,
    val usernameErrorMessage: Int? = null,
    val passwordErrorMessage: Int? = null,
    val isFormValid: Boolean = false
)
