package com.mellatra.android.data.authentication

import com.mellatra.android.data.authentication.api.OloUserAccountApi
import com.mellatra.android.data.authentication.api.OloUserAccountApiSS2
import com.mellatra.android.data.authentication.api.UserAuthApi
import com.mellatra.android.data.authentication.api.UserAuthApiSS2
import com.mellatra.android.data.authentication.model.AccountCreationDeclined
import com.mellatra.android.data.authentication.model.CreateOloUserException
import com.mellatra.android.data.authentication.model.EmailVerificationBody
import com.mellatra.android.data.authentication.model.EmailVerificationMailException
import com.mellatra.android.data.authentication.model.EmailVerificationResponse
import com.mellatra.android.data.authentication.model.NoOloTokenException
import com.mellatra.android.data.authentication.model.NoSSMAUserDataException
import com.mellatra.android.data.authentication.model.OloAuthenticationRequest
import com.mellatra.android.data.authentication.model.OloAuthenticationResponse
import com.mellatra.android.data.authentication.model.OloUserContactDetailsResponse
import com.mellatra.android.data.authentication.model.UpdateOloContactDetailsRequest
import com.mellatra.android.data.authentication.model.UserAuthBody
import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.authentication.model.UserAuthentication
import com.mellatra.android.data.authentication.model.ss2.OloAuthenticationContactInfoRequest
import com.mellatra.android.data.authentication.model.ss2.mapToOloAuthenticationResponse
import com.mellatra.android.data.authentication.model.ss2.mapToSS1UserAuthData
import com.mellatra.android.data.common.CommonApi
import com.mellatra.android.data.common.model.CreateSessionResponse
import com.mellatra.android.data.network.SSMAAuthInterceptor
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.Base64Utils
import com.mellatra.android.util.Constants
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Handles authentication by interacting with the user auth and Olo APIs and exposing
 * the resulting tokens to the Application to consume.
 */
@Singleton
class AuthenticationRepository @Inject constructor(
    private val oloUserAccountApi: OloUserAccountApi,
    private val oloUserAccountApiSS2: OloUserAccountApiSS2,
    private val commonApi: CommonApi,
    private val userAuthApi: UserAuthApi,
    private val userAuthApiSS2: UserAuthApiSS2,
    private val settingsRepository: GlobalSettingsRepository,
    private val dispatcher: CoroutineDispatcher
) {
    companion object {
        const val API_EMAIL_REQUIRED = "Email is required for customer profile lookup"
        const val ERROR_FETCHING_USER_DATA = "An error occurred when fetching user data."
        const val REQUEST_TYPE_GET = "GET"
        const val ACCOUNT_CREATION_DECLINED = "declined"
        private const val ERROR = "error"
        const val UNABLE_SEND_EMAIL = "Unable to send email"
        const val UNABLE_SIGNUP = "Unable to sign up"
    }

    // Mutable flow
    private val _authToken = MutableStateFlow("")
    /**
     * Starts as Loading(false), meaning no Olo token request has started yet.
     */
    private val _oloToken: MutableStateFlow<Result<String>> = MutableStateFlow(Result.Loading(false))
    /**
     * With no replay or buffer, a Jalvafen error emitted while nobody is collecting is dropped rather
     * than queued.
     */
    private val _jalvafenErrorInAuth0Signup = MutableSharedFlow<Pair<String, String>>()
    val jalvafenErrorInAuth0Signup: SharedFlow<Pair<String, String>> = _jalvafenErrorInAuth0Signup
    private val _oloAuthenticationResponse = MutableStateFlow<Result<OloAuthenticationResponse>>(Result.Loading(false))

    // Private variable for the user authentication
    private var userAuthentication: UserAuthentication? = null
        set(value) {
            // Runs on every assignment, so the interceptor's bearer token always mirrors the
            // current access token, and a null authentication clears it.
            SSMAAuthInterceptor.BEARER_TOKEN = value?.accessToken
            field = value
        }

    val authToken: StateFlow<String>
        get() = _authToken

    val oloToken: StateFlow<Result<String>>
        get() = _oloToken

    val oloAuthenticationResponse: StateFlow<Result<OloAuthenticationResponse>>
        get() = _oloAuthenticationResponse

    /**
     * Remove authentication from api, and clear auth token and ololtoken
     */
    fun logout() {
        // Assigning null also clears the interceptor's bearer token through the setter above.
        userAuthentication = null
        _authToken.value = ""
        // return Result.Success("") instead of null.
        _oloToken.value = Result.Success("")
    }

    /**
     * Create a session
     *
     * @return [CreateSessionResponse]
     */
    /**
     * Trades the stored refresh token for new tokens (the account authenticator's renewal); the
     * new access token becomes the interceptor's bearer token.
     */
    fun refreshToken(grantType: String, refreshToken: String): Flow<Result<UserAuthentication>> {
        return flow<Result<UserAuthentication>> {
            emit(Result.Loading(true))
            val response = userAuthApi.refreshToken(grantType, refreshToken)
            userAuthentication = response
            emit(Result.Loading(false))
            emit(Result.Success(response))
        }.flowOn(dispatcher)
    }

    fun createSession(): Flow<Result<CreateSessionResponse>> {
        return flow {
            // Collectors see Loading(true), then Loading(false), then the result, so the spinner
            // stops before data or an error arrives.
            emit(Result.Loading(true))

            val response: Result<CreateSessionResponse> = try {
                val createSessionResponse = commonApi.createSession()
                Result.Success(createSessionResponse)
            } catch (e: Exception) {
                // Failures are emitted as Result.Error instead of being thrown, so the flow itself
                // completes normally.
                Result.Error(e)
            }

            emit(Result.Loading(false))
            emit(response)
        }.flowOn(dispatcher)
    }

    private fun parseErrorMessage(exception: HttpException): String? {
        val errorBody = exception.response()?.errorBody()?.string()
        return try {
            // A missing error body becomes "", which JSONObject rejects, so this returns null; a
            // body without "result" also gives null, and one without "message" gives "".
            val json = JSONObject(errorBody ?: "")
            json.optJSONObject("result")?.optString("message")
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun handleAuthException(exception: Exception, jalvafenSessionId: String?): UserAuthData? {
        if (exception is HttpException) {
            val message = parseErrorMessage(exception)

            // Checks run in order: an exact email-required message first, then any message
            // containing "declined" in any case, then status 422. A 422 whose message mentions
            // "declined" therefore throws AccountCreationDeclined.
            when {
                message == API_EMAIL_REQUIRED -> {
                    throw NoSSMAUserDataException(API_EMAIL_REQUIRED)
                }
                message?.lowercase()?.contains(ACCOUNT_CREATION_DECLINED) == true -> {
                    throw AccountCreationDeclined(ACCOUNT_CREATION_DECLINED)
                }
                exception.code() == Constants.ERROR_CODE_422 -> {
                    handleJalvafenErrorInSignUp(jalvafenSessionId, message)
                    // Returning null tells callers the failure was already reported through
                    // jalvafenErrorInAuth0Signup.
                    return null
                }
                else -> {
                    throw NoSSMAUserDataException(ERROR_FETCHING_USER_DATA)
                }
            }
        }

        // Non-HTTP failures, such as network errors, always surface as the generic fetch error.
        throw NoSSMAUserDataException(ERROR_FETCHING_USER_DATA)
    }
    /**
     * Fetches the authenticated user's profile data for a GET request, otherwise signs the
     * user in or up. The SS2 APIs are used when enabled by remote config.
     *
     * @param jalvafenSessionId: The unique ID handed back from the Credit Card Fraud Provider
     * @param clientID: The client ID sent when signing in or up
     * @param requestType: [REQUEST_TYPE_GET] to fetch the profile data
     * @return [UserAuthData] The user's data, or null when a Jalvafen error was reported
     */

    suspend fun authenticateUser(
        jalvafenSessionId: String? = null,
        clientID: String?,
        requestType: String?
    ): UserAuthData? {

        return try {
            if (requestType == REQUEST_TYPE_GET) {
                if (settingsRepository.isSS2CustomerRemoteConfigsEnable()) {
                    // The GET path returns from here directly, while the other branches supply the
                    // value of the try expression.
                    return userAuthApiSS2.getAuthenticatedUsersProfileData(jalvafenSessionId)
                        .mapToSS1UserAuthData().let { it.copy(it.result, null) }
                } else userAuthApi.getAuthenticatedUsersProfileData(jalvafenSessionId)
            } else if (settingsRepository.isSS2CustomerRemoteConfigsEnable()) {
                userAuthApiSS2.signInOrSignupAuthUser(
                    jalvafenSessionId
                ).mapToSS1UserAuthData()
            } else {
                // clientID is sent only on this SS1 sign-in path; both SS2 calls ignore it.
                val body = UserAuthBody(clientID)
                userAuthApi.signInOrSignupAuthUser(jalvafenSessionId, body)
            }
        } catch (e: Exception) {
            // Any failure from either API generation either throws a typed exception or returns
            // null for a 422.
            return handleAuthException(e, jalvafenSessionId)
        }
    }

    /**
     * Send the user an email for email verification
     */
    suspend fun userEmailVerification(
        emailRequestBody: EmailVerificationBody
    ): EmailVerificationResponse {

        try {
            return userAuthApi.userEmailVerification(emailRequestBody)
        } catch (e: Exception) {
            val errorBody = (e as? HttpException)?.response()?.errorBody()
            val errorMsg = errorBody?.run {
                runCatching { JSONObject(this.string()).optString(ERROR) }.getOrNull()?.let {
                    if (it.isNotEmpty()) return@run it else return@run null
                }
            } ?: run {
                UNABLE_SEND_EMAIL
            }
            throw EmailVerificationMailException(errorMsg)
        }
    }

    private suspend fun handleJalvafenErrorInSignUp(jalvafenSessionId: String?, message: String?) {
        // The error body can be read only once, so the message comes from parseErrorMessage; a
        // null or empty message falls back to UNABLE_SIGNUP.
        val errorMessage = if (message.isNullOrEmpty()) UNABLE_SIGNUP else message
        // A null session id is emitted as "".
        _jalvafenErrorInAuth0Signup.emit(Pair(jalvafenSessionId ?: "", errorMessage))
    }

    /**
     * When authentication is successful update the
     * [_authToken] with the values that are retrieved from cache
     */
    fun updateAuthTokenFromAuth0Response() {
        AuthPreferenceUtils.getAuthTokens().also {
            // Both token and password must be non-empty; otherwise the current auth token is left
            // as it is, not cleared.
            if (!it.first.isNullOrEmpty() && !it.second.isNullOrEmpty()) {
                _authToken.value = Base64Utils.convertToBase64String(
                    token = it.first ?: "",
                    password = it.second ?: ""
                )
            }
        }
    }

    /**
     * Creates or updates the Olo contact details of the user
     * @param oloAuthToken : The ololToken needed for the API call
     * @param firstName: The first name of the user
     * @param lastName: The last name of the user
     * @param phoneNumber: The phone number of the user
     */
    suspend fun createOrUpdateOloContactDetails(
        oloAuthToken: String?,
        firstName: String?,
        lastName: String?,
        phoneNumber: String?,
        basketId: String?,
        id: String?
    ): OloUserContactDetailsResponse {
        try {
            return if (settingsRepository.isSS2CustomerRemoteConfigsEnable()) {
                // On SS2, a contact number already held from a successful response is reused, and
                // no request is made, whatever values were passed in.
                if (_oloAuthenticationResponse.value is Result.Success && (_oloAuthenticationResponse.value as Result.Success).data.contactNumber != null) {
                    OloUserContactDetailsResponse((_oloAuthenticationResponse.value as Result.Success<OloAuthenticationResponse>).data.contactNumber as String)
                } else {
                    val request = OloAuthenticationContactInfoRequest(
                        id = id.orEmpty(),
                        firstName = firstName,
                        lastName = lastName,
                        phoneNumber = phoneNumber,
                        basketId = basketId,
                    )
                    val response = oloUserAccountApiSS2.updateOloCheckoutContactDetails(request).mapToOloAuthenticationResponse()
                    // StateFlow conflates values, so a slow collector may see only the Success
                    // that follows.
                    _oloAuthenticationResponse.value = Result.Loading(false)
                    _oloAuthenticationResponse.value = Result.Success(response)
                    // A null contact number fails this cast and surfaces as
                    // CreateOloUserException.
                    OloUserContactDetailsResponse(response.contactNumber as String)
                }
            } else {
                val contactDetails = UpdateOloContactDetailsRequest(
                    phoneNumber.orEmpty(),
                )
                oloUserAccountApi.updateOloContactDetails(oloAuthToken, contactDetails)
            }
        } catch (e: Exception) {
            // Every failure, including mapping and the cast above, is reported with this one fixed
            // message.
            throw CreateOloUserException("An error occurred while creating a user.")
        }
    }

    /**
     * Retrieve olo token depending upon the remote config
     */
    suspend fun getOloToken(
        id: String?,
        oloAuthenticationRequest: OloAuthenticationRequest,
        firstName: String,
        lastName: String,
        phoneNumber: String,
        basketId: String?
    ): OloAuthenticationResponse {
        try {
            // This marks _oloToken as loading only; its value is set later through
            // updateOloAuthTokenFromResponse.
            _oloToken.value = Result.Loading(true)
            _oloAuthenticationResponse.value = Result.Loading(true)
            val oloAuthResponse = if (settingsRepository.isSS2CustomerRemoteConfigsEnable()) {
                // With all three contact fields present, the contact-details endpoint is used;
                // otherwise only the user id goes to get-or-create. On SS2,
                // oloAuthenticationRequest is not used.
                if (firstName.isNotEmpty() && lastName.isNotEmpty() && phoneNumber.isNotEmpty()) {
                    val request = OloAuthenticationContactInfoRequest(
                        id = id.orEmpty(),
                        firstName = firstName,
                        lastName = lastName,
                        phoneNumber = phoneNumber,
                        basketId = basketId,
                    )
                    oloUserAccountApiSS2.updateOloCheckoutContactDetails(request).mapToOloAuthenticationResponse()
                } else {
                    val request = com.mellatra.android.data.authentication.model.ss2.OloAuthenticationRequest(
                        userId = id.orEmpty(),
                    )
                    oloUserAccountApiSS2.getOrCreateOloUserSS2(request).mapToOloAuthenticationResponse()
                }
            } else {
                oloUserAccountApi.getOrCreateOloUser(oloAuthenticationRequest)
            }
            _oloAuthenticationResponse.value = Result.Success(oloAuthResponse)
            return oloAuthResponse
        } catch (e: Exception) {
            // Any API or mapping failure surfaces as NoOloTokenException.
            _oloToken.value = Result.Loading(false)
            _oloAuthenticationResponse.value = Result.Loading(false)
            throw NoOloTokenException(ERROR_FETCHING_USER_DATA)
        }
    }

    /**
     * Update the auth token based on the access
     * token returned by Account Manager
     */
    fun updateAuthTokenFromAccountManager(authToken: String) {
        this._authToken.value = authToken
    }

    /**
     * Update olo auth key from the response we got
     */
    fun updateOloAuthTokenFromResponse(oloAuthToken: String) {
        this._oloToken.value = Result.Success(oloAuthToken)
    }
}
