/*
 * Keeps the signed-in user's profile, contact details and order history as state flows, and runs
 * the network calls that change them. Each flow-returning method builds a cold flow that runs on
 * the injected dispatcher. It emits Loading(true), calls the API through
 * safeApiCallWithCrashlyticsAndEndpointLogging, emits Loading(false) and then one Success or
 * Error, turning any exception into Result.Error instead of throwing it. Side effects on the
 * shared state flows happen only while such a flow is collected. For contact lookup and recent
 * orders, remote flags from GlobalSettingsRepository choose between SS2 and legacy sources.
 */
package com.mellatra.android.data.user

import com.mellatra.android.data.authentication.AuthenticationRepository
import com.mellatra.android.data.authentication.api.OloUserAccountApi
import com.mellatra.android.data.authentication.api.OloUserAccountApiSS2
import com.mellatra.android.data.authentication.api.UserAuthApi
import com.mellatra.android.data.authentication.api.UserAuthApiSS2
import com.mellatra.android.data.authentication.model.Auth0ChangePasswordBody
import com.mellatra.android.data.authentication.model.Auth0ChangePasswordResponse
import com.mellatra.android.data.authentication.model.NoOloUserDataException
import com.mellatra.android.data.authentication.model.OloAuthenticationContactInfoRequest
import com.mellatra.android.data.authentication.model.OloAuthenticationResponse
import com.mellatra.android.data.authentication.model.OloUserContactDetailsResponse
import com.mellatra.android.data.authentication.model.ProfileUpdateBody
import com.mellatra.android.data.authentication.model.ProfileUpdateBodySendOtp
import com.mellatra.android.data.authentication.model.ProfileUpdateBodyVerifyOtp
import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.authentication.model.toUserData
import com.mellatra.android.data.menu.OrderHistoryResponse
import com.mellatra.android.data.menu.order_history_ss2.mapSS2OrderHistory
import com.mellatra.android.data.order.OrderAPI
import com.mellatra.android.data.order.OrderApiSS2
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.Constants
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Singleton scope means one set of state flows is shared by every injected user of this
 * repository, so a value set from one screen is seen by all.
 */
@Singleton
class UserRepository @Inject constructor(
    internal val oloUserAccountApi: OloUserAccountApi,
    internal val oloUserAccountApiSS2: OloUserAccountApiSS2,
    private val orderApi: OrderAPI,
    internal val userAuthApi: UserAuthApi,
    internal val userAuthApiSS2: UserAuthApiSS2,
    private val authenticationRepository: AuthenticationRepository,
    internal val globalSettingsRepository : GlobalSettingsRepository,
    private val orderAPISS2: OrderApiSS2,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Starts as Loading(false), the idle value before any profile has been loaded. Within this
     * class only a successful profile update replaces it, so a failed update leaves the previous
     * user data in place.
     */
    private val _userData: MutableStateFlow<UIResult<UserData>> = MutableStateFlow(UIResult.Loading(false))
    val userData: StateFlow<UIResult<UserData>> get() = _userData

    /**
     * Internal, so other code in the module can write it. In this class it is set by the contact
     * lookup, the contact update flow, updateOloContactDetailsFromAuthentication and the reset.
     */
    internal val _oloContactDetails: MutableStateFlow<UIResult<OloUserContactDetailsResponse>> =
        MutableStateFlow(UIResult.Loading(false))
    val oloContactDetails: StateFlow<UIResult<OloUserContactDetailsResponse>>
        get() = _oloContactDetails

    /**
     * Serves as the cached source of the phone number when the SS2 customer flag is on.
     * oloContactDetailsApiResponse reads contactNumber from it instead of calling an API, so it
     * must already hold Success for the lookup to return a non-empty number.
     */
    internal val _oloCheckoutContactDetails: MutableStateFlow<UIResult<OloAuthenticationResponse>> =
        MutableStateFlow(UIResult.Loading(false))
    val oloCheckoutContactDetails: StateFlow<UIResult<OloAuthenticationResponse>>
        get() = _oloCheckoutContactDetails

    /**
     * Uses Result rather than UIResult, unlike the other flows. Loading(false) means idle, and
     * clearRecentOrders returns it to that state.
     */
    private val _recentOrders: MutableStateFlow<Result<OrderHistoryResponse>> =
        MutableStateFlow(Result.Loading(false))
    val recentOrders: StateFlow<Result<OrderHistoryResponse>> get() = _recentOrders

    /**
     * Mirrors the latest profile update: Loading(true) while a call is in flight, then Success
     * with the raw auth data, or Loading(false) after a failure.
     */
    private val _authenticateUserProfileUpdate: MutableStateFlow<UIResult<UserAuthData>> =
        MutableStateFlow(UIResult.Loading(false))
    val authenticateUserProfileUpdate: StateFlow<UIResult<UserAuthData>> get() = _authenticateUserProfileUpdate

    /**
     * Emits Loading(true), Loading(false), then the result. As side effects it updates
     * _authenticateUserProfileUpdate and, on success, _userData. Nothing runs until the flow is
     * collected, and each new collection repeats the API call.
     */
    fun updateUserProfileAuth0(
        updateUserRequest: ProfileUpdateBody,
        isAllergenUpdate: Boolean = false
    ): Flow<Result<UserData>> =
        flow<Result<UserData>>
        {
            emit(Result.Loading(true))
            val userData = try {
                _authenticateUserProfileUpdate.value = UIResult.Loading(true)
                val userAuthData =
                    safeApiCallWithCrashlyticsAndEndpointLogging {
                        updateUserProfileAuth0Response(isAllergenUpdate, updateUserRequest)
                    }
                // StateFlow conflates values, so a collector may never observe this Loading(false)
                // and may go straight to Success.
                _authenticateUserProfileUpdate.value = UIResult.Loading(false)
                _authenticateUserProfileUpdate.value = UIResult.Success(userAuthData)
                // toUserData converts the result field of the auth response into the UserData type
                // that userData holds.
                Result.Success(userAuthData.result.toUserData())
            } catch (ex: Exception) {
                _authenticateUserProfileUpdate.value = UIResult.Loading(false)
                Result.Error(ex)
            }

            // Loading(false) is emitted before _userData changes and before the result, so
            // collectors can drop their loading state first.
            emit(Result.Loading(false))
            if (userData is Result.Success)
                _userData.value = UIResult.Success(userData.data)


            emit(userData)
        }.flowOn(dispatcher)

    private suspend fun updateUserProfileAuth0Response(
        isAllergenUpdate: Boolean,
        updateUserRequest: ProfileUpdateBody
    ): UserAuthData {
        // A new UserProfileAuth0Update is built with this repository and the request for every
        // call, then invoked; whatever it throws propagates to the caller.
        return UserProfileAuth0Update(this, isAllergenUpdate, updateUserRequest)()
    }

    /**
     * opFlow picks the step: Constants.SEND_OTP needs updateUserRequestSendOtp, and
     * Constants.VALIDATE_PHONE needs updateUserRequestVerifyOtp. For example, SEND_OTP with only a
     * verify body falls to the else branch. Its IllegalArgumentException is caught and emitted as
     * Result.Error, not thrown to the collector.
     */
    fun updateUserProfileAuth0WithOtp(
        opFlow: String,
        updateUserRequestSendOtp: ProfileUpdateBodySendOtp? = null,
        updateUserRequestVerifyOtp: ProfileUpdateBodyVerifyOtp? = null
    ): Flow<Result<UserData>> =
        flow<Result<UserData>>
        {
            emit(Result.Loading(true))
            // Set before the try, unlike in the non-OTP update, so it shows Loading(true) even
            // when the arguments are invalid. The catch then returns it to Loading(false).
            _authenticateUserProfileUpdate.value = UIResult.Loading(true)
            val userData = try
            {
                val userAuthData: UserAuthData =
                    if (opFlow == Constants.SEND_OTP && updateUserRequestSendOtp != null) {
                        safeApiCallWithCrashlyticsAndEndpointLogging {
                            updateUserProfileAuth0WithOtpSendResponse(updateUserRequestSendOtp)
                        }
                    } else if (opFlow == Constants.VALIDATE_PHONE && updateUserRequestVerifyOtp != null) {
                        safeApiCallWithCrashlyticsAndEndpointLogging {
                            updateUserProfileAuth0WithOtpVerifyResponse(updateUserRequestVerifyOtp)
                        }
                    } else {
                        throw IllegalArgumentException("Invalid operation flow or request body")
                    }

                _authenticateUserProfileUpdate.value = UIResult.Loading(false)
                _authenticateUserProfileUpdate.value = UIResult.Success(userAuthData)
                Result.Success(userAuthData.result.toUserData())
            } catch (ex: Exception) {
                _authenticateUserProfileUpdate.value = UIResult.Loading(false)
                Result.Error(ex)
            }

            emit(Result.Loading(false))
            if (userData is Result.Success)
                _userData.value = UIResult.Success(userData.data)

            emit(userData)
        }.flowOn(dispatcher)

    private suspend fun updateUserProfileAuth0WithOtpSendResponse(updateUserRequestSendOtp: ProfileUpdateBodySendOtp): UserAuthData {
        return UserProfileAuth0WithOtpCall(this, updateUserRequestSendOtp)()
    }

    private suspend fun updateUserProfileAuth0WithOtpVerifyResponse(updateUserRequestVerifyOtp: ProfileUpdateBodyVerifyOtp): UserAuthData {
        return updateUserProfileVerifyOtpResponse(updateUserRequestVerifyOtp)
    }

    /**
     * Suspends and returns the details directly instead of returning a flow, and signals failure
     * by throwing NoOloUserDataException.
     */
    suspend fun getOloUserContactDetails(oloAuthToken: String): OloUserContactDetailsResponse {
        try {
            val oloContactDetailsResponseResult = safeApiCallWithCrashlyticsAndEndpointLogging {
                // Loading(true) is set inside the wrapped block, so it happens only when the
                // wrapper runs the block, just before the lookup.
                _oloContactDetails.value = UIResult.Loading(true)
                oloContactDetailsApiResponse(oloAuthToken)
            }
            _oloContactDetails.value = UIResult.Loading(false)
            _oloContactDetails.value = UIResult.Success(oloContactDetailsResponseResult)
            return oloContactDetailsResponseResult
        } catch (ex: Exception) {
            _oloContactDetails.value = UIResult.Loading(false)
            // Every exception raised inside the try is replaced by NoOloUserDataException, with
            // the original exception attached as its cause.
            throw NoOloUserDataException(AuthenticationRepository.ERROR_FETCHING_USER_DATA).apply { initCause(ex) }
        }
    }

    /**
     * With the SS2 customer flag on, no request is made and oloAuthToken is ignored. The number
     * comes from the cached checkout details. A state other than Success, or a contactNumber that
     * is not a String, yields an empty contactDetails. With the flag off, the legacy account API
     * is queried with the token.
     */
    private suspend fun oloContactDetailsApiResponse(oloAuthToken: String): OloUserContactDetailsResponse {
        return if (globalSettingsRepository.isSS2CustomerRemoteConfigsEnable()) {
            if (oloCheckoutContactDetails.value is UIResult.Success) {
                val contactDetails =
                    (oloCheckoutContactDetails.value as UIResult.Success<OloAuthenticationResponse>).data
                OloUserContactDetailsResponse(
                    contactDetails = contactDetails.contactNumber as? String ?: ""
                )
            } else OloUserContactDetailsResponse(contactDetails = "")
        } else oloUserAccountApi.getOloContactDetails(oloAuthToken)
    }

    /**
     * Unlike the profile updates, the helper here already returns a Result, which is emitted
     * unchanged; an exception becomes Result.Error.
     */
    fun updateOloUserContactDetail(
        oloAuthToken: String,
        phoneNumber: String,
        firstName: String,
        lastName: String,
        basketId: String?,
        id: String
    ): Flow<Result<OloUserContactDetailsResponse>> = flow {
        emit(Result.Loading(true))
        val oloUserContactDetailsResponse = try {
            // Marks the contact details as loading for observers of oloContactDetails while the
            // update runs.
            _oloContactDetails.value = UIResult.Loading(true)
            safeApiCallWithCrashlyticsAndEndpointLogging {
                updateOloUserContactDetailResponse(
                    id,
                    firstName,
                    lastName,
                    phoneNumber,
                    basketId,
                    authToken = oloAuthToken
                )
            }
        } catch (ex: Exception) {
            Result.Error(ex)
            }
        emit(Result.Loading(false))
        emit(oloUserContactDetailsResponse)
    }.flowOn(dispatcher)

    private suspend fun updateOloUserContactDetailResponse(
        id: String,
        firstName: String,
        lastName: String,
        phoneNumber: String,
        basketId: String?,
        authToken: String
    ): Result<OloUserContactDetailsResponse> {
        // The SS2 endpoint identifies the user by id, while the legacy endpoint uses authToken. The
        // update throws on failure, so _oloContactDetails reaches Success only after a response
        // has arrived.
        return OloContactDetailUpdate(this, id, firstName, lastName, phoneNumber, basketId, authToken)()
    }

    fun updateOloUserCheckoutContactDetails(
        oloAuthToken: String,
        oloAuthenticationRequest: OloAuthenticationContactInfoRequest,
        id: String
    ): Flow<Result<OloAuthenticationResponse>> = flow {
        emit(Result.Loading(true))
        val oloUserCheckoutContactDetailsResponse = try {
            // While this is Loading, the SS2 branch of the contact lookup finds no Success and
            // returns an empty number.
            _oloCheckoutContactDetails.value = UIResult.Loading(true)
            safeApiCallWithCrashlyticsAndEndpointLogging {
                updateOloUserCheckoutContactDetailsResponse(oloAuthenticationRequest, id)
            }
        } catch (ex: Exception) {
            Result.Error(ex)
        }
        emit(Result.Loading(false))
        emit(oloUserCheckoutContactDetailsResponse)
    }.flowOn(dispatcher)

    private suspend fun updateOloUserCheckoutContactDetailsResponse(
        oloAuthenticationRequest: OloAuthenticationContactInfoRequest,
        id: String
    ): Result<OloAuthenticationResponse> {
        return OloCheckoutContactDetailsUpdate(this, oloAuthenticationRequest, id)()
    }

    /**
     * Touches no state flow. The response is wrapped in Result.Success here because the helper
     * returns the bare response.
     */
    fun triggerAuth0ChangePasswordEmail(changePasswordBody: Auth0ChangePasswordBody): Flow<Result<Auth0ChangePasswordResponse>> = flow {
        emit(Result.Loading(true))
        val changePasswordResponse = try {
            val response = safeApiCallWithCrashlyticsAndEndpointLogging {
                triggerAuth0ChangePasswordEmailResponse(changePasswordBody)
            }
            Result.Success(response)
        } catch (ex: Exception) {
            Result.Error(ex)
        }
        emit(Result.Loading(false))
        emit(changePasswordResponse)
    }.flowOn(dispatcher)

    private suspend fun triggerAuth0ChangePasswordEmailResponse(changePasswordBody: Auth0ChangePasswordBody): Auth0ChangePasswordResponse {
        return Auth0ChangePasswordCall(this, changePasswordBody)()
    }

    /**
     * Suspends and reports only through recentOrders rather than returning a value. With the SS2
     * order flag on, the SS2 response's data.orderHistory is mapped into the shared
     * OrderHistoryResponse shape; otherwise the legacy API already returns that type. A failure in
     * either the call or the mapping ends in Loading(false) followed by Error.
     */
    suspend fun getRecentOrders() {
        _recentOrders.value = Result.Loading(true)

        try {

            val orders = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()){
               safeApiCallWithCrashlyticsAndEndpointLogging {
                    orderAPISS2.getOrdersSS2()
                }.data.orderHistory.mapSS2OrderHistory()
            } else {
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    orderApi.getOrders()
                }
            }
            _recentOrders.value = Result.Loading(false)
            _recentOrders.value = Result.Success(orders)
        } catch (ex: Exception) {
            _recentOrders.value = Result.Loading(false)
            _recentOrders.value = Result.Error(ex)
        }

    }
    /**
     * Returns recentOrders to its initial idle value, dropping any loaded orders or error.
     */
    fun clearRecentOrders() {
       _recentOrders.value = Result.Loading(false)
    }

    /**
     * Lets the authentication step seed the checkout details without a request. With the SS2
     * customer flag on, getOloUserContactDetails later reads the phone number from these details.
     */
    fun updateOloCheckoutContactDetailsFromAuthentication(oloAuthenticationResponse: OloAuthenticationResponse) {
            _oloCheckoutContactDetails.value = UIResult.Success(oloAuthenticationResponse)
    }

    /**
     * Sets contact details directly, bypassing getOloUserContactDetails and its API call.
     */
    fun updateOloContactDetailsFromAuthentication(oloUserContactDetailsResponse: OloUserContactDetailsResponse) {
        _oloContactDetails.value = UIResult.Success(oloUserContactDetailsResponse)
    }

    /**
     * Returns both contact flows to their idle values. Afterwards, with the SS2 customer flag on,
     * getOloUserContactDetails yields an empty number until checkout details are set again.
     */
    fun resetOloContactInfoDetails() {
        _oloCheckoutContactDetails.value = UIResult.Loading(false)
        _oloContactDetails.value = UIResult.Loading(false)
    }

}
