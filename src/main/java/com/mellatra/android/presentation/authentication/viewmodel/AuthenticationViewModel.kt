/*
 * Holds the sign-in state for one activity's screens. login starts a request to the sign-in
 * service and tracks it in loginResult, going from Loading(true) through Loading(false) to Success
 * or Error. On success the tokens are saved before the repository takes them up.
 * createOrUpdateProfileSubscriptionAuth0 runs on the injected dispatcher and writes its outcome
 * into the authentication handler's subscription state. On a new account it also reports the
 * creation to analytics.
 */
package com.mellatra.android.presentation.authentication.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import com.mellatra.android.data.analytic.AccountSupport
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.model.SignUpCompletedEvent
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.AuthenticationRepository
import com.mellatra.android.data.authentication.model.UserAuthentication
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.common.SessionHandler
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.model.OrderStatusTracker
import com.mellatra.android.data.profile.ProfileRepository
import com.mellatra.android.data.profile.ProfileSubscriptionResponse
import com.mellatra.android.data.profile.ProfileSubscriptionUpdateBody
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.Auth0Accounts
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The sign-in state shared by the screens of one activity: the session token, the e-mail of the
 * user signing in, the result of a sign-in with e-mail and password (the authenticator's own
 * screens), and the messaging subscriptions made at sign-up.
 */
class AuthenticationViewModel @Inject constructor(
    application: Application,
    private val authenticationRepository: AuthenticationRepository,
    private val profileRepository: ProfileRepository,
    private val authenticationHandler: AuthenticationHandler,
    private val sessionHandler: SessionHandler,
    private val orderRepository: OrderRepository,
    private val orderStatusTracker: OrderStatusTracker,
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    /**
     * Exposes the handler's flow directly, so this holds no token state of its own.
     */
    val authToken: StateFlow<String?> = authenticationHandler.authToken

    /**
     * Null until login or setEmail stores a value.
     */
    private val _email = MutableStateFlow<String?>(null)
    val email: StateFlow<String?> = _email.asStateFlow()

    /**
     * Loading(false) is the idle state with no request running; login sets Loading(true) while a
     * request is under way.
     */
    private val _loginResult = MutableStateFlow<Result<UserAuthentication>>(Result.Loading(false))

    /**
     * The tokens of a sign-in with e-mail and password.
     */
    val loginResult: StateFlow<Result<UserAuthentication>> = _loginResult.asStateFlow()

    /**
     * Signs in with [email] and [password] at the sign-in service; the tokens are kept as the
     * app's session.
     */
    fun login(email: String, password: String) {
        // Stored before the request, so the screen can read the account name once the result
        // arrives.
        _email.value = email
        _loginResult.value = Result.Loading(true)
        val application = getApplication<Application>()
        // A new client is built for each call, using the account settings made from the
        // application.
        AuthenticationAPIClient(Auth0Accounts.create(application))
            .login(email, password, Auth0Accounts.DATABASE_CONNECTION)
            .start(object : Callback<Credentials, AuthenticationException> {
                override fun onSuccess(result: Credentials) {
                    // The tokens are saved first, so the repository call below can take them up.
                    AuthPreferenceUtils.saveAuthTokens(result.accessToken, result.idToken, result.refreshToken)
                    authenticationRepository.updateAuthTokenFromAuth0Response()
                    // Because a StateFlow keeps only the newest value, a slow collector may see
                    // only the outcome and miss this idle state.
                    _loginResult.value = Result.Loading(false)
                    _loginResult.value = Result.Success(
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
                    // Every authentication failure ends as an Error that carries the exception.
                    _loginResult.value = Result.Loading(false)
                    _loginResult.value = Result.Error(error)
                }
            })
    }

    /**
     * Lets any screen set the shared e-mail or clear it with null.
     */
    fun setEmail(email: String?) {
        _email.value = email
    }

    fun getProfileSubscriptionData() {
        authenticationHandler.getProfileSubscriptionData()
    }

    /**
     * Takes the tokens the sign-in service gave (saved on the device) as the session token.
     */
    fun updateAuthTokenFromAuth0Response() {
        authenticationRepository.updateAuthTokenFromAuth0Response()
    }

    /**
     * Records the messaging choices made when the account was created ([isCreate]) or signed into,
     * and reports the new account to analytics.
     */
    fun createOrUpdateProfileSubscriptionAuth0(
        userData: UserData,
        phoneNumber: String,
        optInEmail: Boolean,
        isCreate: Boolean,
        isSocialSignIn: Boolean,
        socialSignInType: String
    ) {
        viewModelScope.launch(dispatcher) {
            // The profile id lookup is told whether an account is being created.
            val profileId = analytics.getProfileId(isCreatingAccount = isCreate)
            profileRepository.createOrUpdateProfileSubscription(
                ProfileSubscriptionUpdateBody(
                    profileId = profileId,
                    emailSubscribe = optInEmail,
                    email = userData.user?.email,
                    firstSubscribeSource = if (isSocialSignIn) socialSignInType else SIGN_UP_SOURCE
                ),
                isCreateProfile = isCreate
            ).collect { result ->
                when (result) {
                    is Result.Loading -> Unit
                    is Result.Success -> {
                        // Writes into the handler's shared state, so anything observing the
                        // handler also sees the stored subscription.
                        authenticationHandler._profileSubscriptionData.value = UIResult.Success(result.data)
                        // Only a new account is tracked and reported as a completed sign-up; a
                        // sign-in only stores the subscription.
                        if (isCreate) {
                            AccountSupport.trackAccountCreate(
                                userData,
                                ProfileSubscriptionResponse(result.data),
                                phoneNumber
                            )
                            analytics.signUpComplete(
                                SignUpCompletedEvent(
                                    signUpMethod = if (isSocialSignIn) socialSignInType else SIGN_UP_SOURCE,
                                    userId = userData.id
                                )
                            )
                        }
                    }
                    is Result.Error -> authenticationHandler._profileSubscriptionData.value =
                        UIResult.Error(result.exception.message.orEmpty())
                }
            }
        }
    }

    companion object {
        /**
         * Used both as the first subscribe source and as the sign-up method when no social sign-in
         * is involved.
         */
        private const val SIGN_UP_SOURCE = "app"
    }
}
