/*
 * Holds the account-creation form's values in plain fields, which the screen fills through the
 * setters and reads back through the getters. validateForm recomputes every password rule and
 * field flag from those values in one pass and publishes them as StateFlows, so the flags change
 * only when it is called. createAccount runs validateForm first and stops if the form is not
 * valid. Otherwise it signs up at Auth0 asynchronously and reports loading, then success or error,
 * through createAccountResult. On success the returned tokens are stored before the result is
 * published.
 */
package com.mellatra.android.presentation.authentication.viewmodel

import androidx.lifecycle.ViewModel
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.authentication.AuthenticationRepository
import com.mellatra.android.data.authentication.model.UserAuthentication
import com.mellatra.android.data.repository.Result
import com.mellatra.android.util.Auth0Accounts
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.ValidationUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The account creation form (and the password part of the change- and create-password forms):
 * the password rules as the user types, the validity of each field, and the sign-up at the
 * sign-in service.
 */
class CreateAccountViewModel @Inject constructor(
    private val authenticationRepository: AuthenticationRepository,
    private val accountPreferencesRepository: AccountPreferencesRepository
) : ViewModel() {

    /**
     * The values start empty, and the setters only store them; no flag changes until validateForm
     * runs.
     */
    private var firstName = ""
    private var lastName = ""
    private var email = ""
    private var phoneNumber = ""
    private var password = ""
    private var confirmPassword = ""
    private var currentPassword = ""

    /**
     * The rule flags start false, so an untouched password shows every rule as not yet met.
     */
    private val _digitRuleValidation = MutableStateFlow(false)
    val digitRuleValidation: StateFlow<Boolean> = _digitRuleValidation.asStateFlow()

    private val _lowerCaseRuleValidation = MutableStateFlow(false)
    val lowerCaseRuleValidation: StateFlow<Boolean> = _lowerCaseRuleValidation.asStateFlow()

    private val _upperCaseRuleValidation = MutableStateFlow(false)
    val upperCaseRuleValidation: StateFlow<Boolean> = _upperCaseRuleValidation.asStateFlow()

    private val _specialCharValidation = MutableStateFlow(false)
    val specialCharValidation: StateFlow<Boolean> = _specialCharValidation.asStateFlow()

    private val _lengthValidation = MutableStateFlow(false)
    val lengthValidation: StateFlow<Boolean> = _lengthValidation.asStateFlow()

    private val _confirmPasswordValidation = MutableStateFlow(false)
    val confirmPasswordValidation: StateFlow<Boolean> = _confirmPasswordValidation.asStateFlow()

    private val _isValidPassword = MutableStateFlow(false)
    private val _isValidChangePasswordForm = MutableStateFlow(false)

    /**
     * The per-field flags start true, so no field is marked as wrong before the user has typed
     * anything.
     */
    private val _isValidFirstName = MutableStateFlow(true)
    private val _isValidLastName = MutableStateFlow(true)
    private val _isValidEmail = MutableStateFlow(true)
    private val _isValidPhoneNumber = MutableStateFlow(true)
    /**
     * Starts false, so the form counts as not submittable until validateForm has passed every
     * field and the password.
     */
    private val _isValidForm = MutableStateFlow(false)

    /**
     * Loading(false) is the idle state before any sign-up has been tried.
     */
    private val _createAccountResult = MutableStateFlow<Result<UserAuthentication>>(Result.Loading(false))

    /**
     * The tokens of the new account, signed in once created.
     */
    val createAccountResult: StateFlow<Result<UserAuthentication>> = _createAccountResult.asStateFlow()

    fun setFirstName(value: String) {
        firstName = value
    }

    fun setLastName(value: String) {
        lastName = value
    }

    fun setEmail(value: String) {
        email = value
    }

    fun setPhoneNumber(value: String) {
        phoneNumber = value
    }

    fun setPassword(value: String) {
        password = value
    }

    fun setConfirmPassword(value: String) {
        confirmPassword = value
    }

    fun setCurrentPassword(value: String) {
        currentPassword = value
    }

    fun isValidPassword(): StateFlow<Boolean> = _isValidPassword.asStateFlow()

    /**
     * The new password differs from the current one (change-password form).
     */
    fun isValidChangPasswordForm(): StateFlow<Boolean> = _isValidChangePasswordForm.asStateFlow()

    fun isValidFirstName(): StateFlow<Boolean> = _isValidFirstName.asStateFlow()

    fun isValidLastName(): StateFlow<Boolean> = _isValidLastName.asStateFlow()

    fun isValidEmail(): StateFlow<Boolean> = _isValidEmail.asStateFlow()

    fun isValidPhoneNumber(): StateFlow<Boolean> = _isValidPhoneNumber.asStateFlow()

    fun isValidForm(): StateFlow<Boolean> = _isValidForm.asStateFlow()

    /**
     * Checks the password rules (a digit, a lower-case and an upper-case letter, a special
     * character, at least [MIN_PASSWORD_LENGTH] characters, the confirmation matching) and the
     * account fields that have been entered.
     */
    fun validateForm() {
        _digitRuleValidation.value = password.any { it.isDigit() }
        _lowerCaseRuleValidation.value = password.any { it.isLowerCase() }
        _upperCaseRuleValidation.value = password.any { it.isUpperCase() }
        // Any character that is neither a letter, a digit nor whitespace counts: "Abcdefg1!"
        // passes through '!', while a space alone does not.
        _specialCharValidation.value = password.any { !it.isLetterOrDigit() && !it.isWhitespace() }
        _lengthValidation.value = password.length >= MIN_PASSWORD_LENGTH
        // Without isNotEmpty, an empty password and an empty confirmation would count as matching.
        _confirmPasswordValidation.value = password.isNotEmpty() && password == confirmPassword
        // Reads the six flows set just above, so these assignments must stay after them.
        // "Abcdefg1!" with a matching confirmation makes all six true and gives true; "abcdefg1!"
        // fails only the upper-case rule and gives false.
        _isValidPassword.value = _digitRuleValidation.value && _lowerCaseRuleValidation.value &&
            _upperCaseRuleValidation.value && _specialCharValidation.value &&
            _lengthValidation.value && _confirmPasswordValidation.value
        // Only compares the new password with the current one; the strength rules are covered by
        // isValidPassword.
        _isValidChangePasswordForm.value = password.isNotEmpty() && password != currentPassword

        // An empty field shows as valid, so no error appears before the user types; the whole-form
        // check below gives no such exemption.
        _isValidFirstName.value = firstName.isEmpty() || ValidationUtils.validateName(firstName)
        _isValidLastName.value = lastName.isEmpty() || ValidationUtils.validateName(lastName)
        _isValidEmail.value = email.isEmpty() || ValidationUtils.validateEmail(email)
        _isValidPhoneNumber.value = phoneNumber.isEmpty() || ValidationUtils.validatePhoneNumber(phoneNumber)
        // Passes the raw values to ValidationUtils rather than reading the display flags, so an
        // empty field counts here as whatever the validator answers for it.
        _isValidForm.value = ValidationUtils.validateName(firstName) && ValidationUtils.validateName(lastName) &&
            ValidationUtils.validateEmail(email) && ValidationUtils.validatePhoneNumber(phoneNumber) &&
            _isValidPassword.value
    }

    /**
     * Creates the account at the sign-in service ([auth0]) with the form's e-mail and password,
     * then signs it in; the tokens become the app's session.
     */
    fun createAccount(auth0: Auth0) {
        // Revalidates here, so fields that were set but never checked are still checked before the
        // sign-up.
        validateForm()
        // When the form is invalid, nothing is published to createAccountResult; only the validity
        // flags change.
        if (!_isValidForm.value) return
        // Published before the request starts, so observers can show progress at once.
        _createAccountResult.value = Result.Loading(true)
        // Only the e-mail and password are sent; the names and phone stay here for the caller to
        // read through the getters.
        AuthenticationAPIClient(auth0)
            .signUp(email = email, password = password, connection = Auth0Accounts.DATABASE_CONNECTION)
            .start(object : Callback<Credentials, AuthenticationException> {
                override fun onSuccess(result: Credentials) {
                    // Stores the tokens first, because the repository update that follows is given
                    // none of its own.
                    AuthPreferenceUtils.saveAuthTokens(result.accessToken, result.idToken, result.refreshToken)
                    authenticationRepository.updateAuthTokenFromAuth0Response()
                    // Loading(false) is emitted before the outcome, as a separate value, so
                    // observers stop showing progress before they handle the result.
                    _createAccountResult.value = Result.Loading(false)
                    _createAccountResult.value = Result.Success(
                        UserAuthentication(
                            accessToken = result.accessToken,
                            refreshToken = result.refreshToken.orEmpty(),
                            expiresIn = (result.expiresAt.time - System.currentTimeMillis()) / 1000,
                            tokenType = result.type,
                            scope = result.scope.orEmpty()
                        )
                    )
                }

                override fun onFailure(error: AuthenticationException) {
                    // Same order as on success: loading ends first, then the error is published.
                    _createAccountResult.value = Result.Loading(false)
                    _createAccountResult.value = Result.Error(error)
                }
            })
    }

    fun getEmail(): String = email

    fun getPhoneNumber(): String = phoneNumber

    fun getFirstName(): String = firstName

    fun getLastName(): String = lastName

    companion object {
        /**
         * "Abc1!xyz" (8 characters) meets the length rule; "Abc1!xy" (7) does not.
         */
        const val MIN_PASSWORD_LENGTH = 8
    }
}
