/*
 * Reads Firebase Remote Config and passes its values on to the rest of the app. Building the
 * singleton registers a default for the order grace period and sets a one-hour minimum fetch
 * interval. Callers then run fetchAndActivateRemoteConfig. When that fetch succeeds, it may start
 * the QM monitor, saves raw JSON strings through GlobalSettingsRepository, and caches the order
 * timeout and force-update settings in fields read through getters. After the first successful
 * fetch, a real-time listener repeats the same fetch on each server update. Until a fetch
 * succeeds, the getters return the initial values held in the fields.
 */
package com.mellatra.android.data.appConfig

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.mellatra.android.data.analytic.ExperienceQMMonitor
import com.mellatra.android.data.settings.GlobalSettingsRepository
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton scope keeps one isFirebaseFetchDone flag, so the real-time listener is registered once
 * for the whole app.
 */
@Singleton
class FirebaseRemoteConfigManager @Inject constructor(
    private val experienceQMMonitor: ExperienceQMMonitor,
    private val globalSettingsRepository: GlobalSettingsRepository
) {

    companion object {
        private const val TAG = "FirebaseRemoteConfigManager"

        /**
         * Most entries name Remote Config parameters; the FORCE_UPDATE_* fields name properties
         * inside the force_update JSON value.
         */
        object Keys {
            const val ENABLE_QM = "qm_enable"
            const val OFFERS = "offers"
            const val DEFAULT_MAX_SUBMIT_CODE_FAILURE_ATTEMPTS = "max_submit_code_failure_attempts"
            const val DEFAULT_OTP_MAX_RESEND_ATTEMPTS = "max_resend_attempts"
            const val DEFAULT_OTP_RESEND_COOLDOWN_SECONDS = "resend_cooldown_in_seconds"
            const val DEFAULT_OTP_EXPIRY_IN_SECONDS = "resend_window_in_seconds"
            const val DEFAULT_OTP_NO_OF_DIGITS = "no_of_digits"
            const val DEFAULT_OTP_BLOCKED_TIME = "blocked_time"
            const val DEFAULT_OTP_RESEND_RATE_LIMITING_ENABLED = "resend_rate_limiting_enabled"
            const val DEFAULT_OTP_VERIFICATION = "otp_verification"
            const val DEFAULT_SHOW_CHANGE_PASSWORD = "show_change_password"
            const val DEFAULT_APPWEB_CONFIGURATIONS = "appweb_configurations"
            const val FORCE_UPDATE_CONFIGURATIONS = "force_update"
            const val OPTMISELY = "optimizely_configurations"
            const val OPTMIZELY_ENABLED = "enabled"
            const val OPTIMIZELY_SDK_KEY = "optimizely_sdk_key"
            /**
             * This is a number of minutes, not a key name, and serves both as the registered
             * Remote Config default and as the in-memory starting value.
             */
            const val DEFAULT_ORDER_FULFILLMENT_GRACE_PERIOD = 10

            // Keys inside RC JSON
            const val FORCE_UPDATE_VERSION_CODE = "version"
            const val FORCE_UPDATE_UPDATE_REQUIRED = "update_required"
            const val FORCE_UPDATE_DISPLAY_MESSAGE = "display_message"
            const val FORCE_UPDATE_APP_STORE_LINK = "app_store_link"

            const val DEFAULT_SHOW_OTP_VERIFICATION_FLOW = "show_otp_verification_flow"
            const val RC_KEY_ORDER_FULFILLMENT_GRACE_PERIOD = "order_fulfillment_grace_period"
            const val SS2 = "ss2"
            const val DEFAULT_SHOW_INAPP_MESSAGE_TERMS_AND_CONDITIONS =
                "show_inapp_terms_and_conditions"
            const val LOTTIE_FILES = "lottie_files"
            const val LOTTIE_HOST_URL = "lottie_host_url"
            const val MENU = "menu"
            const val GLOBAL = "global"
            const val ICONS = "icons"
            const val LOYALTY = "loyalty"
            const val PAYMENT = "payment"
            const val ORDER = "order"
            const val CUSTOMER = "customer"
            const val LOCATION = "location"

            const val SHOW_UPSELL_POPUP = "show_upsell_popup"
            const val SHOW_NEW_OFFERS = "show_new_offers"

        }
    }

    /**
     * This is the Remote Config instance of the default Firebase app, shared with any other code
     * that uses it.
     */
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    /**
     * Holds 10 until the first successful fetch replaces it.
     */
    private var orderTimeoutMinutes: Int = Keys.DEFAULT_ORDER_FULFILLMENT_GRACE_PERIOD


    /**
     * Its updateRequired is 0, so isUpdateRequired is false until a fetch parses a force_update
     * value.
     */
    private var _forceUpdateConfig = ForceUpdateConfig(
        versionCode = "0.0",
        updateRequired = 0,
        displayMessage = "Please update your app.",
        appStoreLink = "https://play.google.com/store"
    )

    val forceUpdateConfig: ForceUpdateConfig
        get() = _forceUpdateConfig

    /**
     * Only the grace period gets an in-app default; other getters fall back to Remote Config's
     * built-in defaults when a key is absent.
     */
    private val defaultValues = mapOf(
        Keys.RC_KEY_ORDER_FULFILLMENT_GRACE_PERIOD to Keys.DEFAULT_ORDER_FULFILLMENT_GRACE_PERIOD,
    )

    init {
        setupRemoteConfig()
    }

    private fun setupRemoteConfig() {
        remoteConfig.setDefaultsAsync(defaultValues)
        val configSettings = remoteConfigSettings {
            // A fetchAndActivate call within an hour of the last successful backend fetch is
            // served from cached values rather than a new network request.
            minimumFetchIntervalInSeconds = 3600
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    /**
     * Set up listener for real-time remote config updates
     */
    private fun setupUpdateListener() {
        // Each server-side change triggers a full fetch-and-activate, which re-runs every update
        // step; listener errors are ignored.
        remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                fetchAndActivateRemoteConfig()
            }

            override fun onError(error: FirebaseRemoteConfigException) {}
        })
    }

    // Function to fetch and activate the latest remote config values
    private var isFirebaseFetchDone: Boolean = false
    /**
     * If the fetch fails, none of the update steps run and onComplete is not invoked. The cached
     * fields then keep their previous values. Fetches started by the listener pass no callback.
     */
    fun fetchAndActivateRemoteConfig(
        onComplete: (() -> Unit)? = null
    ) {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    initializeQMExperienceMonitor()
                    updateOffersRemoteConfigs()
                    updateSS2RemoteConfigs()
                    updateOrderTimeOutInMinutes()
                    updateAppWebRemoteConfigs()
                    updateForceUpdateConfig()
                    updateOptimiselyRemoteConfigs()
                    // Listener-driven fetches call back into this method, so this flag stops a
                    // second listener from being added on each update.
                    if (!isFirebaseFetchDone) {
                        setupUpdateListener()
                        isFirebaseFetchDone = true
                    }
                    onComplete?.invoke()
                }
            }
    }

    private fun initializeQMExperienceMonitor() {
        // This runs on every successful fetch, so initialize can be called more than once while
        // the flag stays true.
        if (remoteConfig.getBoolean(Keys.ENABLE_QM))
            experienceQMMonitor.initialize()
    }

    private fun updateOffersRemoteConfigs(){
        val offersJson = remoteConfig.getString(Keys.OFFERS)

        // The value is forwarded as the raw string, without parsing here; the same applies to the
        // optimizely, ss2 and appweb values.
        globalSettingsRepository.saveOffersRemoteConfigsToDataStore(offersJson)
    }

    private fun updateOptimiselyRemoteConfigs(){
        val optimisely = remoteConfig.getString(Keys.OPTMISELY)

        globalSettingsRepository.saveOptimiselytToDataStore(optimisely)
    }

    private fun updateSS2RemoteConfigs(){
        val ss2 = remoteConfig.getString(Keys.SS2)

        globalSettingsRepository.saveSS2RemoteConfigsToDataStore(ss2)
    }

    private fun updateAppWebRemoteConfigs(){
        val appWebConfig = remoteConfig.getString(Keys.DEFAULT_APPWEB_CONFIGURATIONS)

        globalSettingsRepository.saveAppWebRemoteConfigsResponseToDataStore(appWebConfig)

    }

    private fun updateForceUpdateConfig(){
        val appWebConfig = remoteConfig.getString(Keys.FORCE_UPDATE_CONFIGURATIONS)

        // Missing fields default to version "0.0", update_required 1 and empty strings. For
        // example, {"version":"2.1"} yields versionCode "2.1" and updateRequired 1, so an update
        // is required. An unparseable value hits the catch branch, which also sets updateRequired
        // to 1.
        val config = try {
            val json = JSONObject(appWebConfig)
            val versionCode = json.optString(Keys.FORCE_UPDATE_VERSION_CODE, "0.0")
            val updateRequired = json.optInt(Keys.FORCE_UPDATE_UPDATE_REQUIRED, 1)
            val displayMessage = json.optString(Keys.FORCE_UPDATE_DISPLAY_MESSAGE, "")
            val appStoreLink = json.optString(Keys.FORCE_UPDATE_APP_STORE_LINK, "")
            ForceUpdateConfig(
                versionCode = versionCode,
                updateRequired = updateRequired,
                displayMessage = displayMessage,
                appStoreLink = appStoreLink
            )
        } catch (e: JSONException) {
            ForceUpdateConfig(
                versionCode = "0.0",
                updateRequired = 1,
                displayMessage = "Please update your app.",
                appStoreLink = "https://play.google.com/store"
            )
        }

        // The whole object is replaced in one assignment, so readers see either the old config or
        // the new one, never a mix.
        _forceUpdateConfig = config

    }

    private fun updateOrderTimeOutInMinutes(){
        // Without a remote value, this returns the registered default of 10. toInt keeps only the
        // low 32 bits of values outside the Int range.
        val orderFulfillmentGracePeriod = remoteConfig.getLong(Keys.RC_KEY_ORDER_FULFILLMENT_GRACE_PERIOD)

        orderTimeoutMinutes = orderFulfillmentGracePeriod.toInt()
    }

    /**
     * Returns the cached minutes, which is 10 before any successful fetch.
     */
    fun getOrderTimeoutInMinutes(): Int {
        return orderTimeoutMinutes
    }
}
