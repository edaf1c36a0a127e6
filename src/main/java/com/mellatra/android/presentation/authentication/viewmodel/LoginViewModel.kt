/*
 * Checks login input (an e-mail-style username and a non-empty password) and publishes the outcome
 * as a LoginFormState on a StateFlow that the UI reads through getLoginFormState. Each update
 * builds a fresh state object, so it carries only the fields named in that call.
 */
package com.mellatra.android.presentation.authentication.viewmodel

import androidx.core.util.PatternsCompat
import androidx.lifecycle.ViewModel
import com.mellatra.android.R
import com.mellatra.android.presentation.authentication.LoginFormState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LoginViewModel : ViewModel() {

    /**
     * Starts with no errors and an invalid form until a handler runs.
     */
    private val _loginFormState = MutableStateFlow(LoginFormState(null, null, null, false))
    private val loginFormState: StateFlow<LoginFormState> = _loginFormState

    fun getLoginFormState(): StateFlow<LoginFormState> = loginFormState

    fun onLoginInputChanged(username: String, password: String) {
        if (isUserNameValid(username)) {
            // When the password also passes, this value is overwritten at once by the valid-form
            // state below.
            _loginFormState.value = LoginFormState(
                usernameErrorMessage = null
            )
            if (isPasswordValid(password)) {
                _loginFormState.value = LoginFormState(
                    isFormValid = true
                )
            }
        } else {
            _loginFormState.value = LoginFormState(
                usernameErrorMessage = R.string.invalid_username
            )
        }
    }

    /**
     * A failing password wins, so an empty password with a bad username emits only the password
     * error.
     */
    fun onPasswordInputChanged(username: String, password: String) {
        if (isPasswordValid(password)) {
            _loginFormState.value = LoginFormState(
                passwordErrorMessage = null
            )
            if (isUserNameValid(username)) {
                _loginFormState.value = LoginFormState(
                    isFormValid = true
                )
            } else {
                _loginFormState.value = LoginFormState(
                    usernameErrorMessage = R.string.invalid_username
                )
            }
        } else {
            _loginFormState.value = LoginFormState(
                passwordErrorMessage = R.string.invalid_password
            )
        }
    }

    // The username is expected to be an e-mail address
    private fun isUserNameValid(username: String): Boolean {
        return PatternsCompat.EMAIL_ADDRESS.matcher(username).matches()
    }

    private fun isPasswordValid(password: String): Boolean {
        // Any non-empty string passes, even a single space.
        return password.isNotEmpty()
    }
}
