/*
 * Coordinates sign-in state: it re-exposes token and order flows from the injected repositories,
 * writes and clears tokens in account preferences, and builds a combined profile from an Auth0
 * user call followed by three Olo calls. Actions that touch storage or the network launch a
 * fire-and-forget coroutine on the injected dispatcher and report progress through UIResult
 * StateFlows, usually Loading(true), then Loading(false), then Success or Error. The name, phone,
 * email and id getters read whatever profile and Olo contact values are current and fall back to
 * an empty string or null. getProfileJalvafen must get a session id from its collector before it
 * hands off to getProfileData.
 */
package com.mellatra.android.data.authentication

import android.app.Application
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.R
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.authentication.model.EmailVerificationBody
import com.mellatra.android.data.authentication.model.EmailVerificationResponse
import com.mellatra.android.data.authentication.model.OloAuthenticationResponse
import com.mellatra.android.data.authentication.model.OloUserContactDetailsResponse
import com.mellatra.android.data.authentication.model.ProfileData
import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.authentication.model.toUserData
import com.mellatra.android.data.menu.OrderHistoryResponse
import com.mellatra.android.data.network.SSMAAuthInterceptor
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.model.OrderStatusTracker
import com.mellatra.android.data.payment.PaymentRepository
import com.mellatra.android.data.profile.ProfileRepository
import com.mellatra.android.data.profile.ProfileSubscriptionResult
import com.mellatra.android.data.profile.auth0UserDataResponse
import com.mellatra.android.data.profile.oloTokenResponse
import com.mellatra.android.data.profile.oloUserContactDataResponse
import com.mellatra.android.data.profile.oloUserContactDataUpdateResponse
import com.mellatra.android.data.profile.profileSubscriptionResponse
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.user.UserRepository
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.JalvafenDataCollectorUtil
import com.mellatra.android.util.StringResolverInterface
import com.mellatra.android.util.Utils
import com.mellatra.android.util.toUsPhoneFormat
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Scoped as a singleton, so one instance per injection component holds the flows below and every
 * consumer observes the same state.
 */
@Singleton
class AuthenticationHandler @Inject constructor(
    private val application: Application,
    val authenticationRepository: AuthenticationRepository,
    val userRepository: UserRepository,
    val profileRepository: ProfileRepository,
    private val accountPreferencesRepository: AccountPreferencesRepository,
    private val orderStatusTracker: OrderStatusTracker,
    val orderRepository: OrderRepository,
    private val paymentRepository: PaymentRepository,
    val analytics: Analytics,
    val stringResolver: StringResolverInterface,
    private val dispatcher: CoroutineDispatcher,
    ) {

    /**
     * Read-only view of the repository's flow; this class never assigns it directly.
     */
    val authToken: StateFlow<String?> = authenticationRepository.authToken

    val oloToken: StateFlow<Result<String?>> = authenticationRepository.oloToken

    val recentOrders: StateFlow<Result<OrderHistoryResponse?>> = userRepository.recentOrders

    /**
     * Returns the current value of the oloToken.
     */
    fun getOloTokenAsString(): String {
        // Any value that is not Result.Success, and a Success holding null, yields an empty
        // string, so callers cannot tell a missing token from one not yet loaded.
        return (oloToken.value as? Result.Success)?.data ?: ""
    }

    private val _guestUserAccountCreated = MutableStateFlow(false)
    val guestUserAccountCreated: StateFlow<Boolean> = _guestUserAccountCreated

    private val _forceLogoutAccount: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val forceLogoutAccount: StateFlow<Boolean> = _forceLogoutAccount.asStateFlow()

    /**
     * Starts as Loading(false), meaning idle rather than in progress;
     * removeUserDataFromAccountManager puts it back to this value on logout.
     */
    val _profileData: MutableStateFlow<UIResult<ProfileData>> =
        MutableStateFlow(UIResult.Loading(false))
    val profileData: StateFlow<UIResult<ProfileData>> = _profileData.asStateFlow()

    val _emailResponseData: MutableStateFlow<UIResult<EmailVerificationResponse?>> =
        MutableStateFlow(UIResult.Loading(false))
    val emailResponseData: StateFlow<UIResult<EmailVerificationResponse?>> =
        _emailResponseData.asStateFlow()

    val _profileSubscriptionData: MutableStateFlow<UIResult<ProfileSubscriptionResult?>> =
        MutableStateFlow(UIResult.Loading(false))

    val profileSubscriptionData = _profileSubscriptionData.asStateFlow()

    val changePasswordSuccess = MutableStateFlow<UIResult<Boolean?>>(UIResult.Loading(false))

    private val _authenticateUser: MutableStateFlow<UIResult<UserAuthData?>> =
        MutableStateFlow(UIResult.Loading(false))
    /**
     * Written by getProfileData around the Auth0 call and by updateAuthenticateUser.
     */
    val authenticateUser: StateFlow<UIResult<UserAuthData?>> = _authenticateUser

    private val _ssmaUser: MutableStateFlow<UIResult<UserData?>> = MutableStateFlow(UIResult.Loading(false))
    /**
     * Set only when getProfileData reaches a full Success.
     */
    val ssmaUserData : StateFlow<UIResult<UserData?>> = _ssmaUser

    // Jalvafen error, if exising user login with Auth0 throws error
    val jalvafenErrorInAuth0Signup = authenticationRepository.jalvafenErrorInAuth0Signup

    /**
     * The token is persisted before it is handed to the repository; both writes run in order
     * inside one coroutine, so this returns before either is done.
     */
    fun setAuthTokenFromAccountManager(authToken: String) {
        CoroutineScope(dispatcher).launch {
            accountPreferencesRepository.updateAuthToken(authToken)
            authenticationRepository.updateAuthTokenFromAccountManager(authToken)
        }
    }

    fun setOloAuthTokenFromResponse(oloAuthToken: String) {
        CoroutineScope(dispatcher).launch {
            accountPreferencesRepository.updateOloAuthToken(oloAuthToken)
            authenticationRepository.updateOloAuthTokenFromResponse(oloAuthToken)
        }
    }

    /**
     * Unlike the other two setters, only preferences are updated here.
     */
    fun setRefreshTokenFromAccountManager(refreshToken: String) {
        CoroutineScope(dispatcher).launch {
            accountPreferencesRepository.updateRefreshToken(refreshToken)
        }
    }

    fun removeUserDataFromAccountManager() {
        CoroutineScope(dispatcher).launch {
            // Tokens are cleared by writing empty strings; getProfileData treats an empty refresh
            // token like a null one, as no session.
            accountPreferencesRepository.updateAuthToken("")
            accountPreferencesRepository.updateRefreshToken("")
            accountPreferencesRepository.updateOloProviderToken("")
            accountPreferencesRepository.updateOloAuthToken("")
            accountPreferencesRepository.savePhoneVerificationOTPAttemptData(HashMap())
            accountPreferencesRepository.clearDebugFeatureFlagsPrefValue()
            paymentRepository.apply {
                clearCardList()
                setIsCreditCard(false)
                setIsGooglePay(false)
                resetSelectedCreditCard()
                clearGiftCardList()
                // The explicit receiver is needed because inside apply the receiver is
                // paymentRepository; this calls the handler's own clearTempCardList, which
                // forwards to paymentRepository.clearTempCardList.
                this@AuthenticationHandler.clearTempCardList()
            }
            authenticationRepository.logout()
            _profileData.value = UIResult.Loading(false)
            // Read after logout has run. With no guest info the email is null, which is not equal
            // to AUTH0_EMAIL, so the order status is reset in that case too.
            val guestUserEmail = orderStatusTracker.getGuestUserInfo()?.email
            /*
            * Reset the order status For Authenticated user during logout
            * Don't Reset the order status if guest user has created a account with Auth0
            * */
            if (guestUserEmail != SSMAAuthInterceptor.AUTH0_EMAIL) {
                orderStatusTracker.resetOrderStatus()
            }
        }
    }

    /**
     * Only the OAuth status flag is cleared; onSuccess runs inside the coroutine on the injected
     * dispatcher after that write, not on the caller's thread.
     */
    fun removeUserDataFromLocal(onSuccess: () -> Unit) {
        CoroutineScope(dispatcher).launch {
            accountPreferencesRepository.updateOAuthStatus(false)
            onSuccess()
        }
    }

    fun userEmailVerification(emailRequestBody: EmailVerificationBody) {
        // Any exception thrown in the coroutine below, including one from the async child, turns
        // the flow into Error with the exception's message, or an empty string when it has none.
        val userEmailVerificationExceptionHandler = CoroutineExceptionHandler { _, exception ->
            _emailResponseData.value = UIResult.Error(exception.message.orEmpty())
        }
        CoroutineScope(dispatcher).launch(dispatcher + userEmailVerificationExceptionHandler) {
            this@AuthenticationHandler._emailResponseData.value = UIResult.Loading(true)
            // async followed at once by await suspends just as a direct call would; a throw there
            // cancels the launch and reaches the handler above.
            val response = async {
                userEmailVerificationCall(this@AuthenticationHandler, emailRequestBody)
            }.await()
            this@AuthenticationHandler._emailResponseData.value = UIResult.Loading(false)
            // A null response, unlike a thrown exception, ends in this fixed text rather than the
            // exception's message.
            if (response != null) {
                this@AuthenticationHandler._emailResponseData.value = UIResult.Success(response)
            } else {
                this@AuthenticationHandler._emailResponseData.value = UIResult.Error("An unknown error occurred while sending email.")
            }
        }
    }

    /**
     * Sends the text to Crashlytics as a log line, not as a recorded exception.
     */
    private fun logCardError(error: String) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.apply {
            log(error)
        }
    }

    fun setProfileData(newProfileData: UIResult<ProfileData>) {
        _profileData.value = newProfileData
    }

    /**
     * A fresh Jalvafen session id is generated on every call. On collector failure getProfileData is
     * not called; the profile ends in Error and the failure is logged to Crashlytics.
     */
    fun getProfileJalvafen(reqestType: String) {
        // Loading rises before the collector starts; on success it drops to Loading(false), and
        // getProfileData then raises it to Loading(true) again on the dispatcher.
        _profileData.value = UIResult.Loading(true)
        val profileJalvafenId = Utils.generateJalvafenSessionId()
        JalvafenDataCollectorUtil.collectJalvafenDataForSession(
            application.applicationContext,
            profileJalvafenId,
            { sessionId ->
                _profileData.value = UIResult.Loading(false)
                // Uses the session id supplied by the collector callback, not profileJalvafenId
                // directly.
                getProfileData(sessionId, reqestType)
            },
            {
                _profileData.value = UIResult.Loading(false)
                _profileData.value = UIResult.Error(stringResolver.resolve(R.string.jalvafen_fraud_detection))
                logCardError("Failed to collectJalvafenDataForSession")
            }
        )
    }

    /**
     * A null session id is the default; reqestType is passed unchanged to the Auth0 call.
     */
    fun getProfileData(jalvafenSessionId: String? = null, reqestType: String) {
        val getProfileDataExceptionHandler = CoroutineExceptionHandler { _, exception ->
            _profileData.value = UIResult.Error(exception.message.orEmpty())
        }
        CoroutineScope(dispatcher).launch(dispatcher + getProfileDataExceptionHandler) { // Network calls run on the injected dispatcher
            _profileData.value = UIResult.Loading(true)
            val clientId = stringResolver.resolve(R.string.com_auth0_client_id)
            val refreshToken = AuthPreferenceUtils.refreshToken
            // Null and empty both count as signed out; then the Auth0 step is skipped,
            // userDataWithContactDetails stays null and the profile cannot reach Success.
            val isTokenAvailable = refreshToken?.isNotEmpty() ?: false
            var userDataWithContactDetails: UserData? = null
            if(isTokenAvailable){
                // invoke UserAuthentication api call
                _authenticateUser.emit(UIResult.Loading(true))
                val authenticateUserResponse = async {
                    auth0UserDataResponse(jalvafenSessionId, clientId, reqestType)
                }.await()
                _authenticateUser.emit(UIResult.Loading(false))
                // A null response leaves authenticateUser at Loading(false) rather than Error.
                if(authenticateUserResponse != null ){
                    _authenticateUser.emit(UIResult.Success(authenticateUserResponse))
                }
                // The safe call can yield null, so toUserData takes a nullable receiver; copy is
                // called on its result directly, so it returns non-null and user data is built
                // even when the response is null.
                val auth0UserData = authenticateUserResponse?.result.toUserData()
                // A missing grant flow type is stored as an empty string.
                val grantFlowType = (accountPreferencesRepository.getAuth0GrantFlowType().first() ?: "")
                userDataWithContactDetails = auth0UserData.copy(grant_flow_type = grantFlowType)
            }
            // Olo calls are skipped entirely while email verification is pending
            val userDetails = if (isEmailNotVerified()) {
                null
            } else {
                // The Olo token call receives the Auth0 user data, which is null for a signed-out
                // user; a non-null result is also handed to
                // updateOloCheckoutContactDetailsFromAuthentication.
                val oloAuthToken = async {
                    oloTokenResponse(userDataWithContactDetails)
                }.await()?.also { oloCheckoutDetails ->
                    userRepository.updateOloCheckoutContactDetailsFromAuthentication(oloCheckoutDetails)
                }
                // Runs after the token call with the token, possibly null, and the signed-in flag;
                // a non-null result only goes to the repository, since userDetails takes the last
                // call's value.
                async {
                    oloUserContactDataUpdateResponse(
                        oloAuthToken,
                        isTokenAvailable,
                        userDataWithContactDetails
                    )
                }.await()?.also { contactInfo ->
                    userRepository.updateOloContactDetailsFromAuthentication(contactInfo)
                }
                // This call is the value of the else branch, so userDetails is whatever it
                // returns.
                async {
                    oloUserContactDataResponse(oloAuthToken)
                }.await()
            }
            _profileData.value = UIResult.Loading(false)
            // Both parts are required. For example, Auth0 succeeds but email verification is
            // pending: userDetails is null, the else branch runs, and the error test fails, so
            // profileData stays at Loading(false).
            if (userDetails != null && userDataWithContactDetails != null) {
                val resultData = ProfileData(ssmaUserData = userDataWithContactDetails, oloUserData = userDetails)
                _profileData.value = UIResult.Success(resultData)
                _ssmaUser.value = UIResult.Success(userDataWithContactDetails)
                // Crashlytics keys are set only on this success path; a failed load leaves them
                // unchanged here.
                FirebaseCrashlyticsUtils.setSSMAProfileId(userDataWithContactDetails.id.toString())
                FirebaseCrashlyticsUtils.setAnalyticsProfileId(analytics.getProfileId(isCreatingAccount = false).toString())
            } else {
                // The error is only reported when email verification is not pending and auth is disabled
                if (!isEmailNotVerified() && SSMAAuthInterceptor.IS_AUTH_ENABLED != null && SSMAAuthInterceptor.IS_AUTH_ENABLED == false) {
                    // When auth is enabled, or the flag is null, nothing is set and profileData
                    // stays at Loading(false).
                    _profileData.value = UIResult.Error(AuthenticationRepository.ERROR_FETCHING_USER_DATA)
                }
            }
        }
    }

    /**
     * Each call reads both preferences afresh, and getProfileData calls it twice.
     */
    suspend fun isEmailNotVerified(): Boolean {
        val isEmailVerifyEnable = accountPreferencesRepository.emailVerifiedFeatureFlag.first() ?: false
        val isEmailVerified = accountPreferencesRepository.emailVerifiedStatus.first() ?: false
        // Pending only when the feature flag is on and the stored status is false; a null flag
        // reads as false, so it gives false whatever the status.
        return isEmailVerifyEnable && !isEmailVerified
    }

    /**
     * The Olo checkout first name wins when non-empty, then the Auth0 first name from a successful
     * profile, otherwise an empty string.
     */
    fun getUserName(): String? {
        val responseCategory = profileData.value
        if (getOloUserContactDetailsResponse()?.firstName?.isNotEmpty() == true) {
            return getOloUserContactDetailsResponse()?.firstName.toString()
        } else if (responseCategory is UIResult.Success) {
            return responseCategory.data.ssmaUserData.user?.firstName.orEmpty()
        }
        return ""
    }

    /**
     * Same order as getUserName, applied to the last name.
     */
    fun getLastName(): String? {
        val responseCategory = profileData.value
        if (getOloUserContactDetailsResponse()?.lastName?.isNotEmpty() == true) {
            return getOloUserContactDetailsResponse()?.lastName.toString()
        } else if (responseCategory is UIResult.Success) {
            return responseCategory.data.ssmaUserData.user?.lastName.orEmpty()
        }
        return ""
    }

    fun getPhoneNumber(): String? {
        val responseCategory = profileData.value
        // The Olo number is run through toUsPhoneFormat and then stripped back to its digits, so a
        // formatted value returns with brackets, spaces and dashes removed.
        if (getOloPhoneNumber().isNotEmpty()) {
            return getOloPhoneNumber().filter { it.isDigit() }
        } else if (responseCategory is UIResult.Success) {
            return responseCategory.data.oloUserData.contactDetails?.toString().orEmpty()
        }
        return ""
    }

    /**
     * Email comes only from the Auth0 part of a successful profile; there is no Olo fallback.
     */
    fun getUserEmail(): String {
        val responseCategory = profileData.value
        if (responseCategory is UIResult.Success) {
            return responseCategory.data.ssmaUserData.user?.email.orEmpty()
        }
        return ""
    }

    /**
     * Loading and Error both give null; only Success yields data.
     */
    fun getOloUserContactDetailsResponse(): OloAuthenticationResponse? {
        val responseCategory = oloCheckoutContactDetails.value
        if (responseCategory is UIResult.Success) {
            return responseCategory.data
        }
        return null
    }

    /**
     * Formatted with toUsPhoneFormat; any state other than Success, or missing contact details,
     * gives an empty string.
     */
    fun getOloPhoneNumber(): String {
        val responseCategory = oloContactDetails.value
        if (responseCategory is UIResult.Success) {
            return responseCategory.data.contactDetails?.toUsPhoneFormat().orEmpty()
        }
        return ""
    }

    /**
     * Declared after the getters that read it, which is fine because those getters are functions
     * called after construction, when these initialisers have already run.
     */
    val oloCheckoutContactDetails = userRepository.oloCheckoutContactDetails

    val oloContactDetails = userRepository.oloContactDetails

    /**
     * Unlike the other loaders there is no Loading(true) step, and a null response shows as
     * Success with both subscriptions false, so Error appears only when the call throws.
     */
    fun getProfileSubscriptionData() {
        val getProfileSubscriptionDataExceptionHandler = CoroutineExceptionHandler { _, exception ->
            _profileSubscriptionData.value = UIResult.Error(exception.message.orEmpty())
        }
        CoroutineScope(dispatcher).launch(dispatcher + getProfileSubscriptionDataExceptionHandler) { // Network calls run on the injected dispatcher
            val profileSubscriptionResponse = async {
                profileSubscriptionResponse()
            }.await()
            _profileSubscriptionData.value = UIResult.Loading(false)

            if (profileSubscriptionResponse != null) {
                _profileSubscriptionData.value =
                    UIResult.Success(profileSubscriptionResponse.result)
            } else {
                _profileSubscriptionData.value =
                    UIResult.Success(
                        ProfileSubscriptionResult(
                            emailSubscribe = false,
                            pushSubscribe = false
                        )
                    )
            }
        }
    }

    fun setGuestUserAccountCreated(created: Boolean) {
        this._guestUserAccountCreated.value = created
    }

    fun setForceLogoutAccount(forceLogout: Boolean) {
        this._forceLogoutAccount.value = forceLogout
    }

    /**
     * Called from the logout path through the explicit receiver; it only forwards to the payment
     * repository.
     */
    fun clearTempCardList() {
        paymentRepository.clearTempCardList()
    }

    /**
     * Null unless the profile is in Success.
     */
    fun getCurrentUserId() : String? {
        val responseCategory = profileData.value
        if (responseCategory is UIResult.Success) {
            return responseCategory.data.ssmaUserData.id
        }
        return null
    }

    /**
     * This flag and the status below are what isEmailNotVerified reads; writes are asynchronous,
     * so a getProfileData started right after may still see the old values.
     */
    fun updateEmailVerifiedFlagStatus(isEmailVerifiedFlag: Boolean) {
        CoroutineScope(dispatcher).launch {
            accountPreferencesRepository.updateEmailVerifiedFeatureFlag(isEmailVerifiedFlag)
        }
    }

    fun updateEmailVerifiedStatus(isEmailVerified: Boolean) {
        CoroutineScope(dispatcher).launch {
            accountPreferencesRepository.updateEmailVerifiedStatus(isEmailVerified)
        }
    }

    /**
     * Same effect as setProfileData: the given result replaces the current profile state.
     */
    fun updateProfileData(result: UIResult<ProfileData>) {
        _profileData.value = result
    }

    /**
     * A profile update's answer becomes the signed-in user's data, as a new sign-in would load it.
     */
    fun updateAuthenticateUser(userAuthData: UserAuthData) {
        _authenticateUser.value = UIResult.Success(userAuthData)
    }

    /**
     * Forwards to the user repository; this class keeps no Olo contact state of its own.
     */
    fun resetOloContactInfoDetails(){
        userRepository.resetOloContactInfoDetails()
    }
}
