/*
 * Exposes authentication, location and order state to the UI by passing on flows held by the
 * injected repositories. It also forwards UI actions to those repositories, mostly in coroutines
 * launched in viewModelScope. Global settings load into a StateFlow that starts as Loading and
 * moves to Success or Error, while remote config flags are read synchronously. executePreloadJob
 * limits preloadHeroSlider to 3000 ms. preloadHeroSlider starts a hero fetch, waits for the first
 * successful result, and asks Glide to warm its cache with up to five images. Sign-in progress
 * lives in plain mutable fields that callers set and read directly.
 */
package com.mellatra.android.application

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.analytic.ExperienceQMMonitor
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.DeviceIdDataStore
import com.mellatra.android.data.authentication.model.EmailVerificationBody
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.drupal.DrupalRepository
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.network.SSMAAuthInterceptor
import com.mellatra.android.data.order.model.OrderStatusTracker
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.AppWebRemoteConfigsResponse
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.data.settings.GlobalSettingsResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import org.json.JSONObject

@HiltViewModel
class MainViewModel @Inject constructor(
    application: Application,
    private val globalSettingsRepository: GlobalSettingsRepository,
    private val drupalRepository: DrupalRepository,
    private val authenticationHandler: AuthenticationHandler,
    private val accountPreferencesRepository: AccountPreferencesRepository,
    private val orderStatusTracker: OrderStatusTracker,
    private val deviceIdDataStore: DeviceIdDataStore,
    private val analytics: AnalyticsAdapter,
    private val locationRepository: LocationRepository,
    var experienceQMMonitorModule: ExperienceQMMonitor,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val firebaseCrashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
) : AndroidViewModel(application) {
    /**
     * Each of these is the same object the injected repository holds at construction, so observers
     * see that repository's state directly rather than a copy kept here.
     */
    val authToken = authenticationHandler.authToken
    val oloToken = authenticationHandler.oloToken
    val forceLogoutAccount = authenticationHandler.forceLogoutAccount
    val profileData = authenticationHandler.profileData
    val emailResponseData = authenticationHandler.emailResponseData
    val locations = locationRepository.currentLocation
    val profileSubscriptionData = authenticationHandler.profileSubscriptionData
    /**
     * Declared var but assigned only here; reassigning it later would not change what
     * orderStatusTracker holds.
     */
    var latestOrderInProgress = orderStatusTracker.latestOrderInProgress
    val settingsLoaded: StateFlow<UIResult<GlobalSettingsResponse>>
        get() = _settingsLoaded

    /**
     * Starts as Loading(true), so collectors see a loading state even before loadSettings is first
     * called.
     */
    private val _settingsLoaded = MutableStateFlow<UIResult<GlobalSettingsResponse>>(UIResult.Loading(true))

    val authenticateUser = authenticationHandler.authenticateUser

    val ssmaUser = authenticationHandler.ssmaUserData

    val jalvafenErrorInAuth0Signup = authenticationHandler.jalvafenErrorInAuth0Signup

    /**
     * Plain fields, not flows: changes are not observable and callers must read them when needed.
     */
    var isAuth0JalvafenSessionCalled: Int = 0
    var isAuth0SignUp: Int = 0
    var isAuth0OptInEmail: Boolean = false
    val error_signIn: SharedFlow<String>
        get() = _error_signIn

    /**
     * Uses the default MutableSharedFlow settings, with no replay and no extra buffer, so a value
     * emitted while nobody collects is lost.
     */
    private val _error_signIn = MutableSharedFlow<String>()
    var auth0Email: String = ""
    var customerId: String = ""
    /**
     * Read by userEmailVerification as both the body's sub and the source of the identity's user
     * id.
     */
    var sub: String? = null

    /**
     * Suspends on the data store read, then stores the result in a static field of
     * SSMAAuthInterceptor, so the value is shared across the process rather than held by this view
     * model.
     */
    suspend fun loadDeviceId() {
        SSMAAuthInterceptor.DEVICE_ID = deviceIdDataStore.getDeviceIdFromDataStore()
    }

    /**
     * Reads the remote config synchronously on the caller's thread; the let only copies the result
     * into the local, and the safe call passes a null config through as null.
     */
    fun getOtpVerificationFlow(): Boolean? {
        var remoteAppWebRemoteConfigsResponse: AppWebRemoteConfigsResponse?
        globalSettingsRepository.fetchAppWebRemoteConfigs().let {
            remoteAppWebRemoteConfigsResponse = it
        }

        return remoteAppWebRemoteConfigsResponse?.otpVerificationFlow
    }

    /**
     * Same synchronous remote config read as getOtpVerificationFlow, returning the
     * showChangePassword flag instead.
     */
    fun getShowChangePassword(): Boolean? {
        var remoteAppWebRemoteConfigsResponse: AppWebRemoteConfigsResponse?
        globalSettingsRepository.fetchAppWebRemoteConfigs().let {
            remoteAppWebRemoteConfigsResponse = it
        }

        return remoteAppWebRemoteConfigsResponse?.showChangePassword
    }

    /**
     * The Optimizely SDK key from the remote configuration, empty until one is stored.
     */
    fun getOptimizelySdkKey(): String =
        globalSettingsRepository.fetchAppWebRemoteConfigs().optimizelySdkKey

    /**
     * Launched in viewModelScope, so the call returns at once and logging is cancelled if the view
     * model is cleared.
     */
    fun sendUserDetailsToQMMonitor(ssmaUserData: UserData) {
        viewModelScope.launch {
            experienceQMMonitorModule.logUser(ssmaUserData)
        }
    }

    fun sendcustomEventToQMMonitor(eventType: String, dataObj: JSONObject?) {
        viewModelScope.launch {
            // Every custom event carries the fixed AnalyticsAdapter.EVENT_ID alongside the
            // caller's type and payload.
            experienceQMMonitorModule.sendEventInLanvoTro(AnalyticsAdapter.EVENT_ID, eventType, dataObj)
        }
    }

    fun loadSettings() {
        viewModelScope.launch {
            try {
                // Reset to Loading on every call, so a retry after an Error shows loading again.
                _settingsLoaded.value = UIResult.Loading(true)
                val response = globalSettingsRepository.loadGlobalSettings()
                _settingsLoaded.value = UIResult.Success(response)
            } catch (e: Exception) {
                // The original exception is kept as the cause for Crashlytics, while the UI only
                // gets a fixed message.
                firebaseCrashlytics.recordException(Exception("Unable to load global settings", e))
                e.printStackTrace()
                _settingsLoaded.value = UIResult.Error("Unable to load global settings")
            }
        }
    }

    fun loadPickupTippingSettings() {
        viewModelScope.launch {
            // Fire-and-forget: nothing here reports success or failure to the caller.
            globalSettingsRepository.loadPickupTippingSettings()
        }
    }

    internal suspend fun executePreloadJob() {
        try {
            // The budget is 3 × 1000 = 3000 ms. On timeout the block yields null and the preload
            // simply stops, which also cuts the inner 5000 ms wait short.
            withTimeoutOrNull(NUMBER_OF_PRELOAD_INTERVALS * PRELOAD_INTERVAL_DELAY_MILLIS) {
                preloadHeroSlider()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun preloadHeroSlider() {
        try {
            // Only starts the request; the result is picked up below from the heroResponse flow.
            drupalRepository.getHeroResponse()
            // Returns early if no Success arrives within 5000 ms or if the flow completes without
            // one, because firstOrNull then gives null.
            val heroResponse = withTimeoutOrNull(NETWORK_TIMEOUT_MS) {
                drupalRepository.heroResponse
                    // Wait for a success result with a timeout and retrieve the data
                    .filter { it is Result.Success }
                    .map { (it as Result.Success).data }
                    .firstOrNull()
            } ?: return

            // Get the width of the hero slide image (width of the device screen)
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val heightRatio = 0.5 // The hero slide height is half of the screen width
            // For example, a 1080 px wide screen gives a 540 px target height.
            val screenHeight = (screenWidth * heightRatio).toInt()

            // Glide requests are built on mainDispatcher.
            withContext(mainDispatcher) {
                // At most the first five items are preloaded, and a null items list preloads
                // nothing.
                heroResponse.items?.take(5)?.forEach {
                    // Null or empty image URLs are skipped.
                    it.image.takeIf { !it.isNullOrEmpty() }?.let {
                        // Using the application context ties the requests to the application
                        // lifecycle, not to an activity.
                        Glide.with(getApplication<Application>())
                            .asBitmap()
                            .load(it)
                            .override(screenWidth, screenHeight)
                            .centerInside()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .transform(RoundedCorners(getApplication<Application>().resources.getDimensionPixelSize(R.dimen.size_16dp)))
                            .preload()
                    }
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the enclosing withTimeoutOrNull and scope cancellation
            // still end this coroutine; other errors are logged and swallowed.
            if (e is CancellationException) throw e
            firebaseCrashlytics.recordException(e)
            e.printStackTrace()
        }
    }

    fun setAuthTokenFromAccountManager(authToken: String) {
        authenticationHandler.setAuthTokenFromAccountManager(authToken)
    }

    fun setRefreshTokenFromAccountManager(refreshToken: String) {
        authenticationHandler.setRefreshTokenFromAccountManager(refreshToken)
    }

    fun removeUserDataFromAccountManager() {
        authenticationHandler.removeUserDataFromAccountManager()
    }

    fun removeUserDataFromLocal(onSuccess: () -> Unit) {
        authenticationHandler.removeUserDataFromLocal(onSuccess)
    }

    /**
     * Returns immediately. The profile and subscription requests run in the launched coroutine and
     * give nothing back to the caller.
     */
    fun getProfileData(reqestType: String) {
        viewModelScope.launch {
            // Both calls run in the same coroutine, so the subscription request starts only after
            // getProfileJalvafen returns.
            authenticationHandler.getProfileJalvafen(reqestType)
            authenticationHandler.getProfileSubscriptionData()
        }
    }

    fun userEmailVerification(clientId: String, provider: String) {
        viewModelScope.launch {
            val identity =
                EmailVerificationBody.Identity(sub?.split("|")?.get(1) ?: null, provider)
            val emailVerificationBody = EmailVerificationBody(sub, clientId, identity)
            authenticationHandler.userEmailVerification(emailVerificationBody)
        }
    }

    fun getUserName(): String? {
        return authenticationHandler.getUserName()
    }

    fun getUserEmail(): String? {
        return authenticationHandler.getUserEmail()
    }

    fun setGuestUserAccountCreated(isSuccess: Boolean) {
        authenticationHandler.setGuestUserAccountCreated(isSuccess)
    }

    fun clearForceLogoutAccount() {
        authenticationHandler.setForceLogoutAccount(false)
    }

    /**
     * True only when the latest value is Success carrying true; Loading, Error and Success(false)
     * all give false.
     */
    fun isChangePasswordSuccess(): Boolean {
        return when (val userData = authenticationHandler.changePasswordSuccess.value) {
            is UIResult.Success -> userData.data == true
            else -> false
        }
    }

    fun retryGetProfileData() {
        // Set to Success(false) before refetching, so isChangePasswordSuccess reports false from
        // then on.
        authenticationHandler.changePasswordSuccess.value = UIResult.Success(false)
        getProfileData(REQUEST_TYPE_GET)
    }

    fun saveAuth0GrantType(grantType: String) {
        viewModelScope.launch {
            // Checked in order google, facebook, apple, so a grant type that matches more than one
            // takes the earliest. For example, "Google-OAuth" gives "google", and anything
            // unmatched is saved as "password".
            val flowType = when {
                grantType.contains("google", ignoreCase = true) -> "google"
                grantType.contains("facebook", ignoreCase = true) -> "facebook"
                grantType.contains("apple", ignoreCase = true) -> "apple"
                else -> "password"
            }

            accountPreferencesRepository.saveAuth0GrantFlowType(
                flowType
            )
        }
    }

    fun updateEmailVerifiedStatus(isEmailVerified: Boolean) {
        authenticationHandler.updateEmailVerifiedStatus(isEmailVerified)
    }

    fun updateEmailVerifiedFlagStatus(isEmailVerifiedFlag: Boolean) {
        authenticationHandler.updateEmailVerifiedFlagStatus(isEmailVerifiedFlag)
    }

    suspend fun isEmailNotVerified(): Boolean {
        return authenticationHandler.isEmailNotVerified()
    }

    suspend fun setLaunchDate(loginDate: String) {
        deviceIdDataStore.setLaunchDate(loginDate)
    }

    suspend fun isFirstLaunchOfTheDay(): Boolean {
        return deviceIdDataStore.getIsFirstLaunchOfTheDay()
    }

    suspend fun isLoggedInAtLaunch(): Boolean {
        return deviceIdDataStore.getIsLoggedInAtLaunch()
    }

    suspend fun setIsLoggedInAtLaunch(isLoggedInAtLaunch: Boolean) {
        deviceIdDataStore.setLoggedInAtLaunch(isLoggedInAtLaunch)
    }

    suspend fun setLoginError() {
        // Always emits the same fixed message; it suspends until the current collectors have
        // received it.
        _error_signIn.emit("user pressed cancel button")
    }

    fun getGrantFlowType(): String =
        runBlocking(ioDispatcher) {
            return@runBlocking accountPreferencesRepository.getAuth0GrantFlowType().first() ?: ""
        }

    companion object {
        /**
         * Request type strings; retryGetProfileData passes REQUEST_TYPE_GET on to
         * getProfileJalvafen.
         */
        const val REQUEST_TYPE_GET = "GET"
        const val REQUEST_TYPE_POST = "POST"

        /**
         * These two values are multiplied to give executePreloadJob's 3000 ms limit.
         */
        private const val NUMBER_OF_PRELOAD_INTERVALS = 3
        private const val PRELOAD_INTERVAL_DELAY_MILLIS = 1000L
        /**
         * The longest preloadHeroSlider waits for a successful hero response, though the 3000 ms
         * outer limit ends it sooner.
         */
        private const val NETWORK_TIMEOUT_MS = 5000L
    }
}
